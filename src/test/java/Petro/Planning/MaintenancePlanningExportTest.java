/*
 * Builds an application and a document by hand, draws a source, a rotating machine and a sink, and
 * links them in a line. It adds maintenance periods through OCmdNewPeriods, with the command's
 * dialog replaced by a box that fills its fields in code, then checks the periods and the
 * machine's withPM flag. Finally, it exports the document to a Petri12 net and reads back one
 * delay law per period. The order matters: create, managers and initDoc come before anything is
 * drawn, and the export runs last. The node helper is public and is also used by
 * PeriodCommandsTest.
 */
package Petro.Planning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Box.DialogException;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Graphic.ToolNode;
import Cvt.GrifException;
import Cvt.JobsAppls;
import Cvt.Law.Law;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.Time.DurationCounter;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.Blocs.OToolBlocProcessInput;
import Petro.Doc.Blocs.OToolBlocProcessOutput;
import Petro.Doc.Blocs.OToolRotatingMachine;
import Petro.Doc.OLogFlow;
import Petro.Doc.OToolLink;
import Petro.Doc.PetroDoc;
import Petro.Export.OExportPetri12;
import Petro.OAppl;
import Petro.Planning.Box.CvtBoxNewPeriod;
import Petro.Planning.Box.OBoxNewPeriod;
import Petro.Planning.Cmd.OCmdNewPeriods;

import java.awt.Component;
import java.awt.Container;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Maintenance periods of a machine added by the planning's command through its box (first at 1
 * year, 2 days long, every year until 3 years), then the export to a Petri12 net, which plans the
 * machine's preventive maintenance at the start of each period.
 */
public class MaintenancePlanningExportTest {

	/**
	 * Registers itself as the application in its constructor; managers lets the test call
	 * createComputeManager after create.
	 */
	static class Appl extends OAppl {
		Appl() { setAppl(this); }
		void managers() { createComputeManager(); }
	}

	/**
	 * Gives the tool its document, current page and position, with x as given and y fixed at 100,
	 * then runs the create command and returns the same tool so callers can look up its logical
	 * object through the mediator.
	 */
	public static ToolNode node(PetroDoc doc, ToolNode tool, double x) {
		tool.setParentDoc(doc);
		tool.setParentPage(doc.getCurrentPage());
		tool.setCoord(x, 100);
		tool.updateRessources(null);
		new CmdCreateNode(doc, tool).firstdo();
		return tool;
	}

	/**
	 * Both ends are attached before the create command runs.
	 */
	private static void link(PetroDoc doc, ToolNode from, ToolNode to) {
		OToolLink link = new OToolLink();
		link.setParentDoc(doc);
		link.setParentPage(doc.getCurrentPage());
		link.setConnectAndAttach(from, to);
		new CmdCreateLink(doc, link).firstdo();
	}

	/**
	 * Collects text fields and check boxes depth first, in component order; Box relies on that
	 * order for its indices 0 to 4.
	 */
	private static void fields(Container c, List<Component> out) {
		for (Component k : c.getComponents()) {
			if (k instanceof JTextField || k instanceof JCheckBox) out.add(k);
			if (k instanceof Container) fields((Container) k, out);
		}
	}

	/** The planning's box, filled as a user types it (first at 1 year, 2 days long, every year until 3 years) and accepted. */
	static class Box extends OBoxNewPeriod {
		/**
		 * No owner frame is given.
		 */
		Box() { super((JFrame) null); }

		/**
		 * Builds the controls and loads them (create, copyToCtrl), types the values, then reads
		 * them back with copyFromCtrl; it returns true as an accepted dialog would, without
		 * showing a window.
		 */
		public boolean DoModal() {
			create();
			copyToCtrl();
			List<Component> f = new ArrayList<Component>();
			fields(getContentPane(), f);
			// t0 (years), length (days), periodic, frequency (years), until (years)
			((JTextField) f.get(0)).setText("1");
			((JTextField) f.get(1)).setText("2");
			((JCheckBox) f.get(2)).doClick();
			((JTextField) f.get(3)).setText("1");
			((JTextField) f.get(4)).setText("3");
			// A refused field makes copyFromCtrl throw; the test fails with that message.
			try {
				copyFromCtrl();
			} catch (DialogException e) {
				throw new AssertionError(e.getMessage());
			}
			return true;
		}
	}

	@Test
	public void plannedPeriodsAreExportedAsMaintenanceDates() throws Exception {
		// Points user.home at a new temporary folder for this run.
		System.setProperty("user.home", Files.createTempDirectory("pplanning").toString());
		System.setProperty("modulePath", "bin");
		Appl appl = new Appl();
		// If create throws, only a message starting with "Invalid Date" is accepted; any other
		// fails the assertion.
		try {
			appl.create();
		} catch (GrifException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid Date"));
		}
		appl.managers();
		PetroDoc doc = new PetroDoc();
		doc.setAppl(appl);
		doc.initDoc();
		// A flow with ID 1, named oil and not auto-named, is added to the logical data before the
		// nodes are drawn.
		OLogFlow flow = new OLogFlow();
		flow.setProperty("ID", new CvtLong(1));
		flow.setProperty("Name", "oil");
		flow.setProperty("AutoName", new CvtBool(false));
		new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.PETRO_FLOW, flow).firstdo();
		ToolNode source = node(doc, new OToolBlocProcessInput(), 0);
		ToolNode machine = node(doc, new OToolRotatingMachine(), 150);
		ToolNode sink = node(doc, new OToolBlocProcessOutput(), 300);
		link(doc, source, machine);
		link(doc, machine, sink);
		OLogRotatingMachine m = (OLogRotatingMachine) doc.getMediator().getLogical(machine);

		// Overriding getDlg makes the command use Box instead of its own dialog.
		new OCmdNewPeriods(doc, m, m.getMaintenancePeriods()) {
			protected CvtBoxNewPeriod getDlg() { return new Box(); }
		}.firstdo();
		StringBuilder periods = new StringBuilder();
		for (CvtPeriod p : m.getMaintenancePeriods().getPeriods())
			periods.append(p.getT0()).append('+').append(p.getLength()).append(' ');
		// 1 year = 8760 h, 2 days = 48 h: starts at 1, 2 and 3 years
		assertEquals("8760.0+48.0 17520.0+48.0 26280.0+48.0 ", periods.toString());
		// Unlike the empty case in PeriodCommandsTest, adding periods sets withPM.
		assertTrue(m.getBoolProperty("withPM"));

		// closes the demo's warning on paste
		JobsAppls.messages();
		OExportPetri12 export = new OExportPetri12(doc);
		// The export is given a duration counter before it runs.
		export.setChrono(new DurationCounter());
		export.run(null);
		// Delay transitions are named after the machine, with the suffix "_Delay_PM_Planning" and
		// an index from 1 to 3.
		String name = m.getProperty("Name") + "_Delay_PM_Planning";
		for (int i = 1; i <= 3; i++) {
			Law delay = (Law) export.getQDoc().getLogicalManager().findByName(DataTypes.TRANSS, name + i).getProperty("Delay");
			// With a tolerance of 0, the first parameter of delay i must equal that period's start
			// exactly: 8760, 17520 and 26280.
			assertEquals(8760.0 * i, Double.parseDouble(delay.getParamAt(0).toString()), 0);
		}
	}
}
