package corona.gui.tree;

import javax.swing.JTree;

/**
 * Callbacks CoronaTreeHelper uses to pass clicks back to a tree view and re-run validation after
 * edits.
 */
public interface ICoronaTree {
	public void handleLeftClick(DataNode selected, int selRow);
	public void handleRightClick(final DataNode selected, int x, int y, final int selRow);
	public Object validate();
	public JTree getTree();
	public DataNode getRoot();
	public void defaultRightClick(int x, int y);
}
