/*
 * Contract for panels that write themselves to an Excel sheet through XlsWriter and expose their
 * title and document.
 */
package Petro.Computation.Ihm;

import Cvt.Document;
import Cvt.Util.Excel.XlsWriter;

public interface XLSExportable
    {
    public void export(XlsWriter xlsWriter, String sheetName);

    public void exportTable(XlsWriter xlsWriter, String sheetName);

    public String getXLSTitle();

    public Document getDocument();
    }
