/*
 * Tests ExpressionParser in three modes: a single expression, a comma-separated list of
 * expressions, and an uncertainty law with its arguments. Each check builds a fresh parser, calls
 * restart with a StringReader, the mode and a DataManager, then run, and only afterwards reads
 * withError, getCode, getLogicals, getIncertitudeLaw or getIncertitudeArgs. In the expression
 * modes the tests expect the names of logicals registered in the TreeManager to be replaced in the
 * code by $n$ markers, with each distinct logical counted once.
 */
package Bool.test;

import Bool.Doc.BoolLogCst;
import Bool.Parsing.ExpressionParser;

import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;

import Tree.Doc.TreeManager;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;

import junit.framework.TestCase;

public class ExpressionParseTest extends TestCase {

	/**
	 * Static counter shared by all tests in the class, so each configured logical gets a distinct
	 * $Create value across the whole run, not just within one test.
	 */
	private static long __IDX = 0;
	/**
	 * Stamps the logical with the next counter value as its $Create property before it is added to
	 * a manager, and returns the same object so the call can be used inline.
	 */
	Logical configLog(Logical l) {
		l.setProperty("$Create", new CvtLong(__IDX++));
		return l;
	}

	// parse mode 329 : single expression
	protected void verifyParseExpr(String exprText, DataManager man, String expectedCode, int expectedNbLogical) {
		StringReader r = new StringReader(exprText);
		ExpressionParser ep = new ExpressionParser();
		// restart must come before run, since it supplies the input, the parse mode and the
		// manager used to resolve names.
		ep.restart(r, ExpressionParser.MODE_EXPRESSION, man);
		ep.run();
		assertEquals(ep.withError(), false);
		// The code is the input with each known logical name replaced by a marker: for "4*LBD/3"
		// with LBD registered it is "4*$1$/3".
		assertEquals(ep.getCode(), expectedCode);
		// Counts distinct logicals referenced, not occurrences: LBD used twice still gives 1.
		assertEquals(ep.getLogicals().size(), expectedNbLogical);
	}
	
	public void testParseSimpleExpression() {
		// With no logicals in the manager, the code equals the input and no logicals are
		// collected.
		verifyParseExpr("1+2", new TreeManager(null), "1+2", 0);
	}

	public void testParseExpressionWithParam() {
		DataManager tm = new TreeManager(null);
		tm.addLogical(configLog(new BoolLogCst("LBD",0.001)));
		verifyParseExpr("4*LBD/3", tm, "4*$1$/3", 1);
	}

	public void testParseExpressionWithParamUsedTwice() {
		DataManager tm = new TreeManager(null);
		tm.addLogical(configLog(new BoolLogCst("LBD",0.001)));
		// Both uses of LBD map to the same $1$ marker, and the logical count stays at 1.
		verifyParseExpr("4*LBD/3 + LBD", tm, "4*$1$/3 + $1$", 1);
	}

	
	public void testParseExpressionWithParams() {
		DataManager tm = new TreeManager(null);
		tm.addLogical(configLog(new BoolLogCst("LBD",0.001)));
		tm.addLogical(configLog(new BoolLogCst("Beta", 0.05)));
		// Numbering follows order of appearance in the text, not order of registration: Beta,
		// added second, appears first and becomes $1$, while LBD becomes $2$.
		verifyParseExpr("(1-Beta)*4*LBD/3", tm, "(1-$1$)*4*$2$/3", 2);
	}

	// parse mode 330 : list of expressions
	protected void verifyParseExprs(String exprText, DataManager man, String expectedCode, int expectedNbLogical) {
		StringReader r = new StringReader(exprText);
		ExpressionParser ep = new ExpressionParser();
		ep.restart(r, ExpressionParser.MODE_EXPRESSIONS, man);
		ep.run();
		assertEquals(ep.withError(), false);
		assertEquals(ep.getCode(), expectedCode);
		assertEquals(ep.getLogicals().size(), expectedNbLogical);
	}
	
	public void testParseSimpleExpressionS() {
		// In list mode the commas and spacing pass through unchanged into the code.
		verifyParseExprs("1+2, 14, 0", new TreeManager(null), "1+2, 14, 0", 0);
	}

	public void testParseExpressionSOne() {
		DataManager tm = new TreeManager(null);
		tm.addLogical(configLog(new BoolLogCst("LBD",0.001)));
		// A single expression with no comma is accepted as a one-item list.
		verifyParseExprs("LBD", tm, "$1$", 1);
	}

	
	public void testParseExpressionSWithParam() {
		DataManager tm = new TreeManager(null);
		tm.addLogical(configLog(new BoolLogCst("LBD",0.001)));
		verifyParseExprs("12, 4*LBD/3", tm, "12, 4*$1$/3", 1);
	}

	public void testParseExpressionSWithParamUsedTwice() {
		DataManager tm = new TreeManager(null);
		tm.addLogical(configLog(new BoolLogCst("LBD",0.001)));
		// The space before the comma is kept in the code as written.
		verifyParseExprs("4*LBD/3 , LBD", tm, "4*$1$/3 , $1$", 1);
	}

