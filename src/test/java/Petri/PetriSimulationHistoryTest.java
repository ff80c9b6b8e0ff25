package Petri;

import static org.junit.Assert.assertEquals;

import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.JobsAppls;
import Cvt.Util.CvtLong;

import Petri.Doc.PLogTrans;
import Petri.Doc.PNetManager;
import Petri.Doc.PSimulator;

import Petri12.QAppl;
import Petri12.Doc.QToolLink;
import Petri12.Doc.QToolPlace;
import Petri12.Doc.QToolTrans;

import org.junit.Test;

/**
 * A place with one token and a transition taking it and putting it back, fired twice in the simulation mode of the
 * program whose simulator goes back (Petri12); the history is gone back one step, then forward more steps than it
 * holds.
 */
public class PetriSimulationHistoryTest {

	@Test
	public void forwardPastTheEndOfTheHistoryReplaysOnlyWhatItHolds() throws Exception {
		JobsAppls.messages();
		QAppl appl = (QAppl) JobsAppls.started(QAppl.class);
		appl.makeStateBar();
		Document doc = appl.getDocument();
		ToolNode p = new QToolPlace(), t = new QToolTrans();
		p.setCoord(40, 40);
		new CmdCreateNode(doc, p).firstdo();
		t.setCoord(120, 40);
		new CmdCreateNode(doc, t).firstdo();
		for (ToolNode[] l : new ToolNode[][] { { p, t }, { t, p } }) {
			QToolLink link = new QToolLink();
			link.setConnect(l[0], l[1]);
			new CmdCreateLink(doc, link).firstdo();
		}
		doc.getMediator().getLogical(p).setProperty("Init", new CvtLong(1));

		JobsAppls.click(appl, "simulStart");
		PetriSimulationLaunchTest.settle();
		PSimulator sim = ((PNetManager) doc.getLogicalManager()).getSimulator();
		PLogTrans tr = (PLogTrans) doc.getMediator().getLogical(t);
		sim.fireTransition(tr);
		PetriSimulationLaunchTest.settle();
		sim.fireTransition(tr);
		PetriSimulationLaunchTest.settle();
		double end = sim.getCurrentTime();

		assertEquals(true, sim.goHistoBackward(1, false));
		PetriSimulationLaunchTest.settle();
		sim.goHistoForward(5, false);
		PetriSimulationLaunchTest.settle();
		assertEquals(2, sim.getHistorical().size());
		assertEquals(end, sim.getCurrentTime(), 1e-9);
		JobsAppls.click(appl, "simulStop");
	}
}
