// Stand-in for the BDD engine's BDD of a set of formulas.
package com.total.albizia.api;

import java.util.Collection;

public interface AlbiBDD {
	void computeBDD(Collection<String> systems);
}
