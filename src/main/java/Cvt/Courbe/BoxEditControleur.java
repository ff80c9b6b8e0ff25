/*
 * A modal dialog that edits a curve controller: its title, its display options, its list of data
 * series and its chart style. The constructor builds one map of Swing actions, which the toolbar
 * buttons and the right-click popup share. doCreate then lays out the title field, the data table,
 * the style panel and the option checkboxes. Each action that changes the series calls
 * fireDataChange, which refreshes the table, saves the style panel's values and rebuilds that
 * panel; updateButtons then re-enables actions based on the selection. copyToCtrl loads the
 * controller's values into the widgets, and copyFromCtrl writes the title, options and style back.
 * A nested dialog lets the user pick a data type from the registered curve prototypes.
 */
package Cvt.Courbe;

import Computation.Bank.BankNode;
import Computation.Bank.ResultBank;
import Computation.Bank.ResultBankDir;
import Computation.Case.CaseAnalysis;

import Cvt.Action.GrifAbstractAction;
import Cvt.Box.BoxDialog;
import Cvt.Box.BoxDialogEX;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdCourbeComputor;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Util.ArrayListModel;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractListModel;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** Boite de dialogue pour editer un controleur de courbes :
 *
 *	Edition des données et de leur representation
 *
 */
public class BoxEditControleur extends BoxDialogEX
{

	/**
	 * Filled from the controller in copyToCtrl and written back only in copyFromCtrl.
	 */
	protected JTextField			_title;
	/**
	 * The data actions add, remove, reorder and freeze series on this controller at once, while
	 * the dialog is still open; only the title, display options and style wait for copyFromCtrl.
	 */
	protected CourbeControleur		_controleur;
	/**
	 * Created in createDatasPanel, so it is null until doCreate has run; every data action relies
	 * on it to refresh the table.
	 */
	protected CourbeControleurTableModel _model;
	protected JTable				_datasTable; // la table
	protected JScrollPane			_styleOptionPanel; // le scroller de styleConfig
	/**
	 * Replaced each time fireStyleChange runs, so its values must be stored into the style before
	 * a new panel takes its place.
	 */
	protected JPanel				_styleConfigPanel; // le panel de configuration de style
	protected JCheckBox				_displayGeneric; // ajouter generic
	protected JCheckBox				_displayTitle; // ajouter title
	/**
	 * Backed by a StyleComboBoxModel; picking an entry replaces the controller's style right away,
	 * not when the dialog is validated.
	 */
	protected JComboBox _comboStyle; // le combo des styles
	/**
	 * Filled once by createAction; the buttons, the popup and updateButtons all use the same
	 * Action instances, so enabling an action updates every widget bound to it.
	 */
	protected Map<DataActions, GrifAbstractAction> _actionsMap;
	/**
	 * Built lazily on the first right click and reused after that.
	 */
	protected JPopupMenu _popup;

	/**
	 * Keys under which createAction registers the data actions.
	 */
	protected enum DataActions {
		ADD, ADDMULTI, EDIT, REMOVE, UP, DOWN, EXPORT, DUPLICATE, SAVEASDEFAULTMODEL, FREEZE
	}

	/** construction
	 */
	public BoxEditControleur (CourbeControleur controleur, JFrame owner)
	{
		super (owner);
		_controleur = controleur;
		// Built in the constructor so the actions exist before doCreate lays out the buttons that
		// look them up.
		createAction();
	}


	/** creation
	 */
	protected void doCreate()
	{
		setTitle (ResCvt.getString("DLG_COURBE_EDIT_DATAS"));
		// The panel has to be filled before _root is added, and pack runs after the buttons so the
		// window fits all of its content.
		createControleurPanel();
		getContentPane().add (_root);
		addButtons();
		pack();
		centerBox();
	}


	//************************************************************************
	//
	//				Creation / mise à jour des boites
	//
	//************************************************************************

	/** creation du panel de reglage d'un controleur de courbe
	 */
	protected void createControleurPanel()
	{
		// le panel
		JPanel settingsPanel = new JPanel( new GridBagLayout() );
		settingsPanel.setBorder( new EmptyBorder(15,15,15,15) );

		// le labelTitre
		JLabel label = new JLabel( ResCvt.getString("DLG_COURBE_COURBETITLE") );

		// le champ editable
		_title = new CvtJTextField( 20 );

		// composition
		settingsPanel.add( label, new GBC(0,0).setAnchor(GBC.WEST).setInsets(0,0,0,5).setWeight(0,0) );
		settingsPanel.add( _title, new GBC(1,0).setAnchor(GBC.EAST).setFill(GBC.HORIZONTAL).setWeight(100.0, 0.0) );

		// les themes et options
		settingsPanel.add( createDatasPanel(), new GBC(0, 1, 2, 1).setFill(GBC.BOTH).setInsets(15, 0, 0, 0).setWeight(100, 100) );
		settingsPanel.add( createStylePanel(), new GBC(0, 2, 2, 1).setFill(GBC.BOTH).setInsets(15, 0, 0, 0).setWeight(100, 100) );
		// A subclass that returns null from createOptionPanel gets no option row; this check
		// allows it.
		JPanel panel = createOptionPanel();
		if( panel != null )
			settingsPanel.add( panel, new GBC(0, 3, 2, 1).setFill(GBC.BOTH).setInsets(15, 0, 0, 0).setWeight(100, 0) );

		_root.add( settingsPanel, BorderLayout.CENTER );
	}

