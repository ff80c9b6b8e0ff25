package Cvt.Box;

import Cvt.Appl;
import Cvt.Graphic.GraphManager;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.Filter;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtDefaultTableModel;

import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Boite de dialogue permattant de selectionenr des logiques
 * Dans un arbre
 *
 * On definit les types de données à afficher dans setInTreeDataTypes()
 * On n'ajoute les conditions éventuelles par 2 moyen :
 * <ul>
 * <li>en ajoutant un filtre (deprecié)</li>
 * <li>ou en surcharge la methode isAllowed()</li>
 * <p/>
 * Pour initialiser votre selection
 * passer vos logiques dans setSelectedItems()
 * Apres l'appel de doModal() , getSelectedItems() vous retourne la liste des
 * Composants sélectionnés
 *
 * @see isAllowed()
 */
public class BoxSelectLogicals extends BoxDialogEX
{

  /**
   * le gestionnaire de graphiques.
   * Normalement il doit être initialisé<br>
   * Car il possede l'acces à la mediator, elle meme possedant les
   * Acces aux logicals
   */
  protected GraphManager _grphMng;

  /**
   * le panel principale, contient un arbre de logiques
   */
  protected CvtPanelSelectLogicals _treePanel;

  /**
   * la liste des composants sélectionnés<br>
   * Ils doivent être des composants logiques
   */
  protected List<Logical> _selectedItems;

  /**
   * la liste des types de données acceptées en tree selection
   */
  protected int[] _inTreedataTypes = null;

  /**
   * la liste des types de données acceptées en table selection
   * Si le tableau est null, on n'affichera pas de liste en table selection
   */
  protected int[] _inTablesdataTypes = null;

  /**
   * La liste des tables,
   * Si cette liste est non null,
   * On partage l'affichage en deux :<br>
   * En une partie arbre
   * Et une partie pour cette liste de tables
   */
  protected CvtJPanel _dataTablesPanel;
  /**
   * Maps each table data type to its table. Types whose logicals collection is null get no entry.
   */
  protected Map<Integer, JTable> _logSelectionLists;

  /**
   * Faut il autoriser la multil sélection dans l'arbre ?
   */
  public boolean _multiSelectionAllowed = true;

  /**
   * Création de la boite de dialgue
   * dans le context window courant
   * L'appel est contextuel de la fenetre appelante
   *
   * @param window
   * @return
   */
  public static BoxSelectLogicals create(Window window)
  {
    if (window instanceof JFrame)
      return new BoxSelectLogicals((JFrame) window);
    else if (window instanceof JDialog)
      return new BoxSelectLogicals((JDialog) window);
    else
      return new BoxSelectLogicals(Appl.getAppl());
  }

  /**
   * Constructeur appellé par creation dans la fonction create()
   * Ne pas créer une instance direct
   *
   * @param frame
   */
  public BoxSelectLogicals(JFrame frame)
  {
    super(frame);
  }

  /**
   * Constructeur appellé par creation dans la fonction create()
   * Ne pas créer une instance direct
   *
   * @param dialog
   */
  public BoxSelectLogicals(JDialog dialog)
  {
    super(dialog);
  }

  /**
   * Constructeur classique
   *
   * @param window
   */
  public BoxSelectLogicals(Window window)
  {
    super(window);
  }

  /**
   * On présentera le panel tree
   * Et au dessous chaque table
   */
  protected void doCreate()
  {
    // Created before refreshTable and copyFromCtrl, which both use it.
    _logSelectionLists = new HashMap<>();  

    // arbre
    assert (_grphMng != null);
    // This subclass forwards to this dialog's isAllowed, so overrides in dialog subclasses also
    // filter the tree.
    _treePanel = new CvtPanelSelectLogicals(_grphMng)
    {
      protected boolean isAllowed(Logical log)
      {
        return BoxSelectLogicals.this.isAllowed(log);
      }
    };
    _treePanel.doCreate();

    // Pas de liste de tables
    if (_inTablesdataTypes == null)
    {
      classicInit(_treePanel);

      return;
    }
    else
    {
      // Liste de tables
      _dataTablesPanel = new CvtJPanel();
      // The tables panel must be filled before it is handed to createContentPanel.
      refreshTable();

      // Overridable. BoxSelectComponents replaces the split pane with two radio-switched panels.
      JPanel contentPanel = createContentPanel(_treePanel, _dataTablesPanel);
      classicInit(contentPanel);

      return;
    }
  }

  /**
   * Va créer une instance de CvtSplitPane
   * L'initialise avec tree a gauche et table a droite
   *
   * @return
   */
  protected JPanel createContentPanel(JComponent _tree, JComponent _table)
  {
    CvtSplitPane p = new CvtSplitPane();

    p.add(_tree, "left");
    p.add(_table, "right");
    p.setDividerLocation(.5);

    return p;
  }

