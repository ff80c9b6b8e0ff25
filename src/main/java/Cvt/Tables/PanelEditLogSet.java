/*
 * Panel used inside a dialog to edit a list of logicals shown in a ModelTableLogLight table.
 * doCreate must run first to build the buttons and the table. init then fills a new model from a
 * FormatLogicals, marking detached entries, and sizes the columns. Add opens a selection box
 * limited to the given data types and the optional filter, with the current logicals preselected,
 * and appends what the user picks. Delete removes the selected rows. getLogicals reads the result
 * back from the model, and the inner renderer shows detached rows in bold italic.
 */
package Cvt.Tables;

import Cvt.Box.BoxSelectLogicals;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogSet;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;
import Cvt.Util.ColumnHeaderToolTips;
import Cvt.Util.CvtJPanel;
import Cvt.Util.Filter;
import Cvt.Util.GBC;
import Cvt.Util.Swing.table.CvtJXTable;
import Cvt.Util.Swing.table.CvtTableCellRenderer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * used by dialog to show a table view
 */
public class PanelEditLogSet extends CvtJPanel {
	// ----------------------------------------------------------------------------------------------
	protected DataManager _mng;
	protected Logical _log;
	protected int[] _dataTypes;

	/**
	 * Logicals read from the FormatLogicals at init and used to preselect items in the add box.
	 * Edits go through _modelLogicals, and getLogicals reads from the model.
	 */
	protected List<Logical> _logicals;

	// --
	protected JButton _addButton;
	protected JButton _delButton;

	protected JTable _ctrlLogicals;
	protected ModelTableLogLight _modelLogicals;
	// ----------------------------------------------------------------------------------------------
	private Filter _allowedFilter = null;
	/**
	 * Passed to the selection box on each add; it stays null unless set.
	 */
	public void setAllowedFilter(Filter allowedFilter) {
		this._allowedFilter = allowedFilter;
	}
	// ----------------------------------------------------------------------------------------------  
	@Override
	public void setEnabled(boolean enabled) {
		// The buttons and table are created in doCreate, so calling this before doCreate throws a
		// NullPointerException.
		super.setEnabled(enabled);
		_addButton.setEnabled(enabled);
		_delButton.setEnabled(enabled);
		_ctrlLogicals.setEnabled(enabled);
	}
	// ----------------------------------------------------------------------------------------------

