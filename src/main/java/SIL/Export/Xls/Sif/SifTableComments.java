/*
 * Writes a two-row block to a sheet: a remark row, then a comment row taken from the "cmt3"
 * property. Each row has a bold label in the start column and a wrapped text cell merged across to
 * columnEnd. Row heights grow with the number of lines the text needs at the character capacity of
 * that merged width. Borders give the block a thick top on the first row, a thick bottom on the
 * second, a thick left on labels and a thick right on values.
 */
package SIL.Export.Xls.Sif;

import Cvt.Util.Excel.XlsUtils;

import SIL.Doc.SSIF;
import SIL.Res.ResSIL;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

public class SifTableComments {

    public SifTableComments(SSIF sif) {
        _sif = sif;
    }

    /**
     * column is the label column and row the first row written; on return two rows have been
     * created, starting at row.
     */
    public void export(Workbook wb, Sheet sheet, int column, int columnEnd, int row) {
        
        Cell cell = null;
        CellStyle cs1 = null;
        
        /****************
         * Create font  *
         ****************/
        Font f = wb.createFont();
        f.setFontHeightInPoints((short) 10);
        f.setBoldweight(Font.BOLDWEIGHT_BOLD);

        Font f2 = wb.createFont();
        f2.setFontHeightInPoints((short) 9);
        
        /******************
         * Create a style *
         ******************/
        CellStyle cs = wb.createCellStyle();
        cs.setFont(f);

        CellStyle cs2 = wb.createCellStyle();
        cs2.setFont(f2);
        cs2.setWrapText(true);

        // borders
        short styleBorder = CellStyle.BORDER_THIN;
        short styleBorder2 = CellStyle.BORDER_THICK;
        
        int columnStart = column;
        int rowStart = row;
        
        // nb is the characters per line that nbLines uses to size each row's height.
        int nb = XlsUtils.nbChars(wb, sheet, column+1, columnEnd+1);
        
        // Add Remark line
        Row r = sheet.createRow(row++);
        cell = r.createCell(column++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_RES_RQ"));
        cs.setBorderTop(styleBorder2);
        cs.setBorderLeft(styleBorder2);
        cs.setBorderRight(styleBorder);
        cs.setBorderBottom(styleBorder);
        cell.setCellStyle(cs);
        
        String cmt = _sif.getRemark();
        float nbResRqCmt = XlsUtils.nbLines(cmt, nb);
        // Height is lines times the default row height: text needing 3 lines with a 15-point
        // default gives 45 points.
        r.setHeightInPoints(nbResRqCmt*sheet.getDefaultRowHeightInPoints());
        cell = r.createCell(column++);
        cell.setCellValue(cmt);
        cs2.setBorderTop(styleBorder2);
        cs2.setBorderLeft(styleBorder);
        cs2.setBorderRight(styleBorder2);
        cs2.setBorderBottom(styleBorder);
        cell.setCellStyle(cs2);
        
        
        // Add Comment line
        r = sheet.createRow(row++);
        column = columnStart;
        cell = r.createCell(column++);
        cell.setCellValue(ResSIL.getString("EXPORT_XLS_RES_SIF_RES_COMMENT")); 
        // Cloning is needed because cells share style objects; changing cs directly would also
        // move the remark label's thick border.
        cs1 = XlsUtils.clone(wb, cs);
        cs1.setBorderTop(styleBorder);
        cs1.setBorderBottom(styleBorder2);
        cell.setCellStyle(cs1);

        cmt = _sif.getProperty("cmt3").toString();
        float nbCmt3mt = XlsUtils.nbLines(cmt, nb);
        r.setHeightInPoints(nbCmt3mt*sheet.getDefaultRowHeightInPoints());
        cell = r.createCell(column++);
        cell.setCellValue(cmt);
        cs1 = XlsUtils.clone(wb, cs2);
        cs1.setBorderTop(styleBorder);
        cs1.setBorderBottom(styleBorder2);
        cell.setCellStyle(cs1);
        
        // Merges the value columns on each row written (rowStart to row - 1), leaving the label
        // column unmerged.
        for(int i=rowStart; i<row; i++) {
            XlsUtils.addMergeRegion(wb, sheet, i, i, columnStart+1, columnEnd);
        }
    }

    private SSIF _sif = null;
}
