/*
 * Builds the conclusion block for a system as a six-column table. Its first five columns hold a
 * heading row over a value row, and its last column holds a small stacked 3D bar chart spanning
 * both rows. formatCell styles each cell from three flags, and buildImageRRF turns the required
 * and computed RRF into the chart. createConf4 hides axes, gridlines and background so the chart
 * fits a 120 by 75 template.
 */
package SIL.Export.Pdf2.LayoutSys;

import Cvt.Util.DigitsFormater;

import SIL.Doc.SLogSys;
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

public class LayoutConclusion {

  /**
   * The font is 12 only for value cells flagged emph or srl, otherwise 8; either flag makes it
   * bold, and srl makes the text white on dark blue. Title cells get a bottom border of width 1.
   * Value cells get a top border of width 1 and a light blue background unless srl. Example: the
   * achieved value cell (false, true, false) is 12-point bold black on light blue.
   */
  protected static PdfPCell formatCell(String value, boolean isTitle, boolean emph,
      boolean srl) {
    PdfPCell cell = new PdfPCell(new Phrase(value, new Font(SDocExport.FONT_DEFAULT,
        (!isTitle & (emph | srl)) ? 12 : 8, (emph | srl) ? Font.BOLD : Font.NORMAL,
        srl ? Color.WHITE : Color.BLACK)));
    cell.setBorderColor(SDocExport.BLUE_BORDER);
    if (isTitle) {
      if (srl)
        cell.setBackgroundColor(SDocExport.BLUE_DARK);
      cell.setBorderWidthBottom(1);
    }
    else {
      cell.setBorderWidthTop(1);
      if (srl)
        cell.setBackgroundColor(SDocExport.BLUE_DARK);
      else
        cell.setBackgroundColor(SDocExport.BLUE_LIGHT);
    }
    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
    cell.setPaddingBottom(5);
    return cell;
  }

  public static Element createLayout(SysExport export) throws DocumentException {
    SLogSys sys = export.getSys();
    SDocExport exporter = export.getExporter();

    PdfPTable layout = new PdfPTable(6);
    // The relative widths sum to 1365, so the chart column takes about a third of the row.
    layout.setWidths(new int[] { 155, 155, 165, 200, 240, 450 });
    layout.setWidthPercentage(100);
    // Keeps the heading row, value row and chart together rather than splitting them across pages.
    layout.setKeepTogether(true);

    layout.addCell(formatCell(ResSIL.getString("EXPORT_XLS_RES_SIF_SIL_REQUIRED"), true, false,
        false));
    layout.addCell(formatCell(ResSIL.getString("EXPORT_XLS_RES_SIF_RRF_REQUIRED"), true, false,
        false));
    layout.addCell(formatCell(ResSIL.getString("EXPORT_XLS_RES_SIF_RRF_COMPUTED"), true, false,
        false));
    layout.addCell(formatCell(ResSIL.getString("EXPORT_XLS_RES_SIF_SIL_REALISED"), true, true,
        false));
    layout.addCell(formatCell(ResSIL.getString("EXPORT_XLS_RES_SIF_CONCLUSION"), true, false, true));

    ImgTemplate tmplChart = buildImageRRF(exporter.getPdfWriter().getDirectContent(), sys);

    // Added after the five headings, the chart cell occupies the sixth column, and its rowspan of
    // 2 reserves that column in the value row as well. The next five cells therefore fill columns
    // one to five.
    PdfPCell cell = new PdfPCell(tmplChart);
    cell.setBorder(Rectangle.NO_BORDER);
    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
    cell.setRowspan(2);
    layout.addCell(cell);

    layout.addCell(formatCell(sys.getProperty("expvalue").toString(), false, false,
        false));
    layout.addCell(formatCell(sys.getProperty("exprrf").toString(), false, false, false));
    layout.addCell(formatCell(String.valueOf(sys.getComputedRRF()), false, false, false));
    layout.addCell(formatCell(String.valueOf(sys.getAchievedSIL()), false, true, false));
    layout.addCell(formatCell(sys.getConclusion(), false, false, true));

    Paragraph p = new Paragraph();
    p.add(layout);

    p.setSpacingAfter(10);

    return p;
  }

