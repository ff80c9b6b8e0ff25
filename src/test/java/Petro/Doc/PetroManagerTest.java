package Petro.Doc;

import static org.junit.Assert.assertEquals;

import Computation.Case.CATargetNotConnected;
import Computation.Case.CaseAnalysis;

import Petro.Computation.CATargetOutput;
import Petro.Computation.OMocaCaseAnalysis;
import Petro.Doc.Blocs.OLogBlocProcessOutput;

import org.junit.Test;

/**
 * The targets a case analysis names by id ("bloc_flow", "bloc_flow_N", "bloc_flow_Ref").
 */
public class PetroManagerTest {

	@Test
	public void targetsOfACaseAnalysis() {
		PetroDoc doc = new PetroDoc() {
			{
				_logicalManager = new PetroManager(this);
			}
		};
		PetroManager mng = (PetroManager) doc.getLogicalManager();
		OLogFlow flow = new OLogFlow();
		flow.setProperty("Name", "f");
		CaseAnalysis ca = new OMocaCaseAnalysis();
		ca.addConnection(20, "Sink", new OLogBlocProcessOutput());
		ca.addConnection(89, "f", flow);
		// a one-letter flow is a plain output, not the reference one
		assertEquals(CATargetOutput.class, mng.createTarget(ca, 20, "Sink_f").getClass());
		// an id that names no bloc and flow is not connected
		assertEquals(CATargetNotConnected.class, mng.createTarget(ca, 20, "Other").getClass());
	}
}
