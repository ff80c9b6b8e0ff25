package Petro.Planning;

import java.util.EventObject;

/**
 * Change of a CvtPlanningModel: the changed row, or -1 when the whole structure changed.
 */
public class CvtPlanningModelEvent extends EventObject {

	private final int row;

	public CvtPlanningModelEvent(CvtPlanningModel source, int row) {
		super(source);
		this.row = row;
	}

	public int getRow() {
		return row;
	}
}
