// Stand-in for the BDD engine's filter applied to generated products (cutsets).
package com.total.albizia.api;

import java.io.IOException;
import java.util.List;

public interface AlbiZFilter {
	/** Returns false to drop the product; names are the product's variables. */
	boolean accept(List<String> product) throws IOException;
}
