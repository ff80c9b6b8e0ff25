package Computation;

import java.awt.Window;

/**
 * interface for having a method (showResult) to display the result for a case analysis
 */
public interface ResultDisplayer {
	
	/**
	 * This methods will be called for displaying the result in a CA
	 * the specified window could be used as the parent for a dialog
	 * @param w the window to use (else the application is used)
	 * @return the ID giving the context for filling the context (like a cache ID) 
	 */
	public long showResult(Window w);
}
