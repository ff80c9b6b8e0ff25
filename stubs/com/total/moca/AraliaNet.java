// Stand-in for the Monte Carlo executable's "##parser Aralia" section (the DAG formulas, laws and parameters that the Boolean
// programs write): read by the BDD stand-in's own reader (com.total.albizia), made into a net whose basic events change state
// along a history as their laws define, whose gates follow their inputs, and whose nodes get the statistics 'UnAvail.NODE' (the
// node is failed) and 'UnReliab.NODE' (it has failed once); MocaBatch's history loop runs it as a simulator, each basic event a
// transition whose firing date is its next change.
package com.total.moca;

import Moca.Computation.MocaEngineManager;

import com.total.albizia.api.AlbiErrorHandler;
import com.total.albizia.api.AlbiNode;
import com.total.albizia.api.AlbiStore;
import com.total.albizia.compute.Compute;
import com.total.albizia.expression.Expression;
import com.total.albizia.expression.ExpressionBuiltIn;
import com.total.albizia.expression.ExpressionRandomDeviate;
import com.total.albizia.store.Node;
import com.total.albizia.store.Store;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AraliaNet implements MocaSimulator {
	private static final double INF = Double.POSITIVE_INFINITY;

	/** a statistic: its node, and whether it is the node's unreliability (failed once) rather than its unavailability */
	private static class Stat {
		AlbiNode _node;
		boolean _reliab, _failed;
	}

	/**
	 * a basic event (or a part of a member of ccf groups): working (0), failed undetected (1) or under repair (2), its next change
	 * drawn from its law
	 */
	private class Component {
		final String _name;
		final Expression _law;
		/**
		 * the law as a process (null: a failure date drawn from the law's probability), in the parameters of the BDD stand-in's
		 * periodic tests: lambda, lambda* (during a test), mu (repair), tau, theta (first test), gamma (failure caused by a test),
		 * pi (test duration), x (1: available during a test), sigma (test coverage), omega1, omega2 (left failed after a test, after
		 * a repair)
		 */
		double[] _p;
		/** probability to be under repair at 0 */
		double _initial;
		int _state;
		boolean _testing, _bound;
		double _testDate, _next;

		Component(String name, Expression law) throws MocaException {
			_name = name;
			_law = law;
			if (law == null) throw new MocaException("Error : the basic event " + name + " has no law");
			derive(law);
		}

		/** the process from the law's values (drawn anew at each try) */
		void derive(Expression law) {
			if (!(law instanceof ExpressionBuiltIn)) return;
			ExpressionBuiltIn.Type type = ((ExpressionBuiltIn) law).getType();
			double[] a = law.getArgs().stream().limit(11).mapToDouble(Expression::getValue).toArray();
			switch (type) {
				case SPT: case EPT: case FPT: case GPT: _p = ((ExpressionBuiltIn) law).getPeriodicParams(); break;
				case GLM: process(a[0], a[1], a[2]); break;
				case EXP: process(0, a[0], 0); break;
				case WEB: break;
				// laws whose probability q and frequency w do not change: failed at 0 with q, then failures and repairs at the
				// rates that keep them
				default:
					Expression.setTime(0);
					double q = law.getValue(), w = law.getIntensity();
					process(q, w == 0 ? 0 : w / (1 - q), w == 0 ? 0 : w / q);
			}
		}

		private void process(double initial, double lambda, double mu) {
			_initial = initial;
			_p = new double[] { lambda, lambda, mu, INF, INF, 0, 0, 1, 1, 0, 0 };
		}

		/** failed, or unavailable during a test that lasts some time */
		boolean failed() {
			return _state != 0 || (_testing && _p[7] == 0 && _p[6] > 0);
		}

		void start() {
			_testing = false;
			if (_p != null) {
				_state = draw(_initial) ? 2 : 0;
				_testDate = _p[4];
				schedule(0);
				return;
			}
			// the first date where the law's probability reaches a uniform draw
			double u = _random.nextDouble(), lo = 0, hi = _duration;
			_state = 0;
			_next = INF;
			if (probability(0) >= u) _state = 1;
			else if (probability(hi) >= u) {
				for (int i = 0; i < 60; i++) {
					double m = (lo + hi) / 2;
					if (probability(m) >= u) hi = m;
					else lo = m;
				}
				_next = hi;
			}
		}

		private double probability(double t) {
			Expression.setTime(t);
			return _law.getValue();
		}

		/**
		 * the next change: a failure, the end of a repair, or the start or end of a test, whichever comes first; a test starts and
		 * ends just after its dates, whose values are the ones before it
		 */
		private void schedule(double t) {
			double bound = Math.nextUp(_testing ? _testDate + _p[6] : _testDate);
			double rate = _state == 0 ? _p[_testing ? 1 : 0] : _state == 2 ? _p[2] : 0;
			double at = rate > 0 ? t - Math.log(1 - _random.nextDouble()) / rate : INF;
			_bound = bound <= at;
			_next = Math.min(bound, at);
		}

		void change() {
			double t = _next;
			if (_p == null) {
				_state = 1;
				_next = INF;
				return;
			}
			// a failure, found at the tests or else at once; the end of a repair, left failed with omega2
			if (!_bound) _state = _state != 0 ? (draw(_p[10]) ? 1 : 0) : _p[4] < INF ? 1 : 2;
			else if (!_testing) {
				_testing = true;
				if (_state == 0 && draw(_p[5])) _state = 1;
			} else {
				_testing = false;
				_testDate += _p[3];
				if (_state == 1 && draw(_p[8])) _state = Double.isInfinite(_p[2]) ? (draw(_p[10]) ? 1 : 0) : 2;
				if (_state == 0 && draw(_p[9])) _state = 1;
			}
			schedule(t);
		}
	}

	private final double _duration;
	private final List<Component> _components = new ArrayList<Component>();
	/** the components of each basic event: itself, or the parts of a member of ccf groups */
	private final Map<AlbiNode, List<Component>> _parts = new HashMap<AlbiNode, List<Component>>();
	private final Map<MocaBatch.Es, Stat> _stats = new LinkedHashMap<MocaBatch.Es, Stat>();
	/** the values of the nodes in the current state, and the variables that an exists sets */
	private Map<AlbiNode, Boolean> _values = new HashMap<AlbiNode, Boolean>();
	private final Map<AlbiNode, Boolean> _forced = new HashMap<AlbiNode, Boolean>();
	private Random _random = new Random();
	private double _time;
	/** the uncertain values of the laws, drawn anew at the first history of a try */
	private final Set<ExpressionRandomDeviate> _deviates = new LinkedHashSet<ExpressionRandomDeviate>();
	private boolean _tryStarts;

	private AraliaNet(Store store, double duration) throws MocaException {
		_duration = duration;
		Map<Node, Component> made = new HashMap<Node, Component>();
		for (AlbiNode leaf : store.getSortedLeaves()) {
			if (leaf.getParentsNumber() == 0) continue;
			List<Node> parts = store.ccfParts(leaf);
			List<Component> l = new ArrayList<Component>();
			for (Node p : parts == null ? Arrays.asList((Node) leaf) : parts) {
				Component c = made.get(p);
				if (c == null) {
					made.put(p, c = new Component(MocaEngineManager.unQuote(p.getName()), p.getLaw()));
					_components.add(c);
				}
				l.add(c);
			}
			_parts.put(leaf, l);
		}
		for (Component c : _components) Compute.deviates(c._law, _deviates);
	}

	/**
	 * the net of a section: its header "-title T -name NET [-all] -duration D -types 'TYPES' -times 'TIMES'", then the DAG read
	 * by the BDD stand-in's reader; statistics for each node (a variable defined by a formula, or a basic event) with -all, else
	 * for the roots (the variables defined by a formula that no formula uses)
	 */
	static MocaBatch.Net net(String header, String text) throws MocaException {
		Store store = new Store();
		AlbiErrorHandler errors = new AlbiErrorHandler();
		if (!store.loadStream(AlbiStore.Format.ARALIA, new StringReader(text), null, errors))
			throw new MocaException("Error : " + errors.toString().trim());
		MocaBatch.Net net = new MocaBatch.Net();
		net._name = option(header, "-name\\s+(\\S+)", "");
		net._duration = Double.parseDouble(option(header, "-duration\\s+(\\S+)", "0"));
		net._noDefault = true;
		net._plIdx = new int[0];
		AraliaNet sim;
		try {
			sim = new AraliaNet(store, net._duration);
		} catch (IllegalStateException e) {
			throw new MocaException("Error : " + e.getMessage());
		}
		boolean all = header.matches("(?s).*\\s-all\\b.*");
		int[] types = Arrays.stream(option(header, "-types\\s+'([^']*)'", "").split(",")).map(String::trim).filter(s -> s.length() > 0)
			.mapToInt(Integer::parseInt).filter(t -> t >= 1 && t <= 7).toArray();
		for (AlbiNode n : store.getVariables().values()) {
			if (all ? n.isLeaf() && !sim._parts.containsKey(n) : n.isLeaf() || !n.isRoot()) continue;
			for (String prefix : new String[] { "UnAvail.", "UnReliab." }) {
				MocaBatch.Es es = new MocaBatch.Es();
				es._name = "'" + prefix + MocaEngineManager.unQuote(n.getName()) + "'";
				es._types = types;
				MocaBatch.times(es, option(header, "-times\\s+'([^']*)'", "at 0"), net._duration);
				Stat s = new Stat();
				s._node = n;
				s._reliab = prefix.equals("UnReliab.");
				sim._stats.put(es, s);
				net._es.add(es);
			}
		}
		for (Component c : sim._components) {
			net._trNames.add(c._name);
			net._trHst.add(false);
		}
		net._sim = sim;
		return net;
	}

	private static String option(String header, String regex, String otherwise) {
		Matcher m = Pattern.compile(regex).matcher(header);
		return m.find() ? m.group(1) : otherwise;
	}

	private boolean draw(double probability) {
		return _random.nextDouble() < probability;
	}

	/** the value of a statistic in the current state */
	double value(MocaBatch.Es es) {
		Stat s = _stats.get(es);
		return (s._reliab ? s._failed : eval(s._node, _values)) ? 1 : 0;
	}

	/** the state changed: the nodes are computed again, a failed node has failed once */
	private void changed() {
		_values = new HashMap<AlbiNode, Boolean>();
		for (Stat s : _stats.values()) s._failed |= eval(s._node, _values);
	}

	private boolean eval(AlbiNode n, Map<AlbiNode, Boolean> values) {
		Boolean v = values.get(n);
		if (v != null) return v;
		List<AlbiNode> c = n.getChildren();
		int failed = 0;
		if (n.getType() != AlbiNode.Type.VAR && n.getType() != AlbiNode.Type.EXISTS && n.getType() != AlbiNode.Type.ITE)
			for (AlbiNode x : c) failed += eval(x, values) ? 1 : 0;
		boolean r;
		switch (n.getType()) {
			case VAR:
				if (n.isLeaf()) {
					r = false;
					for (Component p : _parts.get(n)) r |= p.failed();
				} else r = eval(c.get(0), values);
				break;
			case TRUE: r = true; break;
			case FALSE: r = false; break;
			case AND: r = failed == c.size(); break;
			case NAND: r = failed < c.size(); break;
			case OR: r = failed > 0; break;
			case NOR: r = failed == 0; break;
			case XOR: r = failed % 2 == 1; break;
			case NOT: r = failed == 0; break;
			case IFF: r = failed != 1; break;
			case IMPLY: r = !eval(c.get(0), values) || eval(c.get(1), values); break;
			case ITE: r = eval(c.get(eval(c.get(0), values) ? 1 : 2), values); break;
			case ATLEAST: r = failed >= Integer.parseInt(n.getAttribute("#AtLeast")); break;
			case CARDINALITY: r = failed >= Integer.parseInt(n.getAttribute("#AtLeast")) && failed <= Integer.parseInt(n.getAttribute("#AtMost")); break;
			case EXISTS: r = exists(n, 1); break;
			default: throw new IllegalStateException("Operator " + n.getType() + " is not simulated here");
		}
		values.put(n, r);
		return r;
	}

	/** exists v1, v2, ... (formula): the formula true for some values of the variables from the i-th child on */
	private boolean exists(AlbiNode n, int i) {
		List<AlbiNode> c = n.getChildren();
		if (i == c.size()) return eval(c.get(0), new HashMap<AlbiNode, Boolean>(_forced));
		for (boolean b : new boolean[] { false, true }) {
			_forced.put(c.get(i), b);
			boolean r = exists(n, i + 1);
			_forced.remove(c.get(i));
			if (r) return true;
		}
		return false;
	}

	// ------------------------------------------------------------------ the simulator that MocaBatch's histories run

	public void setOptions(String optionValue) {
		if (optionValue.startsWith("Seed=")) _random = new Random(Long.parseLong(optionValue.substring(5)));
		else if (optionValue.startsWith("Tries=")) _tryStarts = true;
	}

	public void goInitialState() {
		_time = 0;
		if (_tryStarts) {
			for (ExpressionRandomDeviate d : _deviates) d.draw(_random);
			for (Component c : _components) c.derive(c._law);
			_tryStarts = false;
		}
		for (Stat s : _stats.values()) s._failed = false;
		for (Component c : _components) c.start();
		changed();
	}

	public int[] getSheduler() {
		int next = -1;
		for (int i = 0; i < _components.size(); i++)
			if (_components.get(i)._next < INF && (next < 0 || _components.get(i)._next < _components.get(next)._next)) next = i;
		return next < 0 ? new int[] { 0 } : new int[] { 1, next };
	}

	public double getTrFiringTime(int trIdx) {
		return _components.get(trIdx)._next;
	}

	public void goForward(int trIdx) {
		_time = _components.get(trIdx)._next;
		_components.get(trIdx).change();
		changed();
	}

	public int nextInstantaneousTr() {
		return -1;
	}

	public double getCurrentTime() {
		return _time;
	}

	public int getIdxPlace(String name) {
		return -1;
	}

	public int getIdxVar(String name) {
		return -1;
	}

	public int getIdxTab(String name) {
		return -1;
	}

	public int getPlaceValue(int placeIdx) {
		return 0;
	}

	public double getVarValue(int varIdx) {
		return 0;
	}

	public int getTabSize(int tabIdx) {
		return 0;
	}

	public double getTabValue(int tabIdx, int valIdx) {
		return 0;
	}

	public boolean isTrValid(int trIdx) {
		return _components.get(trIdx)._next < INF;
	}

	public boolean isTrDeterminist(int trIdx) {
		return false;
	}

	public boolean setTrFiringTime(int trIdx, double firingTime) {
		return false;
	}

	public boolean goBackward(int steps) {
		return false;
	}

	public void goUntilTime(double firingTime) {
		for (int[] s = getSheduler(); s[0] > 0 && getTrFiringTime(s[1]) <= firingTime; s = getSheduler()) goForward(s[1]);
	}

	public void goUntilTransition(int trIdx) {
		for (int[] s = getSheduler(); s[0] > 0 && s[1] != trIdx; s = getSheduler()) goForward(s[1]);
		if (isTrValid(trIdx)) goForward(trIdx);
	}

	public int getCurrentCycle() {
		return 0;
	}

	public int getStackSize() {
		return 0;
	}

	public boolean withGoBack() {
		return false;
	}

	public boolean withSheduler() {
		return true;
	}
}