	/**
	 * Registers each data action under its DataActions key. Every handler follows the same
	 * pattern: change the controller, call fireDataChange, restore a sensible row selection, then
	 * call updateButtons.
	 */
	protected void createAction () {
		_actionsMap = new HashMap<DataActions, GrifAbstractAction> ();
		GrifAbstractAction action = new GrifAbstractAction (
				"DLG_COURBE_COURBEDATA_NAME_CA",
				ResIcon.getIcon( "icon-charts.gif" )) {
			public void actionPerformed (ActionEvent evt) {
				// The case picker opens on the bank's default case analysis, with an empty
				// generics list, column 0 as X, column 1 as Y, and several cases allowed.
				BoxEditCourbeCA dlg = new BoxEditCourbeCA (BoxEditControleur.this, _controleur.getDoc ());
				dlg.setCAPath (_controleur.getDoc ().getResultBank ().getDefaultCaseAnalysis ());
				dlg.allGenerics = new ArrayList<> ();
				dlg.setXCol (0);
				dlg.setYCol (1);
				dlg.setMultiCaseAllowed (true);
				// On cancel the controller is left unchanged.
				if (!dlg.DoModal ()) return;

				List cas = dlg.getSelectedCAs ();
				Object[] resultPath = dlg.getResultPath ();
				int xidx = dlg.getXCol ();
				int yidx = dlg.getYCol ();
				// Creates one CourbeCA per selected case analysis; all of them share the same
				// result path and X/Y columns.
				for (int i = 0; i < cas.size (); i++) {
					CaseAnalysis ca = (CaseAnalysis)cas.get (i);
					CourbeCA courbeData = new CourbeCA ();
					courbeData.setDoc (_controleur.getDoc ());
					courbeData.setCA (ca);
					courbeData.setResultPath (resultPath);
					courbeData.setXidx (xidx);
					courbeData.setYidx (yidx);
					// Choice of legend: with several cases, each curve takes its case's name; with
					// one case, a non-blank legend typed in the dialog wins; otherwise a generated
					// name is built from _nextID + 1.
					if (cas.size () > 1)
						courbeData.setLegend (ca.getName ());
					else if (dlg.legende.trim ().length () != 0)
						courbeData.setLegend (dlg.legende);
					else
						courbeData.setLegend (courbeData.getNewName (_controleur._nextID + 1L));
					_controleur.addData (courbeData);
					// Colours cycle through the palette by loop index. With three cases the curves
					// get palette entries 0, 1 and 2; once i reaches the palette length it wraps
					// back to 0.
					ColorWithName color = ColorWithName.COLORS[i % ColorWithName.COLORS.length];
					_controleur.getStyle ().getCourbeOptions (courbeData.getID ()).setProperty (
							"Courbe",
							"Color",
							color.getHtmlCode ());
				}
				fireDataChange ();
				// Selects the rows just added. For example, with 5 rows after adding 2 cases the
				// interval is 4..3, the last two rows; JTable accepts the two ends in either
				// order.
				_datasTable.setRowSelectionInterval (
						_datasTable.getRowCount () - 1, _datasTable.getRowCount () - cas.size ());
				updateButtons ();
			}
		};
		_actionsMap.put (DataActions.ADD, action);
		action  = new GrifAbstractAction (
				"DLG_COURBE_COURBEDATA_NAME_CA_MULTI",
				ResIcon.getIcon( "icon-charts-multi.gif" )) {
			public void actionPerformed (ActionEvent evt) {
				CourbeData courbeData = new CourbeMultiCA ();
				courbeData.setDoc (_controleur.getDoc ());
				courbeData.setLegend (courbeData.getNewName (_controleur._nextID));
				// edit returns true only when the user confirms; otherwise the new series is
				// dropped and nothing is added.
				if (courbeData.edit (BoxEditControleur.this)) {
					_controleur.addData (courbeData);
					fireDataChange ();
					_datasTable.setRowSelectionInterval (
							_datasTable.getRowCount () - 1, _datasTable.getRowCount () - 1);
					updateButtons ();
				}
			}
		};
		_actionsMap.put (DataActions.ADDMULTI, action);
		action  = new GrifAbstractAction (
				"GLOBAL_EDIT",
				ResIcon.getIcon( "Global.Edit" )) {
			public void actionPerformed (ActionEvent evt) {
				// Edit acts only when exactly one row is selected.
				if (_datasTable.getSelectedRows ().length != 1) return;
				editRow (_datasTable.getSelectedRow ());
			}
		};
		_actionsMap.put (DataActions.EDIT, action);
		action  = new GrifAbstractAction (
				"GLOBAL_REMOVE",
				ResIcon.getIcon( "Global.Del" )) {
			public void actionPerformed (ActionEvent evt) {
				// The CourbeData objects are gathered before any removal, because removing by
				// index inside the loop would shift the rows still to be removed.
				int[] indices = _datasTable.getSelectedRows ();
				ArrayList<CourbeData> l = new ArrayList<CourbeData> ();
				for (int i = 0; i < indices.length; i++)
					l.add (_controleur.getDataByIndex (indices[i]));
				for (int i = 0; i < l.size (); i++)
					_controleur.removeData (l.get (i));
				fireDataChange ();
				updateButtons ();
			}
		};
		_actionsMap.put (DataActions.REMOVE, action);
		action  = new GrifAbstractAction (
				"GLOBAL_SAVE",
				ResIcon.getIcon( "exportXls.gif" )) {
			public void actionPerformed (ActionEvent evt) {
				int row = _datasTable.getSelectedRow ();
				// Guards against no selection, or a selection that points past the data list.
				if (row == -1 || row >= _controleur.getDatas ().size ())
					return;
				// Line-style charts export with the style's Confidence/Show flag; every other
				// style key goes to the bar export. Both exports receive all selected rows.
				if (((CourbesStyle)_comboStyle.getSelectedItem()).getKey().equals ("line")) {
					Boolean conf = (Boolean)_controleur.getStyle ().getOptions ().getProperty ("Confidence", "Show");
					_controleur.exportLineToXLS (_datasTable.getSelectedRows (), BoxEditControleur.this, conf);
				} else {
					_controleur.exportBarToXLS (_datasTable.getSelectedRows (), BoxEditControleur.this);
				}
			}
		};
		_actionsMap.put (DataActions.EXPORT, action);
		action  = new GrifAbstractAction (
				"GLOBAL_DUPLICATE",
				ResIcon.getIcon( "duplicate.gif" )) {
			public void actionPerformed (ActionEvent evt) {
				int row = _datasTable.getSelectedRow ();
				if (row == -1 || row >= _controleur.getDatas ().size ())
					return;
				CourbeData d = _controleur.getDataByIndex (row);
				// The clone is appended at the end, and that last row is then selected.
				d = d.clone ();
				_controleur.addData (d);
				fireDataChange ();
				_datasTable.setRowSelectionInterval (
						_datasTable.getRowCount () - 1, _datasTable.getRowCount () - 1);
				updateButtons ();
			}
		};
		_actionsMap.put (DataActions.DUPLICATE, action);
		action = new GrifAbstractAction (
				"DLG_COURBE_CA_FREEZE",
				ResIcon.getIcon( "flake16.gif" )) {
			public void actionPerformed (ActionEvent evt) {
				int row = _datasTable.getSelectedRow ();
				if (row == -1) return;
				CourbeData data = _controleur.getDataByIndex (row);
				// Only CourbeCA series can be frozen; others are ignored, as is a series that has
				// no case analysis.
				if (!(data instanceof CourbeCA))
					return;
				CourbeCA cc = (CourbeCA)data;
				CaseAnalysis current = cc.getCA ();
				if (current != null) {
					// Si deja gele on ne fait rien
					if (current.getParent ().getObjectType () == BankNode.TYPE_DIR_FOR_FROZEN_CURVES)
						return;
					// Clones the case analysis into the bank's default frozen-curves directory and
					// points the series at the clone, so the series then reads the copy rather
					// than the live case.
					CaseAnalysis clone = current.clone ();
					ResultBank b = _controleur.getDoc ().getResultBank ();
					ResultBankDir parent = b.getDefaultFrozenCurvesDir ();
					b.addCase (clone, parent);
					cc.setCA (clone);
					StringBuffer name;
					name = new StringBuffer ();
					// Name layout is prefix, then controller Name, then legend, then child count,
					// joined by " : "; blank parts are skipped.
					name.append (ResCvt.getString ("DLG_CASEANALYSIS_FROZEN_PREFIX"));
					String title = _controleur.getProperty ("Name").toString ();
					if (title != null && title.trim ().length () > 0)
						name.append (" : ").append (title);
					String legend = cc.getLegende ();
					if (legend != null && legend.trim ().length () > 0)
						name.append (" : ").append (legend);
					// Counted after addCase, so it includes the new clone. If the directory held
					// two children before, the suffix is 3.
					name.append (" : ").append (parent.getChildCount ());
					clone.setName (name.toString ());

					// Redraws only this row, so the column-0 renderer now shows the frozen icon.
					_model.fireTableRowsUpdated (row, row);
				}
			}
		};
		_actionsMap.put (DataActions.FREEZE, action);
		action = new GrifAbstractAction (
				"GLOBAL_UP",
				ResIcon.getIcon( "Global.Up" )) {
			public void actionPerformed (ActionEvent evt) {
				int row = _datasTable.getSelectedRow ();
				// row > 0 excludes both "no selection" (-1) and the top row; the selection then
				// follows the moved series.
				if (row > 0) {
					_controleur.upData (row);
					fireDataChange ();
					_datasTable.setRowSelectionInterval (row - 1, row - 1);
					updateButtons ();
				}
			}
		};
		_actionsMap.put (DataActions.UP, action);
		action = new GrifAbstractAction (
				"GLOBAL_DOWN",
				ResIcon.getIcon( "Global.Down" )) {
			public void actionPerformed (ActionEvent evt) {
				int row = _datasTable.getSelectedRow ();
				// The last row cannot move down, and neither can an absent selection.
				if (row == -1 || row >= _controleur.getDatas ().size () - 1)
					return;
				_controleur.downData (row);
				fireDataChange ();
				_datasTable.setRowSelectionInterval (row + 1, row + 1);
				updateButtons ();
			}
		};
		_actionsMap.put (DataActions.DOWN, action);
	}

