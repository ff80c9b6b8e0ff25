package SIL;

import static org.junit.Assert.assertEquals;

import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;

import Computation.Case.CaseAnalysis;

import Cvt.Document;
import Cvt.JobsAppls;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import SIL.Cmd.SCmdLogSifCompChgDataProperty;
import SIL.Doc.SLogComponent;
import SIL.Doc.SPart;
import SIL.Doc.SSIF;

import java.util.List;

import org.junit.Test;

/**
 * The PFD command on the SIF of File/New, its sensor of lambda_DU 2e-6 tested yearly, over 10
 * years: the time the sensors' PFD spends in each SIL zone (the scales the command switches on).
 */
public class SifPfdScalesTest {

	@Test
	public void pfdTimeInEachSilZone() throws Exception {
		List<String> messages = JobsAppls.messages();
		SAppl appl = (SAppl) JobsAppls.started(SAppl.class);
		messages.clear();
		Document doc = appl.getDocument();
		SSIF sif = (SSIF) doc.getLogicalManager().iterator(DataTypes.SSIFS).next();
		SPart sensors = sif.getPart(SPart.PartID.SENSORS);
		SLogComponent sensor = (SLogComponent) sensors.getSons().get(0).getSons().get(0);
		for (String[] p : new String[][] {{"Lambda", "2E-6"}, {"Dff", "100"}, {"DC", "0"}, {"T1", "1"}, {"T0", "1"}, {"Omega", "0"}})
			new SCmdLogSifCompChgDataProperty(doc, sensor, p[0], new FormatLogicals(p[1])).firstdo();
		doc.getDocOptions().setProperty("Aralia", "Times", "auto 87600");
		JobsAppls.click(appl, "computeSILPFD");
		assertEquals("[]", messages.toString());

		CaseAnalysis ca = doc.getResultBank().getDefaultCaseAnalysis();
		BDDCAResult q = (BDDCAResult) ca.getCAResult(0, BDDComputeTypes.PR, ca.getTarget(doc.getLogicalManager(), sensors.getVariableName()));
		// after each test PFD(u) = 1 - exp(-lambda_DU u): it leaves SIL4, SIL3, SIL2 where it
		// reaches 1e-4, 1e-3, 1e-2, and stays in SIL1 up to the next test; 10 tests in the mission
		double[] u = {0, -Math.log(1 - 1e-4) / 2e-6, -Math.log(1 - 1e-3) / 2e-6, -Math.log(1 - 1e-2) / 2e-6, 8760, 8760};
		double sum = 0;
		for (int i = 0; i < 5; i++) {
			assertEquals("SIL" + (4 - i), q.getInterval(i).getName());
			assertEquals(10 * (u[i + 1] - u[i]) / 87600, q.getInterval(i).getDuration(), 1e-8);
			sum += q.getInterval(i).getDuration();
		}
		assertEquals(1, sum, 1e-12);
	}
}
