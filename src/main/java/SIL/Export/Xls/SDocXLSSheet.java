package SIL.Export.Xls;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * One sheet exporter; SDocWorkbook calls export once per instance on the shared workbook.
 */
public interface SDocXLSSheet
{
    /**
     * Addition du sheet dans le workbook
     * @param workbook
     */
    public void export(Workbook workbook);
}
