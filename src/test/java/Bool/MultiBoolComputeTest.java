package Bool;

import static org.junit.Assert.assertEquals;

import Bool.Cmd.CmdUseReference;
import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;
import Bool.Doc.LogCCF;

import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Appl;
import Cvt.Bloc.CmdCreateSerialLink;
import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.CmdPageNew;
import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.JobsAppls;
import Cvt.Law.LawManager;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.StoppableAction;

import Moca.Computation.CmdComputeMoca;
import Moca.Computation.MocaCAPointTime;
import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.Computation.MocaComputeType;

import TalveVel.Doc.BLogNode;
import TalveVel.Doc.BToolBloc;

import Tree.Doc.LogGate;
import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolTLink;


import java.util.Arrays;

import org.junit.Test;

/**
 * A multi-model document: a fault tree page (an OR gate over two events) and a block diagram page
 * whose first bloc fails as the gate does (the gate used as its Boolean reference); both pages go
 * into one DAG and are computed together.
 */
public class MultiBoolComputeTest {

	/** The program with the create modes and the (here empty) tabs of tables that its window sets up before the first document. */
	public static class Program extends BoolMultiAppl {
		Program window() {
			if (_tabbedData == null) {
				// this program's own icon bundles
						ResIcon.updateLocale(null);
				createModes();
				_tabbedData = new JTabbedPanelEditsMultiBool();
			}
			return this;
		}
	}

	private static <T extends ToolNode> T node(Document doc, T n, int x, int y, String law) throws Exception {
		n.setCoord(x, y);
		new CmdCreateNode(doc, n).firstdo();
		if (law != null)
			new CmdLogChgDataProperty(doc, doc.getMediator().getLogical(n), "Law",
					LawManager.getManager("Aralia").parseLaw(law)).firstdo();
		return n;
	}

	private static void flag(Document doc, ToolNode n, String flag) {
		new CmdLogChgDataProperty(doc, doc.getMediator().getLogical(n), flag, new CvtBool(true)).firstdo();
	}

	@Test
	public void treeGateUsedByBloc() throws Exception {
		Appl appl = ((Program) JobsAppls.get(Program.class)).window();
		Document doc = JobsAppls.newDocument(Program.class);
		// the first page is a fault tree page
		ToolGate gate = node(doc, new ToolGate(0), 100, 30, null);
		for (String law : new String[] {"exponential 0.001", "constant 0.1 0"}) {
			ToolTLink l = new ToolTLink();
			l.setConnect(node(doc, new ToolEvent(), 100, 130, law), gate);
			new CmdCreateLink(doc, l).firstdo();
		}
		// a block diagram page: source, X (the gate), Y, target in series
		CmdPageNew page = new CmdPageNew(doc, true);
		page.setDefaultType(3);
		page.firstdo();
		BToolBloc src = node(doc, new BToolBloc(), 0, 100, null), x = node(doc, new BToolBloc(), 100, 100, null),
				y = node(doc, new BToolBloc(), 200, 100, "constant 0.2 0"), tgt = node(doc, new BToolBloc(), 300, 100, null);
		flag(doc, src, "Src");
		flag(doc, tgt, "Tgt");
		new CmdCreateSerialLink(doc, src, x).firstdo();
		new CmdCreateSerialLink(doc, x, y).firstdo();
		new CmdCreateSerialLink(doc, y, tgt).firstdo();
		CmdUseReference ref = new CmdUseReference(doc, doc.getMediator().getLogical(x));
		ref.setReferenceToUse(doc.getMediator().getLogical(gate));
		ref.firstdo();

		CaseAnalysis ca = appl.getComputeManager().getEngine("arnica").createEmptyCaseAnalysis("default");
		ca.getParams().copyOptionsTools(doc.getDocOptions());
		ca.getParams().setProperty("Aralia", "Times", "at 1000");
		StoppableAction action = appl.getComputeManager().compute(ca, doc.getLogicalManager(), null);
		action.launchAction();
		while (!action.isFinished())
			Thread.sleep(10);
		appl.getComputeManager().parseResult(ca, doc.getLogicalManager(), doc.getResultBank());

		double gateQ = 1 - Math.exp(-1.0) * 0.9;
		Logical target = doc.getMediator().getLogical(tgt);
		assertEquals(gateQ, value(ca, doc, "Or1"), 1e-12);
		assertEquals(1 - (1 - gateQ) * 0.8, value(ca, doc, ((BLogNode) target).getOutVariableName()), 1e-12);
	}