	public void testParseExpressionSNone() {
		DataManager man = new TreeManager(null);
		StringReader r = new StringReader("  ");
		ExpressionParser ep = new ExpressionParser();
		ep.restart(r, ExpressionParser.MODE_EXPRESSIONS, man);
		ep.run();
		// Whitespace-only input is not treated as an empty list; list mode reports a syntax error.
		assertEquals(ep.withError(), true);
		assertTrue(ep.getErrors().contains("syntax error"));
	}
	
	// parse mode 331 : incertitude law
	protected void verifyParseIncertitude(String exprText, DataManager man, 
			String expectedLaw, String ... expectedParams) {
		StringReader r = new StringReader(exprText);
		ExpressionParser ep = new ExpressionParser();
		ep.restart(r, ExpressionParser.MODE_INCERTITUDE, man);
		ep.run();
		assertEquals(ep.withError(), false);
		// The law name and the argument texts are checked separately; the arguments are compared
		// in order against an ArrayList built from the varargs.
		assertEquals(ep.getIncertitudeLaw(), expectedLaw);
		assertEquals(ep.getIncertitudeArgs(), 
				new ArrayList<String>(Arrays.asList(expectedParams)));
	}
	
	public void testParseSimpleIncertitude() {
		verifyParseIncertitude("uniform 0.02 0.04", 
				new TreeManager(null), "uniform", "0.02", "0.04");
	}

	public void testParseIncertitudeWithSpace() {
		// Spaces and tabs around and between tokens do not appear in the name or the arguments.
		verifyParseIncertitude("   uniform \t\t0.02    \t  0.04\t\t ", 
				new TreeManager(null), "uniform", "0.02", "0.04");
	}

	public void testParseExprsIncertitude() {
		DataManager tm = new TreeManager(null);
		tm.addLogical(configLog(new BoolLogCst("LBD",0.001)));
		// Unlike the expression modes, arguments come back as raw source text: LBD is not replaced
		// by a marker and the parentheses are kept.
		verifyParseIncertitude("uniform (LBD - 1e-4) (LBD + 1e-4)", 
				tm, "uniform", "(LBD - 1e-4)", "(LBD + 1e-4)");
	}

	public void testParseUniform2() {
		// The parenthesised, comma-separated form gives the same name and arguments as the
		// space-separated form.
		verifyParseIncertitude("uniform(0.02,0.04)", 
				 new TreeManager(null), "uniform", "0.02", "0.04");
	}

	public void testParseUniform2WithSpace() {
		verifyParseIncertitude("   uniform (   0.02 ,   0.04 ) ", 
				new TreeManager(null), "uniform", "0.02", "0.04");
	}

	public void testParseNormal() {
		verifyParseIncertitude("normal 1e-5 5e-6 ", 
				new TreeManager(null), "normal", "1e-5", "5e-6");
	}

	public void testParseNormal2() {
		verifyParseIncertitude("normal(1e-5, 5e-6)", 
				 new TreeManager(null), "normal", "1e-5", "5e-6");
	}

	public void testParseNormalComplex() {
		DataManager tm = new TreeManager(null);
		tm.addLogical(configLog(new BoolLogCst("LBD",0.001)));
		tm.addLogical(configLog(new BoolLogCst("SDLbd",0.001)));
		verifyParseIncertitude("normal(LBD, SDLbd)", 
				 tm, "normal", "LBD", "SDLbd");
	}
	
	public void testParseNormalComplex2() {
		DataManager tm = new TreeManager(null);
		tm.addLogical(configLog(new BoolLogCst("LBD",0.001)));
		tm.addLogical(configLog(new BoolLogCst("SDLbd",0.001)));
		// An argument can itself contain a function call; its text is returned as written.
		verifyParseIncertitude("normal(LBD, sqrt(SDLbd)/1.64)", 
				 tm, "normal", "LBD", "sqrt(SDLbd)/1.64");
	}

	
	public void testParseLogNormal() {
		verifyParseIncertitude("lognormal 1e-5 3 ", 
				new TreeManager(null), "lognormal", "1e-5", "3");
	}

	public void testParseLogNormalParenthese() {
		verifyParseIncertitude("lognormal(1e-5,3)", 
				new TreeManager(null), "lognormal", "1e-5", "3");
	}

	public void testParseLogNormal2() {
		// lognormal accepts a third argument here, so the whole argument list is compared, not a
		// fixed pair.
		verifyParseIncertitude("lognormal(1e-5, 3, 0.95) ", 
				new TreeManager(null), "lognormal", "1e-5", "3", "0.95");
	}

	
	public void testParseErrorIncertitude() {
		DataManager tm = new TreeManager(null);
		tm.addLogical(configLog(new BoolLogCst("LBD",0.001)));
		String exprText = "1-exp((-pow(LBD,2))*time())";
		StringReader r = new StringReader(exprText);
		ExpressionParser ep = new ExpressionParser();
		// The same text parses cleanly as a plain expression, but the parser must flag an error
		// for it in uncertainty mode.
		ep.restart(r, ExpressionParser.MODE_EXPRESSION, tm);
		ep.run();
		assertEquals(ep.withError(), false);

		r = new StringReader(exprText);
		ep = new ExpressionParser();
		ep.restart(r, ExpressionParser.MODE_INCERTITUDE, tm);
		ep.run();
		assertEquals(ep.withError(), true);		
	}

}
