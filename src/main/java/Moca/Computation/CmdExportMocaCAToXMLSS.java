/*
 * Exports a Moca case analysis to an Excel XML spreadsheet by overriding the parent exporter's
 * worksheet step. It writes six worksheets in a fixed order: full ES, ES histogram, fixed-step
 * histogram, equal-probability histogram, defined-bounds histogram, and ES chronology. Each sheet
 * is titled by a ResMoca string and filled from the matching full table model of the case
 * analysis. The constructors only forward to the parent, which holds the document, file and case
 * analysis.
 */
package Moca.Computation;

import Computation.Case.CaseAnalysis;
import Computation.CmdExportCAToXMLSS;

import Cvt.Document;
import Cvt.Util.Excel.XMLExcelWriter;

import Moca.ResMoca;

import java.io.File;
import java.io.IOException;

public class CmdExportMocaCAToXMLSS extends CmdExportCAToXMLSS {

    public CmdExportMocaCAToXMLSS(Document doc) {
        super(doc);
    }

    public CmdExportMocaCAToXMLSS(Document aDoc, File aFile, CaseAnalysis ca, boolean updateResultBankOnSave) {
        super(aDoc, aFile, ca, updateResultBankOnSave);
    }

    public CmdExportMocaCAToXMLSS(Document doc, File aFile, CaseAnalysis ca) {
        super(doc, aFile, ca);
    }

    @Override
    protected void createWorkSheets(XMLExcelWriter xw) throws IOException {
        // The call order here is the order the sheets appear in the workbook.
        createWorkSheetFullES(xw);
        createWorkSheetFullESHST(xw);
        createWorkSheetFullHSTFixedStep(xw);
        createWorkSheetFullHSTEqui(xw);
        createWorkSheetFullHSTDefined(xw);
        createWorkSheetFullESChro(xw);
    }

    /**
     * Throws ClassCastException if the exported case analysis is not a MocaCaseAnalysisForVars.
     */
    private MocaCaseAnalysisForVars getCA() {
        return (MocaCaseAnalysisForVars) _ca;
    }

    private void createWorkSheetFullES(XMLExcelWriter xw) throws IOException {
        // Every sheet passes an empty int array as the last argument, so all sheets are built the
        // same way.
        XMLExcelWriter.createWorkSheet(xw, ResMoca.getString("DLG_ES_ES_TITLE"), getCA().getFullESTableModel(), new int[0]);

    }

    private void createWorkSheetFullESHST(XMLExcelWriter xw) throws IOException {
        XMLExcelWriter.createWorkSheet(xw, ResMoca.getString("DLG_ES_HST_TITLE"), getCA().getFullESHSTTableModel(), new int[0]);

    }

    private void createWorkSheetFullHSTFixedStep(XMLExcelWriter xw) throws IOException {
        XMLExcelWriter.createWorkSheet(xw, ResMoca.getString("DLG_ES_HSTFIX_TITLE"), getCA().getFullHSTFixedStepTableModel(),
                new int[0]);

    }

    private void createWorkSheetFullHSTEqui(XMLExcelWriter xw) throws IOException {
        XMLExcelWriter.createWorkSheet(xw, ResMoca.getString("DLG_ES_HSTEQUI_TITLE"), getCA().getFullHSTEquiTableModel(),
                new int[0]);

    }

    private void createWorkSheetFullHSTDefined(XMLExcelWriter xw) throws IOException {
        XMLExcelWriter.createWorkSheet(xw, ResMoca.getString("DLG_ES_HSTDEFINED_TITLE"), getCA().getFullHSTDefinedTableModel(),
                new int[0]);

    }

    private void createWorkSheetFullESChro(XMLExcelWriter xw) throws IOException {
        XMLExcelWriter.createWorkSheet(xw, ResMoca.getString("DLG_ES_CHRO_TITLE"), getCA().getFullESChroTableModel(),
                new int[0]);

    }

}
