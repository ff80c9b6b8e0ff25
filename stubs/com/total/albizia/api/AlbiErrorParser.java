// Stand-in for the BDD engine's parse error (with its line).
package com.total.albizia.api;

public class AlbiErrorParser extends AlbiError {
	private final int _line;
	public AlbiErrorParser(String msg, int line) { super(msg, false); _line = line; }
	public int getLine() { return _line; }
	public String toString() { return "line " + _line + ": " + super.toString(); }
}
