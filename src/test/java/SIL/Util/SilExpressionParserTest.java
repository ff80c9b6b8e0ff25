/*
 * Checks that the two configuration parsers accept a formula only when it names each SIF or
 * channel exactly once. They report unknown, repeated or missing names and syntax errors in their
 * error text. One parser instance is reused for all the cases of a test.
 */
package SIL.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Bool.Parsing.ExpressionParser;

import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;

import SIL.Doc.SChanel;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The manual configurations: a system as a formula on its SIFs (by ID), a part as a formula on
 * its channels (by index). Each one must appear exactly once.
 */
public class SilExpressionParserTest {

	/**
	 * Builds a bare SSIF with its ID property set, so the system parser can match the formula's
	 * numbers to it.
	 */
	private static SSIF sif(long id) {
		SSIF sif = new SSIF();
		((CvtLong) sif.getProperty("ID")).setValue(id);
		return sif;
	}

	/**
	 * Restarts the parser on the text in expression mode and runs it, then returns its error text,
	 * or an empty string when it reports none.
	 */
	private static String errors(ExpressionParser parser, String text) {
		parser.restart(new StringReader(text), ExpressionParser.MODE_EXPRESSION, null);
		parser.run();
		return parser.withError() ? parser.getErrors() : "";
	}

	@Test
	public void systemFormulaUsesEachSifOnce() {
		SSIF a = sif(1), b = sif(2);
		SLogSysConfigExpressionParser parser = new SLogSysConfigExpressionParser();
		parser.setLogicals(Arrays.<Logical> asList(a, b));

		// A second use of SIF 1 is reported as an invalid token.
		assertTrue(errors(parser, "1 & (2 + 1)").contains("invalid token 1"));
		assertEquals("", errors(parser, "2 & 1"));
		// The accepted formula is rewritten with placeholders numbered in order of appearance: SIF
		// 2 comes first, so it becomes $1$ and getLogicals lists b before a.
		assertEquals("$1$ & $2$", parser.getCode());
		assertEquals(Arrays.asList(b, a), parser.getLogicals());

		// An unknown ID and an unused SIF are both reported in the same error text.
		String err = errors(parser, "1 | 3");
		assertTrue(err, err.contains("invalid token 3") && err.contains("missing sif 2"));
		assertTrue(errors(parser, "1 | x & 2").contains("invalid token x"));
		assertTrue(errors(parser, "1 &").contains("syntax error"));
	}

	@Test
	public void partFormulaUsesEachChanelOnce() {
		SPart part = new SPart(sif(1), SPart.PartID.SENSORS);
		List<SChanel> chanels = Arrays.asList(new SChanel(part, SChanel.ChanelID.CHANEL1),
				new SChanel(part, SChanel.ChanelID.CHANEL2), new SChanel(part, SChanel.ChanelID.CHANEL3));
		for (SChanel c : chanels)
			part.addSon(c);
		SChanelExpressionParser parser = new SChanelExpressionParser();
		parser.setParent(part);

		// Channels are named by their index in the part, 0 to 2, and getLogicals returns them in
		// that order here.
		assertEquals("", errors(parser, "0 & (1 | 2)"));
		assertEquals(chanels, parser.getLogicals());
		assertTrue(errors(parser, "0 & 1").contains("missing chanel 2"));
		assertTrue(errors(parser, "0 & 1 & 2 & 1").contains("invalid token 1"));
		// A channel's name in place of its index is rejected.
		assertTrue(errors(parser, "0 & 1 & CHANEL3").contains("invalid token CHANEL3"));
	}
}
