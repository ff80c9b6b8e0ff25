/*
 * Tabbed transition panel with three tabs: a table of firing frequencies, a table of specific
 * frequencies, and a display of the full transition table model. The panel is built from an
 * analysis and refilled by setResults, which can also clear every tab.
 */
package Petri12.Computation.Ihm;

import Computation.Case.CAResult;
import Computation.Ihm.CAResultDisplayPanel;

import Cvt.Appl;
import Cvt.Tables.CvtJXTablePanelResult;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Swing.CvtJTabbedPanelEX;

import Moca.Computation.MocaComputeType;

import Petri.Res.TransIcon;

import Petri12.Computation.QMocaCaseAnalysis;

public class QResultTransPanel extends CvtJTabbedPanelEX {
	private QMocaTransFreqTableModel _freqTableModel;
	private QMocaTransFreqTableModel _freqSpecifTableModel;
	
	private CvtJXTablePanelResult _freqTable;
	private CvtJXTablePanelResult _freqSpecifTable;
	
	private CAResultDisplayPanel _hstPanel;
	
	
	/**
	 * The constructor dereferences ca to build the third tab, so ca must not be null here.
	 */
	public QResultTransPanel(QMocaCaseAnalysis ca) {
		super();
		setKeyTitle("DLG_TRANS_TITLE");
		setIcon(new TransIcon("TRANS_ICON_STANDARD", Appl.getIconSize(), Appl.getIconSize()));
		_freqTableModel=new QMocaTransFreqTableModel();
		_freqTable=new CvtJXTablePanelResult(_freqTableModel);
		_freqTable.setKeyTitle("DLG_TRANS_FREQ_TITLE");
		_freqSpecifTableModel=new QMocaTransFreqTableModel();
		_freqSpecifTable=new CvtJXTablePanelResult(_freqSpecifTableModel);
		_freqSpecifTable.setKeyTitle("DLG_TRANS_FREQ_SPECIF_TITLE");
		_hstPanel=new CAResultDisplayPanel(ca.getFullTransHSTTableModel());
		_hstPanel.setKeyTitle("DLG_TRANS_HST_TITLE");
		_hstPanel.setSecondaryColumn(-1);
		_hstPanel.setPrimaryColumn(0);
		addAvailableTab(_freqTable);
		addAvailableTab(_freqSpecifTable);
		addAvailableTab(_hstPanel);
	}
	
	public void setDigitsFormater(DigitsFormater fmt) {
		_freqTable.setDigitsFormater(fmt);
		_freqSpecifTable.setDigitsFormater(fmt);
		_hstPanel.setDigitsFormater(fmt);
	}
	
	/**
	 * The two frequency models fire their own change events in setResult. Both results are fetched
	 * with first argument 4 and no target. A null analysis empties both tables and removes the
	 * third tab's table model.
	 */
	public void setResults(QMocaCaseAnalysis ca) {
		if (ca==null) {
			_freqTableModel.setResult(null);
			_freqSpecifTableModel.setResult(null);
			_hstPanel.setTableModel(null);
		}else {
			CAResult transFreqResult=ca.getCAResult(4, MocaComputeType.TRANS_FREQ, null);
			_freqTableModel.setResult(transFreqResult);
			CAResult transFreqSpecifResult=ca.getCAResult(4, MocaComputeType.TRANS_FREQ_SPECIF, null);
			_freqSpecifTableModel.setResult(transFreqSpecifResult);
			_hstPanel.setTableModel(ca.getFullTransHSTTableModel());
		}
	}
	
	
	public void copyToControl() {}
}
