// Stand-in for the BDD engine's minimal cutsets, extracted from the BDD (monotone part).
package com.total.albizia.compute;

import com.total.albizia.api.AlbiBDD;
import com.total.albizia.api.AlbiNode;
import com.total.albizia.api.AlbiZBDD;
import com.total.albizia.api.AlbiZFilter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cutsets implements AlbiZBDD {
	private static final int MAX_CUTS = 200000;
	private final Map<String, List<BitSet>> _cuts = new HashMap<String, List<BitSet>>();
	private Bdd _bdd;

	public void computeMCS(AlbiBDD bdd, AlbiNode target, int maxOrder) {
		_bdd = (Bdd) bdd;
		int root = _bdd.root(target.getName());
		if (root < 0) throw new IllegalStateException("No BDD computed for " + target.getName());
		List<BitSet> l = mcs(root, maxOrder, new HashMap<Integer, List<BitSet>>());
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
			e.set(_bdd._var[n]);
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

	public List<List<String>> getProducts(AlbiNode target) {
		List<List<String>> res = new ArrayList<List<String>>();
		for (BitSet c : _cuts.get(target.getName())) {
			List<String> names = new ArrayList<String>();
			for (int i = c.nextSetBit(0); i >= 0; i = c.nextSetBit(i + 1)) names.add(_bdd._leaves.get(i).getName());
			res.add(names);
		}
		return res;
	}

	public void generateProducts(AlbiNode target, AlbiZFilter output, AlbiZFilter[] filters) throws IOException {
		next:
		for (List<String> p : getProducts(target)) {
			for (AlbiZFilter f : filters) if (!f.accept(p)) continue next;
			output.accept(p);
		}
	}
}
