package Cvt.Arbo;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Help.CvtHelp;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.TreeSelectionModel;

/**
 * Lets the user pick one page from the graphic tree of a document.
 */
public class PageSelectionPanel extends JPanel {

    /** data model of the display tree. */
    private GraphicalTreeModel _treeModel;

    /** display tree. */
    private CvtTree _tree;

    /** panel glogal. */
    private JPanel _rootPanel;

    /** document pere. */
    private Document _doc;

    //--------------------------------------------------
    //        Livrable public
    //--------------------------------------------------

    /**
     * constructeur utilisant le graphic principal.
     *
     * @param doc documnet
     */
    public PageSelectionPanel(final Document doc) {
        // Only stores the document; init must be called before getSelectedPage.
        super(new BorderLayout());
        _doc = doc;
    }

    /**
     * rajoute les informations sur les donnees.
     */
    public void init() {
        // The layout must come first because it creates the model used on the next line.
        createLayout();
        _treeModel.refreshDoc(_doc);
        CvtHelp.setHelpID(this, "Reseau.Tableaux");
    }

    /**
     * creation du panel com.
     */
    private void createLayout() {
        _rootPanel = new JPanel(new BorderLayout());
        JScrollPane sc = new JScrollPane(createTree());
        _rootPanel.add(sc, BorderLayout.CENTER);
        add(_rootPanel, BorderLayout.CENTER);
    }

    /**
     * creation de l'arbre utiliser pour le choix.
     *
     * @return JTree
     */
    private JTree createTree() {
        //creation du model
        _treeModel = new GraphicalTreeModel(_doc.getGraphicManager());
        // creation de l'arbre
        _tree = new CvtTree(_treeModel);
        _treeModel.setTree(_tree);
        // A null class list lets only groups and tool groups pass, so other graphic tools are
        // hidden.
        _treeModel.setFilter(new GraphFilter(null));
        _tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        return _tree;
    }

    //--------------------------------------------------
    //        Les actions
    //--------------------------------------------------

    /**
     * reccupere la page selectionne.
     *
     * @return page, null si rien.
     */
    public Page getSelectedPage() {
        List<?> l = _tree.getSelectedNodes();
        // No selection, several nodes, or a node that is not a page all give null.
        if (l.size() != 1) {
            return null;
        }
        if (l.get(0) instanceof Page) {
            return (Page) l.get(0);
        }
        return null;
    }

}
