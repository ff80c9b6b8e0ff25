/*
 * A dialog that collects print choices: which pages to print (the whole document, the current
 * page, or the pages checked in a tree built from a graph manager) and which decorations to add
 * (border, file name, page number, date). The caller hands in the graph manager and any earlier
 * choices through the setters. copyToCtrl rebuilds the tree and pushes those values into the
 * controls. copyFromCtrl reads the controls back into the same fields, which the caller then reads
 * through the getters. The tree shows only Page objects, filtered by PageFilter, and uses a
 * check-box selection model.
 */
package Cvt.Box;

import Cvt.Appl;
import Cvt.Arbo.CvtTreeCellRenderer;
import Cvt.Arbo.CvtTreeNode;
import Cvt.Arbo.GraphicalTreeModel;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtJScrollPane;
import Cvt.Util.Filter;
import Cvt.Util.Swing.CvtCheckBoxTree;
import Cvt.Util.Swing.CvtCheckBoxTreeSelectionModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class BoxSelectPrintPages extends BoxDialogEX {

	/**
	 * Pages checked in the tree. It is null until a caller or copyFromCtrl sets it. copyFromCtrl
	 * replaces it only in tree mode, so after choosing another button it still holds whatever list
	 * it had before.
	 */
	private List<Page> _selectedItems;
	/**
	 * These three flags mirror the radio buttons. After copyFromCtrl exactly one is true, because
	 * the buttons share one ButtonGroup and the first is clicked when the dialog is built.
	 */
	private boolean _selectAllPages;
	private boolean _selectCurrentPage;
	private boolean _selectTreePages;
	/**
	 * The four display flags start false, while their check boxes start checked. copyToCtrl copies
	 * the flags onto the boxes, so a caller that sets none of them sees all four options
	 * unchecked.
	 */
	private boolean _displayBorder;
	private boolean _displayName;
	private boolean _displayNumPage;
	private boolean _displayDate;
	/**
	 * Source of the tree's content. copyToCtrl makes it the model root, so it must be set before
	 * that call.
	 */
	private GraphManager _grphMng;
	private CvtCheckBoxTree _tree;
	private GraphicalTreeModel _treeModel;
	private JRadioButton _selectAllPagesCtrl;
	private JRadioButton _selectCurrentPageCtrl;
	private JRadioButton _selectTreePagesCtrl;
	private JCheckBox _displayPartialSelectedPageCtrl;
	private JCheckBox _displayBorderCtrl;
	private JCheckBox _displayNameCtrl;
	private JCheckBox _displayNumPageCtrl;
	private JCheckBox _displayDateCtrl;

	/**
	 * Picks the constructor matching the window type. Any other window, null included, falls back
	 * to the application frame returned by Appl.getAppl().
	 */
	public static BoxSelectPrintPages create(java.awt.Window parent) {
		if (parent instanceof javax.swing.JFrame) {
			return new BoxSelectPrintPages((javax.swing.JFrame) parent);
		}
		else if (parent instanceof javax.swing.JDialog) {
			return new BoxSelectPrintPages((javax.swing.JDialog) parent);
		}
		return new BoxSelectPrintPages(Appl.getAppl());
	}

	public BoxSelectPrintPages(JFrame parent) {
		super(parent);
	}

	public BoxSelectPrintPages(JDialog parent) {
		super(parent);
	}

	/**
	 * Lays out the radio buttons at the top, the tree with its partial-selection box in the centre
	 * and the options group at the bottom, then hands the whole panel to classicInit.
	 */
	protected void doCreate() {
		//Création de l'arbre
		_treeModel = new GraphicalTreeModel(_grphMng);
		_treeModel.setFilter(new PageFilter());
		_tree = new CvtCheckBoxTree(_treeModel);
		_tree.setCellRenderer(new CvtTreeCellRenderer());
		CvtCheckBoxTreeSelectionModel sm = _tree.getCheckBoxTreeSelectionModel();
		sm.setSingleEventMode(false);
		// Dig-in mode is what the note in copyToCtrl relies on: checking a page also checks its
		// sub-pages.
		sm.setDigIn(true);
		_treeModel.setTree(_tree);
		_treeModel.reload();
		//Gestion de l'arbre
		JPanel panTree = new CvtJPanel(new BorderLayout());
		panTree.setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));
		// Starts checked. getSelectedNodes passes its state to getSelectionPaths, so this option
		// decides which checked paths are read back.
		_displayPartialSelectedPageCtrl = new JCheckBox(ResCvt.getString("DLG_PRINT_PARTIAL_SELECT"), true);
		CvtJScrollPane scroller = new CvtJScrollPane(_tree);
		scroller.setPreferredSize(new Dimension(150, 150));
		panTree.add(scroller, BorderLayout.CENTER);
		panTree.add(_displayPartialSelectedPageCtrl, BorderLayout.SOUTH);
		//Gestion des boutons radio
		_selectAllPagesCtrl = new JRadioButton(ResCvt.getString("DLG_PRINT_DOC"));
		// Each listener only switches the enabled state of the tree panel: off for all pages or
		// the current page, on for tree selection.
		_selectAllPagesCtrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				panTree.setEnabled(false);
			}
		});
		_selectCurrentPageCtrl = new JRadioButton(ResCvt.getString("DLG_PRINT_PAGE"));
		_selectCurrentPageCtrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				panTree.setEnabled(false);
			}
		});
		_selectTreePagesCtrl = new JRadioButton(ResCvt.getString("DLG_PRINT_SELECT"));
		_selectTreePagesCtrl.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				panTree.setEnabled(true);
			}
		});

		// Clicked before the group is formed so that "all pages" starts selected and its listener
		// disables the tree panel. This stays the choice when copyToCtrl finds no flag set.
		_selectAllPagesCtrl.doClick();
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(_selectAllPagesCtrl);
		buttonGroup.add(_selectCurrentPageCtrl);
		buttonGroup.add(_selectTreePagesCtrl);
		JPanel panRadio = new JPanel(new GridLayout(3, 1));
		panRadio.add(_selectAllPagesCtrl);
		panRadio.add(_selectCurrentPageCtrl);
		panRadio.add(_selectTreePagesCtrl);
		//zone des options
		_displayBorderCtrl = new JCheckBox(ResCvt.getString("DLG_PRINT_OPTION_BORDER"), true);
		_displayNameCtrl = new JCheckBox(ResCvt.getString("DLG_PRINT_OPTION_FILE_NAME"), true);
		_displayNumPageCtrl = new JCheckBox(ResCvt.getString("DLG_PRINT_OPTION_PAGE_NUMBER"), true);
		_displayDateCtrl = new JCheckBox(ResCvt.getString("DLG_PRINT_OPTION_DATE"), true);
		JPanel panOption = new JPanel(new GridLayout(4, 1));
		panOption.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_PRINT_OPTION")));
		panOption.add(_displayBorderCtrl);
		panOption.add(_displayNameCtrl);
		panOption.add(_displayNumPageCtrl);
		panOption.add(_displayDateCtrl);
		JPanel panRoot = new JPanel(new BorderLayout());
		panRoot.add(panRadio, BorderLayout.NORTH);
		panRoot.add(panTree, BorderLayout.CENTER);
		panRoot.add(panOption, BorderLayout.SOUTH);
		classicInit(panRoot);
	}

	public void setGrphMng(GraphManager grphmng) {
		_grphMng = grphmng;
	}

	/**
	 * Turns each returned path into its last component, i.e. the checked node itself. No paths
	 * gives an empty list.
	 */
	protected List<CvtTreeNode> getSelectedNodes() {
		List<CvtTreeNode> list = new ArrayList<CvtTreeNode>();
		CvtCheckBoxTreeSelectionModel tsm = _tree.getCheckBoxTreeSelectionModel();
		TreePath[] paths = tsm.getSelectionPaths(_displayPartialSelectedPageCtrl.isSelected());
		for (int i = 0; i < paths.length; i++) {
			list.add((CvtTreeNode) paths[i].getLastPathComponent());
		}
		return list;
	}

	/**
	 * Keeps only Page objects in the tree model, so every other kind of object in the manager is
	 * left out.
	 */
	class PageFilter implements Filter {

		public boolean isUseFull() {
			return true;
		}

		public boolean matchFilter(Object ob) {
			if (ob instanceof Page) {
				return true;
			}
			return false;
		}
	};

	/**
	 * In tree mode the checked nodes are narrowed to Page instances before being stored; any other
	 * node type is dropped. Every flag is then read from its control before the base class runs.
	 */
	protected void copyFromCtrl() throws DialogException {
		if (_selectTreePagesCtrl.isSelected()) {
			List<CvtTreeNode> listItem = getSelectedNodes();
			// Mise à jour de la liste des items
			List<Page> pgl = new ArrayList<Page>();
			for (CvtTreeNode treeNode : listItem) {
				if (treeNode instanceof Page) {
					pgl.add((Page) treeNode);
				}
			}
			setSelectedItems(pgl);
		}

		setSelectAllPages(_selectAllPagesCtrl.isSelected());
		setSelectCurrentPage(_selectCurrentPageCtrl.isSelected());
		setSelectTreePages(_selectTreePagesCtrl.isSelected());
		setDisplayBorder(_displayBorderCtrl.isSelected());
		setDisplayName(_displayNameCtrl.isSelected());
		setDisplayNumPage(_displayNumPageCtrl.isSelected());
		setDisplayDate(_displayDateCtrl.isSelected());

		super.copyFromCtrl();
	}

	/**
	 * The model is re-rooted and reloaded first, so the paths built below refer to the fresh
	 * nodes.
	 */
	protected void copyToCtrl() {
		_treeModel.setRoot(_grphMng);
		_treeModel.reload();
		if (_selectedItems != null) {
			ArrayList<TreePath> listPath = new ArrayList<TreePath>();
			for (Page obj : _selectedItems) {
				// A partly selected page comes back through its checked sub-pages: checking it
				// would check all of them.
				boolean partly = false;
				// Example: page P with children A and B, and selected items [P, A]. B is missing,
				// so partly is true and P is skipped; only A gets checked. With [P, A, B], P is
				// checked. A page with no children has a loop count of 0 and is always checked.
				for (int i = 0; i < _treeModel.getChildCount(obj); i++)
					partly |= !_selectedItems.contains(_treeModel.getChild(obj, i));
				if (partly)
					continue;
				TreePath path;
				TreeNode[] nodes = _treeModel.getPathToRoot(obj);
				// A null path, or one holding only the root, is skipped, so only pages found below
				// the root are checked.
				if (nodes != null && nodes.length > 1) {
					path = new TreePath(nodes);
					_tree.scrollPathToVisible(path);
					listPath.add(path);
				}
			}
			// All paths are set in one call. An empty list clears the checks.
			_tree.setSelectionPaths(listPath.toArray(new TreePath[0]));

		}
		// The group keeps only one button selected, so if several flags are true the last one set
		// here wins; if all are false the previous choice stays. doClick runs the listener too, so
		// the tree panel follows the choice.
		if (getSelectAllPages()) _selectAllPagesCtrl.doClick();
		if (getSelectCurrentPage()) _selectCurrentPageCtrl.doClick();
		if (getSelectTreePages()) _selectTreePagesCtrl.doClick();
		_displayBorderCtrl.setSelected(getDisplayBorder());
		_displayNameCtrl.setSelected(getDisplayName());
		_displayNumPageCtrl.setSelected(getDisplayNumPage());
		_displayDateCtrl.setSelected(getDisplayDate());
		super.copyToCtrl();
	}

	public void setSelectedItems(List<Page> selectedItems) {
		_selectedItems = selectedItems;
	}

	public List<Page> getSelectedItems() {
		return _selectedItems;
	}

	/**
	 * @return Returns the selectAll.
	 */
	public boolean getSelectAllPages() {
		return _selectAllPages;
	}

	/**
	 * @param value The selectAll to set.
	 */
	public void setSelectAllPages(boolean value) {
		_selectAllPages = value;
	}

	/**
	 * @return Returns the _selectCurrentPage.
	 */
	public boolean getSelectCurrentPage() {
		return _selectCurrentPage;
	}

	/**
	 * @param value The _selectCurrentPage to set.
	 */
	public void setSelectCurrentPage(boolean value) {
		_selectCurrentPage = value;
	}

	/**
	 * @return Returns the _selectTreePages.
	 */
	public boolean getSelectTreePages() {
		return _selectTreePages;
	}

	/**
	 * @param value The _selectTreePages to set.
	 */
	public void setSelectTreePages(boolean value) {
		_selectTreePages = value;
	}

	/**
	 * @return Returns the _displayBorder.
	 */
	public boolean getDisplayBorder() {
		return _displayBorder;
	}

	/**
	 * @param value The _displayBorder to set.
	 */
	public void setDisplayBorder(boolean value) {
		_displayBorder = value;
	}

	/**
	 * @return Returns the _displayNumPage.
	 */
	public boolean getDisplayNumPage() {
		return _displayNumPage;
	}

	/**
	 * @param value The _displayNumPage to set.
	 */
	public void setDisplayNumPage(boolean value) {
		_displayNumPage = value;
	}

	/**
	 * @return Returns the _displayDate.
	 */
	public boolean getDisplayDate() {
		return _displayDate;
	}

	/**
	 * @param value The _displayDate to set.
	 */
	public void setDisplayDate(boolean value) {
		_displayDate = value;
	}

	/**
	 * @return Returns the _displayName.
	 */
	public boolean getDisplayName() {
		return _displayName;
	}

	/**
	 * @param value The _displayName to set.
	 */
	public void setDisplayName(boolean value) {
		_displayName = value;
	}
}
