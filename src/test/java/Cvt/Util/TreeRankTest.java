/*
 * TreeRank keeps elements sorted by a comparator and answers by rank: get(i) gives the i-th
 * element, and indice gives an element's rank or -1. The last test works through the constant
 * collection of a test document's manager.
 */
package Cvt.Util;

import static org.junit.Assert.assertEquals;

import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Logical.LogCst;
import Cvt.TestDocument;

import java.util.Comparator;

import org.junit.Test;

public class TreeRankTest {

	@Test
	public void ranksFollowTheComparator() {
		// Sorted by length, then alphabetically: a, aa, bb, ccc, which puts bb at rank 2.
		TreeRank<String> rank = new TreeRank<String>(Comparator.comparing(String::length).thenComparing(s -> s));
		rank.add("ccc");
		rank.add("a");
		rank.add("bb");
		rank.add("aa");
		assertEquals("a", rank.get(0));
		assertEquals("aa", rank.get(1));
		assertEquals("ccc", rank.get(3));
		assertEquals(2, rank.indice("bb"));
		assertEquals(-1, rank.indice("zz"));
		rank.remove("a");
		// Once a is removed, every later rank shifts down by one, so bb moves to rank 1.
		assertEquals(1, rank.indice("bb"));
	}

	@Test(expected = IndexOutOfBoundsException.class)
	public void rankBeyondSizeFails() {
		TreeRank<String> rank = new TreeRank<String>();
		rank.add("a");
		// With a single element, only rank 0 exists.
		rank.get(1);
	}

	/** Removing, then adding a lower ID while the tree rank is not accessible (as in Petro's simulation). */
	@Test
	public void lastIdStaysTheHighestAfterARemoval() {
		TestDocument doc = new TestDocument();
		DataManager mng = doc.getLogicalManager();
		LogCst[] csts = { new LogCst("a", 1.0), new LogCst("b", 2.0), new LogCst("c", 3.0) };
		long[] ids = { 5, 9, 2 };
		for (int i = 0; i < csts.length; i++) {
			csts[i].setDoc(doc);
			csts[i].setProperty("ID", new CvtLong(ids[i]));
		}
		// IDs 5 and 9 are added; then rank access on the collection is turned off before the
		// removal and the new addition.
		mng.addLogical(csts[0], csts[1]);
		((TreeRankLog) mng.collect(DataTypes.CSTS)).setTreeRankAccessible(false);
		mng.removeLogical(csts[0]);
		mng.addLogical(csts[2]);
		// After 5 is removed and 2 is added, the last ID must still be 9, the highest remaining,
		// not the ID added most recently.
		assertEquals(9, mng.getLastID(DataTypes.CSTS));
	}
}
