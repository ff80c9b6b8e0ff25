package Tree;

import static org.junit.Assert.assertEquals;

import Bool.Computation.BDDCAPointTimeFull;
import Bool.Computation.BDDComputeTypes;

import Computation.WrongResultsComputationException;

import Cvt.Document;
import Cvt.JobsAppls;

import Moca.Computation.CmdComputeMoca;
import Moca.Computation.MocaCAPointTime;
import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.Computation.MocaComputeType;

import Tree.Doc.ToolGate;

import java.nio.file.Files;

import org.junit.Test;

/**
 * Data/Monte Carlo of a fault tree, run by the Monte Carlo executable's stand-in on the Aralia
 * section that Tree writes, its results read back into the document's Monte Carlo case.
 */
public class MonteCarloTreeTest {

	/** Or1(And2(Evt1 exponential 1e-4, Evt2 constant 0.05), Evt3 exponential 2e-5), 20000 histories of 8760 h, against the BDD values */
	@Test
	public void unavailabilityOfOr1AgainstTheBDD() throws Exception {
		System.setProperty("modulePath", "bin");
		Document doc = JobsAppls.newDocument(TAppl.class);
		ToolGate or = TreeComputeOptionsJobsTest.gate(doc, 0, 40, 30), and = TreeComputeOptionsJobsTest.gate(doc, 1, 40, 130);
		TreeComputeOptionsJobsTest.link(doc, and, or);
		TreeComputeOptionsJobsTest.event(doc, "exponential 1e-4", 40, 230, and);
		TreeComputeOptionsJobsTest.event(doc, "constant 0.05", 140, 230, and);
		TreeComputeOptionsJobsTest.event(doc, "exponential 2e-5", 140, 130, or);
		doc.getDocOptions().setProperty("Moca", "NbrHistory", 20000L);
		doc.getDocOptions().setProperty("Moca", "ComputeTimes", "at 8760");
		new CmdComputeMoca(doc, doc.getAppl(), true).firstdo();

		MocaCaseAnalysisForVars ca = (MocaCaseAnalysisForVars) doc.getResultBank().getDefaultCaseAnalysis("moca");
		assertEquals("20000", ca.getInfo("Histo-Done").toString());
		Object or1 = ca.getTarget(doc.getLogicalManager(), 100, "'UnAvail.Or1'");
		MocaCAPointTime at = (MocaCAPointTime) ca.getCAResult(100, MocaComputeType.STAT_TYPE3, or1).get(0);
		MocaCAPointTime mean = (MocaCAPointTime) ca.getCAResult(100, MocaComputeType.STAT_TYPE5, or1).get(0);
		assertEquals(0.18519940737, at.getValue(), 3 * at.getEcart() / Math.sqrt(20000));
		// the BDD's mean over [0, 8760]: 1 - (0.95 (1 - exp(-2e-5 T)) / 2e-5 + 0.05 (1 - exp(-1.2e-4 T)) / 1.2e-4) / T
		assertEquals(0.09762560584, mean.getValue(), 3 * mean.getEcart() / Math.sqrt(20000));
	}

	/** Or1 over Evt1 (lambda lognormal: mean 1e-4, error factor 3 at 90 %), 20 tries of 500 histories at 8760 h, against the BDD's tries */
	@Test
	public void triesDrawTheUncertainRate() throws Exception {
		System.setProperty("modulePath", "bin");
		Document doc = TreeComputeOptionsJobsTest.tree(0, "exponential lognormal 1e-4 3 0.9");
		doc.getDocOptions().setProperty("Aralia", "Activatepropag", true);
		doc.getDocOptions().setProperty("Aralia", "Nbhisto", 20000L);
		BDDCAPointTimeFull bdd = (BDDCAPointTimeFull) TreeComputeOptionsJobsTest.compute(doc, BDDComputeTypes.PR, "Or1").get(0);
		doc.getDocOptions().setProperty("Moca", "NbrHistory", 500L);
		doc.getDocOptions().setProperty("Moca", "ActivateTries", true);
		doc.getDocOptions().setProperty("Moca", "NbrTries", 20L);
		doc.getDocOptions().setProperty("Moca", "ComputeTimes", "at 8760");
		new CmdComputeMoca(doc, doc.getAppl(), true).firstdo();

		MocaCaseAnalysisForVars ca = (MocaCaseAnalysisForVars) doc.getResultBank().getDefaultCaseAnalysis("moca");
		assertEquals("20", ca.getInfo("Histo-Done").toString());
		Object or1 = ca.getTarget(doc.getLogicalManager(), 100, "'UnAvail.Or1'");
		MocaCAPointTime at = (MocaCAPointTime) ca.getCAResult(100, MocaComputeType.STAT_TYPE3, or1).get(0);
		assertEquals(bdd.getValue(), at.getValue(), 3 * at.getEcart() / Math.sqrt(20));
		// the spread of the drawn rate (without it, that of a mean of 500 histories: about 0.02)
		assertEquals(bdd.getStdDev(), at.getEcart(), 0.5 * bdd.getStdDev());
	}

