/*
 * Table model for the spurious-trip table, with three fixed rows (sensor part, actuator part,
 * whole SIF) and three columns (label, total spurious trips, trips per year). getValueAt first
 * picks the variable for the row. For the value columns it then asks SILComputationUtils for that
 * variable's trip count within the SIF's document. With no SIF the model has no rows and every
 * cell is null.
 */
package SIL.Ihm;

import Bool.AraliaOptions;

import SIL.Doc.LogSILBDDVariable;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;
import SIL.Util.SILComputationUtils;

import javax.swing.table.AbstractTableModel;

public class SpuriousTableModel extends AbstractTableModel {

	
	
	
	
	/**
	 * Model column indices; the panel's tooltip switch uses these public constants as well.
	 */
	public static final int IDX_NAME					= 0;
	public static final int IDX_TOTAL_SPURIOUS      = 1;
	public static final int IDX_SPURIOUS_PER_YEAR	= 2;

	/**
	 * Row indices, private to this model and fixed in this order.
	 */
	private static final int LINE_IDX_SENSOR = 0;
	private static final int LINE_IDX_ACTU   = 1;
	private static final int LINE_IDX_SIF    = 2;

	private SSIF _sif;

	public SpuriousTableModel(SSIF sif) {
		super();

		_sif = sif;
	}

	@Override
	public int getColumnCount() {
		return 3;
	}

	@Override
	public int getRowCount() {
		return (_sif == null)?0:3;
	}

	@Override
	public String getColumnName(int column) {
		switch (column) {
		case IDX_NAME: return "";
		case IDX_TOTAL_SPURIOUS: return ResSIL.getString("DLG_REPORT_SPURIOUS_TOTAL");
		case IDX_SPURIOUS_PER_YEAR: return ResSIL.getString("DLG_REPORT_SPURIOUS_PER_YEAR");
		default: return "err";
		}	
	}

	@Override
	public Class<?> getColumnClass(int col) {

		switch (col) {
		case IDX_NAME: return String.class;
		case IDX_TOTAL_SPURIOUS: return Double.class;
		case IDX_SPURIOUS_PER_YEAR: return Double.class;
		default:
			return super.getColumnClass(col);
		}
	}

	@Override
	public Object getValueAt(int row, int col) {
		if(_sif == null) return null;
		LogSILBDDVariable var = null;
		// The sensor and actuator rows cast the SIF's parts to LogSILBDDVariable, and the SIF row
		// casts the SIF itself, so each must be of that type; an unknown row leaves var null.
		switch(row) {
			case LINE_IDX_SENSOR: var = (LogSILBDDVariable) _sif.getPart(SPart.PartID.SENSORS);
					break;
			case LINE_IDX_ACTU: var = (LogSILBDDVariable)_sif.getPart(SPart.PartID.ACTUATORS);
					break;
			case LINE_IDX_SIF: var = (LogSILBDDVariable)_sif;
					break;
		}
		switch (col) {
		case IDX_NAME: switch(row) {
		case LINE_IDX_SENSOR: return ResSIL.getString("DLG_REPORT_SPURIOUS_SENSORS");
		case LINE_IDX_ACTU: return ResSIL.getString("DLG_REPORT_SPURIOUS_ACTUATORS");
		case LINE_IDX_SIF: return ResSIL.getString("DLG_REPORT_SPURIOUS_SIF");
		}
			// ligne inconnue : poursuit vers le total
		case IDX_TOTAL_SPURIOUS: 
			if(_sif == null) return new Double(Double.NaN);
			else return SILComputationUtils.getSpuriousTripNb(_sif.getDoc(), var);
		case IDX_SPURIOUS_PER_YEAR:
			if(_sif == null) return new Double(Double.NaN);
			else return SILComputationUtils.getSpuriousTripNb(_sif.getDoc(), var) / AraliaOptions.getMaxProbaTime(_sif.getDoc().getDocOptions());
		}
		return "err";
	}

	/**
	 * Only stores the SIF; callers fire the table events themselves, as the panel does right after
	 * setSif.
	 */
	public void setSif(SSIF sif) {
		
		_sif = sif;
	}
	

}
