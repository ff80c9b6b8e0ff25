/*
 * Builds a dialog that sorts a set of elements into one table tab per type and applies bulk edits
 * to them: find/replace on names with a literal or regex pattern, renumbering of ids, and ticking
 * rows. Callers must go in order: constructor, addAction and addType, then open(), then
 * addSelect() for each element, then close(doc) to build the tabs. The flags in _actions decide
 * which action panels exist, while each tab's type decides which of those are shown by
 * refreshActions(). _selCollects and _tables stay parallel to the tab indexes, and selectAll,
 * replace and renum all rely on that. copyFromCtrl() checks every collection for errors and merges
 * before accepting.
 */
package Cvt.Box;

import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.SelectAction;
import Cvt.Util.GBC;
import Cvt.Util.Swing.CvtJTextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableRowSorter;

public class BoxGlobalAction extends BoxDialogEX implements SelectAction {

	/** Identifiants actions ***************************************************/
	private static final int BEGIN = 1;

	public static final int REPLACE = 1;
	public static final int RENUM = 2;
	public static final int SELECT = 4;
	public static final int SELECTALL = 16;
	public static final int READONLY_UNSELECT = 128;// Actions readonly desactivees par defaut

	private static final int END = 128;

	/** Creation du dialogue (etape 1) *****************************************/
	public BoxGlobalAction(JFrame parent) {
		super(parent);
	}// Constructor()

	/** Preparation des actions /GlobalAction (etape 2) ********************/

	protected int _actions = 0;

	public void addAction(int action) {
		assert (action >= BEGIN && action <= END);
		// Java takes an int shift distance modulo 32, so READONLY_UNSELECT (128) lands on bit 0
		// and SELECTALL (16) on bit 16. Neither collides with REPLACE (bit 1), RENUM (bit 2) or
		// SELECT (bit 4).
		_actions |= 1 << action;
	}// addAction()

	protected boolean withAction(int action) {
		assert (action >= BEGIN && action <= END);
		return (_actions & (1 << action)) != 0;
	}// withAction()

	/** Preparation des types GlobalActionType (etape 3) *******************************/
	protected ArrayList _types = new ArrayList();

	public void addType(GlobalActionType type) {
		_types.add(type);
	}// addType()

	protected GlobalActionType getType(int i) {
		return (GlobalActionType) _types.get(i);
	}// getType()

	/** Preparation des selection (etape 4) ***/

	/** Ouverture retaillable *********************************************/
	protected ArrayList _collects = null;// permet d'appeler open() plusieurs
											// fois de suite

	public void open() {
		if (_collects == null)
			_collects = new ArrayList();
		else
			_collects.clear();

		// Preparer autant de collections que de types
		for (int i = 0; i < _types.size(); i++) {
			// Each collection receives the whole action bitmask, so it answers withAction() with
			// the same bit encoding.
			_collects.add(new GlobalActionCollection(getType(i), _actions));
		}// for
	}// open()

	/**
	 * Hands the element to the collections in type order. The first one whose add() returns true
	 * keeps it, and an element that no collection accepts is dropped.
	 */
	public void addSelect(Object element) {
		for (int i = 0; i < _collects.size(); i++)
			if (((GlobalActionCollection) _collects.get(i)).add(element))
				break;
	}// addSelect()

	/** Fermeture retaillable *********************************************/
	protected ArrayList _selCollects;// => getCollects()

	protected ArrayList _tables = null;

	protected JTabbedPane _ctrlCollects;

	/**
	 * Builds the controls, then refills the tabbed pane with one table per non-empty collection,
	 * so a type with no elements gets no tab.
	 */
	public void close(Document doc) {
		create();

		if (_selCollects == null)
			_selCollects = new ArrayList();
		else
			_selCollects.clear();

		if (_tables == null)
			_tables = new ArrayList();
		else
			_tables.clear();

		// removeAll() and addTab() can change the selected tab and fire stateChanged. Without this
		// flag, refreshActions() would index _selCollects while it is only partly filled.
		_noRefreshActions = true;
		_ctrlCollects.removeAll();

		// Aller jusqu'a un tableau !
		for (int i = 0; i < _collects.size(); i++) {
			GlobalActionCollection collect = (GlobalActionCollection) _collects.get(i);
			if (collect.size() > 0) {
				collect.init(this, doc);

				JTable table = new JTable(collect);
				// With the sorter the user can reorder rows, which is why every action converts
				// view indexes to model indexes before touching the collection.
				table.setRowSorter(new TableRowSorter(collect));
				table.putClientProperty("JTable.autoStartsEdit", Boolean.FALSE);
				table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				table.setColumnSelectionAllowed(false);
				table.setDefaultRenderer(String.class, collect.getCellRenderer());

				_selCollects.add(collect);
				_tables.add(table);
				// i indexes _collects, not the tab, so the title still comes from the matching
				// type when empty types are skipped.
				_ctrlCollects.addTab(getType(i).getTypeName(), new JScrollPane(table));
			}// if
		}// for

		_noRefreshActions = false;
		// One refresh for the tab now selected. If every collection was empty the index is -1, and
		// refreshActions() returns at once.
		refreshActions(_ctrlCollects.getSelectedIndex());
	}// close()

