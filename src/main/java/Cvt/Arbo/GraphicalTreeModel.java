/*
 * Shows a document's pages and graphic tools as a Swing tree. It listens to graph events and turns
 * each one into a tree event on the page's path. When a useful filter is set, only matching tools
 * are reported, with their page index converted by toVirtualIndex. The DefaultTreeModel
 * notification helpers are overridden to throw, so every notification comes from the graph
 * handlers, which call the fire methods directly. refreshDoc moves the listener from one
 * document's graph manager to the next, and any failure while translating an event is logged and
 * followed by a full reload.
 */
package Cvt.Arbo;

import Cvt.Document;
import Cvt.Graphic.GraphEvent;
import Cvt.Graphic.GraphListener;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGroup;
import Cvt.Logging.Loggeur;

import javax.swing.tree.TreeNode;

/**
 * modele pour les documents graphique.
 *  
 */
public class GraphicalTreeModel extends CvtTreeModel implements GraphListener {

    /**
     * This is also assigned as the tree root, and it is null when no document is shown.
     */
    private GraphManager _graphicManager;

    //--------------------------------------------------
    //				Livrable public
    //--------------------------------------------------

    /** constructeur use the super construct. */
    public GraphicalTreeModel(final GraphManager typedManager) {
        super(typedManager);
        _graphicManager = typedManager;
    }

    /**
     * recupere le document represente.
     * 
     * @return le document represente par l'arbre.
     */
    public Document getDocument() {
        if (_graphicManager == null) {
            return null;
        }
        return _graphicManager.getMediator().getDoc();
    }

    /**
     * positionne le new document represente.
     * 
     * @param doc Document
     */
    public void refreshDoc(final Document doc) {
        // The listener is removed from the old manager first so that events from the previous
        // document stop reaching this model.
        GraphManager old = _graphicManager;
        if (_graphicManager != null) {
            _graphicManager.removeGraphListener(this);
        }
        if (doc == null) {
            _graphicManager = null;
        } else {
            _graphicManager = doc.getGraphicManager();
        }
        if (_graphicManager != null) {
            _graphicManager.addGraphListener(this);
        }
        // When the manager did not change, the listener was removed and added again, so it is
        // still registered once and no rebuild is needed.
        if (old == _graphicManager) {
            return;
        }
        // The root field is assigned directly rather than through setRoot. With a null document
        // the root becomes null and no reload event is fired.
        root = _graphicManager;
        if (doc != null) {
            reload();
        }
    }

    //--------------------------------------------------
    //				Les reactions aux evenements graphiques
    //--------------------------------------------------

    /**
     * @see javax.swing.tree.DefaultTreeModel#nodeChanged(javax.swing.tree.TreeNode)
     */
    public void nodeChanged(final TreeNode node) {
        // Any call to this DefaultTreeModel helper throws; the handlers below fire their tree
        // events themselves.
        throw new UnsupportedOperationException();
    }

    /**
     * @see javax.swing.tree.DefaultTreeModel#nodesWereInserted(javax.swing.tree.TreeNode,
     *      int[])
     */
    public void nodesWereInserted(final TreeNode node, final int[] childIndices) {
        throw new UnsupportedOperationException();
    }

    /**
     * @see javax.swing.tree.DefaultTreeModel#nodesWereRemoved(javax.swing.tree.TreeNode,
     *      int[], java.lang.Object[])
     */
    public void nodesWereRemoved(final TreeNode node, final int[] childIndices,
            final Object[] removedChildren) {
        throw new UnsupportedOperationException();
    }

    /**
     * Drops events whose tool and page do not match a live page, so no tree event is fired for
     * them.
     */
    public void addGraph(final GraphEvent gev) {
        if (!verifyTool(gev)) {
            return;
        }
        Page p = gev.getPage();
        try {
            // Without a useful filter, every tool is a child, so the page index is used as is.
            // With one, tools that fail the filter fire nothing.
            if (_filter == null || !_filter.isUseFull()) {
                fireTreeNodesInserted(p, getPathToRoot(p),
                        new int[] { gev.getIndex() },
                        new Object[] { gev.getToolGraph() });
            } else if (_filter.matchFilter(gev.getToolGraph())) {
                fireTreeNodesInserted(p, getPathToRoot(p),
                        new int[] { toVirtualIndex(p, gev.getIndex()) },
                        new Object[] { gev.getToolGraph() });
            }

        } catch (Exception e) {
            // A failed translation leaves listeners out of step with the model, so the whole tree
            // is reloaded to get back in step.
            Loggeur.log(Loggeur.SEVERE, e);
            reload();
        }
    }

