package Cvt.Att;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import Cvt.Util.CvtFloat;

public class AttValuesTest {

	/** The copy an edit dialog works on equals the attributes it was made from until a value changes. */
	@Test
	public void copyEqualsUntilChanged() {
		AttValues atts = new AttValues();
		atts.addAttributValue(new AttValue(null, 1, new CvtFloat(2.5)));
		AttValues copy = (AttValues) atts.clone();
		assertTrue(atts.equals(copy));
		copy.addAttributValue(new AttValue(null, 1, new CvtFloat(3.0)));
		assertFalse(atts.equals(copy));
	}
}
