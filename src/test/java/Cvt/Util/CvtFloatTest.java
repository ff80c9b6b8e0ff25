package Cvt.Util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CvtFloatTest {

	/** A copied time just after an event keeps its epsilon: same value, same order, same text. */
	@Test
	public void cloneKeepsEpsilon() {
		CvtFloatEspsilon t = new CvtFloatEspsilon(2.0, CvtFloat.TYPE.PLUS_EPSIPLON);
		Object copy = t.clone();
		assertEquals(t, copy);
		assertEquals(0, t.compareTo(copy));
		assertEquals("2.0 ( + \u03B5 )", copy.toString());
	}
}
