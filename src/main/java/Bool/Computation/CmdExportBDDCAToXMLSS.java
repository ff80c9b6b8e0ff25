/*
 * Writes the results of a BDD case analysis to an XML spreadsheet, one worksheet per result view,
 * by overriding createWorkSheets from CmdExportCAToXMLSS. Each private helper reads one result
 * collection from the analysis through getCA, copies it into a new list, and wraps it in a table
 * model. It then hands the sheet name, the model or models and a column-index array to
 * XMLExcelWriter.createWorkSheet. The analysis held in the inherited _ca field must be a
 * BDDDefaultCaseAnalysis, because every helper casts it.
 */
package Bool.Computation;

import Bool.Computation.Ihm.SoujourTimeTableModel;
import Bool.Computation.Ihm.SynthesisTableModel;
import Bool.Res.ResAralia;

import Computation.Case.CaseAnalysis;
import Computation.CmdExportCAToXMLSS;
import Computation.Ihm.TargetTypePointTableModel;

import Cvt.Document;
import Cvt.Res.ResGreek;
import Cvt.Util.Excel.XMLExcelWriter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Only createWorkSheets is overridden; the three constructors pass their arguments unchanged to
 * the parent command.
 */
public class CmdExportBDDCAToXMLSS extends CmdExportCAToXMLSS {

	public CmdExportBDDCAToXMLSS(Document document) {
		super(document);
	}

	public CmdExportBDDCAToXMLSS(Document document, File file, CaseAnalysis ca, boolean withLastProbability) {
		super(document, file, ca, withLastProbability);
	}

	public CmdExportBDDCAToXMLSS(Document document, File file, CaseAnalysis ca) {
		super(document, file, ca);
	}

	/**
	 * The helpers run in a fixed sequence, which is the order the sheets are passed to the writer.
	 * For PR, AVAIL, UFI, LAMBDA(t), F and R, a synthesis sheet comes before its detail sheet.
	 * Then come the five importance-factor sheets MIF, CIF, DIF, RAW and RRW, and finally the cut
	 * synthesis and the cut list. Moving a call moves that sheet.
	 */
	@Override
	protected void createWorkSheets(XMLExcelWriter excelWriter) throws IOException {
		createWorkSheetPRSynth(excelWriter);
		createWorkSheetPR(excelWriter);
		createWorkSheetAvailSynth(excelWriter);
		createWorkSheetAvail(excelWriter);
		createWorkSheetUFISynth(excelWriter);
		createWorkSheetUFI(excelWriter);
		createWorkSheetLBDEQSynth(excelWriter);
		createWorkSheetLBDEQ(excelWriter);
		createWorkSheetFSynth(excelWriter);
		createWorkSheetF(excelWriter);
		createWorkSheetRSynth(excelWriter);
		createWorkSheetR(excelWriter);
		createWorkSheetMIF(excelWriter);
		createWorkSheetCIF(excelWriter);
		createWorkSheetDIF(excelWriter);
		createWorkSheetRAW(excelWriter);
		createWorkSheetRRW(excelWriter);
		createWorkSheetCutsSynth(excelWriter);
		createWorkSheetCuts(excelWriter);
	}
	/**
	 * Casting here means a command built with another CaseAnalysis type fails with a
	 * ClassCastException in the first helper that runs. A null _ca passes the cast and fails
	 * later, when a method is called on it.
	 */
	private BDDDefaultCaseAnalysis getCA() {
		return (BDDDefaultCaseAnalysis) _ca;
	}

