package Cvt.Box;

import Cvt.Appl;
import Cvt.Arbo.CvtDefaultMutableTreeNode;
import Cvt.Arbo.CvtTree;
import Cvt.Arbo.CvtTreeModelLazy;
import Cvt.Arbo.LogicalHierarchyLazyTree;
import Cvt.Arbo.LogicalHierarchyLazyTreeNode;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.tree.DefaultTreeModel;

/**
 * Affichage de la hiérarchie d'un logique sous forme d'arbre.
 *
 */
public class BoxLogicalsHierarchy extends BoxDialogEX {

	public Logical _logRoot;

	protected CvtTree _tree;
	protected DefaultTreeModel _treeModel;

	   /** Constructeur de la boite
	    *
	    * @param owner    propriétaire de la boite
	    * @return         le dialog
	    */
	    public static BoxLogicalsHierarchy create(Window owner) {
		    // Same owner dispatch as the other boxes. Any other Window, or null, falls back to
		    // Appl.getAppl().
		    if (owner instanceof JFrame)
			      return new BoxLogicalsHierarchy((JFrame) owner);
		    if (owner instanceof JDialog)
			      return new BoxLogicalsHierarchy((JDialog) owner);
		    return new BoxLogicalsHierarchy(Appl.getAppl());

	    }


   /**
  * The Jframe constructor
  */
	  public BoxLogicalsHierarchy(JFrame owner) {
		        super(owner);

	  }

	  /** Jdialog constructor
	   *
	   * @param owner
	   */
	  public BoxLogicalsHierarchy(JDialog owner) {
		        super(owner);

	  }

	  /** Window constructor
	   *
	   * @param owner
	   */
	  public BoxLogicalsHierarchy(Window owner) {
		        super(owner);

	  }

    /**
     * Process de creation de la deuxiéme partie : la boite de dialogue:<br>
     */
	@Override
  protected void doCreate() {
		setTitle(ResCvt.getString("DLG_OPEN_TYPE_HIERARCHY"));
	     _treeModel = new CvtTreeModelLazy();

	    // The cast holds because _treeModel was assigned a CvtTreeModelLazy just above.
	    _tree    = new LogicalHierarchyLazyTree((CvtTreeModelLazy)_treeModel);

		classicInit(new JScrollPane(_tree));
	}

    /**
     * Aucune valeur à récupérer de l'interface graphique
     *
     */
    @Override
    protected void copyFromCtrl() throws DialogException {

    }

	/** Apres la creation, construire l'arbre à partir du logique racine
	 *
	 */
	@Override
  protected void copyToCtrl() {
		// The root is rebuilt from _logRoot each time the controls are filled, so _logRoot must be
		// set before the box is shown. reload() makes the tree redraw from the new root.
		_treeModel.setRoot(new CvtDefaultMutableTreeNode(new LogicalHierarchyLazyTreeNode(_logRoot)));
		_treeModel.reload();
	}
}
