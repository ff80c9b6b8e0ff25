// Stand-in for the BDD engine's result writer.
package com.total.albizia.api;

import java.io.IOException;
import java.io.Writer;

public class AlbiWriter {
	private final Writer _w;
	public AlbiWriter(Writer w) { _w = w; }
	public AlbiWriter append(String s) throws IOException { _w.write(s); return this; }
	public AlbiWriter append(double d) throws IOException { _w.write(Double.toString(d)); return this; }
	public AlbiWriter appendCR() throws IOException { _w.write('\n'); return this; }
	public void flush() throws IOException { _w.flush(); }
}
