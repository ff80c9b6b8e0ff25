// Stand-in for the BDD engine's probability computation of systems over time.
package com.total.albizia.api;

import java.util.Collection;
import java.util.List;

public interface AlbiComputePr {
	/** Attribute listing the basic events left out of the UFI of systems without initiator. */
	String ATTR_UFI_WITHOUT = "UFI_WITHOUT";

	enum PrMagnitude {
		PR("Pr"), UFI("UFI"), CFI("CFI");
		private final String _key;
		PrMagnitude(String k) { _key = k; }
		public String toString() { return _key; }
	}

	void setTimes(Collection<Double> times);
	void setSystems(Collection<String> systems);
	void setMagnitudes(Collection<PrMagnitude> magnitudes);
	/** Uncertainty propagation: tries (none when 0), seed, quantiles of each value, listener of each try (or null). */
	void setTries(long tries, long seed, int quantiles, AlbiTrieListener listener);
	/** Adds a zone to the scale whose sojourn times the first system's first magnitude gives. */
	void addScale(String name, double min, double max, boolean minIncluded, boolean maxIncluded);
	/** The time spent in each zone of the scale over the mission, after run (null without zones). */
	AlbiResultScale getResultScale();
	boolean run();
	AlbiErrorHandler getErrorHandler();
	/** Plays the results to the handler; order lists the element nesting, outermost first. */
	boolean displayResult(AlbiResultHandler handler, List<String> order);
}
