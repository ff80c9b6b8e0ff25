/*
 * Exports one SIF as a sequence of PDF sections written into the exporter's iText document. The
 * constructor looks up the SIF's graphic and the first curve on the same page. The layout classes
 * read these back through the getters while export adds the sections in a fixed order.
 */
package SIL.Export.Pdf2.LayoutSif;

import Cvt.Graphic.ToolGraph;

import SIL.Doc.SSIF;
import SIL.Doc.SToolCourbe;
import SIL.Doc.ToolSIF;
import SIL.Export.Pdf2.SDocExport;
import SIL.Export.Pdf2.SDocPDFSheet;

import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;

public class SifExport implements SDocPDFSheet {

  private SDocExport _exporter;
  private SSIF _sif;
  private ToolSIF _toolSif;
  private SToolCourbe _courbe;

  public SifExport(SDocExport exporter, SSIF sif) {
    _exporter = exporter;
    _sif = sif;
    _toolSif = (ToolSIF) _exporter.getCvtDoc().getMediator().getGraph(_sif);

    // Takes the first SToolCourbe found on the SIF's page; _courbe stays null if the page has
    // none.
    for (ToolGraph child : _toolSif.getParentPage())
      if (child instanceof SToolCourbe) {
        _courbe = (SToolCourbe) child;
        break;
      }
  }

  @Override
  public void export() throws DocumentException {
    Document itextDoc = _exporter.getItextDoc();

    itextDoc.add(LayoutHeader.createLayout(this));
    itextDoc.add(LayoutDesc.createLayout(this));
    itextDoc.add(LayoutTools.createLayout(this));
    itextDoc.add(LayoutConclusion.createLayout(this));
    itextDoc.add(LayoutComments.createLayout(this));
    itextDoc.add(LayoutContributions.createLayout(this));
    // Spurious and configuration sections start on a new page; the spurious section is added only
    // when the application option is set.
    itextDoc.newPage();
    if (_sif.getDoc().getAppl().getApplOptions().isProperty("Options", "SputiousInReports"))
      itextDoc.add(LayoutSpurious.createLayout(this));
    itextDoc.add(LayoutConfiguration.createLayout(this));
  }

  public SSIF getSif() {
    return _sif;
  }

  public ToolSIF getToolSif() {
    return _toolSif;
  }

  public SToolCourbe getToolCourbe() {
    return _courbe;
  }

  public SDocExport getExporter() {
    return _exporter;
  }
}
