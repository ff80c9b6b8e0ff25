/*
 * Builds the PDF block that shows a SIF's drawing and, for internal reports, its curve chart,
 * followed by a centred title row with a time figure and the PFD or PFH value, then a horizontal
 * rule. createLayout picks the internal or external table, appends the title cell, and wraps the
 * table and separator in one Paragraph. Both image builders render a Java2D drawing into a
 * PdfTemplate on the writer's direct content. Each template is scaled so its width equals the
 * requested width while keeping the drawing's proportions. The template is returned as an
 * ImgTemplate so it can sit in a table cell.
 */
package SIL.Export.Pdf2.LayoutSif;

import Cvt.Appl;
import Cvt.Res.ResCvt;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Math.TimeUnit;

import SIL.Doc.SPart;
import SIL.Doc.SSIF;
import SIL.Doc.SToolCourbe;
import SIL.Doc.ToolSIF;
import SIL.Draw.SIFDrawer2010;
import SIL.Export.Pdf2.SDocExport;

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

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class LayoutTools {

  /**
   * The title cell spans three columns so it fills a whole row under the images in the two-column
   * internal layout. Bottom alignment and top padding keep it apart from the images above.
   */
  protected static PdfPCell formatCellTitle(String value) {
    PdfPCell cell = new PdfPCell(new Phrase(value, new Font(SDocExport.FONT_DEFAULT,
        16, Font.BOLD, SDocExport.BLUE_DARK)));
    cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
    cell.setBorder(Rectangle.NO_BORDER);
    cell.setColspan(3);
    cell.setPaddingTop(10);
    return cell;
  }

  public static Element createLayout(SifExport export) throws DocumentException {
    PdfPTable layout;
    // External reports get only the SIF drawing at full width; internal ones also get the curve
    // chart.
    if (export.getExporter().isReportExtern())
      layout = createForExternalReport(export);
    else
      layout = createForInternalReport(export);

    SSIF sif = export.getSif();
    double time = TimeUnit.getMaximumTime((String) sif.getDoc().getDocOptions().getProperty("Aralia",
        "Times"), 0);
    // Dividing by 8760 gives the figure shown in the title; for example 87600 gives 10 and 4380
    // gives 0.5.
    time = time / 8760d;
    String sTime = null;
    // Whole values print without a trailing ".0": 10.0 becomes "10", while 0.5 stays "0.5".
    if (time % 1 == 0.0)
      sTime = String.valueOf((int) time);
    else
      sTime = String.valueOf(time);
    double pfdorpfh = sif.getPFDorPFH();

    DigitsFormater DF = new DigitsFormater();
    DF.setDigitsAfterSeparator(4);
    DF.setDigitsBeforeSeparator(1);
    DF.setScientificBeginLimit(0.d);
    DF.setScientificEndLimit(0.d);

    // The title is added after the image cells, so it lands on a new row below them; the message
    // receives the time string and the formatted PFD or PFH.
    layout.addCell(formatCellTitle(ResCvt.msgFormat("EXPORT_XLS_TOOL_SIF_PFD", sTime,
        DF.format(pfdorpfh))));
    layout.setSpacingAfter(2);

    LineSeparator line = new LineSeparator();
    line.setLineColor(SDocExport.BLUE_BORDER);
    line.setOffset(15);

    // Table and rule go into one Paragraph so the caller adds them as a single element with one
    // spacing after.
    Paragraph p = new Paragraph();
    p.add(layout);

    p.add(line);

    p.setSpacingAfter(10);
    return p;
  }

  /**
   * Chooses side-by-side or stacked placement from the number of actuators. With 8 or fewer, for
   * example 5, the table has three columns of relative widths 100:2:100: the drawing at 250 wide,
   * an empty spacer, and the curve, with bordered cells padded by 2. With 9 or more, for example
   * 12, it has one column: the drawing widened to 500 and the curve below it, both without
   * borders. The curve image is 250 wide in both cases.
   */
  private static PdfPTable createForInternalReport(SifExport export) throws DocumentException {
    SDocExport exporter = export.getExporter();
    SSIF sif = export.getSif();
    ToolSIF toolSif = export.getToolSif();
    SToolCourbe toolCourbe = export.getToolCourbe();

    boolean twoColumn = sif.getPart(SPart.PartID.ACTUATORS).getSons().size() <= 8;

    float imgWidth = twoColumn ? 250 : 500;
    ImgTemplate tmptool;
    PdfContentByte cb = exporter.getPdfWriter().getDirectContent();
    tmptool = buildImageTool(cb, toolSif, sif, imgWidth);
    ImgTemplate tmptoolCourbe = buildImageToolCourbe(cb, toolCourbe, 250);

    int cols = twoColumn ? 3 : 1;

    PdfPTable layout = new PdfPTable(cols);
    if (twoColumn)
      layout.setWidths(new int[] { 100, 2, 100 });
    layout.setWidthPercentage(100);

    PdfPCell cell = new PdfPCell(tmptool);
    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
    if (twoColumn)
      cell.setPadding(2);
    else
      cell.setBorder(Rectangle.NO_BORDER);
    layout.addCell(cell);

    if (twoColumn) {
      // The empty borderless cell fills the narrow middle column so the curve goes into the third
      // column.
      cell = new PdfPCell(new Phrase(""));
      cell.setBorder(Rectangle.NO_BORDER);
      layout.addCell(cell);
    }

    cell = new PdfPCell(tmptoolCourbe);
    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
    if (twoColumn)
      cell.setPadding(2);
    else
      cell.setBorder(Rectangle.NO_BORDER);
    layout.addCell(cell);
    return layout;
  }

  /**
   * One borderless column holding only the SIF drawing at 500 wide, with no curve.
   */
  private static PdfPTable createForExternalReport(SifExport export) throws DocumentException {
    SDocExport exporter = export.getExporter();
    SSIF sif = export.getSif();
    ToolSIF toolSif = export.getToolSif();
    ImgTemplate tmptool;
    PdfContentByte cb = exporter.getPdfWriter().getDirectContent();
    tmptool = buildImageTool(cb, toolSif, sif, 500);
    PdfPTable layout = new PdfPTable(1);
    layout.setWidthPercentage(100);
    PdfPCell cell = new PdfPCell(tmptool);
    cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
    cell.setBorder(Rectangle.NO_BORDER);
    layout.addCell(cell);
    return layout;
  }

  /**
   * Prepares the report drawer for this SIF, then renders it into a template as wide as the
   * requested width and proportionally high. For example, bounds of 1000 by 600 with width 500
   * give scale 0.5 and a 500 by 300 template.
   */
  private static ImgTemplate buildImageTool(PdfContentByte cb, ToolSIF toolSif, SSIF sif, float width)
      throws BadElementException {
    SIFDrawer2010 drawer = toolSif.getSIFDrawerForReport();
    drawer.setBDDVAriable(sif);
    drawer.updateStructure();
    // The application view's graphics are used to update the drawer's resources; they may be null,
    // so they are disposed only when present.
    Graphics2D tmpG2D = (Graphics2D) Appl.getAppl().getView().getGraphics();
    drawer.updateRessources(tmpG2D);
    if (tmpG2D != null) tmpG2D.dispose();

    // Bounds are taken after the updates above, so they reflect the drawer as configured for this
    // SIF.
    Rectangle2D r = drawer.getBounds();

    double scale = width / r.getWidth();
    double w = r.getWidth() * scale;
    double h = r.getHeight() * scale;

    PdfTemplate template = cb.createTemplate((float) w, (float) h);
    Graphics2D g2D = template.createGraphics((float) w, (float) h, new DefaultFontMapper());
    g2D.scale(scale, scale);
    g2D.setColor(Color.white);
    // The fill is in drawer units after scaling, so the bounds' size covers the whole template; it
    // comes before the translate so it starts at the template origin.
    g2D.fill(new Rectangle2D.Double(0, 0, r.getWidth(), r.getHeight()));
    // Shifting by the bounds' origin puts the drawing's top-left corner on the template's corner,
    // with no margin and nothing cropped.
    g2D.translate(-r.getX(), -r.getY());
    drawer.draw(g2D);
    g2D.dispose();
    return new ImgTemplate(template);
  }

  private static ImgTemplate buildImageToolCourbe(PdfContentByte cb, SToolCourbe toolCourbe, float width)
      throws BadElementException {
    ImgTemplate courbe;

    // Uses the curve's selection bounds, with the same scale, fill and translate steps as
    // buildImageTool.
    Rectangle2D r = toolCourbe.getBoundsSelect();
    double scale = width / r.getWidth();

    double w = r.getWidth() * scale;
    double h = r.getHeight() * scale;

    PdfTemplate template = cb.createTemplate((float) w, (float) h);

    Graphics2D g2D = template.createGraphics((float) w, (float) h, new DefaultFontMapper());
    g2D.scale(scale, scale);
    g2D.setColor(Color.white);
    g2D.fill(new Rectangle2D.Double(0, 0, r.getWidth(), r.getHeight()));
    g2D.translate(-r.getX(), -r.getY());
    // On force a false la propriété encadre pour ne pas afficher le cadre
    // lors de la création de l'image
    Boolean oldVal = null;

    // The previous value is kept and put back once the template is drawn, so the document option
    // is the same after the image is built as before.
    oldVal = (Boolean) Appl.getAppl().getDocument().getDocOptions().getProperty("Courbe", "Encadre");
    Appl.getAppl().getDocument().getDocOptions().setProperty("Courbe", "Encadre", new Boolean(false));
    toolCourbe.doDraw(g2D, false, false);
    g2D.dispose();
    courbe = new ImgTemplate(template);
    Appl.getAppl().getDocument().getDocOptions().setProperty("Courbe", "Encadre", oldVal);

    return courbe;
  }
}
