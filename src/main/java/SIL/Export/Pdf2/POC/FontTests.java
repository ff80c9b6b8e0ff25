/*
 * Writes an A4 PDF named test.pdf in the working directory, holding one phrase drawn with an Arial
 * TrueType font loaded from the classpath, then opens it with CvtDesktop. The phrase mixes Greek
 * and superscript characters with Latin text, and the font is loaded with the CP1252 encoding.
 */
package SIL.Export.Pdf2.POC;

import Cvt.Util.CvtDesktop;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FontTests {
	/**
	 * Static so main can set it once and then use it; it stays null until createFont succeeds.
	 */
	public static BaseFont FONT_DEFAULT;
	public static void main(String[] args) throws FileNotFoundException, DocumentException {

		File filePDF = new File("test.pdf");
		Document doc = new Document(PageSize.A4);
		
		PdfWriter.getInstance(doc, new FileOutputStream(filePDF));
		doc.open();
		
		File fc1 = new File(FontTests.class.getClassLoader().getResource("Cvt/Res/Fonts/arial.ttf").getFile());
		try {
			// The third argument embeds the font in the PDF. If loading fails, the run stops.
			FONT_DEFAULT = BaseFont.createFont(fc1.getAbsolutePath(), BaseFont.CP1252, true);
		} catch (IOException e) {
			throw new DocumentException(e);
		}
		
		// Style 2 is Font.ITALIC in iText, so this is italic text at 18 points.
		Phrase phrase = new Phrase("λ* (Lambda*)=Lambda durant le test (en h⁻¹)", new Font(FONT_DEFAULT, 18, 2));
		Paragraph paragraph = new Paragraph();
		paragraph.add(phrase);
		
		doc.add(paragraph);
		
		// close finishes writing the PDF, so it must come before the viewer opens the file.
		doc.close();
		CvtDesktop.open(filePDF);
	}
}
