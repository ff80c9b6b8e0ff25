package SIL.Export.Pdf2.LayoutSys;

import Computation.Case.CaseAnalysis;
import Computation.WrongResultsComputationException;

import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.JFreeChartUtils;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Math.TimeUnit;

import SIL.Doc.SLogSys;
import SIL.Export.Pdf2.SDocExport;
import SIL.Ihm.SBoxResultSLogSys;

import com.lowagie.text.BadElementException;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.ImgTemplate;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;
import com.lowagie.text.pdf.draw.LineSeparator;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.JFreeChart;

/** 
 * Elément contenant le graphique de probabilité de défaillance
 */
public class LayoutTools {
	
	/**
	 * Créé le style pour un titre de type cellule
	 * @param sTitle Titre à styliser
	 * @return Cellule stylisée
	 */
	protected static PdfPCell formatCellTitle(String sTitle) {
		PdfPCell cellTitle;
		
		/* Creation de la cellule */
		cellTitle = new PdfPCell(new Phrase(sTitle, new Font(SDocExport.FONT_DEFAULT, 16, Font.BOLD, SDocExport.BLUE_DARK)));
				
		/* Mise a jour du style de la cellule */
		cellTitle.setVerticalAlignment(Element.ALIGN_BOTTOM);
		cellTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
		cellTitle.setBorder(Rectangle.NO_BORDER);
		cellTitle.setColspan(3);
		cellTitle.setPaddingTop(10);
		
		return cellTitle;
	}
	
	/**
	 * Créé un bloc comprennant le graphique de probabilité de défaillance
	 * ainsi que son titre
	 * 
	 * @param sysExport Export de système de sécurité
	 * @return Elément correspondant au bloc du graphique
	 * @throws DocumentException Exception si la mis-à-jour du document échoue
	 */
	public static Element createLayout(SysExport sysExport) throws DocumentException {
		// Only internal reports get the chart. External reports keep the empty one-column table,
		// so the block then holds only the title row and the separator line.
		boolean bExternReport;
		double PFDavg, timeInH;
		String timeFormated;
		PdfPTable content;
		SLogSys sys;
		LineSeparator line;
		Paragraph paragraph;
		DigitsFormater df;
		
		/* ======================= Vérification ================================*/
		
		/* Vérifie si on doit afficher le grahique correspondant au système */
		bExternReport = sysExport.getExporter().isReportExtern();
	
		/* ===================== Initialisation du bloc =========================*/
		content = new PdfPTable(1);
		
		/* ====================== Récupération des données ======================*/
		
		if (!bExternReport) {
			// If the result is not computed, this returns an empty one-column table. The title row
			// is still added to it below.
			content = createForInternalReport(sysExport);
		}
			
		sys = sysExport.getSys();
		
		/* Récupération du temps maximum de test */
		timeInH = TimeUnit.getMaximumTime((String)sys.getDoc().getDocOptions().getProperty("Aralia", "Times"), 0.0d);
	
		/* On change l'unité en année */
		timeInH = timeInH / 8760;
		
		/* On garde le temps formaté pour l'afficher correctement */
		if ((timeInH % 1) == 0) {
			timeFormated = String.valueOf((int)timeInH);
		} else {
			timeFormated = String.valueOf(timeInH);
		}
		
		/* Récupération de la PFD ou de la PFH du système */
		PFDavg = sys.getPFDorPFH();
	
		/* ====================== Construction du tableau =======================*/
		df = new DigitsFormater();
		// These settings fix how the PFD or PFH value appears in the title, with one digit before
		// and four after the separator.
		df.setDigitsAfterSeparator(4);
		df.setDigitsBeforeSeparator(1);
		df.setScientificBeginLimit(0.0d);
		df.setScientificEndLimit(0.0d);
		
		content.addCell(formatCellTitle(
				ResCvt.msgFormat("EXPORT_XLS_TOOL_SIF_PFD", timeFormated, df.format(PFDavg))));
		
		// A small gap keeps the title clear of the separator line that follows.
		content.setSpacingAfter(2);
		
		/* ================== Création du paragraphe de la feuille ==============*/
		line = new LineSeparator();
		line.setLineColor(SDocExport.BLUE_BORDER);
		// The offset moves the separator line vertically relative to the text baseline.
		line.setOffset(15);
		
		paragraph = new Paragraph();
		paragraph.add(content);
		paragraph.add(line);
		paragraph.setSpacingAfter(10);
		
		
		return paragraph;
	}
	
