package corona.gui.tree.dialog;

import corona.gui.helper.GenHolder;
import corona.gui.helper.Item;
import corona.gui.helper.RadioBorder;
import corona.gui.tree.CoronaTreeHelper;
import corona.gui.tree.DataNode;
import corona.gui.tree.ObjectRepository;
import corona.gui.tree.TreeEditor;
import corona.helper.ClassFinder;
import corona.helper.Helper;
import corona.helper.NameCheck;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * This {@link JDialog} adds a new {@link DataNode} to {@link ObjectRepository}.
 * It allows the user to select different object types to add to the node
 * using available {@link Class Classes}, {@link Object Objects} and Java
 * primitives.
 */
public class AddObjectDialog extends JDialog {
    private JRadioButton objectRadio, classRadio, primitiveRadio;
    private JComboBox<Object> classList, constructorList, objectList, methodList, primitiveList;
    private JTextField name, value;
    private JTree tree;
    private ArrayList<RadioBorder> borders;
    private CoronaTreeHelper treeHelper;
    private ButtonGroup group;

    /**
     * Modal dialog. setVisible(true) at the end blocks the caller until Okay or Cancel hides the
     * dialog, so every field must be built before that call.
     */
    public AddObjectDialog(ObjectRepository coronaTree, JDialog parentDialog, JTree tree) {
        super(parentDialog, true);
        // The group and the border list must exist before objectType() runs, since each options
        // panel registers its radio button and its border in them.
        group = new ButtonGroup();
        this.tree = tree;
        this.treeHelper = new CoronaTreeHelper(coronaTree, tree, parentDialog);
        borders = new ArrayList<>();
        setLayout(new BorderLayout());

        // objectName() creates the name field that the Okay handler reads.
        add(objectName(), BorderLayout.NORTH);
        add(objectType(), BorderLayout.SOUTH);

        setLocationRelativeTo(parentDialog);
        pack();
        setVisible(true);
    }

    /**
     * Adds a new panel to the top of this dialog that allows the user to
     * assign a name to the object that will be added to the tree.
     * @return The panel holding the name field.
     */
    private JPanel objectName() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Name"));
        panel.setLayout(new GridLayout(1,1));

        name = new JTextField();
        panel.add(name);