	/**
	 *  create
	 */
	public void doCreate() {
		// GridBag row counter: the button bar goes in row 0 and the table in row 1.
		int i = 0;
		setPreferredSize(new Dimension(200, 150));    
		// --------------------------------------------------------------------------------------------
		// -- Add Ctrl
		_addButton = new JButton(ResIcon.getIcon("Global.Add"));
		_addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The selection box is parented to the window that contains getParentBox().
				BoxSelectLogicals boxLogicals = BoxSelectLogicals.create(SwingUtilities.getWindowAncestor(getParentBox()));
				boxLogicals.setGrphMng(_mng.getDoc().getGraphicManager());
				boxLogicals.setInTreeDataTypes(_dataTypes);
				boxLogicals.setAllowedFilter(_allowedFilter);
				if (_logicals != null)
					boxLogicals.setSelectedItems(_logicals);
				// DoModal returns false when the box is cancelled, and the table is then left
				// unchanged.
				if (!boxLogicals.DoModal())
					return;

				// -- add log
				if (null != boxLogicals.getSelectedItems()) {
					// Picked items are appended with the one-argument addLine, unlike the
					// detach-flagged form used in init.
					for (Logical ll : boxLogicals.getSelectedItems())
						_modelLogicals.addLine(ll);
				}
				// -- update table
				_modelLogicals.fireTableDataChanged();
			}
		});
		_addButton.setBorder(BorderFactory.createEtchedBorder());
		// -- Del Ctrl
		_delButton = new JButton(ResIcon.getIcon("Global.Del"));
		_delButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Rows are removed from the highest index down so that earlier removals do not
				// shift the indexes still to be removed; for example, selected rows 1 and 3 are
				// removed as 3, then 1.
				int[] sel = _ctrlLogicals.getSelectedRows();
				// -- remove selected lines, last first
				for (int i = sel.length - 1;i >= 0; i--)
					_modelLogicals.removeLine(sel[i]);
				// -- update table
				_modelLogicals.fireTableDataChanged();
			}
		});
		_delButton.setBorder(BorderFactory.createEtchedBorder());

		// --
		Box ctrlBar = Box.createHorizontalBox();
		ctrlBar.add(Box.createGlue());
		ctrlBar.add(_addButton);
		ctrlBar.add(Box.createRigidArea(new Dimension(10, 30)));
		ctrlBar.add(_delButton);
		// --------------------------------------------------------------------------------------------
		// -- Table
		_ctrlLogicals = new CvtJXTable() {
			// Every column gets a new FLTableCellRenderer on each call.
			protected TableCellRenderer getColumnCellRenderer(int column) {
				return new FLTableCellRenderer();
			}
		};
		_ctrlLogicals.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		ColumnHeaderToolTips.installHeaderToolTip(_ctrlLogicals);
		JScrollPane spLog = new JScrollPane(_ctrlLogicals);
		_ctrlLogicals.setPreferredScrollableViewportSize(new Dimension(200, 100));
		// --------------------------------------------------------------------------------------------
		// -- Panel
		this.add(ctrlBar, new GBC(0, i++).setAnchor(GBC.EAST).setInsets(2, 2, 0, 2).setWeight(100.0D, 0.0D));
		this.add(spLog, new GBC(0, i++).setFill(GBC.BOTH).setInsets(2));

	}
	// ----------------------------------------------------------------------------------------------

	public void init(DataManager mng, LogSet set, int... dataTypes) {
		// Reads the FormatLogicals stored under the set's "Logicals" property.
		init(mng, set, set.getFLProperty("Logicals"), dataTypes);
	}
	// ----------------------------------------------------------------------------------------------  
	public void init(DataManager mng, Logical log, FormatLogicals fl, int... dataTypes) {
		// -- init var
		_mng       = mng;
		_log       = log;
		_dataTypes = dataTypes;
		_logicals  = fl.getLogicals();
		// A FormatLogicals with no list yields an empty list, so the loop below and the
		// preselection in the add box still work.
		if (_logicals == null)
			_logicals = new ArrayList<Logical>();
		_modelLogicals = new ModelTableLogLight();
		// --------------------------------------------------------------------------------------------    
		// -- Set throught model
		for (Logical l : _logicals) {
			// Entries that the FormatLogicals reports as detached get the flag that the renderer
			// later reads through detachFromFl.
			if (fl.withDetach(l))
				_modelLogicals.addLine(l, true);
			else
				_modelLogicals.addLine(l);
		}
		// Each init installs a fresh model, so rows from an earlier init or from earlier edits are
		// discarded.
		_ctrlLogicals.setModel(_modelLogicals);    
		// --------------------------------------------------------------------------------------------
		// -- Adjust Columns 
		TableCellRenderer render = null;
		// Column widths are taken from the model's preferred width for each column.
		for (int c = 0; c < _ctrlLogicals.getColumnCount(); c++) {
			_ctrlLogicals.getColumnModel().getColumn(c).setPreferredWidth(_modelLogicals.getPreferredWidth(c));
		}
	}

	// ----------------------------------------------------------------------------------------------
	public List<Logical> getLogicals() {
		// Returns the model's list, so it reflects the adds and deletes made in the table.
		return _modelLogicals.getLogicals();
	}

	// ----------------------------------------------------------------------------------------------
	// ----------------------------------------------------------------------------------------------
	/**
	 * centered renderer, bold italic for lines detached from the FL
	 */
	public class FLTableCellRenderer extends CvtTableCellRenderer {
		// ----------------------------------------------------------------------------------------------
		// Constructeur
		public FLTableCellRenderer () {
			super();
			// Cell contents are centered both horizontally and vertically.
			setHorizontalAlignment(SwingConstants.CENTER);
			setVerticalAlignment(SwingConstants.CENTER);
		}
		// ----------------------------------------------------------------------------------------------

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// -- Get Result
			Component rc = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// --------------------------------------------------------------------------------------------
			// -- Font depends on the row being detached
			if (((ModelTableLogLight)table.getModel()).detachFromFl(row))
				rc.setFont(new Font(rc.getFont().getName(), Font.BOLD | Font.ITALIC, rc.getFont().getSize()));
			// The cast above assumes the table's model is a ModelTableLogLight. Detached rows get
			// a bold italic font of the same name and size, and other rows keep what the
			// superclass returned.
			return rc;
		}
	}
}
