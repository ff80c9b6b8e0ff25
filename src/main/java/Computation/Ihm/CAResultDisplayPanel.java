package Computation.Ihm;

import Cvt.Tables.CvtJXTablePanelResult;
import Cvt.Util.CvtJPanel;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Swing.CvtJXList;
import Cvt.Util.Swing.ICvtTabbedablePanel;
import Cvt.Util.Swing.ProxyRowFilter;
import Cvt.Util.Swing.WithToolTip;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.RowFilter;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 *  Panel d'affichage des r?sultats
 */
public class CAResultDisplayPanel extends CvtJPanel implements ICvtTabbedablePanel {
 //---------------------------------------------------------------------------------------
    //  Bloc de donn?es
    //---------------------------------------------------------------------------------------
    // les donn?es

    private TableModel _fullModel;

    // primary ensemble
    // controles
    private final JComboBox _primarySelector;
    private final CvtJXList _primaryList;
    private final JTextField _primarySearchJTF;

    // secondary ensemble : utilise les memes controles que la primary list
    private final JComboBox _secondarySelector;

    //les tableaux
    private final List<JPanel> _pseudoPanels = new ArrayList<JPanel>();
    /**
     * Single table panel shared by every tab and moved into whichever tab is selected. It stays
     * null until setTableModel runs, and until then tab updates do nothing.
     */
    private CvtJXTablePanelResult _uniqTablePanel;
    
    //Ihm
    private final JTabbedPane _tabs = new JTabbedPane(JTabbedPane.TOP, JTabbedPane.SCROLL_TAB_LAYOUT);

    /**
     * titre associe au composant
     */
    protected String _keyTitle;

    /**
     *  Icon associee a l'onglet
     */
    protected Icon _icon;


    /**
     *  Constructeur
     */
    public CAResultDisplayPanel(TableModel model){
      super(new GridBagLayout());
      _fullModel = model;

      // primary ensemble
      _primarySelector = new JComboBox(new ColumnComboBoxModel(_fullModel));
      _primaryList = new CvtJXList("?");
      _primaryList.setPreferredScrollableViewportSize(new Dimension(150, 300));
      _primarySearchJTF = new CvtJTextField(20);

      // secondary ensemble : utilise les memes controles que la primary list
    	_secondarySelector = new JComboBox(new ColumnComboBoxModel(_fullModel));

      //creeation de la premiere vue
      createTabs();
      // Listeners are attached only here, after the first tabs were built, so building those tabs
      // fired no handler.
      createLayout();
    }

      /**
     * mise ? jour du model
     */
    public void setTableModel(TableModel model) {
    // A null model is replaced by an empty one so the combo models and the table panel never
    // receive null.
    if (model == null) {
      model = new DefaultTableModel();
    }

      //recup?ration des index (0 d?signe rien)
      int index1 = _primarySelector.getSelectedIndex();
    	// Both indices are read before the combo models are swapped, since a new model loses the
    	// selection; -1 means none and 0 is the empty entry.
    	int index2 = _secondarySelector.getSelectedIndex();

      // retrait des donn?es de la liste
      _primaryList.setListData(new ArrayList());

      // The list was emptied first, so it holds no values from the previous model.
      _fullModel = model;

      // maj du model des ComboBox
      _primarySelector.setModel(new ColumnComboBoxModel(_fullModel));
    	_secondarySelector.setModel(new ColumnComboBoxModel(_fullModel));

      // maj du contenu du panel
      if(_uniqTablePanel == null){
        // The shared table panel is created with the first model only; later calls reuse it.
        _uniqTablePanel = new CvtJXTablePanelResult(model);
      }
      //maj
      _uniqTablePanel.setModel(model);
      createTabs();

      //reselection de l'index
      if (index1 >= 0 && index1 < _primarySelector.getItemCount()) {
        // An index is restored only if the new model still has that many entries; otherwise the
        // selection is left as the new model set it.
        _primarySelector.setSelectedIndex(index1);
      }
    	if (index2 >= 0 && index2 < _secondarySelector.getItemCount()) {
      	_secondarySelector.setSelectedIndex(index2);
    	}
    }

