/*
 * Builds the results block of the PDF export: a six-column table that gives the PFDavg or PFH, the
 * RRF, the computed SIL and the contribution for the sensors, solver and actuators parts and for
 * the SIF as a whole, with a 3D pie chart in the last column. createLayout reads every figure from
 * the SSIF held by the exporter and styles each cell through the format helpers. buildImagePie
 * renders the pie from the same SynthesisPieDataset whose colours fill the contribution cells, so
 * each row matches its slice. The table is wrapped in a Paragraph with 10 points of space after
 * it.
 */
package SIL.Export.Pdf2.LayoutSif;

import Cvt.Util.DigitsFormater;

import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Export.Pdf2.SDocExport;
import SIL.Ihm.SifReportTabPanelCurve;
import SIL.Ihm.SynthesisPieDataset;
import SIL.Res.ResSIL;

import com.lowagie.text.BadElementException;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.ImgTemplate;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Phrase;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfPCell;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfTemplate;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PiePlot3D;
import org.jfree.ui.RectangleInsets;

public class LayoutContributions {
	
	/**
	 * Plain 8-point centred cell for the per-part values, with 5 points of bottom padding.
	 */
	protected static PdfPCell formatCellValue(String value)
	{
		PdfPCell cell = new PdfPCell(new Phrase(value,
				new Font(SDocExport.FONT_DEFAULT,8)));
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.setPaddingBottom(5);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		
		return cell;
	}
	
	/**
	 * Bold 9-point dark-blue cell for the whole-SIF row, so the overall result stands out from the
	 * 8-point part rows above it.
	 */
	protected static PdfPCell formatCellResults(String value)
	{
		PdfPCell cell = new PdfPCell(new Phrase(value,
				new Font(SDocExport.FONT_DEFAULT,9,Font.BOLD,SDocExport.BLUE_DARK)));
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.setPaddingBottom(4);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		
		return cell;
	}
	
	/**
	 * Bold 8-point contribution cell whose background is the caller's colour; createLayout passes
	 * the pie slice colour of the same part.
	 */
	protected static PdfPCell formatCellContribs(String value, Color bkgColor)
	{
		PdfPCell cell = new PdfPCell(new Phrase(value,
				new Font(SDocExport.FONT_DEFAULT,8,Font.BOLD)));
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.setPaddingBottom(5);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setBackgroundColor(bkgColor);
		
		return cell;
	}
	
	/**
	 * Column header cell on BLUE_LIGHT_2, the same colour that buildImagePie passes to the chart
	 * builder.
	 */
	protected static PdfPCell formatCellTitleH(String title)
	{
		PdfPCell cell = new PdfPCell(new Phrase(title,new Font(SDocExport.FONT_DEFAULT,9,Font.BOLD)));
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.setPaddingBottom(4);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setBackgroundColor(SDocExport.BLUE_LIGHT_2);
		
		return cell;
	}
	
	/**
	 * Row title cell, left-aligned on BLUE_LIGHT; isSIF true gives the 9-point dark-blue bold font
	 * with 4-point padding used by the SIF row, and false gives 8-point bold with 5-point padding
	 * for the part rows.
	 */
	protected static PdfPCell formatCellTitleV(String title, boolean isSIF)
	{
		PdfPCell cell = new PdfPCell(new Phrase(title,isSIF ? new Font(SDocExport.FONT_DEFAULT,9,Font.BOLD,SDocExport.BLUE_DARK) 
															: new Font(SDocExport.FONT_DEFAULT,8,Font.BOLD)));
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		cell.setPaddingBottom(isSIF ? 4 : 5);
		cell.setHorizontalAlignment(Element.ALIGN_LEFT);
		cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
		cell.setBackgroundColor(SDocExport.BLUE_LIGHT);
		
		return cell;
	}
	
