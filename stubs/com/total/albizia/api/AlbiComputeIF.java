// Stand-in for the BDD engine's importance factor computation.
package com.total.albizia.api;

import java.util.Collection;
import java.util.List;

public interface AlbiComputeIF {
	enum IFMagnitude { MIF, CIF, DIF, RAW, RRW }

	void setTimes(Collection<Double> times);
	void setSystems(Collection<String> systems);
	void setComponents(Collection<String> components);
	void setMagnitudes(Collection<IFMagnitude> magnitudes);
	/** Uncertainty propagation: tries (none when 0), seed, quantiles of each value, listener of each try (or null). */
	void setTries(long tries, long seed, int quantiles, AlbiTrieListener listener);
	boolean run();
	AlbiErrorHandler getErrorHandler();
	boolean displayResult(AlbiResultHandler handler, List<String> order);
}
