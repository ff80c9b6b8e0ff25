package ETree;

import static org.junit.Assert.assertEquals;

import Bool.Computation.AlbiziaRun;
import Bool.Computation.BDDComputeTypes;

import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.DataTypes;

import ETree.Cmd.ECmdNewETree;
import ETree.Doc.ELogLink;
import ETree.Doc.ELogNodeBarrier;

import java.util.Iterator;

import org.junit.Test;

/**
 * An event tree in the form ETreeManager writes it: sequences are conjunctions of branch links
 * and of the initiating event; the frequency of a sequence is its unconditional failure intensity.
 */
public class EventTreeSequenceTest {
	@Test
	public void sequenceFrequencies() throws Exception {
		AlbiziaRun run = new AlbiziaRun("at 100");
		run.ca.getParams().setProperty("Aralia", "Probaw", Boolean.TRUE);
		run.compute("\n/* Sequences specification */\nS1 := (L1 & IE);\nS2 := (L2 & L3 & IE);\nS3 := (L2 & L4 & IE);\n"
				+ "\n/* links specification */\nL1 := -B1;\nL2 := B1;\nL3 := -B2;\nL4 := B2;\n"
				+ "law IE constant 0 0.01;\nlaw B1 constant 0.1 0;\nlaw B2 exponential 0.001;\n");
		double q2 = 1 - Math.exp(-0.1);
		assertEquals(0.01 * 0.9, run.value(BDDComputeTypes.UFI, "S1", 0), 1e-15);
		assertEquals(0.01 * 0.1 * (1 - q2), run.value(BDDComputeTypes.UFI, "S2", 0), 1e-15);
		assertEquals(0.01 * 0.1 * q2, run.value(BDDComputeTypes.UFI, "S3", 0), 1e-15);
	}

	/** A branch that is the only one leaving its barrier node, as a new tree has, is always taken. */
	@Test
	public void bypassLinkIsAlwaysTaken() throws Exception {
		Document doc = JobsAppls.newDocument(EAppl.class);
		new ECmdNewETree(doc).firstdo();
		ELogLink link = null;
		for (Iterator<?> i = doc.getLogicalManager().iterator(DataTypes.ETREE_LINKS); link == null; ) {
			ELogLink l = (ELogLink) i.next();
			if (l.getSrc() instanceof ELogNodeBarrier)
				link = l;
		}
		StringBuilder dag = new StringBuilder();
		link.printEquation(dag);
		AlbiziaRun run = new AlbiziaRun("at 100").compute(dag.toString());
		assertEquals(1, run.value(BDDComputeTypes.PR, link.getVariableName(), 0), 0);
	}
}
