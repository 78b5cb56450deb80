/*
 * Lets the user pick a constructor for a node's base class and applies it with
 * TreeEditor.addParams. The combo box lists the Item entries from Helper.getConstructors, and each
 * entry's second value holds the Constructor. The constructor sets node, tree and row before it
 * builds the panels, because constructors() reads node and the Okay listener reads all three. When
 * the node is the first child of an expandable parent that has more than one child, the user is
 * asked whether to apply the constructor to every sibling. The dialog is modal, so creating it
 * blocks until Okay or Cancel hides it.
 */
package corona.gui.tree.dialog;

import corona.gui.helper.Item;
import corona.gui.helper.RadioBorder;
import corona.gui.tree.DataNode;
import corona.gui.tree.TreeEditor;
import corona.helper.Helper;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * This dialog lets the user pick a {@link Constructor} for a
 * {@link DataNode}. When the node is the first of an expandable collection,
 * the same constructor can be applied to every item of the collection or
 * just to the one node.
 */
public class SetConstructorDialog extends JDialog {
    private ButtonGroup group;
    private JComboBox<Item> construct;
    private JButton okayButton;
    private JRadioButton conRad;
    private DataNode node;
    private JTree tree;
    private ArrayList<RadioBorder> borders;
    /**
     * Tree row that is expanded after parameters are added to the single node; the collection
     * branch expands each child by path instead.
     */
    private int selRow;
    /**
     * Preferred size of the constructor combo box, 200 by 20 pixels, so that long constructor
     * signatures do not stretch the FlowLayout row.
     */
    private final Dimension DEFAULT_DIMENSION = new Dimension(200, 20);

    public SetConstructorDialog(DataNode node, JDialog parentDialog, JTree tree,
            int row) {
        super(parentDialog, true);
        setLayout(new BorderLayout());
        group = new ButtonGroup();
        borders = new ArrayList<>();
        selRow = row;
        this.node = node;
        this.tree = tree;

        add(values(), BorderLayout.NORTH);
        add(okayCancelPanel(), BorderLayout.SOUTH);

        pack();
        setLocationRelativeTo(parentDialog);
        // Modal, so this call returns only after a button handler calls setVisible(false).
        setVisible(true);
    }

    private Component values() {
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        panel.add(constructors(), BorderLayout.NORTH);

        return panel;
    }

    public JPanel constructors() {
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        group.add(conRad = new JRadioButton("Constructor"));
        panel.add(construct = new JComboBox(Helper.getConstructors(node
                .getBaseClass().getName())));
        construct.setPreferredSize(DEFAULT_DIMENSION);
        construct.addKeyListener(enterKeyPressed());
        // This is the only radio button in the group, and selecting it up front lets Okay take the
        // constructor branch without an extra click.
        conRad.setSelected(true);
        panel.setBorder(new RadioBorder(panel, "Manual", conRad, borders));
        return panel;
    }

    private JPanel okayCancelPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 2));
        okayButton = new JButton("Okay");
        okayButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                if (conRad.isSelected()) {
                    boolean isFirst;
                    final DataNode parent = (DataNode) node.getParent();
                    // An empty list, as for an interface, selects no constructor.
                    final Constructor<?> selCon = construct.getSelectedItem() == null ? null
                            : (Constructor<?>) ((Item) construct.getSelectedItem()).getSecond();
                    if (parent == null) {
                        if (selCon != null) {
                            TreeEditor.addParams(selCon, node, tree);
                            tree.expandRow(selRow);
                        }
                    } else {
                        int childCount = parent.getChildCount();
                        // The prompt is offered only from the first child, so picking a
                        // constructor on a later sibling changes that sibling alone.
                        isFirst = node.equals(parent.getChildAt(0));
                        // Example: with an expandable parent of 3 children and the node at index
                        // 0, the user is asked; with 1 child, or with the node at index 2, the
                        // else branch updates only the node.
                        if (childCount > 1 && isFirst && parent.isExpandable()) {
                            final String mes = "Would you like to apply this constructor to "
                                    + "each item of this collection?";
                            final String ttl = "Duplicate Constructor";
                            final int res = JOptionPane.showConfirmDialog(
                                    SetConstructorDialog.this, mes, ttl,
                                    JOptionPane.OK_CANCEL_OPTION);

                            // Cancel, closing the prompt, or an empty constructor list leaves
                            // every child unchanged, but the dialog still closes below.
                            if (res == JOptionPane.OK_OPTION && selCon != null) {
                                // The loop covers all children, including the node itself, so the
                                // node is not handled separately in this branch.
                                for (int i = 0; i < childCount; i++) {
                                    final DataNode child = (DataNode) parent
                                            .getChildAt(i);
                                    TreeEditor.addParams(selCon, child, tree);
                                    tree.expandPath(new TreePath(child
                                            .getPath()));
                                }
                            }
                        } else {
                            if (selCon != null) {
                                TreeEditor.addParams(selCon, node, tree);
                                tree.expandRow(selRow);
                            }
                        }
                    }
                    // Runs on every path through the constructor branch, including when nothing
                    // was applied, and it releases the blocked setVisible(true) in the
                    // constructor.
                    setVisible(false);
                } else {
                    final String mes = "Nothing was selected.";
                    final String title = "NothingSelected";
                    final int type = JOptionPane.ERROR_MESSAGE;

                    JOptionPane.showMessageDialog(SetConstructorDialog.this,
                            mes, title, type);
                }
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

    /**
     * The listener reads okayButton only when a key is released, so it works even though
     * constructors() attaches it before okayCancelPanel creates the button.
     */
    public KeyAdapter enterKeyPressed() {
        return new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    SetConstructorDialog.this.okayButton.doClick();
            }
        };
    }
}