	/**
	 * PdfPTable places cells in the order they are added and wraps after six columns, so the
	 * sequence of addCell calls below is the layout: a header row, one row per part, then the SIF
	 * row. setWidths throws DocumentException when the width array does not match the column
	 * count.
	 */
	public static Element createLayout(SifExport exporter) throws DocumentException
	{
		SSIF sif = exporter.getSif();
		PdfPCell lCell;
		// One formatter instance serves every PFD/PFH and RRF cell; it is configured by the
		// setters and reconstructDF before its first format call.
		DigitsFormater df = new DigitsFormater(0.1,1E06);
		df.setDigitsAfterSeparator(2);
		df.setDigitsAfterSeparatorOptional(false);
		df.reconstructDF();
		
		// The US percent format multiplies by 100 and shows at most two decimals, dropping
		// trailing zeros: 0.4567 gives 45.67% and 0.5 gives 50%, whatever the default locale.
		java.text.NumberFormat percentFormatter = java.text.NumberFormat.getPercentInstance(java.util.Locale.US);
		percentFormatter.setMinimumFractionDigits(0);
		percentFormatter.setMaximumFractionDigits(2);
		SynthesisPieDataset pieSeries;
		
		// tableau des PFDavg/PFH des différents sous-systèmes, plus synthese
		PdfPTable pfdTable = new PdfPTable(6);
		// The relative widths total 1973, so the 700-unit pie column takes about 35% of the full
		// page width that is set just below.
		pfdTable.setWidths(new int[] { 30*10, 158, 215, 20*10, 40*10, 70*10 });
		pfdTable.setWidthPercentage(100);
		// Keeps the whole table on one page instead of splitting it at a page break.
		pfdTable.setKeepTogether(true);
		
		// colonnes de la table
		lCell = new PdfPCell(new Phrase(""));
		// Borderless empty corner above the row titles.
		lCell.setBorder(PdfPCell.NO_BORDER);
		pfdTable.addCell(lCell);
		// The first value header follows sif.isPFD(), which matches the value that getPFDorPFH
		// returns below.
		pfdTable.addCell(formatCellTitleH(sif.isPFD() ? ResSIL.getString("EXPORT_XLS_RES_SIF_PFD") : ResSIL.getString("EXPORT_XLS_RES_SIF_PFH")));
		pfdTable.addCell(formatCellTitleH(ResSIL.getString("EXPORT_XLS_RES_SIF_RRF")));
		pfdTable.addCell(formatCellTitleH(ResSIL.getString("EXPORT_XLS_RES_SIF_SIL_COMPUTED")));
		pfdTable.addCell(formatCellTitleH(ResSIL.getString("EXPORT_XLS_RES_SIF_CONTRIB")));

		// construction du camembert
		pieSeries = new SynthesisPieDataset(sif);
		// pieSeries is built before any data row because the contribution cells take their
		// background colours from it through getIndex and getColor.
		PdfContentByte pdfCB = exporter.getExporter().getPdfWriter().getDirectContent();
		ImgTemplate pieTemplate = buildImagePie(pdfCB, pieSeries);
		PdfPCell pieCell = new PdfPCell(pieTemplate);
		pieCell.setBorder(PdfPCell.NO_BORDER);
		pieCell.setHorizontalAlignment(Element.ALIGN_LEFT);
		pieCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
		pieCell.setRowspan(5); // en-tête, capteurs, solver, actionneurs, SIF
		// As the sixth cell of the header row, the pie also fills the last column of the next four
		// rows, so each later row takes exactly five cells; adding or removing a row means
		// changing the rowspan as well.
		pfdTable.addCell(pieCell);

		// ligne SENSORS
		// titre de la ligne
		pfdTable.addCell(formatCellTitleV(ResSIL.getString("EXPORT_XLS_RES_SIF_PART_SENSORS"),false));
		// PFDavg/PFH
		pfdTable.addCell(formatCellValue(df.format(sif.getPFDorPFH(sif.getPart(SPart.PartID.SENSORS)))));
		// RRF
		pfdTable.addCell(formatCellValue(df.format(sif.getRRH(sif.getPart(SPart.PartID.SENSORS)))));
		// le SIL
		pfdTable.addCell(formatCellValue(String.valueOf(sif.getSIL(sif.getPart(SPart.PartID.SENSORS)))));
		// la contribution
		pfdTable.addCell(formatCellContribs(percentFormatter.format(sif.getContribution(sif.getPart(SPart.PartID.SENSORS))),
											pieSeries.getColor(pieSeries.getIndex(SPart.PartID.SENSORS))));

		// ligne SOLVER
		// idem
		// titre de la ligne
		pfdTable.addCell(formatCellTitleV(ResSIL.getString("EXPORT_XLS_RES_SIF_PART_SOLVER"),false));
		// PFDavg/PFH
		pfdTable.addCell(formatCellValue(df.format(sif.getPFDorPFH(sif.getPart(SPart.PartID.SOLVERS)))));
		// RRF
		pfdTable.addCell(formatCellValue(df.format(sif.getRRH(sif.getPart(SPart.PartID.SOLVERS)))));
		// SIL
		pfdTable.addCell(formatCellValue(String.valueOf(sif.getSIL(sif.getPart(SPart.PartID.SOLVERS)))));
		// contribution
		pfdTable.addCell(formatCellContribs(percentFormatter.format(sif.getContribution(sif.getPart(SPart.PartID.SOLVERS))),
											pieSeries.getColor(pieSeries.getIndex(SPart.PartID.SOLVERS))));

		// ligne ACTUATORS
		// idem
		// titre de la ligne
		pfdTable.addCell(formatCellTitleV(ResSIL.getString("EXPORT_XLS_RES_SIF_PART_ACTUATORS"),false));
		// PFDavg/PFH
		pfdTable.addCell(formatCellValue(df.format(sif.getPFDorPFH(sif.getPart(SPart.PartID.ACTUATORS)))));
		// RRF
		pfdTable.addCell(formatCellValue(df.format(sif.getRRH(sif.getPart(SPart.PartID.ACTUATORS)))));
		// SIL
		pfdTable.addCell(formatCellValue(String.valueOf(sif.getSIL(sif.getPart(SPart.PartID.ACTUATORS)))));
		// contribution
		pfdTable.addCell(formatCellContribs(percentFormatter.format(sif.getContribution(sif.getPart(SPart.PartID.ACTUATORS))),
											pieSeries.getColor(pieSeries.getIndex(SPart.PartID.ACTUATORS))));
		
		// ligne SIF
		// titre
		pfdTable.addCell(formatCellTitleV(ResSIL.getString("EXPORT_XLS_RES_SIF"),true));
		// PFDavg/PFH
		pfdTable.addCell(formatCellResults(df.format(sif.getPFDorPFH())));
		// RRF
		pfdTable.addCell(formatCellResults(df.format(sif.getRRH())));
		// SIL
		pfdTable.addCell(formatCellResults(String.valueOf(sif.getSIL())));
		// contribution
		pfdTable.addCell(formatCellResults(percentFormatter.format(sif.getContribution())));
		
		
		// The SIF row uses the no-argument getters and formatCellResults; the finished table is
		// then wrapped so that spacing can be set after it.
		Paragraph root = new Paragraph();
		root.add(pfdTable);
		root.setSpacingAfter(10);
		return root;
	}
	
