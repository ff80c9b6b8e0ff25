/*
 * GrifException subtype offering only the empty and message constructors.
 */
package Cvt;

public class GrifUIException extends GrifException {

	public GrifUIException() {
		super();
	}

	public GrifUIException(String mess) {
		super(mess);
	}
}
