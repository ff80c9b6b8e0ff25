/*
 * Builds the conclusion table of a SIF report: eight header cells, eight value cells beneath them,
 * and a small stacked 3D bar chart of required versus computed RRF in a ninth column that spans
 * both rows. formatCell styles every text cell. buildImageRRF draws the chart with JFreeChart into
 * a PdfTemplate taken from the exporter's PdfWriter and wraps it as an image, with createConf4
 * applying the chart's look and its cumulative labels. The table is kept together on one page and
 * returned inside a paragraph with 10 points of spacing after.
 */
package SIL.Export.Pdf2.LayoutSif;

import Cvt.Util.DigitsFormater;

import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Export.Pdf2.SDocExport;
import SIL.Res.ResSIL;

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

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis3D;
import org.jfree.chart.axis.NumberAxis3D;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.StackedBarRenderer3D;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

/**
 * Table recapitulative sur le SIL
 *
 */
public class LayoutConclusion {

	/**
	 * Formate une cellule
	 */
	protected static PdfPCell formatCell(
			final String text, 
			final boolean isTitle, 
			final boolean bold, 
			final boolean highlight) {
		
		// Value cells that are bold or highlighted get 12 points and every other cell gets 8, so
		// header text stays small. Highlighted text is white so it reads on the dark background.
		// For example, the achieved-SIL value is 12-point bold black on light blue, while its
		// header is 8-point bold.
		PdfPCell cell = new PdfPCell(
				new Phrase(
						text, 
						new Font( 
							SDocExport.FONT_DEFAULT,
							!isTitle & (bold | highlight) ? 12 : 8, 
							bold | highlight ? Font.BOLD : Font.NORMAL,
							highlight ? Color.WHITE : Color.BLACK))		
		);
		cell.setBorderColor(SDocExport.BLUE_BORDER);
		// Headers get a thicker bottom line and values a thicker top line, so the rule between the
		// two rows is drawn from both sides. Among headers, only a highlighted one is filled.
		if (isTitle) {
			if (highlight) cell.setBackgroundColor(SDocExport.BLUE_DARK);

			// Epaisseur bordereau : ligne inférieure
			cell.setBorderWidthBottom(1);			
		}
		else {
			// Epaisseur bordereau : ligne superieure
			cell.setBorderWidthTop(1);
			
			if (highlight)
				cell.setBackgroundColor(SDocExport.BLUE_DARK);
			else 
				cell.setBackgroundColor(SDocExport.BLUE_LIGHT);
		}
		cell.setVerticalAlignment  (Element.ALIGN_MIDDLE);
		cell.setHorizontalAlignment(Element.ALIGN_CENTER);		
		cell.setPaddingBottom(5);		
		return cell;

	}

	
	/**
	 * 
     *  Description : Genere le tableau de conclusion d'une SIF
     *  
     * @throws DocumentException 
     */
    public static Element createLayout(final SifExport export) throws DocumentException {
    	SSIF sif = export.getSif();
    	SDocExport doc = export.getExporter();
    	
		// There are nine columns, but each row gets only eight text cells. The chart cell added
		// after the header row lands in column nine, and its rowspan of 2 also fills column nine
		// of the value row, so the eight value cells complete the second row.
		PdfPTable table = new PdfPTable(9);
		// The relative widths sum to 2050, so the chart column's 450 takes about 22% of the table
		// width.
		table.setWidths(new int[] {155,165,155,165,260,260,200,240,450});
		table.setWidthPercentage(100.0f);
		table.setKeepTogether(true);
		table.addCell(formatCell(ResSIL.getString("EXPORT_XLS_RES_SIF_SIL_REQUIRED"),   true, false, false));
		table.addCell(formatCell(ResSIL.getString("EXPORT_XLS_RES_SIF_SIL_COMPUTED"),   true, false, false));
		table.addCell(formatCell(ResSIL.getString("EXPORT_XLS_RES_SIF_RRF_REQUIRED"),   true, false, false));
		table.addCell(formatCell(ResSIL.getString("EXPORT_XLS_RES_SIF_RRF_COMPUTED"),   true, false, false));
		table.addCell(formatCell(ResSIL.getString("EXPORT_XLS_RES_SIF_MAX_SIL_SENSOR"), true, false, false));
		table.addCell(formatCell(ResSIL.getString("EXPORT_XLS_RES_SIF_MAX_SIL_ACTUATOR"), true, false, false));
		table.addCell(formatCell(ResSIL.getString("EXPORT_XLS_RES_SIF_SIL_REALISED"),   true, true, false));
		table.addCell(formatCell(ResSIL.getString("EXPORT_XLS_RES_SIF_CONCLUSION"),   true, false, true));			

		// SIL Required	/ SIL Computed / RRF Required / RRF Computed / (SIL Sig / SIL Op) / SIL Realised / Conclusion
		ImgTemplate image = buildImageRRF(doc.getPdfWriter().getDirectContent(), sif);
		PdfPCell cell = new PdfPCell(image);
		cell.setBorder(Rectangle.NO_BORDER);
		cell.setRowspan(2);
		table.addCell(cell);

	    // The value cells must follow the header order: required SIL, computed SIL, required RRF,
	    // computed RRF, max sensor SIL, max actuator SIL, achieved SIL, conclusion.
	    table.addCell(formatCell(sif.getProperty("expvalue").toString(), false, false, false));
		table.addCell(formatCell(String.valueOf(sif.getComputedSil()), false, false, false));

		table.addCell(formatCell(sif.getProperty("exprrf").toString(), false, false, false));
		table.addCell(formatCell(String.valueOf(sif.getComputedRRF()), false, false, false));

		// A maximum architecture SIL of -1 is shown as the localized "undefined" text instead of
		// the number.
		int maxSilSens = sif.getPart(SPart.PartID.SENSORS).getMaxSILOfArchitecture();
		table.addCell(formatCell(
				maxSilSens==-1?ResSIL.getString("DLG_REPORT_UNDEFINED"):String.valueOf(maxSilSens), 
				false, false, false)
		);

		int maxSilActua = sif.getPart(SPart.PartID.ACTUATORS).getMaxSILOfArchitecture();
		table.addCell(formatCell(maxSilActua==-1?ResSIL.getString("DLG_REPORT_UNDEFINED"):String.valueOf(maxSilActua), false, false, false));

		// The achieved SIL is bold and the conclusion highlighted, matching the styles of their
		// headers.
		table.addCell(formatCell(String.valueOf(sif.getAchievedSIL()), false, true, false));
		table.addCell(formatCell(sif.getConclusion(), false, false, true));


		// Paragraphe    	
        Paragraph paragraph = new Paragraph();
        paragraph.add(table);
        paragraph.setSpacingAfter(10);
        return paragraph;
    }	
    
    
    
    
    /**
     * Stacks the smaller of required and computed RRF at the bottom and the difference above it,
     * so the bar's height is the larger value. For example, required 100 and computed 150 give
     * "required" 100 with "computed" 50 on top. Required 1000 and computed 400 give "computed" 400
     * under "required" 600.
     */
    private static ImgTemplate buildImageRRF(
    		final PdfContentByte contentByte, 
    		final SSIF sif) throws BadElementException {

    	// The required RRF property is parsed as an int, so a non-integer text throws
    	// NumberFormatException.
    	int expvalue = Integer.parseInt(sif.getProperty("exprrf").toString());
		int calcvalue = sif.getComputedRRF();

		// Construction de la courbe
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		if (calcvalue>=expvalue){
			// Valeur calculee sup valeur demande
			dataset.addValue(expvalue, ResSIL.getString("EXPORT_XLS_RES_SIF_RRF_REQUIRED"), "C1");
			dataset.addValue(calcvalue-expvalue, ResSIL.getString("EXPORT_XLS_RES_SIF_RRF_COMPUTED"), "C1");
			
		} else {
			dataset.addValue(calcvalue, ResSIL.getString("EXPORT_XLS_RES_SIF_RRF_COMPUTED"), "C1");
			dataset.addValue(expvalue-calcvalue, ResSIL.getString("EXPORT_XLS_RES_SIF_RRF_REQUIRED"), "C1");
		}			
		JFreeChart chart = ChartFactory.createStackedBarChart3D(
				null, null, null, dataset, PlotOrientation.VERTICAL,  true, true, false
		);

		// Format de la courbe
		CategoryPlot plot = (CategoryPlot) chart.getPlot();
		chart.setBorderVisible(false);
		chart.setPadding(new RectangleInsets(0, 0, 0, 0));
		plot.setInsets(new RectangleInsets(0, 0, 0, 0));
		createConf4(chart, plot, dataset);

		// Couleurs
		StackedBarRenderer3D renderer2 = (StackedBarRenderer3D) plot.getRenderer();
		// Series indexes follow the order in which rows were first added, so blue always paints
		// the lower segment and red the upper one, whichever of required or computed each
		// represents.
		renderer2.setSeriesPaint(0, new Color(0, 112, 192));
		renderer2.setSeriesPaint(1, new Color(192, 80, 77));

		// Conversion en image		
		Rectangle2D bounds = new Rectangle2D.Double(0, 0, 120, 75);
		PdfTemplate chartTp = contentByte.createTemplate((float)bounds.getWidth(), (float)bounds.getHeight());
		Graphics2D g2 = chartTp.createGraphics((float)bounds.getWidth(), (float)bounds.getHeight(), new DefaultFontMapper());
		chart.draw(g2, bounds);
		g2.dispose();
		return new ImgTemplate(chartTp);
    }	
    
