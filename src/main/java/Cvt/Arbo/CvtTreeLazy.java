/*
 * Keeps a lazily built tree. Nodes for a CvtTreeUserObject's children are created when the node's
 * parent expands and removed when it collapses, one level ahead of what is shown, so a visible
 * node can already show an expand handle. The will-expand and will-collapse listeners change the
 * DefaultMutableTreeNode structure through CvtTreeModelLazy's addNode and removeNode, then fire
 * nodeStructureChanged. Expand-all and collapse-all act on the selected paths and rely on these
 * listeners to load and unload nodes.
 */
package Cvt.Arbo;

import Cvt.Action.GrifAbstractAction;
import Cvt.Res.ResIcon;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.JPopupMenu;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

/**
 * Tree whose child nodes are loaded on expand and removed on collapse.
 */
public class CvtTreeLazy extends CvtTree {

    //lazy
    private static final int MAX_DEPTH = 16;

    public CvtTreeLazy(final CvtTreeModelLazy model) {
        super(model);

        // Root handles let the top-level nodes be expanded, which is what starts the loading.
        setShowsRootHandles(true);

        addTreeExpansionListener(new TreeExpansionListener() {

            public void treeExpanded(TreeExpansionEvent event) {
            }

            public void treeCollapsed(TreeExpansionEvent event) {
            }
        });

        addTreeWillExpandListener(new TreeWillExpandListener() {

            public void treeWillExpand(TreeExpansionEvent event) throws ExpandVetoException {
                CvtTreeModelLazy lazyModel = (CvtTreeModelLazy) getModel();

                TreePath pathSelected = event.getPath();
                DefaultMutableTreeNode nodeSelected = (DefaultMutableTreeNode) getNode(pathSelected);



                // The expanded node's children already exist, so the nodes of each child's own
                // children are built now. Example: expanding X whose child C has 3 user-object
                // children adds 3 nodes under C. treeWillCollapse removes them again, so expanding
                // twice adds no duplicates.
                Enumeration en = nodeSelected.children();
                while (en.hasMoreElements()) {
                    DefaultMutableTreeNode node = (DefaultMutableTreeNode) en.nextElement();
                    CvtTreeUserObject ag = (CvtTreeUserObject) node.getUserObject();

                    for (CvtTreeUserObject child : ag.getChilds()) {
                        node.add(lazyModel.addNode(child));
                    }
                }
                getModel().nodeStructureChanged(nodeSelected);
            }

            public void treeWillCollapse(TreeExpansionEvent event) throws ExpandVetoException {
                TreePath pathSelected = event.getPath();
                DefaultMutableTreeNode nodeSelected = (DefaultMutableTreeNode) getNode(pathSelected);

                //remove child

                Enumeration en = nodeSelected.children();
                while (en.hasMoreElements()) {
                    CvtDefaultMutableTreeNode node = (CvtDefaultMutableTreeNode) en.nextElement();
                    removeChildNodes(node);
                }
                getModel().nodeStructureChanged(nodeSelected);
            }

            private void removeChildNodes(CvtDefaultMutableTreeNode node) {
                CvtTreeModelLazy lazyModel = (CvtTreeModelLazy) getModel();

                // Walks backwards so removing child i does not shift the indexes still to visit.
                // Each subtree is emptied depth first, and its nodes are dropped from the model
                // before being detached.
                for (int i = node.getChildCount() - 1; i >= 0; i--) {
                    CvtDefaultMutableTreeNode child = (CvtDefaultMutableTreeNode) node.getChildAt(i);

                    removeChildNodes(child);
                    lazyModel.removeNode(child);
                    node.remove(i);
                }

            }
        });

    }

    /**
     * deep counts levels including node itself, so a call with 0 expands node and at most 15
     * levels below it. The call that reaches 17 returns at once. Each expandPath runs
     * treeWillExpand first, which loads the level this loop then walks.
     */
    protected void expandRecursiv(CvtTreeNode node, int deep) {
        deep++;
        if (deep > MAX_DEPTH)
            return;
        expandPath(getPath(node));
        Enumeration enFils = node.children();
        while (enFils.hasMoreElements()) {
            expandRecursiv((CvtDefaultMutableTreeNode) enFils.nextElement(), deep);
        }
    }

    /**
     * Collapsing the node's own path is enough, because treeWillCollapse then removes the loaded
     * nodes below its children.
     */
    protected void collpaseRecursiv(CvtTreeNode node) {
        collapsePath(getPath(node));
    }

    /**
     * Builds the expand and collapse actions used by updateAction and createPopup. Each acts on
     * every selected path, and with no selection it does nothing.
     */
    protected void createAction() {
        _expandAll = new GrifAbstractAction("GLOBAL_EXPAND", ResIcon.getIcon("expand.gif"), null) {

            public void actionPerformed(ActionEvent e) {
                TreePath[] selPath = getSelectionPaths();

                if (selPath == null)
                    return;

                for (int i = 0; i < selPath.length; i++) {
                    CvtTreeNode node = getNode(selPath[i]);
                    expandRecursiv(node, 0);
                }
            }
        };

        _collapseAll = new GrifAbstractAction("GLOBAL_COLLAPSE", ResIcon.getIcon("collapse.gif"), null) {

            public void actionPerformed(ActionEvent event) {
                TreePath[] selPath = getSelectionPaths();

                if (selPath == null)
                    return;

                for (int i = 0; i < selPath.length; i++) {
                    CvtTreeNode node = getNode(selPath[i]);
                    collpaseRecursiv(node);
                }
            }
        };

    }

    /**
     * Both actions are enabled only when at least one selected node has children.
     */
    protected void updateAction() {
        boolean enable = false;
        for (CvtTreeNode node : getSelectedNodes())
            if (node.getChildCount() > 0) {
                enable = true;
                break;
            }

        _expandAll.setEnabled(enable);
        _collapseAll.setEnabled(enable);

    }

    protected JPopupMenu _popupMenu = null;

    protected JPopupMenu createPopup() {
        // Built once and reused; since the actions are shared, their enabled state still follows
        // updateAction.
        if (_popupMenu == null) {
            _popupMenu = new JPopupMenu();
            _popupMenu.add(_expandAll);
            _popupMenu.add(_collapseAll);
        }
        return _popupMenu;
    }
}
