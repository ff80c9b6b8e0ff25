/*
 * Opens two modal choosers on the event thread. Meanwhile a daemon thread looks every 100 ms for a
 * showing JDialog holding a JFileChooser. It records that chooser's selection mode and accept-all
 * flag, then cancels it. The last entries recorded belong to the open-file chooser. The test
 * checks that this chooser selects files only and uses the accept-all filter, even though the
 * chooser before it picked a directory.
 */
package Cvt.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The choosers of one window class: a save directory picked, then a file opened.
 */
public class FileUtilityTest {

	@Test
	public void openAfterSaveDirectoryChoosesFiles() throws Exception {
		JPanel win = new JPanel() {};
		// Vector is synchronized, so adds on the event thread and reads on the test thread need no
		// extra locking.
		List<Integer> modes = new Vector<Integer>();
		List<Boolean> acceptAll = new Vector<Boolean>();
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows()) {
					JFileChooser fc = w instanceof JDialog && w.isShowing() ? Cvt.MenuActionsJobsTest.chooser(((JDialog) w).getContentPane()) : null;
					if (fc != null)
						SwingUtilities.invokeLater(() -> {
							// The dialog may have closed between the poll and this runnable, so
							// the check is repeated before anything is recorded.
							if (w.isShowing()) {
								modes.add(fc.getFileSelectionMode());
								acceptAll.add(fc.isAcceptAllFileFilterUsed());
								fc.cancelSelection();
							}
						});
				}
				// An interrupt during sleep ends the loop; this is how the finally block stops the
				// thread.
				try { Thread.sleep(100); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
		try {
			// invokeAndWait returns only after both choosers are dismissed; while a modal dialog
			// is open, its event loop still runs the queued cancel.
			SwingUtilities.invokeAndWait(() -> {
				FileUtility.chooserSaveAsDirectory(win, null);
				FileUtility.chooserOpenFile(win, ".xml", ".");
			});
		} finally {
			t.interrupt();
		}
		// Only the last entry is read, so the earlier directory chooser's entry cannot affect the
		// result.
		assertEquals(JFileChooser.FILES_ONLY, (int) modes.get(modes.size() - 1));
		assertTrue(acceptAll.get(acceptAll.size() - 1));
	}
}