    /**
     * The table panel exists only after setTableModel, so before that only the list gets the
     * formatter.
     */
    public void setDigitsFormater(DigitsFormater digF) {
      if (_uniqTablePanel != null) {
        _uniqTablePanel.setDigitsFormater(digF);
      }
      _primaryList.setDigitsFormater(digF);
    }

    /**
     * Selection de la colonne de flitre primaire.
     */
    public void setPrimaryColumn(int col) {
      // Combo entry 0 is the empty "no column" entry, so model column col is entry col + 1; col =
      // -1 clears the primary filter.
      _primarySelector.setSelectedIndex(col + 1);
    }

    /**
     * Selection de la colonne de flitre secondaire
     */
    public void setSecondaryColumn(int col) {
    	// Same offset as the primary selector: col = -1 selects the empty entry and gives a single
    	// unfiltered tab.
    	_secondarySelector.setSelectedIndex(col + 1);
    }

    /**
     *  Creation du layout
     */
    private void createLayout(){

      // Choosing a primary column refills the list with that column's distinct values, sorted.
      _primarySelector.addActionListener(new ActionListener() {
        public void actionPerformed(final ActionEvent ae) {
          //recupere la colonne
          int iCol = _primarySelector.getSelectedIndex() - 1;
          if (iCol < 0) {
            _primaryList.setListData(new ArrayList());
          }
          else {
            // ajout des valeurs colones
            TreeSet valueSet = new TreeSet();
            // Cell values must be non-null and mutually comparable, as TreeSet requires; equal
            // values appear once.
            for (int i = 0; i < _fullModel.getRowCount(); i++) {
              valueSet.add(_fullModel.getValueAt(i, iCol));
            }

               // affectation du titre et des valeurs
            _primaryList.setTitle(_fullModel.getColumnName(iCol));
            _primaryList.setListData(new ArrayList(valueSet));
          }

          // select le premier element si present
          if (_primaryList.getRowCount() > 0) {
            // Selecting the first row fires the list selection listener, which refilters the
            // visible tab.
            _primaryList.setRowSelectionInterval(0, 0);
          }
        }
      });

      // A new secondary column changes the number of tabs, so all tabs are rebuilt, not just
      // reconfigured.
      _secondarySelector.addActionListener(new ActionListener(){
      	public void actionPerformed(final ActionEvent ae){
      		setCursor(Cursor.WAIT_CURSOR);
      		createTabs();
      		setCursor(Cursor.DEFAULT_CURSOR);
      	}
      });


      // listener de la primary list
      _primaryList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(final ListSelectionEvent lse) {
          // Selections still in progress are skipped so the table is refiltered once per completed
          // selection.
          if (lse.getValueIsAdjusting()) {
            return;
          }
          _primaryList.setCursor(Cursor.WAIT_CURSOR);
      		setCursor(Cursor.WAIT_CURSOR);
          updateVisibleTab();
      		setCursor(Cursor.DEFAULT_CURSOR);
          _primaryList.setCursor(Cursor.DEFAULT_CURSOR);
        }
      });

      // filtrage liste primaire
      _primarySearchJTF.getDocument().addDocumentListener(new DocumentListener() {
        // Every kind of edit refilters with the whole current text.
        public void changedUpdate(final DocumentEvent de) {
          setPrimaryListFilter(_primarySearchJTF.getText());
        }
        public void insertUpdate(final DocumentEvent de) {
          setPrimaryListFilter(_primarySearchJTF.getText());
        }
        public void removeUpdate(final DocumentEvent de) {
          setPrimaryListFilter(_primarySearchJTF.getText());
        }
      });

      // listener des onglets
      _tabs.addChangeListener(new ChangeListener(){
        public void stateChanged(ChangeEvent e){
          // removeAll leaves no selected tab (-1), and there is nothing to show then.
          if(_tabs.getSelectedIndex() < 0) return ;
          setCursor(Cursor.WAIT_CURSOR);
          //pas d'appel ? createTabs
          updateVisibleTab();
          setCursor(Cursor.DEFAULT_CURSOR);
        }
      });

      // ajout des primary components
      JPanel filter1Panel = new JPanel(new GridBagLayout());
       filter1Panel.add(_primarySelector, new GBC(0, 0).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(3));
      filter1Panel.add(_primarySearchJTF, new GBC(0, 1).setFill(GridBagConstraints.HORIZONTAL).setWeight(100, 0).setInsets(0, 3, 0, 3));
      filter1Panel.add(new JScrollPane(_primaryList, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                                     ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER),
                      new GBC(0, 2).setFill(GridBagConstraints.BOTH).setInsets(0,3,0,3));

      //Construction de la partie droite
      JPanel resultPanel = new JPanel(new GridBagLayout());
      resultPanel.add(_secondarySelector, new GBC(0, 0).setAnchor(GridBagConstraints.EAST).setFill(GridBagConstraints.NONE).setWeight(0, 0).setInsets(3));
      resultPanel.add(_tabs, new GBC(0, 1).setFill(GridBagConstraints.BOTH));

      //assemblage
      CvtSplitPane splitPane = new CvtSplitPane(
        CvtSplitPane.HORIZONTAL_SPLIT, filter1Panel, resultPanel);
      splitPane.setDividerLocation(0.25);

      add(splitPane, new GBC(0, 0).setFill(GridBagConstraints.BOTH).setInsets(10));
    }

     /**
     * Calcul du nombre d'onglets en fonction de la seconde liste
     * et creation des onglets
     */
    private void createTabs(){

       //On supprimes tous les onglets
      _tabs.removeAll();

   	//recuperation de la colonne de la deusieme liste
   	if(_secondarySelector.getSelectedIndex() == 0 || _secondarySelector.getSelectedIndex() == -1){
   		//aucune colone de secondaire
   		ensureCapacity(1);
   		// Without a secondary column there is one untitled tab with no secondary filter.
   		_tabs.addTab("", _pseudoPanels.get(0));
   	}
   	else{
   		  //recuperation de l'index de la colonne
   		int iCol = _secondarySelector.getSelectedIndex() - 1;
  	      // One tab per distinct value, in TreeSet order; cell values must be non-null and
  	      // comparable.
  	      TreeSet valueSet = new TreeSet();
  	      for (int i = 0; i < _fullModel.getRowCount(); i++) {
  	        valueSet.add(_fullModel.getValueAt(i, iCol));
  	      }

      // Creation d'une panel par valeur de la colone
      int        iTemp = 0;
      // Panels are reused across rebuilds, so the list only grows to the largest tab count seen.
      ensureCapacity(valueSet.size());
      for (Object obj : valueSet) {
        // The title is the value's toString, and configureTab matches the column against that
        // title as text.
        _tabs.addTab(obj.toString(), _pseudoPanels.get(iTemp));
        if (obj instanceof WithToolTip) {
          // iTemp is the tab just added, so title and tooltip stay aligned.
          _tabs.setToolTipTextAt(iTemp, ((WithToolTip)obj).getToolTip());
        }
        else {
          _tabs.setToolTipTextAt(iTemp, obj.toString());
        }
        ++iTemp;
      }
   	}

      // maj des onglets
      updateVisibleTab();
    }


    public void updateVisibleTab(){
      final int _iRow = _tabs.getSelectedIndex();
      if(_iRow < 0) return;

      if(_uniqTablePanel == null){
        return;
      }

      // retrait ancien table
      Container cont = _uniqTablePanel.getParent();
      // The shared panel is detached from the previous tab first, since a component has only one
      // parent.
      if (cont != null) {
        cont.remove(_uniqTablePanel);
      }
      // Columns hidden for the previous tab are restored before configureTab hides this tab's
      // columns, so hidden columns do not pile up.
      _uniqTablePanel.showAllColumns();

    	String s = _tabs.getTitleAt(_iRow);
      // The tab title is the secondary value to filter on.
      configureTab(_uniqTablePanel, s);

        //ajout du tab
      _pseudoPanels.get(_iRow).removeAll();
      // The panel is emptied first so the table is the only component in the selected tab.
      _pseudoPanels.get(_iRow).add(_uniqTablePanel, new GBC(0, 0).setFill(GridBagConstraints.BOTH).setAnchor(GridBagConstraints.WEST));
      _uniqTablePanel.repaint();
    }


    /**
     *  Configure une tab de la fenetre en fonction de la selection courante
     */
    private void configureTab(CvtJXTablePanelResult tablePanel, String tabStr){

      // Each filter stays null when its selector restricts nothing.
      ProxyRowFilter    firstRowProxy = null;
      ProxyRowFilter    seconRowProxy = null;

      // recuperation des valeurs des selections

    	//recuperation de l'index de la secondary list
    	int index_2 = _secondarySelector.getSelectedIndex() - 1;

    	// si selection et tab non vides
    	if (index_2 >= 0 && tabStr != null) {

    		// creation du proxy
        seconRowProxy = new ProxyRowFilter<>(RowFilter.regexFilter(createRegExp(tabStr),
    																						index_2), index_2);
    	}

    	//recuperation de l'index de la primary list
      int index_1 = _primarySelector.getSelectedIndex() - 1;

      int[] selRows = _primaryList.getSelectedRows();

      // A primary filter applies only when a primary column is chosen and at least one value is
      // selected.
      if (index_1 >= 0) {
        if (selRows.length == 0) {
          // aucune selection
          // Aucun filtre
          firstRowProxy = null;
        }
        else if (selRows.length == 1) {
          // une seul selection

          // recuperation de l'expression
          final String s1 = createRegExp(_primaryList.getValueAt(selRows[0], 0).toString());

          // creation du RowFilter
          firstRowProxy
            = new ProxyRowFilter<>(RowFilter.regexFilter(s1, index_1), index_1);
        }
        else {
          // dans le cas o? plusieurs selections

          //creeation de la liste
          ArrayList<ProxyRowFilter> list = new ArrayList<ProxyRowFilter>();

          // Each selected value gets an exact-match filter, and a row is kept if it matches any of
          // them.
          for (int i = 0; i < selRows.length; i++) {

            // recuperation de l'expression
          	final String                str = createRegExp(_primaryList.getValueAt(selRows[i], 0).toString());

          	// ajout du filtre a la liste
            list.add(new ProxyRowFilter(RowFilter.regexFilter(str, index_1), index_1));
          }

          // With several values the primary column still varies, so index_1 is cleared below. That
          // column stays visible and is left out of the description.
          firstRowProxy = ProxyRowFilter.or(list);
          index_1 = -1;		// obligatoire pour n'enlever qu'une colone
        }
      }

      // Combinaison des 2
      if ((firstRowProxy == null) && (seconRowProxy == null)) {
        // With no filter at all, every row of the model shows.
        tablePanel.setRowFilterDev(null);
      } else if (firstRowProxy == null) {
      	tablePanel.setRowFilterDev(seconRowProxy);
      } else if (seconRowProxy == null) {
        tablePanel.setRowFilterDev(firstRowProxy);
      }
      else {
         //creation d'une liste
        ArrayList<ProxyRowFilter> list = new ArrayList<ProxyRowFilter>();
        list.add(firstRowProxy);
        list.add(seconRowProxy);

        // Both must hold: the row has the tab's secondary value and one of the selected primary
        // values.
        tablePanel.setRowFilterDev(ProxyRowFilter.and(list));
      }

      //Suppression des colones "filtrees"
      if (index_1 >= 0 || index_2 >= 0) {
        if (index_1 < 0 && index_2 >= 0) {
        	tablePanel.hideColum(index_2);
        } else if (index_1 >= 0 && index_2 < 0) {
          tablePanel.hideColum(index_1);
        } else if (index_1 == index_2) {
          // When both selectors use the same column, it is hidden once.
          tablePanel.hideColum(index_1);
        }
        else {
          tablePanel.hideColum(index_1);
          // Hiding index_1 first shifts every later column left by one, so a secondary column to
          // its right is hidden at index_2 - 1. Example: index_1 = 1 and index_2 = 3 hide columns
          // 1 then 2.
          tablePanel.hideColum(index_1 < index_2? index_2 - 1 : index_2);
        }
      }

      // description
      final StringBuffer buf = new StringBuffer();

      //recuperation de la colonne de secondaire
      if(index_2 >= 0){
      	// Reads "secondaryColumn = tabValue , primaryColumn = value "; each part appears only when
      	// its index is still set.
      	buf.append(_fullModel.getColumnName(index_2));
      	buf.append(" = ");
      	buf.append(tabStr);
      }
      // recuperation de la colonne de primaire
      if (index_1 >= 0) {
      	//On separe les colonnes par une virgule si une premiere colone a ete selectione
      	if(index_2 >= 0){
      		buf.append(" , ");
      	}
        buf.append(_fullModel.getColumnName(index_1));
        buf.append(" = ");
        buf.append(_primaryList.getSelectedValue());
        buf.append(" ");
      }

      tablePanel.setDescription(buf.toString());
    }

    // construit une reg exp qui matchera la chaine donnee parametre
    private String createRegExp(final String s){

      // on echappe tous les caractere speciaux
      final StringBuffer buf = new StringBuffer(s.length() * 2);

      // on commence la chaine
      buf.append("^");

      // These characters are escaped so the value matches literally, and the ^ and $ anchors make
      // it match the whole cell. Example: "1.5" becomes "^1\.5$".
      final String chars = ".*?()[]{}\\^$|+&";

      for (int i = 0; i < s.length(); i++) {
        final char c1 = s.charAt(i);

        // si caractere special, escape
        if (chars.indexOf(c1) != -1) {
          buf.append('\\');
        }

        buf.append(c1);
      }

      // fin de la chaine
      buf.append("$");

      return buf.toString();

    }

    /**
     * filtre regexp sur la liste primaire de filtre/selection
     */
    private void setPrimaryListFilter(final String filterCr) {
      if ((filterCr != null) && (filterCr.trim().length() != 0)) {
        // Prefix match on list column 0, with the typed text used as a regular expression as is,
        // without escaping. Blank or whitespace-only text removes the filter.
        _primaryList.setUserRowFilter("^" + filterCr, 0);
      }
      else {
        _primaryList.setUserRowFilter(null);
      }
      // selection de l'?l?ment en t?te
      if (_primaryList.getRowCount() > 0) {
        // Reselecting the first visible row fires the list selection listener, so the table
        // follows the filtered list.
        _primaryList.setSelectedIndex(0);
      }
    }

    /**
     * Verifie que la liste _pseudoPanels contient au moins size panels
     */
    private void ensureCapacity(int size){
    	// The list only grows; existing panels are kept for later tab rebuilds.
    	for(int i = _pseudoPanels.size(); i < size; i++){
    		_pseudoPanels.add(new CvtJPanel(new GridBagLayout()));
    	}
    }

    /**
     * @return vrai si le modele contient des lignes
     */
    public boolean containsData() {
      // False when no model was given or it has no rows.
      if (_fullModel == null) {
        return false;
      }
      return _fullModel.getRowCount() > 0;
    }



    //*******************************************************************************
    //                   Class interne
    //*******************************************************************************

    /**
     *  Modele d'une ComboBox qui correspond aux noms des colonnes d'un TableModel
     */
    class ColumnComboBoxModel extends DefaultComboBoxModel {
        TableModel  _model;

        public ColumnComboBoxModel(TableModel model) {
            super();
            _model = model;
            // Entry 0 is the empty "no column" choice, so entry i + 1 names model column i.
            addElement("");

            for (int i = 0, nb = _model.getColumnCount(); i < nb; ++i) {
                addElement(_model.getColumnName(i));
            }
        }
    }

     //*********************************************************************************
     //                   Methode de l'interface
    //************************************************************************************

     /**
     * @return le titre associe au composant
     */
    public String getKeyTitle() {
        return _keyTitle;
    }

    /** positionne le titre associe au composant */
    public void setKeyTitle(String keyTitle) {
        _keyTitle = keyTitle;
    }

    /**
     *  @return l'icon associee au composant
     */
    public Icon getIcon() {
        return _icon;
    }

    /*****
     *  @param icon l'icone associee au composant
     */
    public void setIcon( Icon icon) {
        _icon = icon;
    }

  /**
   * Rafraichissement de l'affichage du tableau
   */
  public void refreshUI() {
    // Does nothing until setTableModel has created the table panel.
    if (_uniqTablePanel != null) {
    	_uniqTablePanel.refreshUI();
    }
  }
}
