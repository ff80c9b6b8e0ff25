// Stand-in for the BDD engine's computations: probability, UFI, CFI and importance factors over time, their integrals from time 0, the time they spend in the zones of a scale and their uncertainty propagation.
package com.total.albizia.compute;

import com.total.albizia.api.AlbiComputeIF;
import com.total.albizia.api.AlbiComputePr;
import com.total.albizia.api.AlbiErrorHandler;
import com.total.albizia.api.AlbiResultHandler;
import com.total.albizia.api.AlbiResultMagn;
import com.total.albizia.api.AlbiResultScale;
import com.total.albizia.api.AlbiTrieListener;
import com.total.albizia.expression.Expression;
import com.total.albizia.expression.ExpressionParameter;
import com.total.albizia.expression.ExpressionRandomDeviate;
import com.total.albizia.store.Node;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiFunction;

public abstract class Compute {
	final Bdd _bdd;
	final List<Double> _times = new ArrayList<Double>();
	final List<String> _systems = new ArrayList<String>();
	final List<Object> _magnitudes = new ArrayList<Object>();
	final AlbiErrorHandler _errors = new AlbiErrorHandler();
	/** One row per displayed curve. */
	final List<Row> _rows = new ArrayList<Row>();
	private long _tries, _seed;
	private int _quantiles;
	private AlbiTrieListener _listener;
	/** The zones of the scale of the first row and its time in each (null when none is asked). */
	Scale _scale;

	/** A value computed from the probabilities q and intensities w of the basic events. */
	interface Curve {
		double at(double[] q, double[] w);
	}

	/** A zone of a scale: its name and its bounds. */
	record Zone(String name, double min, double max, boolean minIncluded, boolean maxIncluded) {
		boolean contains(double v) { return (minIncluded ? v >= min : v > min) && (maxIncluded ? v <= max : v < max); }
	}

	/** The zones of a scale, then the time in each and the min, max, mean and sum over the times, with their tries. */
	static class Scale implements AlbiResultScale {
		final List<Zone> _zones = new ArrayList<Zone>();
		double[] _values;
		ResultMagnTrie[] _tries;
		double _mission;

		public int getNbrScale() { return _zones.size(); }
		public String getNameOfScaleAt(int i) { return _zones.get(i).name(); }
		public double getMinOfScaleAt(int i) { return _zones.get(i).min(); }
		public double getMaxOfScaleAt(int i) { return _zones.get(i).max(); }
		public boolean isIncludedMinOfScaleAt(int i) { return _zones.get(i).minIncluded(); }
		public boolean isIncludedMaxOfScaleAt(int i) { return _zones.get(i).maxIncluded(); }
		public AlbiResultMagn getValueOfScaleAt(int i) { return value(i); }
		public AlbiResultMagn getMinValue() { return value(_zones.size()); }
		public AlbiResultMagn getMaxValue() { return value(_zones.size() + 1); }
		public AlbiResultMagn getMeanValue() { return value(_zones.size() + 2); }
		public AlbiResultMagn getSumValue() { return value(_zones.size() + 3); }
		public double getMissionDuration() { return _mission; }

		private AlbiResultMagn value(int i) {
			Value v = new Value();
			v.add(_mission, _values[i], Double.NaN, _tries == null ? null : _tries[i]);
			return v;
		}
	}

	/** A displayed curve: its labels, its values over the times, their integrals from 0 and their tries. */
	static class Row {
		final Object[] _labels;
		final Curve _curve;
		double[] _values, _sums;
		ResultMagnTrie[] _tries;

		Row(Curve curve, Object... labels) {
			_curve = curve;
			_labels = labels;
		}
	}

	Compute(Bdd bdd) { _bdd = bdd; }

	public void setTimes(Collection<Double> times) { _times.clear(); _times.addAll(new TreeSet<Double>(times)); }
	public void setSystems(Collection<String> systems) { _systems.clear(); _systems.addAll(systems); }
	public AlbiErrorHandler getErrorHandler() { return _errors; }

	/**
	 * Uncertainty propagation: the number of tries (none when 0), the seed of their draws, the
	 * number of quantiles of each value, and the listener that receives each try (may be null).
	 */
	public void setTries(long tries, long seed, int quantiles, AlbiTrieListener listener) {
		_tries = tries;
		_seed = seed;
		_quantiles = quantiles;
		_listener = listener;
	}