	/**
	 * Or1 over Evt1 (lambda 1e-5, found by instant tests every 8760 h from 8760 h, unavailable while tested), 100000 histories:
	 * failed once by 20000 h as its failure date is drawn, 1 - exp(-0.2); the tests, lasting no time, fail nothing
	 */
	@Test
	public void firstFailureOfAPeriodicallyTestedEvent() throws Exception {
		System.setProperty("modulePath", "bin");
		Document doc = TreeComputeOptionsJobsTest.tree(0, "periodic-test 1e-5 1e-5 0.1 8760 8760 0 0 0 1 0");
		doc.getDocOptions().setProperty("Moca", "NbrHistory", 100000L);
		doc.getDocOptions().setProperty("Moca", "ComputeTimes", "at 20000");
		new CmdComputeMoca(doc, doc.getAppl(), true).firstdo();

		MocaCaseAnalysisForVars ca = (MocaCaseAnalysisForVars) doc.getResultBank().getDefaultCaseAnalysis("moca");
		Object or1 = ca.getTarget(doc.getLogicalManager(), 100, "'UnReliab.Or1'");
		MocaCAPointTime at = (MocaCAPointTime) ca.getCAResult(100, MocaComputeType.STAT_TYPE3, or1).get(0);
		assertEquals(1 - Math.exp(-0.2), at.getValue(), 3 * at.getEcart() / Math.sqrt(100000));
	}

	/** the engine's result file given to a new Monte Carlo case of the tree Or1(Evt1) and read into it */
	static MocaCaseAnalysisForVars read(String result) throws Exception {
		Document doc = TreeComputeOptionsJobsTest.tree(0, "exponential 1e-4");
		MocaCaseAnalysisForVars ca = (MocaCaseAnalysisForVars) doc.getAppl().getComputeManager().getEngine("moca").createEmptyCaseAnalysis("default");
		Files.write(ca.getFile("Result").toPath(), ("<?xml version='1.0'?>\n<moca version='6.0.0'>\n" + result).getBytes());
		doc.getAppl().getComputeManager().parseResult(ca, doc.getLogicalManager(), doc.getResultBank());
		return ca;
	}

	static final String OR1_TS3 = "  <states type='3'>\n    <state name=\"'UnAvail.Or1'\">\n      <point time='8760' value='0.25' sd='0.1'/>\n    </state>\n  </states>\n";

	/** a transition histogram (type Tr) with its intervals before the statistics: the statistics are read all the same */
	@Test
	public void statisticsAfterATransitionHistogram() throws Exception {
		MocaCaseAnalysisForVars ca = read("  <histogram type='Tr' name='T1' typehst='fixstep' size='1' minimum='0' maximum='2'>\n"
				+ "    <interval beg='0' end='2' include-beg='true' include-end='true' number='10' ratio='1'/>\n  </histogram>\n" + OR1_TS3 + "</moca>\n");
		Object or1 = ca.getTarget(null, 100, "'UnAvail.Or1'");
		assertEquals(0.25, ((MocaCAPointTime) ca.getCAResult(100, MocaComputeType.STAT_TYPE3, or1).get(0)).getValue(), 0);
	}

	/** a result file cut short, as by a run stopped early: reading it fails instead of giving the part read as the results */
	@Test(expected = WrongResultsComputationException.class)
	public void resultFileCutShort() throws Exception {
		read(OR1_TS3 + "  <states type='5'>\n    <state name=\"'UnAvail.Or1'\">\n      <point time='87");
	}
}
