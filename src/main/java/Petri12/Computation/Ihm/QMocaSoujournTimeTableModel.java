/*
 * Read-only Swing table model showing one sojourn-time point per row. Headers and cell values are
 * delegated to MocaCAPointSojournTime by column index.
 */
package Petri12.Computation.Ihm;

import Computation.Case.CAResult;

import Cvt.Util.CvtLong;

import Moca.Computation.MocaCAPointSojournTime;

import javax.swing.table.AbstractTableModel;

public class QMocaSoujournTimeTableModel extends AbstractTableModel {
	private CAResult<MocaCAPointSojournTime> _placesSojourn;
	
	
	public QMocaSoujournTimeTableModel() {}
	
	/**
	 * No change event is fired here; the caller must call fireTableDataChanged after swapping the
	 * result, as QResultPlacePanel does.
	 */
	public void setResult(CAResult<MocaCAPointSojournTime> sojournField) {
		_placesSojourn=sojournField;
	}
	
	@Override
	public String getColumnName(int columnIndex) {
		return MocaCAPointSojournTime.getColumnNameOfPlace(columnIndex, null);
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Column 0 is text, column 1 a CvtLong count, and columns 2 to 7 are Double values.
		switch(columnIndex) {
			case 0 :
					return String.class;
			case 1 :
					return CvtLong.class;
			default :
					return Double.class;
		}
	}
	
	@Override
	public int getColumnCount() { return 8; }
	@Override
	public int getRowCount() {
		if (_placesSojourn==null) return 0;
		else return _placesSojourn.size();
	}
	
	@Override
	public Object getValueAt(int row, int col) {
		// The column index is passed straight to the row's point, which decides what each of the
		// eight columns holds.
		return _placesSojourn.get(row).getValue(col, null);
	}
	
	@Override
	public boolean isCellEditable(int row, int col) { return false; }
}
