package Cvt.Box;

import javax.swing.JComponent;

/**
 * Exception thrown when the user wants to abort his action.
 * 
 */
public class UserInterruptException extends DialogException {

	/**
	 * A distinct DialogException type, so callers can tell a user abort from a validation error.
	 */
	public UserInterruptException(String msg, JComponent focusOnCtrl) {
		super(msg, focusOnCtrl);
	}
}
