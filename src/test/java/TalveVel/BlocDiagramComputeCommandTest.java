/*
 * Draws a four-bloc series diagram only through commands, runs the compute command and reads the
 * target's probability back from the document's default case analysis. Each firstdo applies its
 * command at once, so the links are created after the blocs they join.
 */
package TalveVel;

import static org.junit.Assert.assertEquals;

import Bool.Cmd.CmdComputeAlbizia;
import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;

import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.Bloc.CmdCreateSerialLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Law.LawManager;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtBool;

import TalveVel.Doc.BLogNode;
import TalveVel.Doc.BToolBloc;

import java.util.List;

import org.junit.Test;

/**
 * A diagram drawn with the program's commands (source, two blocs in series, target) and computed
 * by Data/Compute: the target's out variable is the failure of the diagram at the default 8760 h.
 */
public class BlocDiagramComputeCommandTest {

	/**
	 * Places a bloc at x on a fixed row and creates it by command. It then sets one property on
	 * the logical the mediator maps to that graphic, which exists only once the node has been
	 * created.
	 */
	private static BToolBloc bloc(Document doc, int x, String property, Object value) throws Exception {
		BToolBloc b = new BToolBloc();
		b.setCoord(x, 100);
		new CmdCreateNode(doc, b).firstdo();
		new CmdLogChgDataProperty(doc, doc.getMediator().getLogical(b), property, value).firstdo();
		return b;
	}

	@Test
	public void computeCommandSavesTheTargetProbability() throws Exception {
		// Prepares the application's icon resources and modes before the document is made.
		BAppl appl = (BAppl) JobsAppls.get(BAppl.class);
		ResIcon.updateLocale(null);
		appl.createModes();
		Document doc = JobsAppls.newDocument(BAppl.class);
		// Messages are collected from here on, and the empty list checked after the compute means
		// no command reported anything.
		List<String> messages = JobsAppls.messages();
		// Src and Tgt flags mark the two ends; the middle blocs carry Aralia laws, an exponential
		// of rate 0.001 and a constant 0.1.
		BToolBloc src = bloc(doc, 0, "Src", new CvtBool(true)),
				a = bloc(doc, 100, "Law", LawManager.getManager("Aralia").parseLaw("exponential 0.001")),
				b = bloc(doc, 200, "Law", LawManager.getManager("Aralia").parseLaw("constant 0.1 0")),
				tgt = bloc(doc, 300, "Tgt", new CvtBool(true));
		new CmdCreateSerialLink(doc, src, a).firstdo();
		new CmdCreateSerialLink(doc, a, b).firstdo();
		new CmdCreateSerialLink(doc, b, tgt).firstdo();

		// Runs Data/Compute, which saves its results in the document's result bank, read back
		// below.
		new CmdComputeAlbizia(doc, true).firstdo();
		assertEquals("[]", messages.toString());
		CaseAnalysis ca = doc.getResultBank().getDefaultCaseAnalysis();
		String out = ((BLogNode) doc.getMediator().getLogical(tgt)).getOutVariableName();
		// Probability result of case 0 for the target named by the target bloc's out variable; its
		// first point is the default time.
		BDDCAResult r = (BDDCAResult) ca.getCAResult(0, BDDComputeTypes.PR, ca.getTarget(doc.getLogicalManager(), out));
		// the series works while A (exponential 0.001 over 8760 h) and B (0.1) both work
		assertEquals(1 - Math.exp(-8.76) * 0.9, ((CAPointTimeValue) r.get(0)).getValue(), 1e-12);
	}
}
