/*
 * Uses the same tab layout as the history panel, but slots 0 to 6 hold time-based statistics
 * tables with confidence interval columns. setResultES gives each table its result and the shared
 * story count before firing the change event, because the interval columns read that count when
 * drawn. hideUnusedTabs must follow so that tabs appear for non-empty tables.
 */
package Moca.Computation.Ihm;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Tables.CvtJXTablePanelResult;
import Cvt.Util.CvtJPanel;
import Cvt.Util.DigitsFormater;
import Cvt.Util.GBC;

import Moca.Computation.MocaCAPointTime;
import Moca.ResMoca;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JTabbedPane;
import javax.swing.table.TableModel;

public class MocaResultESPanel extends CvtJPanel
{
	// 7 tables de statistiques + 1 chronogramme
	private CvtJXTablePanelResult[] _tables = new CvtJXTablePanelResult[8];
	private TableModel[] _tableModels = new TableModel[8];
	
	private JTabbedPane _tabs = new JTabbedPane();
	
	public MocaResultESPanel()
	{
		super(new GridBagLayout());
		for(int i = 0; i < 7 ; i++)
		{
			_tableModels[i] = new MocaESTableModel();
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
		_tabs.removeAll();
		for(int i = 0; i < 7; i++)
		{
			if(_tableModels[i].getRowCount() == 0) continue;
			String title = "DLG_DATABOX_TYPE1";
			// The key becomes "DLG_DATABOX_TYPE" followed by i+1, for example DLG_DATABOX_TYPE1
			// for the first tab.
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
	
	public void setResultES(CAResult< MocaCAPointTime >[] results, long nbOfStories)
	{
		assert(results.length == 7);
		
		// The loop always runs seven times, so results needs at least seven entries; any extra
		// entries are ignored.
		for(int i = 0 ; i < 7; i++)
		{
			((MocaESTableModel)_tableModels[i]).setResult(results[i]);
			((MocaESTableModel)_tableModels[i]).setNbOfStories(nbOfStories);
			((MocaESTableModel)_tableModels[i]).fireTableDataChanged();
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
}