	/**
	 * Puts two tables on one sheet, both built from the Q results: a synthesis table and a
	 * sojourn-time table. Each model gets its own new list, so the two models never share a list.
	 * The column array pairs null with the synthesis table and {0} with the sojourn-time table.
	 */
	private void createWorkSheetPRSynth(XMLExcelWriter excelWriter) throws IOException {
		String name = BDDComputeTypes.PR.toString() + " " + ResAralia.getString("DLG_RESULT_PROBA_SYNTHESIS");

		java.util.List resultList = new ArrayList();
		resultList.addAll(getCA().getQResults());
		TableModel tableModelSynthesis = new SynthesisTableModel(resultList);

		java.util.List sojourResultList = new ArrayList();
		sojourResultList.addAll(getCA().getQResults());
		TableModel tableModelSojourTime = new SoujourTimeTableModel(sojourResultList);

		XMLExcelWriter.createWorkSheet(excelWriter, name,
				new TableModel[] { tableModelSynthesis, tableModelSojourTime }, new int[][] { null, new int[] { 0 } });
	}

	/**
	 * Unlike the PR synthesis, the availability synthesis has only the synthesis table, so its
	 * column array holds a single null entry.
	 */
	private void createWorkSheetAvailSynth(XMLExcelWriter excelWriter) throws IOException {
		String name = BDDComputeTypes.AVAIL.toString() + " " + ResAralia.getString("DLG_RESULT_PROBA_SYNTHESIS");

		java.util.List resultList = new ArrayList();
		resultList.addAll(getCA().getAvailResults());
		TableModel tableModelSynthesis = new SynthesisTableModel(resultList);

		XMLExcelWriter.createWorkSheet(excelWriter, name,
				new TableModel[] { tableModelSynthesis }, new int[][] { null });
	}

	/**
	 * Detail sheet: the table model is built around a new probability point from the analysis and
	 * then filled with a copy of the Q results. The array {1} is passed to the writer as the
	 * column indices.
	 */
	private void createWorkSheetPR(XMLExcelWriter excelWriter) throws IOException {
		String name = BDDComputeTypes.PR.toString();
		java.util.List resultList = new ArrayList();
		for (BDDCAResult resultSet : getCA().getQResults())
			resultList.add(resultSet);

		TargetTypePointTableModel model = new TargetTypePointTableModel(getCA(), getCA().createProbabilityPoint());
		model.setResult(resultList);
		XMLExcelWriter.createWorkSheet(excelWriter, name, model, new int[] { 1 });
	}

	/**
	 * Same layout as the PR detail sheet, fed from the availability results instead.
	 */
	private void createWorkSheetAvail(XMLExcelWriter excelWriter) throws IOException {
		String name = BDDComputeTypes.AVAIL.toString();
		java.util.List resultList = new ArrayList();
		for (BDDCAResult resultSet : getCA().getAvailResults())
			resultList.add(resultSet);

		TargetTypePointTableModel model = new TargetTypePointTableModel(getCA(), getCA().createProbabilityPoint());
		model.setResult(resultList);
		XMLExcelWriter.createWorkSheet(excelWriter, name, model, new int[] { 1 });
	}

	/**
	 * Same two-table layout as the PR synthesis, using the W results for both tables.
	 */
	private void createWorkSheetUFISynth(XMLExcelWriter excelWriter) throws IOException {
		String name = BDDComputeTypes.UFI.toString() + " " + ResAralia.getString("DLG_RESULT_PROBA_SYNTHESIS");

		java.util.List resultList = new ArrayList();
		resultList.addAll(getCA().getWResults());
		TableModel tableModelSynthesis = new SynthesisTableModel(resultList);

		java.util.List sojourResultList = new ArrayList();
		sojourResultList.addAll(getCA().getWResults());
		TableModel tableModelSojourTime = new SoujourTimeTableModel(sojourResultList);

		XMLExcelWriter.createWorkSheet(excelWriter, name,
				new TableModel[] { tableModelSynthesis, tableModelSojourTime }, new int[][] { null, new int[] { 0 } });
	}

