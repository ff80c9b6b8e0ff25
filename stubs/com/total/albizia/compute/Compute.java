// Stand-in for the BDD engine's computations: probability, UFI, CFI and importance factors over time.
package com.total.albizia.compute;

import com.total.albizia.api.AlbiComputeIF;
import com.total.albizia.api.AlbiComputePr;
import com.total.albizia.api.AlbiErrorHandler;
import com.total.albizia.api.AlbiResultHandler;
import com.total.albizia.expression.Expression;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public abstract class Compute {
	final Bdd _bdd;
	final List<Double> _times = new ArrayList<Double>();
	final List<String> _systems = new ArrayList<String>();
	final List<Object> _magnitudes = new ArrayList<Object>();
	final AlbiErrorHandler _errors = new AlbiErrorHandler();
	/** One row per displayed curve: its labels then its values over the times. */
	final List<Object[]> _rows = new ArrayList<Object[]>();

	Compute(Bdd bdd) { _bdd = bdd; }

	public void setTimes(Collection<Double> times) { _times.clear(); _times.addAll(new TreeSet<Double>(times)); }
	public void setSystems(Collection<String> systems) { _systems.clear(); _systems.addAll(systems); }
	public AlbiErrorHandler getErrorHandler() { return _errors; }

	public boolean run() {
		_rows.clear();
		try {
			if (!_bdd.getStore().getCCFs().isEmpty())
				throw new IllegalStateException("ccf groups are not computed by this engine; use the CCF transformation option");
			for (String s : _systems)
				if (_bdd.root(s) < 0) throw new IllegalStateException("No BDD computed for " + s);
			double[][] q = new double[_times.size()][], w = new double[_times.size()][];
			for (int i = 0; i < q.length; i++) {
				Expression.setTime(_times.get(i));
				q[i] = _bdd.leafProbabilities(false);
				w[i] = _bdd.leafProbabilities(true);
			}
			compute(q, w);
			return true;
		} catch (RuntimeException e) {
			_errors.error(e.getMessage());
			return false;
		}
	}

	abstract void compute(double[][] q, double[][] w);

	/** Plays Magnitude, System, [Component,] Time elements with their values. */
	public boolean displayResult(AlbiResultHandler h, List<String> order) {
		try {
			h.startDocument();
			Object[] open = new Object[0];
			for (Object[] row : _rows) {
				int labels = row.length - 1;
				int same = 0;
				while (same < open.length && same < labels && open[same].equals(row[same])) same++;
				for (int i = open.length - 1; i >= same; i--) h.endElement(ELEMENTS[i], open[i]);
				for (int i = same; i < labels; i++) h.startElement(ELEMENTS[i], row[i]);
				double[] v = (double[]) row[labels];
				Value stats = new Value();
				for (int t = 0; t < v.length; t++) {
					h.startElement("Time", _times.get(t));
					stats.add(_times.get(t), v[t]);
					h.playValue(stats);
					h.endElement("Time", _times.get(t));
				}
				open = java.util.Arrays.copyOf(row, labels);
			}
			for (int i = open.length - 1; i >= 0; i--) h.endElement(ELEMENTS[i], open[i]);
			h.endDocument();
			return true;
		} catch (IOException e) {
			_errors.error(e.getMessage());
			return false;
		}
	}

	private static final String[] ELEMENTS = {"Magnitude", "System", "Component"};

	/** Probability, UFI and CFI of systems. */
	public static class Pr extends Compute implements AlbiComputePr {
		public Pr(Bdd bdd) { super(bdd); }

		public void setMagnitudes(Collection<PrMagnitude> m) { _magnitudes.clear(); _magnitudes.addAll(new TreeSet<PrMagnitude>(m)); }

		void compute(double[][] q, double[][] w) {
			for (Object m : _magnitudes)
				for (String s : _systems) {
					int root = _bdd.root(s);
					List<Integer> support = _bdd.support(root);
					double[] v = new double[q.length];
					for (int t = 0; t < v.length; t++) {
						double p = _bdd.probability(root, q[t]), ufi = 0;
						if (m != PrMagnitude.PR)
							for (int i : support)
								if (w[t][i] != 0)
									ufi += (_bdd.conditional(root, q[t], i, 1) - _bdd.conditional(root, q[t], i, 0)) * w[t][i];
						v[t] = m == PrMagnitude.PR ? p : m == PrMagnitude.UFI ? ufi : ufi / (1 - p);
					}
					_rows.add(new Object[] {m, _bdd.getStore().getVariables().get(s).getName(), v});
				}
		}
	}

	/** Importance factors of the basic events of systems. */
	public static class IF extends Compute implements AlbiComputeIF {
		private final List<String> _components = new ArrayList<String>();

		public IF(Bdd bdd) { super(bdd); }

		public void setComponents(Collection<String> c) { _components.clear(); _components.addAll(c); }
		public void setMagnitudes(Collection<IFMagnitude> m) { _magnitudes.clear(); _magnitudes.addAll(new TreeSet<IFMagnitude>(m)); }

		void compute(double[][] q, double[][] w) {
			for (Object m : _magnitudes)
				for (String s : _systems) {
					int root = _bdd.root(s);
					for (int i : _bdd.support(root)) {
						String comp = _bdd._leaves.get(i).getName();
						if (!_components.isEmpty() && !_components.contains(comp)) continue;
						double[] v = new double[q.length];
						for (int t = 0; t < v.length; t++) {
							double p = _bdd.probability(root, q[t]);
							double p1 = _bdd.conditional(root, q[t], i, 1), p0 = _bdd.conditional(root, q[t], i, 0);
							switch ((IFMagnitude) m) {
								case MIF: v[t] = p1 - p0; break;
								case CIF: v[t] = (p1 - p0) * q[t][i] / p; break;
								case DIF: v[t] = q[t][i] * p1 / p; break;
								case RAW: v[t] = p1 / p; break;
								case RRW: v[t] = p / p0; break;
							}
						}
						_rows.add(new Object[] {m, _bdd.getStore().getVariables().get(s).getName(), comp, v});
					}
				}
		}
	}
}
