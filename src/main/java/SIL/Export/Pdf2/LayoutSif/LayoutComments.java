/*
 * Builds the comments block of a SIF report page: a two-column PDF table with one row for the SIF
 * remark and one for its "cmt3" property, wrapped in a paragraph. Each row pairs a bold 9-point
 * label cell with a plain 9-point value cell. Both helpers build their fonts from
 * SDocExport.FONT_DEFAULT, which SDocExport.export() loads before the sheets are exported.
 */
package SIL.Export.Pdf2.LayoutSif;

import SIL.Doc.SSIF;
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

	protected static Phrase formatPhraseTitle(final String title) {
		return new Phrase(title, new Font(
				SDocExport.FONT_DEFAULT,
				9, 
				Font.BOLD));
	}

	
	protected static PdfPCell formatCellValue(final String title) {
		PdfPCell ret = new PdfPCell(new Phrase(title, new Font( 
				SDocExport.FONT_DEFAULT,
				9))		
		);
		ret.setBorderColor(SDocExport.BLUE_BORDER);
		ret.setPaddingBottom(5);		
		return ret;
	}
	
	
	/**
	 * Table des commentaires.
	 *  
	 *     
	 * @param export
	 */
    public static Element createLayout(final SifExport export) throws DocumentException {
    	SSIF sif = export.getSif();


    	// Table
		PdfPTable table = new PdfPTable(2);
		// Relative widths 3 and 17 give the label column 15% and the value column 85% of the full
		// table width set below.
		table.setWidths(new int[] {3,17});
		table.setWidthPercentage(100.0f);

		PdfPCell c1  = new PdfPCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_RES_SIF_RES_RQ")));
		c1.setBorderColor(SDocExport.BLUE_BORDER);
		c1.setPaddingBottom(5);
		table.addCell(c1);
    	table.addCell(formatCellValue(sif.getRemark()));

		c1  = new PdfPCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_RES_SIF_RES_COMMENT")));
		c1.setBorderColor(SDocExport.BLUE_BORDER);
		c1.setPaddingBottom(5);
		table.addCell(c1);
    	// The "cmt3" property must be non-null, since toString() is called on it directly.
    	table.addCell(formatCellValue(sif.getProperty("cmt3").toString()));
		
    	// Paragraphe    	
        Paragraph paragraph = new Paragraph();
        paragraph.add(table);
        paragraph.setSpacingAfter(10);
        return paragraph;
    }		
}