	/**
	 * Recalcul des données
	 */
	protected void recompute (int[] indices)
	{
		// Style panel values go into the style first; an invalid entry has already shown its
		// error, so the method simply stops. It also stops when the controller fails verify.
		// Otherwise CmdCourbeComputor runs over the given indices.
		if (!storeStyleOpt())
			return;

		assert indices != null;

		// analyse des datas
		if (!_controleur.verify())
			return;

		// appel de la commande correspondante
		new CmdCourbeComputor( _controleur, _controleur.getDoc(), indices, this ).firstdo();
	}

	/**
	 * indices de toutes les données du controleur
	 */
	protected int[] getAllData()
	{
		// Gives 0..n-1. For three series this is {0, 1, 2}; with no series it is an empty array.
		int[] indices = new int[_controleur.getDatas().size()];
		for( int i = 0; i < _controleur.getDatas().size(); i++ ) {
			indices[i] = i;
		}
		return indices;
	}


	protected JButton createButton (Action action) {
		JButton button = new JButton (action);
		
		button.setBorder (BorderFactory.createEtchedBorder ());
		button.setPreferredSize (new Dimension (20, 20));
		// JButton(Action) takes its label from the action; clearing it leaves an icon-only 20x20
		// button.
		button.setText(null);
		return button;
	}