  private static ImgTemplate buildImageRRF(PdfContentByte cb, SLogSys sys) throws BadElementException {
    // exprrf must hold an integer as text; Integer.parseInt throws NumberFormatException
    // otherwise.
    int expectedRRF = Integer.parseInt(sys.getProperty("exprrf").toString());
    int computedRRF = sys.getComputedRRF();

    DefaultCategoryDataset dataset = new DefaultCategoryDataset();

    // The smaller value forms the bottom segment and the gap to the larger one sits on top, so the
    // stack's height is the larger value. Expected 100 and computed 250 give segments 100 and 150;
    // expected 100 and computed 40 give 40 and 60.
    if (computedRRF >= expectedRRF) {
      dataset.addValue(expectedRRF, ResSIL.getString("EXPORT_XLS_RES_SIF_RRF_REQUIRED"), "C1");
      dataset.addValue(computedRRF - expectedRRF, ResSIL.getString("EXPORT_XLS_RES_SIF_RRF_COMPUTED"),
          "C1");
    }
    else {
      dataset.addValue(computedRRF, ResSIL.getString("EXPORT_XLS_RES_SIF_RRF_COMPUTED"), "C1");
      dataset.addValue(expectedRRF - computedRRF, ResSIL.getString("EXPORT_XLS_RES_SIF_RRF_REQUIRED"),
          "C1");
    }

    JFreeChart chart = ChartFactory.createStackedBarChart3D(null, null, null, dataset,
        PlotOrientation.VERTICAL, true,
        true,
        false);

    CategoryPlot plot = (CategoryPlot) chart.getPlot();
    chart.setBorderVisible(false);

    chart.setPadding(new RectangleInsets(0, 0, 0, 0));

    plot.setInsets(new RectangleInsets(0, 0, 0, 0));
    createConf4(chart, plot, dataset);
    StackedBarRenderer3D rendr = (StackedBarRenderer3D) plot.getRenderer();
    // Colours follow series index, which is insertion order, so the bottom segment gets the blue
    // and the top one the red, whichever RRF each stands for.
    rendr.setSeriesPaint(0, new Color(0, 112, 192));
    rendr.setSeriesPaint(1, new Color(192, 80, 77));

    // The chart is drawn at a fixed 120 by 75 size, regardless of the cell's width.
    Rectangle2D r = new Rectangle2D.Double(0, 0, 120, 75);

    PdfTemplate template = cb.createTemplate((float) r.getWidth(), (float) r.getHeight());

    Graphics2D g2D = template.createGraphics((float) r.getWidth(), (float) r.getHeight(), new DefaultFontMapper());
    chart.draw(g2D, r);
    g2D.dispose();
    return new ImgTemplate(template);

  }

  private static void createConf4(JFreeChart chart, CategoryPlot plot, DefaultCategoryDataset dataset) {

    // Both axes are hidden; the 0.3 lower and upper margins narrow the single bar within the plot.
    NumberAxis3D numberAxisVal = (NumberAxis3D) plot.getRangeAxis();
    numberAxisVal.setVisible(false);
    CategoryAxis3D categoryAxis = (CategoryAxis3D) plot.getDomainAxis();
    categoryAxis.setUpperMargin(0.3);
    categoryAxis.setLowerMargin(0.3);
    categoryAxis.setVisible(false);

    LegendTitle legend = chart.getLegend();
    // The legend sits at the bottom with a 5-point font and no border or padding so it fits the
    // small template; the left margin of 8 shifts it right.
    legend.setItemFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 5));
    legend.setPosition(RectangleEdge.BOTTOM);
    legend.setLegendItemGraphicAnchor(RectangleAnchor.CENTER);
    legend.setBorder(0, 0, 0, 0);
    legend.setMargin(new RectangleInsets(0, 8, 0, 0));
    legend.setLegendItemGraphicPadding(new RectangleInsets(0, 0, 0, 0));
    legend.setPadding(new RectangleInsets(0, 0, 0, 0));

    StackedBarRenderer3D renderer = (StackedBarRenderer3D) plot.getRenderer();
    renderer.setRenderAsPercentages(false);
    renderer.setDrawBarOutline(false);

    final DigitsFormater dformat = new DigitsFormater(0.1d, 1000000d);
    dformat.setDigitsAfterSeparator(2);
    dformat.setDigitsAfterSeparatorOptional(true);
    // Rebuilt after the digit settings are changed.
    dformat.reconstructDF();
    // Each label shows the cumulated value of the stack up to this series
    renderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator() {
      @Override
      public String generateLabel(CategoryDataset dataset1, int series, int category) {
        double total = 0;
        for (int s = 0; s < series + 1; s++) {
          total += dataset1.getValue(s, category).doubleValue();
        }
        return dformat.format(total);
      }
    });
    renderer.setBaseItemLabelsVisible(Boolean.TRUE);
    renderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE9,
        TextAnchor.BOTTOM_RIGHT));
    renderer.setBaseItemLabelFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 5));

    // set the background color for the chart...
    plot.setBackgroundPaint(null);
    // With a null background and outline and no gridlines, nothing is painted behind the bars, so
    // the cell shows through.
    plot.setDomainGridlinesVisible(false);
    plot.setRangeGridlinesVisible(false);
    plot.setOutlinePaint(null);

  }
}
