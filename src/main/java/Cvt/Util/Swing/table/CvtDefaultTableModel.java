/*
 * A Swing table model that keeps cells as a list of row lists beside a list of column identifiers,
 * whose size is the column count. Public mutators call a private NoEvent helper to change the
 * lists, then fire the matching table event. Adding a row longer than the column count adds
 * unnamed columns, and a shorter row is padded with nulls. Adding a column whose value list is
 * longer than the row count first appends rows of nulls. Multi-row removals walk from the highest
 * index down.
 */
package Cvt.Util.Swing.table;

import Cvt.Util.CvtNumber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial") public class CvtDefaultTableModel extends AbstractTableModel
{
	protected List<List<Object>> _data;
	protected List<Object> _columnIdentifiers;

	public CvtDefaultTableModel()
	{
		this(0, 0);
	}
	public CvtDefaultTableModel(int rows, int columns)
	{
		_data = new ArrayList<List<Object>>(rows);
		for(int i=0; i<rows; i++)
			_data.add(i, makeNewRow(null, columns)); 
		_columnIdentifiers = new ArrayList<Object>(columns);
		for(int i=0; i<columns; i++)
			_columnIdentifiers.add(i, null);
	}

	public static List<Object> makeNewRow(Object o, int size)
	{
		List<Object> row = new ArrayList<Object>(size);
		for(int i=0; i<size; i++)
			row.add(i, o);
		return row;
	}
	/**
	 * Keeps the given lists by reference, so changes made through the model also change the
	 * caller's lists.
	 */
	public CvtDefaultTableModel(List<List<Object>> data, List<Object> columnNames)
	{
		_data = data;
		_columnIdentifiers = columnNames;
	}

	@Override public int getRowCount()
	{
		return _data.size();
	}

	@Override public final int getColumnCount()
	{
		return _columnIdentifiers.size();
	}

	@Override public Object getValueAt(int row, int column)
	{
		return _data.get(row).get(column);
	}

	/**
	 * Returns the first column's cell of the row.
	 */
	public Object getRowValue(int row)
	{
		return _data.get(row).get(0);
	}

	@Override public void setValueAt(Object aValue, int row, int column)
	{
		List<Object> r = _data.get(row);
		r.set(column, aValue);
		fireTableCellUpdated(row, column);
	}

	@Override public String getColumnName(int column)
	{
		Object id = _columnIdentifiers.get(column);
		// A null identifier gives a null name rather than the string "null".
		return id == null ? null : id.toString();
	}

	public final Object getColumnIdentifier(int column)
	{
		return _columnIdentifiers.get(column);
	}

	public String getColumnToolTipHeader(int column)
	{
		return getColumnName(column);
	}
	
	public List<Object> getColumnDatas(int column)
	{
		int rowCount = getRowCount();
		List<Object> list = new ArrayList<Object>(rowCount);
		for(int i=0; i<rowCount; i++){
			list.add(_data.get(i).get(column));
		}
		return list;
	}
	
	@Override public boolean isCellEditable(int row, int col)
	{
		return true;
	}
	
	public void addRow(List<? extends Object> row)
	{
		addRowNoEvent(row);
		int size = getRowCount() - 1;
		fireTableRowsInserted(size, size);
	}

	public void removeRow(int row)
	{
		removeRowNoEvent(row);
		fireTableRowsDeleted(row, row);
	}

	public void removeRows(int rows[])
	{
		// Sorts the caller's array in place. Removing from the end keeps the lower indices valid:
		// for {1,3}, row 3 goes first, whereas removing 1 first would shift row 3 to index 2.
		Arrays.sort(rows);
		for(int i=rows.length-1; i>=0; i--){
			removeRowNoEvent(rows[i]);
			fireTableRowsDeleted(rows[i], rows[i]);
		}
	}

	public void clearRows()
	{
		// Fires one delete event per row, from the last row up.
		int size = getRowCount() - 1;
		for(int i=size; i>=0; i--){
			removeRowNoEvent(i);
			fireTableRowsDeleted(i, i);
		}
	}

	public void resize(int size)
	{
		int curSize = getRowCount();
		// Only one of the two loops runs: shrinking drops rows from the end, and growing appends
		// rows of nulls as wide as the table.
		for(int i=curSize-1; i>=size; i--){
			removeRowNoEvent(i);
			fireTableRowsDeleted(i, i);
		}
		int columnSize = getColumnCount();
		for(int i=curSize; i<size; i++){
			addRowNoEvent(makeNewRow(null, columnSize));
			fireTableRowsInserted(i, i);
		}
	}
	public void addColumn(Object columnIdentifier, List<? extends Object> row)
	{
		addColumnNoEvent(_columnIdentifiers.size(), columnIdentifier, row);
		fireTableStructureChanged();
	}
	
	public void addColumn(int columnNumber, Object columnIdentifier, List<? extends Object> row)
	{
		addColumnNoEvent(columnNumber, columnIdentifier, row);
		fireTableStructureChanged();
	}
	
	public void removeColumn(int columnNumber)
	{
		removeColumnNoEvent(columnNumber);
		fireTableStructureChanged();
	}
	
	private void addRowNoEvent(List<? extends Object> rowList)
	{
		int rowCount = getColumnCount();
		// Copies the row so the caller's list is not kept. Each extra column added below puts a
		// null into every existing row only.
		List<Object> data = new ArrayList<Object>(rowList);
		int nb_adjust = rowList.size() - rowCount;
		if(nb_adjust > 0){
			for(int i=0; i<nb_adjust; i++)
				addColumnNoEvent(_columnIdentifiers.size(), null, null);
		}
		if(nb_adjust < 0){
			for(int i=0; i<-nb_adjust; i++)
				data.add(null);
		}
		_data.add(data);
	}
	
	private void removeRowNoEvent(int row)
	{
		_data.remove(row);
	}

	private void addColumnNoEvent(int columnNouber, Object columnIdentifier, List<? extends Object> newValue)
	{
		int columnCount = _columnIdentifiers.size();
		if(columnNouber < columnCount)
			_columnIdentifiers.add(columnNouber, columnIdentifier);
		else
			_columnIdentifiers.add(columnIdentifier);
		int rowCount = getRowCount();
		if(newValue == null)
			newValue = makeNewRow(null, rowCount);
		
		int nb_value = newValue.size();
		// With 2 rows, 3 columns and 4 values, two rows of 3 nulls are added first, then each of
		// the 4 rows gets its value at the new column position.
		if(nb_value > rowCount){
			for(int i=rowCount; i<nb_value; i++)
				_data.add(makeNewRow(null, columnCount));
		}
		for(int i=0; i<_data.size(); i++){
			List<Object> row = _data.get(i);
			if(columnNouber < columnCount)
				row.add(columnNouber, i < nb_value ? newValue.get(i) : null);
			else
				row.add(i < nb_value ? newValue.get(i) : null);
		}
	}
	
	private void removeColumnNoEvent(int columnNouber)
	{
		_columnIdentifiers.remove(columnNouber);
		// The row count is read on each pass, and every row loses the cell at this index.
		for(int i=0; i<getRowCount(); i++){
			List<Object> row = _data.get(i);
			row.remove(columnNouber);
		}
	}

	public void addRowWithDefaultValue()
	{
		List<Object> row = new ArrayList<Object>();
		for(int i=0; i<getColumnCount(); i++){
			Object o = createDefaultObject(i);
			// Checked only when assertions are enabled, so a null default can still reach the row.
			assert o != null;
			row.add(o);
		}
		addRow(row);
	}

	public Object createDefaultObject(int column)
	{
		// Tries a numeric default for the column class first, then the class's public no-argument
		// constructor. Any reflection failure yields null.
		Class<?> colClass = this.getColumnClass(column);
		Object o = CvtNumber.createDefaultNumber(colClass);
		if(o != null)
			return o;
		try{
			o = colClass.getConstructor().newInstance();
		}
		catch(Exception e){
			return null;
		}
		return o;
	}
}
