package Cvt.Courbe;

import Computation.Bank.BankNode;
import Computation.Bank.BankTree;
import Computation.Bank.BankTreeModel;
import Computation.Bank.ResultBank;
import Computation.Case.CAResultNodeTree;
import Computation.Case.CaseAnalysis;
import Computation.ResultProvider;

import Cvt.Arbo.CvtTreeNode;
import Cvt.Box.DialogException;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtJPanel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * La BoxEdit pour une courbe qui utilise un CA et son CAResult au bankTree en paramètres.
 */
public abstract class BoxEditCourbeWithCA extends BoxEditCourbe
{
   protected CvtJPanel _bankTreePanel;
   private BankTree _bankTree;
   private JTree _caTree;

   protected Document _doc;


   public BoxEditCourbeWithCA(JDialog parentDialog, Document doc)
   {
      super(parentDialog);
      _doc = doc;
   }

   @Override
   protected void onClosing()
   {
      super.onClosing();
   }


   // Fournisseur des résultats du CA sélectionné
   protected ResultProvider _currentProvider;

   @Override
   protected void doCreate()
   {
      // *************************************************************************
      CvtJPanel pan = new CvtJPanel(new GridBagLayout());

      int f = 0;

      // Guarantees at least the default case analysis, because getSelectedCA() is dereferenced
      // below to create the result provider.
      if (_cases == null)
         _cases = new ArrayList<CaseAnalysis>();
      if (_cases.size() == 0)
         _cases.add(_doc.getResultBank().getDefaultCaseAnalysis());

      // Légende
      JLabel lab = new JLabel(ResCvt.getString("DLG_COURBE_DATA_LEGENDE"));
      pan.add(lab, new GBC(0, f).setAnchor(GBC.WEST).setInsets(10, 10, 5, 10).setWeight(0, 0));
      _legend = new CvtJTextField(20);
      pan.add(_legend, new GBC(1, f++).setAnchor(GBC.EAST).setInsets(10, 10, 5, 10).setFill(GBC.HORIZONTAL).setWeight(100, 0));

      // ************************************************************************
      // ARBO DES CA
      // On va permettre de sélectionner 1,N CA dans la bank des CA.
      BankTreeModel model = new BankTreeModel(_doc.getResultBank());
      _bankTree = new BankTree(model, _doc.getAppl());
      model.setTree(_bankTree);
      _bankTree.setAllowModifications(false);
      // setMultiCaseAllowed must be called before doCreate; the selection mode is fixed here and
      // not updated later.
      if (_multiCaseAllowed)
         _bankTree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
      else
         _bankTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

      _bankTree.addTreeSelectionListener(new TreeSelectionListener()
      { //Réagit sur le CAsel
         public void valueChanged(TreeSelectionEvent e)
         {
            // Deselection events are ignored, so removing a node from the selection leaves the
            // previous cases in place.
            if (e.isAddedPath() && _bankTree.getSelectionCount() > 0)
            {
               // Set case
               if (_multiCaseAllowed)
               {
                  // On va ajouter tous les cases à la liste, en enlevant ceux qui ne sont pas des cases.
                  List<CvtTreeNode> itemsSel = _bankTree.getSelectedNodes();
                  List<CaseAnalysis> cas = new ArrayList<CaseAnalysis>();
                  for (CvtTreeNode node : itemsSel)
                  {
                     BankNode bn = (BankNode) node;
                     // Only nodes of object type 3 are cast to CaseAnalysis; any other selected
                     // node is dropped.
                     if (bn.getObjectType() == BankNode.TYPE_CASE_ANALYSIS)
                        cas.add((CaseAnalysis) bn);
                  }
                  // The list can end up empty here, in which case changeCA returns without
                  // touching the result tree.
                  _cases = cas;
               }
               else
               {
                  // In single mode, a non-case node leaves _cases unchanged, yet changeCA still
                  // rebuilds the result tree from it.
                  BankNode node = (BankNode) _bankTree.getSelectedNodes().get(0);
                  if (node.getObjectType() == BankNode.TYPE_CASE_ANALYSIS)
                     setCAPath((CaseAnalysis) node);
               }
               changeCA();
            }
         }
      });

      _bankTreePanel = new CvtJPanel(new GridBagLayout());
      _bankTreePanel.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_COURBE_CA_SELECT_CA")));
      JScrollPane sp = new JScrollPane(_bankTree);
      sp.setPreferredSize(new Dimension(150, 80));
      _bankTreePanel.add(sp, new GBC(0, 0).setFill(GBC.BOTH));
      pan.add(_bankTreePanel, new GBC(0, f++, 2, 1).setFill(GBC.BOTH).setInsets(5, 10, 0, 10).setWeight(100, 100));

      // ***************************************************************************************************
      //  CA Result
      _currentProvider = getSelectedCA().createResultProvider();
      _caTree = new JTree();
      _caTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      _caTree.setModel(new DefaultTreeModel(_currentProvider.getRoot()));
      _caTree.addTreeSelectionListener(new TreeSelectionListener()
      { //Réagit sur le CAsel
         public void valueChanged(TreeSelectionEvent e)
         {
            if (e.isAddedPath() && _caTree.getSelectionCount() > 0)
            {
               // A branch clears the memorized path; only a leaf is kept as the result path.
               if (((TreeNode) _caTree.getSelectionPath().getLastPathComponent()).getChildCount() > 0)
                  _memorizedPath = null;
               else
                  _memorizedPath = convertPath(_caTree.getSelectionPath());

               // RAF quelque chose dans chaque panel
               refreshAxePanel();
               refreshGenerics();
            }
         }
      });

      CvtJPanel pan2 = new CvtJPanel(new GridBagLayout());
      pan2.setBorder(BorderFactory.createTitledBorder(ResCvt.getString("DLG_COURBE_CA_SELECT_CARESULT")));
      JScrollPane sp2 = new JScrollPane(_caTree);
      sp2.setPreferredSize(new Dimension(150, 120));
      pan2.add(sp2, new GBC(0, 0).setFill(GBC.BOTH));
      pan.add(pan2, new GBC(0, f++, 2, 1).setFill(GBC.BOTH).setInsets(5, 10, 5, 10).setWeight(100, 200));

      // **************************************************************************************************
      //  Différents paramètres, ces derniers étant à appliquer à chaque CAPointer qui va correspondre au CA Result
      //  sélectionné dans le précedent arbre
      f++;
      pan.add(createAxesPanel(), new GBC(0, f++, 2, 1).setFill(GBC.HORIZONTAL).setWeight(100, 0).setInsets(0, 5, 0, 5));
      pan.add(getBottom(), new GBC(0, f++, 2, 1).setAnchor(GBC.CENTER).setWeight(100, 0).setFill(GBC.HORIZONTAL).setInsets(5, 10, 5, 10));

      classicInit(pan);
   }

