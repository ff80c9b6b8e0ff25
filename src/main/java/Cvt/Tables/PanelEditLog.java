/*
 * Shows the Logical objects of one type in a filterable, sortable table, with a toolbar, a
 * right-click popup and keyboard shortcuts for editing, deleting, multi-editing, exporting and
 * moving through a selection history. init must be called once after construction. It builds the
 * action map, then the model, table and document listener, then the layout and mouse and key
 * listeners, then refreshes the actions and columns. Subclasses supply the model through
 * createModelLog and may supply actions through factory methods that return null by default; a
 * null action means no button, popup item or shortcut. updateActions sets each action's enabled
 * state from the selection size and the application's create mode. Data changes go through
 * document commands so they can be undone, and the static _blocListener flag mutes the selection
 * listener while select changes the selection from code.
 */
package Cvt.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Box.BoxEditMultiLog;
import Cvt.Box.BoxFilterLogical;
import Cvt.Box.BoxManageColumns;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdArrayUpdateTableSelection;
import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.CmdExportDatas;
import Cvt.Cmd.CmdLogDataDel;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Help.CvtHelp;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogSelector;
import Cvt.Logical.LogUser;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Res.TxtIcon;
import Cvt.Util.FileUtility;
import Cvt.Util.FilterComposite;
import Cvt.Util.GBC;
import Cvt.Util.History;
import Cvt.Util.LanguageChangeListener;
import Cvt.Util.Swing.table.CvtJXTableColumnFilter;
import Cvt.Util.Swing.table.CvtJXTablePanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *
 * Affichage tableau de données <BR/>
 * .ctrl du tableau <BR/>
 * .fenêtre de bouton
 *
 */
public abstract class PanelEditLog extends CvtJXTablePanel implements LogSelector, LanguageChangeListener {
	/**
	 * modèle de la tableau
	 */
	protected ModelTableLog m_modelLog;
	/**
	 * When false, the toolbar is built but never added, the column preferences come from the model
	 * defaults instead of saved properties, and the column action is disabled.
	 */
	protected boolean _withButtons;
	/**
	 * Maps the ACTION_ ids to the actions filled in by createActions; a value may be null when a
	 * factory returns null, so every lookup is null-checked or goes through createButton, which
	 * returns null for a null action.
	 */
	protected Map<String, GrifAbstractAction> _actionsMap;

	public DataManager getManager() {
		// Returns null when no document is open, so callers must cope with a null manager.
		if (null == m_appl.getDocument())
			return null;
		return m_appl.getDocument().getLogicalManager();
	}

	public Document getDocument() {
		return m_appl.getDocument();
	}

	public boolean isTypeForMe(int type) {
		return type == m_modelLog.getType();
	}

	public Logical getSelectedLog() {
		// getSelectedRowInModel gives a model index, or -1 when nothing is selected, which is the
		// index getLogical expects.
		int row = m_tableLog.getSelectedRowInModel();
		if (row != -1)
			return m_modelLog.getLogical(row);
		else
			return null;
	}

	public void setSelectionMode(int mode, boolean allowSelectColumn) {
		// Before createCtrlLog has built the table the call is ignored.
		if (m_tableLog != null) {
			m_tableLog.setSelectionMode(mode);
			m_tableLog.setColumnSelectionAllowed(allowSelectColumn);
		}
	}

	public PanelEditLog(Appl appl) {
		// Full panel: toolbar, selection toggle and edit button all shown.
		this(appl, true, true, true);
	}

	public PanelEditLog(Appl appl, boolean withButtons, boolean dspSelBtn) {
		// The single dspSelBtn flag controls both the selection toggle and the edit button.
		this(appl, withButtons, dspSelBtn, dspSelBtn);
	}

	/**
	 * Constructor
	 *
	 * @param appl
	 *            Appl
	 * @param withButtons
	 *            boolean
	 * @param withSepBtn
	 *            boolean
	 * @param withEditBtn
	 *            boolean
	 */
	public PanelEditLog(Appl appl, boolean withButtons, boolean withSepBtn,
			boolean withEditBtn) {
		super();
		m_appl = appl;
		_withButtons = withButtons;
		_actionsMap = new HashMap<String, GrifAbstractAction>();
		// Both display flags also require withButtons, so a panel without a toolbar never gets the
		// selection toggle; m_select then stays null and selectionChanged never displays a
		// logical.
		_displaySelectionButton = _withButtons && withSepBtn;
		_displayEditButton = _withButtons && withEditBtn;
	}

