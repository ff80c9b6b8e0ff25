package Cvt.Util;

import Cvt.Ctrl.ProgressDisplayer;

/**
 * 
 * to implement in order to set the progress diplayer
 */
public interface ProgressingAction {

	/**
	 * a call back to inject the progress displayer
	 *
	 * @param d the d
	 */
	public void setProgressDisplayer(ProgressDisplayer d);
}
