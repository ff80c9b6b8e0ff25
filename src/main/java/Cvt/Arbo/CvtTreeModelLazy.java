/*
 * Keeps a Swing tree model of nodes that wrap user objects, plus a map from each user object to
 * every node currently showing it, because one object can appear under several parents. addNode
 * creates and registers a node, removeNode unregisters it, and removeArbo detaches a whole subtree
 * bottom-up and unregisters each node. setRoot clears the map and builds only the two levels below
 * the root from getChilds, and reload tears everything down and then rebuilds through setRoot. The
 * tree passed to setTree is stored for subclasses, which query it for visibility and expansion.
 */
package Cvt.Arbo;

import Cvt.Logging.Loggeur;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * La difference avec la classe parente est que l'arbre ne contiens que une
 * vision partielle de l'arbre.<br>
 * Si la hierarchie est correctement tenu les appels seront transmis au parent.
 */

public class CvtTreeModelLazy extends DefaultTreeModel {

    /** correspondance entre les objets et les noeuds qui les affichent. */
    protected Map<CvtTreeUserObject, List<CvtDefaultMutableTreeNode>> _logToNode;

    /** contient l'arbre utiliser par ce model. */
    protected CvtTreeLazy _tree;

    //--------------------------------------------------
    //				Livrable public
    //--------------------------------------------------

    /** constucteur vide. */
    public CvtTreeModelLazy() {
        // The model starts with no root, so nothing is shown until setRoot is called.
        super(null);
        _logToNode = new HashMap<CvtTreeUserObject, List<CvtDefaultMutableTreeNode>>();
    }

    public void setTree(final CvtTreeLazy t) {
        _tree = t;
    }

    public CvtDefaultMutableTreeNode addNode(final CvtTreeUserObject obj) {
        // A second call with the same object adds one more node to its list rather than reusing
        // the first, so one object can be shown at several places.
        List<CvtDefaultMutableTreeNode> nodes = _logToNode.get(obj);
        if (nodes == null) {
            nodes = new ArrayList<CvtDefaultMutableTreeNode>();
        }
        CvtDefaultMutableTreeNode n = new CvtDefaultMutableTreeNode(obj);
        nodes.add(n);
        // Putting the list back is only needed when it was just created, but it does no harm when
        // the list already existed.
        _logToNode.put(obj, nodes);
        return n;
    }

    /**
     * Only unregisters the node from the map and never detaches it from its parent; removeArbo
     * does the detaching. Once the last node of an object goes, the key is dropped and
     * containsNode returns false.
     */
    public CvtDefaultMutableTreeNode removeNode(final CvtDefaultMutableTreeNode node) {
        CvtTreeUserObject userObject = (CvtTreeUserObject) node.getUserObject();
        List<CvtDefaultMutableTreeNode> nodes = _logToNode.get(userObject);
        if (nodes != null) {
            nodes.remove(node);
            if (nodes.isEmpty()) {
                _logToNode.remove(userObject);
            }
        }
        return node;
    }

    public boolean containsNode(final CvtTreeUserObject t) {
        return _logToNode.containsKey(t);
    }

    /**
     * @see javax.swing.tree.DefaultTreeModel#setRoot(javax.swing.tree.TreeNode)
     */
    public void setRoot(final TreeNode r) {
        // Every node built before is now unreachable, so the map is emptied before the new levels
        // are registered.
        super.setRoot(r);
        _logToNode.clear();
        if (r == null) {
            return;
        }
        // The root must be a CvtDefaultMutableTreeNode whose user object is a CvtTreeUserObject,
        // or these casts throw. Example: a root with children A and B, where A has child A1,
        // registers A, B and A1 but not the root itself.
        CvtDefaultMutableTreeNode n = (CvtDefaultMutableTreeNode) r;
        for (CvtTreeUserObject c : ((CvtTreeUserObject) n.getUserObject()).getChilds()) {
            CvtDefaultMutableTreeNode cc = addNode(c);
            n.add(cc);
            for (CvtTreeUserObject ccc : c.getChilds()) {
                cc.add(addNode(ccc));
            }
        }
        nodeStructureChanged(n);
    }

    public void reload() {
        try {
            if (root == null) {
                return;
            }
            CvtDefaultMutableTreeNode r = (CvtDefaultMutableTreeNode) root;
            // The root has no parent and is not in the map, so only its descendants are actually
            // removed, each one firing a removal event.
            removeArbo(r, true);
            setRoot(r);
            super.reload();
        } catch (Exception e) {
            // Any failure is only logged, which can leave the tree partly torn down.
            Loggeur.log(e);
        }
    }

    protected void removeArbo(final CvtDefaultMutableTreeNode node, final boolean removeRoot) {
        // The children are copied first because removeNodeFromParent changes the node's child list
        // while it is being walked.
        List<CvtDefaultMutableTreeNode> nodeToDel = new ArrayList<CvtDefaultMutableTreeNode>();
        for (Enumeration e = node.children(); e.hasMoreElements();) {
            nodeToDel.add((CvtDefaultMutableTreeNode) e.nextElement());
        }
        for (CvtDefaultMutableTreeNode n : nodeToDel) {
            // Depth-first recursion, so each subtree is emptied before its own top node is
            // detached and unregistered.
            removeArbo(n, true);
        }
        // on supprime le noeud lui-meme
        if (removeRoot) {
            // DefaultTreeModel.removeNodeFromParent throws IllegalArgumentException for a node
            // without a parent, such as the root.
            if (node.getParent() != null) {
                removeNodeFromParent(node);
            }
            removeNode(node);
        }
    }

}
