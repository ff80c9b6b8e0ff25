// Stand-in for the BDD engine's result callback (Magnitude, System, Component, Time elements).
package com.total.albizia.api;

import java.io.IOException;

public interface AlbiResultHandler {
	enum Displayable { MIN, MAX, MEAN, SUM }
	void startDocument() throws IOException;
	void startElement(String item, Object value) throws IOException;
	void playValue(AlbiResultMagn m) throws IOException;
	void endElement(String item, Object value) throws IOException;
	void endDocument() throws IOException;
}
