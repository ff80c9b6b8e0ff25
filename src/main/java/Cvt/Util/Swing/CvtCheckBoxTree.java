package Cvt.Util.Swing;

import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.CheckBoxTreeSelectionModel;

import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree with a check box on each node, whose check selection can also give the checked nodes'
 * descendants (see CvtCheckBoxTreeSelectionModel).
 */
public class CvtCheckBoxTree extends CheckBoxTree {

	public CvtCheckBoxTree(TreeModel model) {
		super(model);
	}

	@Override
	protected CheckBoxTreeSelectionModel createCheckBoxTreeSelectionModel(TreeModel model) {
		return new CvtCheckBoxTreeSelectionModel(model);
	}

	@Override
	public CvtCheckBoxTreeSelectionModel getCheckBoxTreeSelectionModel() {
		return (CvtCheckBoxTreeSelectionModel) super.getCheckBoxTreeSelectionModel();
	}

	/** Selects the paths and checks their boxes. */
	@Override
	public void setSelectionPaths(TreePath[] paths) {
		super.setSelectionPaths(paths);
		getCheckBoxTreeSelectionModel().setSelectionPaths(paths);
	}
}