	/**
	 * Returns only the non-empty collections, in tab order.
	 */
	public List getCollects() {
		return _selCollects;
	}// getCollects()

	/**
	 * Decides whether replace and renum touch only the rows ticked in the collection. It is false
	 * when the collection lacks SELECT and forced true with READONLY_UNSELECT, where the checkbox
	 * is never shown. Otherwise it follows the checkbox.
	 */
	protected boolean onlyIntern(GlobalActionCollection collect) {
		if (!collect.withAction(SELECT))
			return false;
		if (collect.withAction(READONLY_UNSELECT))
			return true;
		return _checkSelect.isSelected();
	}// onlyIntern()

	/** Creation des controles (etape 5) ***********************************/

	protected JTextField _txtFind;

	protected JTextField _txtReplace;

	protected JCheckBox _checkRegex;

	protected JCheckBox _checkSelect;

	protected JTextField _txtRenumFirst;

	protected JTextField _txtRenumStep;

	protected JTextField _txtRenumAdd;

	protected Box _ctrlActions;

	protected JPanel _ctrlReplace;

	protected JPanel _ctrlRenum;

	protected JPanel _ctrlSelect;

	protected JPanel _ctrlSelectAll;

	/**
	 * The panel heights are measured after pack(). A panel never added to _ctrlActions was never
	 * laid out, so its height stays 0 and refreshActions() never flips it.
	 */
	protected int _heightReplace;

	protected int _heightRenum;

	protected int _heightSelect;

	protected int _heightSelectAll;

