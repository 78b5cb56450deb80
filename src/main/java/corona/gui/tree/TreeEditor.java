/*
 * Static helpers that change a JTree's nodes through its DefaultTreeModel, so the tree is told of
 * each insert and removal; each helper casts the model and assumes it is a DefaultTreeModel.
 */
package corona.gui.tree;

import java.lang.reflect.Constructor;
import java.lang.reflect.Type;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class TreeEditor
{
	public static void addParams(Constructor<?> cons, DataNode parent, JTree tree)
	{
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

		// Old parameters are dropped first so a new constructor choice replaces them. Each child
		// is named after the parent and its index, so a parent obj with (int, String) gets obj_0
		// of int and obj_1 of String.
		removeNodes(parent, tree);


		for (int i = 0; i < cons.getGenericParameterTypes().length; i++)
		{
			Type gen = cons.getGenericParameterTypes()[i];

			DataNode paramNode = new DataNode(parent.getName() + "_" + i, gen);

			model.insertNodeInto(paramNode, parent, parent.getChildCount());
		}
	}

	public static void removeNodes(DataNode parent, JTree tree)
	{
		// Removes from the last child down, so a removal never shifts the indices still to visit.
		for (int i = parent.getChildCount(); i > 0; i--)
		{
			removeNode((DataNode) parent.getChildAt(i - 1), tree);
		}
	}

	public static void removeNode(DataNode child, JTree tree)
	{
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		model.removeNodeFromParent(child);
	}

	public static void removeNodeChildren(DataNode parent, JTree tree)
	{

		for (int i = parent.getChildCount() - 1; i > -1; i--)
		{
			removeNode((DataNode) parent.getChildAt(i), tree);
		}
	}

	public static DataNode getNode(TreePath selPath)
	{
		return (DataNode) selPath.getLastPathComponent();
	}

	public static void addNode(DataNode par, DataNode child, JTree tree)
	{
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
		model.insertNodeInto(child, par, par.getChildCount());
	}

	public static void addNodeChildren(int index, DataNode node, JTree tree)
	{
		DefaultTreeModel model = (DefaultTreeModel) tree.getModel();

		// The index only shapes the new child, which is always appended at the end.
		DataNode child = node.createChildNode(index);

		model.insertNodeInto(child, node, node.getChildCount());
	}
}
