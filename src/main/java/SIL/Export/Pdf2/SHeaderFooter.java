package SIL.Export.Pdf2;

import Cvt.Res.ResCvt;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.Font;
import com.lowagie.text.Image;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.ColumnText;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Draws the header and a "page X of N" footer on each page. N is filled in only when the document
 * closes.
 */
class SHeaderFooter extends PdfPageEventHelper {
	String headerLeft;
	String headerRight;
	String footerLeft;
	
	/**
	 * Total number of pages. Il s'agit d'un template qui sera rempli lors de la fermeture du document, a la dernier page
	 */
	PdfTemplate total;

	public void setHeaderLeft(String header) {
		this.headerLeft = header;
	}
	
	public void setHeaderRight(String header) {
		this.headerRight = header;
	}
	
	public void setFooterLeft(String footer) {
		this.footerLeft = footer;
	}

	/**
	 * Creates the PdfTemplate that will hold the total number of pages.
	 */
	public void onOpenDocument (PdfWriter writer, Document document) {
		// An 8 by 9 point template is reserved for the total, enough for a short number at 7
		// points.
		total = writer.getDirectContent ().createTemplate (8, 9);
	}

	/**
	 * Adds a header and a footer to each page
	 */
	public void onEndPage (PdfWriter writer, Document document) {
		// HEADER
		PdfPTable table = new PdfPTable (2);
		try {
			// Two equal columns: file name on the left, header text on the right.
			table.setWidths (new int[] { 24, 24 });
			configTable (table, document);

			table.getDefaultCell ().setFixedHeight (20);
			table.getDefaultCell ().setBorder (Rectangle.NO_BORDER);

			addText (table, headerLeft);

			table.getDefaultCell ().setHorizontalAlignment (Element.ALIGN_RIGHT);
			addText (table, headerRight);

			// The y value is the table top, so the table's bottom sits 5 points above the content
			// area.
			table.writeSelectedRows (0, -1, document.leftMargin(), document.top () + table.getTotalHeight () + 5, writer.getDirectContent ());
		}
		catch(DocumentException de) {
			// Page-event methods cannot throw DocumentException, so it is wrapped unchecked.
			throw new ExceptionConverter (de);
		}
		
		
		// FOOTER
		table = new PdfPTable (3);
		
		try {
			// A narrow third column holds the page-total template beside the "page X of" text.
			table.setWidths (new int[] { 24, 24, 1 });
			configTable (table, document);

			table.getDefaultCell ().setFixedHeight (20);
			table.getDefaultCell ().setBorder (Rectangle.NO_BORDER);

			addText (table, footerLeft);

			table.getDefaultCell().setHorizontalAlignment(Element.ALIGN_RIGHT);
			addText(table, 
					ResCvt.msgFormat(
							"EXPORT_PDF_PAGE_OF", 
							String.valueOf(writer.getPageNumber())
					)
			);			 
			// The same template is placed on every page, so the total written at close shows on
			// all of them.
			Image total = Image.getInstance(this.total);
			PdfPCell cell = new PdfPCell(total); 
			cell.setBorder(Rectangle.NO_BORDER);			
			table.addCell(cell);

			// The footer table's top sits 5 points below the content area.
			table.writeSelectedRows(0, -1, document.leftMargin(), document.bottom () - 5, writer.getDirectContent ());
		}
		catch(DocumentException de) {
			throw new ExceptionConverter(de);
		}
	}
	
	/**
	 * Commun aux tables d'entete et de pied de page
	 * @param table
	 * @param doc
	 */
	private void configTable(final PdfPTable table, final Document doc) {
		// Width equals the text width between margins. Locked width makes writeSelectedRows use
		// this absolute size.
		table.setTotalWidth (doc.getPageSize().getWidth() - doc.leftMargin() - doc.rightMargin());
		table.setLockedWidth (true);
	}
	
	private void addText(final PdfPTable table, final String text) {
		table.addCell(new Phrase(text, new Font( 
				SDocExport.FONT_DEFAULT,
				7
		)));
	}

	/**
	 * Fills out the total number of pages before the document is closed.
	 */
	public void onCloseDocument (PdfWriter writer, Document document) {
		ColumnText.showTextAligned (total, Element.ALIGN_LEFT, 
				new Phrase (String.valueOf (writer.getPageNumber () - 1), new Font (SDocExport.FONT_DEFAULT, 7)),
				0, 0, 0);
	}
}
