/*
 * Feeds hand-written Aralia gate and law text to AlbiziaRun and checks the returned probabilities
 * against closed forms. The times string sets the time points, and the last argument of value
 * indexes them.
 */
package Tree;

import static org.junit.Assert.assertEquals;

import Bool.Computation.AlbiziaRun;
import Bool.Computation.BDDComputeTypes;

import org.junit.Test;

/**
 * Fault trees in the form TreeManager writes them, computed by the Albizia engine manager.
 */
public class FaultTreeComputeTest {
	/**
	 * Shared laws: a fails at rate 0.001, while b and c have fixed probabilities 0.1 and 0.2.
	 */
	private static final String LAWS = "law a exponential 0.001;\nlaw b constant 0.1 0;\nlaw c constant 0.2 0;\n";

	@Test
	public void andOrGatesOverTime() throws Exception {
		AlbiziaRun run = new AlbiziaRun("at 0, 1000").compute(
				"\n/* Gates specification */\nAND1 := (a & b);\nOR1 := (a | b);\n" + LAWS);
		// At 1000 h, rate 0.001 gives exp(-1), so qa is about 0.632; at 0 h a is 0, and only b
		// counts.
		double qa = 1 - Math.exp(-1.0);
		assertEquals(0, run.value(BDDComputeTypes.PR, "AND1", 0), 1e-12);
		assertEquals(qa * 0.1, run.value(BDDComputeTypes.PR, "AND1", 1), 1e-12);
		assertEquals(0.1, run.value(BDDComputeTypes.PR, "OR1", 0), 1e-12);
		assertEquals(1 - (1 - qa) * 0.9, run.value(BDDComputeTypes.PR, "OR1", 1), 1e-12);
	}

	@Test
	public void kOutOfNGate() throws Exception {
		AlbiziaRun run = new AlbiziaRun("at 1000").compute("K := @( 2,[a, b, c] );\n" + LAWS);
		double qa = 1 - Math.exp(-1.0), qb = 0.1, qc = 0.2;
		// At least two of the three fail: the three exact pairs plus all three together.
		double expected = qa * qb * (1 - qc) + qa * (1 - qb) * qc + (1 - qa) * qb * qc + qa * qb * qc;
		assertEquals(expected, run.value(BDDComputeTypes.PR, "K", 0), 1e-12);
	}

	@Test
	public void sharedEventAndNegation() throws Exception {
		// G := a & (a | b) is a; H := -(b) & c
		AlbiziaRun run = new AlbiziaRun("at 1000").compute("G := (a & X);\nX := (a | b);\nH := ((-b) & c);\n" + LAWS);
		// G's probability is therefore a's alone; H needs b working (0.9) and c failed (0.2).
		assertEquals(1 - Math.exp(-1.0), run.value(BDDComputeTypes.PR, "G", 0), 1e-12);
		assertEquals(0.9 * 0.2, run.value(BDDComputeTypes.PR, "H", 0), 1e-12);
	}
}
