package Cvt.Util.Exception;

/**
 * Unchecked, so callers need not declare it; every constructor only passes its arguments on to
 * RuntimeException.
 */
public class LogModifException extends RuntimeException{


	/**
	 * 
	 * Creates a new <code>LogModifException</code> instance.
	 *
	 */
	public LogModifException(){
		super();
	}


	/**
	 * 
	 * Creates a new <code>LogModifException</code> instance.
	 *
	 * @param message
	 * @param cause
	 */
	public LogModifException(String message, Throwable cause){
		super(message, cause);
	}


	/**
	 * 
	 * Creates a new <code>LogModifException</code> instance.
	 *
	 * @param message
	 */
	public LogModifException(String message){
		super(message);
	}


	/**
	 * 
	 * Creates a new <code>LogModifException</code> instance.
	 *
	 * @param cause
	 */
	public LogModifException(Throwable cause){
		super(cause);
	}


}
