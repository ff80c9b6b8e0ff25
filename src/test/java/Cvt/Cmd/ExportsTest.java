/*
 * Checks three ways a document page leaves the program: as an image for the clipboard, as RTF text
 * and as a PDF. Each test builds a fresh document holding one rectangle through docWithRectangle,
 * then reads its current page back in one format.
 */
package Cvt.Cmd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Cvt.Graphic.Page;
import Cvt.Graphic.ToolRectangle;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.image.BufferedImage;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.io.ByteArrayOutputStream;
import java.io.StringWriter;

import org.junit.Test;

import com.lowagie.text.pdf.PdfReader;

/**
 * The page of a document as an image for the clipboard, as RTF and as PDF.
 */
public class ExportsTest {

	private static GraphTestDocument docWithRectangle() throws Exception {
		GraphTestDocument doc = new GraphTestDocument();
		ToolRectangle r = new ToolRectangle();
		r.setCoord(40, 30);
		// The rectangle enters the document through the create command's firstdo, so it is added
		// the way commands add shapes and not placed by hand.
		new CmdCreateRectangle(doc, r).firstdo();
		r.updateRessources(null);
		return doc;
	}

	@Test
	public void pageImageOnClipboard() throws Exception {
		BufferedImage img = docWithRectangle().getCurrentPage().getImage(false, 1.0);
		TransferableImage tr = new TransferableImage(img);
		// Identity and not equality: the transferable must hand back the very image object it was
		// given.
		assertTrue(tr.getTransferData(DataFlavor.imageFlavor) == img);
		try {
			tr.getTransferData(DataFlavor.stringFlavor);
			// Reached only if the string flavor is answered instead of refused, which fails the
			// test.
			assertTrue(false);
		} catch (UnsupportedFlavorException e) {
			// only the image flavor is given
		}
	}

	@Test
	public void pagesToRtf() throws Exception {
		GraphTestDocument doc = docWithRectangle();
		StringWriter w = new StringWriter();
		new CmdSaveToRtf(doc).writeRtf(w);
		String rtf = w.toString();
		assertTrue(rtf.startsWith("{\\rtf1"));
		// The page's full name must come right before the end of bold and a paragraph close, and
		// \pngblip shows the page picture is embedded as PNG.
		assertTrue(rtf.contains(doc.getCurrentPage().getFullName() + "\\b0\\par}"));
		assertTrue(rtf.contains("\\pngblip"));
		assertTrue(rtf.trim().endsWith("}"));
	}

	@Test
	public void pagesToPdf() throws Exception {
		Page page = docWithRectangle().getCurrentPage();
		Book book = new Book();
		// The same page is appended with a count of 2, so the book holds two pages and the PDF
		// read back must report 2.
		book.append(page, new PageFormat(), 2);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PDFPrinterJob job = new PDFPrinterJob(out, false);
		job.setPageable(book);
		job.print();
		assertEquals(2, new PdfReader(out.toByteArray()).getNumberOfPages());
	}
}
