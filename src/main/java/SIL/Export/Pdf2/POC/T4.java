/*
 * Proof-of-concept that writes testx.pdf holding one paragraph of two 7-point Helvetica phrases,
 * then passes the file to CvtDesktop.open.
 */
package SIL.Export.Pdf2.POC;

import Cvt.Util.CvtDesktop;

import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.PdfWriter;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class T4 {

    public static void main(String[] args) throws FileNotFoundException, DocumentException {
        File file = new File("testx.pdf");
        Document document = new Document();
        BufferedOutputStream bOutS = new BufferedOutputStream(new FileOutputStream(file));
        PdfWriter.getInstance(document, bOutS);
        document.open();
        
        Paragraph paragraph = new Paragraph();

        // A text rise of 0 keeps each chunk on the baseline; the two phrases are added with no
        // separator between them.
        paragraph.add(new Phrase(new Chunk("Conf=3oo3", FontFactory.getFont("Helvetica",  7, Font.NORMAL)).setTextRise(0)));        
        paragraph.add(new Phrase(new Chunk("Beta=5", FontFactory.getFont("Helvetica",  7, Font.NORMAL)).setTextRise(0)));
        document.add(paragraph);

        // Closing the document finishes the PDF; the stream close below is wrapped on its own so
        // its failure only prints a trace.
        document.close();
        try {
            bOutS.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        CvtDesktop.open(file);
    }
}
