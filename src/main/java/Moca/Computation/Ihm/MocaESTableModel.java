/*
 * Exposes a list of time points as a read-only six-column table: time, value, standard deviation,
 * then a confidence interval value and its lower and upper bounds. The three interval cells are
 * not stored. They are computed from the point on each cell read, using the story count given to
 * setNbOfStories and a fixed 90. That count must therefore be set before the table is drawn. As
 * with the chronogram model, setResult only replaces the reference, and the caller fires the
 * change event.
 */
package Moca.Computation.Ihm;

import Computation.Case.CAResult;

import Cvt.Util.CvtFloatEspsilon;

import Moca.Computation.MocaCAPointTime;
import Moca.ResMoca;

import javax.swing.table.AbstractTableModel;

public class MocaESTableModel extends AbstractTableModel 
{
	private final static int INDEX_TIME  			= 0;
	private final static int INDEX_VALUE 			= 1;
	private final static int INDEX_STDDEV 			= 2;
	private final static int INDEX_IC 	 			= 3;
	private final static int INDEX_IC_BORNE_INF     = 4;
	private final static int INDEX_IC_BORNE_SUP 	= 5;
	
	private CAResult<MocaCAPointTime> _points;
	/**
	 * Stays 0 until setNbOfStories is called; only the three interval columns read it.
	 */
	private long _nbOfStoties = 0;
	
	
	public void setResult(CAResult< MocaCAPointTime > points)
	{ _points = points; }
	
	public void setNbOfStories(long nbOfStories)
	{ _nbOfStoties = nbOfStories; }
	
	public String getColumnName(int columnIndex) 
	{
		switch(columnIndex)
		{
			case INDEX_TIME  	  : return ResMoca.getString("DLG_ES_TIME");
			case INDEX_VALUE 	  : return ResMoca.getString("DLG_ES_VALUE");
			case INDEX_STDDEV 	  : return ResMoca.getString("DLG_ES_STDDEV");
			case INDEX_IC			    : return ResMoca.getString("DLG_ES_IC");
			case INDEX_IC_BORNE_INF : return ResMoca.getString("DLG_ES_IC_INF");
			case INDEX_IC_BORNE_SUP : return ResMoca.getString("DLG_ES_IC_SUP"); 
			default:return "";
		}
	}
	
	public Class<?> getColumnClass(int columnIndex)
	{
		switch(columnIndex)
		{
			case INDEX_TIME  	  : return CvtFloatEspsilon.class;
			case INDEX_VALUE 	  :
			case INDEX_STDDEV 	  : 
			case INDEX_IC 		  :
			case INDEX_IC_BORNE_INF :
			case INDEX_IC_BORNE_SUP : return Double.class;
			default:return Object.class;
		}
	}
	
	public int getColumnCount() 
	{ return 6; }

	public int getRowCount() 
	{ 
		// A null result gives zero rows, which lets the panels leave the tab of an unloaded table
		// out.
		if(_points == null) return 0;
		return _points.size(); 
	}

	public Object getValueAt(int rowIndex, int columnIndex) 
	{ 
		switch(columnIndex)
		{
			case INDEX_TIME  	   : return _points.get(rowIndex).getTime();
			case INDEX_VALUE 	   : return _points.get(rowIndex).getValue();
			case INDEX_STDDEV      : return _points.get(rowIndex).getEcart();
			// The same 90 is passed to all three interval getters; changing it in only one place
			// would give a column that no longer matches its bounds.
			case INDEX_IC 		   : return _points.get(rowIndex).getIC(_nbOfStoties, 90);
			case INDEX_IC_BORNE_INF : return _points.get(rowIndex).getICBorneInf(_nbOfStoties, 90);
			case INDEX_IC_BORNE_SUP : return _points.get(rowIndex).getICBorneSup(_nbOfStoties, 90);
			default:return null;
		}
	}

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{ return false; }
}
