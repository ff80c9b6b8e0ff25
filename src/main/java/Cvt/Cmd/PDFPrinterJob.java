package Cvt.Cmd;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.PrinterException;
import java.io.OutputStream;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Prints a Pageable into a PDF stream (iText), one PDF page per page, each of its own page format.
 * With textAsShapes the texts are drawn as shapes instead of PDF fonts.
 */
public class PDFPrinterJob
{
	private final OutputStream _out;
	private final boolean _textAsShapes;
	private Pageable _pageable;

	public PDFPrinterJob(OutputStream out, boolean textAsShapes)
	{
		_out = out;
		_textAsShapes = textAsShapes;
	}

	public void setPageable(Pageable pageable)
	{
		_pageable = pageable;
	}

	/**
	 * Writes every page, then closes the PDF and its stream.
	 */
	public void print() throws PrinterException
	{
		com.lowagie.text.Document pdf = new com.lowagie.text.Document();
		try
		{
			PdfWriter writer = PdfWriter.getInstance(pdf, _out);
			for (int i = 0; i < _pageable.getNumberOfPages(); i++)
			{
				PageFormat pf = _pageable.getPageFormat(i);
				float w = (float) pf.getWidth();
				float h = (float) pf.getHeight();
				pdf.setPageSize(new Rectangle(w, h));
				if (i == 0)
					pdf.open();
				else
					pdf.newPage();
				PdfContentByte cb = writer.getDirectContent();
				Graphics2D g = _textAsShapes ? cb.createGraphicsShapes(w, h) : cb.createGraphics(w, h);
				try
				{
					_pageable.getPrintable(i).print(g, pf, i);
				}
				finally
				{
					g.dispose();
				}
			}
		}
		catch (DocumentException e)
		{
			throw new PrinterException(e.getMessage());
		}
		finally
		{
			if (pdf.isOpen())
				pdf.close();
		}
	}
}
