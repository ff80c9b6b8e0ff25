package Cvt.Util;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;

/**
 * To implement
 */
public interface PrintDebug {
	
	/**
	 * Prints the debug.
	 *
	 * @param writer the writer
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void printDebug(Writer writer) throws IOException;
	
	/**
	 * Prints the debug.
	 *
	 * @param writer the writer
	 * @param objectToDebug the object to debug
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	public void printDebug(Writer writer, Collection objectToDebug) throws IOException;
}
