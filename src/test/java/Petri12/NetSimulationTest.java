package Petri12;

import static Petri.PetriSimulationLaunchTest.jets;
import static Petri.PetriSimulationLaunchTest.settle;
import static Petri12.MonteCarloComputeTest.node;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.JobsAppls;
import Cvt.Law.LawManager;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;

import Petri.Doc.PLogTrans;
import Petri.Doc.PNetManager;
import Petri.Doc.PSimulator;

import Petri12.Box.QBoxPropTransition;
import Petri12.Cmd.QCmdPropertyTransition;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QToolLink;
import Petri12.Doc.QToolPlace;
import Petri12.Doc.QToolTrans;

import org.junit.Test;

/**
 * A net Pl1 -> Tr1 (guard x < 1, x = x + 1, drc 2) -> Pl2 -> Tr2 (exponential) -> Pl1 switched to the simulation
 * mode: the program writes it in the Moca-12 language for the simulator; firing Tr1 as a click does moves the token,
 * the time and x; once the token is back in Pl1, Tr1's guard is false and Tr1 is not valid.
 */
public class NetSimulationTest {

	@Test
	public void guardedTransitionFiredStepByStep() throws Exception {
		JobsAppls.messages();
		QAppl appl = (QAppl) JobsAppls.started(QAppl.class);
		appl.makeStateBar(); // as create() does past the expiry check
		Document doc = appl.getDocument();
		ToolNode p1 = node(doc, new QToolPlace(), 40), t1 = node(doc, new QToolTrans(), 120), p2 = node(doc, new QToolPlace(), 200),
			t2 = node(doc, new QToolTrans(), 280);
		for (ToolNode[] l : new ToolNode[][] { { p1, t1 }, { t1, p2 }, { p2, t2 }, { t2, p1 } }) {
			QToolLink link = new QToolLink();
			link.setConnect(l[0], l[1]);
			new CmdCreateLink(doc, link).firstdo();
		}
		doc.getMediator().getLogical(p1).setProperty("Init", new CvtLong(1));
		QLogVar x = new QLogVar("x", 0L);
		new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.VARS, x).firstdo();
		new QCmdPropertyTransition(doc, (QToolTrans) t1) {
			protected QBoxPropTransition getDlg() {
				return new QBoxPropTransition(doc.getAppl()) {
					public boolean DoModal() {
						msgIn = "x < 1";
						msgOut = "x = x + 1;";
						try {
							delay = LawManager.getManager("Delay12").parseLaw("drc 2");
						} catch (Exception e) {
							throw new IllegalStateException(e);
						}
						return true;
					}
				};
			}
		}.firstdo();

		JobsAppls.click(appl, "simulStart");
		settle();
		PNetManager pnm = (PNetManager) doc.getLogicalManager();
		PSimulator sim = pnm.getSimulator();
		PLogTrans tr1 = (PLogTrans) doc.getMediator().getLogical(t1), tr2 = (PLogTrans) doc.getMediator().getLogical(t2);
		assertTrue(tr1.isValid());
		assertFalse(tr2.isValid());

		sim.fireTransition(tr1);
		settle();
		assertEquals(0, jets(doc, p1));
		assertEquals(1, jets(doc, p2));
		assertEquals(2, sim.getCurrentTime(), 1e-9);
		assertEquals(1, x.getValue(), 0);
		assertTrue(tr2.isValid());

		sim.fireTransition(tr2);
		settle();
		assertEquals(1, jets(doc, p1));
		assertFalse(tr1.isValid());

		JobsAppls.click(appl, "simulStop");
		assertNull(pnm.getSimulator());
	}
}
