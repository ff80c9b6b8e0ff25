package Cvt.Util;

import static org.junit.Assert.assertEquals;

import java.util.Comparator;

import org.junit.Test;

public class TreeRankTest {

	@Test
	public void ranksFollowTheComparator() {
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
		assertEquals(1, rank.indice("bb"));
	}

	@Test(expected = IndexOutOfBoundsException.class)
	public void rankBeyondSizeFails() {
		TreeRank<String> rank = new TreeRank<String>();
		rank.add("a");
		rank.get(1);
	}
}
