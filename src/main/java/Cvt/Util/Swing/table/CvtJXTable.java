package Cvt.Util.Swing.table;

import Cvt.Box.BoxFilterAndSearch;
import Cvt.Box.BoxManageColumns;
import Cvt.Box.DialogException;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Res.ResCvt;
import Cvt.Tables.CvtJXTableTransfertHandler;
import Cvt.Util.CvtNumber;
import Cvt.Util.Exception.LogModifException;
import Cvt.Util.FilterComposite;
import Cvt.Util.Swing.CvtJTextField;
import Cvt.Util.Swing.CvtJXTextField;
import Cvt.Util.Swing.ProxyRowFilter;
import Cvt.Util.Swing.SelectingCellEditor;
import Cvt.Util.Txt.TextWrapper;
import Cvt.Util.Xml.HtmlTableHandlerForTableModel;

import com.jidesoft.comparator.AlphanumComparator;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EventObject;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 *Classe mère des tables de l'application.
 *
 *<li>Transfert handler : impl de l'incrustation de données
 *<li> Read only : consiste à désactiver les editeur mais garde les rendus
 *<li>Niveaux de filtre
 * <ul><li> Un filtre du dev qui s'applique toujours
 *     <li> un filtre de l'utilisateur que l'on peut désactiver
 *<p>
 *<li> Filtre des colonnes
 *<ul><li> Une sélection et un ordre des colonnes
 *    <li> un propriété booléen qui permet d'interdire le tri
 *<p>
 *<li> Collage depuis le presse-papier (html ou texte)
 *
 */
public class CvtJXTable extends JTable
{
	/**
	 * No initializer on purpose: JTable's constructor calls setModel before this class's field
	 * initializers run, so the sorter built there must not be overwritten afterwards. Fields that
	 * do have initializers are reset to those values once super() returns.
	 */
	protected TableRowSorter _sorter;
	private boolean _allowCompletion = false;
	private boolean _alphaNumericString = false;
	private MouseAdapter _rightClicFilterAction;											// Permet d'invoquer la boite de filtre des lignes 
	private boolean _userRowFilterActivated = false;										// Permet de desactiver le filtre utilisateur 
	
	public CvtJXTable(TableModel model)
	{
		super(model);
		init();
	}
	
	public CvtJXTable()
	{
		super();
		init();
	}
	
	/**
	 * Retourne la ligne sélectionnée : la ligne retournée est celle du model et non de la jtable
	 */
	public int getSelectedRowInModel()
	{
		// -1 when nothing is selected, returned without conversion.
		int row = super.getSelectedRow();
		if (row < 0)
			return row;
		
		return _sorter.convertRowIndexToModel(row);
	}
	
	
	/***************************************************************************
	 * Transfert Handler et filtre par clic sur l'entête
	 */
	protected final void init()
	{
		setTransferHandler();
		_rightClicFilterAction = new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{
				// Le clic gauche n'ouvre pas la boite de filtre
				if (e.getButton() == MouseEvent.BUTTON1)
				{
					return;
				}					
				BoxFilterAndSearch bfs = getRowFilterBox();
				boolean doModal = bfs.DoModal();
				if (doModal)
				{
					FilterComposite filtre = bfs.filtre;
					setUserRowFilter(filtre);
				}
			}
		};
		getTableHeader().addMouseListener(_rightClicFilterAction);
		
