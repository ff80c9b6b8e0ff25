/*
 * ColorConvert maps colours to text and back. toHTML gives a name such as BLACK or BLUE for named
 * colours and six hex digits otherwise. getColor reads both forms, and returns null for unknown
 * text or null.
 */
package Cvt.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Color;

import org.junit.Test;

public class ColorConvertTest {

	@Test
	public void htmlCodeRoundTrip() {
		Color c = ColorConvert.getColorFromHtml("C00000");
		assertEquals(new Color(0xC0, 0, 0), c);
		assertEquals("C00000", ColorConvert.toHTML(c));
		assertEquals("EEEEEE", ColorConvert.toHTML(new Color(238, 238, 238)));
		// Each string must come back unchanged after parsing and printing, whether it is a hex
		// code or a name.
		for (String s : new String[] { "00B050", "FF9300", "BLUE", "LIGHT_GRAY" })
			assertEquals(s, ColorConvert.toHTML(ColorConvert.getColor(s)));
	}

	@Test
	public void namesStoredInOptionsAreRead() {
		// The name is also read without its underscore.
		assertEquals(Color.LIGHT_GRAY, ColorConvert.getColor("LIGHTGRAY"));
		assertEquals(Color.RED, ColorConvert.getColor("RED"));
		assertEquals(Color.BLACK, ColorConvert.getColor("000000"));
		assertEquals("BLACK", ColorConvert.toHTML(Color.BLACK));
	}

	@Test
	public void unknownTextGivesNoColor() {
		assertNull(ColorConvert.getColor("notacolor"));
		assertNull(ColorConvert.getColor(null));
	}
}
