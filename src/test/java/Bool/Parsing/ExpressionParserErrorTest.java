/*
 * Checks how the expression parser reports bad input in its single expression, expression list and
 * uncertainty law modes. Each case goes through parse(), which runs a fresh parser on the text.
 * The test then checks its error text, its error flag, the unknown names it collected and the code
 * it kept.
 */
package Bool.Parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import org.junit.Test;

/**
 * Error paths of the expression parser in its three modes.
 */
public class ExpressionParserErrorTest {
	/**
	 * A new parser for each call, so no errors or new names carry over from an earlier text.
	 */
	private static ExpressionParser parse(String text, int mode) {
		ExpressionParser p = new ExpressionParser();
		p.restart(new StringReader(text), mode, null);
		p.run();
		return p;
	}

	@Test
	public void syntaxErrors() {
		// The empty text is among them: one expression is required, and each bad text is used as
		// the assertion message.
		for (String bad : new String[] {"1+", "(1+2", "2 3", "f(1,", "1+2)", ""})
			assertTrue(bad, parse(bad, ExpressionParser.MODE_EXPRESSION).getErrors().contains("syntax error"));
		assertTrue(parse("1,,2", ExpressionParser.MODE_EXPRESSIONS).getErrors().contains("syntax error"));
		// A comma is only accepted in the list mode, so "1, 2" fails as a single expression.
		assertTrue(parse("1, 2", ExpressionParser.MODE_EXPRESSION).withError());
	}

	@Test
	public void invalidCharacter() {
		ExpressionParser p = parse("2 # 3", ExpressionParser.MODE_EXPRESSION);
		assertTrue(p.getErrors(), p.getErrors().contains("invalid character #"));
	}

	@Test
	public void unknownNamesAreToBeCreated() {
		ExpressionParser p = parse("2*LBD + exp(-MU)", ExpressionParser.MODE_EXPRESSION);
		assertEquals(false, p.withError());
		// LBD and MU are the two unknown names to create, while exp is not counted. The text is
		// kept as written.
		assertEquals(2, p.getNewVarsToBeCreated().size());
		assertEquals("2*LBD + exp(-MU)", p.getCode());
	}

	@Test
	public void incertitudeErrors() {
		assertTrue(parse("gamma 1 2", ExpressionParser.MODE_INCERTITUDE).getErrors().contains("unknown law gamma"));
		assertTrue(parse("uniform", ExpressionParser.MODE_INCERTITUDE).withError());
		assertTrue(parse("uniform(1, 2", ExpressionParser.MODE_INCERTITUDE).withError());
		assertTrue(parse("0.1 0.2", ExpressionParser.MODE_INCERTITUDE).withError());
	}
}
