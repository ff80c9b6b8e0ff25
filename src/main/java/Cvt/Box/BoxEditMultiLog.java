package Cvt.Box;

import Cvt.Appl;
import Cvt.Logging.Loggeur;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Tables.CvtJXTableLog;
import Cvt.Tables.JTableRowForMulti;
import Cvt.Tables.ModelTableLog;
import Cvt.Tables.ModelTableOneLogMulti;
import Cvt.Util.GBC;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableRowSorter;

/**
 * Boite d'édition multiple des cases.
 */
public class BoxEditMultiLog extends BoxDialogEX
{
	//============================================================================
	// LES MEMBRES
	//============================================================================
	
	/**
	 * Modèle où figurent les cases (lignes) du log à editer uniquement
	 */
	protected ModelTableOneLogMulti _modelOneLog;

	/**
	 * Modèle en rapport où figurent les colonnes du log original
	 */
	protected ModelTableLog _modelreel;

	/**
	 * Table du log original
	 */
	protected CvtJXTableLog _tablereel;

	/**
	 * Table servant à l'affichage (design)
	 */
	protected JTableRowForMulti _tableOneLog;

	/**
	 * Liste de logs affectés par cette édition multiple
	 */
	private final List<Logical> _affectedLogs;

	/**
	 * Afficher toutes les colonnes ou que celles qui ont été coché par le user ?
	 */
	private final boolean _allCols;

	//============================================================================
	// LES CONSTRUCTEURS, PUIS METHODES STATIQUES
	//============================================================================

	public static BoxEditMultiLog create(Window parent, CvtJXTableLog table,
			List<Logical> affectedLogs, boolean allCols)
	{
		// Any parent that is neither a JFrame nor a JDialog, null included, falls back to the
		// application window.
		BoxEditMultiLog box = null;
		if (parent instanceof JFrame)
			box = new BoxEditMultiLog((JFrame)parent, table, affectedLogs, allCols);
		else if (parent instanceof JDialog)
			box = new BoxEditMultiLog((JDialog)parent, table, affectedLogs, allCols);
		else
			box = new BoxEditMultiLog(Appl.getAppl(), table, affectedLogs, allCols);
		return box;
	}

	protected BoxEditMultiLog(JFrame owner, CvtJXTableLog tablereel,
			List<Logical> affectedLogs, boolean allCols)
	{
		super(owner);
		_tablereel = tablereel;
		// The original table's model must be a ModelTableLog, otherwise this cast throws
		// ClassCastException.
		_modelreel = (ModelTableLog)tablereel.getModel();
		// The list is kept by reference and handed to the one-log model in createTable.
		_affectedLogs = affectedLogs;
		_allCols = allCols;
	}

	protected BoxEditMultiLog(JDialog owner, CvtJXTableLog tablereel,
			List<Logical> affectedLogs, boolean allCols)
	{
		super(owner);
		_tablereel = tablereel;
		_modelreel = (ModelTableLog)tablereel.getModel();
		_affectedLogs = affectedLogs;
		_allCols = allCols;
	}

	//============================================================================
	// CREATION
	//============================================================================

	/**
	 * Instanciation des composants.
	 */
	@Override
	protected void doCreate()
	{
		// Titre + panel
		setTitle(ResCvt.getString("DLG_MULTIEDIT"));
		_root.setLayout(new BorderLayout());
		_root.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		JPanel pnl = createPanel();
		_root.add(pnl, BorderLayout.CENTER);
		getContentPane().add(_root);
		addButtons();
		pack();
		centerBox();
	}

	/**
	 * Créé le conteneur du dialog.<br/>
	 * - un label à l'emplacement 0<br/>
	 * - un seul tableau de champs à modifier à l'emplacement 1 qui prend toute la place
	 */
	protected JPanel createPanel()
	{
		JPanel pnl = new JPanel(new GridBagLayout());
		int y = 0;

		pnl.add(new JLabel(
				MessageFormat.format(ResCvt.getString("DLG_MULTIEDIT_OF"),
				_modelreel.getDoc().getLogicalManager().getTypeName(_modelreel.getType()))),
				new GBC(0, y++).setAnchor(GBC.CENTER).setInsets(10).setWeight(0, 0));
		JComponent table = createTable();
		if (table != null)
			pnl.add(table,new GBC(0, y++, 1, 2).setFill(GBC.BOTH).setInsets(15));
		return pnl;
	}

