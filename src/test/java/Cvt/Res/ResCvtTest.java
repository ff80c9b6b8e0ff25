/*
 * Replaces ResCvt's static bundle list with two in-memory bundles before each test, then checks
 * lookup and message formatting against them. BOTH is in both bundles, ONLY2 only in the second,
 * and BAD holds a malformed pattern.
 */
package Cvt.Res;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import org.junit.Before;
import org.junit.Test;

public class ResCvtTest {

	/**
	 * Serves a table passed to its constructor, so tests can build bundles without any properties
	 * file.
	 */
	static class Bundle extends ListResourceBundle {
		private final Object[][] _contents;

		Bundle(Object[][] contents) {
			_contents = contents;
		}

		protected Object[][] getContents() {
			return _contents;
		}
	}

	@Before
	public void setBundles() {
		// List order matters: the first bundle must shadow the second for BOTH. The list is reset
		// before each test because the field is static.
		ResCvt._resBundles = new ArrayList<ResourceBundle>(Arrays.asList(
				new Bundle(new Object[][] { { "OF", "{0} of {1}" }, { "BAD", "{0 of" }, { "BOTH", "first" } }),
				new Bundle(new Object[][] { { "BOTH", "second" }, { "ONLY2", "quote ''{0}''" } })));
	}

	@Test
	public void msgFormatFillsPlaceholders() {
		assertEquals("3 of 5", ResCvt.msgFormat("OF", 3, 5));
		// In a MessageFormat pattern, two single quotes stand for one, so ''{0}'' with x gives
		// 'x'.
		assertEquals("quote 'x'", ResCvt.msgFormat("ONLY2", "x"));
	}

	@Test
	public void msgFormatGivesRawTextOnBadPattern() {
		// The brace is never closed, so the pattern cannot be parsed; the test expects the stored
		// text back unchanged rather than an exception.
		assertEquals("{0 of", ResCvt.msgFormat("BAD", 1));
	}

	@Test
	public void firstBundleHoldingTheKeyWins() {
		assertEquals("first", ResCvt.getString("BOTH"));
		assertEquals("first", ResCvt.findString("BOTH"));
		// getString returns the stored pattern without formatting, so the doubled quotes stay.
		assertEquals("quote ''{0}''", ResCvt.getString("ONLY2"));
	}
}
