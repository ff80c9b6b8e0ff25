package Bool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import Bool.Cmd.CmdComputeAlbiCuts;
import Bool.Cmd.CmdComputeAlbiziaMultiBool;
import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;

import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Appl;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Courbe.CourbeCA;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.JobsAppls;
import Cvt.Law.LawManager;
import Cvt.Logical.DataTypes;

import SIL.Cmd.SCmdCreateSSIF;
import SIL.Doc.SSIF;
import SIL.Doc.SToolCourbe;

import Tree.Doc.ComputeBehavior;
import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolTLink;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The multi-model program's Data/Compute and File/Compute cuts commands on a fault tree page made
 * by the creation commands: an OR gate over Evt1 (exponential 0.001) and Evt2 (constant 0.1).
 */
public class MultiBoolCommandsTest {

	private static Document tree() throws Exception {
		((MultiBoolComputeTest.Program) JobsAppls.get(MultiBoolComputeTest.Program.class)).window();
		return tree(JobsAppls.newDocument(MultiBoolComputeTest.Program.class));
	}

	private static Document tree(Document doc) throws Exception {
		ToolGate gate = new ToolGate(0);
		gate.setCoord(100, 30);
		new CmdCreateNode(doc, gate).firstdo();
		for (String law : new String[] {"exponential 0.001", "constant 0.1 0"}) {
			ToolEvent ev = new ToolEvent();
			ev.setCoord(100, 130);
			new CmdCreateNode(doc, ev).firstdo();
			new CmdLogChgDataProperty(doc, doc.getMediator().getLogical(ev), "Law",
					LawManager.getManager("Aralia").parseLaw(law)).firstdo();
			ToolTLink l = new ToolTLink();
			l.setConnect(ev, gate);
			new CmdCreateLink(doc, l).firstdo();
		}
		return doc;
	}

	/** Results saved to the bank, and the chart of a SIF page set on the SIF's PFD in the bank. */
	@Test
	public void computeSavesResultsAndSetsSifChart() throws Exception {
		Document doc = tree();
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.add((Component) doc.getAppl().getView());
			frame.setSize(800, 600);
			frame.setVisible(true);
		});
		List<String> messages = JobsAppls.messages();
		new SCmdCreateSSIF(doc).firstdo();
		doc.getDocOptions().setProperty("Aralia", "Times", "at 1000");
		new CmdComputeAlbiziaMultiBool(doc, true).firstdo();
		frame.dispose();

		assertEquals("[]", messages.toString());
		CaseAnalysis ca = doc.getResultBank().getDefaultCaseAnalysis();
		BDDCAResult r = (BDDCAResult) ca.getCAResult(0, BDDComputeTypes.PR, ca.getTarget(doc.getLogicalManager(), "Or1"));
		assertEquals(1 - Math.exp(-1.0) * 0.9, ((CAPointTimeValue) r.get(0)).getValue(), 1e-12);
		SSIF sif = (SSIF) doc.getLogicalManager().iterator(DataTypes.SSIFS).next();
		// the SIF's page (now the current one) holds the SIF and its chart; curve 1 is the PFD(t)
		ToolGraph chart = null;
		for (ToolGraph g : doc.getCurrentPage())
			if (g instanceof SToolCourbe)
				chart = g;
		CourbeCA pfd = (CourbeCA) ((CourbeControleur) doc.getMediator().getLogical(chart)).getDataByID(1);
		assertSame(ca, pfd.getCA());
		assertEquals(ca.getTarget(doc.getLogicalManager(), sif.getVariableName()), pfd.getResultPath()[2]);
	}

	/** The minimal cuts of the gate: {Evt1} and {Evt2}, two cuts of order 1. */
	@Test
	public void cutsOfTheTree() throws Exception {
		CmdComputeAlbiCuts cuts = new CmdComputeAlbiCuts(tree());
		cuts.firstdo();
		assertArrayEquals(new long[] {0, 2}, cuts.getOrders());
	}

	/** Saved and opened again: Evt1 stays forced to 1 and the SIF page reads back (each module reads its part in its current format). */
	@Test
	public void savedModelOpensAgain() throws Exception {
		JobsAppls.messages();
		Appl appl = JobsAppls.started(BoolMultiAppl.class);
		JobsAppls.click(appl, "new");
		Document doc = tree(appl.getDocument());
		JobsAppls.click(appl, "newSSIL");
		new CmdLogChgDataProperty(doc, doc.getLogicalManager().findByName(DataTypes.EVENTS, "Evt1"), "Behavior", ComputeBehavior.TRUE).firstdo();
		File file = File.createTempFile("multi", ".bool");
		file.deleteOnExit();
		assertTrue(doc.doSaveXML(file, true));
		Document read = doc.getAppl().readXMLDoc(file, false);
		assertEquals(ComputeBehavior.TRUE, read.getLogicalManager().findByName(DataTypes.EVENTS, "Evt1").getProperty("Behavior"));
		assertEquals("SIF1", read.getLogicalManager().iterator(DataTypes.SSIFS).next().getProperty("Name"));
	}
}