	/**
	 * Créé le tableau des colonnes modifiables du log original.<br/>
	 * C'est un tableau à 2 colonnes (nom des cases avec la même vdc que le tableau du log original)
	 * et (nouvelle valeur correspondant optionnellement à la 2ème)
	 * Note : utiliser la couleur de fond de table normal
	 */
	protected JComponent createTable()
	{
		// Le modèle est le reflet d'un modèle de log simple avec les valeurs du log original
		_modelOneLog = new ModelTableOneLogMulti(_modelreel, _affectedLogs);
		// Table share ce modèle OneLogMulti
		_tableOneLog = new JTableRowForMulti(_modelOneLog);
		// The original table's model also takes this dialog's table as its parent component, which
		// replaces whatever it had before.
		_modelOneLog.setParentComponent(_tableOneLog);
		_modelreel.setParentComponent(_tableOneLog);

		// In filtered mode only the columns ticked in the original table's column filter are
		// shown, and they keep the original column order.
		if (!_allCols)
		{
			// Initialisation comme un JTableRow simple
			_tableOneLog.initFromTableLog(_tablereel,true);

			// On n'affiche que les lignes dont les colonnes sont activées.

			final ArrayList colsVisible = _tablereel.getColumnFilter().getSelectedColumns();
			// Each row of the one-log model stands for one column of the original table. The model
			// row index is looked up as an Integer in the list of selected columns.
			RowFilter filter = new RowFilter<ModelTableOneLogMulti, Integer>()
			{
				@Override
				public boolean include(Entry<? extends ModelTableOneLogMulti, ? extends Integer> entry)
				{
					// On regarde l'indice de la ligne du tableau
					int idx = entry.getIdentifier().intValue();

					// La ligne est gardée si la colonne correspondante a été cochée
					return colsVisible.contains(idx);
				}
			};	// Modèle OneLogMulti
			TableRowSorter sorter = new TableRowSorter<ModelTableOneLogMulti>(_modelOneLog);
			sorter.setRowFilter(filter);
			// The map from column name to column index is what lets the comparator restore the
			// original order. Duplicate names would make the lookup ambiguous, so setup stops
			// after logging and showing a message.
			final Map<String, Integer> realColIdx = new HashMap();  // colname vers IndexColMod
			for(int i=0; i<_tablereel.getColumnCount(); i++)
			{
				String colname = _tablereel.getColumnName(i);
				if (realColIdx.containsKey(colname))
				{
					// Deux colonnes de même nom : impossible de retrouver l'indice de colonne
					assert(false);
					Loggeur.log(Loggeur.SEVERE, "Edition multiple impossible car 2 colonnes de même noms : "+colname);
					JOptionPane.showMessageDialog(Appl.getAppl(), ResCvt.getString("DLG_MSG_RESALER_CONTACT"));
					return null;
				}
				realColIdx.put(colname, i);
			}
			// 0 est le skey de la 1ère colonne du tableau (nom de colonne)
			sorter.setComparator(0, new Comparator<String>()
			{
				// Rows are sorted by the position of their column in the original table, not
				// alphabetically. For example, columns "B" at 0 and "A" at 1 list B first.
				@Override
				public int compare(String s1, String s2)
				{
					// Trier non pas par nom mais en fonction de l'indice de colonne
					Integer idxCol1 = realColIdx.get(s1);
					Integer idxCol2 = realColIdx.get(s2);
					assert(idxCol1 != null);
					assert(idxCol2 != null);
					return idxCol1.compareTo(idxCol2);
				}
			});
			List<RowSorter.SortKey> sortKeys;
			sortKeys = new ArrayList<RowSorter.SortKey>();
			// A single ascending key on column 0 makes the custom comparator apply as soon as the
			// sorter is installed.
			sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
			sorter.setSortKeys(sortKeys);
			_tableOneLog.setRowSorter(sorter);	// si ce n'était pas filtré, on peut faire setAutoCreateRowSorter(true);
		}
		else
			_tableOneLog.initFromTableLog(_tablereel,false);

		JScrollPane scroller = new JScrollPane(_tableOneLog);
		// This is only a starting size, and the scroll pane fills the cell it is given.
		scroller.setPreferredSize(new Dimension(250, 100));
		return scroller;
	}

	/**
	 * En mode multiple
	 */
	@Override
	public String getJavaHelpID()
	{
		// This help identifier is specific to multiple editing.
		return "Reseau.Tableaux.Multi";
	}
}
