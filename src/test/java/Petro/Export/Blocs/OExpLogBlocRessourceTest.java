package Petro.Export.Blocs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import Cvt.GrifException;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsTools;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtNumber;

import Petri12.Doc.QLogPlace;
import Petri12.Doc.QNetManager;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.PetroDoc;
import Petro.Doc.PetroManager;
import Petro.Export.OExportUtils;

import org.junit.Test;

/**
 * Configuration of the pasted models of a team bloc and a spare bloc: the nets they imply get
 * the values of the blocs, and a model that misses one of them is refused.
 */
public class OExpLogBlocRessourceTest {

	/** the generated net, as the export fills it */
	private final QDoc _net = new QDoc() {
		{
			_logicalManager = new QNetManager(this);
		}
	};

	private final PetroDoc _petro = new PetroDoc() {
		{
			_logicalManager = new PetroManager(this);
			_optTools = new OptionsTools();
			_optTools.defineProperty("Path", "Team", "/.models/Team.jpp");
		}
	};

	/** a model variable of the bloc, as pasted with the bloc name as prefix */
	private void modelVar(Logical bloc, String name) {
		OExportUtils.addToManager(_net.getLogicalManager(), OExportUtils.createVar(OExportUtils.getVarNameFromRdp(bloc, name), 2, "0.0"));
	}

	private double value(Logical bloc, String name) {
		Logical var = _net.getLogicalManager().findByName(DataTypes.VARS, OExportUtils.getVarNameFromRdp(bloc, name));
		return ((CvtNumber) var.getProperty("Init")).Float();
	}

	private OLogBlocRessourceTeam team(String... modelVars) {
		OLogBlocRessourceTeam team = new OLogBlocRessourceTeam();
		team.setDocOnly(_petro);
		team.setProperty("Name", "Crew");
		for (String v : modelVars)
			modelVar(team, v);
		return team;
	}

	@Test
	public void twoBlocsGiveTheirNets() throws GrifException {
		OLogBlocRessourceTeam team = team("nb_team", "Mob_time", "Nb_fail_to_start", "Start_hour", "Stop_hour");
		team.setProperty(OLogBlocRessourceTeam.PROPERTY_WITH_MOB, new CvtBool(true));
		team.setProperty(OLogBlocRessourceTeam.PROPERTY_MOBILIZATION_TIME, new FormatLogicals("24.0"));

		OLogBlocRessourceSpare spare = new OLogBlocRessourceSpare();
		spare.setDocOnly(_petro);
		spare.setProperty("Name", "Pumps");
		spare.setProperty(OLogBlocRessourceSpare.PROPERTY_INIT_STOCK, new FormatLogicals("4"));
		QLogPlace parts = new QLogPlace();
		parts.setProperty("Name", OExportUtils.getVarNameFromRdp(spare, OLogBlocRessourceSpare.PLACE_SPARE_PARTS));
		OExportUtils.addToManager(_net.getLogicalManager(), parts);
		for (String v : new String[] { "Supply_type", "Supply_number", "Time_to_supply", "Min_parts", "Supply_period", "Supply_period_theta" })
			modelVar(spare, v);

		new OExpLogBlocRessourceTeam().configureRdp(_net, team, null, null, null, false);
		new OExpLogBlocRessourceSpare().configureRdp(_net, spare, null, null, null, false);

		assertEquals(3.0, value(team, "nb_team"), 0);
		assertEquals(24.0, value(team, "Mob_time"), 0);
		// without working hours the crew works round the clock
		assertEquals(0.0, value(team, "Start_hour"), 0);
		assertEquals(24.0, value(team, "Stop_hour"), 0);
		// the initial stock marks the place of the parts
		assertEquals(4L, ((CvtNumber) parts.getProperty("Init")).Long());
		// supplied on demand: 10 parts 123 h after the demand
		assertEquals(OLogBlocRessourceSpare.SupplyType.ONDEMAND.getVal(), value(spare, "Supply_type"), 0);
		assertEquals(123.0, value(spare, "Time_to_supply"), 0);
		assertEquals(Double.MAX_VALUE, value(spare, "Supply_period"), 0);
	}

	@Test
	public void modelWithoutTheBlocVariableIsRefused() {
		OLogBlocRessourceTeam team = team("nb_team", "Mob_time", "Nb_fail_to_start", "Start_hour");
		try {
			new OExpLogBlocRessourceTeam().configureRdp(_net, team, null, null, null, false);
			fail();
		} catch (GrifException e) {
			// the error names the bloc whose model misses the data
			assertTrue(e.getMessage(), e.getMessage().startsWith("Crew : "));
		}
	}
}
