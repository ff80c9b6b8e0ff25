/*
 * Spreadsheet export of a case analysis that adds five worksheets after those of the base export.
 * They hold place sojourn times for all places and for specified places, transition frequencies
 * for all and specified transitions, and the full trans HST table. Each sheet gets its data from
 * the case analysis, which must be a QMocaCaseAnalysis. Each sheet is written with a title from
 * the ResMoca resources.
 */
package Petri12.Computation;

import Computation.Case.CaseAnalysis;

import Cvt.Document;
import Cvt.Util.Excel.XMLExcelWriter;

import Moca.Computation.CmdExportMocaCAToXMLSS;
import Moca.Computation.MocaComputeType;
import Moca.ResMoca;

import Petri12.Computation.Ihm.QMocaSoujournTimeTableModel;
import Petri12.Computation.Ihm.QMocaTransFreqTableModel;

import java.io.File;
import java.io.IOException;

public class CmdExportQMocaCAToXMLSS extends CmdExportMocaCAToXMLSS
{
    public CmdExportQMocaCAToXMLSS(Document doc)
    {
        super(doc);
    }

    public CmdExportQMocaCAToXMLSS(Document doc, File f, CaseAnalysis ca,
                                   boolean oneCol)
    {
        super(doc, f, ca, oneCol);
    }

    public CmdExportQMocaCAToXMLSS(Document doc, File f, CaseAnalysis ca)
    {
        super(doc, f, ca);
    }

    /**
     * Base worksheets come first, then the added sheets in this fixed order.
     */
    @Override
    protected void createWorkSheets(XMLExcelWriter writer) throws IOException
    {
        super.createWorkSheets(writer);
        
        createWorkSheetAllPlaces(writer);
        createWorkSheetSpecPlaces(writer);
        createWorkSheetTransFreq(writer);
        createWorkSheetTransFreqSpec(writer);
        createWorkSheetTransHst(writer);
    }

    /**
     * Throws ClassCastException when the case analysis is of any other type.
     */
    private QMocaCaseAnalysis getCA()
    {
        return (QMocaCaseAnalysis) _ca;
    }

    private void createWorkSheetAllPlaces(XMLExcelWriter writer)
                    throws IOException
    {
        String name = ResMoca.getString("DLG_PLACE_SOJOURN_ALL_PLACES");
        QMocaSoujournTimeTableModel model = new QMocaSoujournTimeTableModel();
        // The two sojourn sheets differ only in compute type: PLACE_SOUJOURN here and
        // PLACE_SOJOURN_SPECIF below, both requested with 3.
        model.setResult(getCA().getCAResult(3,
                MocaComputeType.PLACE_SOUJOURN, null));

        XMLExcelWriter.createWorkSheet(writer, name, model, new int[0]);
    }

    private void createWorkSheetSpecPlaces(XMLExcelWriter writer)
                    throws IOException
    {
        String name = ResMoca.getString("DLG_PLACE_SOJOURN_SPECIF_PLACES");
        QMocaSoujournTimeTableModel model = new QMocaSoujournTimeTableModel();
        model.setResult(getCA().getCAResult(3,
                MocaComputeType.PLACE_SOJOURN_SPECIF, null));

        XMLExcelWriter.createWorkSheet(writer, name, model, new int[0]);
    }

    private void createWorkSheetTransFreq(XMLExcelWriter writer)
                    throws IOException
    {
        String name = ResMoca.getString("DLG_TRANS_FREQ_TITLE");
        QMocaTransFreqTableModel model = new QMocaTransFreqTableModel();
        // The two frequency sheets use 4 with TRANS_FREQ or TRANS_FREQ_SPECIF and the frequency
        // table model.
        model.setResult(getCA().getCAResult(4,
                MocaComputeType.TRANS_FREQ, null));

        XMLExcelWriter.createWorkSheet(writer, name, model, new int[0]);
    }

    private void createWorkSheetTransFreqSpec(XMLExcelWriter writer)
                    throws IOException
    {
        String name = ResMoca.getString("DLG_TRANS_FREQ_SPECIF_TITLE");
        QMocaTransFreqTableModel model = new QMocaTransFreqTableModel();
        model.setResult(getCA().getCAResult(4,
                MocaComputeType.TRANS_FREQ_SPECIF, null));

        XMLExcelWriter.createWorkSheet(writer, name, model, new int[0]);
    }

    private void createWorkSheetTransHst(XMLExcelWriter writer)
                    throws IOException
    {
        String name = ResMoca.getString("DLG_TRANS_HST_TITLE");
        // Uses the table model built by the case analysis directly, without setResult.
        XMLExcelWriter.createWorkSheet(writer, name, getCA()
                .getFullTransHSTTableModel(), new int[0]);
    }
}
