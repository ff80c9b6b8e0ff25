// Stand-in for the BDD engine's factory of computations.
package com.total.albizia.api;

import com.total.albizia.compute.Bdd;
import com.total.albizia.compute.Compute;

public class AlbiComputeFactory {
	private static final AlbiComputeFactory __instance = new AlbiComputeFactory();
	public static AlbiComputeFactory getInstance() { return __instance; }
	public AlbiComputePr createComputePr(AlbiStore store, AlbiBDD bdd) { return new Compute.Pr((Bdd) bdd); }
	public AlbiComputeIF createComputeIF(AlbiStore store, AlbiBDD bdd) { return new Compute.IF((Bdd) bdd); }
}
