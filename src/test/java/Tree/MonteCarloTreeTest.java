package Tree;

import static org.junit.Assert.assertEquals;

import Cvt.Document;
import Cvt.JobsAppls;

import Moca.Computation.CmdComputeMoca;
import Moca.Computation.MocaCAPointTime;
import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.Computation.MocaComputeType;

import Tree.Doc.ToolGate;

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
}
