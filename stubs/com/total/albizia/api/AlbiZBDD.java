// Stand-in for the BDD engine's set of minimal cutsets.
package com.total.albizia.api;

import java.io.IOException;

public interface AlbiZBDD {
	void computeMCS(AlbiBDD bdd, AlbiNode target, int maxOrder);
	long[] generateOrders(AlbiNode target, AlbiZFilter[] filters);
	void generateProducts(AlbiNode target, AlbiZFilter output, AlbiZFilter[] filters) throws IOException;
}
