package Cvt.Help;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.help.HelpSet;

import org.junit.Test;

/**
 * The help set that initJavaHelp looks for with -DmodulePath=bin, in both languages, loads and
 * holds the home page and every id of CvtHelpID.
 */
public class CvtHelpSetTest {

	@Test
	public void helpSetLoadsWithEveryBaseId() throws Exception {
		for (String lang : new String[] { "fr", "en" }) {
			HelpSet hs = CvtHelp.getHelpSet("bin/Help/" + lang + "/html/jhelpset.hs");
			assertNotNull(lang, hs);
			for (Field f : CvtHelpID.class.getFields()) {
				if (Modifier.isStatic(f.getModifiers()) && f.getType() == String.class) {
					String id = (String) f.get(null);
					assertTrue(lang + " " + id, hs.getCombinedMap().isValidID(id, hs));
				}
			}
		}
	}
}