	// Contole principal
	protected void doCreate() {
		// The bottom border leaves 10 pixels between the action panels and the dialog buttons.
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		getContentPane().add(_root);
		_root.add(panel, BorderLayout.CENTER);

		// gere l'espacement entre les controles
		GridBagConstraints cst = new GridBagConstraints();
		// One constraints object is reused for every add. GridBagLayout copies the constraints on
		// add, so changing gridx or gridy afterwards leaves earlier cells as they were.
		cst.weighty = 100;
		cst.weightx = 100;
		cst.gridheight = 1;
		cst.gridwidth = 1;
		cst.insets = new Insets(2, 5, 2, 5);

		// _ctrlCollects : Onglets contenant les objets a traiter
		_ctrlCollects = new JTabbedPane();
		// The placeholder table gives the tab pane some content for pack() to measure; close()
		// removes it.
		_ctrlCollects.addTab("Title", new JScrollPane(new JTable(10, 4)));
		_ctrlCollects.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ev) {
				// Switching tabs shows only the action panels that the new tab's type allows.
				refreshActions(_ctrlCollects.getSelectedIndex());
			}// stateChanged()
		});
		panel.add(_ctrlCollects, BorderLayout.CENTER);

		// _ctrlReplace : modifie le nom de la collection selon une expression
		// reguliere
		_ctrlReplace = new JPanel(new GridBagLayout());
		_ctrlReplace.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResCvt
				.getString("DLG_GLOBALACTION_REPLACE_BORDER")));

		// Ligne 1 : Find 'Expr' + [Next] + Regex...
		cst.gridy = 0;

		cst.gridx = 0;
		_ctrlReplace.add(new JLabel(ResCvt.getString("DLG_GLOBALACTION_FIND")), cst);
		cst.gridx = 1;
		_ctrlReplace.add(_txtFind = new CvtJTextField(20), cst);
		JButton button = new JButton(ResCvt.getString("DLG_GLOBALACTION_NEXT"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Next only searches (only = true), starting after the selected rows (over =
				// true).
				replace(true, true);
			}// actionPerformed()
		});
		cst.gridx = 2;
		_ctrlReplace.add(button, cst);
		_checkRegex = new JCheckBox(ResCvt.getString("DLG_GLOBALACTION_REGEX"));
		cst.gridx = 3;
		_ctrlReplace.add(_checkRegex, cst);

		// Ligne 2 : Replace by 'Expr' + [Replace] + [Replace All]
		cst.gridy = 1;

		cst.gridx = 0;
		_ctrlReplace.add(new JLabel(ResCvt.getString("DLG_GLOBALACTION_REPLACE_BY")), cst);
		cst.gridx = 1;
		_ctrlReplace.add(_txtReplace = new CvtJTextField(20), cst);
		button = new JButton(ResCvt.getString("DLG_GLOBALACTION_REPLACE"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Replaces within the selected rows, then moves the selection to the next match.
				replace(false, true);
			}// actionPerformed()
		});
		cst.gridx = 2;
		_ctrlReplace.add(button, cst);
		button = new JButton(ResCvt.getString("DLG_GLOBALACTION_REPLACE_ALL"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Replaces over every row, and does not move the selection.
				replace(false, false);
			}// actionPerformed()
		});
		cst.gridx = 3;
		_ctrlReplace.add(button, cst);

		// _ctrlRenum : renumerote le nom de la collection
		_ctrlRenum = new JPanel(new GridBagLayout());
		_ctrlRenum.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResCvt
				.getString("DLG_GLOBALACTION_RENUM_BORDER")));

		// Ligne 1 : Renum from first value +step + [Renum] + [Renum All]
		cst.gridy = 0;

		cst.gridx = 0;
		_ctrlRenum.add(new JLabel(ResCvt.getString("DLG_GLOBALACTION_RENUM_FIRST")), cst);
		cst.gridx = 1;
		_ctrlRenum.add(_txtRenumFirst = new CvtJTextField(5), cst);
		cst.gridx = 2;
		_ctrlRenum.add(new JLabel(ResCvt.getString("DLG_GLOBALACTION_RENUM_STEP")), cst);
		cst.gridx = 3;
		_ctrlRenum.add(_txtRenumStep = new CvtJTextField(3), cst);
		button = new JButton(ResCvt.getString("DLG_GLOBALACTION_RENUM"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Renumbers the selected rows from the first value by the step; the Renum All
				// button below applies the same to every row.
				renum(false, true);
			}// actionPerformed()
		});
		cst.gridx = 4;
		_ctrlRenum.add(button, cst);
		button = new JButton(ResCvt.getString("DLG_GLOBALACTION_RENUM_ALL"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				renum(false, false);
			}// actionPerformed()
		});
		cst.gridx = 5;
		_ctrlRenum.add(button, cst);

		// By default, renumbering over three rows gives 100, 101, 102.
		_txtRenumFirst.setText("100");
		_txtRenumStep.setText("1");

		// Ligne 2 : Renum add offset + [Renum] + [Renum All]
		cst.gridy = 1;

		cst.gridx = 0;
		_ctrlRenum.add(new JLabel(ResCvt.getString("DLG_GLOBALACTION_RENUM_ADD")), cst);
		cst.gridx = 1;
		_ctrlRenum.add(_txtRenumAdd = new CvtJTextField(5), cst);
		button = new JButton(ResCvt.getString("DLG_GLOBALACTION_RENUM"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				// Adds the offset to the ids of the selected rows; the button below adds it to
				// every row.
				renum(true, true);
			}// actionPerformed()
		});
		cst.gridx = 4;
		_ctrlRenum.add(button, cst);
		button = new JButton(ResCvt.getString("DLG_GLOBALACTION_RENUM_ALL"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				renum(true, false);
			}// actionPerformed()
		});
		cst.gridx = 5;
		_ctrlRenum.add(button, cst);

		// The default offset turns id 7 into 17.
		_txtRenumAdd.setText("10");

		// _ctrlSelectAll : Cocher-tout
		_ctrlSelectAll = new JPanel(new GridBagLayout());

		button = new JButton(ResCvt.getString("DLG_GLOBALACTION_SELECTALL"));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				selectAll(true);
			}// actionPerformed()
		});
		JButton button2 = new JButton(ResCvt.getString("DLG_GLOBALACTION_SELECTNONE"));
		button2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				selectAll(false);
			}// actionPerformed()
		});
		_ctrlSelectAll.add(button, new GBC(0, 0).setInsets(15, 0, 0, 0));
		_ctrlSelectAll.add(button2, new GBC(1, 0).setInsets(15, 0, 0, 0));

		// _ctrlSelect : Cocher uniquement
		_ctrlSelect = new JPanel();
		_ctrlSelect.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), ResCvt
				.getString("DLG_GLOBALACTION_SELECT_BORDER")));

		_checkSelect = new JCheckBox(ResCvt.getString("DLG_GLOBALACTION_ACTION_SELECT"));
		_ctrlSelect.add(_checkSelect);

		// Tous ces controles seront masques / affiches dynamiquement
		_ctrlActions = Box.createVerticalBox();
		// `some` puts a 5-pixel strut only between panels, never before the first one. The order
		// SELECTALL, SELECT, RENUM, REPLACE must match refreshActions().
		boolean some = false;
		if (withAction(SELECTALL)) {
			if (some)
				_ctrlActions.add(Box.createVerticalStrut(5));
			_ctrlActions.add(_ctrlSelectAll);
			some = true;
		}// if
		// The checkbox is left out under READONLY_UNSELECT, because onlyIntern() ignores it in
		// that case.
		if (withAction(SELECT) && !withAction(READONLY_UNSELECT)) {
			if (some)
				_ctrlActions.add(Box.createVerticalStrut(5));
			_ctrlActions.add(_ctrlSelect);
			some = true;
		}// if
		if (withAction(RENUM)) {
			if (some)
				_ctrlActions.add(Box.createVerticalStrut(5));
			_ctrlActions.add(_ctrlRenum);
			some = true;
		}// if
		if (withAction(REPLACE)) {
			if (some)
				_ctrlActions.add(Box.createVerticalStrut(5));
			_ctrlActions.add(_ctrlReplace);
			some = true;
		}// if
		panel.add(_ctrlActions, BorderLayout.SOUTH);

		// Lancer le reste
		addButtons();

		// Calculer les hauteurs de chaque controles
		pack();
		// The heights are read right after pack(), while every enabled panel is still shown.
		_heightReplace = _ctrlReplace.getSize().height;
		_heightRenum = _ctrlRenum.getSize().height;
		_heightSelect = _ctrlSelect.getSize().height;
		_heightSelectAll = _ctrlSelectAll.getSize().height;

		// Hauteur minimale du dialogue
		Dimension size = getSize();
		// Sets a minimum height of 480; a packed height of 300 becomes 480, while 600 stays 600.
		size.height = Math.max(size.height, 480);
		setSize(size);
		centerBox();
	}// doCreate()

	/** Actions des Controles *******************************************/

	protected void selectAll(boolean flag) {
		// Needs a selected tab. Every row gets the same flag, so row order does not matter, and
		// each row is repainted through its own update event.
		int idx = _ctrlCollects.getSelectedIndex();
		JTable table = (JTable) _tables.get(idx);
		GlobalActionCollection collection = (GlobalActionCollection) _selCollects.get(idx);

		for (int row = 0; row < table.getRowCount(); row++) {
			collection.setSelected(row, flag);
			collection.fireTableRowsUpdated(row, row);
		}// for
	}// selectAll()

	/**
	 * `only` means find without replacing (Next). `over` limits the work to the selected view rows
	 * and then moves the selection to the next match.
	 */
	protected void replace(boolean only, boolean over) {
		// Verifier et interpreter le pattern de recherche
		String find = _txtFind.getText();
		if (find.length() == 0) { // erreur 1
			JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_GLOBALACTION_FIND_ERROR"));
			_txtFind.requestFocus();
			return;
		}// if

		if (!_checkRegex.isSelected()) {
			// Modifier le pattern afin qu'il soit pris au pied de la lettre
			StringBuffer sbFind = new StringBuffer((find.length() + 1) * 2);
			String s_citation = ".*?()[]{}\\^$|+&";
			for (int i = 0; i < find.length(); i++) {
				char c = find.charAt(i);
				if (s_citation.indexOf((int) c) != -1)
					sbFind.append('\\');
				sbFind.append(c);
			}// for
			find = sbFind.toString();
		}// if

		Pattern patFind;
		try {
			patFind = Pattern.compile(find);
		} catch (PatternSyntaxException ex) { // erreur 2
			JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_GLOBALACTION_FIND_ERROR") + "\n"
					+ ex.getMessage());
			_txtFind.requestFocus();
			return;
		}// catch

		// Preparer les listes
		int idx = _ctrlCollects.getSelectedIndex();
		JTable table = (JTable) _tables.get(idx);
		GlobalActionCollection collection = (GlobalActionCollection) _selCollects.get(idx);

		// Actions specifiques
		boolean select = onlyIntern(collection);

		// Preparer la selection
		// TODO : Faire comme le tri : selection interne ?
		int[] rowSelected = null;
		if (over)// Lignes selectionnees uniquement
			rowSelected = table.getSelectedRows();

		// Remplacer
		if (!only) {// Ignorer si Next
			String replace = _txtReplace.getText();
			if (!_checkRegex.isSelected()) {
				// Modifier le pattern afin qu'il soit pris au pied de la lettre
				StringBuffer sbReplace = new StringBuffer((replace.length() + 1) * 2);
				// In replaceAll, a backslash escapes and $ starts a group reference, so literal
				// mode escapes both: "5$" becomes "5\$".
				String s_citation = "\\$";
				for (int i = 0; i < replace.length(); i++) {
					char c = replace.charAt(i);
					if (s_citation.indexOf((int) c) != -1)
						sbReplace.append('\\');
					sbReplace.append(c);
				}// for
				replace = sbReplace.toString();
			} else if (replace.length() > 0 && "\\$".indexOf((int) replace.charAt(replace.length() - 1)) != -1
					&& (replace.length() == 1 || replace.charAt(replace.length() - 2) != '\\')) {
				Toolkit.getDefaultToolkit().beep();

				JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_GLOBALACTION_REPLACE_ERROR"));
				_txtReplace.requestFocusInWindow();
				return;
			}// if

			int view;
			int row;
			String name;
			boolean mod = false;
			// When `over` is set, the loop walks the selected view rows. Otherwise it walks view
			// indexes 0 to size-1, and both are turned into model rows.
			for (int cnt = 0; cnt < (over ? rowSelected.length : collection.size()); cnt++) {
				view = over ? rowSelected[cnt] : cnt;
				row = table.convertRowIndexToModel(view);

				if (!select || collection.isSelected(row)) {
					try {
						// replaceAll throws IndexOutOfBoundsException for a group reference beyond
						// the pattern's groups, such as $3 with one group, and
						// IllegalArgumentException for a malformed reference.
						name = patFind.matcher(collection.getNName(row)).replaceAll(replace);
					} catch (IndexOutOfBoundsException | IllegalArgumentException ex) {
						JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_GLOBALACTION_REPLACE_ERROR") + "\n"
								+ ex.getMessage());
						_txtReplace.requestFocusInWindow();
						return;
					}// catch

					if (!name.equals(collection.getNName(row))) {
						// If the collection refuses the new name, the offending view row is
						// selected and the loop stops. Rows changed earlier in the loop keep their
						// new names.
						if (!collection.setNName(row, name)) {
							JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_GLOBALACTION_VERIFY_NAME"));
							table.clearSelection();
							table.setRowSelectionInterval(view, view);
							return;
						}// if

						collection.fireTableRowsUpdated(row, row);

						mod = true;
					}// if
				}// if
			}// for

			// Rien n'a ete remplace
			if (!mod)
				Toolkit.getDefaultToolkit().beep();
		}// if

		// Verifier les collisions (selection et grille)
		collection.verifyCollision(null);

		// Aller au suivant
		if (over) {
			// The search starts after the last selected view row and then wraps from the top up to
			// the first selected row. With rows {3,5} selected in 10, it tries 6–9, then 0–2. With
			// nothing selected, it scans 0–9 once, and the wrap loop is empty.
			int next = -1;
			if (rowSelected.length == 0)
				rowSelected = new int[] { 0 };// Ne pas y aller d'un bond
			else
				next = rowSelected[rowSelected.length - 1];

			boolean found = false;

			// A partir de la ligne selection
			for (int i = next + 1; i < collection.size() && !found; i++) {
				int row = table.convertRowIndexToModel(i);
				if ((!select || collection.isSelected(row))
						&& patFind.matcher(collection.getNName(row)).find()) {
					found = true;
					next = i;
				}// if
			}// for

			// De haut en bas
			for (int i = 0; i < rowSelected[0] && !found; i++) {
				int row = table.convertRowIndexToModel(i);
				if ((!select || collection.isSelected(row))
						&& patFind.matcher(collection.getNName(row)).find()) {
					found = true;
					next = i;
				}// if
			}// for

			if (found) {
				table.clearSelection();
				table.setRowSelectionInterval(next, next);
			} else
				Toolkit.getDefaultToolkit().beep();
		}// if
	}// replace()

	/**
	 * `fct` adds the offset to each id; otherwise ids become init, init+step, init+2*step in visit
	 * order. `over` limits the change to the selected view rows. The first value must be above 0;
	 * the step may be zero or negative.
	 */
	protected void renum(boolean fct, boolean over) {
		int init = 1;
		int step = 1;
		if (fct) {
			// Verifier les parametres de renumerotation
			String txt = _txtRenumAdd.getText();
			boolean error = false;
			if (!error && txt.length() == 0)
				error = true;
			if (!error) {
				try {
					step = Integer.parseInt(txt);
				} catch (NumberFormatException ex) {
					error = true;
				}// catch
			}// if
			if (error) {
				JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_GLOBALACTION_RENUM_ADD_ERROR"));
				_txtRenumAdd.requestFocus();
				return;
			}// if
		} else {
			// Verifier les parametres de renumerotation
			String txt = _txtRenumFirst.getText();
			boolean error = false;
			if (!error && txt.length() == 0)
				error = true;
			if (!error) {
				try {
					init = Integer.parseInt(txt);
				} catch (NumberFormatException ex) {
					error = true;
				}// catch
			}// if
			if (!error && init <= 0)
				error = true;
			if (error) {
				JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_GLOBALACTION_RENUM_FIRST_ERROR"));
				_txtRenumFirst.requestFocus();
				return;
			}// if

			txt = _txtRenumStep.getText();
			if (!error && txt.length() == 0)
				error = true;
			if (!error) {
				try {
					step = Integer.parseInt(txt);
				} catch (NumberFormatException ex) {
					error = true;
				}// catch
			}// if
			if (error) {
				JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_GLOBALACTION_RENUM_STEP_ERROR"));
				_txtRenumStep.requestFocus();
				return;
			}// if
		}// if

		// Preparer les listes
		int idx = _ctrlCollects.getSelectedIndex();
		JTable table = (JTable) _tables.get(idx);
		GlobalActionCollection collection = (GlobalActionCollection) _selCollects.get(idx);

		// Actions specifiques
		boolean select = onlyIntern(collection);

		// Preparer la selection
		int[] rowSelected = null;
		if (over)
			rowSelected = table.getSelectedRows();

		// Verifier que les identifiants restent positifs
		int i = 0;
		int row;
		for (int cnt = 0; cnt < (over ? rowSelected.length : collection.size()); cnt++) {
			row = over ? rowSelected[cnt] : cnt;
			row = table.convertRowIndexToModel(row);

			// A row skipped as unticked does not use up a number, because i only advances for rows
			// that are kept.
			if (select && !collection.isSelected(row))
				continue;

			if ((fct ? collection.getNId(row) + step : init + (i++) * step) <= 0) {
				JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_GLOBALACTION_RENUM_IDNEG"));
				return;
			}// if
		}// for

		// Calculer les nouveaux identifiants
		i = 0;
		for (int cnt = 0; cnt < (over ? rowSelected.length : collection.size()); cnt++) {
			row = over ? rowSelected[cnt] : cnt;
			row = table.convertRowIndexToModel(row);

			if (select && !collection.isSelected(row))
				continue;

			int id = collection.getNId(row);
			int newId = id;
			if (fct)
				newId += step;
			else
				newId = init + (i++) * step;

			if (id != newId) {
				collection.setNId(row, newId);
				collection.fireTableRowsUpdated(row, row);
			}// if
		}// for

		// Verifier les collisions
		collection.verifyCollision(over ? rowSelected : null);
	}// renum()

	/** Gestion des actions *********************************************/
	protected boolean _noRefreshActions = false;

	/**
	 * Rebuilds the action box for the selected tab, showing only the panels its type allows. A
	 * panel's stored height is negative while it is hidden: it is flipped once on each show or
	 * hide and added to grow, and the dialog grows or shrinks by that sum.
	 */
	protected void refreshActions(int idx) {
		if (_noRefreshActions)
			return;
		if (idx == -1)
			return;
		GlobalActionCollection collection = (GlobalActionCollection) _selCollects.get(idx);

		// Struts are added whenever an enabled action has a panel before it, even if one of those
		// panels is hidden for this tab.
		boolean some = false;
		// Suppose the replace panel measured 60. Moving to a tab that cannot replace flips it to
		// -60, and the dialog shrinks by 60. Moving back flips it to 60 and the dialog grows by
		// 60.
		int grow = 0;
		_ctrlActions.removeAll();
		if (withAction(SELECTALL)) {
			if (some)
				_ctrlActions.add(Box.createVerticalStrut(5));
			if (collection.getType().canAction(SELECTALL)) {
				if (_heightSelectAll < 0) {
					_heightSelectAll *= -1;
					grow += _heightSelectAll;
				}// if
				_ctrlActions.add(_ctrlSelectAll);
			} else if (_heightSelectAll > 0) {
				_heightSelectAll *= -1;
				grow += _heightSelectAll;
			}// else if
			some = true;
		}// if
		if (withAction(SELECT) && !withAction(READONLY_UNSELECT)) {
			if (some)
				_ctrlActions.add(Box.createVerticalStrut(5));
			if (collection.getType().canAction(SELECT)) {
				if (_heightSelect < 0) {
					_heightSelect *= -1;
					grow += _heightSelect;
				}// if
				_ctrlActions.add(_ctrlSelect);
			} else if (_heightSelect > 0) {
				_heightSelect *= -1;
				grow += _heightSelect;
			}// else if
			some = true;
		}// if
		if (withAction(RENUM)) {
			if (some)
				_ctrlActions.add(Box.createVerticalStrut(5));
			if (collection.getType().canAction(RENUM)) {
				if (_heightRenum < 0) {
					_heightRenum *= -1;
					grow += _heightRenum;
				}// if
				_ctrlActions.add(_ctrlRenum);
			} else if (_heightRenum > 0) {
				_heightRenum *= -1;
				grow += _heightRenum;
			}// else if
			some = true;
		}// if
		if (withAction(REPLACE)) {
			if (some)
				_ctrlActions.add(Box.createVerticalStrut(5));
			if (collection.getType().canAction(REPLACE)) {
				if (_heightReplace < 0) {
					_heightReplace *= -1;
					grow += _heightReplace;
				}// if
				_ctrlActions.add(_ctrlReplace);
			} else if (_heightReplace > 0) {
				_heightReplace *= -1;
				grow += _heightReplace;
			}// else if
			some = true;
		}// if

		// Redonner sa hauteur a la fenetre
		Dimension size = getSize();
		size.height += grow;
		setSize(size);
		// The content pane is laid out again because _ctrlActions was emptied and refilled.
		getContentPane().doLayout();
	}// refreshActions()

	/** Gestion des modifications ***************************************/

	protected void copyFromCtrl() throws DialogException {
		super.copyFromCtrl();

		// Verifier les collisions
		int error_clt = -1, merge_clt = -1;
		GlobalActionCollection collection;
		for (int i = 0; i < _selCollects.size(); i++) {
			collection = (GlobalActionCollection) _selCollects.get(i);
			switch (collection.verifyChange()) {
				case 5: // Erreur
					if (error_clt == -1)
						error_clt = i;
					break;
				case 4: // Fusion
					if (merge_clt == -1)
						merge_clt = i;
					break;
			}// switch
		}// for

		if (error_clt != -1) {
			JOptionPane.showMessageDialog(this, ResCvt.getString("DLG_GLOBALACTION_ERROR"),
					ResCvt.getString("GLOBAL_ERROR"), JOptionPane.ERROR_MESSAGE);
			// The first collection in error becomes the visible tab, and the merge question is
			// never asked.
			_ctrlCollects.setSelectedIndex(error_clt);
			return;
		}// if
		if (merge_clt != -1) {
			// Any answer other than Yes selects the first tab needing a merge.
			if (JOptionPane.showConfirmDialog(this, ResCvt.getString("DLG_GLOBALACTION_MERGE"), ResCvt
					.getString("GLOBAL_ERROR"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				_ctrlCollects.setSelectedIndex(merge_clt);
				return;
			}// if
		}// if
	}// copyFromCtrl()

	public String getJavaHelpID() {
		// Returns the fixed help topic identifier for this dialog.
		return "AideSaisie.ModifGlobal";
	}// getJavaHelpID()
}// BoxGlobalAction
