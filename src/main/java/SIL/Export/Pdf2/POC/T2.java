/*
 * Builds test.pdf with a header that puts the SIF label and a revision table side by side. A
 * three-column outer table holds the label cell and a narrow gap cell, both spanning two rows. The
 * five-column revision table is nested in a cell of the third column, with an empty cell below it.
 * A project-location row with a light blue label cell follows. Relative widths of 40, 2 and 149
 * out of 191 give about 21 percent for the label, 1 percent for the gap and 78 percent for the
 * revision table.
 */
package SIL.Export.Pdf2.POC;

import Cvt.Util.CvtDesktop;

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

public class T2 {

	public static void main(String[] args) throws FileNotFoundException, DocumentException {

		File filePDF = new File("test.pdf");
		Document doc = new Document(PageSize.A4);
		PdfPTable table;
		PdfPCell cell;
		Paragraph p;
		
		PdfWriter.getInstance(doc, new FileOutputStream(filePDF));
		doc.open();
		
		/* =================================================== */
		
		/* Header */
		// Initialisation du paragraphe
		p = new Paragraph();
		// Initialisation du tableau de données
		table = new PdfPTable(3);
		table.setWidths(new int[] {40, 2, 149});
		table.setWidthPercentage(100);
		
		// Entête
		cell = new PdfPCell(new Phrase("Numéro de SIF :\nSIF1", new Font(Font.HELVETICA, 12, Font.BOLD, Color.WHITE)));
		cell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		cell.setBackgroundColor(new Color(31, 73, 125));
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setMinimumHeight(50.0f);
		// In the first row the label, the gap and the revision cell take columns 0, 1 and 2.
		// Because the label and gap span two rows, the second row has only column 2 left to fill.
		cell.setRowspan(2);
		table.addCell(cell);
		
		cell = new PdfPCell(new Phrase(""));
		cell.setBorder(PdfPCell.NO_BORDER);
		cell.setRowspan(2);
		table.addCell(cell);
		
		/* Revision Table */
		// Initialisation du tableau des révisions
		PdfPTable table2 = new PdfPTable(5);
		// Keeps the nested table's last row at its natural height, so the outer cell does not
		// stretch it.
		table2.setExtendLastRow(false);
		table2.getDefaultCell().setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
		table2.getDefaultCell().setHorizontalAlignment(PdfPCell.ALIGN_CENTER);
		table2.getDefaultCell().setBorderColor(new Color(31, 73, 125));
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
		// The nested table is wrapped in a borderless cell, so only the inner table's own borders
		// show, aligned to the top right of the third column.
		PdfPCell cell2 = new PdfPCell(table2);
		cell2.setVerticalAlignment(PdfPCell.ALIGN_TOP);
		cell2.setHorizontalAlignment(PdfPCell.ALIGN_RIGHT);
		cell2.setBorder(PdfPCell.NO_BORDER);
		
		table.addCell(cell2);
		
		// This empty cell fills column 2 of the second row, left open by the two spanned cells.
		// Without it the outer table's second row would be unfinished.
		cell = new PdfPCell(new Phrase(""));
		cell.setBorder(PdfPCell.NO_BORDER);
		table.addCell(cell);
			
		p.add(table);
		// Five points of space separate the header from the location row below.
		p.setSpacingAfter(5);
		doc.add(p);
		
		
		/* =================================================== */
		/* Localisation projet */
		p = new Paragraph();
		// table2 and cell2 are reused for a new two-column table, since the earlier objects are
		// already part of the added paragraph. With widths of 4 and 15, the label takes about 21
		// percent.
		table2 = new PdfPTable(2);
		table2.setWidths(new int[] {4, 15});
		table2.setWidthPercentage(100);
		cell2 = new PdfPCell(new Phrase("Localisation/Projet", new Font(Font.HELVETICA, 12)));
		cell2.setVerticalAlignment(PdfPCell.ALIGN_TOP);
		cell2.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
		// Light blue, RGB 219, 229, 241, marks the label cell. The value cell added as a String
		// keeps the default style.
		cell2.setBackgroundColor(new Color(219, 229, 241));
		
		table2.addCell(cell2);
		
		String str = "Site de démonstration";
		table2.addCell(str);
		p.add(table2);
		doc.add(p);
		
		
		/* =================================================== */
		
		doc.close();
		CvtDesktop.open(filePDF);
	}
}