	/**
	 * Detail sheet for the W results, built the same way as the PR detail sheet.
	 */
	private void createWorkSheetUFI(XMLExcelWriter excelWriter) throws IOException {
		String name = BDDComputeTypes.UFI.toString();
		java.util.List resultList = new ArrayList();
		for (BDDCAResult resultSet : getCA().getWResults())
			resultList.add(resultSet);

		TargetTypePointTableModel model = new TargetTypePointTableModel(getCA(), getCA().createProbabilityPoint());
		model.setResult(resultList);
		XMLExcelWriter.createWorkSheet(excelWriter, name, model, new int[] { 1 });
	}

	/**
	 * The sheet name comes from the Greek resource LAMBDA followed by "(t)", not from a
	 * BDDComputeTypes label. The detail sheet uses the same prefix, so the two names differ only
	 * by the synthesis suffix.
	 */
	private void createWorkSheetLBDEQSynth(XMLExcelWriter excelWriter) throws IOException {
		String name = ResGreek.getString("LAMBDA") + "(t)" + " "
				+ ResAralia.getString("DLG_RESULT_PROBA_SYNTHESIS");

		java.util.List resultList = new ArrayList();
		resultList.addAll(getCA().getLbdEqResults());
		TableModel tableModelSynthesis = new SynthesisTableModel(resultList);

		java.util.List sojourResultList = new ArrayList();
		sojourResultList.addAll(getCA().getLbdEqResults());
		TableModel tableModelSojourTime = new SoujourTimeTableModel(sojourResultList);

		XMLExcelWriter.createWorkSheet(excelWriter, name,
				new TableModel[] { tableModelSynthesis, tableModelSojourTime }, new int[][] { null, new int[] { 0 } });
	}

	/**
	 * Detail sheet for getLbdEqResults, built the same way as the PR detail sheet.
	 */
	private void createWorkSheetLBDEQ(XMLExcelWriter excelWriter) throws IOException {
		String name = ResGreek.getString("LAMBDA") + "(t)";
		java.util.List resultList = new ArrayList();
		for (BDDCAResult resultSet : getCA().getLbdEqResults()) {
			resultList.add(resultSet);
		}
		
		TargetTypePointTableModel model = new TargetTypePointTableModel(getCA(), getCA().createProbabilityPoint());
		model.setResult(resultList);
		XMLExcelWriter.createWorkSheet(excelWriter, name, model, new int[] { 1 });
	}

	/**
	 * Single-table synthesis like the availability one; R gets no sojourn-time table.
	 */
	private void createWorkSheetRSynth(XMLExcelWriter excelWriter) throws IOException {
		String name = BDDComputeTypes.R.toString() + " " + ResAralia.getString("DLG_RESULT_PROBA_SYNTHESIS");

		java.util.List resultList = new ArrayList();
		resultList.addAll(getCA().getRResults());
		TableModel tableModelSynthesis = new SynthesisTableModel(resultList);

		XMLExcelWriter.createWorkSheet(excelWriter, name,
				new TableModel[] { tableModelSynthesis }, new int[][] { null });
	}

	/**
	 * Detail sheet for the R results.
	 */
	private void createWorkSheetR(XMLExcelWriter excelWriter) throws IOException {
		String name = BDDComputeTypes.R.toString();
		java.util.List resultList = new ArrayList();
		for (BDDCAResult resultSet : getCA().getRResults())
			resultList.add(resultSet);
		
		TargetTypePointTableModel model = new TargetTypePointTableModel(getCA(), getCA().createProbabilityPoint());
		model.setResult(resultList);
		XMLExcelWriter.createWorkSheet(excelWriter, name, model, new int[] { 1 });
	}

	/**
	 * F synthesis uses the two-table layout, with both tables fed from separate copies of the F
	 * results.
	 */
	private void createWorkSheetFSynth(XMLExcelWriter excelWriter) throws IOException {
		String name = BDDComputeTypes.F.toString() + " " + ResAralia.getString("DLG_RESULT_PROBA_SYNTHESIS");

		java.util.List resultList = new ArrayList();
		resultList.addAll(getCA().getFResults());
		TableModel tableModelSynthesis = new SynthesisTableModel(resultList);

		java.util.List sojourResultList = new ArrayList();
		sojourResultList.addAll(getCA().getFResults());
		TableModel tableModelSojourTime = new SoujourTimeTableModel(sojourResultList);

		XMLExcelWriter.createWorkSheet(excelWriter, name,
				new TableModel[] { tableModelSynthesis, tableModelSojourTime }, new int[][] { null, new int[] { 0 } });
	}

