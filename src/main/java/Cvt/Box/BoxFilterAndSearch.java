/*
 * Edits a composite filter over the columns of a table model as a dialog of rows. Each row pairs a
 * column combo with the compare combo and input component of an AbstractColumnFilter, plus a
 * delete button. The row's column combo is the shared key: _colsCombos fixes row order, two maps
 * tie the combo to its filter and row widgets, and a third ties each delete button back to it.
 * copyToCtrl turns filtre into rows and copyFromCtrl turns the rows back into a Filters with an
 * AND or OR association. Adding, deleting or changing a column either rebuilds the grid or swaps
 * grid cells, then repacks, and static helpers turn a stored filter tree into a ProxyRowFilter
 * without the dialog.
 */
package Cvt.Box;

import Cvt.Appl;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtNumber;
import Cvt.Util.Filter;
import Cvt.Util.FilterComposite;
import Cvt.Util.Filters;
import Cvt.Util.GBC;
import Cvt.Util.Swing.AbstractColumnFilter;
import Cvt.Util.Swing.ProxyRowFilter;
import Cvt.Util.Swing.table.ColumnFilterCvtNumber;
import Cvt.Util.Swing.table.ColumnFilterNumber;
import Cvt.Util.Swing.table.ColumnFilterString;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.RowFilter;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableModel;

public class BoxFilterAndSearch extends BoxDialogEX {


	/**
	 * Source of column names and column classes: each new row lists every column of this model,
	 * and the chosen column's class picks the filter type.
	 */
	protected TableModel _realModel;

	/**
	 * One combo per row, in display order; a combo's index here plus one is its grid row, since
	 * row 0 holds the AND/OR choice and the add button.
	 */
	protected ArrayList<JComboBox> _colsCombos;
	/**
	 * Filter currently edited by each row, replaced whenever that row's column changes.
	 */
	protected HashMap<JComboBox, AbstractColumnFilter> _filterMap;
	protected HashMap<JComboBox, LineFilter> _linePanelMap;
	/**
	 * Maps each delete button back to its row's combo, so the button's listener knows which row to
	 * drop.
	 */
	protected HashMap<JButton, JComboBox> _delButMap;

	protected int combinaisonType;

	/**
	 * Read by copyToCtrl to fill the rows and replaced by copyFromCtrl with a new Filters; on the
	 * first build, a Filters here also picks AND or OR through its association.
	 */
	public FilterComposite filtre;
	private JPanel _filters;
	private JRadioButton _and;
	private JRadioButton _or;

	protected JScrollPane _jsp;

	public BoxFilterAndSearch(JFrame owner, TableModel realmodel) {
		super(owner);
		this._realModel = realmodel;
	}

	public BoxFilterAndSearch(JDialog owner, TableModel realmodel) {
		super(owner);
		this._realModel = realmodel;
	}

	@Override
	protected void doCreate() {
		// The collections are created only here, so every rebuild or copy method needs doCreate to
		// have run first; copyToCtrl also relies on the radio buttons that createFiltersPanel
		// creates below.
		_colsCombos = new ArrayList<JComboBox>();
		_filterMap = new HashMap<JComboBox, AbstractColumnFilter>();
		_linePanelMap = new HashMap<JComboBox, LineFilter>();
		_delButMap = new HashMap<JButton, JComboBox>();

		_filters = new JPanel(new GridBagLayout());
		_filters.setBorder(new EmptyBorder(15, 15, 15, 15));

		this.setTitle(ResCvt.getString("DLG_FILTER_TITLEFILTER"));
		this.setSize(260, 150);

		createFiltersPanel();

		classicInit(_filters);

		setResizable(false);
	}

	@Override
	protected void addButtons() {
		addButtons(true, true, false);
	}

	protected void createFiltersPanel() {
		// The whole grid is cleared and refilled, and the same combos and widgets are re-added at
		// rows taken from their current place in _colsCombos, so after a delete the rows below
		// move up by one.
		_filters.removeAll();

		GBC gbc;

		gbc = new GBC(0, 0, 2, 1).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(5);
		_filters.add(createTypeSelection(), gbc);

		gbc = new GBC(2, 0).setFill(GridBagConstraints.NONE).setInsets(5);
		_filters.add(new JLabel(ResCvt.getString("DLG_FILTER_ADDCRITERA")), gbc);

		gbc = new GBC(3, 0).setAnchor(GridBagConstraints.EAST)
				.setFill(GridBagConstraints.NONE).setInsets(5);
		_filters.add(createAddbutton(), gbc);

		int i = 0;
		for (; i < _colsCombos.size(); i++) {
			constructLine(_linePanelMap.get(_colsCombos.get(i)), i);
		}

		_root.add(_filters, BorderLayout.CENTER);
	}

