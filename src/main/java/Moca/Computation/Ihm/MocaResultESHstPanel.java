/*
 * Shows seven per-history result tables and one chronogram table in a tab pane, adding a tab only
 * for a table that has rows. setResultES and setResultChro load data into the models and fire
 * change events, but only hideUnusedTabs rebuilds the tabs. Callers must therefore call it after
 * loading. At construction every model is empty, so no tab is shown until then.
 */
package Moca.Computation.Ihm;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPointKeyVal;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Tables.CvtJXTablePanelResult;
import Cvt.Util.CvtJPanel;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;

import Moca.ResMoca;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JTabbedPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Seven two-column tables plus one chronogram table. Each non-empty one gets a tab titled TS1 to
 * TS7, or CHRO for the chronogram.
 */
public class MocaResultESHstPanel extends CvtJPanel
{
	/**
	 * Slots 0 to 6 hold history models and slot 7 the chronogram; the casts in the setters rely on
	 * this layout.
	 */
	private CvtJXTablePanelResult[] _tables = new CvtJXTablePanelResult[8];
	private TableModel[] _tableModels = new TableModel[8];
	
	private JTabbedPane _tabs = new JTabbedPane();
	
	public MocaResultESHstPanel()
	{
		super(new GridBagLayout());
		for(int i = 0; i < 7 ; i++)
		{
			_tableModels[i] = new MocaESHstTableModel();
			_tables[i] = new CvtJXTablePanelResult(_tableModels[i]);
		}
		_tableModels[7] = new MocaChroTableModel();
		_tables[7] = new CvtJXTablePanelResult(_tableModels[7]);
		contructTabs();
		add(_tabs, new GBC(0,0).setFill(GridBagConstraints.BOTH));
	
		setPreferredSize(new Dimension(500,200));
	}
	
	private void contructTabs()
	{
		// Clearing first makes every call rebuild the tabs from the current row counts instead of
		// adding duplicates.
		_tabs.removeAll();
		
		for(int i = 0; i < 7; i++)
		{
			if(_tableModels[i].getRowCount() == 0) continue;
			String title = "DLG_DATABOX_TYPE1";
			// Dropping the last character gives "DLG_DATABOX_TYPE", and i+1 is appended, so the
			// tooltip key for slot 2 is DLG_DATABOX_TYPE3.
			String desc = title.substring(0, title.length()-1);
			_tabs.addTab("TS"+(i+1), null, _tables[i], ResMoca.getString(desc+(i+1)));
		}
		if(_tableModels[7].getRowCount() != 0)
		{_tabs.addTab("CHRO", null, _tables[7], ResMoca.getString("DLG_DATABOX_CHRONOGRAM"));}
	}
	
	public void setDigitsFormater(DigitsFormater digitsFormater)
	{
		for(int i = 0; i < _tables.length; i++)
		{_tables[i].setDigitsFormater(digitsFormater);}
	}
	
	public void setResultES(CAResult< CAPointKeyVal >[] results)
	{
		// The loop runs over results.length, so the array must hold exactly seven entries; the
		// assert checks this only when assertions are enabled.
		assert(results.length == 7);
		
		for(int i = 0 ; i < results.length; i++)
		{
			((MocaESHstTableModel)_tableModels[i]).setResult(results[i]);
			((MocaESHstTableModel)_tableModels[i]).fireTableDataChanged();
		}
	}
	
	public void setResultChro(CAResult< CAPointTimeValue > results)
	{
		MocaChroTableModel chro = ((MocaChroTableModel)_tableModels[7]);
		chro.setResult(results);
		chro.fireTableDataChanged();
	}

	public void hideUnusedTabs()
	{
		contructTabs();
	}
	
	/**
	 * Shows one row per history, with the key in a Long column and the value at end in a Double
	 * column; cells are read-only through the AbstractTableModel default.
	 */
	class MocaESHstTableModel extends AbstractTableModel 
	{
		private final static int INDEX_HST_NUM  = 0;
		private final static int INDEX_VALUE_AT_END = 1;
		
		private CAResult<CAPointKeyVal> _points;
		
		public MocaESHstTableModel()
		{ }
		
		public void setResult(CAResult< CAPointKeyVal > points)
		{ _points = points; }
		
		public String getColumnName(int columnIndex) 
		{
			switch(columnIndex)
			{
				case INDEX_HST_NUM  : return ResMoca.getString("DLG_ES_HST_NUMHST");
				case INDEX_VALUE_AT_END : return ResMoca.getString("DLG_ES_HST_VALUEATEND");
				default:return "";
			}
		}
		
		public Class<?> getColumnClass(int columnIndex)
		{
			switch(columnIndex)
			{
				case INDEX_HST_NUM  : return Long.class;
				case INDEX_VALUE_AT_END : return Double.class;
				default:return Object.class;
			}
		}
		
		public int getColumnCount() 
		{ return 2; }

		public int getRowCount() 
		{ 
			// Zero rows here is what keeps an unloaded table's tab out of contructTabs.
			if(_points == null) return 0;
			return _points.size(); 
		}

		public Object getValueAt(int rowIndex, int columnIndex) 
		{ 
			switch(columnIndex)
			{
				case INDEX_HST_NUM  : return _points.get(rowIndex).getKey();
				case INDEX_VALUE_AT_END : return _points.get(rowIndex).getValue();
				default:return null;
			}
		}
	}
}
