// Stand-in for the BDD engine's error record.
package com.total.albizia.api;

public class AlbiError {
	private final String _msg;
	private final boolean _warning;
	public AlbiError(String msg, boolean warning) { _msg = msg; _warning = warning; }
	public boolean isWarning() { return _warning; }
	public String toString() { return _msg; }
}
