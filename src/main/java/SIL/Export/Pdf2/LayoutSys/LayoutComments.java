/*
 * Builds a two-row table for a system: a bold label with the system's remark, then a bold label
 * with its "cmt3" property as text. Label and value cells share the blue border and bottom
 * padding. The table is wrapped in a Paragraph with spacing after.
 */
package SIL.Export.Pdf2.LayoutSys;

import SIL.Doc.SLogSys;
import SIL.Export.Pdf2.SDocExport;
import SIL.Res.ResSIL;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;

public class LayoutComments {

  protected static Phrase formatPhraseTitle(String value) {
    return new Phrase(value, new Font(SDocExport.FONT_DEFAULT, 9, Font.BOLD));
  }

  protected static PdfPCell formatCellValue(String value) {
    PdfPCell cell = new PdfPCell(new Phrase(value, new Font(SDocExport.FONT_DEFAULT, 9)));
    cell.setBorderColor(SDocExport.BLUE_BORDER);
    cell.setPaddingBottom(5);
    return cell;
  }

  public static Element createLayout(SysExport export) throws DocumentException {
    SLogSys sys = export.getSys();

    PdfPTable layout = new PdfPTable(2);
    // Relative widths 3 and 17 give the label column 15% and the value column 85% of the full
    // width.
    layout.setWidths(new int[] { 3, 17 });
    layout.setWidthPercentage(100);

    PdfPCell tmpCell = new PdfPCell(LayoutComments.formatPhraseTitle(ResSIL
        .getString("EXPORT_XLS_RES_SIF_RES_RQ")));
    // Label cells are built here because they carry a bold Phrase; their border colour and padding
    // match formatCellValue so both columns line up.
    tmpCell.setBorderColor(SDocExport.BLUE_BORDER);
    tmpCell.setPaddingBottom(5);
    layout.addCell(tmpCell);
    layout.addCell(LayoutComments.formatCellValue(sys.getRemark()));

    tmpCell = new PdfPCell(LayoutComments.formatPhraseTitle(ResSIL
        .getString("EXPORT_XLS_RES_SIF_RES_COMMENT")));
    tmpCell.setBorderColor(SDocExport.BLUE_BORDER);
    tmpCell.setPaddingBottom(5);
    layout.addCell(tmpCell);
    layout.addCell(LayoutComments.formatCellValue(sys.getProperty("cmt3").toString()));

    Paragraph p = new Paragraph();
    p.add(layout);

    p.setSpacingAfter(10);
    return p;
  }

}
