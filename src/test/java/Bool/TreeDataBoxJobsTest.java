/*
 * Drives the fault tree data box and the DAG export as the menu does, on an OR gate over two
 * events built by the creation commands. The box is modal, so each box test starts a helper thread
 * that polls the open windows, sets fields on the event thread and clicks the default button.
 * Meanwhile the test thread blocks inside the command that showed the box, and interrupts the
 * helper once the command returns. Results are then read from the document's default case analysis
 * through value().
 */
package Bool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Bool.Cmd.CmdChangeAraliaData;
import Bool.Cmd.CmdComputeAlbizia;
import Bool.Cmd.CmdExportDag;
import Bool.Computation.BDDComputeTypes;

import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Res.ResCvt;

import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolTLink;
import Tree.TAppl;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A fault tree Or1 := Evt1 | Evt2 (both exponential 0.001) made by the creation commands, with the
 * data box and the DAG export run as the menu runs them.
 */
public class TreeDataBoxJobsTest {

	static Document tree() {
		Document doc = JobsAppls.newDocument(TAppl.class);
		ToolGate gate = new ToolGate(0);
		gate.setCoord(40, 30);
		new CmdCreateNode(doc, gate).firstdo();
		// Runs twice, x = 40 then 140, so the gate gets exactly two events. No law is set; the DAG
		// test still expects exponential 0.001 for Evt1.
		for (int x = 40; x <= 140; x += 100) {
			ToolEvent ev = new ToolEvent();
			ev.setCoord(x, 130);
			new CmdCreateNode(doc, ev).firstdo();
			ToolTLink link = new ToolTLink();
			link.setConnect(ev, gate);
			new CmdCreateLink(doc, link).firstdo();
		}
		return doc;
	}

	/** MIF and RAW ticked in the data box, then Data/Compute: MIF = 1 - q, RAW = 1 / P(Or1) at 8760 h. */
	@Test
	public void importanceFactorsChosenInTheDataBox() throws Exception {
		Document doc = tree();
		// The modal box blocks the test thread, so another thread must fill it in; it polls every
		// 200 ms until interrupted.
		Thread ok = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w instanceof BoxAraliaData && w.isShowing()) {
						BoxAraliaData box = (BoxAraliaData) w;
						// Components are changed and clicked on the event dispatch thread only.
						SwingUtilities.invokeLater(() -> {
							box._factorMifCheckBox.setSelected(true);
							box._factorRawCheckBox.setSelected(true);
							box.getRootPane().getDefaultButton().doClick();
						});
					}
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		// A daemon thread cannot keep the JVM alive if the box never shows.
		ok.setDaemon(true);
		ok.start();
		new CmdChangeAraliaData(doc).firstdo();
		ok.interrupt();
		new CmdComputeAlbizia(doc, true).firstdo();

		CaseAnalysis ca = doc.getResultBank().getDefaultCaseAnalysis();
		CATarget top = ca.getTarget(doc.getLogicalManager(), "Or1");
		CATarget evt1 = ca.getTarget(doc.getLogicalManager(), "Evt1");
		// With rate 0.001 at 8760 h, q = 1 - exp(-8.76), about 0.99984. The OR of two independent
		// events gives p = 1 - (1 - q)^2. The MIF of Evt1 is the derivative 1 - q2 = 1 - q, and
		// RAW is P(Or1 given Evt1 true) / p = 1 / p.
		double q = 1 - Math.exp(-8.76), p = 1 - (1 - q) * (1 - q);
		assertEquals(1 - q, value(ca, BDDComputeTypes.MIF, top, evt1), 1e-12);
		assertEquals(1 / p, value(ca, BDDComputeTypes.RAW, top, evt1), 1e-12);
	}

	/** A maximum cut order typed as "x" in the data box, then OK: an error message and the box stays; then 3, then OK. */
	@Test
	public void cutOrderNotANumberInTheDataBox() throws Exception {
		List<String> messages = JobsAppls.messages();
		Document doc = tree();
		Thread ok = new Thread(() -> {
			// Two rounds on the same box: "x" is refused and the box stays open, so the thread
			// finds it again and enters 3.
			for (String order : new String[] {"x", "3"}) {
				BoxAraliaData box = null;
				while (box == null) {
					for (Window w : Window.getWindows())
						if (w instanceof BoxAraliaData && w.isShowing())
							box = (BoxAraliaData) w;
					try { Thread.sleep(500); } catch (InterruptedException e) { return; }
				}
				BoxAraliaData shown = box;
				SwingUtilities.invokeLater(() -> {
					shown._cutsOrderMaxComboBox.setSelectedItem(order);
					shown.getRootPane().getDefaultButton().doClick();
				});
			}
		});
		ok.setDaemon(true);
		ok.start();
		new CmdChangeAraliaData(doc).firstdo();
		ok.interrupt();
		// Exactly one message, for "x"; a second one would mean 3 was refused as well.
		assertEquals("[" + ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR") + "]", messages.toString());
		// The accepted order is stored as a Long.
		assertEquals(3L, doc.getDocOptions().getProperty("Aralia", "Cutsordermax"));
	}

	static double value(CaseAnalysis ca, BDDComputeTypes type, CATarget target, CATarget comp) {
		// Reads the first point of the result for the target and the component the factor is
		// about.
		return ((CAPointTimeValue) ca.getCAResult(0, type, target, comp).get(0)).getValue();
	}

	@Test
	public void dagExportWritesGatesAndLaws() throws Exception {
		File f = File.createTempFile("tree", ".dag");
		f.deleteOnExit();
		CmdExportDag cmd = new CmdExportDag(tree());
		cmd.setDagFile(f);
		cmd.firstdo();
		String dag = new String(Files.readAllBytes(f.toPath()));
		// The gate is written as one assignment, and each event law on its own line.
		assertTrue(dag, dag.contains("Or1 := (Evt1 | Evt2);") && dag.contains("law Evt1 exponential 0.001;"));
	}
}
