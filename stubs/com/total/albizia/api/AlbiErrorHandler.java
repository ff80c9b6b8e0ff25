// Stand-in for the BDD engine's error collector.
package com.total.albizia.api;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AlbiErrorHandler {
	private final List<AlbiError> _errors = new ArrayList<AlbiError>();
	public void add(AlbiError e) { _errors.add(e); }
	public void error(String msg) { add(new AlbiError(msg, false)); }
	public boolean withError() {
		for (AlbiError e : _errors) if (!e.isWarning()) return true;
		return false;
	}
	public Iterator<AlbiError> iterator() { return _errors.iterator(); }
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (AlbiError e : _errors) sb.append(e).append('\n');
		return sb.toString();
	}
}