	/**
	 * The radio buttons are recreated on every rebuild and keep the previous buttons' choice; the
	 * first time it comes from filtre, and AND applies when filtre isn't a Filters.
	 */
	protected JPanel createTypeSelection() {
		JPanel rv = new JPanel(new GridBagLayout());
		GBC gbc;

		JLabel jl = new JLabel(ResCvt.getString("DLG_FILTER_TYPELBL"));
		JRadioButton oldOr = _or;
		_and = new JRadioButton("AND");
		_or = new JRadioButton("OR");
		_and.setSelected(true);
		ButtonGroup bg = new ButtonGroup();
		bg.add(_and);
		bg.add(_or);

		gbc = new GBC(0, 0).setAnchor(GridBagConstraints.WEST)
				.setWeight(0, 0).setInsets(5);
		rv.add(jl, gbc);
		gbc = new GBC(1, 0).setAnchor(GridBagConstraints.WEST)
				.setWeight(0, 0).setInsets(5);
		rv.add(_and, gbc);
		gbc = new GBC(2, 0).setAnchor(GridBagConstraints.WEST).setWeight(100,
				0).setInsets(5);
		rv.add(_or, gbc);

		// association: 1 = OR, 0 = AND
		if (oldOr != null) {
			_or.setSelected(oldOr.isSelected());
			_and.setSelected(!oldOr.isSelected());
		} else if (filtre instanceof Filters) {
			_or.setSelected(((Filters) filtre).getAssociation() == 1);
			_and.setSelected(((Filters) filtre).getAssociation() == 0);
		}

		return rv;
	}

