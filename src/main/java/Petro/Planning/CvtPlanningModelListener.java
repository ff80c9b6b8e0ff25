package Petro.Planning;

import java.util.EventListener;

/**
 * Listener of the changes of a CvtPlanningModel.
 */
public interface CvtPlanningModelListener extends EventListener {

	/** appele quand le modele du planning change */
	public void planningChanged(CvtPlanningModelEvent evt);
}
