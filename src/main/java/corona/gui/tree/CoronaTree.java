/*
 * Shows a DataNode tree in a scroll pane and edits it through mouse clicks. CoronaTreeHelper
 * supplies the mouse listener and renderer and calls back into handleLeftClick, handleRightClick
 * and defaultRightClick. Clicks act only on nodes that carry no method, and each edit is followed
 * by validate, which repaints and runs Validate.test on this tree. isValid reads only the root's
 * validity flag without re-running validation.
 */
package corona.gui.tree;

import corona.gui.tree.dialog.SetConstructorDialog;
import corona.gui.tree.dialog.SetValueDialog;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeSelectionModel;

public class CoronaTree implements ICoronaTree {
	private JTree tree;
	private JScrollPane pane;
	private JDialog parentDialog;
	private CoronaTreeHelper treeHelper;
	private DataNode root;
	
	public CoronaTree(JDialog parentDialog, DataNode dataNode) {
		this.parentDialog = parentDialog;
		
		tree = new JTree(dataNode);
		root = dataNode;
		
		treeHelper = new CoronaTreeHelper(this, tree, parentDialog);
		
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setRootVisible(true);
		tree.setShowsRootHandles(true);
		// A toggle count of 0 stops double-clicks from expanding or collapsing nodes, leaving them
		// to handleLeftClick.
		tree.setToggleClickCount(0);
		tree.addMouseListener(treeHelper.treeMouseListener());
		tree.setCellRenderer(treeHelper.getRenderer());
		
		pane = new JScrollPane(tree);
		pane.setPreferredSize(new Dimension(500, 400));
		
		// A root built for a method alone gets one child per parameter, so the user can fill in
		// each argument.
		if(dataNode.getBaseClass() == null && dataNode.getBaseMethod() != null) 
			treeHelper.addParameters(dataNode);
		
		// Runs validation once on the starting tree; the returned result is discarded here.
		validate();
	}

	public Object validate() {
		tree.treeDidChange();
		// The repaint happens before validation; the caller receives whatever Validate.test
		// returns.
		return Validate.test(this);
	}
	
	public JScrollPane getContent() {
		return pane;
	}
	
	public JTree getTree() {
		return tree;
	}

	public String getTextual() {
		return "";
	}
	
	public void handleLeftClick(final DataNode selected, final int selRow) {
		// The branches are checked in order: an expandable node opens the add-children dialog, a
		// primitive opens SetValueDialog, anything else opens SetConstructorDialog.
		if(selected.getBaseMethod() == null) {

			if (selected.isExpandable())
				treeHelper.addChildrenDialog(selected, selRow);
			else if (selected.isPrimitive())
				new SetValueDialog(parentDialog, selected);
			else
				new SetConstructorDialog(selected, parentDialog, tree, selRow);

			validate();
		}
	}

	public void handleRightClick(final DataNode selected, int x, int y, final int selRow) {
		if(selected.getBaseMethod() == null) {
			JPopupMenu p = new JPopupMenu();
	
			//determines which of the right click options to display
			if (selected.isExpandable())
				rCExpandable(p, selRow, selected);
			// These checks are independent, so one node can collect several groups; a primitive
			// element of a collection gets Reset Parameters and Remove Object as well as Set and
			// Reset Value.
			if (selected.getFromCollection())
				rCCollection(p, selRow, selected);
			if (selected.isPrimitive())
				rCPrimitive(p, selRow, selected);
			
			// The popup is shown even when no group applied, in which case it has no items.
			p.show(tree, x, y);
		}
	}

	private void rCExpandable(JPopupMenu p, final int selRow, final DataNode selected) {
		//removes all children of the parent node
		JMenuItem removeAll = new JMenuItem("Remove All Objects");
		removeAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				TreeEditor.removeNodeChildren(selected, tree);
				validate();
			}
		});
		// Remove All is offered only when there are children; Add Objects is always offered.
		if(selected.getChildCount() > 0) p.add(removeAll);
		
		JMenuItem addObjects = new JMenuItem("Add Objects");
		addObjects.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				treeHelper.addChildrenDialog(selected, selRow);
				validate();
			}
		});
		p.add(addObjects);	
	}
	
	private void rCPrimitive(JPopupMenu p, int sR, final DataNode selected) {
		//sets the value of the primitive
		JMenuItem setValue = new JMenuItem("Set Value");
		setValue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				new SetValueDialog(parentDialog, selected);
				validate();
			}
		});
		p.add(setValue);
		
		//resets the value of the primitive
		JMenuItem resetValue = new JMenuItem("Reset Value");
		resetValue.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// A null value means unset, and the node label then drops its " : value" part.
				selected.setValue(null);
				validate();
			}
		});
		p.add(resetValue);
	}
	
	private void rCCollection(JPopupMenu p, int sR, final DataNode s) {		
		//resets the parameters of the object
		JMenuItem resetFields = new JMenuItem("Reset Parameters");
		resetFields.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// Clears only the direct children's values; deeper descendants keep theirs.
				for(int i = 0; i<s.getChildCount(); i++) {
					((DataNode)s.getChildAt(i)).setValue(null);
				}
				validate();
			}
		});
		
		//if there are any values that aren't unset, you should be able to reset them
		if(s.getChildCount() > 0) {
			// The item is added only if at least one child has a non-null value; the loop stops at
			// the first one found.
			boolean b = false;
			for(int i = 0; i<s.getChildCount(); i++) {
				String data = ((DataNode)s.getChildAt(i)).getValue();
				b |= (data != null);
				
				if(b) break;
			}
			if(b)
				p.add(resetFields);
		}
		
		//removes the node
		JMenuItem remove = new JMenuItem("Remove Object");
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				// The parent is read first because it is needed afterwards to rename the remaining
				// siblings.
				DataNode par = (DataNode) s.getParent();
				TreeEditor.removeNode(s, tree);
				updateChildrenNames(par);
				validate();
			}
		});
		p.add(remove);
	}
	
	/**
	 * Renames every child to the parent name, an underscore and its index, recursing downward;
	 * removing b_1 from b_0, b_1, b_2 makes the old b_2 into b_1 and its children b_1_0 and so on.
	 * Each new name is also printed to standard output.
	 */
	protected void updateChildrenNames(DataNode par) {
		for(int i = 0; i<par.getChildCount(); i++) {
			System.out.println(par.getName() +"_"+ i);
			DataNode child = ((DataNode) par.getChildAt(i));
			child.setName(par.getName() +"_"+ i);
			updateChildrenNames(child);
		}
	}
	
	public DataNode getRoot() {
		return root;
	}
	
	public boolean isValid() {
		return root.getValidity();
	}
	
	/**
	 * A right-click on empty space does nothing in this tree.
	 */
	public void defaultRightClick(int x, int y) {}
}
