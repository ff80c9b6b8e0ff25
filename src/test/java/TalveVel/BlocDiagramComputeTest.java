package TalveVel;

import static org.junit.Assert.assertEquals;

import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;

import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Appl;
import Cvt.Bloc.CmdCreateSerialLink;
import Cvt.Bloc.LogBloc;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Law.LawManager;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.StoppableAction;

import TalveVel.Doc.BLogNode;
import TalveVel.Doc.BToolBloc;


import org.junit.Test;

/**
 * Reliability block diagrams drawn with the program's commands (blocs, serial links, source and
 * target flags), computed as the compute command does; the target's out variable is the failure of
 * the diagram.
 */
public class BlocDiagramComputeTest {
	private static final double QA = 1 - Math.exp(-1.0), QB = 0.1;

	private static BToolBloc bloc(Document doc, int x, int y, String law, String flag) throws Exception {
		BToolBloc b = new BToolBloc();
		b.setCoord(x, y);
		new CmdCreateNode(doc, b).firstdo();
		if (law != null)
			new CmdLogChgDataProperty(doc, doc.getMediator().getLogical(b), "Law",
					LawManager.getManager("Aralia").parseLaw(law)).firstdo();
		if (flag != null)
			new CmdLogChgDataProperty(doc, doc.getMediator().getLogical(b), flag, new CvtBool(true)).firstdo();
		return b;
	}

	/**
	 * Source, A (exponential 0.001) and B (0.1) in series, then the blocs of the given
	 * probabilities in parallel joined by a k-out-of-n connector, then the target: its failure
	 * probability at 1000 h.
	 */
	private static double diagram(long k, double... parallel) throws Exception {
		Appl appl = JobsAppls.get(BAppl.class);
		// this program's own icon bundles
		ResIcon.updateLocale(null);
		((BAppl) appl).createModes();
		Document doc = JobsAppls.newDocument(BAppl.class);
		BToolBloc src = bloc(doc, 0, 100, null, "Src"), a = bloc(doc, 100, 100, "exponential 0.001", null),
				b = bloc(doc, 200, 100, "constant 0.1 0", null), tgt = bloc(doc, 400, 100, null, "Tgt");
		new CmdCreateSerialLink(doc, src, a).firstdo();
		new CmdCreateSerialLink(doc, a, b).firstdo();
		for (int i = 0; i < parallel.length; i++) {
			BToolBloc p = bloc(doc, 300, 60 * i, "constant " + parallel[i] + " 0", null);
			new CmdCreateSerialLink(doc, b, p).firstdo();
			new CmdCreateSerialLink(doc, p, tgt).firstdo();
		}
		LogBloc target = (LogBloc) doc.getMediator().getLogical(tgt);
		new CmdLogChgDataProperty(doc, target.getPrevious(), "KofN", new CvtLong(k)).firstdo();

		CaseAnalysis ca = appl.getComputeManager().getEngine("arnica").createEmptyCaseAnalysis("default");
		ca.getParams().copyOptionsTools(doc.getDocOptions());
		ca.getParams().setProperty("Aralia", "Times", "at 1000");
		StoppableAction action = appl.getComputeManager().compute(ca, doc.getLogicalManager(), null);
		action.launchAction();
		while (!action.isFinished())
			Thread.sleep(10);
		appl.getComputeManager().parseResult(ca, doc.getLogicalManager(), doc.getResultBank());
		BDDCAResult r = (BDDCAResult) ca.getCAResult(0, BDDComputeTypes.PR,
				ca.getTarget(doc.getLogicalManager(), ((BLogNode) target).getOutVariableName()));
		return ((CAPointTimeValue) r.get(0)).getValue();
	}

	@Test
	public void seriesThenParallel() throws Exception {
		// one working branch of two is enough: the pair fails when both fail
		assertEquals(1 - (1 - QA) * (1 - QB) * (1 - 0.2 * 0.3), diagram(1, 0.2, 0.3), 1e-12);
	}

	@Test
	public void twoOutOfFourConnector() throws Exception {
		// two working branches of four are needed: the group fails when three or more fail
		double q = 0.2, group = 4 * q * q * q * (1 - q) + q * q * q * q;
		assertEquals(1 - (1 - QA) * (1 - QB) * (1 - group), diagram(2, q, q, q, q), 1e-12);
	}
}
