/*
 * Builds the header block for one SIF as a three-column table. The first column shows the SIF
 * identifier in white on dark blue across two rows, the second is a thin blank gap, and the third
 * holds a nested five-column table of revision fields read from the rev, date, auth, checker and
 * validator properties. createLayout styles the cells through the two format helpers and wraps the
 * result in a Paragraph with 5 points of space after it.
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

import java.awt.Color;

/**
 * LayoutHeader : header part of the pdf export layout
 */
public class LayoutHeader {

	/**
	 * Header label of the revision table; because it is added as a Phrase, it takes the nested
	 * table's default cell settings, which are centred text and a 20-point minimum height.
	 */
	protected static Phrase formatPhraseTitle(String title)
	{
		return new Phrase(title,new Font(SDocExport.FONT_DEFAULT,11,Font.ITALIC,SDocExport.BLUE_DARK));
	}
	
	/**
	 * Revision value cell, set to the same alignment, border colour and 20-point minimum height as
	 * the label cells, because an explicit cell does not inherit the default cell.
	 */
	protected static PdfPCell formatCellValue(String value)
	{
		PdfPCell cell = new PdfPCell(new Phrase(value,new Font(SDocExport.FONT_DEFAULT,10)));
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setMinimumHeight(20);
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		
		return cell;
	}
	
	/**
	 * Builds a two-line label: the localised identifier caption with " :", a line break, then the
	 * Name property; a null Name throws NullPointerException.
	 */
	protected static String getSifNumber(SSIF sif)
	{
		return ResSIL.getString("EXPORT_XLS_DESC_SIF_ID") + " :\n"
			   + (sif.getProperty("Name")).toString();
	}
	
	public static Element createLayout(SifExport exporter) throws DocumentException
	{
		SSIF sif = exporter.getSif();
		Paragraph root = new Paragraph();
		
		PdfPCell cell;
		
		PdfPTable table = new PdfPTable(3);
		// Relative widths of 40, 2 and 149; the 2-unit column only makes a gap between the
		// identifier and the revision table.
		table.setWidths(new int[] {10*4, 2, 149});
		table.setWidthPercentage(100);
		
		// name
		cell = new PdfPCell(new Phrase(getSifNumber(sif),new Font(SDocExport.FONT_DEFAULT,12,Font.BOLD,Color.WHITE)));
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setBackgroundColor(SDocExport.BLUE_DARK);
		cell.setBorder(0);
		cell.setMinimumHeight(50);
		// Rowspan 2 with a 50-point minimum height lets the identifier cover both the revision row
		// and the empty row below it.
		cell.setRowspan(2);
		table.addCell(cell);
		
		// separator
		cell = new PdfPCell(new Phrase(""));
		cell.setBorder(0);
		cell.setRowspan(2);
		table.addCell(cell);
		
		// informations revs
		PdfPTable rev = new PdfPTable(5);
		// Widths of 260, 200 and three times 336 make the three name columns equal and wider than
		// the revision and date columns.
		rev.setWidths(new int[] { 26*10, 20*10, 336, 336, 336});
		rev.setExtendLastRow(false);
		rev.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
		rev.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
		rev.getDefaultCell().setBorderColor(SDocExport.BLUE_BORDER);
		rev.getDefaultCell().setMinimumHeight(20);
		
			// rev headers
		rev.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_REV")));
		rev.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_DATE")));
		rev.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_REALISED")));
		rev.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_VERIFIED")));
		rev.addCell(formatPhraseTitle(ResSIL.getString("EXPORT_XLS_DESC_SIF_VALIDATED")));
			// rev values
		rev.addCell(formatCellValue(sif.getProperty("rev").toString()));
		rev.addCell(formatCellValue(sif.getProperty("date").toString()));
		rev.addCell(formatCellValue(sif.getProperty("auth").toString()));
		rev.addCell(formatCellValue(sif.getProperty("checker").toString()));
		rev.addCell(formatCellValue(sif.getProperty("validator").toString()));
		
		// Wrapping the nested table in a cell puts it in the third column of the first row,
		// aligned to the top right.
		cell = new PdfPCell(rev);
		cell.setVerticalAlignment(Element.ALIGN_TOP);
		cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cell.setBorder(0);
		table.addCell(cell);
		
		// vide
		cell = new PdfPCell(new Phrase(""));
		// This empty cell fills the third column of the second row, the only slot left beside the
		// two rowspan cells, so that row is complete.
		cell.setBorder(0);
		table.addCell(cell);
		
		// build root
		root.add(table);
		root.setSpacingAfter(5);
		
		return root;
	}

}
