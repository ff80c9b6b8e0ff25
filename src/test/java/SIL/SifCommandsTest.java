package SIL;

import static org.junit.Assert.assertEquals;

import Cvt.Document;
import Cvt.JobsAppls;

import SIL.Cmd.SCmdComputeSifPFD;
import SIL.Cmd.SCmdCreateSSIF;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;

import java.awt.Component;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A SIF made by the program's creation command (its default sensor, solver and valve) and computed
 * by the PFD command: the SIL of each part from its PFD and from its architecture (the products per
 * component), and the SIL the SIF achieves.
 */
public class SifCommandsTest {

	@Test
	public void createdSifComputedGivesItsSil() throws Exception {
		Document doc = JobsAppls.newDocument(SAppl.class);
		// the SIF's drawing is measured on the view's graphics, as in the program's window
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.add((Component) doc.getAppl().getView());
			frame.setSize(800, 600);
			frame.setVisible(true);
		});
		List<String> messages = JobsAppls.messages();
		new SCmdCreateSSIF(doc).firstdo();
		SSIF sif = (SSIF) doc.getLogicalManager().iterator(501).next();
		new SCmdComputeSifPFD(doc).firstdo();
		frame.dispose();

		assertEquals("[]", messages.toString());
		List<SPart> parts = sif.getSons();
		// one component a channel: no redundancy, the solver is not rated by architecture
		assertEquals(Arrays.asList(3, -1, 3), Arrays.asList(parts.get(0).getMaxSILOfArchitecture(),
				parts.get(1).getMaxSILOfArchitecture(), parts.get(2).getMaxSILOfArchitecture()));
		assertEquals(3, sif.getMaxSILOfArchitecture());
		int fromPfd = sif.getMaxSILFromPFD();
		assertEquals(Math.min(parts.get(0).getMaxSILFromPFD(), Math.min(parts.get(1).getMaxSILFromPFD(), parts.get(2).getMaxSILFromPFD())), fromPfd);
		assertEquals(Math.min(3, fromPfd), sif.getAchievedSIL());
	}
}
