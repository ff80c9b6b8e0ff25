package Cvt.Util.Swing;

import com.jidesoft.swing.CheckBoxTreeSelectionModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Check selection of a CvtCheckBoxTree. In dig-in mode a checked node stands for its whole
 * subtree and only its path is stored; getSelectionPaths gives the subtrees' paths too, and with
 * true the partly selected nodes above them.
 */
public class CvtCheckBoxTreeSelectionModel extends CheckBoxTreeSelectionModel {

	public CvtCheckBoxTreeSelectionModel(TreeModel model) {
		super(model);
	}

	/**
	 * The checked paths, each followed by the paths of all its descendants and, when withPartial
	 * is true, preceded by its ancestors below the root, which are partly selected. Never null.
	 */
	public TreePath[] getSelectionPaths(boolean withPartial) {
		TreePath[] paths = getSelectionPaths();
		if (paths == null)
			return new TreePath[0];
		List<TreePath> all = new ArrayList<TreePath>();
		for (TreePath path : paths) {
			if (withPartial)
				addPartlySelected(path.getParentPath(), all);
			addWithDescendants(path, all);
		}
		return all.toArray(new TreePath[all.size()]);
	}

	private void addPartlySelected(TreePath path, List<TreePath> all) {
		if (path == null || path.getParentPath() == null || all.contains(path))
			return;
		addPartlySelected(path.getParentPath(), all);
		all.add(path);
	}

	private void addWithDescendants(TreePath path, List<TreePath> all) {
		all.add(path);
		Object node = path.getLastPathComponent();
		for (int i = 0; i < getChildrenCount(node); i++)
			addWithDescendants(path.pathByAddingChild(getChild(node, i)), all);
	}
}
