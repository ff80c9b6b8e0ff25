package Computation.Batch;

import static org.junit.Assert.assertFalse;

import Computation.Case.CaseAnalysis;

import Cvt.Box.BoxLaunchError;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Document;
import Cvt.JobsAppls;

import Tree.Doc.ToolGate;
import Tree.TAppl;

import java.awt.Window;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The auto-batch's computation of one case behind its wait box.
 */
public class CmdAutoBatchLaunchDefaultTest {

	@Test
	public void caseWhoseWaitBoxClosesKeepsTheCommandUndoable() throws Exception {
		// a gate without inputs: the engine refuses the tree, the error shown is closed and the wait
		// box closes as cancelled
		Document doc = JobsAppls.newDocument(TAppl.class);
		new CmdCreateNode(doc, new ToolGate(0)).firstdo();
		CaseAnalysis ca = doc.getResultBank().getDefaultCaseAnalysis().clone();
		Thread closer = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w instanceof BoxLaunchError && w.isShowing())
						SwingUtilities.invokeLater(w::dispose);
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		closer.setDaemon(true);
		closer.start();
		CmdAutoBatchLaunchDefault cmd = new CmdAutoBatchLaunchDefault(doc);
		try {
			cmd.computeCase(ca);
		} finally {
			closer.interrupt();
		}
		// the batch and its cases are still added to the bank, so the command must stay undoable
		assertFalse(cmd.noEffect());
	}
}
