package Torsalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;

import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;
import Computation.ComputationException;

import Cvt.Appl;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Law.LawManager;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.StoppableAction;

import java.io.File;

import Torsalio.Doc.RNetManager;
import Torsalio.Doc.RToolLink;
import Torsalio.Doc.RToolNode;
import Torsalio.Res.ResTorsalio;

import org.junit.Test;

/**
 * A network drawn with the program's commands: a source and a target joined through two nodes,
 * over links that fail with probability 0.1; the probability that no working path joins them is
 * computed by the BDD engine.
 */
public class NetworkComputeTest {

	private static RToolNode node(Document doc, int x, int y, String flag) {
		RToolNode n = new RToolNode();
		n.setCoord(x, y);
		new CmdCreateNode(doc, n).firstdo();
		if (flag != null)
			new CmdLogChgDataProperty(doc, doc.getMediator().getLogical(n), flag, CvtBool.True).firstdo();
		return n;
	}

	private static void link(Document doc, RToolNode a, RToolNode b, boolean bidirect) {
		RToolLink l = new RToolLink(bidirect);
		l.setParentDoc(doc);
		l.setParentPage(doc.getCurrentPage());
		l.setConnect(a, b);
		new CmdCreateLink(doc, l).firstdo();
	}

	/** The network computed at 100 h, with or without a bidirectional link between the two middle nodes. */
	private static double[] compute(boolean bridge) throws Exception {
		Appl appl = JobsAppls.get(RAppl.class);
		Document doc = JobsAppls.newDocument(RAppl.class);
		doc.getDocOptions().setProperty("Link", "Law.Default", LawManager.getManager("Aralia").parseLaw("constant 0.1 0"));
		RToolNode s = node(doc, 0, 100, "Src"), a = node(doc, 100, 50, null), b = node(doc, 100, 150, null),
				t = node(doc, 200, 100, "Tgt");
		link(doc, s, a, false);
		link(doc, s, b, false);
		link(doc, a, t, false);
		link(doc, b, t, false);
		if (bridge)
			link(doc, a, b, true);

		CaseAnalysis ca = appl.getComputeManager().getEngine("arnica").createEmptyCaseAnalysis("default");
		ca.getParams().copyOptionsTools(doc.getDocOptions());
		ca.getParams().setProperty("Aralia", "Times", "at 100");
		StoppableAction action = appl.getComputeManager().compute(ca, doc.getLogicalManager(), null);
		action.launchAction();
		while (!action.isFinished())
			Thread.sleep(10);
		appl.getComputeManager().parseResult(ca, doc.getLogicalManager(), doc.getResultBank());
		if (bridge)
			return new double[] {value(result(ca, doc, RNetManager.RZA_ROOT))};
		// on a DAG every node is computed too: the failure of the middle node a, tied to that node
		BDDCAResult na = result(ca, doc, RNetManager.NF_NODE_PREFIX + doc.getMediator().getLogical(a).getProperty("ID"));
		assertTrue(na.getTarget().isConnected());
		return new double[] {value(result(ca, doc, RNetManager.RZA_ROOT)), value(na)};
	}

	private static BDDCAResult result(CaseAnalysis ca, Document doc, String system) throws Exception {
		return (BDDCAResult) ca.getCAResult(0, BDDComputeTypes.PR, ca.getTarget(doc.getLogicalManager(), system));
	}

	private static double value(BDDCAResult r) {
		return ((CAPointTimeValue) r.get(0)).getValue();
	}

	@Test
	public void twoPathsAndBridge() throws Exception {
		double p = 0.9;
		double[] dag = compute(false);
		assertEquals(Math.pow(1 - p * p, 2), dag[0], 1e-12);
		assertEquals(1 - p, dag[1], 1e-12);
		// the bridge network: reliability 2p^2 + 2p^3 - 5p^4 + 2p^5
		assertEquals(1 - (2 * p * p + 2 * Math.pow(p, 3) - 5 * Math.pow(p, 4) + 2 * Math.pow(p, 5)), compute(true)[0], 1e-12);
	}

	@Test
	public void unsafeTargetIsRefused() throws Exception {
		Appl appl = JobsAppls.get(RAppl.class);
		Document doc = JobsAppls.newDocument(RAppl.class);
		RToolNode s = node(doc, 0, 100, "Src"), t = node(doc, 100, 100, "Tgt");
		new CmdLogChgDataProperty(doc, doc.getMediator().getLogical(t), RNetManager.PROP_RELIABLE, CvtBool.False).firstdo();
		link(doc, s, t, false);
		CaseAnalysis ca = appl.getComputeManager().getEngine("arnica").createEmptyCaseAnalysis("default");
		ca.getParams().copyOptionsTools(doc.getDocOptions());
		try {
			appl.getComputeManager().compute(ca, doc.getLogicalManager(), null);
			fail("a target that may fail is computed");
		} catch (ComputationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains(ResTorsalio.getString("VERIFY_SAFE_SRC_AND_DST")));
		}
	}

	/** Its Monte Carlo case holds the BDD target option that verifyModel reads, so the model is refused (not computed by Monte Carlo) instead of failing. */
	@Test
	public void monteCarloIsRefused() throws Exception {
		System.setProperty("modulePath", "bin");
		Appl appl = JobsAppls.get(RAppl.class);
		Document doc = JobsAppls.newDocument(RAppl.class);
		link(doc, node(doc, 0, 100, "Src"), node(doc, 100, 100, "Tgt"), false);
		CaseAnalysis ca = appl.getComputeManager().getEngine("moca").createEmptyCaseAnalysis("default");
		ca.getParams().copyOptionsTools(doc.getDocOptions());
		try {
			appl.getComputeManager().compute(ca, doc.getLogicalManager(), null);
			fail("a network is computed by Monte Carlo");
		} catch (ComputationException e) {
			assertEquals("", e.getMessage());
		}
	}

	/** An unreliable node saved and opened again stays unreliable, with its law (the writer leaves reliable="false" out). */
	@Test
	public void unreliableNodeOpensAgain() throws Exception {
		Document doc = JobsAppls.newDocument(RAppl.class);
		RToolNode n = node(doc, 0, 100, null);
		new CmdLogChgDataProperty(doc, doc.getMediator().getLogical(n), RNetManager.PROP_RELIABLE, CvtBool.False).firstdo();
		File file = File.createTempFile("network", ".jra");
		file.deleteOnExit();
		assertTrue(doc.doSaveXML(file, true));
		Document read = doc.getAppl().readXMLDoc(file, false);
		assertEquals(CvtBool.False, read.getLogicalManager().findByName(DataTypes.NODES, "N1").getProperty(RNetManager.PROP_RELIABLE));
	}
}