	/** Data/Monte Carlo of the OR gate of a tree page over 2000 histories, its unavailability at 1000 h read back */
	@Test
	public void treeGateByMonteCarlo() throws Exception {
		System.setProperty("modulePath", "bin");
		((Program) JobsAppls.get(Program.class)).window();
		Document doc = JobsAppls.newDocument(Program.class);
		ToolGate gate = node(doc, new ToolGate(0), 100, 30, null);
		for (String law : new String[] {"exponential 0.001", "constant 0.1 0"}) {
			ToolTLink l = new ToolTLink();
			l.setConnect(node(doc, new ToolEvent(), 100, 130, law), gate);
			new CmdCreateLink(doc, l).firstdo();
		}
		doc.getDocOptions().setProperty("Moca", "NbrHistory", 2000L);
		doc.getDocOptions().setProperty("Moca", "ComputeTimes", "at 1000");
		new CmdComputeMoca(doc, doc.getAppl(), true).firstdo();

		MocaCaseAnalysisForVars ca = (MocaCaseAnalysisForVars) doc.getResultBank().getDefaultCaseAnalysis("moca");
		Object or1 = ca.getTarget(doc.getLogicalManager(), 100, "'UnAvail.Or1'");
		MocaCAPointTime at = (MocaCAPointTime) ca.getCAResult(100, MocaComputeType.STAT_TYPE3, or1).get(0);
		assertEquals(1 - Math.exp(-1.0) * 0.9, at.getValue(), 3 * at.getEcart() / Math.sqrt(2000));
	}

	/** A multi document with And1 over Evt1 and Evt2 (exponential 1e-5) put in a ccf group CCF1 of beta 0.1. */
	private static LogCCF ccfGroup() throws Exception {
		((Program) JobsAppls.get(Program.class)).window();
		Document doc = JobsAppls.newDocument(Program.class);
		ToolGate gate = node(doc, new ToolGate(LogGate.AND), 100, 30, null);
		for (int i = 0; i < 2; i++) {
			ToolTLink l = new ToolTLink();
			l.setConnect(node(doc, new ToolEvent(), 100 * i, 130, "exponential 1e-5"), gate);
			new CmdCreateLink(doc, l).firstdo();
		}
		LogCCF ccf = new LogCCF();
		ccf.setDoc(doc);
		((CvtLong) ccf.getProperty("ID")).setValue(1L);
		ccf.setProperty("Name", "CCF1");
		ccf.setProperty(LogCCF.PROP_TYPE, LogCCF.CCFType.BETA_FACTOR);
		ccf.setProperty("Law", LawManager.getManager("Aralia").parseLaw("exponential 1e-5"));
		ccf.addFactor(2, new FormatLogicals("0.1"));
		FormatLogicals members = new FormatLogicals("", Arrays.<Logical>asList(
				doc.getLogicalManager().findByName(DataTypes.EVENTS, "Evt1"), doc.getLogicalManager().findByName(DataTypes.EVENTS, "Evt2")));
		members.setParent(ccf);
		ccf.setProperty("Logicals", members);
		members.attachs();
		new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.CCF, ccf).firstdo();
		return ccf;
	}

	/** The engine name of a ccf group, connected to it under its own type, gives a target of the group. */
	@Test
	public void ccfGroupTarget() throws Exception {
		LogCCF ccf = ccfGroup();
		CaseAnalysis ca = JobsAppls.get(Program.class).getComputeManager().getEngine("arnica").createEmptyCaseAnalysis("default");
		ca.addConnection(DataTypes.CCF, ccf.getVariableName(), ccf);
		assertEquals("CCF1", ca.getTarget(ccf.getDoc().getLogicalManager(), ccf.getVariableName()).getTargetName());
	}

	private static double value(CaseAnalysis ca, Document doc, String system) throws Exception {
		BDDCAResult r = (BDDCAResult) ca.getCAResult(0, BDDComputeTypes.PR, ca.getTarget(doc.getLogicalManager(), system));
		return ((CAPointTimeValue) r.get(0)).getValue();
	}
}