   /**
    * Défini le composant qui va permettre la sélection des axes.
    * Doit être implémenté dans le panel dérivé.
    */
   protected abstract JPanel createAxesPanel();

   /**
    * La liste des CaseAnalysis sélectionnée. S'il y en a plusieurs, c'est qu'on autorise le multiselect
    */
   private List<CaseAnalysis> _cases = null;

   public void setCases(List<CaseAnalysis> cases)
   {
      _cases = cases;
   }

   public void setCAPath(CaseAnalysis ca)
   {
      if (_cases == null)
         _cases = new ArrayList<CaseAnalysis>();
      else
         _cases.clear();
      _cases.add(ca);
   }

   // true si on autorise la sélection de plusieurs CaseAnalysis
   private boolean _multiCaseAllowed = false;

   public void setMultiCaseAllowed(boolean b)
   {
      _multiCaseAllowed = b;
   }

   // Path du CAResult sélectionné : valeurs des noeuds de l'arbre, racine exclue
   Object[] _memorizedPath = null;

   public void setResultPath(Object[] path)
   {
      _memorizedPath = path;
   }

   public Object[] getResultPath()
   {
      return _memorizedPath;
   }

   public CaseAnalysis getSelectedCA()
   {
      // The first case drives the result tree, even when several are selected.
      return (_cases == null || _cases.size() == 0) ? null : _cases.get(0);
   }

   public List<CaseAnalysis> getSelectedCAs()
   {
      return _cases;
   }

   /**
    * Rebuilds the result tree for the first selected case, then reselects the same result by its
    * path values, or the first leaf if none is memorized.
    */
   private void changeCA()
   {
      if (getSelectedCA() == null) return;

      _currentProvider = getSelectedCA().createResultProvider();
      _caTree.setModel(new DefaultTreeModel(_currentProvider.getRoot()));

      // Recherche du même objet que _memorizedPath (sinon la première feuille) et position dessus.
      TreePath newPath = null;
      if (_memorizedPath != null)
         newPath = convertPath(_memorizedPath);
      if (newPath == null)
      {
         // chercher la premiere feuille
         TreeNode node = (TreeNode) _caTree.getModel().getRoot();
         // Follows first children down to a leaf; a root with no children ends up selecting the
         // root itself.
         while (true)
         {
            if (node.getChildCount() == 0) break;
            node = node.getChildAt(0);
         }
         // Sélection de l'objet
         newPath = getPath(node);
      }
      _caTree.setSelectionPath(newPath);
      _caTree.expandPath(newPath);
      _caTree.scrollPathToVisible(newPath);

      refreshAxePanel();
      refreshGenerics();
   }


   //
   // Concernant les transferts
   //