	protected void createdNewFilterLine(AbstractColumnFilter filter) {
		// Adds one row to the collections without touching the grid, so callers rebuild with
		// createFiltersPanel afterwards. With null, the filter is made for whatever column the
		// combo holds, the first one, which the combo selects when its first item is added.
		final JComboBox jcb = new JComboBox();
		_colsCombos.add(jcb);
		for (int i = 0; i < this._realModel.getColumnCount(); i++) {
			jcb.addItem(this._realModel.getColumnName(i));
		}
		jcb.setEditable(false);
		// The index is set before the listener below is attached, so this first selection does not
		// fire it and the given filter is not swapped for a fresh one.
		if (filter != null)
			jcb.setSelectedIndex(filter.getColIdx());

		jcb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JComboBox cmb = (JComboBox) e.getSource();
				// A column change always discards the row's old filter, so criteria typed for the
				// previous column are lost; the new filter's type follows the new column's class.
				AbstractColumnFilter newFilter = getFilterForIdx(cmb
						.getSelectedIndex());
				newFilter.setColIdx(cmb.getSelectedIndex());

				_filterMap.put(cmb, newFilter);

				LineFilter oldLine = _linePanelMap.get(cmb);
				// The old delete button leaves the map before the new one is created, so the old
				// button no longer maps to any row.
				_delButMap.remove(oldLine.getDelBut());

				LineFilter newLine = new LineFilter(cmb, newFilter
						.getCompareAction(), newFilter.getTypingField(),
						createDelbutton(cmb));

				_linePanelMap.put(cmb, newLine);

				// The row keeps its grid line because reconstructLine takes the index from
				// _colsCombos, which this change leaves as it was.
				reconstructLine(oldLine, newLine, cmb);

				_root.validate();
				BoxFilterAndSearch.this.pack();

			}
		});

		if (filter == null)
			filter = getFilterForIdx(jcb.getSelectedIndex());

		_filterMap.put(jcb, filter);

		JButton delBut = createDelbutton(jcb);

		LineFilter lf = new LineFilter(jcb, filter.getCompareAction(), filter
				.getTypingField(), delBut);

		_linePanelMap.put(jcb, lf);
	}

	/**
	 * Checks for an exact String class first, then any Number subclass, then CvtNumber subtypes;
	 * any other class, such as Boolean, falls back to the string filter. For example, an Integer
	 * column gives ColumnFilterNumber. Subclasses override this to take filters from elsewhere.
	 */
	protected AbstractColumnFilter getFilterForIdx(int idx) {
		Class c = this._realModel.getColumnClass(idx);
		if (c == String.class)
			return new ColumnFilterString(this._realModel);
		else if (Number.class.isAssignableFrom(c))
			return new ColumnFilterNumber(this._realModel);
		else if (CvtNumber.class.isAssignableFrom(c))
			return new ColumnFilterCvtNumber(this._realModel);
		else
			return new ColumnFilterString(this._realModel);
	}

	/**
	 * Places a row's four widgets on grid row yPos + 1, below the header row; only the match field
	 * has weight, so it takes any extra space.
	 */
	protected void constructLine(LineFilter lf, int yPos) {
		_filters.add(lf.getCombo(), new GBC(0, yPos + 1)
				.setAnchor(GridBagConstraints.WEST).setFill(
						GridBagConstraints.HORIZONTAL).setInsets(5));
		_filters.add(lf.getActions(), new GBC(1, yPos + 1).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.HORIZONTAL)
				.setInsets(5));
		_filters.add(lf.getMatchField(), new GBC(2, yPos + 1).setAnchor(
				GridBagConstraints.WEST).setFill(GridBagConstraints.BOTH)
				.setInsets(5).setWeight(200, 100));
		_filters.add(lf.getDelBut(), new GBC(3, yPos + 1).setAnchor(
				GridBagConstraints.EAST).setFill(GridBagConstraints.NONE)
				.setInsets(5));
	}

	/**
	 * Takes out the old row's widgets and puts in the new row's at the combo's current index; the
	 * combo is the same object in both rows, so it is removed and then re-added.
	 */
	protected void reconstructLine(LineFilter lf, LineFilter nLf, JComboBox cmb) {
		_filters.remove(lf.getCombo());
		_filters.remove(lf.getActions());
		_filters.remove(lf.getMatchField());
		_filters.remove(lf.getDelBut());
		constructLine(nLf, _colsCombos.indexOf(cmb));
	}

	/**
	 * The button is registered in _delButMap before it can be clicked; a click drops the row's
	 * combo from all four collections and rebuilds the whole grid, which renumbers the remaining
	 * rows.
	 */
	protected JButton createDelbutton(JComboBox cmb) {
		JButton delBut;
		delBut = new JButton(new ImageIcon(Appl.getImag("remove.gif")));
		_delButMap.put(delBut, cmb);
		delBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JButton button = (JButton) e.getSource();
				JComboBox cmb = _delButMap.get(button);

				_colsCombos.remove(cmb);
				_linePanelMap.remove(cmb);
				_filterMap.remove(cmb);
				_delButMap.remove(button);

				createFiltersPanel();
				_root.validate();
				BoxFilterAndSearch.this.pack();
			}
		});
		return delBut;
	}

	/**
	 * Each click adds a row for the first column at the end of _colsCombos, so it appears as the
	 * last grid row after the rebuild.
	 */
	protected JButton createAddbutton() {
		JButton addBut;
		addBut = new JButton(new ImageIcon(Appl.getImag("Global.Add")));

		addBut.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createdNewFilterLine(null);

				createFiltersPanel();

				_root.validate();

				BoxFilterAndSearch.this.pack();
			}
		});
		return addBut;
	}

	/**
	 * Walks a filter tree depth-first and adds one row per column filter, so nested groups are
	 * flattened into one list. Null gives one default row, and any other Filter type adds nothing.
	 * Each nested Filters sets the buttons again, so the last group read decides AND or OR.
	 */
	protected void readFilter(Filter f) {

		if (f == null)
			createdNewFilterLine(null);
		else if (f instanceof AbstractColumnFilter)
			createdNewFilterLine((AbstractColumnFilter) f);
		else if (f instanceof Filters) {
			// This sets buttons whose choice createFiltersPanel carries into the new ones.
			this._or.setSelected(((Filters) f).getAssociation() == 1);
			this._and.setSelected(((Filters) f).getAssociation() == 0);
			for (Iterator<Filter> iterator = ((Filters) f).iterator(); iterator
					.hasNext();) {
				Filter child = iterator.next();
				readFilter(child);
			}
		}
	}

	@Override
	protected void copyToCtrl() {
		// Clearing every collection first means the rows are rebuilt only from filtre. AND is
		// preselected, so a filter that is not a Filters opens as AND, because createTypeSelection
		// copies these buttons.
		this._filters.removeAll();
		_delButMap.clear();
		_and.setSelected(true);
		_filterMap.clear();
		_colsCombos.clear();
		_linePanelMap.clear();

		readFilter(filtre);

		createFiltersPanel();

		pack();
	}

	@Override
	protected void copyFromCtrl() throws DialogException {
		// Builds the Filters in row order, validating each row's filter in turn; filtre is
		// assigned only at the end, so if validation throws, filtre keeps its old value. Rows
		// whose filter reports isUseFull false are left out, so a dialog of empty rows gives an
		// empty Filters.
		Filters rv = new Filters();

		for (int i = 0; i < this._colsCombos.size(); i++) {

			AbstractColumnFilter filterAcs = _filterMap
					.get(_colsCombos.get(i));

			filterAcs.verifyAndValidate();

			if (filterAcs.isUseFull())
				rv.addFilter(filterAcs);
		}

		// The codes match createTypeSelection: 1 for OR, 0 for AND.
		if (this._or.isSelected())
			rv.setAssociation(1);
		else if (this._and.isSelected())
			rv.setAssociation(0);

		this.filtre = rv;
	}

	/**
	 * Builds a Swing RowFilter from the live rows rather than from filtre, so unvalidated rows and
	 * rows with isUseFull false count too; rows come in HashMap order, not display order. With no
	 * rows, andFilter accepts every row and orFilter rejects every row.
	 */
	public RowFilter createRowFilter() {
		Collection<AbstractColumnFilter> filters = _filterMap.values();
		ArrayList rvs = new ArrayList();

		for (AbstractColumnFilter acs : filters) {
			rvs.add(acs.createRowFilter());
		}

		if (this._or.isSelected())
			return RowFilter.orFilter(rvs);
		else if (this._and.isSelected())
			return RowFilter.andFilter(rvs);
		else if (rvs.size() > 0)
			return (RowFilter) rvs.get(0);
		else
			return RowFilter.regexFilter("^", 0);
	}

	/**
	 * Combines the rows as createRowFilter does, but each row yields a ProxyRowFilter, and they
	 * are joined with ProxyRowFilter.or or and.
	 */
	public ProxyRowFilter createProxyRowFilter() {
		Collection<AbstractColumnFilter> filters = _filterMap.values();
		ArrayList<ProxyRowFilter> rvs = new ArrayList<ProxyRowFilter>();

		for (AbstractColumnFilter acs : filters) {
			rvs.add(acs.createProxyRowFilter());
		}

		if (this._or.isSelected())
			return ProxyRowFilter.or(rvs);
		else if (this._and.isSelected())
			return ProxyRowFilter.and(rvs);
		else if (rvs.size() > 0)
			return rvs.get(0);
		else
			return new ProxyRowFilter(RowFilter.regexFilter("^", 0), 0);
	}

	/**
	 * Collects the leaf column filters of a tree depth-first, in iteration order. Any node that is
	 * not an AbstractColumnFilter is treated as a Filters and its children are visited.
	 */
	public static void getColumnFilters(Filter f, List<AbstractColumnFilter> result) {
		if (f instanceof AbstractColumnFilter) {
			result.add((AbstractColumnFilter) f);
		} else {
			for (Iterator<Filter> iterator = ((Filters) f).iterator(); iterator
					.hasNext();) {
				Filter child = iterator.next();
				getColumnFilters(child, result);
			}
		}
	}

	/**
	 * Dispatches on the runtime type; null or any other FilterComposite gives null.
	 */
	public static ProxyRowFilter createProxyRowFilter(FilterComposite forma) {
		if( forma instanceof Filters )
			return createProxyRowFilter((Filters)forma);
		else if( forma instanceof AbstractColumnFilter )
			return createProxyRowFilter((AbstractColumnFilter)forma);
		else
			return null;
	}

	// association: 1 = OR, 0 = AND, 2 = NOT (applied to the first filter)
	public static ProxyRowFilter createProxyRowFilter(Filters f) {
		// The tree is flattened first, so only the top-level association applies: an OR of A and
		// an AND group of B and C gives or(A, B, C). Under NOT only the first leaf is used and the
		// rest are dropped, and an unknown code gives null.
		ArrayList<ProxyRowFilter> rvs = new ArrayList<ProxyRowFilter>();
		List<AbstractColumnFilter> lstFilters = new ArrayList<AbstractColumnFilter>();
		getColumnFilters(f, lstFilters);
		for (AbstractColumnFilter acs : lstFilters) {
			rvs.add(acs.createProxyRowFilter());
		}
		if (1 == f.getAssociation())
			return ProxyRowFilter.or(rvs);
		else if (0 == f.getAssociation())
			return ProxyRowFilter.and(rvs);
		else if( 2 == f.getAssociation() )
			return ProxyRowFilter.not(rvs.get(0));
		else
			return null;
	}

	public static ProxyRowFilter createProxyRowFilter( AbstractColumnFilter filter) {
		return filter.createProxyRowFilter();
	}

	/**
	 * Holds the four widgets of one grid row; the column combo also serves as the row's key in
	 * every map of the dialog.
	 */
	class LineFilter {
		private JComboBox _cmbo;
		private JComponent _matchField;
		private JComboBox _actions;
		private JButton _delBut;

		public LineFilter(JComboBox cmbo, JComboBox actions,
				JComponent matchField, JButton delBut) {
			_cmbo = cmbo;
			_actions = actions;
			_matchField = matchField;
			_delBut = delBut;
		}

		public JComboBox getActions() {
			return _actions;
		}

		public JComboBox getCombo() {
			return _cmbo;
		}

		public JButton getDelBut() {
			return _delBut;
		}

		public JComponent getMatchField() {
			return _matchField;
		}
	}
}
