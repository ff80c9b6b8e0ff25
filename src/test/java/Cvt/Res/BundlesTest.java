/*
 * Checks that each resource bundle the application names can be loaded and is consistent with its
 * Res class. Each STRINGS pair must load in the root locale. Where a Res class is given, each of
 * its public static final String fields is read as a key, apart from those named RESOURCES…. Each
 * such key must be in the bundle with a non-empty value. Each value in the FILES bundles must be
 * found by the system class loader. The last test clears the static bundle state of ResCvt and
 * ResIcon, then checks lookups made through their static methods.
 */
package Cvt.Res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Locale;
import java.util.ResourceBundle;

import org.junit.Test;

/**
 * Every bundle the code names loads, holds every key its Res class declares, and every icon or
 * font it maps names a file on the class path.
 */
public class BundlesTest {
	/** Res class (or null: no key constants of its own) and the bundle its keys live in. */
	private static final String[][] STRINGS = {
		{"Cvt.Res.ResCvt", "Cvt.Res.CvtStringResources"},
		{"Cvt.Res.ResGreek", "Cvt.Res.GreekStringResources"},
		{"Cvt.Res.ResLatin", "Cvt.Res.LatinStringResources"},
		{"Cvt.Res.ResIcon", "Cvt.Res.CvtIconResources"},
		{"Cvt.Plugin.Test.ResTestPlugin", "Cvt.Plugin.Test.TestPluginStringResources"},
		{"Moca.ResMoca", "Moca.MocaStringResources"},
		{"Tree.Res.ResTree", "Tree.Res.TreeStringResources"},
		{"SIL.Res.ResSIL", "SIL.Res.SILStringResources"},
		{"Markov.Res.ResMarkov", "Markov.Res.MarkovStringResources"},
		{"Petri.Res.ResPetri", "Petri.Res.PetriStringResources"},
		{"Petri12.Res.ResPetri12", "Petri12.Res.Petri12StringResources"},
		{"Petro.Res.ResPetro", "Petro.Res.OStringResources"},
		{"TalveVel.Res.ResTalveVel", "TalveVel.Res.TalveVelStringResources"},
		{"CyleVex.Res.ResCyleVex", "CyleVex.Res.CyleVexStringResources"},
		{"Bool.Res.ResAralia", "Bool.Res.AraliaStringResources"},
		{"ETree.Res.ResETree", "ETree.Res.EStringResources"},
		{"Torsalio.Res.ResTorsalio", "Torsalio.Res.TorsalioStringResources"},
		{null, "Tree.Res.TreeStringResourcesCTG"},
		{null, "SIL.Res.SILStringResourcesCTG"},
		{null, "Bool.Res.AraliaStringResourcesCTG"},
		{null, "Bool.Res.AraliaStringResourcesMultiBool"},
	};

	/** Bundles whose values are class path names of files. */
	private static final String[] FILES = {"Cvt.Res.Fonts.CvtFontResources", "Cvt.Res.CvtIconResources",
		"Tree.Res.TreeIconResources", "Markov.Res.MarkovIconResources", "SIL.Res.SILIconResources",
		"ETree.Res.EIconResources", "Petri.Res.PIconRes", "Petri12.Res.QIconRes", "Petro.Res.OIconResources",
		"TalveVel.Res.BlocIconResources", "CyleVex.Res.BlocIconResources", "Bool.Res.BoolIconResources",
		"Bool.Res.BoolMultiIconResources", "Torsalio.Res.TorsalioIconResources"};

	@Test
	public void everyDeclaredKeyIsInItsBundle() throws Exception {
		for (String[] s : STRINGS) {
			// The bundle is loaded before the null check, so bundles without a Res class must
			// still load; a missing one makes getBundle throw and fails the test.
			ResourceBundle rb = ResourceBundle.getBundle(s[1], Locale.ROOT);
			if (s[0] == null)
				continue;
			int n = 0;
			// getFields returns only public fields, inherited ones included, so keys declared in a
			// public superclass are checked too.
			for (Field f : Class.forName(s[0]).getFields()) {
				int m = f.getModifiers();
				// Only public static final String fields are taken as keys; non-String constants
				// and fields whose names start with RESOURCES are excluded from the key check.
				if (f.getType() != String.class || !Modifier.isStatic(m) || !Modifier.isFinal(m)
						|| f.getName().startsWith("RESOURCES"))
					continue;
				// Passing null to get is valid here because the filter above has already rejected
				// every non-static field.
				String key = (String) f.get(null);
				assertTrue(s[1] + " lacks " + key, rb.containsKey(key));
				assertFalse(key, rb.getString(key).isEmpty());
				n++;
			}
			// Without this count, a class whose fields were all filtered out would pass without
			// checking a single key.
			assertTrue(s[0], n > 0);
		}
	}

	@Test
	public void everyIconAndFontNamesAFileOnTheClassPath() {
		for (String base : FILES) {
			ResourceBundle rb = ResourceBundle.getBundle(base, Locale.ROOT);
			// getKeys also enumerates keys inherited from parent bundles, so those file names are
			// checked as well.
			for (String key : Collections.list(rb.getKeys()))
				assertNotNull(base + ": " + key, ClassLoader.getSystemResource(rb.getString(key)));
		}
	}

	@Test
	public void lookupsThroughTheCodeGiveText() {
		// No application has registered bundles here, so ResCvt and ResIcon load their defaults.
		ResCvt._resBundles = null;
		ResCvt._lgg = null;
		ResIcon._resBundles = null;
		ResIcon._lgg = null;
		assertEquals("Select all", ResCvt.getString("GLOBAL_SELECT_ALL"));
		assertEquals("\u03b1", ResGreek.getString("SYMBOL_ALPHA_MIN"));
		// Only the filled-in number at the end is checked, so the wording of the message can
		// change without breaking the test.
		String msg = ResCvt.msgFormat("DLG_MSG_AUTOBATCH_BAD_PARAM_AT_LINE_MF", 7);
		assertTrue(msg, msg.endsWith("7"));
		// getIcon is called once with a bundle key and once with a plain file name; the widths, 16
		// and 24, show that the expected image was loaded each time.
		assertEquals(16, ResIcon.getIcon("Global.Add").getIconWidth());
		assertEquals(24, ResIcon.getIcon("group24.gif").getIconWidth());
	}
}
