/*
 * Read-only Swing table model listing one targeted value per row, with a name, an id and a
 * frequency column. Headers come from ResMoca resource keys. The result list can be replaced at
 * any time, and the table is told to redraw.
 */
package Petri12.Computation.Ihm;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPointTargetVal;

import Moca.ResMoca;

import javax.swing.table.AbstractTableModel;

public class QMocaTransFreqTableModel extends AbstractTableModel {
	private CAResult<CAPointTargetVal> _transitionFriringFreq;
	
	
	public QMocaTransFreqTableModel() { super(); }
	
	public void setResult(CAResult<CAPointTargetVal> freqResult) {
		_transitionFriringFreq=freqResult;
		// Notifying listeners here makes any attached table reload its rows and reread
		// getRowCount.
		fireTableDataChanged();
	}
	
	
	/**
	 * Column positions shared by getColumnName, getColumnClass and getValueAt; all three must stay
	 * in step with getColumnCount, which returns 3.
	 */
	private static final int INDEX_NAME=0;
	private static final int INDEX_ID=1;
	private static final int INDEX_FREQ=2;
	
	@Override
	public int getColumnCount() { return 3; }
	@Override
	public int getRowCount() {
		if (_transitionFriringFreq==null) return 0;
		else return _transitionFriringFreq.size();
	}
	@Override
	public String getColumnName(int col) {
		switch (col) {
			case INDEX_NAME :
					return ResMoca.getString("DLG_TRANS_FREQ_NAME");
			case INDEX_ID :
					return ResMoca.getString("DLG_TRANS_FREQ_ID");	
			case INDEX_FREQ :
					return ResMoca.getString("DLG_TRANS_FREQ_FREQ");
			// Only reached for indexes beyond the three declared columns.
			default :
					return "";
		}
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
			case INDEX_NAME :
					return String.class;
			case INDEX_ID :
					return Long.class;
			case INDEX_FREQ :
					return Double.class;
			default :
				return Object.class;
		}
	}
	@Override
	public boolean isCellEditable(int row, int col) { return false; }
	
	@Override
	public Object getValueAt(int row, int col) {
		// Each row is one CAPointTargetVal; the column picks its name, its id or its value.
		switch(col) {
			case INDEX_NAME :
					return _transitionFriringFreq.get(row).getTargetName();
			case INDEX_ID :
					return _transitionFriringFreq.get(row).getTargetID();
			case INDEX_FREQ :
					return _transitionFriringFreq.get(row).getValue();
			default :
					return null;
		}
	}
}