	/**
	 * The order of steps matters: the actions must exist before createLayout makes the buttons
	 * from them, the table must exist before the layout wraps it in a scroll pane, and
	 * setTableListener runs after the layout so the table already has a viewport ancestor to
	 * listen on.
	 */
	public void init() {
		// creation actions
		this.createActions();

		// construction et paramètrage controleur
		createCtrlLog();
		createLayout();
		setTableListener();

		// Loads the current document into the model before updateActions and the column setup run,
		// so both see the real rows.
		m_modelLog.refreshDoc(m_appl.getDocument());
		CvtHelp.setHelpID(this, "Reseau.Tableaux");

		updateActions();

		setUserPreferedCols();
		refreshUI();
		// on desactive par defaut
		setActivateHistory(false);
		// Binding to WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes the accelerators work while any
		// child, such as the table, holds the focus.
		this.addActionKeys(getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT), getActionMap());

	}

	/**
	 * add Action to Key
	 *
	 * @param inputMap
	 * @param actionMap
	 */
	protected void addActionKeys(InputMap inputMap, ActionMap actionMap) {
		// Only actions that carry an ACCELERATOR_KEY are bound; among those created in this class
		// these are history previous and next (Alt+Left, Alt+Right) and edit (Alt+Enter). The map
		// key doubles as the ActionMap key that links a keystroke to its action.
		for (String key : _actionsMap.keySet()) {

			GrifAbstractAction action = _actionsMap
					.get(key);
			if (action == null)
				continue;
			KeyStroke stroke = (KeyStroke) action.getValue(Action.ACCELERATOR_KEY);
			if (stroke == null)
				continue;
			inputMap.put(stroke, key);
			actionMap.put(key, action);
		}
	}

	/**
	 * Turns the recording of selections into the application's tabbed data history on or off and
	 * shows or hides the two history buttons, which are null before addLeftActions has run or when
	 * their factory returned null.
	 */
	public void setActivateHistory(boolean activate) {
		this._activateHistory = activate;
		if (_histoPrevBut != null)
			_histoPrevBut.setVisible(activate);
		if (_histoNextBut != null)
			_histoNextBut.setVisible(activate);
	}

	/**
	 * Set once in the constructor; decides whether addLeftActions creates the display-selection
	 * toggle.
	 */
	private final boolean _displaySelectionButton;
	private AbstractButton _histoPrevBut;
	private AbstractButton _histoNextBut;
	private boolean _activateHistory;
	/**
	 * Optional segment inserted by getFullSavingProperty into the property key; empty means the
	 * segment is left out.
	 */
	private String _propertyString = "";

	// IDs
	protected static final String ACTION_HISTO_PREV = "ACTION_HISTO_BACK";
	protected static final String ACTION_HISTO_NEXT = "ACTION_HISTO_FWD";
	protected static final String ACTION_SAVEAS = "ACTION_SAVEAS";
	protected static final String ACTION_SAVEASFULL_TXT = "ACTION_SAVEASFULL_TXT";
	protected static final String ACTION_SAVEASFULL_XML = "ACTION_SAVEASFULL_XML";
	protected static final String ACTION_SAVEASDATABASE = "ACTION_SAVEASDATABASE";
	protected static final String ACTION_OPEN = "ACTION_OPEN";
	protected static final String ACTION_EDIT = "ACTION_EDIT";

	protected static final String ACTION_COLS = "ACTION_COLS";
	protected static final String ACTION_FILTER = "ACTION_FILTER";

	protected static final String ACTION_ADD = "ACTION_ADD";
	protected static final String ACTION_DUPLICATE = "ACTION_DUPLICATE";
	protected static final String ACTION_REMOVE = "ACTION_REMOVE";
	protected static final String ACTION_MULTI = "ACTION_MULTI";
	protected static final String ACTION_MULTIEDIT_ALLCOLS = "multiEditAllCols";
	protected static final String ACTION_MULTIEDIT_FILTEREDCOLS = "multiEditFilteredCols";

	protected static final String ACTION_RESULTS_COL_EDIT = "ACTION_RESULTS_COL_EDIT";
	protected static final String ACTION_OTHER = "ACTION_OTHER";

	/**
	 * désactive les listeners de table
	 */
	private static boolean _blocListener = false;
	/**
	 * Display-selection toggle; stays null unless _displaySelectionButton was set when the toolbar
	 * was built.
	 */
	private AbstractButton m_select;

	/**
	 * Because _blocListener is static, this mutes the selection listener of every PanelEditLog
	 * instance, not just this one.
	 */
	public static void setBlocListeners(boolean bloc) {
		_blocListener = bloc;
	}

	@Override
	public boolean select(Logical e) {
		// A logical that the data manager does not hold returns false before any index lookup.
		if (!m_modelLog.getDataManager().containsData(e))
			return false;

		int idx = m_modelLog.indexOf(e);
		if (idx != -1) {
			// A model row hidden by the sort or filter converts to -1, and the method returns
			// false without touching the selection.
			idx = m_tableLog.convertRowIndexToView(idx);
			if (idx != -1) {
				// History is added to directly here because the listener, blocked just below,
				// would otherwise have done it.
				if (_activateHistory)
					m_appl.getTabbedDataHistory().add(e);
				// The listener is muted while the selection is set, so selectionChanged does not
				// display the logical again and history does not get a second entry; the flag is
				// reset before returning true.
				_blocListener = true;
				m_tableLog.setRowSelectionInterval(idx, idx);
				// All columns are selected so the whole row is highlighted, since column selection
				// is also allowed on this table.
				m_tableLog.setColumnSelectionInterval(0,
						m_tableLog.getColumnCount() - 1);
				m_tableLog.scrollRectToVisible(m_tableLog.getCellRect(idx, 0, true));
				_blocListener = false;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean select(List<Logical> o) {
		// Logicals missing from the model or filtered out of view are skipped; e.g. three logicals
		// of which one is absent and one hidden leave one view index and true is returned, while
		// false comes only when none remain.
		List<Integer> idx = new ArrayList<Integer>();
		// on cherche les ligne du modele à sélectionner
		for (Logical e : o) {
			int i = m_modelLog.indexOf(e);
			if (i != -1) {
				i = m_tableLog.convertRowIndexToView(i);
				if (i != -1)
					idx.add(i);
			}
		}
		if (idx.size() > 0) {
			// Same listener muting as the single select; on this path nothing is added to history.
			_blocListener = true;
			m_tableLog.setSelectedIdx(idx);
			_blocListener = false;
			return true;
		} else
			return false;
	}

	/**
	 * Sélectionne toutes les lignes
	 */
	public void selectAll() {
		m_tableLog.selectAll();
	}

	/**
	 * déselectionne toutes les lignes
	 */
	public void selectNone() {
		// Clears rows 0 to rowCount-1 from the selection model, leaving any column selection as it
		// was.
		m_tableLog.getSelectionModel().removeSelectionInterval(0,
				m_tableLog.getModel().getRowCount() - 1);
	}

	/**
	 * active les colonnes de filtre + tri
	 */
	public void setSortAndFilter(boolean b) {
		// refreshUI follows so the model and action texts are renewed after the filter row is
		// toggled.
		m_tableLog.setUserFilterRowActivated(b);
		refreshUI();
	}

	/**
	 * @see Cvt.Tables.PanelEditLog#createCtrlLog
	 */
	protected abstract void createModelLog();

	public final void setColsPolicy(int resizeMode) {
		// Ignored until the table exists.
		if (m_tableLog != null)
			m_tableLog.setAutoResizeMode(resizeMode);
	}

	/**
	 * Listener
	 */
	protected void setTableListener() {
		// Paste
		m_tableLog.activateClipboardPaste();
		// Supprimmer le journal
		m_tableLog.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {
			}

			@Override
			public void keyReleased(KeyEvent e) {
			}

			@Override
			public void keyPressed(KeyEvent e) {
				// The Delete key runs the remove action with the command string "DELETE"; the
				// event is consumed even when no remove action exists, so the table never handles
				// the key itself.
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					GrifAbstractAction action = _actionsMap.get(ACTION_REMOVE);
					if (action != null)
						action.actionPerformed(new ActionEvent(e.getSource(),
								ActionEvent.ACTION_PERFORMED, "DELETE"));
					e.consume();
				}
			}
		});
		m_tableLog.addFocusListener(new FocusListener() {
			@Override
			public void focusLost(FocusEvent e) {
				// Repaints on focus loss so the cells are drawn again for the unfocused state.
				m_tableLog.repaint();
			}

			@Override
			public void focusGained(FocusEvent e) {
			}
		});
		m_tableLog.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// The right button opens the popup; a double left click calls the doubleClicData
				// hook, which does nothing here.
				if (e.getButton() == MouseEvent.BUTTON3) {
					rightClicData(e);
				} else if (e.getButton() == MouseEvent.BUTTON1
						&& e.getClickCount() == 2)
					doubleClicData(e);
			}
		});

		// The table sits in the JScrollPane made by createLayout, so the nearest JComponent
		// ancestor is that pane's viewport, and clicks on empty space below the rows still refresh
		// the actions and open the popup.
		JComponent parent = (JComponent) SwingUtilities.getAncestorOfClass(
				JComponent.class, m_tableLog);
		if (parent != null) {
			parent.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					updateActions();
					if (e.getButton() == MouseEvent.BUTTON3) {
						rightClicData(e);
					}
				}
			});

		}
		
		m_tableLog.addMouseListener(new MouseAdapter(){
			@Override
			public void mouseClicked( MouseEvent e ){
				Point p = new Point( e.getX(), e.getY() );
				int row = m_tableLog.rowAtPoint( p );
				int col = m_tableLog.columnAtPoint( p );
				// A click outside any cell gives -1 for the row or the column and is ignored.
				if ( row < 0 || col < 0 ){
					return;
				}
				if ( row < getModel().getRowCount() &&
					 col < getModel().getColumnCount() ){
					// A click on an unselected cell replaces the selection with that single cell,
					// so a right-click popup acts on the clicked row; a click inside an existing
					// multi-row selection keeps it.
					if ( !m_tableLog.isCellSelected( row, col ) ){
						m_tableLog.setRowSelectionInterval( row, row );
						m_tableLog.setColumnSelectionInterval( col , col );
					}
					updateActions();
				}
			}
			@Override
			public void mouseReleased( MouseEvent e ){
				// Also refreshes on release, which covers selections made by dragging.
				updateActions();
			}
		});
	}

	/**
	 * Reads comma-separated column indices, from the saved property or the model default, keeps
	 * the valid ones as the shown columns and puts them first in the preferred order, followed by
	 * the other columns in their former order.
	 */
	public void setUserPreferedCols() {
		String cols = null;

		// Without buttons the user cannot manage the columns, so any saved preference is ignored.
		if (!_withButtons)
			cols = m_modelLog.getDefaultCols();
		else
			cols = getColsProperties();

		CvtJXTableColumnFilter f = new CvtJXTableColumnFilter(m_modelLog);
		try {
			ArrayList<Integer> selCols = new ArrayList<Integer>();
			for (StringTokenizer st = new StringTokenizer(cols, ","); st
					.hasMoreElements();) {
				String colstr = (String) st.nextElement();
				// A token that is not an integer throws; the exception is caught below and only
				// printed, and the filter is still applied in whatever state it reached.
				int col = (new Integer(colstr)).intValue();
				// Indices outside 0 to columnCount-1 are dropped; e.g. "3,1,9" on a five-column
				// model keeps 3 and 1.
				if ((col < m_modelLog.getColumnCount()) && (col >= 0))
					selCols.add(new Integer(colstr));
			}
			f.setSelectedColums(selCols);
			ArrayList<Integer> orderedCols = new ArrayList<Integer>(
					f.getPreferedOrder());
			ArrayList<Integer> newOrder = new ArrayList<Integer>();
			for (int i = 0; i < selCols.size(); i++) {
				newOrder.add(selCols.get(i));
				// remove gets an Integer object, so it removes by value and not by position.
				// Example: preferred order [0,1,2,3,4] with selection [3,1] leaves [0,2,4], and
				// newOrder ends as [3,1,0,2,4].
				orderedCols.remove(selCols.get(i));
			}
			for (Integer i : orderedCols) {
				newOrder.add(i);
			}
			f.setPreferedOrder(newOrder);
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		// Applied even when parsing failed above.
		setColFilter(f);
	}

	/** The document listener of createCtrlLog, removed by dispose. */
	private ChangeListener _docListener;

	/**
	 * Detaches the panel from the document changes; the panel is not used afterwards.
	 */
	public void dispose() {
		// Removes the listener added in createCtrlLog; until then the document keeps calling this
		// panel on every change.
		m_appl.getDoc().removeChangeListener(_docListener);
	}

	/**
	 * Creation du controleur
	 */
	protected void createCtrlLog() {
		/*
		 * rafraichit modele (et tableau) à chaque changement du document
		 */
		this.createModelLog();
		// While the panel is hidden changes are skipped; setVisible reloads a different document
		// when the panel is shown again, so a hidden panel catches up later.
		_docListener = new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (!isVisible())
					return;
				refreshDoc(m_appl.getDocument());
			}
		};
		m_appl.getDoc().addChangeListener(_docListener);
		// The table is built on the model, so createModelLog must have set m_modelLog first.
		m_tableLog = new CvtJXTableLog(m_modelLog);

		m_tableLog.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_tableLog.setRowSelectionAllowed(true);
		m_tableLog.setColumnSelectionAllowed(true);

		// dimension dispo dans options
		Long lgrColumn = (Long) m_appl.getApplOptions().getProperty("Options",
				"Columns.Resize");
		// The stored option is used as a JTable auto-resize mode; when the option is absent the
		// table keeps its default mode.
		if (lgrColumn != null)
			m_tableLog.setAutoResizeMode(lgrColumn.intValue());

		m_tableLog.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		// Listener
		ListSelectionModel rowSM = m_tableLog.getSelectionModel();
		rowSM.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Typing on a selected cell does not start editing it.
		m_tableLog.putClientProperty("JTable.autoStartsEdit",
				Boolean.FALSE);
		rowSM.addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				// Selections made by select set this flag and skip both the display and the
				// history.
				if (_blocListener)
					return;
				selectionChanged(e);
				if (_activateHistory) {
					// getSelectedLog can return null when the selection has just been cleared, and
					// that null is passed on to the history.
					Logical l = getSelectedLog();
					m_appl.getTabbedDataHistory().add(l);
				}
			}
		});


	}

	/**
	 *
	 * Creation des boutons
	 *
	 */

	/**
	 * creation d'un bouton icone + texte avec hauteur 16.
	 */
	protected JButton createButton(GrifAbstractAction action) {
		// A missing action yields null, and every toolbar method skips null buttons.
		if (action == null)
			return null;
		// Bouton
		JButton button = action.createButton();
		button.setSize(16, 16);
		return button;
	}

	/**
	 * creation d'un item de menu icone + texte.
	 */
	protected JMenuItem createMenuItem(GrifAbstractAction action) {
		if (action == null)
			return null;
		// Menu
		return action.createMenuItem();
	}

	/**
	 * création d'un bouton icone + texte avec hauteur 16 et valable en deux
	 * états.
	 */
	protected JToggleButton createToggleButton(GrifAbstractAction action) {
		if (action == null)
			return null;
		JToggleButton but = action.createToggleButton();
		// Bouton
		but.setSize(16, 16);
		return but;
	}

	// Add button
	protected final JButton createAddButton() {
		// Each of the create...Button methods looks up its action by id, so an action a subclass
		// does not provide gives no button.
		return createButton(_actionsMap.get(ACTION_ADD));
	}

	// Duplicate button
	protected final JButton createDuplicateButton() {
		return createButton(_actionsMap.get(ACTION_DUPLICATE));
	}

	// Filter display & management
	protected final JToggleButton createDisplayFilterButton() {
		return createToggleButton(_actionsMap.get(ACTION_FILTER));
	}

	// Delete button
	protected final JButton createDelButton() {
		return createButton(_actionsMap.get(ACTION_REMOVE));
	}

	// DEBUG button
	protected JButton createDebugButton() {
		// Diagnostic button: shows the selected logical's export text, its users (each prefixed
		// "FL:") and its parent users in a message box, and beeps when nothing is selected.
		JButton but = new JButton("?");

		but.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (m_appl.getDocument() == null)
					return;
				Logical logical = getSelectedLog();
				if (logical == null) {
					Toolkit.getDefaultToolkit().beep();
				} else {
					StringBuffer sb = new StringBuffer();
					sb.append(logical.getExport()).append(" : ");
					sb.append("\n - users = ");
					if (logical.getUsers() != null) {
						for (LogUser l : logical.getUsers()) {
							sb.append("FL:").append(l.toString()).append(",");
						}
					}
					sb.append("\n - parentUser = ");
					if (logical.getParentUsers() != null) {
						for (Logical l : logical.getParentUsers()) {
							sb.append(l.toString()).append(",");
						}
					}
					JOptionPane.showMessageDialog(PanelEditLog.this, sb
							.toString());
				}
			}
		});
		return but;
	}

	// Histo Prev button
	protected final JButton createHistoPrevButton() {
		return createButton(_actionsMap.get(ACTION_HISTO_PREV));
	}

	// Histo Next button
	protected final JButton createHistoNextButton() {
		return createButton(_actionsMap.get(ACTION_HISTO_NEXT));
	}

	// Save button
	protected final JButton createSaveAsButton() {
		return createButton(_actionsMap.get(ACTION_SAVEAS));
	}

	// Open button
	protected final JButton createImportButton() {
		return createButton(_actionsMap.get(ACTION_OPEN));
	}

	// ResultColEdit button
	protected final JButton createResultColEditButton() {
		return createButton(_actionsMap.get(ACTION_RESULTS_COL_EDIT));
	}

	// Other button
	protected final JButton createOtherButton() {
		return createButton(_actionsMap.get(ACTION_OTHER));
	}

	// Edit button
	protected final JButton createEditButton() {
		return createButton(_actionsMap.get(ACTION_EDIT));
	}

	// MultiAction button
	protected final JButton createMultiActionButton() {
		return createButton(_actionsMap.get(ACTION_MULTI));
	}

	// MultiAction menu
	protected final JMenu createMultiActionMenu() {
		// The submenu items come from the two multi-edit actions, the same ones the multi-edit
		// button's popup uses.
		JMenu menu = new JMenu(ResCvt.getString("DLG_MULTIEDIT"));
		menu.setIcon(ResIcon.getIcon("multiEdit.gif"));
		menu.add(createMenuItem(_actionsMap.get(ACTION_MULTIEDIT_ALLCOLS)));
		menu.add(createMenuItem(_actionsMap.get(ACTION_MULTIEDIT_FILTEREDCOLS)));
		return menu;
	}

	/**
	 * retourne la liste des logicaux sélectionnés
	 */
	public List<Logical> getSelectedLogs() {
		// Selected view rows are converted to model rows, so the list follows the on-screen order;
		// with no selection it is empty.
		ArrayList<Logical> list = new ArrayList<Logical>();
		int[] idSel = m_tableLog.getSelectedRows();
		for (int i = 0; i < idSel.length; i++)
			list.add(m_modelLog.getLogical(m_tableLog.convertRowIndexToModel(idSel[i])));
		return list;
	}

	public <T extends Logical> List<T> getSelectedLogs(Class<T> c) {
		List<T> list = new ArrayList<T>();
		int[] idSel = m_tableLog.getSelectedRows();
		for (int i = 0; i < idSel.length; i++)
			list.add((T) m_modelLog.getLogical(m_tableLog.convertRowIndexToModel(idSel[i])));
		return list;
	}

	/**
	 * Multi édition
	 * 
	 * @param doc
	 *            Document
	 * @param list
	 *            List
	 */
	private void actionMultiEdit(Document doc, List<Logical> list,
			boolean onVisibleCol) {
		CmdArrayUpdateTableSelection cmd = new CmdArrayUpdateTableSelection(doc,
				list, this);
		// On OK the short circuit is stopped and cmd becomes a single undo step; on cancel cmd is
		// undone first and the short circuit stopped afterwards, so no undo entry is left.
		doc.beginCmdShortCircuit(cmd);
		if (BoxEditMultiLog.create(
				SwingUtilities.getWindowAncestor(PanelEditLog.this),
				(CvtJXTableLog) m_tableLog, list, !onVisibleCol).DoModal()) {
			doc.stopCmdShortCicuit();
			doc.addCommandUndo(cmd);
		} else {
			cmd.undo();
			doc.stopCmdShortCicuit();
		}
	}

	public void actionMultiEdit(boolean onVisibleCol) {
		Document doc = m_modelLog.getDoc();
		// Does nothing outside create mode or when no row is selected.
		if (!doc.getAppl().getCurrentMode().isCreateMode())
			return;
		List<Logical> list = this.getSelectedLogs();
		if (list.size() == 0)
			return;
		actionMultiEdit(doc, list, onVisibleCol);
		// The edited logicals are selected again once the dialog has closed.
		this.select(list);
	}

	protected AbstractButton createColsButton() {
		return createButton(_actionsMap.get(ACTION_COLS));
	}

	protected void actionColsChange() {
		// Edition des colonnes affichées
		BoxManageColumns f = m_tableLog.getColFilterBox();
		// The new column filter is applied only when the dialog is closed with OK.
		if (f.DoModal()) {
			setColFilter(f.createColFilter());
		}
	}

	/**
	 * The toolbar holds a left group, glue, a middle group, glue and a right group; the glue
	 * pushes the three groups apart.
	 */
	protected void addActions(JToolBar buts) {
		addLeftActions(buts);
		buts.add(Box.createGlue());
		addMidActions(buts);
		buts.add(Box.createGlue());
		addRightActions(buts);
	}

	protected void addLeftActions(JToolBar buts) {
		// Kept in fields so setActivateHistory can show or hide them later.
		_histoPrevBut = createHistoPrevButton();
		_histoNextBut = createHistoNextButton();
		JButton saveAs = createSaveAsButton();
		JButton open = createImportButton();
		JButton resultColEdit = createResultColEditButton();
		JButton other = createOtherButton();
		AbstractButton colsEdit = createColsButton();
		// toggle select
		AbstractButton toggleSelectionButton = null;
		if (_displaySelectionButton) {
			toggleSelectionButton = createDisplaySelectButton();
		}

		// filtre display
		_filter = createDisplayFilterButton();

		// ajout goupe Left
		if (_histoPrevBut != null)
			buts.add(_histoPrevBut);
		if (_histoNextBut != null)
			buts.add(_histoNextBut);
		if (saveAs != null)
			buts.add(saveAs);
		if (open != null)
			buts.add(open);
		if (resultColEdit != null)
			buts.add(resultColEdit);
		if (other != null)
			buts.add(other);
		/**
		 * Ajout des colonnes
		 */
		if (colsEdit != null)
			buts.add(colsEdit);
		// Kept in _filter so the filter action can keep it in step when run from a menu item.
		if (_filter != null)
			buts.add(_filter);

		if (toggleSelectionButton != null)
			buts.add(toggleSelectionButton);

	}

	protected void addMidActions(JToolBar buts) {
		JButton multiAction = createMultiActionButton();
		JButton edit = null;
		// The edit button appears only when _displayEditButton is set, which needs both
		// withButtons and withEditBtn.
		if (_displayEditButton)
			edit = createEditButton();
		// ajout goupe Mid
		if (edit != null)
			buts.add(edit);
		if (multiAction != null)
			buts.add(multiAction);
	}

	protected void addRightActions(JToolBar buts) {
		// The add and duplicate factories return null unless a subclass overrides them, so by
		// default only the delete button is added.
		JButton add = createAddButton();
		JButton duplicate = createDuplicateButton();
		JButton del = createDelButton();

		if (add != null)
			buts.add(add);
		if (duplicate != null)
			buts.add(duplicate);
		if (del != null)
			buts.add(del);
	}

	/**
	 * Creation d'un bouton d'affichage
	 *
	 * @return JToggleButton
	 */
	private AbstractButton createDisplaySelectButton() {
		// Created pressed, so selection changes display the logical until the user releases the
		// toggle.
		m_select = new JToggleButton(ResIcon.getIcon("oeil.gif"));
		m_select.setHideActionText(true);
		m_select.setSize(16, 16);
		m_select.setToolTipText(ResCvt.getString("DLG_PANEL_DISPLAY_SELECT"));
		m_select.setSelected(true);
		m_select.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Pressing the toggle again displays the current selection at once.
				if (m_select.isSelected())
				{
					selectionChanged(e);
				}
			}
		});
		return m_select;
	}

	// Barre de boutons
	protected JPanel createButtonsPanel() {

		// Always built, even when not shown, because the filter action adds its panel into _buts.
		_buts = new JPanel(new GridBagLayout());
		_buts.setBorder(new EmptyBorder(0, 0, 0, 0));

		// Global buttons
		_butsToolBar = new JToolBar();
		_butsToolBar.setFloatable(false);
		// addActions reads the action map, so createActions must already have run.
		this.addActions(_butsToolBar);

		_buts.add(_butsToolBar, new GBC(0, 0).setFill(GBC.HORIZONTAL)
				.setInsets(2, 0, 0, 0));

		return _buts;
	}

	private JPanel _filterPanel;
	private JPopupMenu _popup;
	protected JPanel _rootPanel;
	protected JPanel _buts;
	private JToolBar _butsToolBar;
	private JCheckBox _activateFilter;
	private JLabel _filterInfo;
	protected boolean _displayEditButton;
	private JToggleButton _filter;

	// Création panneau filtrage
	protected JPanel createFilterPanel() {
		// Created lazily by the filter action the first time it is shown.
		_filterPanel = new JPanel(new GridBagLayout());

		final JButton _filterChoiceBut = new JButton(" ... ");
		_activateFilter = new JCheckBox(ResCvt.getString("GLOBAL_FILTRER"));
		_activateFilter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean bStat = _activateFilter.isSelected();
				_filterChoiceBut.setEnabled(bStat);
				_filterInfo.setEnabled(bStat);
				// Turning filtering on while no filter exists opens the filter dialog first; if it
				// is cancelled the box is unchecked again and filtering stays off.
				if (bStat && m_tableLog.getUserRowFilter() == null) {
					if (m_appl.getDocument() == null)
						return;
					CmdChangeFilter cmd = new CmdChangeFilter(m_appl.getDocument());
					cmd.firstdo();
					// The command is put into the undo history before its noEffect result is
					// checked.
					m_appl.getDocument().addCommandUndo(cmd);

					if (cmd.noEffect()) {
						_activateFilter.setSelected(false);
						_filterChoiceBut.setEnabled(false);
						return;
					}
				}
				// Reached when turning filtering off, or on with a filter already set or just
				// chosen.
				m_tableLog.setUserFilterRowActivated(bStat);
			}
		});

		_filterChoiceBut.setBorder(BorderFactory.createEtchedBorder());
		_filterChoiceBut.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (m_appl.getDocument() == null)
					return;
				// Opens the dialog seeded with the current filter; on OK the new filter is
				// applied, the label shows it, and the change can be undone.
				CmdChangeFilter cmd = new CmdChangeFilter(m_appl.getDocument());
				cmd.firstdo();
				m_appl.getDocument().addCommandUndo(cmd);
			}
		});
		_filterInfo = new JLabel();

		_filterPanel.add(_activateFilter,
				new GBC(0, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(
						0.0, 0.0).setInsets(0, 10, 0, 5));
		_filterPanel.add(_filterChoiceBut,
				new GBC(1, 0).setAnchor(GBC.WEST).setFill(GBC.NONE).setWeight(
						0.0, 0.0).setInsets(0, 5, 0, 5));
		_filterPanel.add(_filterInfo,
				new GBC(2, 0).setAnchor(GBC.WEST).setFill(GBC.HORIZONTAL)
						.setWeight(100.0, 0.0).setInsets(0, 5, 0, 10));
		// The panel starts with filtering off and the chooser disabled until the box is checked.
		_activateFilter.setSelected(false);
		_filterChoiceBut.setEnabled(false);

		_filterPanel.setBorder(BorderFactory.createEtchedBorder());

		return _filterPanel;
	}

	/**
	 * construction du layout onglet
	 */
	protected void createLayout() {
		_rootPanel = new JPanel(new BorderLayout());
		_rootPanel.add(new JScrollPane(m_tableLog), java.awt.BorderLayout.CENTER);
		// Built even without buttons, but placed above the table only when _withButtons is set.
		createButtonsPanel();
		if (_withButtons)
			_rootPanel.add(_buts, BorderLayout.NORTH);
		add(_rootPanel, new GBC(0, 0).setFill(GBC.BOTH));
	}

	@Override
	public void setEnabled(boolean enabled) {
		// The table is disabled together with the panel.
		m_tableLog.setEnabled(enabled);
		super.setEnabled(enabled);
	}

	public void clearSelection() {
		m_tableLog.clearSelection();
	}

	protected void selectionChanged(EventObject event) {
		// Only when the toggle exists and is pressed; just the one logical from getSelectedLog is
		// displayed even when several rows are selected.
		if (m_select != null && m_select.isSelected()) {
			Logical logical = getSelectedLog();
			if (logical != null) {
				m_appl.displayLogical(logical, true, false, true, true);
			}
		}
	}

	public void setDisplayLog(boolean display) {
		if (m_select != null)
			m_select.setSelected(display);
	}

	/**
	 * retourne le model du panel
	 */
	public ModelTableLog getModel() {
		return m_modelLog;
	}

	@Override
	public void setVisible(boolean aFlag) {
		// Catches up on the changes the document listener skipped while hidden: another document
		// triggers a full refresh, the same one only refreshes the actions. This runs before
		// super.setVisible, while isVisible still reports the old state.
		if (aFlag && !isVisible() && m_modelLog != null) {
			if (m_modelLog.getDoc() != m_appl.getDocument()) {
				refreshDoc(m_appl.getDocument());
			} else {
				updateActions();
			}
		}
		super.setVisible(aFlag);
	}

	/**
	 * Rafraichit les logicaux / docs
	 *
	 * @param doc
	 *            Document
	 */
	protected void refreshDoc(Document doc) {
		// While recording is on, every reload clears the history.
		if (_activateHistory)
			m_appl.getTabbedDataHistory().clear();
		m_modelLog.refreshDoc(doc);
		// The renderers are updated after the model reload so they match the new data.
		m_tableLog.updateRenderer();
		updateActions();
	}

	/**
	 * Mise à jour des languages des différents composants.
	 */
	@Override
	public void refreshUI() {
		m_modelLog.refreshUI();
		// Every non-null action gets its texts for the current language, then deleteTextButtons is
		// called on it.
		for (Map.Entry<String, GrifAbstractAction> entry : _actionsMap.entrySet()) {
			GrifAbstractAction action = entry.getValue();
			if (null != action){
				action.refreshUI();
				action.deleteTextButtons();
			}
		}
		if (m_select != null)
			m_select.setToolTipText(ResCvt.getString("DLG_PANEL_DISPLAY_SELECT"));
	}

	public void addListSelectionListener(ListSelectionListener listener) {
		m_tableLog.getSelectionModel().addListSelectionListener(listener);
	}

	protected void setCurseur(Cursor curs) {
		// The cursor is set on the application, the panel and the table.
		m_appl.setCursor(curs.getType());
		this.setCursor(curs);
		m_tableLog.setCursor(curs);
		repaint();
	}

	/**
	 * Undoable filter change: firstdo opens BoxFilterLogical seeded with the table's current
	 * filter; on OK it keeps the new filter, marks the command as effective and applies it through
	 * redo, while cancel marks it as without effect.
	 */
	class CmdChangeFilter extends Command {
		protected FilterComposite _oldFilter;
		protected FilterComposite _newFilter;

		public CmdChangeFilter(Document doc) {
			super(doc);
		}

		@Override
		public void firstdo() {
			_oldFilter = m_tableLog.getUserRowFilter();
			BoxFilterLogical filterBox = new BoxFilterLogical(
					(JFrame) SwingUtilities.getAncestorOfClass(JFrame.class,
							m_tableLog), m_modelLog, true);
			filterBox.filtre = _oldFilter;
			if (filterBox.DoModal()) {
				_newFilter = filterBox.filtre;
				withoutEffect = false;
				redo();
			} else
				withoutEffect = true;
		}

		@Override
		public void undo() {
			m_tableLog.setUserRowFilter(_oldFilter);
			// A null previous filter clears the label; otherwise the filter's text is shown
			// between angle brackets, e.g. "< f >".
			if (_oldFilter == null)
				_filterInfo.setText("");
			else
				_filterInfo.setText("< " + _oldFilter.toString() + " >");
		}

		@Override
		public void redo() {
			m_tableLog.setUserRowFilter(_newFilter);
			// Applies the chosen filter to the table and shows its text in the label.
			_filterInfo.setText("< " + _newFilter.toString() + " >");
		}

		@Override
		public boolean isUndoable() {
			return true;
		}
	}

