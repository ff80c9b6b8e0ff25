package Petri12.Tables;

import Cvt.Tables.BooleanRenderer;
import Cvt.Util.CvtBool;

import java.util.Map;

public class QConfigCompureRenderer extends BooleanRenderer
{
	/**
	 * Check if the row corresponding to the given object should be selected.
	 * 
	 * @param theObj		the Object to evaluate
	 * @return				true if should be selected 
	 */
	protected boolean isCellSelected(Object theObj) 
	{
		Map attr = (Map) theObj;
		
		// A null map, or a missing "Observed" entry, counts as not selected.
		CvtBool theBool = attr == null ? null : (CvtBool) attr.get("Observed");
		return theBool != null && theBool.Bool();
	}
}
