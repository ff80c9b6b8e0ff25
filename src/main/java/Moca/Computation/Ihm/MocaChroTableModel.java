/*
 * Exposes a list of time/value points as a read-only two-column Swing table, with the time in
 * column 0, the value in column 1 and one row per point in list order. setResult only swaps the
 * list reference, so the caller must fire a table change event afterwards, as the result panels
 * do.
 */
package Moca.Computation.Ihm;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Util.CvtFloatEspsilon;

import Moca.ResMoca;

import javax.swing.table.AbstractTableModel;

public class MocaChroTableModel extends AbstractTableModel 
{
	private final static int INDEX_TIME  = 0;
	private final static int INDEX_VALUE = 1;
	
	private CAResult<CAPointTimeValue> _points;
	
	public void setResult(CAResult< CAPointTimeValue > points)
	{ _points = points; }
	
	public String getColumnName(int columnIndex) 
	{
		switch(columnIndex)
		{
			case INDEX_TIME  : return ResMoca.getString("DLG_ES_TIME");
			case INDEX_VALUE : return ResMoca.getString("DLG_ES_VALUE");
			default:return "";
		}
	}
	
	public Class<?> getColumnClass(int columnIndex)
	{
		switch(columnIndex)
		{
			case INDEX_TIME  : return CvtFloatEspsilon.class;
			case INDEX_VALUE : return Double.class;
			default:return Object.class;
		}
	}
	
	public int getColumnCount() 
	{ return 2; }

	public int getRowCount() 
	{ 
		// With no result set yet the table reports zero rows, so it can be shown before any data
		// exists.
		if(_points == null) return 0;
		return _points.size(); 
	}

	public Object getValueAt(int rowIndex, int columnIndex) 
	{ 
		switch(columnIndex)
		{
			case INDEX_TIME  : return _points.get(rowIndex).getTime();
			case INDEX_VALUE : return _points.get(rowIndex).getValue();
			default:return null;
		}
	}
	
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{ return false; }
}