//	--------------------------------------------------------------------------------//
//	-----------------------------------	ACTIONS -----------------------------------//
//	--------------------------------------------------------------------------------//
	protected void createActions() {
		// hist
		_actionsMap.put(ACTION_HISTO_PREV, createHistoPrevAction());
		_actionsMap.put(ACTION_HISTO_NEXT, createHistoNextAction());
		// save
		_actionsMap.put(ACTION_SAVEASFULL_XML, createSaveAsXMLFullAction());
		_actionsMap.put(ACTION_SAVEAS, createSaveAction());
		_actionsMap.put(ACTION_EDIT, createEditAction());

		// tools
		_actionsMap.put(ACTION_COLS, createColsAction());
		_actionsMap.put(ACTION_FILTER, createFilterAction());
		// The multi-edit button's popup reads the two multi-edit item actions from this map each
		// time it opens.
		_actionsMap.put(ACTION_MULTI, createMultiActionAction());
		_actionsMap.put(ACTION_MULTIEDIT_ALLCOLS, createMultiActionActionAllCols());
		_actionsMap.put(ACTION_MULTIEDIT_FILTEREDCOLS, createMultiActionActionFilteredCols());
		
		// data
		_actionsMap.put(ACTION_ADD, createAddAction());
		_actionsMap.put(ACTION_DUPLICATE, createDuplicateAction());
		_actionsMap.put(ACTION_REMOVE, createDelAction());

		// complement
		_actionsMap.put(ACTION_OPEN, createImportAction());
		_actionsMap.put(ACTION_RESULTS_COL_EDIT, createResultColEditAction());
		_actionsMap.put(ACTION_OTHER, createOtherAction());
	}

	protected void updateActions() {
		// Example: two rows selected in create mode enable remove, duplicate and multi-edit, while
		// edit stays disabled because it needs exactly one row; with no document, remove,
		// duplicate, multi-edit, add and edit are all off.
		boolean hasSelection = m_tableLog.getSelectedRows().length >= 1;
		boolean isCreateMode = (m_appl.getDocument() != null && m_appl.getCurrentMode().isCreateMode());

		// While recording is off the history actions keep their last enabled state.
		if (_activateHistory) {
			final History history = m_appl.getTabbedDataHistory();
			if (null != _actionsMap.get(ACTION_HISTO_PREV))
				_actionsMap.get(ACTION_HISTO_PREV).setEnabled(history.hasPrevious());
			if (null != _actionsMap.get(ACTION_HISTO_NEXT))
				_actionsMap.get(ACTION_HISTO_NEXT).setEnabled(history.hasNext());
		}

		if (null != _actionsMap.get(ACTION_REMOVE))
			_actionsMap.get(ACTION_REMOVE).setEnabled(isCreateMode && hasSelection);
		if (null != _actionsMap.get(ACTION_DUPLICATE))
			_actionsMap.get(ACTION_DUPLICATE).setEnabled(isCreateMode && hasSelection);

		if (null != _actionsMap.get(ACTION_MULTI))
			_actionsMap.get(ACTION_MULTI).setEnabled(isCreateMode && m_tableLog.getSelectedRows().length > 1);
		if (null != _actionsMap.get(ACTION_ADD))
			_actionsMap.get(ACTION_ADD).setEnabled(isCreateMode);

		if (null != _actionsMap.get(ACTION_COLS))
			_actionsMap.get(ACTION_COLS).setEnabled(_withButtons);
		if (null != _actionsMap.get(ACTION_EDIT))
			_actionsMap.get(ACTION_EDIT).setEnabled(isCreateMode && (m_tableLog.getSelectedRows().length == 1));
	}

	/**
	 * Action Histo Prev
	 */
	protected GrifAbstractAction createHistoPrevAction() {
		final GrifAbstractAction action = new GrifAbstractAction("GLOBAL_PREVIOUS", new TxtIcon("<"), KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, java.awt.event.InputEvent.ALT_DOWN_MASK)) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (m_appl.getDocument() == null)
					return;
				final History history = m_appl.getTabbedDataHistory();
				// Recording is switched off while the logical is displayed, so moving back does
				// not push a new entry, and then restored to its former state.
				Logical l = (Logical) history.getPrevious();
				boolean b = history.getActivation();
				history.activation(false);
				m_appl.displayLogical(l, true, true, true, true);
				history.activation(b);
				// The actions are refreshed only when recording was on, since only then do the
				// history buttons follow the history.
				if (b)
					PanelEditLog.this.updateActions();
			}
		};
		return action;
	}

	/**
	 * Action Histo Next
	 */
	protected GrifAbstractAction createHistoNextAction() {
		final GrifAbstractAction action = new GrifAbstractAction("GLOBAL_NEXT", new TxtIcon(">"), KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, java.awt.event.InputEvent.ALT_DOWN_MASK)) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (m_appl.getDocument() == null)
					return;
				final History history = m_appl.getTabbedDataHistory();
				Logical l = (Logical) history.getNext();
				boolean b = history.getActivation();
				history.activation(false);
				m_appl.displayLogical(l, true, true, true, true);
				history.activation(b);
				if (b)
					PanelEditLog.this.updateActions();
			}
		};
		return action;
	}

	/**
	 * Action save as full txt
	 *
	 */
	protected GrifAbstractAction createSaveAsTxtFullAction() {
		final GrifAbstractAction action = new GrifAbstractAction("DLG_PANEL_SAVE_AS_TXT_FULL") {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// An empty table beeps instead of opening a file chooser.
				if (m_modelLog.getRowCount() == 0) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				File file = FileUtility.chooserSaveAsFile(
						PanelEditLog.this, "txt", null);
				// A null file means the chooser was cancelled.
				if (file == null) {
					return;
				}
				try {
					m_modelLog.saveAs(file);
				} catch (IOException e) {
					StringBuffer sb = new StringBuffer(128);
					sb.append(ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
					sb.append("\nMess : ").append(e.getMessage());
					JOptionPane.showMessageDialog(PanelEditLog.this, sb.toString(),
							ResCvt.getString("GLOBAL_ERROR"),
							JOptionPane.ERROR_MESSAGE);
				}
			}
		};
		return action;
	}

	/**
	 * Action save as XML
	 *
	 * @return GrifAbstractAction
	 */
	protected GrifAbstractAction createSaveAsXMLFullAction() {
		final GrifAbstractAction action = new GrifAbstractAction("DLG_PANEL_SAVE_AS_XML_FULL") {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if (m_modelLog.getRowCount() == 0) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				Document doc = m_appl.getDocument();
				// The export command runs at once and is not put into the undo history.
				CmdExportDatas cmd = new CmdExportDatas(doc,
						m_modelLog.getType());
				cmd.firstdo();
			}
		};
		return action;
	}

	/**
	 * Action edit save
	 */
	protected GrifAbstractAction createSaveAction() {
		final GrifAbstractAction action = new GrifAbstractAction("GLOBAL_SAVE_AS", ResIcon.getIcon("save.gif")) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// A new popup is made on each click; it holds the XML export action and opens at
				// the source component's coordinates inside this panel.
				JPopupMenu popup = new JPopupMenu();

				// Sauver toute la table en xml
				popup.add(_actionsMap.get(ACTION_SAVEASFULL_XML));

				popup.show(PanelEditLog.this, ((Component) evt.getSource()).getX(),
						((Component) evt.getSource()).getY());
			}
		};
		return action;
	}

	/**
	 * Action edit data
	 */
	protected GrifAbstractAction createEditAction() {
		final GrifAbstractAction action = new GrifAbstractAction("GLOBAL_EDIT", ResIcon.getIcon("new.gif"), KeyStroke.getKeyStroke("alt ENTER")) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				Document doc = m_appl.getDocument();
				if (doc == null)
					return;
				Logical logical = getSelectedLog();
				if (logical == null) {
					Toolkit.getDefaultToolkit().beep();
				} else {
					// Only logicals with a graphic can be edited here; others are ignored, and the
					// property dialog opens only when the graphic allows changes.
					ToolGraph gr = doc.getMediator().getGraph(logical);
					if (gr == null){ // pas un objet dans le graphique
						return;
					}
					if (gr.isPropertiesModificable())
						gr.setProperties();
				}
			}
		};
		return action;
	}

	/**
	 * Action gestion des colonnes
	 */
	protected GrifAbstractAction createColsAction() {
		final GrifAbstractAction action = new GrifAbstractAction("DLG_COLUMN_MANAGER_TITLE", ResIcon.getIcon("cols.gif")) {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e) {
				actionColsChange();
			}
		};
		return action;
	}

	/**
	 * Action display/manage filter
	 */
	protected GrifAbstractAction createFilterAction() {
		final GrifAbstractAction action = new GrifAbstractAction("GLOBAL_FILTRER", ResIcon.getIcon("filter.gif")) {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The source must be a toggle button or a menu item; the assert checks this only
				// when assertions are enabled.
				assert (e.getSource() instanceof JToggleButton)
						|| (e.getSource() instanceof JMenuItem);

				if (_filterPanel == null)
					createFilterPanel();

				boolean stat = false;
				if (e.getSource() instanceof JToggleButton)
					stat = ((JToggleButton) e.getSource()).isSelected();
				else {
					// From a menu item the toolbar toggle is flipped here so it shows the new
					// state; this path needs _filter to have been created by addLeftActions.
					stat = !_filter.isSelected();
					_filter.setSelected(stat);
				}
				if (stat) {
					// Removing first keeps the panel from being added twice; it then goes one grid
					// row below the last remaining component, e.g. the toolbar at gridy 0 puts the
					// filter panel at gridy 1.
					_buts.remove(_filterPanel);
					int c = _buts.getComponentCount();
					int y = ((GridBagLayout) _buts.getLayout())
							.getConstraints(_buts.getComponent(c - 1)).gridy;
					y++;
					_buts.add(_filterPanel, new GBC(0, y).setFill(GBC.HORIZONTAL).setAnchor(GBC.WEST));
					_rootPanel.validate();
				} else {
					_buts.remove(_filterPanel);
					// Hiding the panel also unchecks the box and turns filtering off, so no hidden
					// filter stays active.
					_activateFilter.setSelected(false);
					m_tableLog.setUserFilterRowActivated(false);
					_rootPanel.validate();
				}
			}
		};
		return action;
	}

	/**
	 * Action duplicate data
	 */
	protected GrifAbstractAction createDuplicateAction() {
		// A null result means no duplicate button, popup item or Delete-key behaviour for
		// duplication.
		return null;
	}

	/**
	 * Action add
	 */
	protected GrifAbstractAction createAddAction() {
		// A null result means no add button.
		return null;
	}

	/**
	 * Action import
	 */
	protected GrifAbstractAction createImportAction() {
		// A null result means no import button.
		return null;
	}

	/**
	 * Action results column edit
	 */
	protected GrifAbstractAction createResultColEditAction() {
		// A null result means no result-column button.
		return null;
	}

	/**
	 * Action other
	 */
	protected GrifAbstractAction createOtherAction() {
		// A null result means no extra button.
		return null;
	}

	/**
	 * Action delete
	 */
	protected GrifAbstractAction createDelAction() {
		final GrifAbstractAction delete = new GrifAbstractAction("GLOBAL_REMOVE",
				ResIcon.getIcon("Global.Del")) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				Document doc = m_appl.getDocument();
				if (doc == null)
					return;
				boolean bDel = true;
				List<Logical> list = getSelectedLogs();
				if (list.isEmpty()) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}
				// Confirmation is asked only when at least one selected logical has users;
				// otherwise deletion goes ahead without a dialog.
				boolean test = false;
				for (Logical element : list) {
					if (element.getUsers() != null
							&& element.getUsers().size() > 0) {
						test = true;
						break;
					}
				}
				if (test) {
					bDel = JOptionPane.showConfirmDialog(PanelEditLog.this,
							ResCvt.getString("DLG_MSG_DEL_USED"),
							ResCvt.getString("DLG_TITLE_DEFAULT"),
							JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
				}
				if (bDel) {
					CmdArray cmdA = new CmdArray(doc);
					for (Logical element : list) {
						// A logical without a graphic is deleted as data; one with a graphic is
						// deleted through the graphic layer, after clearing the page selection and
						// selecting only that graphic so the clipboard delete removes just it.
						ToolGraph g = doc.getMediator().getGraph(element);
						if (g == null) { // pas dans le graphique
							CmdLogDataDel cmd = new CmdLogDataDel(doc,
									getManager(), m_modelLog.getType(),
									element);
							cmd.firstdo();
							cmdA.add(cmd);
						} else {
							CmdClipboardDelete cmd = new CmdClipboardDelete(doc);
							cmd.setCurrentPage(g.getParentPage());
							doc.getGraphicManager().clearPage(g.getParentPage());
							doc.getGraphicManager().setSelected(g, true);
							cmd.firstdo();
							cmdA.add(cmd);
						}
					}
					// All deletions are gathered in one CmdArray, so a single undo restores them
					// together.
					doc.addCommandUndo(cmdA);
				}
			}
		};
		return delete;
	}

	/**
	 * Action multi-action (menu)
	 */
	protected GrifAbstractAction createMultiActionAction() {
		final GrifAbstractAction multiAction = new GrifAbstractAction("DLG_MULTIEDIT", ResIcon.getIcon("multiEdit.gif")) {
			@Override
			public void actionPerformed(ActionEvent evt) {
				JPopupMenu popup = new JPopupMenu();

				// edition multiple sur tous les champs
				popup.add(PanelEditLog.this.createMenuItem(_actionsMap.get(ACTION_MULTIEDIT_ALLCOLS)));
				// edition multiple sur liste champs vissibles
				popup.add(PanelEditLog.this.createMenuItem(_actionsMap.get(ACTION_MULTIEDIT_FILTEREDCOLS)));
				// The popup opens just below the button that invoked it.
				JComponent tmpButton = (JComponent) evt.getSource();
				popup.show(tmpButton, 0, tmpButton.getHeight());
			}
		};
		return multiAction;
	}

	/**
	 * Passes false, meaning all columns are edited.
	 */
	protected GrifAbstractAction createMultiActionActionAllCols() {
		final GrifAbstractAction action = new GrifAbstractAction(
				"DLG_MULTIEDIT") {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// edition multiple sur tous les champs
				actionMultiEdit(false);
			}
		};
		return action;
	}

	/**
	 * Passes true, meaning only the visible columns are edited.
	 */
	protected GrifAbstractAction createMultiActionActionFilteredCols() {
		final GrifAbstractAction action = new GrifAbstractAction(
				"DLG_MULTIEDIT_ONVISIBLECOLS") {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// edition multiple sur liste champs vissibles
				actionMultiEdit(true);
			}
		};
		return action;
	}

	// Actions boutons Right
	protected void rightClicData(MouseEvent e) {
		// The popup is built once and reused; its items share the action objects, so the enabled
		// states set by updateActions carry over.
		if (_popup == null) {
			_popup = new JPopupMenu();
			fillPopUp(_popup);
		}
		_popup.show(m_tableLog, e.getX(), e.getY());
	}

	// Dblclick
	protected void doubleClicData(MouseEvent e) {
	}

	// construction pop-up
	protected JPopupMenu fillPopUp(JPopupMenu p) {
		if (p != null) {
			if (null != _actionsMap.get(ACTION_MULTI))
				p.add(createMultiActionMenu());
			if (null != _actionsMap.get(ACTION_DUPLICATE))
				p.add(new JMenuItem(_actionsMap.get(ACTION_DUPLICATE)));
			if (null != _actionsMap.get(ACTION_REMOVE))
				p.add(new JMenuItem(_actionsMap.get(ACTION_REMOVE)));
			if (_displayEditButton && null != _actionsMap.get(ACTION_EDIT)) {
				// A separator is added only when items precede the edit item.
				if (p.getComponentCount() > 0)
					p.addSeparator();
				p.add(new JMenuItem(_actionsMap.get(ACTION_EDIT)));
			}
		}
		return p;
	}

	/*
	 * *********************************************************************
	 * Sauvegarde des options utilisateur
	 * ***********************************************************************
	 */

	public void setKeyPropertyString(String s) {
		// Changes the property key, so it has to be set before the column properties are read or
		// written.
		_propertyString = s;
	}

	public void writeColsProperties() {
		// Example: shown columns [2,0,5] are written as "2,0,5".
		ArrayList<Integer> selectedColums = m_tableLog.getColumnFilter()
				.getSelectedColumns();
		StringBuffer propBuff = new StringBuffer();
		for (int i = 0; i < selectedColums.size(); i++) {
			propBuff.append(selectedColums.get(i));
			if (i < selectedColums.size() - 1)
				propBuff.append(",");
		}
		m_appl.writeStringProperty(getFullSavingProperty("Cols"), propBuff
				.toString());
	}

	public String getFullSavingProperty(String p) {
		StringBuffer buff = new StringBuffer();
		// Example: prefix "Main", type 3 and p "Cols" give "PanelEditLog.Main.3.Cols"; with an
		// empty prefix the key is "PanelEditLog.3.Cols".
		buff.append("PanelEditLog.");
		if (_propertyString.length() > 0)
			buff.append(_propertyString).append(".");
		buff.append(String.valueOf(m_modelLog.getType())).append(".").append(p);
		return buff.toString();
	}

	public String getColsProperties() {
		// Falls back to the model's default columns when nothing has been stored under the key.
		return m_appl.readStringProperty(getFullSavingProperty("Cols"),
				m_modelLog.getDefaultCols());
	}
}