	public boolean run() {
		_rows.clear();
		try {
			for (String s : _systems)
				if (_bdd.root(s) < 0) throw new IllegalStateException("No BDD computed for " + s);
			compute();
			double[][] v = values();
			for (int r = 0; r < _rows.size(); r++) _rows.get(r)._values = v[r];
			if (this instanceof Pr) {
				double[][] s = integrals();
				for (int r = 0; r < _rows.size(); r++) _rows.get(r)._sums = s[r];
			}
			if (_scale != null) _scale._values = scale(_rows.get(0)._values, _rows.get(0)._sums[_times.size() - 1]);
			if (_tries > 0) propagate();
			return true;
		} catch (RuntimeException | IOException e) {
			_errors.error(e.getMessage());
			return false;
		}
	}

	/** Adds the rows of the curves to compute. */
	abstract void compute();

	/** Every row's value at a time. */
	private double[] values(double t) {
		Expression.setTime(t);
		double[] q = _bdd.leafProbabilities(false), w = _bdd.leafProbabilities(true), v = new double[_rows.size()];
		for (int r = 0; r < v.length; r++) v[r] = _rows.get(r)._curve.at(q, w);
		return v;
	}

	/** Every row's values over the times. */
	private double[][] values() {
		double[][] v = new double[_rows.size()][_times.size()];
		for (int t = 0; t < _times.size(); t++) {
			double[] vt = values(_times.get(t));
			for (int r = 0; r < vt.length; r++) v[r][t] = vt[r];
		}
		return v;
	}

	/**
	 * Integrals from time 0 to each time: Simpson's rule on the intervals between the times (cut so
	 * that the mission has 16 parts at least), each part halved until every row's integral settles.
	 */
	private double[][] integrals() {
		double[][] sums = new double[_rows.size()][_times.size()];
		double[] total = new double[_rows.size()], fa = values(0);
		double a = 0, end = _times.isEmpty() ? 0 : _times.get(_times.size() - 1);
		for (int t = 0; t < _times.size(); t++) {
			double b = _times.get(t);
			int parts = (int) Math.ceil(16 * (b - a) / end);
			for (int i = 0; i < parts; i++) {
				double x0 = a + (b - a) * i / parts, x1 = a + (b - a) * (i + 1) / parts;
				double[] fm = values((x0 + x1) / 2), fb = values(x1);
				double[] part = simpson(x0, x1, fa, fm, fb, rule(x0, x1, fa, fm, fb), 30);
				for (int r = 0; r < total.length; r++) total[r] += part[r];
				fa = fb;
			}
			for (int r = 0; r < total.length; r++) sums[r][t] = total[r];
			a = b;
		}
		return sums;
	}

	/**
	 * Time the first row's value v spends in each zone of the scale from time 0 to the last time,
	 * on the parts of the integrals each halved until its ends and middle are in one zone; then
	 * its min, max, mean and sum (its integral from 0 to the last time) over the times.
	 */
	private double[] scale(double[] v, double sum) {
		int n = _scale._zones.size(), last = _times.size() - 1, za = zone(0);
		double[] in = new double[n + 4];
		double a = 0, end = _scale._mission = _times.get(last);
		for (double b : _times) {
			int parts = (int) Math.ceil(16 * (b - a) / end);
			for (int i = 0; i < parts; i++) {
				double x1 = a + (b - a) * (i + 1) / parts;
				int zb = zone(x1);
				sojourn(a + (b - a) * i / parts, x1, za, zb, in, 30);
				za = zb;
			}
			a = b;
		}
		in[n] = in[n + 1] = v[0];
		for (double x : v) {
			in[n] = Math.min(in[n], x);
			in[n + 1] = Math.max(in[n + 1], x);
		}
		in[n + 2] = end > 0 ? sum / end : v[last];
		in[n + 3] = sum;
		return in;
	}

	/** Adds the time from a to b to the zones za of a and zb of b, halving it until its ends and middle are in one zone. */
	private void sojourn(double a, double b, int za, int zb, double[] in, int depth) {
		double m = (a + b) / 2;
		int zm = zone(m);
		if (depth == 0 || za == zm && zm == zb) {
			if (za >= 0) in[za] += m - a;
			if (zb >= 0) in[zb] += b - m;
		} else {
			sojourn(a, m, za, zm, in, depth - 1);
			sojourn(m, b, zm, zb, in, depth - 1);
		}
	}

