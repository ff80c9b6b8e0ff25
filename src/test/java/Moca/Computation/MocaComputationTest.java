package Moca.Computation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import Computation.Case.CAResult;
import Computation.Case.Point.CAPointTimeValue;

import Cvt.JobsAppls;
import Cvt.Util.CvtFloatEspsilon;

import Moca.Computation.Ihm.MocaResultESHstPanel;
import Moca.Computation.Process.MocaStoppableMonoAction;

import Petri12.QAppl;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.Reader;
import java.io.StringReader;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** The Monte Carlo engine's launch and the panels of its results. */
public class MocaComputationTest {

	/** a chronogram of two points given to the histogram panel gets its own tab */
	@Test
	public void chronogramOfTheHistogramPanel() {
		CAResult<CAPointTimeValue> chro = new CAResult<CAPointTimeValue>();
		chro.add(new CAPointTimeValue(new CvtFloatEspsilon(0.0), 1.0));
		chro.add(new CAPointTimeValue(new CvtFloatEspsilon(10.0), 0.5));
		MocaResultESHstPanel panel = new MocaResultESHstPanel();
		panel.setResultChro(chro);
		panel.hideUnusedTabs();
		JTabbedPane tabs = (JTabbedPane) panel.getComponent(0);
		assertEquals(1, tabs.getTabCount());
		assertEquals("CHRO", tabs.getTitleAt(0));
	}

	/** data that cannot be read into the first command file fail the launch with the read error */
	@Test
	public void launchFailsWhenTheFirstCommandFileCannotBeWritten() throws Exception {
		Reader data = new StringReader("");
		data.close();
		MocaStoppableMonoAction action = new MocaStoppableMonoAction(data, new StringReader(""),
			JobsAppls.newDocument(QAppl.class).getDocOptions(), null, null, null);
		try {
			action.launchAction();
			fail();
		} catch (IllegalStateException e) {
			assertEquals("Stream closed", e.getMessage());
		}
	}

	/** the wait box of an auto-batch's case closed by the user: the batch and its cases still go to the bank, so the command stays undoable */
	@Test
	public void autoBatchCaseWhoseWaitBoxIsClosedKeepsTheCommandUndoable() throws Exception {
		Cvt.Document doc = JobsAppls.newDocument(QAppl.class);
		Computation.Case.CaseAnalysis ca = doc.getResultBank().getDefaultCaseAnalysis().clone();
		Thread closer = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if ((w instanceof Moca.MocaBoxWaitingWithResults || w instanceof Cvt.Box.BoxLaunchError) && w.isShowing())
						SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		closer.setDaemon(true);
		closer.start();
		MocaCmdAutoBatchLaunch cmd = new MocaCmdAutoBatchLaunch(doc);
		try {
			cmd.computeCase(ca);
		} finally {
			closer.interrupt();
		}
		assertFalse(cmd.noEffect());
	}
}
