/*
 * Supplies the mouse listener, cell renderer and child-creation steps shared by an ICoronaTree and
 * its JTree. The listener turns a press location into a row and node and hands right presses or
 * double presses back to the ICoronaTree. Child creation asks the user for a count, adds the nodes
 * through TreeEditor, may pre-fill constructor parameters, then calls the tree's validate.
 */
package corona.gui.tree;

import corona.helper.ConstructorHelper;
import corona.maps.MapPrimitive;
import corona.test.helper.TestBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public class CoronaTreeHelper {
	private JDialog parentDialog;
	private ICoronaTree coronaTree;
	private JTree tree;
	/**
	 * Text colours for valid and invalid nodes in the renderer.
	 */
	private Color acceptedColor = TestBar.PASS;
	private Color failedColor = TestBar.FAIL;

	public CoronaTreeHelper(ICoronaTree coronaTree, JTree tree, JDialog parentDialog) {
		this.parentDialog = parentDialog;
		this.coronaTree = coronaTree;
		this.tree = tree;
	}
	
	public MouseListener treeMouseListener() {
		MouseListener mouseListener = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				int clickCount = e.getClickCount(); 				//get the click count to know if the user has clicked one or two times
				int x = e.getX(), y = e.getY();						//get the x and y coordinates where the user clicked
				int selRow = tree.getRowForLocation(x, y);			//get the row where the user clicked
				TreePath path = tree.getPathForLocation(x, y);			
				// A row of -1 means no node lies under the pointer, so a right press there goes to
				// defaultRightClick.
				if(e.getButton() == MouseEvent.BUTTON3 && selRow == -1){
					coronaTree.defaultRightClick(x, y);
				}
				if(selRow != -1){
					//selected is the node that was left/right clicked
					DataNode selected = TreeEditor.getNode(path);
					
					// A right press selects the row first so the node is highlighted while its
					// popup is open; any other button reaches handleLeftClick only on a double
					// press, so single presses do nothing.
					if (e.getButton() == MouseEvent.BUTTON3) {
						tree.setSelectionRow(selRow);
						coronaTree.handleRightClick(selected, x, y, selRow);	
					} else if (clickCount == 2)
						coronaTree.handleLeftClick(selected, selRow);
				}	
			}
		};
		
		return mouseListener;
	}
	
	
	public void addParameters(DataNode parent) {
		// Adds one child per generic parameter type, named parent name plus "_" plus index; a
		// method m taking (int, List<String>) gives m_0 and m_1.
		for(int i = 0; i<parent.getBaseMethod().getGenericParameterTypes().length; i++) {
			Type typ = parent.getBaseMethod().getGenericParameterTypes()[i];
			parent.add(new DataNode(parent.getName() + "_" + i, typ));
		}
		tree.expandPath(new TreePath(parent.getPath()));
		tree.treeDidChange();
	}
	

	public DefaultTreeCellRenderer getRenderer() {
		
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer(){
			public Component getTreeCellRendererComponent(JTree tree, Object object, boolean isSelected, 
					boolean expanded, boolean leaf, int row, boolean hasFocus){
				JLabel ret = (JLabel)super.getTreeCellRendererComponent(tree, object, isSelected, expanded, leaf, row, hasFocus);
				DataNode node = (DataNode) object;
				ret.setText(node.toString());
				
				// Valid nodes are drawn in TestBar.PASS and all others in TestBar.FAIL; each row
				// is fixed at 500 by 20 pixels.
				ret.setForeground(node.getValidity() ? acceptedColor : failedColor);
				ret.setPreferredSize(new Dimension(500, 20));
				
				return ret;
			}
		};
		
		// Null icons remove the folder and leaf pictures from every row.
		renderer.setOpenIcon(null);
		renderer.setClosedIcon(null);
		renderer.setLeafIcon(null);
		
		return renderer;
	}
	
	public void addChildrenDialog(DataNode selected, int selRow) {
		// The count before adding marks where new children begin, so only they get constructor
		// parameters below.
		int num = selected.getChildCount();
		
		String mes = "How many objects would you like to add to this collection?";
		String n = JOptionPane.showInputDialog(parentDialog, mes, "Add Objects", JOptionPane.QUESTION_MESSAGE);
		
		int start = selected.getChildCount();
		
		// Cancel returns null, and an empty entry or one that is not a whole number adds nothing.
		// New children are indexed after the existing ones, e.g. with 3 children and input 2 they
		// get indexes 3 and 4.
		if(n != null && n.matches("\\d+")) {
			for(int i = 0; i<Integer.parseInt(n); i++) 
				TreeEditor.addNodeChildren(start + i, selected, tree);
			tree.expandRow(selRow);
		}
		
		// createChildNode(0) builds a probe node just to learn the element type. If that type has
		// exactly one constructor, each new child that is neither expandable nor primitive gets
		// that constructor's parameters and is expanded. After a cancel no children were added, so
		// this loop has no iterations.
		if(!selected.createChildNode(0).isPrimitive()) {
			Constructor[] cons = ConstructorHelper.getConstructors(selected.createChildNode(0).getBaseClass().getName());
			
			if(cons.length == 1) {
				for(int i=num; i<selected.getChildCount(); i++) {
					DataNode ch = (DataNode)selected.getChildAt(i);
					if(!ch.isExpandable() && !MapPrimitive.isPrimitive(ch.getBaseClass().getName())) {
						TreeEditor.addParams(cons[0], ch, tree);
						tree.expandPath(new TreePath(ch.getPath()));
					}
				}
			}
		}
		
		coronaTree.validate();
	}
	
	public void addNode(DataNode node) {
		// New nodes are always added under the model's root, not under the selection.
		TreeEditor.addNode((DataNode)tree.getModel().getRoot(), node, tree);
	}
}
