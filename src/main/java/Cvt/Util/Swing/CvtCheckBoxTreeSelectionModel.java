package Cvt.Util.Swing;

import com.jidesoft.swing.CheckBoxTreeSelectionModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Check selection of a CvtCheckBoxTree. In dig-in mode a checked node stands for its whole
 * subtree and only its path is stored; getSelectionPaths(true) gives the subtrees' paths too.
 */
public class CvtCheckBoxTreeSelectionModel extends CheckBoxTreeSelectionModel {

	public CvtCheckBoxTreeSelectionModel(TreeModel model) {
		super(model);
	}

	/**
	 * The checked paths, each followed by the paths of all its descendants when withDescendants
	 * is true. Never null.
	 */
	public TreePath[] getSelectionPaths(boolean withDescendants) {
		TreePath[] paths = getSelectionPaths();
		if (paths == null)
			return new TreePath[0];
		if (!withDescendants)
			return paths;
		List<TreePath> all = new ArrayList<TreePath>();
		for (TreePath path : paths)
			addWithDescendants(path, all);
		return all.toArray(new TreePath[all.size()]);
	}

	private void addWithDescendants(TreePath path, List<TreePath> all) {
		all.add(path);
		Object node = path.getLastPathComponent();
		for (int i = 0; i < getChildrenCount(node); i++)
			addWithDescendants(path.pathByAddingChild(getChild(node, i)), all);
	}
}