	/**
	 * Renders the chart from SifReportTabPanelCurve.createChart into a 210 by 80 point PdfTemplate
	 * through a Graphics2D, then wraps the template in an ImgTemplate that a table cell can hold.
	 * The cast below throws ClassCastException if the chart's plot is not a PiePlot3D.
	 */
	private static ImgTemplate buildImagePie(PdfContentByte pdfCB, SynthesisPieDataset pSD) 
	throws BadElementException {
		JFreeChart l_chart = null;
		
		l_chart = SifReportTabPanelCurve.createChart(pSD, new Color(SDocExport.BLUE_LIGHT_2.getRGB()), false);
		l_chart.setBorderVisible(false);
		// Zero padding lets the chart use the whole template area.
		l_chart.setPadding(new RectangleInsets (
				  0,
				 0,
				 0,
				 0));
		PiePlot3D piePlot = (PiePlot3D) l_chart.getPlot();
		piePlot.setOutlineVisible(false);
		// A negative left inset of 10 stretches the plot area 10 units past the left edge of the
		// drawing area.
		RectangleInsets insets = new RectangleInsets
								((double) 0,
								 (double) -10,
								 (double) 0,
								 (double) 0);
		
		piePlot.setInsets(insets);
		// A null background paint leaves the plot area unpainted.
		piePlot.setBackgroundPaint(null);
		// A 5-point label font keeps the slice labels small enough for an image only 80 points
		// high.
		piePlot.setLabelFont (new java.awt.Font ("SansSerif", java.awt.Font.PLAIN, 5));
		Rectangle2D r = new Rectangle2D.Double (0, 0, 210, 80);

		float width = (float)r.getWidth();
		float height = (float)r.getHeight();

		// The template has the same size as the drawing rectangle r, so the chart fills it
		// exactly.
		PdfTemplate template = pdfCB.createTemplate(width, height);
		Graphics2D g2d = template.createGraphics(width, height, new DefaultFontMapper());

		l_chart.draw(g2d, r);

		// Disposing the Graphics2D completes its drawing into the template before the template is
		// wrapped and returned.
		g2d.dispose();
		return new ImgTemplate(template);
	}
}