   @Override
   protected void copyFromCtrl() throws DialogException
   {
      super.copyFromCtrl();

      // Single mode needs exactly one bank node, multi mode at least one; every selected node must
      // then be a leaf.
      if (!_multiCaseAllowed && _bankTree.getSelectionCount() != 1 || _multiCaseAllowed && _bankTree.getSelectionCount() == 0)
         throw new DialogException(ResCvt.getString("DLG_MSG_COURBE_CA_CARESULT_ONE"), _bankTree);
      if (!_multiCaseAllowed)
      {
         if (((TreeNode) _bankTree.getSelectionPath().getLastPathComponent()).getChildCount() > 0)
            throw new DialogException(ResCvt.getString("DLG_MSG_COURBE_CA_CARESULT_ONE"), _bankTree); //pas une feuille
      }
      else
      {
         // Faut tous les vérifier 1 par 1.
         TreePath[] sel = _bankTree.getSelectionPaths();
         for (int i = 0; i < sel.length; i++)
         {
            if (((TreeNode) sel[i].getLastPathComponent()).getChildCount() > 0)
               throw new DialogException(ResCvt.getString("DLG_MSG_COURBE_CA_CARESULT_ONE"), _bankTree);
         }
      }
      if (_caTree.getSelectionCount() != 1)
         throw new DialogException(ResCvt.getString("DLG_MSG_COURBE_CA_CARESULT_ONE"), _caTree);
      if (((TreeNode) _caTree.getSelectionPath().getLastPathComponent()).getChildCount() > 0)
         throw new DialogException(ResCvt.getString("DLG_MSG_COURBE_CA_CARESULT_ONE"), _caTree); //pas une feuille

      // Transfert sur l'objet
      _memorizedPath = convertPath(_caTree.getSelectionPath());
   }

   @Override
   protected void copyToCtrl()
   {
      super.copyToCtrl();
      // With no cases, the bank root is selected.
      if (_cases == null)
         _bankTree.setSelectionPath(new TreePath(_doc.getResultBank()));
      else
      {
         TreePath[] paths = new TreePath[_cases.size()];
         for (int i = 0; i < _cases.size(); i++)
         {
            CaseAnalysis c = _cases.get(i);
            paths[i] = new TreePath(ResultBank.getCAPath(c));
         }
         _bankTree.setSelectionPaths(paths);
      }
      // Only the first selected path is scrolled into view.
      _bankTree.scrollPathToVisible(_bankTree.getSelectionPath());
   }


   /**
    * Methode pour mettre à jour le panel concernant les axes. (appelée à chaque nouvelle sélection dans l'arbre)
    */
   protected abstract void refreshAxePanel();

   /**
    * Methode pour mettre à jour l'ArrayList des paramètres génériques, en fonction
    * de la sélection de la div CA/result.
    */
   protected abstract void refreshGenerics();




   //
   // Conversion d'un path de la view "couches" vers le path de l'objet, et inversement
   //
   private TreePath convertPath(Object[] o)
   {
      // Walks down from the root, matching each value against the children's path values. A value
      // with no match, or a walk that ends on a node with children, yields null.
      CAResultNodeTree root = (CAResultNodeTree) _caTree.getModel().getRoot();
      List<CAResultNodeTree> list = new ArrayList<CAResultNodeTree>();
      list.add(root);

      // Déroulement de l'arbre en suivant le path décrit par l'object
      CAResultNodeTree node = root;
      for (int i = 0; i < o.length; i++)
      {
         Object obj = o[i];
         // recherche de l'enfant qui correspond
         for (int j = 0; j < node.getChildCount(); j++)
         {
            CAResultNodeTree node2 = (CAResultNodeTree) node.getChildAt(j);
            if (node2.getPathValue().equals(obj))
            {
               list.add(node2);
               node = node2;
               break;
            }
         }
         if (list.size() != i + 2) return null;
      }
      if (node.getChildCount() > 0) return null;
      return new TreePath(list.toArray());
   }

   private Object[] convertPath(TreePath path)
   {
      ArrayList<Object> obj = new ArrayList<Object>();
      // Starts at 1 to drop the root: root > a > b gives [value of a, value of b].
      for (int i = 1; i < path.getPathCount(); i++)
         obj.add(((CAResultNodeTree) path.getPathComponent(i)).getPathValue());
      return obj.toArray();
   }

   // Retourne le path correspond au noeud TreeNode
   private TreePath getPath(TreeNode node)
   {
      List<TreeNode> list = new ArrayList<TreeNode>();
      list.add(node);
      TreeNode parent = node.getParent();
      while (parent != null)
      {
         // Inserting at the front keeps the root first and the node last.
         list.add(0, parent);
         parent = parent.getParent();
      }
      return new TreePath(list.toArray());
   }

}
