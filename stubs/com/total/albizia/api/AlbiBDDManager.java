// Stand-in for the BDD engine's factory of BDDs.
package com.total.albizia.api;

import com.total.albizia.compute.Bdd;
import com.total.albizia.compute.Cutsets;
import com.total.albizia.store.Store;

public class AlbiBDDManager {
	private static final AlbiBDDManager __default = new AlbiBDDManager();
	public static AlbiBDDManager getDefaultBDDManager() { return __default; }
	public AlbiBDD createBDD(AlbiStore store) { return new Bdd((Store) store); }
	public AlbiZBDD createZBDD(AlbiStore store) { return new Cutsets(); }
}
