package Petri;

import static org.junit.Assert.assertTrue;

import Cvt.Box.BoxParseFileError;
import Cvt.Document;
import Cvt.JobsAppls;

import Petri.Doc.PNetManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * A net (examples/Petri.jpn) switched to simulation: the program writes it in the simulator's
 * language and hands the file to the simulation library, here its stand-in (stubs/native), whose
 * refusal the program shows beside the written net.
 */
public class PetriSimulationLaunchTest {

	private static void text(Component c, StringBuilder sb) {
		if (c instanceof JTextComponent) sb.append(((JTextComponent) c).getText()).append('\n');
		if (c instanceof JList) for (int i = 0; i < ((JList<?>) c).getModel().getSize(); i++) sb.append(((JList<?>) c).getModel().getElementAt(i)).append('\n');
		if (c instanceof Container) for (Component d : ((Container) c).getComponents()) text(d, sb);
	}

	@Test
	public void launchShowsTheEngineMessageWithTheNet() throws Exception {
		PAppl appl = (PAppl) JobsAppls.get(PAppl.class);
		Document doc = appl.readXMLDoc(new File("examples/Petri.jpn"), false);
		StringBuilder shown = new StringBuilder();
		Thread t = new Thread(() -> {
			while (shown.length() == 0) {
				for (Window w : Window.getWindows())
					if (w instanceof BoxParseFileError && w.isShowing()) {
						text(w, shown);
						SwingUtilities.invokeLater(w::dispose);
					}
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
		assertTrue(((PView) appl.getView()).launchSimul((PNetManager) doc.getLogicalManager()));
		assertTrue(shown.toString(), shown.indexOf("engine is not present") >= 0);
		assertTrue(shown.toString(), shown.indexOf("Failure") >= 0);
	}
}
