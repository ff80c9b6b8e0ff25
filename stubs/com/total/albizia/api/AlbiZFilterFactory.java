// Stand-in for the BDD engine's product filter factory.
package com.total.albizia.api;

import java.io.IOException;
import java.util.List;

public class AlbiZFilterFactory {
	private static final AlbiZFilterFactory __instance = new AlbiZFilterFactory();
	public static AlbiZFilterFactory getInstance() { return __instance; }

	/** Writes each product on a line, its variables separated by spaces (by " . " when dotted). */
	public AlbiZFilter createDisplayCuts(final AlbiWriter w, final boolean dotted) {
		return new AlbiZFilter() {
			public boolean accept(List<String> product) throws IOException {
				w.append(String.join(dotted ? " . " : " ", product)).appendCR();
				return true;
			}
		};
	}
}
