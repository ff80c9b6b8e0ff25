/*
 * Tests a step-by-step simulation with firing preparation switched on, answering the program's
 * output-place question from a polling thread. A background thread closes every option-pane
 * dialog, and where the pane offers a list it first selects the first entry. The net Ok, then the
 * transition, then places A and B is drawn with the tools. It is given one token and a SOL3 delay
 * law and started in the simulation mode. Firing the transition must then put the token in A.
 */
package Petri;

import static org.junit.Assert.assertEquals;

import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.JobsAppls;
import Cvt.Law.LawManager;
import Cvt.Util.CvtLong;

import Petri.Doc.PNetManager;
import Petri.Doc.PToolLink;
import Petri.Doc.PToolPlace;
import Petri.Doc.PToolTrans;

import java.awt.Container;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Step-by-step simulation with "prepare the firing" on: a transition Ok -> (SOL3 0.3) -> A or B, the user picks the
 * first output place A in the program's question, and the token goes to A.
 */
public class PetriSolFiringChoiceTest {

	@Test
	public void firstOutputPlacePicked() throws Exception {
		// messages are closed; the question of the output place is answered with its first choice
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					// only showing `JDialog`s are inspected; `c` stays null for any other window
					Container c = w instanceof JDialog && w.isShowing() ? ((JDialog) w).getContentPane() : null;
					if (c != null && c.getComponentCount() > 0 && c.getComponent(0) instanceof JOptionPane) {
						JOptionPane pane = (JOptionPane) c.getComponent(0);
						// only a question with choices has selection values; the input value is
						// set before the dispose so the question returns the first choice
						if (pane.getSelectionValues() != null) pane.setInputValue(pane.getSelectionValues()[0]);
						SwingUtilities.invokeLater(w::dispose);
					}
				}
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
		PAppl appl = (PAppl) JobsAppls.started(PAppl.class);
		appl.makeStateBar();
		Document doc = appl.getDocument();
		ToolNode ok = node(doc, new PToolPlace(), 50), tr = node(doc, new PToolTrans(), 150), a = node(doc, new PToolPlace(), 250),
				b = node(doc, new PToolPlace(), 350);
		PToolLink arc = new PToolLink();
		for (ToolNode[] l : new ToolNode[][] { { ok, tr }, { tr, a }, { tr, b } }) {
			arc.setConnect(l[0], l[1]);
			arc.create(doc);
		}
		doc.getMediator().getLogical(ok).setProperty("Init", new CvtLong(1));
		doc.getMediator().getLogical(tr).setProperty("Delay", LawManager.getManager("Delay10").parseLaw("SOL3 0.3"));
		// with this option on, firing asks which output place gets the token
		doc.getDocOptions().setProperty("Simul", "PrepareFire", true);

		JobsAppls.click(appl, "simulStart");
		PetriSimulationLaunchTest.settle();
		((PNetManager) doc.getLogicalManager()).getSimulator().fireTransition((Petri.Doc.PLogTrans) doc.getMediator().getLogical(tr));
		PetriSimulationLaunchTest.settle();
		// the first choice is place A, so A holds the token and B holds none
		assertEquals(1, PetriSimulationLaunchTest.jets(doc, a));
		assertEquals(0, PetriSimulationLaunchTest.jets(doc, b));
	}

	/**
	 * all nodes sit at height 50, spread along x
	 */
	private static ToolNode node(Document doc, ToolNode tool, double x) {
		tool.setCoord(x, 50);
		tool.create(doc);
		return (ToolNode) doc.getCurrentPage().get(doc.getCurrentPage().size() - 1);
	}
}
