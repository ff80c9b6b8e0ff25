/*
 * Tree view for logical objects that adds two actions to those of its parent tree: showing the
 * selected logical and editing its properties. Both actions read the single selected node, whose
 * user object must be a LogicalHierarchyLazyTreeNode, and updateAction enables them only when
 * exactly one node is selected. The popup menu holds expand all, collapse all and these two
 * actions.
 */
package Cvt.Arbo;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

/**
 * manipule des logicals.
 * 
 *  
 */

public class LogicalHierarchyLazyTree extends CvtTreeLazy {

    /** action d'afficher le logical selectionne. */
    protected GrifAbstractAction _displayAction;

    /** edition des proprietes. */
    protected GrifAbstractAction _editAction;

    //--------------------------------------------------
    //				Construction
    //--------------------------------------------------

    /** constructeur. */
    public LogicalHierarchyLazyTree(final CvtTreeModelLazy m) {
        super(m);
    }

    /**
     * recharge les icones.
     */
    public void refreshUI() {
        // Both actions must already exist from createAction, or this throws a
        // NullPointerException.
        super.refreshUI();
        _displayAction.refreshUI();
        _editAction.refreshUI();
    }

    //--------------------------------------------------
    //				Les actions
    //--------------------------------------------------

    /**
     * @see Cvt.Arbo.CvtTreeLazy#createAction()
     */
    protected void createAction() {
        super.createAction();

        // action d'affichage
        _displayAction = new GrifAbstractAction("DLG_PANEL_DISPLAY_SELECT",
                ResIcon.getIcon("oeil.gif")) {
            public void actionPerformed(final ActionEvent e) {
                // With no selection the action does nothing.
                TreePath s = getSelectionPath();
                if (s == null) {
                    return;
                }
                // The cast fails if the selected node's user object is not a
                // LogicalHierarchyLazyTreeNode.
                CvtDefaultMutableTreeNode n = (CvtDefaultMutableTreeNode) getNode(s);
                LogicalHierarchyLazyTreeNode lcv = (LogicalHierarchyLazyTreeNode) n
                        .getUserObject();
                Appl.getAppl().displayLogical(lcv.getLogical(), true, true, true,
                        true);
            }
        };

        // edition des proprietes
        _editAction = new GrifAbstractAction("GLOBAL_PROPERTIES") {
            public void actionPerformed(final ActionEvent e) {
                TreePath s = getSelectionPath();
                if (s == null) {
                    return;
                }
                CvtDefaultMutableTreeNode n = (CvtDefaultMutableTreeNode) getNode(s);
                LogicalHierarchyLazyTreeNode lcv = (LogicalHierarchyLazyTreeNode) n
                        .getUserObject();
                Logical log = lcv.getLogical();
                // When the logical has a graphic, that graphic's property editing is used.
                // Otherwise the logical is displayed with only the second flag set.
                ToolGraph curGr = log.getDoc().getMediator().getGraph(log);
                if (curGr != null) {
                    curGr.setProperties();
                } else {
                    Appl.getAppl().displayLogical(log, false, true, false, false);
                }
            }
        };
    }

    /**
     * mets a jour l'action.
     * 
     */
    protected void updateAction() {
        super.updateAction();
        List<?> sNodes = getSelectedNodes();
        // Both actions need exactly one selected node; zero or several selected nodes disable
        // them.
        _displayAction.setEnabled(sNodes.size() == 1);
        _editAction.setEnabled(sNodes.size() == 1);
    }

    /**
     * creation du menu popup pour l'arbre.
     * 
     * @return JPopupMenu
     */
    protected JPopupMenu createPopup() {

        // The menu is built once and returned again on later calls, so it relies on the expand and
        // collapse actions already existing when it is first created.
        if (_popupMenu == null) {
            _popupMenu = new JPopupMenu();
            _popupMenu.add(_expandAll);
            _popupMenu.add(_collapseAll);
            _popupMenu.add(_displayAction);
            _popupMenu.add(_editAction);
        }
        return _popupMenu;
    }

}