	/** The zone of the scale that holds the first row's value at a time (-1 when none does). */
	private int zone(double t) {
		double v = values(t)[0];
		for (int i = 0; i < _scale._zones.size(); i++)
			if (_scale._zones.get(i).contains(v)) return i;
		return -1;
	}

	private static double[] rule(double a, double b, double[] fa, double[] fm, double[] fb) {
		double[] s = new double[fa.length];
		for (int r = 0; r < s.length; r++) s[r] = (b - a) / 6 * (fa[r] + 4 * fm[r] + fb[r]);
		return s;
	}

	private double[] simpson(double a, double b, double[] fa, double[] fm, double[] fb, double[] whole, int depth) {
		double m = (a + b) / 2;
		double[] flm = values((a + m) / 2), frm = values((m + b) / 2);
		double[] left = rule(a, m, fa, flm, fm), right = rule(m, b, fm, frm, fb), s = new double[whole.length];
		boolean settled = true;
		for (int r = 0; r < s.length; r++) {
			s[r] = left[r] + right[r];
			settled &= Math.abs(s[r] - whole[r]) <= 1e-9 * Math.abs(s[r]);
		}
		if (settled || depth == 0) return s;
		double[] l = simpson(a, m, fa, flm, fm, left, depth - 1), r = simpson(m, b, fm, frm, fb, right, depth - 1);
		for (int k = 0; k < s.length; k++) s[k] = l[k] + r[k];
		return s;
	}

	/**
	 * Each try draws the uncertain values of the laws, computes every row over the times, keeps the
	 * values for their spread and plays them to the listener; the central values come back at the end.
	 */
	private void propagate() throws IOException {
		Set<ExpressionRandomDeviate> deviates = new LinkedHashSet<ExpressionRandomDeviate>();
		for (Node leaf : _bdd._leaves)
			if (leaf.getLaw() != null) deviates(leaf.getLaw(), deviates);
		for (Row row : _rows) {
			row._tries = new ResultMagnTrie[_times.size()];
			for (int t = 0; t < _times.size(); t++) row._tries[t] = new ResultMagnTrie(_quantiles);
		}
		if (_scale != null) {
			_scale._tries = new ResultMagnTrie[_scale._values.length];
			for (int i = 0; i < _scale._tries.length; i++) _scale._tries[i] = new ResultMagnTrie(_quantiles);
		}
		Random random = new Random(_seed);
		try {
			for (long k = 0; k < _tries; k++) {
				long seed = random.nextLong();
				Random draws = new Random(seed);
				for (ExpressionRandomDeviate d : deviates) d.draw(draws);
				double[][] v = values();
				for (int r = 0; r < v.length; r++)
					for (int t = 0; t < _times.size(); t++) {
						_rows.get(r)._tries[t]._value = v[r][t];
						_rows.get(r)._tries[t].updateTrie(seed);
					}
				if (_scale != null) {
					// the try's integral by the trapezoid rule on the times, as the listeners take it
					double sum = 0, a = 0, fa = values(0)[0];
					for (int t = 0; t < _times.size(); t++) {
						sum += (fa + v[0][t]) / 2 * (_times.get(t) - a);
						a = _times.get(t);
						fa = v[0][t];
					}
					double[] s = scale(v[0], sum);
					for (int i = 0; i < s.length; i++) {
						_scale._tries[i]._value = s[i];
						_scale._tries[i].updateTrie(seed);
					}
				}
				if (_listener == null) continue;
				_listener.beginTrie(seed, _bdd.getStore().getParameters().values(), _bdd._leaves);
				play(_listener.getResultHandler(), (row, t) -> row._tries[t]);
				_listener.endTrie(seed, null);
			}
		} finally {
			for (ExpressionRandomDeviate d : deviates) d.draw(null);
		}
	}

	/** The uncertain values of an expression, those it uses first. */
	public static void deviates(Expression e, Set<ExpressionRandomDeviate> found) {
		for (Expression a : e.getArgs()) deviates(a, found);
		if (e instanceof ExpressionParameter) deviates(((ExpressionParameter) e).getParameter().getExpression(), found);
		if (e instanceof ExpressionRandomDeviate) found.add((ExpressionRandomDeviate) e);
	}

