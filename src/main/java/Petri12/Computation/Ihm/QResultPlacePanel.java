/*
 * Tabbed panel with two sojourn-time tables: one for all places and one for specific places. Each
 * table is backed by a QMocaSoujournTimeTableModel. setResult pulls both results from the case
 * analysis, or empties them, and then tells both tables to refresh.
 */
package Petri12.Computation.Ihm;

import Cvt.Appl;
import Cvt.Tables.CvtJXTablePanelResult;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Swing.CvtJTabbedPanelEX;

import Moca.Computation.MocaComputeType;

import Petri.Res.PlaceIcon;

import Petri12.Computation.QMocaCaseAnalysis;

public class QResultPlacePanel extends CvtJTabbedPanelEX {
	/**
	 * The model for all places receives PLACE_SOUJOURN; the model for specific places receives
	 * PLACE_SOJOURN_SPECIF.
	 */
	private QMocaSoujournTimeTableModel _sojournAlltableModel;
	private QMocaSoujournTimeTableModel _sojournSpecifTableModel;
	
	private CvtJXTablePanelResult _sojournAllTable;
	private CvtJXTablePanelResult _sojournSpecifTable;
	
	public QResultPlacePanel() {
		setKeyTitle("DLG_PLACE_SOJOURN_TAB_TITLE");
		setIcon(new PlaceIcon(false, Appl.getIconSize(), Appl.getIconSize()));
		_sojournAlltableModel=new QMocaSoujournTimeTableModel();
		_sojournAllTable=new CvtJXTablePanelResult(_sojournAlltableModel);
		_sojournAllTable.setKeyTitle("DLG_PLACE_SOJOURN_ALL_PLACES");
		_sojournSpecifTableModel=new QMocaSoujournTimeTableModel();
		_sojournSpecifTable=new CvtJXTablePanelResult(_sojournSpecifTableModel);
		_sojournSpecifTable.setKeyTitle("DLG_PLACE_SOJOURN_SPECIF_PLACES");
		addAvailableTab(_sojournAllTable);
		addAvailableTab(_sojournSpecifTable);
	}
	
	public void setDigitsFormater(DigitsFormater fmt) {
		_sojournAllTable.setDigitsFormater(fmt);
		_sojournSpecifTable.setDigitsFormater(fmt);
	}
	
	/**
	 * A null analysis empties both tables. Otherwise both results are fetched with first argument
	 * 3 and no target.
	 */
	public void setResult(QMocaCaseAnalysis ca) {
		if (ca==null) {
			_sojournAlltableModel.setResult(null);
			_sojournSpecifTableModel.setResult(null);
		}else {
			_sojournAlltableModel.setResult(ca.getCAResult(3, MocaComputeType.PLACE_SOUJOURN, null));
			_sojournSpecifTableModel.setResult(ca.getCAResult(3, MocaComputeType.PLACE_SOJOURN_SPECIF, null));
		}
		// These calls are needed because QMocaSoujournTimeTableModel.setResult does not notify its
		// table itself.
		_sojournAlltableModel.fireTableDataChanged();
		_sojournSpecifTableModel.fireTableDataChanged();
	}
}