		// Utilisé partout par défaut
		setOneCellSelection();
	}

	/**
	 * Sélection par cellule (lignes et colonnes), en intervalles multiples
	 */
	protected void setOneCellSelection()
	{
		setRowSelectionAllowed(true);
		setColumnSelectionAllowed(true);
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
	
	protected void setTransferHandler()
	{
		TransferHandler th =new CvtJXTableTransfertHandler();
		setTransferHandler(th);
	}
	/**
	 * Ajout de certains formatages (filtres, gestion des editeurs).
	 */
	
	public void setModel(TableModel model)
	{
		_sorter = new TableRowSorter(model)
		{
			protected boolean useToString(int column)
			{
				// Column classes that are not Comparable are sorted on their toString text.
				return !Comparable.class.isAssignableFrom(((TableModel) getModel()).getColumnClass(column));
			}

			public Comparator<?> getComparator(int column)
			{
				Comparator<?> c =null;
				// The flag is read at each sort, so setStringAlphaNumeric takes effect from the
				// next sort. Only String columns get the alphanumeric comparator.
				if (_alphaNumericString)
				{
					if (((TableModel) getModel()).getColumnClass(column) == String.class)
					{
						// jidesoft sort type : decomposition en chaine et nb pour comparer les portions de nombres (cf doc lib jidesoft)
						c = new AlphanumComparator(false);
						return c;
					}
				}
				
				c = super.getComparator(column);
				return c;
			}
		};
		// This placeholder filter is replaced during super.setModel: its header-row event rebuilds
		// the columns, and applyFilters installs computeFullRowFilter, which may be null.
		_sorter.setRowFilter(RowFilter.regexFilter(".", 0));
		_sorter.setSortsOnUpdates(true);
		// The sorter is installed before super.setModel so that applyFilters, reached from the
		// model change, finds a non-null _sorter.
		setRowSorter(_sorter);
		super.setModel(model);		
	}	

	public void setAllowCompletion(boolean allow)
	{
		_allowCompletion = allow;
		// Editors are rebuilt at once, so the change applies to the next edit.
		updateEditors();
	}

	/**
	 * Il est essentiel que cette méthode soit exécutée à chaque modification physique du schéma de la table.
	 */
	public void updateRenderer()
	{
		for (int i = 0; i < getColumnCount(); i++)
		{
			TableColumn column = getColumnModel().getColumn(i);
			TableCellRenderer cellRenderer = getColumnCellRenderer(i);
			if (null != cellRenderer)
			{
				column.setCellRenderer(cellRenderer);
			}
			cellRenderer = getColumnHeaderCellRenderer(i);
			if (null != cellRenderer)
			{
				column.setHeaderRenderer(cellRenderer);
			}
		}
		
		
		updateEditors();
		// applyFilters may swap in a new column model, which has its own column-selection flag, so
		// cell selection is set again here.
		setOneCellSelection();
	}

	/**
	 * Applique aux colonnes les éditeurs non nuls
	 */
	private void updateEditors()
	{
		for (int i = 0; i < getColumnCount(); i++)
		{
			TableColumn column = getColumnModel().getColumn(i);
			TableCellEditor cellEditor = getColumnCellEditor(i);
			if (null != cellEditor)
				column.setCellEditor(cellEditor);
		}
	}

	/**
	 * retourne null si la classe est différente de string
	 */
	protected TableCellEditor getColumnCellEditor(int column)
	{
		// Takes a view column index. A null return keeps JTable's per-class editor.
		if (getColumnClass(column).equals(String.class))
		{
			if (_allowCompletion)
			{
				CvtJXTextField textField = new CvtJXTextField();
				textField.setAutoCompleteList(getAutoCompletionList(column));
				textField.setBorder(null);
				textField.setMargin(new Insets(0, 0, 0, 0));
				return new SelectingCellEditor(textField);
			} else
			{			
				JTextField textField = new CvtJTextField();
				textField.setBorder(null);
				textField.setMargin(new Insets(0, 0, 0, 0));
				return new SelectingCellEditor(textField);
			}
		}
		return null;
	}

	protected Collection getAutoCompletionList(int column)
	{
		return null;
	}

	/**
	 * Retourne null si le renderer par défaut n'est pas à affiche
	 */
	protected TableCellRenderer getColumnCellRenderer(int column)
	{
		return new CvtTableCellRenderer();
	}

	/**
	 * retourne null si le header par défaut n'est pas à écraser
	 */
	protected TableCellRenderer getColumnHeaderCellRenderer(int column)
	{
		return null;
	}
	
	/**************************************************************************
	 * Gestion du read only ------------------------------------------------------------ --------------------------------------------------------------
	 * --------------------------------------------------------------
	 */
	protected boolean _readOnly = false;

	public void setReadOnly(boolean b)
	{
		_readOnly = b;
	}

	@Override
	public boolean isCellEditable(int row2, int column2)
	{
		if (_readOnly)
			return false;
		// Converts view indices to model indices. Read-only disables editing only; renderers stay.
		int row = convertRowIndexToModel(row2);
		int column = convertColumnIndexToModel(column2);
		return dataModel.isCellEditable(row, column);
	}

	@Override
	protected JTableHeader createDefaultTableHeader()
	{
		return new JTableHeader(columnModel)
		{
			public String getToolTipText(MouseEvent e)
			{
				String tip = null;
				java.awt.Point p = e.getPoint();
				int index = columnModel.getColumnIndexAtX(p.x);
				Object obj = getColumnToolTipHeader(index);
				tip = TextWrapper.wrapToHtml(String.valueOf(obj), 100);
				return tip;
			}
		};
	}

	@Override
	public String getToolTipText(MouseEvent event)
	{
		String tip = null;
		java.awt.Point p = new Point(event.getX(), event.getY());
		int rowIndex = rowAtPoint(p);
		int colIndex = columnAtPoint(p);
		if ((rowIndex < 0) || (colIndex < 0) || rowIndex >= getRowCount() || colIndex >= getColumnCount())
			return null;
		TableCellRenderer c = getCellRenderer(rowIndex, colIndex);
		// Renders the cell unselected and unfocused just to read its tooltip. The renderer must
		// return a JComponent.
		Component component = c.getTableCellRendererComponent(this, getValueAt(rowIndex, colIndex), false, false,
				rowIndex, colIndex);

		tip = ((JComponent) component).getToolTipText();
		if (tip == null || tip.trim().length() <= 0)
			tip = TextWrapper.wrapToHtml(String.valueOf(getValueAt(rowIndex, colIndex)), 100);
		return tip;
	}

	@Override
	public boolean editCellAt(int row, int column, EventObject e)
	{
		boolean b = super.editCellAt(row, column, e);
		if (b)
		{
			Component c = getEditorComponent();
			if (c instanceof DialogTableCellComponent)
				c.requestFocusInWindow();
		}
		return b;
	}

	/**************************************************************************
	 * Filtres, tri, groupement, etc. ------------------------------------------------------------ --------------------------------------------------------------
	 * --------------------------------------------------------------
	 */
	private RowFilter _devRowFilter;
	private FilterComposite _userRowFilter;
	protected CvtJXTableColumnFilter _colFilter;
	private BoxManageColumns _colFilterBox;

	/** Filtre à vocation à être fixé par le programmeur */
	public void setDevRowFilter(RowFilter filtreUser)
	{
		_devRowFilter = filtreUser;
		applyFilters();
	}

	public FilterComposite getUserRowFilter()
	{
		return _userRowFilter;
	}

	/** Filtre à vocation à être fixé par l'ultilisateur */
	public void setUserRowFilter(FilterComposite userRowFilter)
	{
		_userRowFilter = userRowFilter;
		// Setting a user filter always reactivates user filtering.
		_userRowFilterActivated = true;
		applyFilters();
	}
	
	public void setUserRowFilter(String colValue, int col)
	{		
		FilterComposite comp = new ColumnFilterString(dataModel, col, 7, colValue);
		setUserRowFilter(comp);
	}

	public void setColFilter(CvtJXTableColumnFilter filtreCol)
	{
		_colFilter = filtreCol;
		applyFilters();
	}

	public CvtJXTableColumnFilter getColumnFilter()
	{
		return _colFilter;
	}

	private RowFilter computeFullRowFilter()
	{
		// With the user filter switched off, only the dev filter applies, and that may be null,
		// meaning no row filtering. When both filters are active, rows must pass both.
		if (_devRowFilter == null && _userRowFilter == null)
		{
			return null;
		} else if (!_userRowFilterActivated)
		{
			return _devRowFilter;
		} else
		{
			if (_devRowFilter == null)
				return BoxFilterAndSearch.createProxyRowFilter(_userRowFilter);
			else if (_userRowFilter == null)
				return _devRowFilter;
			else
			{
				ArrayList filters = new ArrayList();
				filters.add(_devRowFilter);
				filters.add(BoxFilterAndSearch.createProxyRowFilter(_userRowFilter));
				return ProxyRowFilter.and(filters);
			}
		}
	}

	public boolean isFiltered(int col)
	{
		// Only a ProxyRowFilter reports columns. A plain dev RowFilter marks no header.
		RowFilter rowFilter = _sorter.getRowFilter();
		if (rowFilter instanceof ProxyRowFilter)
		{
			ProxyRowFilter filter = (ProxyRowFilter) rowFilter;
			if (filter.getCols().contains(col))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public void createDefaultColumnsFromModel()
	{
		TableModel m = getModel();
		if (m != null)
		{
			// Remove any current columns
			TableColumnModel cm = getColumnModel();
			while (cm.getColumnCount() > 0)
			{
				cm.removeColumn(cm.getColumn(0));
			}

			// Create new columns from the data model info : simple reset de la columnmodel
			for (int i = 0; i < m.getColumnCount(); i++)
			{
				TableColumn newColumn = new TableColumn(i);
				addColumn(newColumn);
			}
			applyFilters();
			setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			setRowSelectionAllowed(true);
			setColumnSelectionAllowed(true);
		}
	}

	private void applyFilters()
	{
		// Sélection de colonne
		if (_colFilter != null)
		{
			// Enlever les colonnes
			TableColumnModel cm = new DefaultTableColumnModel();
			int columnCount = getModel().getColumnCount();
			ArrayList<Integer> colSelctionnees = _colFilter.getSelectedColumns();
			for (int i = 0; i < colSelctionnees.size(); i++)
			{
				int iCol = colSelctionnees.get(i);
				if (iCol < columnCount)
				{
					TableColumn newColumn = new TableColumn(iCol);
					cm.addColumn(newColumn);
				}
			}
			// The selection order is the view order. For example, a selection of [0, 5, 2] on a
			// 3-column model shows columns 0 and 2, in that order. This must run before the header
			// loop below, which walks the new columns.
			setColumnModel(cm);
		}

		// Filtres des lignes
		if (_sorter != null)
		{
			_sorter.setRowFilter(computeFullRowFilter());

			// eviter les sorts sur les colonnes pour lesquelles l'utilisateur n'y a pas accès
			int nbCol = getColumnCount();
			for (int col = 0; col < nbCol; col++)
			{
				TableColumn column = getColumnModel().getColumn(col);
				int iCol = column.getModelIndex();
				// change le nom de la colonne si elle est filtrée : on prend le nom directement dans le model et non celui retourné par la colonne
				String name = getModel().getColumnName(iCol);
				if (isFiltered(iCol))
					name = name + " (+)";
				column.setHeaderValue(name);
				boolean userHasAcess = (_colFilter == null || _colFilter.getSortActivated());
				// Only visible columns are updated here. Hidden columns keep their previous
				// sortability.
				_sorter.setSortable(iCol, userHasAcess);
			}
			applySorts();
		}
		// New TableColumns carry no renderer or editor, so they are reapplied after every rebuild.
		updateRenderer();
	}

	/** Methode plgable des sorts pour dév */
	protected void applySorts()
	{
	}

	/** Permet d'activer / desactiver le filtre utilisateur **/
	public void setUserFilterRowActivated(boolean b)
	{
		_userRowFilterActivated = b;
		applyFilters();
	}

	/** Permet de mettre le tri sur les string en aplhanum */
	public void setStringAlphaNumeric(boolean b)
	{
		_alphaNumericString = b;
	}

	/**
	 * Retourne la boite de gestion des colonnes, initialisée avec le filtre de colonnes courant
	 */
	public BoxManageColumns getColFilterBox()
	{
		if (_colFilterBox == null)
		{
			_colFilterBox = createFilterBox();
		}
		if (_colFilter == null)
		{
			// pas eù de filtre dev : crée un filtre open bar défaut
			_colFilter = new CvtJXTableColumnFilter(dataModel);
		}
		// datas propres au utilisateur
		_colFilterBox.selectedCols = _colFilter.getSelectedColumns();
		_colFilterBox.preferedOrder = _colFilter.getPreferedOrder();
		return _colFilterBox;
	}

	/**
	 * Crée la boite de gestion des colonnes, rattachée à la fenêtre parente
	 */
	protected BoxManageColumns createFilterBox()
	{
		Window window = null;
		// An enclosing JDialog is preferred as owner. Otherwise the JFrame is used, which is null
		// when the table is in neither.
		JDialog dialog = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, this);
		BoxManageColumns box = null;
		if (dialog != null)
		{
			box = new BoxManageColumns(dialog, getModel());
		} else
		{
			JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
			box = new BoxManageColumns(frame, getModel());
		}
		return box;
	}

	private BoxFilterAndSearch _rowFilterBox;

	/**
	 * Retourne la boite de filtre des lignes, créée au premier appel
	 */
	public BoxFilterAndSearch getRowFilterBox()
	{
		// The box is built once, from the model present at the first call. Only trash clears it.
		if (_rowFilterBox == null)
		{
			JDialog dialog = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, this);
			if (dialog != null)
			{
				_rowFilterBox = new BoxFilterAndSearch(dialog, getModel());
			} else
			{
				JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
				_rowFilterBox = new BoxFilterAndSearch(frame, getModel());
			}

		}
		return _rowFilterBox;
	}

	public void setCursor(int type)
	{
		Cursor cur = Cursor.getPredefinedCursor(type);
		setCursor(cur);

		Window w = (Window) SwingUtilities.getAncestorOfClass(Window.class, this);
		// Also set on the window, so the cursor shows outside the table too.
		if (w != null)
			w.setCursor(cur);
	}

	/**
	 * The indices are view rows.
	 */
	public void setSelectedIdx(List<Integer> selectedRows)
	{
		if (selectedRows.size() == 1)
		{
			int idx = selectedRows.get(0);
			this.setRowSelectionInterval(idx, idx);
			Rectangle rect = getCellRect(idx, 0, true);
			this.scrollRectToVisible(rect);
		} else
		{
			// Several indices: the whole row selection is cleared, then each row is added. The
			// scroll goes to the first index in the list. An empty list just clears the selection.
			this.getSelectionModel().clearSelection();
			for (Integer idx : selectedRows)
			{
				this.addRowSelectionInterval(idx, idx);
			}
			if (selectedRows.size() > 0)
			{
				int idx = selectedRows.get(0);
				Rectangle rect = getCellRect(idx, 0, true);
				this.scrollRectToVisible(rect);
			}
		}
	}

	public void trash()
	{
		TableModel tm = new DefaultTableModel();
		// setModel builds a fresh sorter. Nulling _sorter afterwards makes applyFilters and
		// tableChanged skip row filtering.
		this.setModel(tm);
		getTableHeader().removeMouseListener(_rightClicFilterAction);
		_rowFilterBox = null;
		_sorter = null;
	}
	
	public void fireEditingStopped()
	{
		TableCellEditor editor = getCellEditor();
		// Commits the current edit; does nothing when no cell is being edited.
		if (editor != null)
			editor.stopCellEditing();
	}

	public String getColumnToolTipHeader(int columnIndex)
	{
		TableModel model = getModel();
		if (model != null)
		{
			if (model instanceof CvtDefaultTableModel)
			{
				// conversion avec le sorter
				int iCol = convertColumnIndexToModel(columnIndex);
				return ((CvtDefaultTableModel) model).getColumnToolTipHeader(iCol);
			} else
			{
				return getColumnName(columnIndex);
			}
		}
		return getColumnName(columnIndex);
	}

	/**
	 * Permet d'ajouter les nouvelles colonnes à la table si le tableau structurellement change
	 */
	@Override
	public void tableChanged(TableModelEvent e)
	{
		if (e != null)
		{
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW && e.getLastRow() == TableModelEvent.HEADER_ROW)
			{
				// changement de schéma : propager l'info aux colonnes et filtreCol
				if (_colFilter != null)
				{
					ArrayList<Integer> sel = _colFilter.getSelectedColumns();
					ArrayList<Integer> pref = _colFilter.getPreferedOrder();
					TableModel m = getModel();
					int nbCol = m.getColumnCount();
					int deDeNouvCol = nbCol - pref.size();
					if (deDeNouvCol != 0)
					{
						// il y a eu une ou plusieurs nouvelles colonnes : propager les nouvelles data
						ArrayList<Integer> newPref = new ArrayList<Integer>();
						ArrayList<Integer> newSel = new ArrayList<Integer>();

						// New columns are appended both to the selection and to the preferred
						// order. For example, pref of size 3 and a model of 5 columns adds 3 and
						// 4. When columns were removed, the filter is kept as is, and applyFilters
						// skips indices at or past the model's column count.
						if (deDeNouvCol > 0)
						{
							// ajout d'un ou plusieurs nouveaux champs
							newPref.addAll(pref);
							newSel.addAll(sel);
							int id = pref.size();
							for (int i = id; i < nbCol; i++)
							{
								newPref.add(i);
								newSel.add(i);
							}
							// The no-argument filter starts with sorting off, so the previous
							// sort setting is carried over to the new filter.
							CvtJXTableColumnFilter f = new CvtJXTableColumnFilter();
							f.setSortActivated(_colFilter.getSortActivated());
							f.setSelectedColums(newSel);
							f.setPreferedOrder(newPref);
							_colFilter = f;
						}
					}
				}
			}

		}
		// Runs after the column filter is updated, so that a header-row event, which rebuilds
		// columns through createDefaultColumnsFromModel and applyFilters, already sees the new
		// columns.
		super.tableChanged(e);
		if (e != null && e.getType() == TableModelEvent.UPDATE)
		{
			// au changement de données, on retrie seulement si un filtre est actif
			boolean hasSorter = _sorter != null;
			// An extra full sort happens only when the dev filter is set, or the user filter is
			// set and active.
			if (hasSorter && _sorter.getSortsOnUpdates() && (_devRowFilter != null || _userRowFilter != null && _userRowFilterActivated) )
			{
				_sorter.sort();
			}
		}


	}

	// ###################  FONCTIONNALITES UTILISATEUR   #######################================
	
	// COPIER COLLER
	
	public void activateClipboardPaste()
	{
		ActionListener ac = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
                int row = 0;
                int col = 0;
				try
				{
					int[] r = getSelectedRows();

					if (r.length > 0)
					{
						row = r[0];
					}

					int[] c = getSelectedColumns();
					if (c.length > 0)
						col = c[0];

					Object data = null;
					try
					{
						// HTML is tried first. An empty HTML result, or any failure getting it,
						// falls back to plain text.
						data = Toolkit.getDefaultToolkit().getSystemClipboard().getData(new DataFlavor("text/html;class=java.lang.String"));
						if (data.toString().length() == 0)
						{
							throw new Exception("Empty html Clipboard");
						}
					} catch (Exception ex)
					{
						data = null;
						// essayer string
						try
						{
							data = Toolkit.getDefaultToolkit().getSystemClipboard().getData(new DataFlavor("text/plain;class=java.lang.String"));
							if (data.toString().length() == 0)
							{
								throw new Exception("Empty Clipboard");
							}

						} catch (Exception exep)
						{
							data = null;
							
							String msg = ResCvt.getString("DLG_MSG_CLIPBORD_EMPTY_2");
							JOptionPane.showMessageDialog(CvtJXTable.this, msg);
							return;
						}
						// texte simple : conversion puis collage dans la cellule courante
						final String row_str = data.toString();
						Object convertedValue = convertString(row_str, row, col);
						if (isCellEditable(row, col))
							setValueAt(convertedValue, row, col);
						return;
					}
					HtmlTableHandlerForTableModel h = getHtmlTableHandlerForTableModel(CvtJXTable.this, getModel(), row, col);
					h.process(new StringReader(data.toString()));
					int lastRowModifiée = h.getLastModifiedRowInJTable();
					// Clamped to the table's bounds. For example, a paste starting at row 3 that
					// reports row 12 on a 10-row table selects rows 3 to 9. A value of -1 means
					// nothing was written.
					int lastRowModifiée0 = Math.min(lastRowModifiée, getRowCount() - 1);
					int lastColModifiée = h.getLastModifiedColInJTable();
					int lastColModifiée0 = Math.min(lastColModifiée, getColumnCount() - 1);
					if (lastRowModifiée0 == -1 || lastColModifiée0 == -1)
					{
						// no cell modyfied in jtable (region de collage > region du tableau
						return;
					} else
					{
						// il y a qqchose à afficher, on va sélectionner tout ce qu'on a modifié
						setColumnSelectionInterval(col, lastColModifiée0);
						setRowSelectionInterval(row, lastRowModifiée0);
					}

				} catch (Exception ex)
				{
					String message = ResCvt.getString("DLG_MSG_CLIPBORD_PASTE_ERROR_2") + "\n" + ex.getMessage();
					JOptionPane.showMessageDialog
					(CvtJXTable.this, message);
					Loggeur.log(ex);

				}
			}
		};
        // Active only while the table itself has focus.
        registerKeyboardAction (ac, "Paste",
                          KeyStroke.getKeyStroke(KeyEvent.VK_V,
                            KeyEvent.CTRL_MASK, false),
                          JComponent.WHEN_FOCUSED);
	}
	
	protected HtmlTableHandlerForTableModel getHtmlTableHandlerForTableModel(CvtJXTable table, TableModel model, int row, int col)
	{
		return new HtmlTableHandlerForTableModel(table, row, col, true);
	}
	
	// point d'entrée de la conversion d'une chaine vers une valeur du datamodel
	public Object convertString(String row_str, int row, int col) throws LogModifException
	{
		Class columnClass = this.getColumnClass(col);
		return convertStringToModelObject(row_str, columnClass);
	}

	public static Object convertStringToModelObject(String row_str, Class columnClass) throws LogModifException
	{
		Object convertedValue = null;
		// on test par égalité classique lorsqu'on veut les classes exactes
		if (columnClass == String.class)
		{
			convertedValue = row_str;
		} else
		{
			/* test d'instanciabilité ou d'égalité */
			if (Number.class.isAssignableFrom(columnClass) || CvtNumber.class.isAssignableFrom(columnClass) || columnClass == Boolean.class)
			{
				convertedValue = CvtNumber.createNumber(row_str, columnClass);
			} else if (columnClass == FormatLogicals.class)
			{
				convertedValue = new FormatLogicals(row_str);
			} else if (columnClass.isEnum())
			{
				try
				{
					// Matches the upper-cased constant name, so "red" gives RED. An unknown name
					// becomes a LogModifException.
					convertedValue = Enum.valueOf(columnClass, row_str.toUpperCase());
				} catch (Exception e)
				{
					throw new LogModifException(e.getMessage());
				}
			} else
			{
				// Any other column class cannot be pasted into, and the raw text is carried in the
				// exception.
				throw new LogModifException(row_str);
			}
		}
		return convertedValue;
	}
	
	public static void throwError(String message, JTable src, Object newValue, int row, int iColumn) throws DialogException
	{
		TableCellEditor dflt = src.getColumnModel().getColumn(iColumn).getCellEditor();
		if (dflt == null)
		{
			// on doit forcément passer par l'éditeur afin de placer l'erreur au niveau voulu
			dflt = src.getCellEditor(row, iColumn);
		}
		Object editorValue = newValue;
		// The editor component must be a JTextField. The method always ends by throwing.
		JTextField jtf = (JTextField) dflt.getTableCellEditorComponent(src, editorValue, true, row, iColumn);
		src.editCellAt(row, iColumn);
		src.transferFocus();
		throw new DialogException(message, jtf);
	}
	
	public static void showError(String message, JTable src, Object newValue, int row, int iColumn)
	{
		String title = ResCvt.getString("GLOBAL_ERROR");
		try
		{
			throwError(message, src, newValue, row, iColumn);

		} catch (DialogException e)
		{
			JOptionPane.showMessageDialog(src, e.getMessage(), title, JOptionPane.ERROR_MESSAGE);
			// Focus is put back on the editor field that holds the rejected value.
			e.getSrc().requestFocus();
		}
	}	
	
	
	
}
