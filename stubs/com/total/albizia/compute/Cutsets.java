// Stand-in for the BDD engine's minimal cutsets and prime implicants, extracted from the BDD.
package com.total.albizia.compute;

import com.total.albizia.api.AlbiBDD;
import com.total.albizia.api.AlbiNode;
import com.total.albizia.api.AlbiZBDD;
import com.total.albizia.api.AlbiZFilter;
import com.total.albizia.expression.Expression;

import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** A product is a set of literals: 2 i for the basic event i, 2 i + 1 for its negation. */
public class Cutsets implements AlbiZBDD {
	private static final int MAX_CUTS = 200000;
	private final Map<String, List<BitSet>> _cuts = new HashMap<String, List<BitSet>>();
	private Bdd _bdd;

	public void computeMCS(AlbiBDD bdd, AlbiNode target, int maxOrder) {
		compute(bdd, target, maxOrder, false);
	}

	/** Prime implicants of the system, which differ from its minimal cutsets when it is not coherent. */
	public void computePI(AlbiBDD bdd, AlbiNode target, int maxOrder) {
		compute(bdd, target, maxOrder, true);
	}

	private void compute(AlbiBDD bdd, AlbiNode target, int maxOrder, boolean primes) {
		_bdd = (Bdd) bdd;
		int root = _bdd.root(target.getName());
		if (root < 0) throw new IllegalStateException("No BDD computed for " + target.getName());
		Map<Integer, List<BitSet>> memo = new HashMap<Integer, List<BitSet>>();
		List<BitSet> l = primes ? pi(root, maxOrder, memo) : mcs(root, maxOrder, memo);
		l.sort(Comparator.comparingInt(BitSet::cardinality));
		_cuts.put(target.getName(), l);
	}

	private List<BitSet> mcs(int n, int maxOrder, Map<Integer, List<BitSet>> memo) {
		List<BitSet> res = new ArrayList<BitSet>();
		if (n == 1) { res.add(new BitSet()); return res; }
		if (n == 0) return res;
		List<BitSet> done = memo.get(n);
		if (done != null) return done;
		List<BitSet> l0 = mcs(_bdd._lo[n], maxOrder, memo), l1 = mcs(_bdd._hi[n], maxOrder, memo);
		res.addAll(l0);
		for (BitSet c : l1) {
			if (maxOrder > 0 && c.cardinality() >= maxOrder) continue;
			boolean covered = false;
			for (BitSet d : l0) {
				BitSet x = (BitSet) d.clone();
				x.andNot(c);
				if (x.isEmpty()) { covered = true; break; }
			}
			if (covered) continue;
			BitSet e = (BitSet) c.clone();
			e.set(2 * _bdd._var[n]);
			res.add(e);
		}
		if (res.size() > MAX_CUTS) throw new IllegalStateException("Too many cutsets for this engine; limit the order");
		memo.put(n, res);
		return res;
	}

	/** PI(f) = PI(f0 & f1), x.(PI(f1) - PI(f0 & f1)) and -x.(PI(f0) - PI(f0 & f1)) for f = x ? f1 : f0. */
	private List<BitSet> pi(int n, int maxOrder, Map<Integer, List<BitSet>> memo) {
		List<BitSet> res = new ArrayList<BitSet>();
		if (n == 1) { res.add(new BitSet()); return res; }
		if (n == 0) return res;
		List<BitSet> done = memo.get(n);
		if (done != null) return done;
		res.addAll(pi(_bdd.apply(0, _bdd._lo[n], _bdd._hi[n]), maxOrder, memo));
		Set<BitSet> both = new HashSet<BitSet>(res);
		for (int side = 0; side < 2; side++)
			for (BitSet c : pi(side == 0 ? _bdd._hi[n] : _bdd._lo[n], maxOrder, memo))
				if (!both.contains(c) && (maxOrder <= 0 || c.cardinality() < maxOrder)) {
					BitSet e = (BitSet) c.clone();
					e.set(2 * _bdd._var[n] + side);
					res.add(e);
				}
		if (res.size() > MAX_CUTS) throw new IllegalStateException("Too many cutsets for this engine; limit the order");
		memo.put(n, res);
		return res;
	}

	/** Number of cutsets of each order. */
	public long[] generateOrders(AlbiNode target, AlbiZFilter[] filters) {
		List<BitSet> l = _cuts.get(target.getName());
		int max = 0;
		for (BitSet c : l) max = Math.max(max, c.cardinality());
		long[] orders = new long[max + 1];
		for (BitSet c : l) orders[c.cardinality()]++;
		return orders;
	}

	/** The products by the names of their variables, a negated one written -name. */
	public List<List<String>> getProducts(AlbiNode target) {
		List<List<String>> res = new ArrayList<List<String>>();
		for (BitSet c : _cuts.get(target.getName())) {
			List<String> names = new ArrayList<String>();
			for (int i = c.nextSetBit(0); i >= 0; i = c.nextSetBit(i + 1))
				names.add((i % 2 == 0 ? "" : "-") + _bdd._leaves.get(i / 2).getName());
			res.add(names);
		}
		return res;
	}

	/** Probability of each product at the current time of the expressions; NaN where a variable has no law. */
	public double[] getProbabilities(AlbiNode target) {
		List<BitSet> l = _cuts.get(target.getName());
		double[] p = new double[l.size()];
		for (int k = 0; k < p.length; k++) {
			p[k] = 1;
			for (int i = l.get(k).nextSetBit(0); i >= 0; i = l.get(k).nextSetBit(i + 1)) {
				Expression law = _bdd._leaves.get(i / 2).getLaw();
				double q = law == null ? Double.NaN : law.getValue();
				p[k] *= i % 2 == 0 ? q : 1 - q;
			}
		}
		return p;
	}

	public void generateProducts(AlbiNode target, AlbiZFilter output, AlbiZFilter[] filters) throws IOException {
		next:
		for (List<String> p : getProducts(target)) {
			for (AlbiZFilter f : filters) if (!f.accept(p)) continue next;
			output.accept(p);
		}
	}
}
