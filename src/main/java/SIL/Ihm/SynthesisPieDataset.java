/*
 * Feeds a JFreeChart pie with the contribution of each subsystem (sensors, solvers, actuators) to
 * the SIF, read from the SIF on every call. Slices are addressed either by index 0 to 2 or by
 * SPart.PartID key. getKey and getIndex translate between the two, and getValue(int) goes through
 * the key. setSif swaps the SIF and notifies chart listeners so that the pie redraws.
 */
package SIL.Ihm;

import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import SIL.Doc.SPart;
import SIL.Doc.SSIF;

import java.awt.Color;
import java.util.Arrays;
import java.util.List;

import org.jfree.data.general.AbstractDataset;
import org.jfree.data.general.PieDataset;

public class SynthesisPieDataset	extends AbstractDataset implements PieDataset {
	
	
	
	private static final int IDX_CONTRIB_SENSORS   = 0;
	private static final int IDX_CONTRIB_SOLVER   = 1;
	private static final int IDX_CONTRIB_ACTUATORS = 2;

	private SSIF _sif;

	public SynthesisPieDataset(SSIF sif) {
		super();
		
		_sif = sif;
	}

	public void setSif(SSIF sif) {
		
		_sif = sif;
		// Without this notification, a chart bound to the dataset would keep drawing the old SIF's
		// values.
		fireDatasetChanged();
	}

	@Override
	public void fireDatasetChanged() {

		super.fireDatasetChanged();
	}

	public int getItemCount() {

		return 3;
	}

	public Comparable getKey(int index) {

		switch (index) {
			case IDX_CONTRIB_SENSORS : return SPart.PartID.SENSORS;
			case IDX_CONTRIB_SOLVER : return SPart.PartID.SOLVERS;
			case IDX_CONTRIB_ACTUATORS : return SPart.PartID.ACTUATORS;
		}
		return null;
	}

	public int getIndex(Comparable key) {
		// Any key other than the three part IDs falls back to the sensors index.
		if (key.equals(SPart.PartID.SENSORS) ) return IDX_CONTRIB_SENSORS;
		if (key.equals(SPart.PartID.SOLVERS)) return IDX_CONTRIB_SOLVER;
		if (key.equals(SPart.PartID.ACTUATORS)) return IDX_CONTRIB_ACTUATORS;
		else return IDX_CONTRIB_SENSORS;
	}

	public List getKeys() {

		// Lists every PartID constant in enum order, independent of getItemCount.
		return Arrays.asList(SPart.PartID.values());
	}

	public Number getValue(Comparable key) {
		if (_sif == null) return null;

		SPart part = _sif.getPart((SPart.PartID)key);
		// The value is the SIF's contribution for the part stored under that key; with no SIF the
		// value is null.
		return _sif.getContribution(part);
	}

	public Number getValue(int index) {
		
		return this.getValue(this.getKey(index));
	}
	
	public String getLabel(Comparable seriesKey) {
		if (_sif == null) return null;
		
		
		SPart part = _sif.getPart((SPart.PartID)seriesKey);
 		// The label is chosen from the partid property stored on the part, not from the key passed
 		// in, and is looked up in the shared resources.
 		SPart.PartID partID = (SPart.PartID) ((Logical)part).getProperty("partid");
		
		switch (partID) {
		case SENSORS:  return ResCvt.getString("GLOBAL_SENSORS");	
		case ACTUATORS : return ResCvt.getString("GLOBAL_ACTUATORS");
		case SOLVERS : return ResCvt.getString("GLOBAL_SOLVER");
		
				
		default: return "";
		
		}
		
	}
	

	public Color getColor(int index) {
		
		switch (index) {
		// Fixed RGB colors per slice index; any other index gets null.
		case IDX_CONTRIB_SENSORS:  return new Color(255,163,255);	
		case IDX_CONTRIB_SOLVER: return new Color(191,191,191);
		case IDX_CONTRIB_ACTUATORS: return new Color(55,96,146);
				
		default: return null;
		
		}
		
	}
}
