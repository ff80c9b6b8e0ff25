/*
 * Sizes each resizable column of a JTable to the widest preferred width among its cells and,
 * unless switched off, its header, plus a fixed margin. adjustColumns walks the columns in view
 * order. setDynamicAdjustment hooks a model listener so that each data change reruns the whole
 * pass. That listener is tied to the model the table held at that call.
 */
package Cvt.Util.Swing.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Sets the width of each column of a table to what its widest cell (and optionally its header)
 * needs to be shown whole.
 */
public class TableColumnAdjuster {
	private static final int SPACING = 6;
	private final JTable _table;
	private boolean _columnHeaderIncluded = true;
	private TableModelListener _dynamic = null;

	public TableColumnAdjuster(JTable table) {
		_table = table;
	}

	public void setColumnHeaderIncluded(boolean included) {
		_columnHeaderIncluded = included;
	}

	/** When true, the columns are adjusted again each time the table's data change. */
	public void setDynamicAdjustment(boolean dynamic) {
		if (dynamic && _dynamic == null) {
			_dynamic = new TableModelListener() {
				public void tableChanged(TableModelEvent e) {
					adjustColumns();
				}
			};
			_table.getModel().addTableModelListener(_dynamic);
		} else if (!dynamic && _dynamic != null) {
			_table.getModel().removeTableModelListener(_dynamic);
			_dynamic = null;
		}
	}

	public void adjustColumns() {
		for (int col = 0; col < _table.getColumnCount(); col++) {
			adjustColumn(col);
		}
	}

	private void adjustColumn(int col) {
		TableColumn column = _table.getColumnModel().getColumn(col);
		// Columns the user cannot resize keep their width.
		if (!column.getResizable())
			return;
		int width = 0;
		if (_columnHeaderIncluded && _table.getTableHeader() != null) {
			TableCellRenderer r = column.getHeaderRenderer();
			if (r == null)
				r = _table.getTableHeader().getDefaultRenderer();
			// Row -1 marks the header cell for the renderer; the header width takes no intercell
			// spacing.
			Component c = r.getTableCellRendererComponent(_table, column.getHeaderValue(), false, false, -1, col);
			width = c.getPreferredSize().width;
		}
		for (int row = 0; row < _table.getRowCount(); row++) {
			// prepareRenderer loads the cell's value into the renderer, so its preferred width
			// fits that content.
			Component c = _table.prepareRenderer(_table.getCellRenderer(row, col), row, col);
			width = Math.max(width, c.getPreferredSize().width + _table.getIntercellSpacing().width);
		}
		// Example: header 50 and widest cell 70 with spacing 1 give 71, then 77.
		width += SPACING;
		if (_table.getTableHeader() != null)
			_table.getTableHeader().setResizingColumn(column);
		column.setWidth(width);
		column.setPreferredWidth(width);
	}
}
