/*
 * Two tests give one rotating machine, drawn in a new document through
 * MaintenancePlanningExportTest.node, a set of maintenance periods and run period commands on it.
 * The first runs the new-periods command with an empty list and checks that the machine's withPM
 * flag stays false and that one seeded period is still there after the undo. The second moves the
 * earliest of three periods past the other two with the edit-with-fusion command. A background
 * thread closes any dialog that shows while it runs, and the test checks the new order of starts
 * and what undo gives back.
 */
package Petro.Planning.Cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Cvt.JobsAppls;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.Blocs.OToolRotatingMachine;
import Petro.Doc.PetroDoc;
import Petro.OAppl;
import Petro.Planning.CvtPeriod;
import Petro.Planning.CvtPeriodSet;
import Petro.Planning.MaintenancePlanningExportTest;
import Petro.Planning.OPeriodMaintenance;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The planning's commands on the maintenance periods of a machine, done and undone as the
 * planning's menu does.
 */
public class PeriodCommandsTest {

	@Test
	public void addingNoPeriodsLeavesThePlanningAndItsUndo() {
		PetroDoc doc = (PetroDoc) JobsAppls.newDocument(OAppl.class);
		OLogRotatingMachine m = (OLogRotatingMachine) doc.getMediator().getLogical(MaintenancePlanningExportTest.node(doc, new OToolRotatingMachine(), 100));
		CvtPeriodSet set = m.getMaintenancePeriods();
		// The seeded period at 8760 h, 48 h long, is the one the final size check counts.
		set.getPeriods().add(new OPeriodMaintenance(1, "P1", "", 8760, 48, OPeriodMaintenance.MaintenanceType.TYPE_0));

		// the wizard gives no period
		OCmdNewPeriods cmd = new OCmdNewPeriods(doc, m, set);
		// The periods are set on the command directly, so no wizard opens; the empty list is the
		// case under test.
		cmd.setPeriods(new ArrayList<CvtPeriod>());
		cmd.firstdo();
		doc.addCommandUndo(cmd);
		assertFalse(m.getBoolProperty("withPM"));
		// The undo runs only when the document offers one, so either way the seeded period must
		// remain.
		if (doc.isCommandUndoPossible())
			doc.selectedUndo();
		assertEquals(1, set.getPeriods().size());
	}

	@Test
	public void movingAPeriodPastItsNeighboursTakesItOutOfItsOldPlace() {
		PetroDoc doc = (PetroDoc) JobsAppls.newDocument(OAppl.class);
		OLogRotatingMachine m = (OLogRotatingMachine) doc.getMediator().getLogical(MaintenancePlanningExportTest.node(doc, new OToolRotatingMachine(), 100));
		CvtPeriodSet set = m.getMaintenancePeriods();
		// Cleared so that the set holds only the three periods below, at 0, 100 and 200, each 10
		// long.
		set.getPeriods().clear();
		OPeriodMaintenance first = new OPeriodMaintenance(1, "P1", "", 0, 10, OPeriodMaintenance.MaintenanceType.TYPE_0);
		set.getPeriods().add(first);
		set.getPeriods().add(new OPeriodMaintenance(2, "P2", "", 100, 10, OPeriodMaintenance.MaintenanceType.TYPE_0));
		set.getPeriods().add(new OPeriodMaintenance(3, "P3", "", 200, 10, OPeriodMaintenance.MaintenanceType.TYPE_0));
		// a merge dialog, if one shows, is closed as a user would cancel it
		List<Window> dialogs = new Vector<Window>();
		// Polls every 200 ms from its own thread because firstdo runs on the test thread and a
		// modal dialog would block it; the dispose is posted to the event thread.
		Thread closer = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing()) {
						dialogs.add(w);
						SwingUtilities.invokeLater(w::dispose);
					}
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		// As a daemon thread, its endless loop cannot keep the JVM running.
		closer.setDaemon(true);
		closer.start();

		// the first period goes after the last one, where nothing overlaps it
		CvtCmdEditPeriodWithFusion cmd = new CvtCmdEditPeriodWithFusion(doc, m, set, first, 300, 10);
		cmd.firstdo();
		// The interrupt ends the loop at its next sleep.
		closer.interrupt();
		// Any recorded dialog means the command asked about a merge although 300 to 310 overlaps
		// neither 100 to 110 nor 200 to 210.
		assertTrue(dialogs.isEmpty());
		List<Double> starts = new ArrayList<Double>();
		for (CvtPeriod p : set.getPeriods())
			starts.add(p.getT0());
		// Iterating the set gives P2, P3 and the moved P1, in order of start.
		assertEquals(List.of(100.0, 200.0, 300.0), starts);
		// undone, it is back first
		cmd.undo();
		// After undo, P1 starts at 0 again and comes before P2 at 100.
		assertEquals(first, set.getPeriods().first());
	}
}
