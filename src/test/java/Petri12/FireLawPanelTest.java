/*
 * Tests that the sol2 fire-law panel opens the expression editor for a line that was not restored.
 * A transition with three output places is built, and the panel is given a law saved with a single
 * line, `gamma 0.3` to `Pl1`. The panel then shows two lines. A polling thread records and closes
 * every showing `CodeDialog`. Clicking the second "..." button must produce one.
 */
package Petri12;

import static Petri12.MonteCarloComputeTest.node;
import static org.junit.Assert.assertFalse;

import Cvt.Cmd.CmdCreateLink;
import Cvt.Document;
import Cvt.Graphic.ToolNode;
import Cvt.JobsAppls;
import Cvt.Law.LawManager;

import Petri12.Doc.QToolLink;
import Petri12.Doc.QToolPlace;
import Petri12.Doc.QToolTrans;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A transition Tr1 -> Pl1, Pl2, Pl3 whose fire law sol2 was saved with one line (gamma 0.3 to
 * Pl1): its panel shows two lines, and the "..." of the second one opens the expression editor.
 */
public class FireLawPanelTest {

	@Test
	public void editorOfAnUnrestoredLineOpens() throws Exception {
		JobsAppls.messages();
		QAppl appl = (QAppl) JobsAppls.started(QAppl.class);
		Document doc = appl.getDocument();
		// `node` comes from `MonteCarloComputeTest`
		ToolNode tr = node(doc, new QToolTrans(), 40);
		List<ToolNode> places = new ArrayList<ToolNode>();
		for (int i = 1; i <= 3; i++) {
			places.add(node(doc, new QToolPlace(), 40 + 80 * i));
			QToolLink link = new QToolLink();
			link.setConnect(tr, places.get(i - 1));
			// each place gets an arc from the transition, so `Tr1` has three outputs
			new CmdCreateLink(doc, link).firstdo();
		}
		LawManager fire = LawManager.getManager("Fire12");
		Mok12Sol2ParamPanel panel = new Mok12Sol2ParamPanel(fire, doc.getLogicalManager());
		new JFrame().add(panel);
		// the saved law is "sol2 0.3", the separator, then "#" and the ID of the first place; the
		// transition's logical data is passed so the panel knows its outputs
		panel.setLaw(fire.parseLaw("sol2 0.3" + Mok12Sol2ParamPanel.SOL2_PARAM_SEPARATOR + "#"
			+ doc.getMediator().getLogical(places.get(0)).getProperty("ID")), doc.getMediator().getLogical(tr));

		// the editor closed as a user would
		List<Window> shown = new Vector<Window>();
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w instanceof CodeDialog && w.isShowing()) {
						// a Vector, since the poller adds to it while the test thread reads it
						shown.add(w);
						SwingUtilities.invokeLater(w::dispose);
					}
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
		List<JButton> edits = new ArrayList<JButton>();
		for (Component c : panel.getComponents())
			if (c instanceof JButton) edits.add((JButton) c);
		// the second "..." belongs to the line that was not restored from the saved law
		edits.get(1).doClick();
		// the list is non-empty only if the editor was seen showing
		assertFalse(shown.isEmpty());
	}
}
