/*
 * Shows a modal dialog for editing a node's value as free text. The field starts with
 * node.getValue() fully selected, so typing replaces the current value. Okay writes the text back
 * with setValue when the Manual radio button is selected, and pressing Enter in the field clicks
 * Okay. Cancel hides the dialog and leaves the node unchanged. Because the dialog is modal,
 * creating it blocks until either button hides it.
 */
package corona.gui.tree.dialog;

import corona.gui.helper.RadioBorder;
import corona.gui.tree.DataNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class SetValueDialog extends JDialog {
    JButton okayButton;
    JTextField manual;
    JRadioButton manRad, exRad;
    ButtonGroup group;
    JComboBox<?> existing;
    DataNode node;
    ArrayList<RadioBorder> borders;
    /**
     * Preferred size of the text field, 200 by 20 pixels.
     */
    final Dimension DEFAULT_DIMENSION = new Dimension(200, 20);

    public SetValueDialog(JDialog parentDialog, DataNode node) {
        super(parentDialog, true);
        setLayout(new BorderLayout());
        group = new ButtonGroup();
        borders = new ArrayList<>();
        this.node = node;
        add(values(), BorderLayout.NORTH);
        add(okayCancelPanel(), BorderLayout.SOUTH);
        setLocationRelativeTo(parentDialog);
        pack();
        // Returns only after Okay or Cancel calls setVisible(false).
        setVisible(true);
    }

    private Component values() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(manual(), BorderLayout.NORTH);
        return panel;
    }

    public JPanel manual() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        group.add(manRad = new JRadioButton("Manual"));
        panel.add(manual = new JTextField());
        manual.addKeyListener(enterKeyPressed());
        manual.setPreferredSize(DEFAULT_DIMENSION);
        // The field shows the node's current value, and selectAll below lets a single keystroke
        // replace it.
        manual.setText(node.getValue());
        manual.selectAll();
        // Manual is the only radio button in the group, so preselecting it makes Okay save the
        // text without any further choice.
        manRad.setSelected(true);
        panel.setBorder(new RadioBorder(panel, "Manual", manRad, borders));
        return panel;
    }

    private JPanel okayCancelPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 2));
        okayButton = new JButton("Okay");
        okayButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                if (manRad.isSelected()) {
                    // The text is stored exactly as typed, even when it is empty.
                    node.setValue(manual.getText());
                }
                setVisible(false);
            }
        });
        JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                setVisible(false);
            }
        });
        panel.add(okayButton);
        panel.add(cancelButton);
        return panel;
    }

    public KeyAdapter enterKeyPressed() {
        return new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Uses keyReleased, so the Enter press finishes before Okay runs and closes the
                // dialog.
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    SetValueDialog.this.okayButton.doClick();
            }
        };
    }
}
