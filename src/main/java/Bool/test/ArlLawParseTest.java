/*
 * Round-trip tests for the law parser: setUp registers an ArlLawManager with LawManager, and
 * verifyParseLaw looks up the manager named "Aralia", parses each text and requires toString to
 * give back exactly the same text. Any LawException becomes a test failure carrying its message.
 */
package Bool.test;

import Bool.Law.ArlLawManager;

import Cvt.Law.LawException;
import Cvt.Law.LawManager;

import junit.framework.TestCase;

public class ArlLawParseTest extends TestCase {

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// verifyParseLaw depends on this registration to find the manager by name.
		LawManager.addManager(new ArlLawManager());
	}

	protected void verifyParseLaw(String lawText) {
		LawManager man = LawManager.getManager("Aralia");
		try {
			assertEquals(lawText, man.parseLaw(lawText).toString());
		} catch (LawException e) {
			fail(e.getMessage());
		}		
	}
	
	public void testParseExponential() {
		verifyParseLaw("exponential 0.01");		
	}

	public void testParseConstant() {
		verifyParseLaw("constant 0.01");		
		verifyParseLaw("constant 0.01 0.2");
		verifyParseLaw("constant uniform 0.01 0.03 0.2");
	}
	
	public void testParsePeriodicTest() {
		verifyParseLaw("periodic-test 1.0E-4 72.0 0.0");		
		verifyParseLaw("periodic-test 1.0E-4 72.0 72.0");		
		verifyParseLaw("periodic-test 1.0E-4 0.01 72.0 0.0");		
		verifyParseLaw("periodic-test 1.0E-4 1.0E-4 0.01 72.0 72.0 0.01 2.0 1.0 0.99 0.01");
		verifyParseLaw("periodic-test 1.0E-4 1.0E-4 0.01 72.0 72.0 0.01 2.0 1.0 0.99 0.01 0.01");
	}
}
