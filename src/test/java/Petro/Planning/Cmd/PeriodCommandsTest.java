package Petro.Planning.Cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import Cvt.Cmd.CmdCreateNode;
import Cvt.Graphic.ToolNode;
import Cvt.JobsAppls;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.Blocs.OToolRotatingMachine;
import Petro.Doc.PetroDoc;
import Petro.OAppl;
import Petro.Planning.CvtPeriod;
import Petro.Planning.CvtPeriodSet;
import Petro.Planning.OPeriodMaintenance;

import java.util.ArrayList;

import org.junit.Test;

/**
 * The planning's commands on the maintenance periods of a machine, done and undone as the
 * planning's menu does.
 */
public class PeriodCommandsTest {

	@Test
	public void addingNoPeriodsLeavesThePlanningAndItsUndo() {
		PetroDoc doc = (PetroDoc) JobsAppls.newDocument(OAppl.class);
		ToolNode machine = new OToolRotatingMachine();
		machine.setParentDoc(doc);
		machine.setParentPage(doc.getCurrentPage());
		machine.setCoord(100, 100);
		machine.updateRessources(null);
		new CmdCreateNode(doc, machine).firstdo();
		OLogRotatingMachine m = (OLogRotatingMachine) doc.getMediator().getLogical(machine);
		CvtPeriodSet set = m.getMaintenancePeriods();
		set.getPeriods().add(new OPeriodMaintenance(1, "P1", "", 8760, 48, OPeriodMaintenance.MaintenanceType.TYPE_0));

		// the wizard gives no period
		OCmdNewPeriods cmd = new OCmdNewPeriods(doc, m, set);
		cmd.setPeriods(new ArrayList<CvtPeriod>());
		cmd.firstdo();
		doc.addCommandUndo(cmd);
		assertFalse(m.getBoolProperty("withPM"));
		if (doc.isCommandUndoPossible())
			doc.selectedUndo();
		assertEquals(1, set.getPeriods().size());
	}
}
