package CyleVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import CyleVex.Doc.KBlocManager;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogVar;

import Petri12.QCompilLexer;

import java.io.StringReader;

import org.junit.Before;
import org.junit.Test;

/**
 * The code of a bloc is read on the private data of the bloc first (its state in the chosen
 * domain), then on the diagram's data; a syntax error is reported with its line.
 */
public class KCompilParserTest {

	private KBlocManager _mng;
	private KLogVar _state;
	private final KCompilParser _parser = new KCompilParser();

	@Before
	public void setUp() {
		KDoc doc = new KDoc() {
			{
				_logicalManager = new KBlocManager(this);
			}
		};
		_mng = doc.getLogicalManager();
		KDomain bool = KDomainBool.create(null);
		_mng.setLogicalDomain(bool);
		_state = new KLogVar(bool.getSpecialVarName(), true);
		_state.setDoc(doc);
		_mng.addLogical(_state);
	}

	private KCompilParser parse(String code) {
		_parser.restart(new StringReader(code), QCompilLexer.T_CODE, _mng);
		_parser.run();
		return _parser;
	}

	@Test
	public void blocCodeOnItsDomainState() {
		assertTrue(_mng.getKDomain().isNegatable());
		parse("State = !State && up;");
		assertFalse(_parser.withError());
		// the state of the bloc is compiled on its private variable, an unknown name stays text
		assertEquals(1, _parser.getLogicals().size());
		assertSame(_state, _parser.getLogicals().get(0));
		assertTrue(_parser.getCode(), _parser.getCode().equals("$1$ = !$1$ && up;"));
	}

	@Test
	public void syntaxErrorReported() {
		parse("State = State &&;");
		assertTrue(_parser.withError());
		java.io.StringWriter out = new java.io.StringWriter();
		try {
			_parser.printError(out);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		assertTrue(out.toString(), out.toString().startsWith("Error (1)"));
	}
}
