/*
 * Compiles and evaluates guards, affectations and laws against a fresh net manager holding a
 * variable x = 3 and a constant limit = 2. Compiled text replaces each known name by a numbered
 * placeholder ($1$, $2$ in order of first use) and keeps unknown names as written. The data are
 * collected in that same order. Parse failures are printed as "Error (line) message near token",
 * and law parsing appends that line to its LawException message.
 */
package Petri12;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Cvt.Law.Law;
import Cvt.Law.LawException;
import Cvt.Law.ParamNamed;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogVar;
import Cvt.Util.CvtLong;

import Moca.MoK12DelayManager;
import Moca.MoK12FireManager;

import Petri.Doc.PLogCst;

import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;

import com.total.moca.MoKSimulator;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * Guards, affectations and laws of a Petri net with predicates: compiled on the net's data by
 * QCompilHelper, evaluated through the net's evaluate helper, and rejected with a located error.
 */
public class QCompilParserGuardTest {
	/**
	 * Rebuilt before every test by setUp, so data added in one test do not carry over to the next.
	 */
	private QNetManager _mng;
	private QLogVar _x;

	/**
	 * Stamps the "$Create" property before registering the data; x gets 1 and limit gets 2.
	 */
	private void add(int type, LogVar data, long create) {
		data.setProperty("$Create", new CvtLong(create));
		_mng.addLogical(type, data);
	}

	@Before
	public void setUp() {
		_mng = new QNetManager();
		_x = new QLogVar("x", 3L);
		add(DataTypes.VARS, _x, 1);
		add(DataTypes.CSTS, new PLogCst("limit", 2L), 2);
	}

	/**
	 * Runs the parser on code with the given text type and the net's data, asserts that it failed
	 * and returns the printed error. The line in parentheses counts from 1, so an error on the
	 * second line reads "Error (2)".
	 */
	private String errorOf(String code, int type) throws Exception {
		QCompilParser parser = new QCompilParser();
		parser.restart(new StringReader(code), type, _mng);
		parser.run();
		assertTrue(code, parser.withError());
		StringWriter out = new StringWriter();
		parser.printError(out);
		return out.toString();
	}

	@Test
	public void guardCompiledThenEvaluated() throws Exception {
		FormatLogicals guard = new FormatLogicals("x > limit and (x % 2 == 1 or y)");
		QCompilHelper helper = new QCompilHelper();
		ArrayList uses = new ArrayList();
		helper.init(_mng, null);
		helper.init(uses, null);
		helper.setType(2);
		assertTrue(helper.action(guard));
		// known data become placeholders, the unknown y stays as written
		assertEquals("$1$ > $2$ and ($1$ % 2 == 1 or y)", guard.getText());
		// The order matches the placeholders: x is $1$ and limit is $2$.
		assertEquals(Arrays.asList(_x, _mng.findByName(DataTypes.CSTS, "limit")), guard.getLogicals());
		assertEquals(Arrays.asList(guard), uses);

		QEvaluateHelper eval = new QEvaluateHelper();
		eval.setDataManager(_mng);
		// x = 3 > 2 holds and ite(3 >= 3, 3 * 2, 0) == 6 holds, so the result is 1.0 for true.
		assertEquals(1.0, eval.evaluate("x > limit and ite(x >= 3, x * 2, 0) == 6"), 0);
		assertEquals(0.0, eval.evaluate("not (x > limit)"), 0);
		// min(3, 10) * 2.5 = 7.5.
		assertEquals(7.5, eval.evaluate("min(x, 10) * 2.5"), 1e-12);
	}

	@Test
	public void verificationReportsMissingData() throws Exception {
		QHelpVerifyEvaluation eval = new QHelpVerifyEvaluation();
		eval.setManager(_mng);
		eval.setNoCreate(true);
		eval.setTarget(7);
		eval.setCode("if (x > limit) { y = t[x]; } else { x = 0; }");
		MoKSimulator.verifyCode(eval);
		assertEquals(Integer.valueOf(100), eval.getMissingDatas().get("y"));
		assertEquals(Integer.valueOf(105), eval.getMissingDatas().get("t"));
		// Only y and t are missing; x and limit are in the manager, so they are not reported.
		assertEquals(2, eval.getMissingDatas().size());
	}

	@Test
	public void affectationsGiveTheirStates() {
		QCompilParser parser = new QCompilParser();
		// The quoted name 'my var' is not in the manager, so it stays as written.
		parser.restart(new StringReader("x = x + 1, 'my var' = limit, t[x] = 0"), QCompilLexer.T_AFFECT, _mng);
		parser.run();
		assertFalse(parser.withError());
		assertEquals("$1$ = $1$ + 1, 'my var' = $2$, t[$1$] = 0", parser.getCode());
		// The states are the assigned plain names x and my var; the indexed target t[x] is not
		// among them.
		assertEquals(new java.util.HashSet<String>(Arrays.asList("x", "my var")), parser.getStates());
	}

	@Test
	public void syntaxErrorsAreLocated() throws Exception {
		assertEquals("Error (1) syntax error near ')'\n", errorOf("x + )", QCompilLexer.T_COND));
		assertEquals("Error (2) ';' expected near end of text\n", errorOf("x = 1;\ny = 2", QCompilLexer.T_CODE));
		assertEquals("Error (1) ')' expected near end of text\n", errorOf("ite(x, 1, (2)", QCompilLexer.T_EXPR));
		assertEquals("Error (1) name expected near '3'\n", errorOf("3 = x", QCompilLexer.T_AFFECT));
		assertEquals("Error (1) invalid character near '$'\n", errorOf("x + $1", QCompilLexer.T_EXPR));
		assertEquals("Error (1) invalid character near ''abc + 1'\n", errorOf("'abc + 1", QCompilLexer.T_EXPR));
		assertEquals("Error (1) law expected near '100'\n", errorOf("100", QCompilLexer.T_LAW));
		assertEquals("Error (1) '}' expected near end of text\n", errorOf("while (x) { x = x - 1;", QCompilLexer.T_CODE));
	}

	@Test
	public void lawParametersCheckedForSyntax() throws Exception {
		Law law = new MoK12DelayManager().parseLaw("ifa delay*2, min(10, x) + 1");
		// "delay*2" stays a named parameter, and the second parameter keeps its leading space from
		// the law text.
		assertTrue(law.getParamAt(0) instanceof ParamNamed);
		assertEquals(" min(10, x) + 1", law.getParamAt(1).getValue().toString());
		// a table parameter takes the rest of the law, a list
		assertEquals("1, x, 3", new MoK12DelayManager().parseLaw("empir 1, x, 3").getParamAt(0).getValue().toString().trim());
		assertEquals("sol2 0.1,/*#*/#3,/*#*/0.2,/*#*/#4",
			new MoK12FireManager().parseLaw("sol2 0.1,/*#*/#3,/*#*/0.2,/*#*/#4").toString());
		try {
			new MoK12DelayManager().parseLaw("drc 100+");
			fail();
		} catch (LawException e) {
			// A trailing "+" fails the parameter's syntax check, and the parser's error line ends
			// the exception message.
			assertTrue(e.getMessage(), e.getMessage().endsWith("\nError (1) syntax error near end of text"));
		}
	}
}
