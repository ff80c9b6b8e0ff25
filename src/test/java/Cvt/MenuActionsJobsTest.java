package Cvt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Cvt.Box.BoxGrid;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Option.OptionsTools;

import Tree.Doc.ToolGate;
import Tree.TAppl;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Menu actions of the Tree program clicked as a user does: the grid box, the RTF and DocBook
 * exports into a chosen file, and the reliability database shipped in Tools/Database.
 */
public class MenuActionsJobsTest {
	static {
		JobsAppls.messages();
	}
	private static final Appl APPL = JobsAppls.started(TAppl.class);

	/** Runs the action; its file chooser gets the file, its grid box the settings, then OK. */
	private static void click(String action, File file) throws Exception {
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w.isShowing() && w instanceof JDialog)
						SwingUtilities.invokeLater(() -> answer((JDialog) w, file));
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
		JobsAppls.click(APPL, action);
		t.interrupt();
	}

	private static void answer(JDialog d, File file) {
		if (d instanceof BoxGrid && d.isShowing()) {
			BoxGrid box = (BoxGrid) d;
			box.setEnableGrid(true);
			box.setSizeGrid(50);
			box.setDrawGrid(true);
			box.actionPerformed(new ActionEvent(box, 0, "ok"));
		}
		JFileChooser chooser = chooser(d.getContentPane());
		if (chooser != null && d.isShowing()) {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		}
	}

	private static JFileChooser chooser(Container c) {
		for (java.awt.Component x : c.getComponents()) {
			if (x instanceof JFileChooser)
				return (JFileChooser) x;
			if (x instanceof Container && chooser((Container) x) != null)
				return chooser((Container) x);
		}
		return null;
	}

	/** A default path of the options, relative to the module folder (bin) as the program reads it. */
	private static String fromModuleFolder(String path) {
		return "bin/" + path;
	}

	private static File outFile(String ext) throws Exception {
		File f = File.createTempFile("menus", "." + ext);
		f.delete();
		f.deleteOnExit();
		return f;
	}

	@Test
	public void gridBoxKeepsItsChoice() throws Exception {
		click("grid", null);
		OptionsTools opts = APPL.getDocument().getDocOptions();
		assertTrue(opts.isProperty("Display", "Grid.Actived"));
		assertTrue(opts.isProperty("Display", "Grid.Draw"));
		assertEquals(50L, opts.getProperty("Display", "Grid.Size"));
	}

	@Test
	public void emptyPageToRtf() throws Exception {
		APPL.onFileNew("");
		Document doc = APPL.getDocument();
		File f = outFile("rtf");
		click("saveToRtf", f);
		String rtf = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
		assertTrue(rtf, rtf.startsWith("{\\rtf1") && rtf.contains(doc.getCurrentPage().getFullName() + "\\b0\\par}"));
		assertFalse(rtf, rtf.contains("\\pict"));
	}

	@Test
	public void docBookExport() throws Exception {
		APPL.onFileNew("");
		Document doc = APPL.getDocument();
		ToolGate gate = new ToolGate(0);
		gate.setCoord(40, 30);
		new CmdCreateNode(doc, gate).firstdo();
		OptionsTools opts = APPL.getApplOptions();
		opts.setProperty("Xsl", "Grif2dbk", fromModuleFolder((String) opts.getProperty("Xsl", "Grif2dbk")));
		File f = outFile("dbk");
		click("exportDBK", f);
		String dbk = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		assertTrue(dbk, dbk.contains("<article") && dbk.contains("<para>Page 1 (page)</para>"));
		String name = (String) doc.getMediator().getLogical(gate).getProperty("Name");
		assertTrue(dbk, dbk.contains("<title>" + name + "</title>") && dbk.contains("<entry>KofN</entry>"));
	}

	@Test
	public void databaseRead() throws Exception {
		OptionsTools opts = APPL.getApplOptions();
		String url = (String) opts.getProperty("Bdd", "Url");
		opts.setProperty("Bdd", "Url", url.replace("../", fromModuleFolder("../")));
		click("bdd", null);
		assertTrue(APPL.getBDD().isReady());
		assertEquals(6, APPL.getBDD().getRecords().getRecordsCount());
		assertEquals(1.0e-4, APPL.getBDD().getRecords().getRecord(0).getValue(), 0);
		assertEquals("LBD_PUMP", APPL.getBDD().getRecords().getRecord(0).getName());
	}
}