	/** creation des boutons
	 */
	protected JComponent createBoxs()
	{
		JPanel boxPanel = new JPanel(new GridBagLayout());
		
		int col = 0;
		
		// col goes up with each component, so a 10x30 spacer comes first and each button takes the
		// next grid column.
		boxPanel.add (Box.createRigidArea (new Dimension (10, 30)), new GBC (col++, 0).setFill (GBC.HORIZONTAL));

		// add
		boxPanel.add( createButton (_actionsMap.get(DataActions.ADD)), new GBC(col++,0).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0,0).setInsets(0,5,0,5) );
		// add multi case
		boxPanel.add( createButton (_actionsMap.get(DataActions.ADDMULTI)), new GBC(col++,0).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0,0).setInsets(0,5,0,5) );
		// edit
		boxPanel.add( createButton (_actionsMap.get(DataActions.EDIT)), new GBC(col++,0).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0,0).setInsets(0,5,0,5) );
		// remove
		boxPanel.add( createButton (_actionsMap.get(DataActions.REMOVE)), new GBC(col++,0).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0,0).setInsets(0,5,0,5) );
		// up
		boxPanel.add( createButton (_actionsMap.get(DataActions.UP)), new GBC(col++,0).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0,0).setInsets(0,5,0,5) );
		// down
		boxPanel.add( createButton (_actionsMap.get(DataActions.DOWN)), new GBC(col++,0).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0,0).setInsets(0,5,0,5) );
		// export
		boxPanel.add( createButton (_actionsMap.get(DataActions.EXPORT)), new GBC(col++,0).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0,0).setInsets(0,5,0,5) );
		// duplicate
		boxPanel.add( createButton (_actionsMap.get(DataActions.DUPLICATE)), new GBC(col++,0).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0,0).setInsets(0,5,0,5) );
		// freeze
		boxPanel.add( createButton (_actionsMap.get(DataActions.FREEZE)), new GBC(col++,0).setAnchor(GBC.EAST).setFill(GBC.NONE).setWeight(0,0).setInsets(0,5,0,5) );

		return boxPanel;
	}


	protected void editRow (int rowIndex) {
		// Ignores -1 and any stale index. The table refresh and reselection run whether or not the
		// edit was confirmed.
		if (rowIndex == -1 || rowIndex >= _controleur.getDatas ().size ())
			return;
		CourbeData data = _controleur.getDataByIndex (rowIndex);
		data.edit (BoxEditControleur.this);
		fireDataChange ();
		_datasTable.setRowSelectionInterval (rowIndex, rowIndex);
		updateButtons ();
	}
	
	
	protected void updateButtons () {
		// Edit and duplicate need exactly one row; remove and export need at least one; up needs a
		// single row that is not first; down needs a single row that is not last. Add, multi-add
		// and freeze are never toggled here.
		int count = _datasTable.getSelectedRowCount ();
		boolean oneRowSelected = count == 1;
		_actionsMap.get (DataActions.EDIT).setEnabled (oneRowSelected);
		_actionsMap.get (DataActions.DUPLICATE).setEnabled (oneRowSelected);
		boolean atLeastOneSelected = count > 0;
		_actionsMap.get (DataActions.REMOVE).setEnabled (atLeastOneSelected);
		_actionsMap.get (DataActions.EXPORT).setEnabled (atLeastOneSelected);
		_actionsMap.get (DataActions.UP).setEnabled (
				oneRowSelected && _datasTable.getSelectedRow () > 0);
		_actionsMap.get (DataActions.DOWN).setEnabled (
				oneRowSelected && _datasTable.getSelectedRow () < _controleur.getDatas ().size () - 1);
	}
	
	protected void rightClicData (MouseEvent e)
	{
		// The popup opens only when a row is already selected.
		if (_datasTable.getSelectedRow () == -1) return;
		if (_popup == null) {
			_popup = new JPopupMenu ();
			_popup.add (new JMenuItem (_actionsMap.get (DataActions.ADD)));
			_popup.add (new JMenuItem (_actionsMap.get (DataActions.EDIT)));
			_popup.add (new JMenuItem (_actionsMap.get (DataActions.REMOVE)));
			_popup.add (new JMenuItem (_actionsMap.get (DataActions.EXPORT)));
			_popup.add (new JMenuItem (_actionsMap.get (DataActions.DUPLICATE)));
			_popup.add (new JMenuItem (_actionsMap.get (DataActions.FREEZE)));
		}
		_popup.show ((Component)_datasTable, e.getX (), e.getY ());
	}
	
	protected void fireDataChange () {
		// The order matters: the model refreshes, then the current panel's values are stored, and
		// only then does fireStyleChange replace the panel. Reversing the last two steps would
		// lose unsaved panel edits.
		_model.fireTableDataChanged ();
		memorizeStyleOpt ();
		fireStyleChange ();
	}

	/** panel de dialogue gerant les données d'une page de resultat du projet
	 */
	protected JPanel createDatasPanel()
	{

		// panel rassemblant les theme
		JPanel thesPanel = new JPanel( new GridBagLayout() );
		thesPanel.setBorder( new TitledBorder(ResCvt.getString("DLG_COURBE_DATAS")) );

		// les boites
		thesPanel.add( createBoxs(), new GBC(0,0).setInsets(0,5,0,5).setWeight(100,0).setFill(GBC.HORIZONTAL) );

		// les données
		_model = createTableModel ();

		// The header override shows the column name as a tooltip. It maps the view index to the
		// model index, so the name stays correct after the user drags columns into a new order.
		_datasTable = new JTable (_model) {
			protected JTableHeader createDefaultTableHeader ()
			{
				return new JTableHeader( columnModel )
				{
					public String getToolTipText(MouseEvent e) {
						Point p = e.getPoint();
						int index = columnModel.getColumnIndexAtX(p.x);
						int realIndex = columnModel.getColumn(index).getModelIndex();
						return _model.getColumnName( realIndex );
					}
				};
			}
		};
		// Several rows can be selected because remove and export act on the whole selection.
		_datasTable.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		updateTableRendererAndEditor ();
		_datasTable.addMouseListener (
				new MouseListener () {
					public void mouseClicked (MouseEvent e) {
						// A double click edits the selected row; middle or right buttons open the
						// popup. updateButtons runs after any click because the click may have
						// changed the selection.
						if (e.getClickCount() == 2) {
							int row = _datasTable.getSelectedRow ();
							editRow (row);
						} else if (e.getButton() == MouseEvent.BUTTON2 || e.getButton() == MouseEvent.BUTTON3) {
							rightClicData (e);
						}
						updateButtons ();
					}

					public void mousePressed (MouseEvent e) {}
					public void mouseReleased (MouseEvent e) {}
					public void mouseEntered (MouseEvent e) {}
					public void mouseExited (MouseEvent e) {}
				});
		
		JScrollPane scrollDatas = new JScrollPane( _datasTable );
		_datasTable.setPreferredScrollableViewportSize(new Dimension(200,100));

		thesPanel.add( scrollDatas, new GBC(0,1).setInsets(5).setFill(GBC.BOTH) );

		return thesPanel;
	}


	protected CourbeControleurTableModel createTableModel () {
		return new CourbeControleurTableModel (_controleur);
	}
	
	/**
	 * Applies each column's editor, renderer, header renderer and widths from the model; a null
	 * entry or a width of 0 or less keeps the Swing default. It is called again after
	 * fireTableStructureChanged, because JTable then rebuilds its columns and drops these
	 * settings.
	 */
	protected void updateTableRendererAndEditor () {
		TableColumnModel colModel = _datasTable.getColumnModel();
		for( int index = 0; index < _model.getColumnCount(); index++ )
		{
			TableColumn column = colModel.getColumn(index);
			// l'editeur

			TableCellEditor editor = _model.getColumnCellEditor( index );
			if( editor != null )
			{
				column.setCellEditor( editor );
			}
			// le renderer
			TableCellRenderer renderer = _model.getColumnCellRenderer(index);
			if( renderer != null )
			{
				column.setCellRenderer( renderer );
			}
			// le header renderer
			TableCellRenderer headerRenderer = _model.getHeaderRenderer(index);
			if( headerRenderer != null )
			{
				column.setHeaderRenderer( headerRenderer );
			}
			// largeur
			int x = _model.getPreferedColumnWidth(index);
			if( x > 0 )
			{
				column.setPreferredWidth(x);
			}
			int m = _model.getMaxColumnWidth(index);
			if( m > 0 )
			{
				column.setMaxWidth(m);
			}
		}

		// Set after the loop, so it overrides any renderer the model gives for column 0.
		_datasTable.getColumnModel().getColumn(0).setCellRenderer( new DefaultTableCellRenderer() {
			@Override
			public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
				// Le label classique pour un renderer de table
				JLabel l = (JLabel)super.getTableCellRendererComponent (table, value, isSelected, hasFocus, row, column);
				// DefaultTableCellRenderer reuses one label for every cell, so the icon is cleared
				// first; otherwise a frozen row's flake icon would carry over to the rows drawn
				// after it.
				l.setIcon (null);
				CourbeData data = _controleur.getDataByIndex (row);
				if (data instanceof CourbeCA) {
					CaseAnalysis ca = ((CourbeCA)data).getCA ();
					if (ca != null) {
						BankNode node = ca.getParent ();
						// icone pour les cas geles
						if (node != null && node.getObjectType () == BankNode.TYPE_DIR_FOR_FROZEN_CURVES)
							l.setIcon (ResIcon.getIcon( "flake16.gif" ));
					}
				}
				return l;
			}
		});
	}


	//----------------------------------------------------------------------------
	//								Style
	//----------------------------------------------------------------------------
	/** cree le panel des options de style
	 */
	protected JPanel createStylePanel()
	{
		// le panel
		JPanel stylePanel = new JPanel( new GridBagLayout() );
		stylePanel.setBorder( new TitledBorder(ResCvt.getString("DLG_COURBE_STYLE")) );

		// le label du type
		JLabel label = new JLabel( ResCvt.getString("DLG_COURBE_STYLE_TYPE") );
		_comboStyle = new JComboBox( new StyleComboBoxModel() );

		// composition
		int x = 0;
		// The type label and combo appear only when there is more than one style. x advances only
		// in that case, so the config panel otherwise takes row 0.
		if( ((StyleComboBoxModel)_comboStyle.getModel()).getSize() > 1 )
		{
			stylePanel.add( label, new GBC(0,x).setAnchor(GBC.WEST).setWeight(0,0).setInsets(5) );
			stylePanel.add( _comboStyle, new GBC(1,x++).setAnchor(GBC.WEST).setWeight(0,0).setInsets(5) );
		}

		// la config du style
		_styleConfigPanel = _controleur.getStyle().getConfigPanel(_controleur.getDatas());
		_styleOptionPanel = new JScrollPane( _styleConfigPanel );
		_styleOptionPanel.setBorder( new EmptyBorder(0,0,0,0) );
		stylePanel.add( _styleOptionPanel, new GBC(0,x++, 2, 1).setInsets(0).setFill(GBC.BOTH) );

		return stylePanel;
	}

	//----------------------------------------------------------------------------
	//								Options
	//----------------------------------------------------------------------------
	/** cree le panel des options
	 */
	protected JPanel createOptionPanel()
	{
		// le panel
		JPanel optPanel = new JPanel( new GridBagLayout() );

		// option sur les donnees
		optPanel.setBorder( new TitledBorder(ResCvt.getString("DLG_COURBE_OPTION_DISPLAY")) );
		_displayTitle = new JCheckBox( ResCvt.getString("DLG_COURBE_DISPLAY_TITLE") );
		// The text sits left of the box for both options.
		_displayTitle.setHorizontalTextPosition( SwingConstants.LEFT );
		optPanel.add( _displayTitle, new GBC(0,0).setAnchor(GBC.WEST).setWeight(100,0) );
		_displayGeneric = new JCheckBox( ResCvt.getString("DLG_COURBE_DISPLAY_GENERIC") );
		_displayGeneric.setHorizontalTextPosition( SwingConstants.LEFT );
		optPanel.add( _displayGeneric, new GBC(0,1).setAnchor(GBC.WEST).setWeight(100,0) );

		return optPanel;
	}

	protected void memorizeStyleOpt()
	{
		// memoriesation des vues de config de style
		storeStyleOpt();
	}

	/**
	 * Returns false after showing the error when the style rejects the panel values;
	 * memorizeStyleOpt ignores that result, while recompute stops on it.
	 */
	private boolean storeStyleOpt()
	{
		try
		{
			_controleur.getStyle().updateFromPanel(_styleConfigPanel);
			return true;
		}
		catch( DialogException tExc )
		{
			displayDialogException( tExc );
			return false;
		}
	}

	/** mise à jour lorsque le type de style change
	 */
	protected void fireStyleChange()
	{
		// regeneration de la config du style
		_styleConfigPanel = _controleur.getStyle().getConfigPanel(_controleur.getDatas());
		// The new panel replaces the scroller's view, and doLayout then lays it out at once.
		_styleOptionPanel.setViewportView( _styleConfigPanel );
		_styleOptionPanel.doLayout();
		_model.fireStyleChanged();
	}


	//************************************************************************
	//
	//							Boite de dialogue
	//
	//************************************************************************

	//--------------------------------------------------------------------------
	//								Valeurs -> vues
	//--------------------------------------------------------------------------
	/** copie des valeurs du controleur vers les vues
	 */
	protected void copyToCtrl()
	{
		super.copyToCtrl();

		// généralités
		_title.setText( _controleur.getTitle() );

		// option
		_displayTitle.setSelected(_controleur.isDisplayTitle());
		_displayGeneric.setSelected(_controleur.isDisplayGenericData());

		// styles
		// car le combo est initialisé par des copies des styles sources,
		// il faut en retrouver un equivalent pour n'avoir qu'une selection
		((StyleComboBoxModel)_comboStyle.getModel()).initWithStyle(_controleur.getStyle());
		// Button states and window size follow the loaded values.
		updateButtons ();
		pack ();
	}


	//--------------------------------------------------------------------------
	//								Vues -> valeurs
	//--------------------------------------------------------------------------
	/** copie des valeurs des vues vers le controleur
	 */
	protected void copyFromCtrl() throws DialogException
	{
		super.copyFromCtrl();

		// généralités
		_controleur.setTitle( _title.getText() );

		// option
		_controleur.setDisplayTitle( _displayTitle.isSelected() );
		_controleur.setDisplayGenericData( _displayGeneric.isSelected() );

		// mise à jour du style
		_controleur.getStyle().copyOption( (CourbesStyle)((StyleComboBoxModel)_comboStyle.getModel()).getSelectedItem() );
		// A DialogException from the panel values propagates out of copyFromCtrl.
		_controleur.getStyle().updateFromPanel(_styleConfigPanel);
	}


	//************************************************************************
	//
	//								Sub class : renderer du combo de style
	//
	//************************************************************************
	/** Un modele de liste de style
	 */
	public class StyleComboBoxModel extends AbstractListModel implements ComboBoxModel
	{
		/**
		 * Clones of the registered styles, each bound to this controller's data list so it can
		 * build its panel from that list.
		 */
		ArrayList<CourbesStyle> _styles;
		StyleComboBoxModel()
		{
			// duplication de la liste de styles pour les dissocier des instances
			// de reference; attention: les data refs doivent etre changees
			_styles = new ArrayList<CourbesStyle>();
			Iterator it = CourbeControleur.getStyleList().iterator();
			while( it.hasNext() )
			{
				CourbesStyle tStyle = ((CourbesStyle)it.next()).clone();
				tStyle.setDatas( _controleur.getDatas() );
				_styles.add(tStyle);
			}
		}

		/** le style actuellement selectionne
		 */
		CourbesStyle _current = null;

		/** un style usuel est selectionne
		 */
		public void initWithStyle( CourbesStyle style )
		{
			// Replaces the clone whose key matches the given style with the style itself (moving
			// it to the end) and makes it current. With no match, the list and _current stay as
			// they were.
			for( CourbesStyle tStyle : _styles )
			{
				if( tStyle.getKey().equals( style.getKey() ) )
				{
					_styles.remove(tStyle);
					_styles.add(style);
					_current = style;
					// The break is required: the list was just modified inside an enhanced for,
					// and taking another step would throw ConcurrentModificationException.
					break;
				}
			}
		}

		public void setSelectedItem( Object style )
		{
			assert( style instanceof CourbesStyle );
			// A selection takes effect at once: the style is bound to the series, set on the
			// controller, and its panel rebuilt. The table structure is reset, so the column
			// renderers are reapplied and the window is repacked.
			_current = ((CourbesStyle)style);
			_current.setDatas( _controleur.getDatas() );
			_controleur.setStyle( _current );
			fireStyleChange();
			_model.fireTableStructureChanged();
			updateTableRendererAndEditor ();
			pack();
		}

		public Object getSelectedItem()
		{
			return _current;
		}

		public int getSize()
		{
			return _styles.size();
		}
		/**
		 * Index follows the list order, which initWithStyle may have changed.
		 */
		public Object getElementAt( int i )
		{
			return _styles.get(i);
		}
	}





	/** Une boite de dialogue pour le choix du type de données à créer
	 */
	public class BoxSelectDataType extends BoxDialog
	{

		/**
		 * Lists one prototype per registered curve type.
		 */
		protected JList	_dataList;

		protected ArrayListModel _availableDataModel;

		protected String _selectedType;


		public BoxSelectDataType (JDialog owner)
		{
			super (owner);
		}

		protected boolean create ()
		{
			// The superclass create runs first; after that the title is set, the box made
			// fixed-size and modal, and the list built before packing and centring.
			super.create ();
			setTitle (ResCvt.getString ("DLG_COURBE_CONTROLEUR_DATATYPE"));
			setResizable (false);
			setModal (true);

			createList ();
			getContentPane ().add (_root);
			addButtons ();
			pack ();
			centerBox ();

			return true;
		}

		public String getJavaHelpID ()
		{
			return "courbes.Courbes.fenetre";
		}


		protected boolean createList ()
		{
			_availableDataModel = new ArrayListModel ();
			// Each prototype from the controller's registry is appended at the end of the model,
			// which keeps registry order.
			Iterator iter = CourbeControleur.getCourbeIterator ();
			while (iter.hasNext ()) {
				CourbeData data = (CourbeData)iter.next ();
				_availableDataModel.insertAt (_availableDataModel.getSize (), data);
			}
			_dataList = new JList (_availableDataModel);

			_dataList.setCellRenderer( new DefaultListCellRenderer()
			{
				public Component getListCellRendererComponent( JList _list, Object _value, int _index,
						boolean _isSel, boolean _isFoc )
				{
					super.getListCellRendererComponent( _list, _value, _index, _isSel, _isFoc );
					assert( _value instanceof CourbeData );
					// Shows the localized name of the type, not the object's toString.
					setText( ResCvt.getString(((CourbeData)_value).getTypeName()) );
					return this;
				}
			});
			
			_dataList.addMouseListener (new MouseListener ()
			{
				public void mouseClicked (MouseEvent e) {
					// A double click sends the same "OK" command as the OK button.
					if( e.getClickCount() == 2 ) {
						java.awt.event.ActionEvent evt = new java.awt.event.ActionEvent(this, ActionEvent.ACTION_PERFORMED, "OK");
						actionPerformed( evt );
					}
				}
				public void mousePressed (MouseEvent e) {}
				public void mouseReleased (MouseEvent e) {}
				public void mouseEntered (MouseEvent e) {}
				public void mouseExited (MouseEvent e) {}
			});

			JPanel pane = new JPanel (new GridBagLayout ());
			pane.add (_dataList, new GBC (0, 0).setFill (GBC.NONE).setInsets (10).setAnchor (GBC.CENTER));

			JScrollPane scroll = new JScrollPane (pane);
			_root.add (BorderLayout.CENTER, scroll);

			return true;
		}

		public void actionPerformed (ActionEvent e)
		{
			// OK with no selection, or with a prototype whose type key is null, returns without
			// handing the event to BoxDialog.actionPerformed. Any other command passes straight
			// through.
			if (e.getActionCommand ().equals ("OK")) {
				if (_dataList.getSelectedValue () == null) {
					return;
				}
				_selectedType = ((CourbeData)_dataList.getSelectedValue ()).getTypeKey ();
				if (_selectedType == null) {
					return;
				}
			}
			super.actionPerformed (e);
		}

		public String getSelectedDataType ()
		{
			// Null until an OK with a valid type has been accepted.
			return (_selectedType);
		}
	}
}
