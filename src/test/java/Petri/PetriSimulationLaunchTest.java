package Petri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.JobsAppls;
import Cvt.Law.LawManager;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtLong;

import Petri.Doc.PLogCst;
import Petri.Doc.PLogTrans;
import Petri.Doc.PNetManager;
import Petri.Doc.PSimulator;
import Petri.Doc.PToolLink;
import Petri.Doc.PToolPlace;
import Petri.Doc.PToolTrans;
import Petri.Simul.PSimThread;

import org.junit.Test;

/**
 * A net Ok -> Failure (exponential) -> Ko -> Repair ("DRC dt", given in the transition's box) -> Ok switched to the
 * simulation mode: the program writes it for the simulation library (its stand-in hands it on to the Java simulator);
 * the valid transition is fired as a click on it does, the tokens and the time move; the create mode ends the
 * simulation.
 */
public class PetriSimulationLaunchTest {

	private static ToolNode node(Document doc, ToolNode tool, double x, double y) {
		tool.setCoord(x, y);
		tool.create(doc);
		return (ToolNode) doc.getCurrentPage().get(doc.getCurrentPage().size() - 1);
	}

	public static long jets(Document doc, ToolNode place) {
		return ((CvtLong) doc.getMediator().getLogical(place).getProperty("Jets")).Long();
	}

	/** waits for the simulation's thread (one at a time: a click meanwhile is dropped) */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 100 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof PSimThread); i++)
			Thread.sleep(100);
	}

	@Test
	public void netFiredStepByStep() throws Exception {
		JobsAppls.messages();
		PAppl appl = (PAppl) JobsAppls.started(PAppl.class);
		appl.makeStateBar(); // as create() does past the expiry check
		Document doc = appl.getDocument();
		PToolPlace ok = (PToolPlace) node(doc, new PToolPlace(), 50, 50), ko = (PToolPlace) node(doc, new PToolPlace(), 250, 50);
		PToolTrans failure = (PToolTrans) node(doc, new PToolTrans(), 150, 20), repair = (PToolTrans) node(doc, new PToolTrans(), 150, 80);
		PToolLink arc = new PToolLink();
		for (ToolNode[] l : new ToolNode[][] { { ok, failure }, { failure, ko }, { ko, repair }, { repair, ok } }) {
			arc.setConnect(l[0], l[1]);
			arc.create(doc);
		}
		doc.getMediator().getLogical(ok).setProperty("Init", new CvtLong(1));
		new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.CSTS, new PLogCst("dt", 5.0)).firstdo();
		assertEquals("[]", PetriDrawingCommandsTest.withBox(PBoxPropTransition.class, b -> {
			try {
				((PBoxPropTransition) b)._ctrlLaw.setLaw(LawManager.getManager("Delay10").parseLaw("DRC dt"), null);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}, () -> new PCmdPropertyTransition(doc, repair).firstdo()).toString());

		JobsAppls.click(appl, "simulStart");
		settle();
		PNetManager pnm = (PNetManager) doc.getLogicalManager();
		PSimulator sim = pnm.getSimulator();
		PLogTrans fail = (PLogTrans) doc.getMediator().getLogical(failure), rep = (PLogTrans) doc.getMediator().getLogical(repair);
		assertTrue(fail.isValid());
		assertFalse(rep.isValid());

		sim.fireTransition(fail);
		settle();
		double t = sim.getCurrentTime();
		assertTrue(t > 0);
		assertEquals(0, jets(doc, ok));
		assertEquals(1, jets(doc, ko));
		assertFalse(fail.isValid());
		assertTrue(rep.isValid());

		sim.fireTransition(rep);
		settle();
		assertEquals(1, jets(doc, ok));
		assertEquals(t + 5, sim.getCurrentTime(), 1e-9);
		assertTrue(fail.isValid());

		JobsAppls.click(appl, "simulStop");
		assertNull(pnm.getSimulator());
	}
}