        return panel;
    }

    /**
     * Adds a new panel that allows the user to choose the type of object that
     * will be added to the tree. New objects can be created from a
     * {@link Class}, set to a value from an existing {@link Object}, or set to
     * a value of a Java primitive type.
     * @return The panel holding the object type options.
     */
    private JPanel objectType() {
        JPanel panel = new JPanel();
        panel.setBorder(BorderFactory.createTitledBorder("Object Type"));
        panel.setLayout(new GridLayout(4, 1));

        panel.add(classObjectOptions());
        panel.add(useObjectOptions());
        panel.add(primitiveObjectOptions());
        panel.add(okayCancelPanel());

        return panel;
    }

    /**
     * The top portion of this panel handles the class used to create the
     * added object node.
     * @return Component added to the objectType component.
     */
    private JPanel classObjectOptions() {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridLayout(1, 2));
        classList = new JComboBox<>();
        // The listener is attached after the model is set, so loading the class list fires no
        // event; the constructors for the initial class are filled by the explicit
        // setConstructors() call below.
        classList.setModel(new DefaultComboBoxModel<>(ClassFinder.getClasses(false).toArray()));
        classList.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                setConstructors();
            }
        });
        topPanel.add(new JLabel("Select Class:"));
        topPanel.add(classList);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridLayout(1, 2));
        constructorList = new JComboBox<>();
        bottomPanel.add(new JLabel("Select Constructor:"));
        bottomPanel.add(constructorList);
        // This call must come after constructorList is created, since setConstructors writes to
        // it.
        setConstructors();

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        // All three radio buttons share one group, so at most one option is selected. None is
        // selected at first, so getNewNode returns null until the user picks one.
        group.add(classRadio = new JRadioButton());
        RadioBorder border = new RadioBorder(panel, "Class Object",
                classRadio, borders);
        borders.add(border);
        panel.setBorder(border);
        panel.add(topPanel, BorderLayout.NORTH);
        panel.add(bottomPanel, BorderLayout.SOUTH);
        // Each options panel starts with enableComponents(false) on its border.
        border.enableComponents(false);
        return panel;
    }

    /**
     * Changes the list of available constructors for the selected
     * {@link Class}.
     */
    protected void setConstructors() {
        // Items in classList are GenHolder values. The selection is null only when the class list
        // is empty, and then the constructor list is emptied too.
        GenHolder genHolder = (GenHolder) this.classList.getSelectedItem();

        if (genHolder != null) {
            final Item[] constructors = Helper
                    .getConstructors(genHolder.getClassType().getName());

            this.constructorList.setModel(new DefaultComboBoxModel<>(
                constructors));
        } else {
            this.constructorList.setModel(new DefaultComboBoxModel<>(
                new String[0]));
        }
    }

    /**
     * The middle portion of this dialog contains the options used to create
     * an object that is equal to an existing
     * {@link Object}. First the user selects the existing
     * {@link DataNode} followed by a method that will return an object.
     * @return The Component added to the objectType component.
     * @see corona.gui.tree.DataNode
     * @see corona.gui.tree.ObjectRepository
     */
    private JPanel useObjectOptions() {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridLayout(1, 2));
        objectList = new JComboBox<>(availableObjects());
        objectList.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                setMethods();
            }
        });
        topPanel.add(new JLabel("Select Object:"));
        topPanel.add(objectList);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridLayout(1, 2));
        methodList = new JComboBox<>();
        bottomPanel.add(new JLabel("Select Method:"));
        bottomPanel.add(methodList);
        setMethods();

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        group.add(objectRadio = new JRadioButton());
        RadioBorder border = new RadioBorder(panel, "Use Object",
                objectRadio, borders);
        borders.add(border);
        panel.setBorder(border);
        panel.add(topPanel, BorderLayout.NORTH);
        panel.add(bottomPanel, BorderLayout.SOUTH);
        border.enableComponents(false);

        return panel;
    }

    /**
     * Sets available methods that will return an object for the selected
     * {@link DataNode}.
     */
    protected void setMethods() {
        // objectList holds the DataNode entries from availableObjects(). With no such node, the
        // method list is cleared.
        DataNode node = (DataNode) this.objectList.getSelectedItem();

        if (node != null) {
            this.methodList.setModel(Helper
                    .getMethods(node.getBaseClass(), false));
        } else {
            this.methodList.setModel(new DefaultComboBoxModel<>(
                new Object[0]));
        }
    }

    /**
     * Returns an array of all the available objects that can be selected
     * for nodes to be added.
     * @return Array of all the available objects.
     */
    private Object[] availableObjects() {
        // The list is built once, when the panel is created, so nodes added while the dialog is
        // open are not offered.
        DataNode root = (DataNode) this.tree.getModel().getRoot();
        // The root itself is never offered; only its descendants are searched.
        ArrayList<DataNode> list = loadChildren(root);

        return list.toArray();
    }

    /**
     * Helper for the availableObjects method that checks each node to see if
     * its class declares methods, then descends into each node's children.
     * @param parent Branch of the tree.
     * @return List of the nodes below the branch whose class declares methods.
     */
    private ArrayList<DataNode> loadChildren(DataNode parent) {
        // Depth-first, each node before its descendants. A node qualifies when its base class
        // declares at least one method of its own; inherited methods are not counted by
        // getDeclaredMethods. A node with a null base class is skipped, but its children are still
        // searched.
        ArrayList<DataNode> list = new ArrayList<>();

        for (int i = 0; i < parent.getChildCount(); i++) {
            DataNode n = (DataNode) parent.getChildAt(i);

            if ((n.getBaseClass() != null)
                    && (n.getBaseClass().getDeclaredMethods().length > 0)) {
                list.add(n);
            }

            list.addAll(loadChildren(n));
        }

        return list;
    }

    /**
     * The bottom portion of the object options displays primitive types as
     * a combo box. The user can also enter the initial value of the
     * node.
     * @return The panel holding the primitive options.
     */
    private JPanel primitiveObjectOptions() {
        JPanel topPanel = new JPanel();
        topPanel.setLayout(new GridLayout(1, 2));
        // String is listed alongside the primitive types. Boolean.TYPE, first in the array, is the
        // initial selection.
        final Class<?>[] primitives = { Boolean.TYPE, Byte.TYPE,
                Character.TYPE, Double.TYPE, Float.TYPE, Integer.TYPE,
                Long.TYPE, Short.TYPE, String.class, };
        primitiveList = new JComboBox<>(primitives);
        topPanel.add(new JLabel("Select Primitive:"));
        topPanel.add(primitiveList);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new GridLayout(1, 2));
        value = new JTextField();
        bottomPanel.add(new JLabel("Set Value:"));
        bottomPanel.add(value);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        group.add(primitiveRadio = new JRadioButton());
        RadioBorder border = new RadioBorder(panel, "Primitives",
                primitiveRadio, borders);
        borders.add(border);
        panel.setBorder(border);
        panel.add(topPanel, BorderLayout.NORTH);
        panel.add(bottomPanel, BorderLayout.SOUTH);
        border.enableComponents(false);
        return panel;
    }

    /**
     * Confirms that the options (object and name) have been selected and adds
     * the object to the tree or cancels the action.
     * @return The JPanel added to the bottom of the dialog.
     * @see corona.gui.tree.DataNode
     */
    public JPanel okayCancelPanel() {
        JPanel panel = new JPanel();

        panel.setLayout(new GridLayout(1, 2));
        JButton okayButton = new JButton("Okay");

        okayButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // The name is checked for syntax first and only then for uniqueness against the
                // whole tree from the root, so at most one name message is shown per click.
                boolean nameValid = false;

                if (NameCheck.valid(name.getText())) {
                    if (NameCheck.check((DataNode)tree.getModel().getRoot(),
                            name.getText())) {
                        nameValid = true;
                    } else {
                        String message = new StringBuilder(
                                "An object already exists with the name '")
                                .append(name.getText()).append("'.").toString();
                        Helper.showMessage(AddObjectDialog.this, message,
                                "Name Taken");
                    }
                } else {
                    String message = new StringBuilder("The name '")
                            .append(name.getText())
                            .append("' is not a valid java name.").toString();
                    Helper.showMessage(AddObjectDialog.this, message,
                            "Invalid Name");
                }

                // Primitive mode needs no selection check because the primitive list is never
                // empty.
                if (nameValid) {
                    if (classRadio.isSelected()) {
                        if (classList.getSelectedItem() == null) {
                            String message = "There is nothing selected for Known.";
                            Helper.showMessage(AddObjectDialog.this, message,
                                    "Unavailable Known");
                            return;
                        }
                    } else if (objectRadio.isSelected()) {
                        if ((objectList.getSelectedItem() == null)
                                || (methodList.getSelectedItem() == null)) {
                            String message = "Nothing was selected from available objects.";
                            Helper.showMessage(AddObjectDialog.this, message,
                                    "Unavailable Objects");
                            return;
                        }
                    }

                    // A null node here means no radio button is selected.
                    DataNode node = getNewNode();

                    if (node != null) {
                        // The node is added before its path is taken, so the path given to
                        // expandPath leads from the tree's root to the new node.
                        treeHelper.addNode(node);
                        tree.expandPath(new TreePath(node.getPath()));
                        // The dialog is hidden, not disposed.
                        setVisible(false);
                    } else {
                        String message = "Please select a type to add.";
                        Helper.showMessage(AddObjectDialog.this, message,
                                "Nothing Selected");
                    }
                }
            }
        });

        JButton cancelButton = new JButton("Cancel");

        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                // Cancel closes without touching the tree.
                setVisible(false);
            }
        });

        panel.add(okayButton);
        panel.add(cancelButton);
        return panel;
    }

    /**
     * Returns the newly created DataNode from the information that was selected.
     * @return Newly selected new DataNode.
     * @see corona.gui.tree.DataNode
     */
    private DataNode getNewNode() {
        DataNode newNode = null;

        // The radio group ensures that at most one of these branches runs.
        if (objectRadio.isSelected()) {
            Method method = (Method) ((Item) methodList
                    .getSelectedItem()).getSecond();
            DataNode node = (DataNode) objectList.getSelectedItem();
            // The new node keeps the source node and the chosen method rather than a value.
            newNode = new DataNode(name.getText(), node, method);
            treeHelper.addParameters(newNode);
        } else if (primitiveRadio.isSelected()) {
            Class<?> primitiveClass = (Class<?>) primitiveList.getSelectedItem();
            newNode = new DataNode(name.getText(), primitiveClass);
            // The value text is stored as typed; no conversion to the chosen type happens here.
            newNode.setValue(value.getText());
        } else if (classRadio.isSelected()) {
            GenHolder holder = (GenHolder) classList.getSelectedItem();
            Constructor<?> constructor = (Constructor<?>) ((Item) constructorList
                    .getSelectedItem()).getSecond();
            // The node is created from the class alone, and the chosen constructor is then passed
            // to TreeEditor.addParams together with the tree.
            newNode = new DataNode(name.getText(), holder.getClassType());

            TreeEditor.addParams(constructor, newNode, tree);
        }

        return newNode;
    }
}
