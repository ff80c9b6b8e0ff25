package Petro.Planning;

import java.util.EventObject;

/**
 * Change of a CvtPlanningModel: the changed row, or -1 when the whole structure changed.
 */
public class CvtPlanningModelEvent extends EventObject {

	public CvtPlanningModelEvent(CvtPlanningModel source, int row) {
		super(source);
	}
}
