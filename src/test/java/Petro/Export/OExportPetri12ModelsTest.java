package Petro.Export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Cvt.Cmd.CmdCreateLink;
import Cvt.Cmd.CmdCreateNode;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Graphic.ToolNode;
import Cvt.GrifException;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.Time.DurationCounter;

import Moca.MoK12DelayManager;
import Moca.MoK12FireManager;

import Petro.Doc.Blocs.OToolBlocProcessInput;
import Petro.Doc.Blocs.OToolBlocProcessOutput;
import Petro.Doc.Blocs.OToolBlocTank;
import Petro.Doc.Blocs.OToolStaticMachine;
import Petro.Doc.OLogFlow;
import Petro.Doc.OToolLink;
import Petro.Doc.PetroDoc;
import Petro.OAppl;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Export to a Petri12 net of a source, a machine and a sink, with the prototype nets shipped in bin/Models/:
 * the program's start copies them to the user's .models (then stops at the demo's expiry check),
 * the export reads them with the Petri12 reader and pastes them, one group per block.
 */
public class OExportPetri12ModelsTest {

	/** The program, started as far as its expiry check lets it. */
	static class Appl extends OAppl {
		Appl() { setAppl(this); }
		/** the managers the start builds after the check */
		void managers() { createComputeManager(); }
	}

	private static Appl _appl;

	@BeforeClass
	public static void start() throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("pmodels").toString());
		System.setProperty("modulePath", "bin");
		_appl = new Appl();
		try {
			_appl.create();
		} catch (GrifException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid Date"));
		}
		_appl.managers();
		closeMessages();
	}

	/** Closes the messages the program shows (the demo's warning on paste), as a user would. */
	private static void closeMessages() {
		Thread t = new Thread(() -> {
			while (true) {
				for (Window w : Window.getWindows())
					if (w instanceof JDialog && w.isShowing())
						SwingUtilities.invokeLater(w::dispose);
				try { Thread.sleep(200); } catch (InterruptedException e) { return; }
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private static ToolNode node(PetroDoc doc, ToolNode tool, double x) {
		tool.setParentDoc(doc);
		tool.setParentPage(doc.getCurrentPage());
		tool.setCoord(x, 100);
		tool.updateRessources(null);
		new CmdCreateNode(doc, tool).firstdo();
		return tool;
	}

	private static void link(PetroDoc doc, ToolNode from, ToolNode to) {
		OToolLink link = new OToolLink();
		link.setParentDoc(doc);
		link.setParentPage(doc.getCurrentPage());
		link.setConnectAndAttach(from, to);
		new CmdCreateLink(doc, link).firstdo();
	}

	private static String names(DataManager net, int type) {
		StringBuilder s = new StringBuilder();
		for (Object l : net.logicals(type)) s.append(((Logical) l).getProperty("Name")).append(' ');
		return s.toString();
	}

	@Test
	public void machineToSinkGivesTheNetsOfItsModels() throws Exception {
		// the first start copied the models the options name
		File models = new File(GrifDirectories.getModuleHomeForUser("Petro"), ".models");
		assertTrue(new File(models, "Proto_Static_Machines_SIMOPS_20121108_03.jpp").isFile());

		PetroDoc doc = new PetroDoc();
		doc.setAppl(_appl);
		doc.initDoc();
		// one flow, as the flow command adds it
		OLogFlow flow = new OLogFlow();
		flow.setProperty("ID", new CvtLong(1));
		flow.setProperty("Name", "oil");
		flow.setProperty("AutoName", new CvtBool(false));
		new CmdLogDataAdd(doc, doc.getLogicalManager(), DataTypes.PETRO_FLOW, flow).firstdo();
		ToolNode source = node(doc, new OToolBlocProcessInput(), 0);
		ToolNode machine = node(doc, new OToolStaticMachine(), 150);
		ToolNode sink = node(doc, new OToolBlocProcessOutput(), 300);
		link(doc, source, machine);
		link(doc, machine, sink);
		String m = (String) doc.getMediator().getLogical(machine).getProperty("Name");

		OExportPetri12 export = new OExportPetri12(doc);
		export.setChrono(new DurationCounter());
		export.run(null);
		DataManager net = export.getQDoc().getLogicalManager();

		// the machine's model: stand-by, work, the critical failure and its repair
		String places = names(net, DataTypes.PLACES), trans = names(net, DataTypes.TRANSS);
		for (String p : new String[] { "SB", "Work", "Fail_C_1", "Wait_C_1", "Move_C_1", "Rep_C_1", "Remove_C_1" })
			assertTrue(p, places.contains(" " + m + "_" + p + " "));
		for (String t : new String[] { "Start", "Stop", "Fail_C", "Ask_Ressources_C_1", "Ressources_Mobilization_C_1",
				"Approach_to_StartRep_C_1", "End_Rep_C_1", "Team_Removal_C_1" })
			assertTrue(t, trans.contains(" " + m + "_" + t + " "));
		// the parts the block does not use are left out of the paste
		for (String p : new String[] { "Fail_CCF", "ByPass", "Teething_problems", "PM" })
			assertNull(p, net.findByName(DataTypes.PLACES, m + "_" + p));
		for (String t : new String[] { "CCF", "Start_BP", "update_K", "Start_PM", "to_count_nb" })
			assertNull(t, net.findByName(DataTypes.TRANSS, m + "_" + t));
		// the failure keeps its exponential law, the repair asks the shared unlimited team and parts
		assertEquals(MoK12DelayManager.IDLAW_EXP, ((Law) net.findByName(DataTypes.TRANSS, m + "_Fail_C").getProperty("Delay")).getID());
		assertNull(net.findByName(DataTypes.VARS, m + "_Team_Ask_C_1"));
		assertNotNull(net.findByName(DataTypes.VARS, "unlimited_repair_teams_Team_Ask"));
		assertNotNull(net.findByName(DataTypes.VARS, "unlimited_spare_parts_Spare_stock_r"));
		assertNotNull(net.findByName(DataTypes.PLACES, "unlimited_spare_parts_Spare_Parts"));
	}

	/** The shipped template (a source, a rotating machine and a target) passes the check that computing runs first. */
	@Test
	public void shippedTemplateIsAModelToCompute() throws Exception {
		_appl.makeStateBar();
		assertTrue(_appl.readXMLDoc(new File("bin/Templates/Basic.jog"), false).verify(false, 0));
	}

	/** A tank whose flow is not chosen is reported by Data/Verify (its export needs the flow's time unit). */
	@Test
	public void tankWithoutItsFlowIsReported() throws Exception {
		PetroDoc doc = new PetroDoc();
		doc.setAppl(_appl);
		doc.initDoc();
		ToolNode source = node(doc, new OToolBlocProcessInput(), 0), tank = node(doc, new OToolBlocTank(), 150),
			sink = node(doc, new OToolBlocProcessOutput(), 300);
		link(doc, source, tank);
		link(doc, tank, sink);
		StringBuffer errors = new StringBuffer();
		assertFalse(doc.getLogicalManager().isCorrect(errors, 0));
		assertTrue(errors.toString(), errors.toString().contains(doc.getMediator().getLogical(tank).getProperty("Name") + " - Flow"));
	}

	/** The shipped models, read by the Petri12 reader, hold the names the exporters look up. */
	@Test
	public void shippedModelsHoldTheNamesOfTheExport() throws Exception {
		PetroDoc doc = new PetroDoc();
		doc.setAppl(_appl);
		doc.initDoc();
		DataManager team = doc.getModel((String) doc.getDocOptions().getProperty("Path", "Team")).getLogicalManager();
		for (String v : new String[] { "nb_team", "Mob_time", "Nb_fail_to_start", "Start_hour", "Stop_hour", "Team_Ask", "Team_in", "Team_Stop" })
			assertNotNull(v, team.findByName(DataTypes.VARS, v));
		DataManager spare = doc.getModel((String) doc.getDocOptions().getProperty("Path", "Spare")).getLogicalManager();
		assertNotNull(spare.findByName(DataTypes.PLACES, "Spare_Parts"));
		for (String v : new String[] { "Supply_type", "Supply_number", "Time_to_supply", "Min_parts", "Supply_period", "Supply_period_theta", "Spare_stock_r", "Spare_stock_p" })
			assertNotNull(v, spare.findByName(DataTypes.VARS, v));
		DataManager machine = doc.getModel((String) doc.getDocOptions().getProperty("Path", "StaticMachine")).getLogicalManager();
		for (String v : new String[] { "Nk", "Ak", "Pk", "state", "lambda_C", "mu_C", "Condition_to_CCF", "Nk_BP", "delay_BP", "delay_SIMOPS_Approach" })
			assertNotNull(v, machine.findByName(DataTypes.VARS, v));
		for (String c : new String[] { "teething_period_1", "teething_coef_3" })
			assertNotNull(c, machine.findByName(DataTypes.CSTS, c));
		// a failure, its place and the repair back to stand-by: Work -> Fail_C -> Fail_C_1 ... -> SB
		Logical fail = machine.findByName(DataTypes.TRANSS, "Fail_C");
		assertEquals("lambda_K", ((Law) fail.getProperty("Delay")).getParamAt(0).toString());
		assertEquals(1L, machine.findByName(DataTypes.PLACES, "SB").getLongProperty("Init").longValue());

		// the rotating machine: the start that may fail (FTS), the start-up, six critical modes drawn by Fail_C, the degraded failure
		DataManager rot = model(doc, "RotatingMachine");
		for (String p : new String[] { "FTS", "Timer", "No_StartUp", "StartUp", "Fail_D", "Fail_C_6", "Remove_C_6", "Wait_FTS", "Rep_D" })
			assertNotNull(p, rot.findByName(DataTypes.PLACES, p));
		for (String t : new String[] { "SB_Fire", "Fail_D", "Start_StartUp", "End_StartUp_on_delay", "End_StartUp_on_state",
				"to_update_coef_SU", "Time_FTS", "Time_StartUp", "Time_init", "Team_Removal_FTS", "End_Rep_C_6" })
			assertNotNull(t, rot.findByName(DataTypes.TRANSS, t));
		for (String v : new String[] { "delay_StartUp", "nb_step", "delay_Before_StartUp", "gamma", "mu_FTS", "delay_Before_FTS",
				"lambda_D", "lambda_DC", "mu_D", "Nk_D", "Coef_SU", "Team_Stop_C_6", "Spare_stock_p_FTS", "Team_in_D" })
			assertNotNull(v, rot.findByName(DataTypes.VARS, v));
		for (String c : new String[] { "pb_C_1", "pb_C_5", "Nk_D_Repair" })
			assertNotNull(c, rot.findByName(DataTypes.CSTS, c));
		assertEquals(MoK12FireManager.IDLAW_SOL2, ((Law) rot.findByName(DataTypes.TRANSS, "Fail_C").getProperty("Fire")).getID());
		// the other blocs' models
		String[][] vars = { { "CCF", "lambda_CCF", "Condition_to_CCF" },
				{ "Stat", "Period_fqc", "Delay_min_4", "Delay_max_4", "Quantity_4", "shutdown" },
				{ "Rampup", "Delay_before_rampup", "Delay_before_preservation", "Delay_preservation", "Delay_warm_cold", "Delay_warm", "Delay_cold", "Ak", "Pk", "Coeff_P" },
				{ "Torch", "Tm", "Qm", "delay_reset", "S2", "Pk", "state" },
				{ "Tank", "Capa_Tank", "N_h", "N_l", "Coef_N_h", "Coef_N_l", "Overcapacity", "my_Kin", "my_Pin", "my_Nin", "my_Drin",
						"my_Kout", "my_Pout", "my_Nout", "my_Drout", "my_Dpout" },
				{ "Generic", "Ak", "Pk", "Nk" } };
		for (String[] m : vars) {
			DataManager net = model(doc, m[0]);
			for (int i = 1; i < m.length; i++)
				assertNotNull(m[0] + " " + m[i], net.findByName(DataTypes.VARS, m[i]));
		}
		for (String c : new String[] { "Nk", "t_unit", "Condition_limit1", "Stock_init" })
			assertNotNull(c, model(doc, "Tank").findByName(DataTypes.CSTS, c));
		assertNotNull(model(doc, "Torch").findByName(DataTypes.CSTS, "Nk"));
	}

	private static DataManager model(PetroDoc doc, String kind) throws GrifException {
		return doc.getModel((String) doc.getDocOptions().getProperty("Path", kind)).getLogicalManager();
	}
}
