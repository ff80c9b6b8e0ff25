/*
 * Builds test.pdf as an A4 page with a SIF header and a project-location row. First comes a
 * one-column table holding a dark blue cell with a fixed SIF label, then a five-column revision
 * table with a row of italic titles and a row of empty cells. Both tables are gathered in one
 * Phrase and added together, followed by a blank line. Last comes a two-column row with a cyan
 * label cell.
 */
package SIL.Export.Pdf2.POC;

import Cvt.Util.CvtDesktop;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class T1 {

	public static void main(String[] args) throws FileNotFoundException, DocumentException {

		File filePDF = new File("test.pdf");
		Document doc = new Document(PageSize.A4);
		Phrase content;
		PdfPTable table;
		PdfPCell cell;
		PdfPTable table2;
		Paragraph p;
		PdfPCell cell4;
		
		PdfWriter.getInstance(doc, new FileOutputStream(filePDF));
		doc.open();
		
		/* =================================================== */
		
		/* Header */
		// Initialisation
		content = new Phrase();
		
		// One column, so the header cell spans the full table width.
		table = new PdfPTable(1);
		
		// Content
		cell = new PdfPCell(new Phrase("Numéro de SIF :\nSIF1", new Font(Font.HELVETICA, 12, Font.BOLD, Color.WHITE)));
		cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		// RGB 31, 73, 125 is used again below for the revision table borders and title text, so
		// the header and the table share one colour.
		cell.setBackgroundColor(new Color(31, 73, 125));
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setMinimumHeight(50.0f);
		
		table.addCell(cell);
		content.add(table);
		
		/* Revision Table */
		// Initialisation du tableau des révisions
		table2 = new PdfPTable(5);
		// With false, the last row keeps its natural height instead of being stretched down to the
		// bottom of the page.
		table2.setExtendLastRow(false);
		table2.getDefaultCell().setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
		table2.getDefaultCell().setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		table2.getDefaultCell().setBorderColor(new Color(31, 73, 125));
		// These defaults apply only to cells added as a Phrase or String, like the titles and
		// empty cells below. Cells added as PdfPCell objects keep their own settings.
		table2.getDefaultCell().setMinimumHeight(20.0f);
		
		// Ligne des titres
		table2.addCell(new Phrase("Révision", new Font(Font.HELVETICA, 11, Font.ITALIC, new Color(31, 73, 125))));
		table2.addCell(new Phrase("Date", new Font(Font.HELVETICA, 11, Font.ITALIC, new Color(31, 73, 125))));
		table2.addCell(new Phrase("Réalisé par", new Font(Font.HELVETICA, 11, Font.ITALIC, new Color(31, 73, 125))));
		table2.addCell(new Phrase("Vérifié par", new Font(Font.HELVETICA, 11, Font.ITALIC, new Color(31, 73, 125))));
		table2.addCell(new Phrase("Validé par", new Font(Font.HELVETICA, 11, Font.ITALIC, new Color(31, 73, 125))));
		
		// Remplissage des cellules vides
		table2.addCell("");
		table2.addCell("");
		table2.addCell("");
		table2.addCell("");
		table2.addCell("");
		
		content.add(table2);
		
		doc.add(content);
		doc.add(Chunk.NEWLINE);
		
		/* =================================================== */
		
		/* Localisation projet */
		p = new Paragraph();
		// The variable is reused for a new table, since the previous one is already inside the
		// added content. Relative widths of 4 and 15 give the label column 4/19, about 21 percent.
		table2 = new PdfPTable(2);
		table2.setWidths(new int[] {4, 15});
		table2.setWidthPercentage(100);
		cell4 = new PdfPCell(new Phrase("Localisation/Projet", new Font(Font.HELVETICA, 12)));
		cell4.setVerticalAlignment(PdfPCell.ALIGN_TOP);
		cell4.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
		cell4.setBackgroundColor(Color.CYAN);
		table2.addCell(cell4);
		
		String str = "Site de démonstration";
		// Added as a String, so this value cell takes the table's default cell style, with no
		// background colour.
		table2.addCell(str);
		p.add(table2);
		doc.add(p);
		
		
		/* =================================================== */
		
		doc.close();
		CvtDesktop.open(filePDF);
	}
}
