/*
 * Shows a Swing tree of user-built objects under a hidden root and reacts to clicks on it. The
 * mouse listener and renderer come from a CoronaTreeHelper that is given this instance.
 * handleLeftClick opens a dialog to set a value, pick a constructor or add children, and right
 * clicks offer a popup to add or delete objects. After edits, validate redraws the tree and has
 * Validate rebuild each top-level object to refresh its validity flag.
 */
package corona.gui.tree;

import corona.gui.tree.dialog.AddObjectDialog;
import corona.gui.tree.dialog.SetConstructorDialog;
import corona.gui.tree.dialog.SetValueDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.border.TitledBorder;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ObjectRepository implements ICoronaTree
{
	private JTree tree;
	private JScrollPane pane;
	private DataNode root;
	private CoronaTreeHelper treeHelper;
	private JDialog parentDialog;
	private JPanel panel;

	public ObjectRepository()
	{
		tree = new JTree(root = new DataNode());

		root.setDisplayName(true);

		// The helper must exist before the listener and renderer below are taken from it.
		treeHelper = new CoronaTreeHelper(this, tree, parentDialog);

		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		// A toggle click count of zero means clicks never expand or collapse a node; only the
		// handles do.
		tree.setToggleClickCount(0);
		tree.addMouseListener(treeHelper.treeMouseListener());
		tree.setCellRenderer(treeHelper.getRenderer());

		pane = new JScrollPane(tree);
		pane.setPreferredSize(new Dimension(500, 500));

		setupPanel();
	}

	private void setupPanel()
	{
		panel = new JPanel();
		panel.setLayout(new BorderLayout());
		panel.setBorder(new TitledBorder("Objects"));
		panel.add(pane, BorderLayout.NORTH);
	}

	public void handleLeftClick(DataNode selected, int selRow)
	{
		// A left click leaves nodes backed by a method unchanged. Leaf primitives get a value
		// dialog, other leaves get a constructor dialog, and expandable nodes get a dialog to add
		// children.
		if (selected.getBaseMethod() != null)
		{
		}
		else if (!selected.isExpandable())
		{
			if (selected.isPrimitive())
			{
				new SetValueDialog(parentDialog, selected);
			}
			else
			{
				new SetConstructorDialog(selected, parentDialog, tree, selRow);
			}

			// Rebuilds the objects so the edited node's validity is refreshed.
			validate();
		}
		else
		{
			treeHelper.addChildrenDialog(selected, selRow);
		}
	}

	public void handleRightClick(final DataNode node, int x, int y, int selRow)
	{
		JPopupMenu popup = new JPopupMenu();

		rCAddObject(popup);

		// Only direct children of the hidden root get a delete item, so nested nodes can't be
		// removed from this menu.
		if (node.getRoot().equals(node.getParent()))
		{
			rCDeleteNode(popup, selRow, node);
		}

		popup.show(tree, x, y);
	}

	private void rCDeleteNode(JPopupMenu popup, int selRow, final DataNode node)
	{
		JMenuItem deleteNode = new JMenuItem("Delete Node");
		deleteNode.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent ae)
			{
				TreeEditor.removeNode(node, tree);
			}
		});

		popup.add(deleteNode);
	}

	private void rCAddObject(JPopupMenu popup)
	{
		JMenuItem addObject = new JMenuItem("Add New Object");
		addObject.addActionListener(new ActionListener()
		{

			public void actionPerformed(ActionEvent ae)
			{
				new AddObjectDialog(ObjectRepository.this, parentDialog, tree);

				// Expands the hidden root so its top-level objects stay visible.
				tree.expandPath(new TreePath(root.getPath()));

				validate();
			}
		});

		popup.add(addObject);
	}

	/**
	 * Redraws the tree, then rebuilds each top-level object; the value passed back from
	 * testObjects is always null.
	 */
	public Object validate()
	{
		tree.treeDidChange();
		return Validate.testObjects(this);
	}

	public JScrollPane getContent()
	{
		return pane;
	}

	public JTree getTree()
	{
		return tree;
	}

	public String getTextual()
	{
		return "";
	}

	public DataNode getRoot()
	{
		return root;
	}

	public void defaultRightClick(int x, int y)
	{
		JPopupMenu popup = new JPopupMenu();

		rCAddObject(popup);

		popup.show(tree, x, y);
	}

	public JPanel getPanel()
	{
		return panel;
	}

}