    /**
     * Mise en forme du graphe RRF : axes masques, legende et labels cumules
     */
    private static void createConf4(
    		final JFreeChart chart, 
    		final CategoryPlot plot, 
    		final DefaultCategoryDataset dataset) {
    	
	    ((NumberAxis3D) plot.getRangeAxis()).setVisible(false);

	    CategoryAxis3D linearaxis = (CategoryAxis3D) plot.getDomainAxis();
	    // A margin of 0.3 on each side of the single category leaves the bar about 40% of the plot
	    // width.
	    linearaxis.setUpperMargin(0.3);
	    linearaxis.setLowerMargin(0.3);

	    linearaxis.setVisible(false);

	    // Légende
	    LegendTitle legend = chart.getLegend();
	    // The 5-point legend text, together with the zeroed border, margins and padding, lets the
	    // legend fit inside the 75-point-high image.
	    legend.setItemFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 5));
	    legend.setPosition(RectangleEdge.BOTTOM);
	    legend.setLegendItemGraphicAnchor(RectangleAnchor.CENTER);
	    legend.setBorder(0, 0, 0, 0);
	    legend.setMargin(new RectangleInsets(0, 8, 0, 0));
	    legend.setLegendItemGraphicPadding(new RectangleInsets(0, 0, 0, 0));
	    legend.setPadding(new RectangleInsets(0, 0, 0, 0));

	    StackedBarRenderer3D renderer = (StackedBarRenderer3D)plot.getRenderer();
	
	    // Absolute values, not percentages, keep segment heights and cumulative labels in RRF
	    // units.
	    renderer.setRenderAsPercentages(false);
	    renderer.setDrawBarOutline(false);
    
	    // Labels
	    final DigitsFormater dformat = new DigitsFormater(0.1, 1000000.0);
	    dformat.setDigitsAfterSeparator(2);
	    dformat.setDigitsAfterSeparatorOptional(true);    
	    dformat.reconstructDF();    
	    @SuppressWarnings("serial")
		StandardCategoryItemLabelGenerator generator = new StandardCategoryItemLabelGenerator(){
	    	// Each label shows the running sum of the rows up to and including its own in that
	    	// column, so the top segment shows the total. For example, rows 100 and 50 are
	    	// labelled 100 and 150.
	    	public String generateLabel(CategoryDataset dataset, int row, int column){	    		
	    		double total = 0.0;
	    		for (int i=0; i<row+1; i++) {
	    			total += dataset.getValue(i,column).doubleValue();
	    		}
	    		return dformat.format(total);
	    	}
	    };
	    renderer.setBaseItemLabelGenerator(generator);
	    
	    renderer.setBaseItemLabelsVisible(Boolean.TRUE);
	    renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(
	    		ItemLabelAnchor.OUTSIDE9,   TextAnchor.BOTTOM_RIGHT));
	    renderer.setBaseItemLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 5));
	    
	    // A null background and outline leave the plot transparent over the table cell.
	    plot.setBackgroundPaint(null);
	    plot.setDomainGridlinesVisible(false);
	    plot.setRangeGridlinesVisible(false);
	    plot.setOutlinePaint(null);
	}	    
	    
}