	/** Plays Magnitude, System, [Component,] Time elements with their values. */
	public boolean displayResult(AlbiResultHandler h, List<String> order) {
		try {
			final Value[] stats = new Value[1];
			play(h, (row, t) -> {
				if (t == 0) stats[0] = new Value();
				stats[0].add(_times.get(t), row._values[t], row._sums == null ? Double.NaN : row._sums[t], row._tries == null ? null : row._tries[t]);
				return stats[0];
			});
			return true;
		} catch (IOException e) {
			_errors.error(e.getMessage());
			return false;
		}
	}

	/** Plays the rows to a handler with the value that point gives for a row at a time index. */
	private void play(AlbiResultHandler h, BiFunction<Row, Integer, AlbiResultMagn> point) throws IOException {
		h.startDocument();
		Object[] open = new Object[0];
		for (Row row : _rows) {
			Object[] labels = row._labels;
			int same = 0;
			while (same < open.length && same < labels.length && open[same].equals(labels[same])) same++;
			for (int i = open.length - 1; i >= same; i--) h.endElement(ELEMENTS[i], open[i]);
			for (int i = same; i < labels.length; i++) h.startElement(ELEMENTS[i], labels[i]);
			for (int t = 0; t < _times.size(); t++) {
				h.startElement("Time", _times.get(t));
				h.playValue(point.apply(row, t));
				h.endElement("Time", _times.get(t));
			}
			open = labels;
		}
		for (int i = open.length - 1; i >= 0; i--) h.endElement(ELEMENTS[i], open[i]);
		h.endDocument();
	}

	private static final String[] ELEMENTS = {"Magnitude", "System", "Component"};

	/** Probability, UFI and CFI of systems. */
	public static class Pr extends Compute implements AlbiComputePr {
		public Pr(Bdd bdd) { super(bdd); }

		public void setMagnitudes(Collection<PrMagnitude> m) { _magnitudes.clear(); _magnitudes.addAll(new TreeSet<PrMagnitude>(m)); }

		public void addScale(String name, double min, double max, boolean minIncluded, boolean maxIncluded) {
			if (_scale == null) _scale = new Scale();
			_scale._zones.add(new Zone(name, min, max, minIncluded, maxIncluded));
		}

		public AlbiResultScale getResultScale() { return _scale; }

		void compute() {
			for (Object m : _magnitudes)
				for (String s : _systems) {
					int root = _bdd.root(s);
					List<Integer> support = _bdd.support(root);
					_rows.add(new Row((q, w) -> {
						double p = _bdd.probability(root, q), ufi = 0;
						if (m != PrMagnitude.PR)
							for (int i : support)
								if (w[i] != 0)
									ufi += (_bdd.conditional(root, q, i, 1) - _bdd.conditional(root, q, i, 0)) * w[i];
						return m == PrMagnitude.PR ? p : m == PrMagnitude.UFI ? ufi : ufi / (1 - p);
					}, m, _bdd.system(s).getName()));
				}
		}
	}

	/** Importance factors of the basic events of systems. */
	public static class IF extends Compute implements AlbiComputeIF {
		private final List<String> _components = new ArrayList<String>();

		public IF(Bdd bdd) { super(bdd); }

		public void setComponents(Collection<String> c) { _components.clear(); _components.addAll(c); }
		public void setMagnitudes(Collection<IFMagnitude> m) { _magnitudes.clear(); _magnitudes.addAll(new TreeSet<IFMagnitude>(m)); }

		void compute() {
			for (Object m : _magnitudes)
				for (String s : _systems) {
					int root = _bdd.root(s);
					for (int i : _bdd.support(root)) {
						String comp = _bdd._leaves.get(i).getName();
						if (!_components.isEmpty() && !_components.contains(comp)) continue;
						_rows.add(new Row((q, w) -> {
							double p = _bdd.probability(root, q);
							double p1 = _bdd.conditional(root, q, i, 1), p0 = _bdd.conditional(root, q, i, 0);
							switch ((IFMagnitude) m) {
								case MIF: return p1 - p0;
								case CIF: return (p1 - p0) * q[i] / p;
								case DIF: return q[i] * p1 / p;
								case RAW: return p1 / p;
								default: return p / p0;
							}
						}, m, _bdd.system(s).getName(), comp));
					}
				}
		}
	}
}
