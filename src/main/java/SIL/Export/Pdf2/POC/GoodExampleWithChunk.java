/*
 * Renders a sample of iText's built-in fonts and styles into a temporary PDF and opens it.
 * Fourteen chunks, one per font, are followed by an underlined chunk, an italic struck-through
 * chunk and a chunk with a yellow background. All of them go into one paragraph, which is placed
 * in a single full-width table cell. An iText or file error is printed to standard error, and then
 * nothing is opened.
 */
package SIL.Export.Pdf2.POC;

import Cvt.Util.CvtDesktop;
import Cvt.Util.File.TemporaryFileCreator;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GoodExampleWithChunk {
	public static void main(String[] args) {
	    Document document = new Document();
	    try {
	      File file = TemporaryFileCreator.createTempFile("test", ".pdf");
	      PdfWriter.getInstance(document,
	          new FileOutputStream(file));
	      document.open();
	      Paragraph p = new Paragraph();
	      // Fourteen slots: four styles each for Courier, Helvetica and Times-Roman (indices 0 to
	      // 11), then Symbol and ZapfDingbats in normal style only (12 and 13). The loop bound of
	      // 14 below must match this length.
	      Font[] fonts = new Font[14];
	      fonts[0] = FontFactory.getFont("Courier", 12, Font.NORMAL);
	      fonts[1] = FontFactory.getFont("Courier", 12, Font.BOLD);
	      fonts[2] = FontFactory.getFont("Courier", 12, Font.ITALIC);
	      fonts[3] = FontFactory.getFont("Courier", 12, Font.BOLDITALIC);
	      fonts[4] = FontFactory.getFont("Helvetica", 12, Font.NORMAL);
	      fonts[5] = FontFactory.getFont("Helvetica", 12, Font.BOLD);
	      fonts[6] = FontFactory.getFont("Helvetica", 12, Font.ITALIC);
	      fonts[7] = FontFactory.getFont("Helvetica", 12, Font.BOLDITALIC);
	      fonts[8] = FontFactory.getFont("Times-Roman", 12, Font.NORMAL);
	      fonts[9] = FontFactory.getFont("Times-Roman", 12, Font.BOLD);
	      fonts[10] = FontFactory.getFont("Times-Roman", 12, Font.ITALIC);
	      fonts[11] = FontFactory.getFont("Times-Roman", 12, Font.BOLDITALIC);
	      fonts[12] = FontFactory.getFont("Symbol", 12, Font.NORMAL);
	      fonts[13] = FontFactory.getFont("ZapfDingbats", 12, Font.NORMAL);
	      // One chunk per font
	      for (int i = 0; i < 14; i++) {
	        Chunk chunk = new Chunk("This is some", fonts[i]);
	        p.add(new Phrase(chunk));
	      }
	      
	      Chunk chunk = new Chunk("This text is underlined",
	          FontFactory.getFont("Helvetica", 12, Font.UNDERLINE));
	      p.add(new Phrase(chunk));
	      chunk = new Chunk("This font is of type ITALIC | STRIKETHRU", 
	          FontFactory.getFont("Helvetica", 12, Font.ITALIC | Font.STRIKETHRU));
	      p.add(new Phrase(chunk));
	      chunk = new Chunk("This text has a yellow background color",
	          FontFactory.getFont("Helvetica", 12));
	      chunk.setBackground(new Color(255, 255, 0));
	      p.add(new Phrase(chunk));
	      
	      PdfPTable table = new PdfPTable(1);
	      table.setWidthPercentage(100.0f);
	      // The whole paragraph becomes the content of one cell, and the one-column table at 100
	      // percent stretches it across the page width between the margins.
	      PdfPCell cell = new PdfPCell(p);
	      table.addCell(cell);
	      
	      document.add(table);
	      // Closing completes the file before CvtDesktop opens it.
	      document.close();
	      CvtDesktop.open(file);
	    }
	    catch (DocumentException de) {
	      System.err.println(de.getMessage());
	    }
	    catch (IOException ioe) {
	      System.err.println(ioe.getMessage());
	    }
	  }
}