  /**
   * Quand on surcharge tree
   * Une liste supplémentaire de table permet de choisir un composant
   * que l'on peut préselectionner dans la table
   * pour les composants de type méca
   */
  private void refreshTable()
  {
    // Clearing both the panel and the map lets copyToCtrl call this again without stacking
    // duplicate tables.
    _dataTablesPanel.removeAll();
    _logSelectionLists.clear();

    int rowIndex = 0;

    // code qui construit la table de selection
    DataManager dt = _grphMng.getMediator().getDataManager();

    // les tableaux de systeme a afficher
    for (int i = 0; i < _inTablesdataTypes.length; i++)
    {
      int type = _inTablesdataTypes[i];

      // tableau par typesde donnée
      CvtDefaultTableModel model = new CvtDefaultTableModel();
      JTable table = new JTable(model);

      table.setPreferredScrollableViewportSize(new Dimension(200, 200));

      //  récupérer les logiques du type demandé 
      Collection col = dt.logicals(type);
      // A type with no logicals collection produces no table at all.
      if (col != null)
      {
        List ls = new ArrayList(col);
        // One unnamed column whose rows are the logicals of this type.
        model.addColumn(null, ls);

        if(_selectedItems != null)
          for (int j = 0; j < _selectedItems.size(); j++)
          {
            int i1 = ls.indexOf(_selectedItems.get(j));
            table.getSelectionModel().addSelectionInterval(i1, i1);
          }


        _logSelectionLists.put(type, table);
        JScrollPane pane = new JScrollPane(table);
        // rowIndex advances only for tables actually added, so the grid rows have no gaps.
        _dataTablesPanel.add(pane, new GBC(0, rowIndex++).setFill(GBC.BOTH));
      }
    }

    // a la fin on relayout
    _dataTablesPanel.revalidate();
  }

  /**
   * A initialiser pour pouvoir récupérer
   * les types de composants acceptés
   * et la mediator pour les graphiques
   *
   * @param grphMng
   */
  public void setGrphMng(GraphManager grphMng)
  {
    this._grphMng = grphMng;
  }

  /**
   * En multi sélection dans l'arbre on pourra
   * Sélectioner des types hétérogènes
   * Ce qui n'est pas bon forcement
   * Par exmeple on ne pourraje pas sélectionner des composants méca et certaines fonctions
   * On doit donc définir la lsite des type de données autorisés
   *
   * @param items
   */
  public void setInTreeDataTypes(int[] items)
  {
    this._inTreedataTypes = items;
  }

  public void setInTreeDataTypes(Collection<Integer> collec)
  {
    int i = 0;
    // The array is sized to the collection and filled in its iteration order.
    this._inTreedataTypes = new int[collec.size()];
    for (Integer item : collec)
      this._inTreedataTypes[i++] = item;
  }

  /**
   * On definit la liste des tables : un par type de données
   * ( normalement associé à un type de logique précis.
   *
   * @param items
   */
  public void setInTablesDataTypes(int[] items)
  {
    this._inTablesdataTypes = items;
  }

  public void setInTablesDataTypes(Collection<Integer> collec)
  {
    int i = 0;
    this._inTablesdataTypes = new int[collec.size()];
    for (Integer item : collec)
      this._inTablesdataTypes[i++] = item;
  }

  /**
   * Demande au controle
   * La liste des logiques sélectionnées dans l'arbre
   * et dans la table
   */
  protected void copyFromCtrl() throws DialogException
  {
    // The tree must copy its control state first so that getSelectedItems returns the current tree
    // selection.
    _treePanel.copyFromCtrl();

    // les logiques sélectionnées dans tree
    _selectedItems = _treePanel.getSelectedItems();

    // les logiques sélectionnés dansla table
    for(JTable table : _logSelectionLists.values())
    {
      CvtDefaultTableModel model = (CvtDefaultTableModel) table.getModel();
      int[] rows = table.getSelectedRows();
      for (int i : rows)
      {
        // View rows are converted to model rows so that a sorted table still yields the right
        // logicals.
        int row = table.convertRowIndexToModel(i);
        _selectedItems.add((Logical) model.getRowValue(row));
      }
    }

  }

  /**
   * Mise à jour controle
   */
  protected void copyToCtrl()
  {
    // On envoir à l'arbre
    _treePanel.setGrphMng(_grphMng);
    // All settings reach the tree before its copyToCtrl applies them.
    _treePanel.setMultiSelectionAllowed(_multiSelectionAllowed);
    _treePanel.setSelectedItems(_selectedItems);
    _treePanel.copyToCtrl();

    // si on a une liste de systemes
    // rafraichissement
    if(this._inTablesdataTypes != null)
      refreshTable();

  }

  /**
   * @param items
   */
  public void setSelectedItems(List<Logical> items)
  {
    this._selectedItems = items;
  }

  /**
   * On peut definir pour l'affichage
   * Uen liste d'élément selectionnés
   *
   * @return
   */
  public List<Logical> getSelectedItems()
  {
    return _selectedItems;
  }

  /**
   * Consulted only in isAllowed, and only for types already accepted by _inTreedataTypes.
   */
  private Filter _allowedFilter = null;

  /**
   * On informe l'objet de l'existence d'un filtre filter
   *
   * @param f
   * @deprecied on surchage plutot isAllowed()
   */
  public void setAllowedFilter(Filter f)
  {
    _allowedFilter = f;
  }

  /**
   * Un .match à surcharger
   * On arrive ici a la fin d'un matchFilter sur _allowedFilter
   * Si on n'a pas defini de filtre
   * _allowedFilter == null
   * On renvoir simplement true
   *
   * @param log
   * @return
   */
  protected boolean isAllowed(Logical log)
  {
    // test le comp  pour voir si on peut l'afficher
    for (int i = 0; i < _inTreedataTypes.length; i++)
      if (_inTreedataTypes[i] == log.getDataType())
        if (_allowedFilter == null)
          return true;
        else
          return _allowedFilter.matchFilter(log);
    // Types not listed in _inTreedataTypes are always refused. A listed type is accepted outright
    // when no filter is set; otherwise the filter decides. _inTreedataTypes must be set before the
    // tree asks.
    return false;
  }

  /**
   * Peu utiliser par la classe derivée :
   * Si on ne veut pas qu'il y ait de sélection multiple
   */
  public void setMultiSelectionAllowed(boolean flag)
  {
     _multiSelectionAllowed = flag;
  }
}
