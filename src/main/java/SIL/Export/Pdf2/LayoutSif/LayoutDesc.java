/*
 * Lays out the SIF description block as a two-column table of labels and values for ten properties
 * of the SIF held by the exporter: location, unit, function, description, the sensors, solver and
 * actuators locations, PID, source and comment. Each label is followed by its value, so every pair
 * forms one row. The table is returned inside a Paragraph with 10 points of space after it.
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

/**
 * LayoutDesc : description section part of the pdf export layout
 */
public class LayoutDesc {

	/**
	 * Labels are passed to addCell as bare Phrases, so they take their border, background,
	 * alignment and padding from the table's default cell.
	 */
	protected static Phrase formatPhraseTitle(String title)
	{
		return new Phrase(title,new Font(SDocExport.FONT_DEFAULT,10,Font.BOLD));
	}
	
	/**
	 * A value gets its own PdfPCell, which addCell uses as it is, so the default-cell settings in
	 * createLayout do not reach it; it sets only the border colour and bottom padding.
	 */
	protected static PdfPCell formatCellValue(String value)
	{
		PdfPCell cell = new PdfPCell(new Phrase(value,new Font(SDocExport.FONT_DEFAULT,10)));
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.setPaddingBottom(5);
		
		return cell;
	}
	
	/**
	 * Each property is read with getProperty(...).toString(), so a property that comes back null
	 * makes this throw NullPointerException.
	 */
	public static Element createLayout(SifExport exporter) throws DocumentException
	{
		SSIF sif = exporter.getSif();
		
		PdfPTable table = new PdfPTable(2);
		// Widths of 40 to 152 give the label column about 21% of the table.
		table.setWidths(new int[] {10*4, 19*8});
		table.setWidthPercentage(100);
		table.getDefaultCell().setBorderColor(SDocExport.BLUE_BORDER);
		table.getDefaultCell().setBackgroundColor(SDocExport.BLUE_LIGHT);
		table.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
		table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_LEFT);
		table.getDefaultCell().setPaddingLeft(5);
		table.getDefaultCell().setPaddingBottom(5);
		
		// LOC
		table.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_LOC")));
		table.addCell(formatCellValue(sif.getProperty("loc").toString()));
		
		// UNIT
		table.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_UNIT")));
		table.addCell(formatCellValue(sif.getProperty("unit").toString()));
		
		// FUNC
		table.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_FUN")));
		table.addCell(formatCellValue(sif.getProperty("func").toString()));
		
		// DESC
		table.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_DESC")));
		table.addCell(formatCellValue(sif.getProperty("Desc").toString()));
		
		// SENSOR LOC
		table.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_SENSORS")));
		table.addCell(formatCellValue(sif.getProperty("sensorsloc").toString()));
		
		// SOLVERS LOC
		table.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_SOLVER")));
		table.addCell(formatCellValue(sif.getProperty("solverloc").toString()));
		
		// ACTUATORS LOC
		table.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_ACTUATORS")));
		table.addCell(formatCellValue(sif.getProperty("actuloc").toString()));
		
		// PID
		table.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_PID")));
		table.addCell(formatCellValue(sif.getProperty("pid").toString()));
		
		// SOURCE
		table.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_SOURCE")));
		table.addCell(formatCellValue(sif.getProperty("source").toString()));
		
		// COMMENTS
		table.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_COMMENT")));
		table.addCell(formatCellValue(sif.getProperty("cmt").toString()));
		
		Paragraph root = new Paragraph();
		root.add(table);
		root.setSpacingAfter(10);
		return root;
	}

}
