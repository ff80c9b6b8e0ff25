package Jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;

import Computation.Bank.CmdAddBankObject;
import Computation.Bank.ResultBank;
import Computation.Bank.ResultBankDir;
import Computation.Batch.CmdBatchLaunchDefault;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPointTimeValue;
import Computation.CmdExportCAToXMLSS;

import Cvt.Document;
import Cvt.Option.OptionsToolsInterface;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * A batch of two cases of the fault tree (the Albizia default case at two times), recomputed
 * without its dialog as the bank's "recompute batch" does. A batch reconnects the application's
 * parameter database after its cases, so the test gives it a CSV database of one record.
 */
public class TreeBatchJobsTest {

	private static void useDatabase(OptionsToolsInterface opts, File dir) {
		opts.setProperty("Bdd", "Url", "jdbc:relique:csv:" + dir.getAbsolutePath());
		opts.setProperty("Bdd", "Request", "SELECT * FROM params");
	}

	@Test
	public void batchOverTwoCases() throws Exception {
		File db = Files.createTempDirectory("jobsdb").toFile();
		try (FileWriter w = new FileWriter(new File(db, "params.csv"))) {
			w.write("ID,NAME,VALUE,DESCRIPTION,DIMENSION\nP1,p1,0.5,unused,OTHER\n");
		}
		Document doc = TreeDocumentJobsTest.tree();
		useDatabase(doc.getAppl().getApplOptions(), db);
		ResultBank bank = doc.getResultBank();
		ResultBankDir batch = new ResultBankDir();
		batch.setType(1);
		batch.setName("batch");
		new CmdAddBankObject(doc, batch, bank).firstdo();
		for (String times : new String[] {"at 100", "at 1000"}) {
			CaseAnalysis ca = bank.getDefaultCaseAnalysis().clone();
			ca.getParams().setProperty("Aralia", "Times", times);
			useDatabase(ca.getParams(), db);
			new CmdAddBankObject(doc, ca, batch).firstdo();
		}

		new CmdBatchLaunchDefault(doc, batch, false).firstdo();

		List<CaseAnalysis> cases = new ArrayList<CaseAnalysis>();
		batch.fillAllCA_Rec(cases);
		assertEquals(2, cases.size());
		// Or1 over the exponential event Evt1 (lambda 0.001): U(t) = 1 - exp(-0.001 t)
		double[] expected = {1 - Math.exp(-0.1), 1 - Math.exp(-1.0)};
		for (int i = 0; i < 2; i++) {
			CaseAnalysis ca = cases.get(i);
			BDDCAResult r = (BDDCAResult) ca.getCAResult(0, BDDComputeTypes.PR, ca.getTarget(doc.getLogicalManager(), "Or1"));
			assertEquals(expected[i], ((CAPointTimeValue) r.get(0)).getValue(), 1e-12);
		}

		// the results of a case exported to an Excel (XML spreadsheet) file, as the bank's export does
		File xls = new File(db, "case.xml");
		CmdExportCAToXMLSS export = cases.get(1).getCmdExportToXMLSS(doc);
		export.setCa(cases.get(1));
		export.setFile(xls);
		export.setOpenFile(false);
		export.firstdo();
		String sheet = new String(Files.readAllBytes(xls.toPath()), "UTF-8");
		assertTrue(sheet.contains("<Workbook") && sheet.contains("Or1"));
		assertTrue(sheet.contains(String.valueOf(expected[1]).substring(0, 8)));
	}
}
