package CyleVex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import CyleVex.Box.KBoxSelectKDomain;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KToolBloc;
import CyleVex.Doc.KToolBlocTargetSource;

import Cvt.Bloc.CmdCreateSerialLink;
import Cvt.Box.BoxDialog;
import Cvt.Box.BoxParseFileError;
import Cvt.Graphic.ToolNode;
import Cvt.JobsAppls;
import Cvt.Logical.DataTypes;

import Petri.Doc.PLogTrans;
import Petri.Doc.PSimulator;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A diagram made by File/New (the Boolean domain chosen in its box): a source, a bloc of the
 * library and a target in series, exported to a Petri net, then switched to the simulation mode,
 * which hands the diagram's net to the simulator.
 */
public class KApplJobsTest {

	@ClassRule
	public static TemporaryFolder _tmp = new TemporaryFolder();

	private static void text(Component c, StringBuilder sb) {
		if (c instanceof JTextComponent) sb.append(((JTextComponent) c).getText()).append('\n');
		if (c instanceof JList) for (int i = 0; i < ((JList<?>) c).getModel().getSize(); i++) sb.append(((JList<?>) c).getModel().getElementAt(i)).append('\n');
		if (c instanceof Container) for (Component d : ((Container) c).getComponents()) text(d, sb);
	}

	/** Picks the domain in the File/New box and presses OK; keeps and closes the simulator's refusal. */
	private static void watch(KDomain domain, StringBuilder refused) {
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					if (!w.isShowing()) continue;
					if (w instanceof KBoxSelectKDomain) SwingUtilities.invokeLater(() -> {
						try {
							java.lang.reflect.Field f = KBoxSelectKDomain.class.getDeclaredField("_logDomList"), ok = BoxDialog.class.getDeclaredField("_buttonOK");
							f.setAccessible(true);
							ok.setAccessible(true);
							((JList<?>) f.get(w)).setSelectedValue(domain, false);
							((JButton) ok.get(w)).doClick();
						} catch (ReflectiveOperationException e) {
							throw new IllegalStateException(e);
						}
					});
					if (w instanceof BoxParseFileError) {
						text(w, refused);
						SwingUtilities.invokeLater(w::dispose);
					}
				}
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
	}

	@Test
	public void newDiagramExportedAndSimulated() throws Exception {
		JobsAppls.messages();
		KAppl appl = (KAppl) JobsAppls.started(KAppl.class);
		// the Boolean library read where its option points, once the modes exist and before any
		// document, as initAppl does
		JobsAppls.click(appl, "close");
		AbstractKDomain._appl = appl;
		KDomainBool bool = KDomainBool.create(appl);
		File lib = _tmp.newFolder();
		for (File f : new File("Biblio/CyleVex/Bool").listFiles())
			Files.copy(f.toPath(), new File(lib, f.getName()).toPath());
		appl.getApplOptions().setProperty("Lib", "Bool.Path", lib.getAbsolutePath());
		appl.getLogicalDomains().put(bool.getKey(), bool);
		bool.verifyBiblio();
		StringBuilder refused = new StringBuilder();
		watch(bool, refused);

		JobsAppls.click(appl, "new");
		KDoc doc = (KDoc) appl.getDocument();
		assertEquals(bool, doc.getLogicalManager().getKDomain());
		assertTrue(bool.setDefaultBlocModel("Modele1"));
		KToolBloc[] tools = { new KToolBlocTargetSource("Src"), new KToolBloc(), new KToolBlocTargetSource("Tgt") };
		for (int i = 0; i < tools.length; i++) {
			tools[i].setCoord(100 * i, 50);
			tools[i].create(doc);
			tools[i] = (KToolBloc) doc.getCurrentPage().get(doc.getCurrentPage().size() - 1);
			if (i > 0)
				new CmdCreateSerialLink(doc, (ToolNode) tools[i - 1], (ToolNode) tools[i]).firstdo();
		}

		File net = new File(_tmp.getRoot(), "net.jpp");
		doc.saveAsRDP(net);
		assertTrue(new String(Files.readAllBytes(net.toPath()), "ISO-8859-15").contains("\"B2_Failure\""));

		List<String> modes = new Vector<String>();
		appl.getModes().addChangeListener(e -> modes.add(appl.getCurrentMode().getID()));
		JobsAppls.click(appl, "simulStart");
		assertEquals("simul", modes.get(0));
		// the simulator runs the diagram's net, where the bloc starts in its working place, so its
		// failure can be fired from the start
		PSimulator simulator = appl.getSimul().getSimul();
		assertTrue(refused.toString(), simulator != null && simulator.getDoc() == bool.getLastRDP());
		assertTrue(((PLogTrans) bool.getLastRDP().getLogicalManager().findByName(DataTypes.TRANSS, "B2_Failure")).isValid());
	}
}
