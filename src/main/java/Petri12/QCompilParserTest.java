/*
 * JUnit tests that check which names QCompilParser reports as states for code parsed in T_CODE or
 * T_AFFECT mode. getStatesFromCode runs the parser on a stub manager and turns any parse error
 * into a test failure that carries the parser's messages. verifySet then compares the reported set
 * with the expected names.
 */
package Petri12;

import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Logical.DataManager;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Set;

import junit.framework.TestCase;

public class QCompilParserTest extends TestCase {

	/**
	 * Stub manager: every method returns false, null or 0 and writes nothing, so parsing cannot
	 * depend on model data.
	 */
	protected DataManager createEmptyManager() {
		return new DataManager() {
			@Override
			public boolean verifyModel(CaseAnalysis analysis, StringBuffer buffer) {
				return false;
			}

			@Override
			public CATarget createTarget(CaseAnalysis analysis, Object... args) {
				return null;
			}

			@Override
			public boolean verifyIdentify(int type, String name) {
				return false;
			}

			@Override
			public boolean isLink(int type) {
				return false;
			}

			@Override
			public int[] getTypesForStat() {
				return null;
			}

			@Override
			public int getType() {
				return 0;
			}

			@Override
			public int[] getRenumberableLogTypes() {
				return null;
			}

			@Override
			public String getModelName() {
				return null;
			}

			@Override
			public EvaluateHelper getEvaluateHelper() {
				return null;
			}

			@Override
			public int getLinkDataType(int idx) {
				return 0;
			}

			@Override
			public void writeDataEngine(CaseAnalysis case_analysis,
					Appendable dataOut, Appendable logOut) throws IOException {
			}
		};
	}
	
	/**
	 * Parses a fresh parser each call; if parsing fails, fail() stops the test before the states
	 * are returned.
	 */
	protected Set<String> getStatesFromCode(String code, int type){
		QCompilParser parser = new QCompilParser();
		parser.restart(new StringReader(code),type, createEmptyManager());
		parser.run();
		if(parser.withError()) {
			StringWriter sw = new StringWriter(128);
			try {
				sw.write("Error to compil LogicalsFormat :"+code+"\n");
				parser.printError(sw);
				sw.close();
				fail(sw.toString());
			} catch (IOException e) {
				e.printStackTrace();
				fail(e.getMessage());
			}
		}
		return parser.getStates();
	}
	/**
	 * Matching sizes and every expected name present mean set equality, provided the expected
	 * names are distinct.
	 */
	protected void verifySet(Set<String> ones, String... nexts){
		assertEquals(ones.size(), nexts.length);
		for(int idx=nexts.length-1; idx>=0; idx--){
			assertTrue("No value ["+nexts[idx]+"]",ones.contains(nexts[idx]));
		}
	}
	public void testStatesCode(){
		verifySet(getStatesFromCode("tutu = titi+1;", QCompilLexer.T_CODE),"tutu");
		verifySet(getStatesFromCode("if (toto) { tutu = titi+1; } else { toto = tata; } ", QCompilLexer.T_CODE),"tutu", "toto");
		// Only idx and tmp are expected: the indexed targets src[idx] and dst[idx] do not appear
		// in the set, and toto is only read.
		verifySet(getStatesFromCode("int idx; idx = 0; while(toto) { tmp = src[idx]; src[idx] = dst[idx]; dst[idx] = tmp; idx = idx + 1;} ", QCompilLexer.T_CODE),"idx", "tmp");
		// Only the assigned name is a state; the names read inside the nested ite calls are not.
		verifySet(getStatesFromCode("GasTurbine6_tc=ite(GasTurbine6_tc==GasTurbine6_teething_coef_1,GasTurbine6_teething_coef_2,ite(GasTurbine6_tc==GasTurbine6_teething_coef_2,GasTurbine6_teething_coef_3,1.0));", QCompilLexer.T_CODE),"GasTurbine6_tc");
	}

	public void testStatesAffect(){
		// Affect mode takes no semicolon, and several assignments are separated by commas.
		verifySet(getStatesFromCode("tutu = titi+1", QCompilLexer.T_AFFECT),"tutu");
		verifySet(getStatesFromCode("tutu = titi+1, toto = tata", QCompilLexer.T_AFFECT),"tutu", "toto");
		// A parenthesised comparison on the right side adds no state; only tutu is assigned.
		verifySet(getStatesFromCode("tutu = (titi==tata)", QCompilLexer.T_AFFECT),"tutu");
	}
}
