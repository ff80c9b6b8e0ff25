// Stand-in for the BDD engine: reduced ordered BDD of the system formulas (a member of ccf groups read as its parts), probabilities on it.
package com.total.albizia.compute;

import com.total.albizia.api.AlbiBDD;
import com.total.albizia.api.AlbiNode;
import com.total.albizia.expression.Expression;
import com.total.albizia.store.Node;
import com.total.albizia.store.Store;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Bdd implements AlbiBDD {
	private static final int MAX_NODES = 1 << 21;
	final Store _store;
	/** Basic events in BDD order. */
	final List<Node> _leaves = new ArrayList<Node>();
	private final Map<Node, Integer> _leafIndex = new HashMap<Node, Integer>();
	final Map<String, Integer> _roots = new LinkedHashMap<String, Integer>();
	private final Map<Node, Integer> _built = new HashMap<Node, Integer>();
	int[] _var = new int[1024], _lo = new int[1024], _hi = new int[1024];
	int _size = 2;
	private final Map<Long, Integer> _unique = new HashMap<Long, Integer>();
	private final Map<Long, Integer> _memo = new HashMap<Long, Integer>();

	public Bdd(Store store) {
		_store = store;
		_var[0] = _var[1] = Integer.MAX_VALUE;
	}

	public Store getStore() { return _store; }

	public void computeBDD(Collection<String> systems) {
		for (String s : systems) order(system(s));
		for (String s : systems) _roots.put(s, build(system(s)));
	}

	/** The variable of a system, or the common failure of a ccf group. */
	Node system(String name) {
		Node n = (Node) _store.getVariables().get(name);
		if (n == null) n = _store.ccfCommon(name);
		if (n == null) throw new IllegalArgumentException("Unknown system " + name);
		return n;
	}

	/** Index of a system's BDD, or -1 when it was not computed. */
	public int root(String system) { Integer r = _roots.get(system); return r == null ? -1 : r; }

	private final java.util.Set<Node> _visited = new java.util.HashSet<Node>(), _building = new java.util.HashSet<Node>();

	/** Basic events in order of first use; a member of ccf groups stands for its parts. */
	private void order(Node n) {
		if (!_visited.add(n)) return;
		if (n.getType() == AlbiNode.Type.VAR && n.isLeaf())
			for (Node p : parts(n))
				if (!_leafIndex.containsKey(p)) {
					_leafIndex.put(p, _leaves.size());
					_leaves.add(p);
				}
		for (AlbiNode c : n.getChildren()) order((Node) c);
	}

	private List<Node> parts(Node leaf) {
		List<Node> parts = _store.ccfParts(leaf);
		return parts == null ? java.util.Collections.singletonList(leaf) : parts;
	}

	private int mk(int v, int lo, int hi) {
		if (lo == hi) return lo;
		long key = ((long) v << 44) | ((long) lo << 22) | hi;
		Integer r = _unique.get(key);
		if (r != null) return r;
		if (_size >= MAX_NODES) throw new IllegalStateException("BDD too large for this engine");
		if (_size == _var.length) {
			_var = java.util.Arrays.copyOf(_var, _size * 2);
			_lo = java.util.Arrays.copyOf(_lo, _size * 2);
			_hi = java.util.Arrays.copyOf(_hi, _size * 2);
		}
		_var[_size] = v; _lo[_size] = lo; _hi[_size] = hi;
		_unique.put(key, _size);
		return _size++;
	}

	/** op: 0 and, 1 or, 2 xor. */
	int apply(int op, int a, int b) {
		if (op == 0) { if (a == 0 || b == 0) return 0; if (a == 1) return b; if (b == 1 || a == b) return a; }
		if (op == 1) { if (a == 1 || b == 1) return 1; if (a == 0) return b; if (b == 0 || a == b) return a; }
		if (op == 2) { if (a == 0) return b; if (b == 0) return a; if (a == b) return 0; }
		if (a > b) { int t = a; a = b; b = t; }
		long key = ((long) op << 44) | ((long) a << 22) | b;
		Integer r = _memo.get(key);
		if (r != null) return r;
		int v = Math.min(_var[a], _var[b]);
		int res = mk(v, apply(op, _var[a] == v ? _lo[a] : a, _var[b] == v ? _lo[b] : b),
				apply(op, _var[a] == v ? _hi[a] : a, _var[b] == v ? _hi[b] : b));
		_memo.put(key, res);
		return res;
	}

	int not(int a) { return apply(2, a, 1); }

	private int ite(int c, int t, int e) { return apply(1, apply(0, c, t), apply(0, not(c), e)); }

	/** At least k of the children i.. are true. */
	private int atLeast(int[] c, int i, int k, Map<Long, Integer> memo) {
		if (k <= 0) return 1;
		if (c.length - i < k) return 0;
		long key = ((long) i << 32) | k;
		Integer r = memo.get(key);
		if (r != null) return r;
		int res = ite(c[i], atLeast(c, i + 1, k - 1, memo), atLeast(c, i + 1, k, memo));
		memo.put(key, res);
		return res;
	}

	/** Existential quantification of the variable v. */
	private int exists(int n, int v, Map<Integer, Integer> memo) {
		if (n < 2 || _var[n] > v) return n;
		if (_var[n] == v) return apply(1, _lo[n], _hi[n]);
		Integer r = memo.get(n);
		if (r != null) return r;
		int res = mk(_var[n], exists(_lo[n], v, memo), exists(_hi[n], v, memo));
		memo.put(n, res);
		return res;
	}

	private int build(Node n) {
		Integer done = _built.get(n);
		if (done != null) return done;
		if (!_building.add(n)) throw new IllegalStateException("Loop through " + n);
		List<AlbiNode> ch = n.getChildren();
		int[] c = new int[ch.size()];
		for (int i = 0; i < c.length; i++) c[i] = build((Node) ch.get(i));
		int r;
		switch (n.getType()) {
			case VAR:
				r = n.isLeaf() ? 0 : c[0];
				if (n.isLeaf()) for (Node p : parts(n)) r = apply(1, r, mk(_leafIndex.get(p), 0, 1));
				break;
			case TRUE: r = 1; break;
			case FALSE: r = 0; break;
			case AND: case NAND: r = 1; for (int x : c) r = apply(0, r, x); if (n.getType() == AlbiNode.Type.NAND) r = not(r); break;
			case OR: case NOR: r = 0; for (int x : c) r = apply(1, r, x); if (n.getType() == AlbiNode.Type.NOR) r = not(r); break;
			case XOR: r = 0; for (int x : c) r = apply(2, r, x); break;
			case NOT: r = not(c[0]); break;
			case IFF: r = not(apply(2, c[0], c[1])); break;
			case IMPLY: r = apply(1, not(c[0]), c[1]); break;
			case ITE: r = ite(c[0], c[1], c[2]); break;
			case ATLEAST: r = atLeast(c, 0, Integer.parseInt(n.getAttribute("#AtLeast")), new HashMap<Long, Integer>()); break;
			case CARDINALITY: {
				Map<Long, Integer> memo = new HashMap<Long, Integer>();
				r = apply(0, atLeast(c, 0, Integer.parseInt(n.getAttribute("#AtLeast")), memo),
						not(atLeast(c, 0, Integer.parseInt(n.getAttribute("#AtMost")) + 1, memo)));
				break;
			}
			case EXISTS:
				r = c[0];
				for (int i = 1; i < c.length; i++) r = exists(r, _var[c[i]], new HashMap<Integer, Integer>());
				break;
			default: throw new IllegalStateException("Operator " + n.getType() + " is not handled by this engine");
		}
		_building.remove(n);
		_built.put(n, r);
		return r;
	}

	// ---------------------------------------------------------------- probabilities
	/** Probabilities of the basic events at the current time of the expressions. */
	double[] leafProbabilities(boolean intensity) {
		double[] q = new double[_leaves.size()];
		for (int i = 0; i < q.length; i++) {
			Expression law = _leaves.get(i).getLaw();
			if (law == null) throw new IllegalStateException("No law for " + _leaves.get(i).getName());
			q[i] = intensity ? law.getIntensity() : law.getValue();
		}
		return q;
	}

	double probability(int root, double[] q) { return prob(root, q, new HashMap<Integer, Double>()); }

	private double prob(int n, double[] q, Map<Integer, Double> memo) {
		if (n < 2) return n;
		Double d = memo.get(n);
		if (d != null) return d;
		double p = q[_var[n]] * prob(_hi[n], q, memo) + (1 - q[_var[n]]) * prob(_lo[n], q, memo);
		memo.put(n, p);
		return p;
	}

	/** P(root | leaf i = value). */
	double conditional(int root, double[] q, int i, double value) {
		double keep = q[i];
		q[i] = value;
		double p = probability(root, q);
		q[i] = keep;
		return p;
	}

	/** Indices of the basic events the root depends on. */
	List<Integer> support(int root) {
		boolean[] seen = new boolean[_size], used = new boolean[_leaves.size()];
		mark(root, seen, used);
		List<Integer> l = new ArrayList<Integer>();
		for (int i = 0; i < used.length; i++) if (used[i]) l.add(i);
		return l;
	}

	private void mark(int n, boolean[] seen, boolean[] used) {
		if (n < 2 || seen[n]) return;
		seen[n] = true;
		used[_var[n]] = true;
		mark(_lo[n], seen, used);
		mark(_hi[n], seen, used);
	}
}
