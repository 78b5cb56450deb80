/*
 * Modal dialog that lets the user pick a class and then one of its methods for a stateless test.
 * The constructor first cuts the class list down to classes with at least one usable method; if
 * none remain it shows a message, and the dialog is never displayed. Because the dialog is modal,
 * the constructor blocks until Okay or Cancel hides it, after which the caller reads getOkay and
 * getMethod. Choosing another class refills the method combo through updateMethods.
 */
package corona.test.stateless;

import corona.gui.CoronaJavaFrame;
import corona.gui.helper.GenHolder;
import corona.gui.helper.Item;
import corona.helper.ClassFinder;
import corona.helper.Helper;
import corona.helper.MethodHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class MethodSelectDialog extends JDialog {

    /**
     * Stays false unless Okay is pressed while a method is selected, and also stays false when the
     * dialog never opens.
     */
    private boolean okay = false;
    private Method method;
    private JComboBox<Object> methods;
    private JComboBox<Object> classes;

    public boolean getOkay() {
        return okay;
    }

    public MethodSelectDialog(CoronaJavaFrame parent) {
        super(parent, true);

        this.setTitle("Select A Method To Test");
        this.setLayout(new BorderLayout());
        ArrayList<GenHolder> clsList = removeUntestableClasses(ClassFinder.getClasses(true));

        if (clsList.size() > 0) {
            this.add(classTestPanel(clsList), BorderLayout.NORTH);

            this.setResizable(false);
            this.pack();
            this.setLocationRelativeTo(parent);
            this.setVisible(true);
        } else {
            Helper.showMessage(this, "There are no classes to create a stateless test for.", "No Classes");
        }
    }

    private JPanel classTestPanel(ArrayList<GenHolder> clsList) {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder("Class, Method"));
        // Three rows: the class combo, the method combo, then the row of buttons.
        panel.setLayout(new GridLayout(3, 1));

        classes = new JComboBox<Object>(clsList.toArray());
        methods = new JComboBox<Object>();

        classes.setPreferredSize(new Dimension(400, 20));
        classes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                updateMethods();
            }
        });

        // Called once here so the method list matches the class that starts out selected, since
        // the listener only fires on later changes.
        updateMethods();
        panel.add(classes);
        panel.add(methods);
        panel.add(bottomPanel());

        return panel;
    }

    private JPanel bottomPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new GridLayout(1, 2));

        JButton okayButton = new JButton("Okay");
        okayButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                // With no method selected, Okay does nothing and the dialog stays open.
                if (methods.getSelectedItem() != null) {
                    method = (Method) ((Item) methods.getSelectedItem()).getSecond();
                    okay = true;
                    MethodSelectDialog.this.setVisible(false);
                }

            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                MethodSelectDialog.this.setVisible(false);
            }
        });

        panel.add(okayButton);
        panel.add(cancel);

        return panel;
    }

    protected void updateMethods() {
        if (classes.getSelectedItem() != null) {
            GenHolder gen = (GenHolder) classes.getSelectedItem();
            methods.setModel(Helper.getMethods(gen.getClassType(), true));
        } else {
            methods.setModel(new DefaultComboBoxModel<Object>(new Object[]{}));
        }
    }

    /**
     * A class is kept when it declares at least one non-private static method that returns a value
     * or is a main method; a class whose only static method is void helper() is dropped, while one
     * with static int add(int, int) is kept.
     */
    private ArrayList<GenHolder> removeUntestableClasses(ArrayList<GenHolder> list) {
        ArrayList<GenHolder> newList = new ArrayList<>();

        for (GenHolder holder : list) {
            int acceptedMethods = 0;
            for (Method m : holder.getClassType().getDeclaredMethods()) {
                if (!Modifier.isPrivate(m.getModifiers())) {
                    if (Modifier.isStatic(m.getModifiers())) {
                        // void.class prints as "void", so this test rules out void methods except
                        // those that MethodHelper.isMain accepts.
                        if (!(m.getReturnType().toString().equals("void") && !MethodHelper.isMain(m))) {
                            acceptedMethods++;
                        }
                    }
                }
            }

            if (acceptedMethods > 0) {
                newList.add(holder);
            }
        }

        return newList;
    }

    public Method getMethod() {
        return method;
    }
}
