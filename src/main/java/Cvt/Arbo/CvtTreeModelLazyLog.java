package Cvt.Arbo;

import Bool.Doc.BoolMultiManager;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * La difference avec la classe parente est que l'arbre ne contiens que une
 * vision partielle de l'arbre.<br>
 * Si la hierarchie est correctement tenu les appels seront transmis au parent.
 * <p>
 * l'ensemble des models gerant des logicals sont derive de cette model
 * 
 */

public abstract class CvtTreeModelLazyLog extends CvtTreeModelLazy implements
        LogListener {

    /** gestionnaire de donnees represente par l'arbre. */
    protected DataManager _dataManager;

    //--------------------------------------------------
    //				Livrable public
    //--------------------------------------------------

    /** constructeur sans parametres. */
    public CvtTreeModelLazyLog() {
        super();
    }

    /**
     * @see javax.swing.tree.DefaultTreeModel#setRoot(javax.swing.tree.TreeNode)
     */
    public void setRoot(final TreeNode r) {
        // A null root is passed on as is and clears the model.
        CvtDefaultMutableTreeNode n = (CvtDefaultMutableTreeNode) r;
        if (n != null) {
            DataManager mng = (DataManager) n.getUserObject();
            // A multi manager is replaced by its sub manager of the type given by getMngType, so
            // the root node shown is not the one passed in.
            if (mng instanceof BoolMultiManager) {
                DataManager terminalMng = ((BoolMultiManager) mng)
                        .getSubManager(getMngType());
                n = new CvtDefaultMutableTreeNode((CvtTreeNodeDisplay) terminalMng);
            }
        }
        super.setRoot(n);
    }

    /**
     * Chooses which sub manager of a multi manager becomes the root.
     */
    protected abstract int getMngType();

    public Document getDocument() {
        if (_dataManager == null) {
            return null;
        }
        return _dataManager.getDoc();
    }

    /**
     * The listener is removed from the old manager and added to the new one. The listener is added
     * back even when the manager is unchanged.
     */
    public void refreshDoc(final Document doc) {
        DataManager oldMng = _dataManager;
        if (_dataManager != null) {
            _dataManager.removeLogicalListener(this);
        }
        if (doc == null) {
            _dataManager = null;
        } else {
            _dataManager = doc.getLogicalManager();
        }
        if (_dataManager != null) {
            _dataManager.addLogicalListener(this);
        }
        // With the same manager, the tree is kept as it stands.
        if (oldMng == _dataManager) {
            return;
        }
        if (_dataManager == null) {
            setRoot(null);
            return;
        }
        // The manager must also be a CvtTreeNodeDisplay, or this cast fails.
        setRoot(new CvtDefaultMutableTreeNode((CvtTreeNodeDisplay) _dataManager));
    }

    /**
     * recupere le noeud correspondant a l'userObject et l'utilise comme pere
     * potentiel.
     * 
     * @param log l'objet a ajouter
     * @param n le pere potentiel
     */
    protected void addUserObject(final CvtTreeUserObject log,
            final CvtDefaultMutableTreeNode n) {
        List<CvtDefaultMutableTreeNode> father = new ArrayList<CvtDefaultMutableTreeNode>();
        father.add(n);
        addUserObject(log, father);
    }

    /**
     * recupere le noeud correspondant a l'userObject et l'utilise comme pere
     * potentiel.
     * 
     * @param obj u.
     * @param father la liste des peres potentiels. La liste ne doit pas etre
     *            modifie par la methode elle doit contenir que des elements
     *            affiches dans l'arbre (inclus dans le model)
     */
    protected void addUserObject(final CvtTreeUserObject obj,
            final List<CvtDefaultMutableTreeNode> father) {

        // Read once and used both for the removal pass and for the second level.
        Collection<CvtTreeUserObject> childs = obj.getChilds();
        // suppression des objets racines
        for (Iterator<CvtTreeUserObject> i = childs.iterator(); i.hasNext();) {
            CvtTreeUserObject c = i.next();
            if (!wasRootChild(c)) {
                continue;
            }
            removeUserObject(c);
        }
        // ajout de l'objet
        for (Iterator<CvtDefaultMutableTreeNode> i = father.iterator(); i
                .hasNext();) {
            CvtDefaultMutableTreeNode n = i.next();
            // verification que le noeud est affiche dans l'arbre
            TreePath p = new TreePath(getPathToRoot(n));
            // The root always takes the object; other fathers are skipped when their path is not
            // visible, as the lazy tree builds no hidden branches.
            if ((n != root) && !_tree.isVisible(p)) {
                continue;
            }

            CvtDefaultMutableTreeNode cur = addNode(obj);
            // Appended after the existing children; insertNodeInto also notifies the view.
            insertNodeInto(cur, n, n.getChildCount());
            // Grandchildren are added only when addSecondLvl accepts the father's path, which by
            // default means it is expanded.
            if (addSecondLvl(p)) {
                for (CvtTreeUserObject lc : childs) {
                    insertNodeInto(addNode(lc), cur, cur.getChildCount());
                }
            }
        }
    }

    /**
     * indique si on doit afficher le second niveau (les enfants du noeud).
     * 
     * @param p chemin du noeud correspondant
     * @return boolean
     */
    protected boolean addSecondLvl(final TreePath p) {
        return _tree.isExpanded(p);
    }

    /**
     * verifie si le logical est enfant de la racine.
     * 
     * @param lcu logicals.
     * @return boolean
     */
    protected boolean wasRootChild(final CvtTreeUserObject lcu) {
        // Only the first node is checked; a listed object always has at least one, since
        // removeNode drops empty lists.
        List<CvtDefaultMutableTreeNode> propNodes = _logToNode.get(lcu);
        if (propNodes == null) {
            return false;
        }
        CvtDefaultMutableTreeNode prop = propNodes.get(0);
        return prop.getParent() == getRoot();
    }

    protected void removeUserObject(final CvtTreeUserObject lcu) {
        List<CvtDefaultMutableTreeNode> propNodes = _logToNode.get(lcu);
        if (propNodes == null) {
            return;
        }
        // Copied because removeArbo calls removeNode, which changes this list during the loop.
        for (CvtDefaultMutableTreeNode n : new ArrayList<CvtDefaultMutableTreeNode>(
                propNodes)) {
            removeArbo(n, true);
        }
    }

    //--------------------------------------------------
    //				Les reactions aux evenements logique
    //--------------------------------------------------

    public void willBeRemoved(LogEvent... evs) {
    }

    /**
     * These listener callbacks do nothing at this level.
     */
    public void willBeModified(LogEvent... events) {
    }

    public void structureChange(int type) {
    }

    public void willBeAdded(LogEvent... evs) {
    }

}
