package Cvt.Action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import Cvt.Appl;
import Cvt.CurrentDocs;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.TreeSet;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Each program's menus and toolbars come from bin/&lt;getID()&gt;.xml (run with -DmodulePath=bin).
 * Every file is built by GrifUIDOM against the action map that the program's own code registers,
 * and every action it names must be one of that map.
 */
public class UIFilesTest {
	private static final Class<?>[] PROGRAMS = { Tree.TAppl.class, ETree.EAppl.class, Bool.BoolMultiAppl.class,
		SIL.SAppl.class, Markov.MAppl.class, Petri.PAppl.class, Petri12.QAppl.class, Petro.OAppl.class,
		TalveVel.BAppl.class, Torsalio.RAppl.class, CyleVex.KAppl.class };

	/** Runs one of Appl's own steps of create() and initAppl, as the program does before its menus. */
	private static void call(Appl appl, String name, Class<?> type, Object arg) throws Exception {
		Method m = type == null ? Appl.class.getDeclaredMethod(name) : Appl.class.getDeclaredMethod(name, type);
		m.setAccessible(true);
		if (type == null)
			m.invoke(appl);
		else
			m.invoke(appl, arg);
	}

	@Test
	public void everyProgramBuildsItsMenusFromItsFile() throws Exception {
		TreeSet<String> files = new TreeSet<String>();
		for (Class<?> program : PROGRAMS) {
			Appl appl = (Appl) program.getDeclaredConstructor().newInstance();
			call(appl, "setAppl", Appl.class, appl);
			call(appl, "defineRessources", null, null);
			// this program's strings and icons, which its options, modes and actions need
			ResCvt.updateLocale(Locale.ENGLISH);
			ResIcon.updateLocale(Locale.ENGLISH);
			for (String step : new String[] { "defineManager", "initAttributes", "createOptionsTools" })
				call(appl, step, null, null);
			call(appl, "setCurrentDocs", CurrentDocs.class, new CurrentDocs(appl, 10));
			for (String step : new String[] { "addApplView", "createModes", "createActions" })
				call(appl, step, null, null);
			File f = new File("bin", appl.getID() + ".xml");
			files.add(f.getName());

			GrifUIDOM dom = new GrifUIDOM();
			assertTrue(f.getPath(), dom.XMLParse(f));
			JMenuBar bar = new JMenuBar();
			JToolBar tools = new JToolBar();
			Field map = Appl.class.getDeclaredField("_actionMap");
			map.setAccessible(true);
			dom.createUI(bar, tools, new ArrayList<Object>(), (GrifActionMap) map.get(appl));
			assertTrue(f.getPath(), bar.getMenuCount() > 0 && tools.getComponentCount() > 0);

			NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f)
				.getElementsByTagName("item");
			for (int i = 0; i < items.getLength(); i++) {
				String key = ((Element) items.item(i)).getAttribute("action");
				assertNotNull(f.getName() + ": " + key, appl.getAction(key));
			}
		}
		assertEquals(files, new TreeSet<String>(Arrays.asList(new File("bin").list((d, n) -> n.endsWith(".xml")))));
	}
}