	private void createWorkSheetF(XMLExcelWriter excelWriter) throws IOException {
		String name = BDDComputeTypes.F.toString();
		
		java.util.List resultList = new ArrayList();
		for (BDDCAResult resultSet : getCA().getFResults())
			resultList.add(resultSet);

		TargetTypePointTableModel model = new TargetTypePointTableModel(getCA(), getCA().createProbabilityPoint());
		model.setResult(resultList);
		XMLExcelWriter.createWorkSheet(excelWriter, name, model, new int[] { 1 });
	}

	/**
	 * Importance-factor sheets read no result list. The analysis looks up the factor map for the
	 * compute type and builds the table model from it directly. The five helpers differ only in
	 * the BDDComputeTypes constant, which also names the sheet.
	 */
	private void createWorkSheetMIF(XMLExcelWriter excelWriter) throws IOException {
		XMLExcelWriter.createWorkSheet(excelWriter, BDDComputeTypes.MIF.toString(),
				getCA().getImportanceFactorTableModel(getCA().getImportanceFactorMap(BDDComputeTypes.MIF)), new int[] { 1 });
	}

	private void createWorkSheetCIF(XMLExcelWriter excelWriter) throws IOException {
		XMLExcelWriter.createWorkSheet(excelWriter, BDDComputeTypes.CIF.toString(),
				getCA().getImportanceFactorTableModel(getCA().getImportanceFactorMap(BDDComputeTypes.CIF)), new int[] { 1 });
	}

	private void createWorkSheetDIF(XMLExcelWriter excelWriter) throws IOException {
		XMLExcelWriter.createWorkSheet(excelWriter, BDDComputeTypes.DIF.toString(),
				getCA().getImportanceFactorTableModel(getCA().getImportanceFactorMap(BDDComputeTypes.DIF)), new int[] { 1 });
	}

	private void createWorkSheetRRW(XMLExcelWriter excelWriter) throws IOException {
		XMLExcelWriter.createWorkSheet(excelWriter, BDDComputeTypes.RRW.toString(),
				getCA().getImportanceFactorTableModel(getCA().getImportanceFactorMap(BDDComputeTypes.RRW)), new int[] { 1 });
	}

	private void createWorkSheetRAW(XMLExcelWriter excelWriter) throws IOException {
		XMLExcelWriter.createWorkSheet(excelWriter, BDDComputeTypes.RAW.toString(),
				getCA().getImportanceFactorTableModel(getCA().getImportanceFactorMap(BDDComputeTypes.RAW)), new int[] { 1 });
	}

	/**
	 * Both cut sheets take their models from the analysis with the argument 0L and get localized
	 * names from ResAralia. This synthesis sheet passes null where the other sheets pass a
	 * column-index array.
	 */
	private void createWorkSheetCutsSynth(XMLExcelWriter excelWriter) throws IOException {
		XMLExcelWriter.createWorkSheet(excelWriter, ResAralia.getString("DLG_RESULT_CUTS_SYNTHESIS"),
				getCA().getCutsSyntheseTableModel(0L), null);
	}

	/**
	 * Cut list sheet, with column indices {1} like the detail sheets.
	 */
	private void createWorkSheetCuts(XMLExcelWriter excelWriter) throws IOException {
		XMLExcelWriter.createWorkSheet(excelWriter, ResAralia.getString("DLG_RESULT_CUTS_LIST"),
				getCA().getCutsTableModel(0L), new int[] { 1 });
	}
}
