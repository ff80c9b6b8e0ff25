/*
 * Checks how MCompilParser compiles rate and matrix texts over a TestDocument holding the
 * constants mu (0.5) and lambda (1e-3), and which errors it reports. It also checks the value
 * MEvaluateHelper gives a rate and the engine form MCompilTranslate writes. A single parser is
 * restarted for every text, so its results are read right after each parse.
 */
package Markov.Doc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Cvt.TestDocument;
import Cvt.Logical.DataTypes;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Util.CvtDecimalFormat;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

/**
 * The expressions written on transitions (rates) and matrices (chains): their compilation into
 * the document's constants, their value, and the errors shown to the user.
 */
public class MCompilParserTest {

	private TestDocument _doc;
	private LogCst _lambda;
	private final MCompilParser _parser = new MCompilParser();

	@Before
	public void setUp() {
		_doc = new TestDocument();
		_doc.addCst("mu", 0.5);
		_lambda = _doc.addCst("lambda", 1e-3);
	}

	/**
	 * When undefined is not null, unknown names are collected there instead of raising errors; tok
	 * is 0 for a rate or MATRIX_MODE for a chain.
	 */
	private MCompilParser parse(String text, Collection<String> undefined, int tok) {
		_parser.restart(new StringReader(text), _doc.getLogicalManager(), undefined, tok);
		_parser.run();
		return _parser;
	}

	@Test
	public void rateCompiledOnItsConstants() {
		parse("2*lambda + (1e-3 - lambda)/mu", null, 0);
		assertFalse(_parser.getErrors(), _parser.withError());
		// Constants become $n$ by first appearance: lambda is $1$ at both uses and mu $2$, while
		// the literal 1e-3 stays as written.
		assertEquals("2*$1$ + (1e-3 - $1$)/$2$", _parser.getCode());
		assertEquals(_lambda, _parser.getLogicals().get(0));

		// the dialog checks the syntax alone, without a manager
		_parser.restart(new StringReader("nu * 2"), null, null);
		_parser.run();
		assertFalse(_parser.withError());
	}

	@Test
	public void undefinedNamesCollectedThenRejected() {
		List<String> undefined = new ArrayList<String>();
		parse("nu + lambda*nu - rho", undefined, 0);
		assertFalse(_parser.withError());
		// nu appears twice but is listed once, in order of appearance; with no list, the same name
		// is an error.
		assertEquals(Arrays.asList("nu", "rho"), undefined);

		parse("lambda + nu", null, 0);
		assertTrue(_parser.getErrors().contains("undefined name nu"));
	}

	@Test
	public void syntaxErrorsReportedWithPosition() {
		// An empty text, a missing operand, an open parenthesis, two adjacent names and an unknown
		// character each give an error whose first line matches the parser's pattern.
		for (String wrong : new String[] { "", "2 *", "(lambda", "lambda mu", "2 # 3" }) {
			parse(wrong, null, 0);
			assertTrue(wrong, _parser.withError());
			assertTrue(wrong, _parser.getPattern().matcher(_parser.getErrors().split("\n")[0]).matches());
		}
		parse("2 # 3", null, 0);
		assertTrue(_parser.getErrors().startsWith("{0,2} [2] : invalid character #"));
	}

	@Test
	public void matrixChainOfStateTriples() {
		// A chain is a list of triples (from state, to state, value), and a constant in the value
		// is compiled as in a rate.
		parse("1,2,0.5, 2,1,lambda", null, MCompilParser.MATRIX_MODE);
		assertFalse(_parser.getErrors(), _parser.withError());
		assertEquals("1,2,0.5, 2,1,$1$", _parser.getCode());

		parse("1.5,2,1", null, MCompilParser.MATRIX_MODE);
		assertTrue(_parser.getErrors().contains("invalid state number 1.5"));
		parse("1,2", null, MCompilParser.MATRIX_MODE);
		assertTrue(_parser.withError());
		// without the matrix token, a chain is not a rate
		parse("1,2,0.5", null, 0);
		assertTrue(_parser.withError());
	}

	@Test
	public void rateValueAndEngineForm() {
		MEvaluateHelper helper = new MEvaluateHelper();
		helper.setMng(_doc.getLogicalManager());
		// Worked: 0.5 * 1.001 / 2 - 0.001 = 0.24925. A syntax error or an unknown name gives NaN.
		assertEquals(0.5 * (1e-3 + 1) / 2 - 1e-3, helper.evaluate("mu*(lambda + 1)/2 - lambda"), 1e-15);
		assertEquals(-0.5, helper.evaluate("-mu"), 0);
		assertTrue(Double.isNaN(helper.evaluate("lambda +")));
		assertTrue(Double.isNaN(helper.evaluate("nu")));

		MCompilTranslate tr = new MCompilTranslate(new CvtDecimalFormat(1, 10), _doc.getLogicalManager());
		tr.restart(new StringReader("0.25"));
		tr.run();
		// getType separates a plain number (1), a lone constant (2) and any other expression (3).
		assertEquals(1, tr.getType());
		tr.restart(new StringReader("(lambda)"));
		tr.run();
		assertEquals(2, tr.getType());
		// the engine numbers the constants in the manager's order, from 1
		List<Logical> csts = new ArrayList<Logical>();
		for (Iterator<Logical> it = _doc.getLogicalManager().iterator(DataTypes.CSTS); it.hasNext();)
			csts.add(it.next());
		assertEquals(csts.indexOf(_lambda), tr.getLastIdx());
		tr.restart(new StringReader("2*mu"));
		tr.run();
		assertEquals(3, tr.getType());
		assertTrue(tr.getCode(), tr.getCode().startsWith("<mul><"));
		// With constants numbered from 1 in manager order, mu's number is 2 minus lambda's index:
		// if lambda is at index 0, mu is 2.
		assertTrue(tr.getCode(), tr.getCode().endsWith("=\"" + (2 - csts.indexOf(_lambda)) + "\"/></mul>"));
	}
}
