/*
 * Proof-of-concept that writes a one-page A4 PDF named test.pdf with a header block built from
 * nested com.lowagie tables, then passes the file to CvtDesktop.open. A three-column outer table
 * holds a two-row title cell, a narrow gap and a five-column revision grid, then a thin spacer row
 * and a two-column project line. The document must be opened before anything is added and closed
 * before the file is handed on, since closing finishes writing it.
 */
package SIL.Export.Pdf2.POC;

import Cvt.Util.CvtDesktop;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class T3 {

    public static void main(String[] args) throws FileNotFoundException, DocumentException {
        File file = new File("test.pdf");
        Document document = new Document(PageSize.A4);
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();

        PdfPTable tableEnt = new PdfPTable(3);
        // Relative widths: the columns take 40/191, 2/191 and 149/191 of the table, which
        // setWidthPercentage(100) stretches across the page margins.
        tableEnt.setWidths(new int[]{40, 2, 149});
        tableEnt.setWidthPercentage(100);


        PdfPCell sifNbCell = new PdfPCell(new Phrase("Numéro de SIF :\nSIF1", new Font(Font.BOLD, 12.0f, Font.BOLD, Color.WHITE)));
        sifNbCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        sifNbCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        sifNbCell.setBackgroundColor(new Color(31, 73, 125));
        sifNbCell.setBorder(0);
        sifNbCell.setMinimumHeight(50);
        // Spanning two rows, this cell and the gap cell fill columns one and two of both rows, so
        // the second row has only column three left.
        sifNbCell.setRowspan(2);
        tableEnt.addCell(sifNbCell);

        PdfPCell space = new PdfPCell(new Phrase(""));
        space.setBorder(0);
        space.setRowspan(2);
        tableEnt.addCell(space);


        PdfPTable revTable = new PdfPTable(5);
        // Keeps the last row of the revision grid at its own height instead of stretching it over
        // leftover space.
        revTable.setExtendLastRow(false);
        // Default-cell settings apply to cells added later through addCell with a Phrase or
        // String, so they must come before the header and blank cells.
        revTable.getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
        revTable.getDefaultCell().setHorizontalAlignment(Element.ALIGN_CENTER);
        revTable.getDefaultCell().setBorderColor(new Color(31, 73, 125));
        revTable.getDefaultCell().setMinimumHeight(20);
        revTable.addCell(new Phrase("Révision", new Font(Font.BOLD, 11.0f, Font.ITALIC, new Color(31, 73, 125))));
        revTable.addCell(new Phrase("Date", new Font(Font.BOLD, 11.0f, Font.ITALIC, new Color(31, 73, 125))));
        revTable.addCell(new Phrase("Réalisé par", new Font(Font.BOLD, 11.0f, Font.ITALIC, new Color(31, 73, 125))));
        revTable.addCell(new Phrase("Vérifié par", new Font(Font.BOLD, 11.0f, Font.ITALIC, new Color(31, 73, 125))));
        revTable.addCell(new Phrase("Validé par", new Font(Font.BOLD, 11.0f, Font.ITALIC, new Color(31, 73, 125))));
        // Five blank cells make a second row, an empty line under each header.
        revTable.addCell("");
        revTable.addCell("");
        revTable.addCell("");
        revTable.addCell("");
        revTable.addCell("");

        PdfPCell revCell = new PdfPCell(revTable);
        revCell.setVerticalAlignment(Element.ALIGN_TOP);
        revCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        revCell.setBorder(0);
        tableEnt.addCell(revCell);

        // Fills column three of the second row, the only slot the two-row cells leave free.
        PdfPCell nullCell = new PdfPCell(new Phrase(""));
        nullCell.setBorder(0);
        tableEnt.addCell(nullCell);

        PdfPCell emptyCol = new PdfPCell(new Phrase(""));
        emptyCol.setBorder(0);
        emptyCol.setColspan(3);
        emptyCol.setFixedHeight(5);
        tableEnt.addCell(emptyCol);

        PdfPTable projectInfoTab = new PdfPTable(2);
        // 40 + 151 = 191 matches 40 + 2 + 149 of the outer table, so the label column lines up
        // with the title cell.
        projectInfoTab.setWidths(new int[]{40, 151});
        PdfPCell locCell = new PdfPCell(new Phrase("Localisation/Projet", new Font(Font.BOLD, 12.0f)));
        locCell.setVerticalAlignment(Element.ALIGN_TOP);
        locCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        locCell.setBackgroundColor(Color.CYAN);
        projectInfoTab.addCell(locCell);

        projectInfoTab.addCell("Paris la coupole");

        PdfPCell infoCell = new PdfPCell(projectInfoTab);
        infoCell.setBorder(0);
        infoCell.setColspan(3);
        tableEnt.addCell(infoCell);


        document.add(tableEnt);


        document.close();
        CvtDesktop.open(file);

    }
}