    public void modifyGraph(final GraphEvent gev) {
        if (!verifyTool(gev)) {
            return;
        }
        Page p = gev.getPage();
        // An index of -1 means there is no position to report, so the change is ignored.
        if (gev.getIndex() == -1) {
            return;
        }
        try {
            if (_filter == null || !_filter.isUseFull()) {
                fireTreeNodesChanged(p, getPathToRoot(p),
                        new int[] { gev.getIndex() },
                        new Object[] { gev.getToolGraph() });
            } else if (_filter.matchFilter(gev.getToolGraph())) {
                fireTreeNodesChanged(p, getPathToRoot(p),
                        new int[] { toVirtualIndex(p, gev.getIndex()) },
                        new Object[] { gev.getToolGraph() });
            }

        } catch (Exception e) {
            Loggeur.log(Loggeur.SEVERE, e);
            reload();
        }
    }

    public void removeGraph(final GraphEvent gev) {
        if (!verifyTool(gev)) {
            return;
        }
        Page p = gev.getPage();
        try {
            if (_filter == null || !_filter.isUseFull()) {
                fireTreeNodesRemoved(p, getPathToRoot(p),
                        new int[] { gev.getIndex() },
                        new Object[] { gev.getToolGraph() });
            } else if (_filter.matchFilter(gev.getToolGraph())) {
                // The tool has already left the page, so its position is converted from the
                // previous index plus one. Example: a removal at page index 3 reports
                // toVirtualIndex(p, 2) + 1.
                fireTreeNodesRemoved(p, getPathToRoot(p),
                        new int[] { toVirtualIndex(p, gev.getIndex() - 1) + 1 },
                        new Object[] { gev.getToolGraph() });
            }

        } catch (Exception e) {
            Loggeur.log(Loggeur.SEVERE, e);
            reload();
        }
    }

    /**
     * Pages are reported as children of their parent node, at the index carried by the event.
     */
    public void addPage(final GraphEvent gev) {
        try {
            Page p = gev.getPage();
            TreeNode parent = p.getParent();
            fireTreeNodesInserted(parent, getPathToRoot(parent),
                    new int[] { gev.getIndex() }, new Object[] { p });
        } catch (Exception e) {
            Loggeur.log(Loggeur.SEVERE, e);
            reload();
        }
    }

    public void removePage(final GraphEvent gev) {
        try {
            Page p = gev.getPage();
            TreeNode parent = p.getParent();
            fireTreeNodesRemoved(parent, getPathToRoot(parent),
                    new int[] { gev.getIndex() }, new Object[] { p });
        } catch (Exception e) {
            Loggeur.log(Loggeur.SEVERE, e);
            reload();
        }
    }

    public void modifyPage(final GraphEvent gev) {
        try {
            Page p = gev.getPage();
            TreeNode parent = p.getParent();
            fireTreeNodesChanged(parent, getPathToRoot(parent),
                    new int[] { gev.getIndex() }, new Object[] { p });
        } catch (Exception e) {
            Loggeur.log(Loggeur.SEVERE, e);
            reload();
        }
    }

    /**
     * verifie la coherence des donnees.
     * 
     * @param gev GraphEvent
     * @return boolean
     */
    private boolean verifyTool(final GraphEvent gev) {
        // le tool conteneur du noeud reference est le parent
        Page p = gev.getToolGraph().getParentPage();
        // The event's page must be the page the tool says it belongs to; otherwise the event is
        // ignored.
        if (gev.getPage() != p) {
            return false;
        }
        // A group page counts only while its tool group is still inside a parent page. Any other
        // page counts only when the manager finds it among its root pages.
        if (p instanceof Group) {
            ToolGroup tg = ((Group) p).getToolGroup();
            if (tg == null) {
                return false;
            }
            if (tg.getParentPage() == null) {
                return false;
            }
            // la page est presente
            return tg.getParentPage().indexOf(tg) != -1;
        }
        // le tool est une page
        return _graphicManager.getRootPageIndex(p) != -1;
    }

    /**
     * The graph listener is detached through refreshDoc(null) before the parent's own cleanup
     * runs.
     */
    public void trash() {
        refreshDoc(null);
        super.trash();
    }

}
