package Cvt.Law;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Cvt.TestDocument;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogsCollectionCompiler;

import org.junit.Before;
import org.junit.Test;

/**
 * A law typed in the law panel is parsed by its manager, its named parameters are bound to the
 * document's data, then evaluated and written for the engine.
 */
public class LawParamsTest {

	private static int __count = 0;

	private LawManager _laws;

	@Before
	public void setUp() {
		_laws = new LawManager("test" + (__count++)) {
			public ParamLaw createParamLaw(int id, Law l) {
				return new ParamLaw(id, this, l);
			}
		};
		_laws.defineLaw(0, "LAW_EXP", "exp");
		_laws.defineParam(0, "PARAM_LAMBDA", LawManager.PARAM_TYPE_VALUE, 1e-5);
		_laws.addParam(0, 0);
		_laws.defineLaw(1, "LAW_WEIBULL", "weibull");
		_laws.defineParam(1, "PARAM_ALPHA", LawManager.PARAM_TYPE_VALUE, 1.0);
		_laws.defineParam(2, "PARAM_BETA", LawManager.PARAM_TYPE_VALUE, 1.0);
		_laws.defineParam(3, "PARAM_T0", LawManager.PARAM_TYPE_VALUE, 0.0);
		_laws.setParamOpt(3, LawManager.getFacultativOption(0));
		_laws.addParam(1, 1);
		_laws.addParam(1, 2);
		_laws.addParam(1, 3);
	}

	@Test
	public void lawParamsEvaluated() throws Exception {
		TestDocument doc = new TestDocument();
		DataManager mng = doc.getLogicalManager();
		doc.addCst("alpha", 2.5);

		Law law = _laws.parseLaw("weibull alpha 0.5");
		// binding of the names to the document's constants, as the table edit command does
		FormatLogsCollectionCompiler compiler = new FormatLogsCollectionCompiler(mng, null, DataTypes.CSTS);
		compiler.setCompile(true);
		law.compile(compiler);

		assertTrue(law.getParamAt(0) instanceof ParamNamed);
		assertEquals(2.5, law.getParamAt(0).getDoubleValue(mng.getEvaluateHelper()), 0.0);
		assertEquals(0.5, law.getParamAt(1).getDoubleValue(mng.getEvaluateHelper()), 0.0);
		assertTrue(law.getParamAt(2) instanceof ParamOpt);
		// the empty optional parameter is left out
		assertEquals("weibull alpha 0.5", law.toString());
		// a name bound to one logical is not put in parentheses for the engine
		assertEquals("alpha", LawManager.getParam(law, 0, null, null));

		// a clone keeps its own parameters
		Law copy = law.clone();
		assertEquals(law, copy);
		copy.setParamAt(1, new ParamValue(2, _laws, 0.7));
		assertFalse(law.equals(copy));
		assertEquals(0.5, law.getParamAt(1).getDoubleValue(null), 0.0);
	}

	@Test
	public void unknownNameGivesNaN() throws Exception {
		Law law = _laws.parseLaw("exp lambda");
		assertTrue(Double.isNaN(law.getParamAt(0).getDoubleValue(TestDocument.createManager(null).getEvaluateHelper())));
	}

	@Test
	public void badLawsRefused() {
		String[] bad = {"weibull 2", "exp 1.2.3", "gamma 1", ""};
		for (String text : bad) {
			try {
				_laws.parseLaw(text);
				fail("accepted: " + text);
			} catch (LawException e) {
				// expected
			}
		}
	}

	@Test
	public void nestedLawTokensNotLost() throws Exception {
		LawManager nested = new LawManager("nested" + (__count++)) {
			public ParamLaw createParamLaw(int id, Law l) {
				return new ParamLaw(id, this, l);
			}
		};
		nested.defineLaw(0, "LAW_UNIF", "unif");
		nested.defineParam(0, "PARAM_A", LawManager.PARAM_TYPE_VALUE, 0.0);
		nested.defineParam(1, "PARAM_B", LawManager.PARAM_TYPE_VALUE, 1.0);
		nested.addParam(0, 0);
		nested.addParam(0, 1);
		_laws.setParamManager(nested);

		// an incomplete nested law is refused, not read as the name "unif"
		try {
			_laws.parseLaw("exp unif 0.1");
			fail("accepted: exp unif 0.1");
		} catch (LawException e) {
			// expected
		}
		// a lone name that is also a nested law's name stays a name
		assertTrue(_laws.parseLaw("exp unif").getParamAt(0) instanceof ParamNamed);
	}

	@Test
	public void valueWrittenInXml() throws Exception {
		Law law = _laws.parseLaw("exp 0.001");
		java.io.StringWriter sw = new java.io.StringWriter();
		Cvt.Util.IndentWriter out = new Cvt.Util.IndentWriter(sw, "");
		law.writeExternalXML(out);
		out.flush();
		assertEquals("<law id=\"[" + _laws.getID() + "]exp\"><pval val=\"0.001\"/></law>", sw.toString());
	}
}
