package SIL.Export.Pdf2;

import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataTypes;
import Cvt.Res.Fonts.ResFont;

import SIL.Doc.SLogSys;
import SIL.Doc.SSIF;
import SIL.Doc.ToolSIF;
import SIL.Export.Pdf2.LayoutSif.SifExport;
import SIL.Export.Pdf2.LayoutSys.SysExport;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.PageSize;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SDocExport {

	/**
	 * Shared palette for the layout tables.
	 */
	public static final Color BLUE_DARK      = new Color(31, 73, 125);

	public static final Color BLUE_BORDER    = new Color(79, 129, 189);

	public static final Color BLUE_LIGHT     = new Color(219, 229, 241);

	public static final Color BLUE_LIGHT_2   = new Color(237, 242, 248);
	
	
	/**
	 * Document PDF IText
	 */
	private com.lowagie.text.Document _docIText;
	  
	/**
	* PdfWriter de iText
	*/
	private PdfWriter _pdfWriter;
	   
	/**
	 * CVT Document
	 */
	private Cvt.Document _doc;
   
   /** Liste des feuilles a imprimer */
   private ArrayList<SDocPDFSheet> _sheets;
   
   
   
   /** Indique si le rapport s'adresse a l'exterieur */
   private boolean _externReport;
   
   

	/**
	 * Constructeur : creation du document
	 */
	public SDocExport(final Cvt.Document doc, FileOutputStream out, boolean externReport) throws DocumentException {		
		_doc = doc;
		_externReport = externReport;
		_docIText = new com.lowagie.text.Document(PageSize.A4);
		// The writer sends every page of _docIText to out.
		_pdfWriter = PdfWriter.getInstance(_docIText, out);
		
		// Ajout d'un header et d'un footer
		SHeaderFooter evt = new SHeaderFooter();
		evt.setHeaderLeft(doc.getFileName());
		evt.setHeaderRight ("GRIF 2014");
		evt.setFooterLeft (" ");
		// The page event must be set before export() opens the document, so onOpenDocument creates
		// the page-total template.
		_pdfWriter.setPageEvent(evt);
		
		
		// Liste des systemes et SIFs. Ajout dans l'ordre des pages
		_sheets = new ArrayList<SDocPDFSheet>();
		List<SifExport> sifs = new ArrayList<SifExport>();
		Iterator it = _doc.getLogicalManager().iterator(DataTypes.SSIFS);
		while (it.hasNext()) {
			final SSIF sif = (SSIF) it.next();
			sifs.add(new SifExport(this, sif));
		}
		// Tri des SIFs par page
		final GraphManager grphManager = _doc.getGraphicManager();
		// Stable sort: SIF sheets follow page order, and SIFs on the same page keep iteration
		// order.
		Collections.sort(sifs, new Comparator<SifExport>() {
			public int compare(SifExport sifExport1, SifExport sifExport2) {
				ToolSIF tsif1 = sifExport1.getToolSif();
				ToolSIF tsif2 = sifExport2.getToolSif();
				Page pg1 = tsif1.getParentPage();
				Page pg2 = tsif2.getParentPage();
				return grphManager.getNumPage(pg1) - grphManager.getNumPage(pg2);
			}
		});
		// System sheets come after all SIF sheets, in iterator order and unsorted.
		_sheets.addAll(sifs);
		
		List<SysExport> systems = new ArrayList<SysExport>();
		it = _doc.getLogicalManager().iterator(DataTypes.SIF_SYS);
		while (it.hasNext()) {
			final SLogSys logsys = (SLogSys) it.next();
			systems.add(new SysExport(this, logsys));
		}
		_sheets.addAll(systems);
	}

	/**
	 * Methode appelee pour l'export apres le constructeur.
	 * @throws DocumentException
	 */
	public void export() throws DocumentException {
		
		// Opening fires onOpenDocument on the header/footer event.
		_docIText.open();	 
		
		// Recuperation de la police 
		File f = ResFont.getFile("arial.ttf");
		// If Arial is missing, Helvetica is used with CP1252 and is not embedded. If loading
		// fails, FONT_DEFAULT keeps its earlier value, which is null on the first export.
		if (!f.exists()) {
			Loggeur.log(Loggeur.SEVERE, "Font not found : " + f.getAbsolutePath());
			// On prend une police par defaut
			try {
				FONT_DEFAULT = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1252, false);
			} catch (IOException e) {
				Loggeur.log(e);
			}
		} else {
			try {
				// IDENTITY_H with embedding keeps every glyph in the PDF.
				FONT_DEFAULT = BaseFont.createFont(f.getAbsolutePath(), BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
			} catch (IOException e) {
				Loggeur.log(e);
			}
		}
		
        // Export des feuilles
		for (SDocPDFSheet sheet : _sheets) {
			sheet.export();
			// Each sheet starts on a new page.
			_docIText.newPage();
		}
		
		// Closing fires onCloseDocument, which writes the page total into the footer template.
		_docIText.close();
	}
		

	/**
	 * @return Renvoie iTextDoc
	 */
	public com.lowagie.text.Document getItextDoc() {
		return _docIText;
	}
	 
	/**
	 * @return Renvoie pdfWriter
	 */
	public PdfWriter getPdfWriter() {
		return _pdfWriter;
	}

	/**
	 * @return Renvoie cvtDoc
	 */
	public Cvt.Document getCvtDoc() {
		return _doc;
	}
	
	/**
	 * @return Indique si le rapport s'adresse a l'exterieur
	 */
	public boolean isReportExtern() {
		return _externReport;
	}
	
	// FONTS	
	
	/** Police par defaut de l'export, chargee dans export() */
	public static BaseFont FONT_DEFAULT;
	
}