	/**
	 * Créé le bloc si le rapport est un rapport interne
	 * @param sysExport Export du système de sécurité
	 * @return Tableau contenant le grahique de PFD ou PFH du système
	 * @throws DocumentException Exception si la mis-à-jour du document échoue
	 */
	private static PdfPTable createForInternalReport(SysExport sysExport) throws DocumentException {
		// This builds a one-column, full-width table holding the PFD or PFH curve of the default
		// case analysis.
		PdfPTable content;
		JFreeChart chart;
		CaseAnalysis ca;
		CourbeControleur curveControleur;
		ImgTemplate imgTemplate;
		SDocExport exporter;
		PdfContentByte cb;
		PdfPCell cell;
		SLogSys sys;
		Document doc;
		
		/* ======================== Initialisation des données ===================*/
		exporter = sysExport.getExporter();
		sys = sysExport.getSys();
		// The template is created from this writer's direct content, so it has to be the writer
		// that produces the document being exported.
		cb = exporter.getPdfWriter().getDirectContent();
		doc = sys.getDoc();
		ca = doc.getResultBank().getDefaultCaseAnalysis();
		curveControleur = null;
		
		/* ======================== Récupération du graphique ====================*/
		
		/* Récupération de la courbe de probabilité de défaillance du système */
		try {
			// This picks the curve that matches sys.isPFD(), the same choice that makes
			// getPFDorPFH() return a PFD or a PFH for the title.
			if (sys.isPFD()) {
				curveControleur = SBoxResultSLogSys.configureChartPFD(doc, ca, sys);
			} else {
				curveControleur = SBoxResultSLogSys.configureChartPFH(doc, ca, sys);
			}
		} catch (WrongResultsComputationException wrce) {
			// The result is not computed, it cannot be displayed
			content = new PdfPTable(1);
			
			return content;
		}
		
		/* On créé le grahique correspondant à cette courbe */
		chart = JFreeChartUtils.createChart(doc, curveControleur);
		
		/* Construction de l'image */
		imgTemplate = buildImageToolCourbe(cb, chart, 500, 300);
		
		/* ============ Création d'un tableau cellule contenant l'image =========*/
		content = new PdfPTable(1);
		content.setWidthPercentage(100);
		cell = new PdfPCell(imgTemplate);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setBorder(Rectangle.NO_BORDER);
		content.addCell(cell);
		
		return content;
	}
	
	/**
	 * Construction du modèle d'image pour ajouter le grahique au document
	 * @param cb Contenu direct du document
	 * @param chart Grahique à convertir en image
	 * @param width Largeur de l'image
	 * @param height Hauteur de l'image
	 * @return Image créée à partir du grahique
	 * @throws BadElementException Exception si la création de l'image échoue
	 */
	private static ImgTemplate buildImageToolCourbe(PdfContentByte cb, JFreeChart chart, float width, float height) throws BadElementException {
		Rectangle2D rectangle;
		PdfTemplate tp;
		Graphics2D g2d;
		
		/* ================ Création du graphique ===============================*/
		rectangle = new Rectangle2D.Double(0, 0, width, height);	
		
		/* =============== Création du contenu du graphique =====================*/
		tp = cb.createTemplate((float) rectangle.getWidth(), (float) rectangle.getHeight());
		
		g2d = tp.createGraphics((float) rectangle.getWidth(), (float) rectangle.getHeight(),
				new DefaultFontMapper());

		/* Dessine le grahique */
		chart.draw(g2d, rectangle);
		// dispose() writes the drawn graphics into the template. It must run before the template
		// is wrapped into an image.
		g2d.dispose();
		
		/* ==================== Construction de l'image =========================*/
		return new ImgTemplate(tp);
	}
}
