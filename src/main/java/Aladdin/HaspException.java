/*
 * Reports hardware-key failures as a GrifException subtype; each constructor passes straight to
 * the matching superclass constructor.
 */
package Aladdin;

import Cvt.GrifException;

public class HaspException extends GrifException {
	private static final long serialVersionUID = 701514661108871569L;

	public HaspException() {
		super();
	}

	public HaspException(String message) {
		super(message);
	}

	public HaspException(String message, Throwable cause) {
		super(message, cause);
	}

	public HaspException(Throwable cause) {
		super(cause);
	}

}
