package SIL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Bool.Computation.AlbiziaRun;
import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;

import Computation.Case.Point.CAPointTimeWithAvgSum;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.Math.SILConverter;

import SIL.Doc.SChanel;
import SIL.Doc.SComponentCode;
import SIL.Doc.SComponentGroup;
import SIL.Doc.SLogComponent;
import SIL.Doc.SLogComponentPrimActuator;
import SIL.Doc.SLogComponentSecActuator;
import SIL.Doc.SLogComponentSensor;
import SIL.Doc.SLogComponentSolver;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A SIF of one channel per part, written as the engine's DAG and laws by the SIF itself and
 * computed by the BDD engine: its PFDavg and SIL level.
 */
public class SifPfdTest {

	private static void set(SLogComponent comp, String property, String value) {
		comp.setProperty(property, new FormatLogicals(value));
	}

	@Test
	public void oneChannelSifPfdavgIsLambdaDuTOver2() throws Exception {
		SSIF sif = new SSIF();
		((CvtLong) sif.getProperty("ID")).setValue(1L);

		// sensor: lambda 2e-6, half of it dangerous, no diagnostic: lambda_DU 1e-6, tested yearly
		SPart part = new SPart(sif, SPart.PartID.SENSORS);
		SChanel chan = new SChanel(part, SChanel.ChanelID.CHANEL1);
		SLogComponentSensor sensor = new SLogComponentSensor(chan,
				new SComponentCode(SPart.PartID.SENSORS, SChanel.ChanelID.CHANEL1, 0, -1));
		set(sensor, "Lambda", "2E-6");
		set(sensor, "Dff", "50");
		set(sensor, "DC", "0");
		set(sensor, "T1", "1");
		set(sensor, "T0", "1");
		set(sensor, "Omega", "0");
		chan.addSon(sensor);
		part.addSon(chan);
		sif.addSon(part);

		// a perfect solver and actuator
		part = new SPart(sif, SPart.PartID.SOLVERS);
		chan = new SChanel(part, SChanel.ChanelID.CHANEL1);
		SLogComponentSolver solver = new SLogComponentSolver(chan);
		set(solver, SLogComponentSolver.PROPERTY_PFD_SOLVER, "0");
		chan.addSon(solver);
		part.addSon(chan);
		sif.addSon(part);

		part = new SPart(sif, SPart.PartID.ACTUATORS);
		chan = new SChanel(part, SChanel.ChanelID.CHANEL1);
		SComponentGroup group = new SComponentGroup(chan, SComponentGroup.GroupID.GROUP1);
		SLogComponentPrimActuator valve = new SLogComponentPrimActuator(group,
				new SComponentCode(SPart.PartID.ACTUATORS, SChanel.ChanelID.CHANEL1, 0, 0));
		set(valve, "Lambda", "0");
		group.addSon(valve);
		chan.addSon(group);
		part.addSon(chan);
		sif.addSon(part);

		StringWriter dag = new StringWriter(), laws = new StringWriter();
		sif.printDAG(dag, laws);
		AlbiziaRun run = new AlbiziaRun("from 0 to 8760 step 87.6");
		run.ca.getParams().setProperty("Aralia", "Mean", true);
		run.compute(dag.toString() + laws.toString());

		BDDCAResult pr = (BDDCAResult) run.ca.getCAResult(0, BDDComputeTypes.PR, run.ca.getTarget(run, sif.getVariableName()));
		double pfdAvg = ((CAPointTimeWithAvgSum) pr.get(pr.size() - 1)).getTimeMean();
		assertEquals(1e-6 * 8760 / 2, pfdAvg, 0.01 * pfdAvg);
		assertEquals(2, SILConverter.getPFDSIL(pfdAvg));
	}

	/**
	 * Actuators with common causes: a channel of two groups (beta 2 %, beta2 0), the first a valve
	 * with partial stroking and its secondary (group beta 2 %). Each variable a component defines
	 * in the DAG is among its nodes, not its leaves, so the engine's results map back to it.
	 */
	@Test
	public void actuatorsWithCcfListTheVariablesTheyDefine() throws Exception {
		SSIF sif = new SSIF();
		((CvtLong) sif.getProperty("ID")).setValue(1L);
		SPart part = new SPart(sif, SPart.PartID.ACTUATORS);
		SChanel chan = new SChanel(part, SChanel.ChanelID.CHANEL1);
		chan.setProperty(SChanel.PROP_PART_ACTIVATE_CCF, new CvtBool(true));
		chan.setProperty(SChanel.PROP_PART_BETA2_INTRA_CHANEL, new CvtFloat(0.0));
		SComponentGroup group = new SComponentGroup(chan, SComponentGroup.GroupID.GROUP1);
		group.setProperty(SComponentGroup.PROP_PART_ACTIVATE_CCF, new CvtBool(true));
		SLogComponentPrimActuator valve = new SLogComponentPrimActuator(group,
				new SComponentCode(SPart.PartID.ACTUATORS, SChanel.ChanelID.CHANEL1, 0, 0));
		valve.setProperty(SLogComponentPrimActuator.PROPERTY_PARTIAL_STROKING, new CvtBool(true));
		SLogComponentSecActuator second = new SLogComponentSecActuator(group,
				new SComponentCode(SPart.PartID.ACTUATORS, SChanel.ChanelID.CHANEL1, 0, 1));
		group.addSon(valve);
		group.addSon(second);
		chan.addSon(group);
		SComponentGroup group2 = new SComponentGroup(chan, SComponentGroup.GroupID.GROUP2);
		group2.addSon(new SLogComponentPrimActuator(group2,
				new SComponentCode(SPart.PartID.ACTUATORS, SChanel.ChanelID.CHANEL1, 1, 0)));
		chan.addSon(group2);
		part.addSon(chan);
		sif.addSon(part);

		// their PC variables: one defined by an equation is a node, one given a law a leaf
		for (SLogComponent comp : new SLogComponent[] { valve, second }) {
			StringWriter dag = new StringWriter(), laws = new StringWriter();
			comp.printDAG(dag, laws);
			List<String> nodes = comp.getBDDVariablesNodes(), leaves = comp.getBDDVariablesLeaves();
			for (String line : dag.toString().split("\n")) {
				String name = line.substring(0, line.indexOf(" := "));
				if (name.contains("_PC"))
					assertTrue(name + " in " + nodes + ", not in " + leaves, nodes.contains(name) && !leaves.contains(name));
			}
			for (String line : laws.toString().split("\n")) {
				String name = line.split(" ")[1];
				if (name.contains("_PC"))
					assertTrue(name + " in " + leaves, leaves.contains(name));
			}
		}
	}
}
