/*
 * Checked exception for the application's errors, with the usual message and cause constructors.
 */
package Cvt;

public class GrifException extends Exception {

    public GrifException() {
        super();
    }

    public GrifException(String mess) {
        super(mess);
    }

    public GrifException(String mess, Throwable exc) {
        super(mess, exc);
    }
    public GrifException(Throwable exc) {
        super(exc);
    }
}
