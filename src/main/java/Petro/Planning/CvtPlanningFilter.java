package Petro.Planning;

import java.awt.Component;

/**
 * Base filter: nothing is hidden, and editing the criteria does nothing.
 */
public class CvtPlanningFilter {
	/**
	 * Indique si le logique doit être affiché sur le diagramme
	 */
	public boolean isFiltered(CvtPeriodsProvider periodsProvider) {
		// True hides the item from the diagram.
		return false;
	}

	/**
	 * Indique si le périodset doit être affiché sur le diagramme
	 */
	public boolean isFiltered(CvtPeriodSet periodSet) {
		return false;
	}

	/**
	 * Indique si la période doit être affichée sur le diagramme
	 */
	public boolean isFiltered(CvtPeriod period) {
		return false;
	}

	/**
	 * Edite les critères de filtre
	 */
	public void editFilter(Component c) {
	}
}
