/*
 * Describes the synthesis table, which has four rows and five columns of reliability figures. Rows
 * 0 to 2 are the first three sons of the SIF, and row 3 is the SIF itself. Each value column asks
 * the SIF to compute PFD or PFH, RRF, SIL or contribution for the row's variable. Without a SIF
 * the table has no rows and every cell is null.
 */
package SIL.Ihm;

import Cvt.Logical.Logical;

import SIL.Doc.SBDDVariable;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Res.ResSIL;

import javax.swing.table.AbstractTableModel;

/**
 * Classe de description du layout du tableau de synthèse
 */
public class SynthesisTableModel	extends AbstractTableModel {
	
	
	
	private static final int IDX_NAME				= 0;
	private static final int IDX_PFH_OR_PFD		    = 1;
	private static final int IDX_RRF				= 2;
	private static final int IDX_SIL				= 3;
	private static final int IDX_CONTRIB			= 4;

	private SSIF _sif;

	public SynthesisTableModel(SSIF sif) {
		super();

		_sif = sif;
	}

	public int getColumnCount() {
		return 5;
	}

	public int getRowCount() {
		return (_sif == null)?0:4;
	}

	public String getColumnName(int column) {
		switch (column) {
		case IDX_NAME: return "";
		// The header follows the SIF's mode: PFD when there is no SIF or isPFD is true, PFH
		// otherwise, so the table structure must be refreshed after the SIF changes for this
		// header to follow.
		case IDX_PFH_OR_PFD: 
			if (_sif == null) return ResSIL.getString("DLG_REPORT_PFD");
			if (_sif.isPFD())return ResSIL.getString("DLG_REPORT_PFD");
			return ResSIL.getString("DLG_REPORT_PFH");
		case IDX_RRF: return ResSIL.getString("DLG_REPORT_RRF");
		case IDX_SIL: return ResSIL.getString("DLG_REPORT_SIL");
		case IDX_CONTRIB: return ResSIL.getString("DLG_REPORT_CONTRIBUTION");
		default: return "err";
		}
	}

	@Override
	public Class<?> getColumnClass(int col) {

		switch (col) {
		case IDX_NAME: return String.class;
		case IDX_PFH_OR_PFD: return Double.class;
		case IDX_RRF: return Double.class;
		case IDX_SIL: return Double.class;
		case IDX_CONTRIB: return Double.class;
		default:
			return super.getColumnClass(col);
		}
	}

	@Override
	public Object getValueAt(int row, int col) {

		if(_sif == null) return null;

		// Si row < 3 c'est un sous systeme
		// sinon c'est le SIF
		// infos dans la variable {@link obj}
		Object obj = null;

		SBDDVariable sbddVar;
		// Relies on the SIF having at least three sons, each an SBDDVariable; the order of getSons
		// decides which subsystem appears on which row.
		if(row < 3) {
		//récuperation de la Variable selon l'index de ses fils 
		    sbddVar = (SBDDVariable)_sif.getSons().get(row);
		} else {
			sbddVar = (SBDDVariable)_sif;
		}
		
		switch (col) {

		case IDX_NAME: 
		    // An identity comparison tells the SIF row apart; sons are named by the description of
		    // their partid property.
		    if(sbddVar == _sif) obj = "SIF";
		    else {
		    	// nom de la sous partie
		    	obj = ((SPart.PartID)((Logical)sbddVar).getProperty("partid")).getDesc();

		    }
			break;
		case IDX_PFH_OR_PFD: 
			      obj = _sif.getPFDorPFH(sbddVar);
			break;
		case IDX_RRF: 
			// The RRF column is filled by getRRH.
			obj = _sif.getRRH(sbddVar);
			break;
		case IDX_SIL: 
			obj = _sif.getSIL(sbddVar);
			break;
		case IDX_CONTRIB: 
		    obj=  _sif.getContribution(sbddVar);
			break;
		default: return "err";
		}
		return obj;
	}

	
	/**
	 * associe le SSIF 
	 * @param sif le SSIF
	 */
	public void setSif(SSIF sif) {
		// Only stores the SIF; no table event is fired here.
		_sif = sif;
	}

}
