/*
 * Draws and edits a link made of a polyline whose list holds real points at even indices and
 * generated middle points at odd indices. setLinkPoints builds that list, doDraw walks only the
 * even entries and trims the end segments back to any arrowheads, and writeExternalXML saves only
 * the real points. Colour and arrow settings live in a LinePaintConfiguration, which is shared
 * while it is the default and cloned otherwise. A mouse press and a release at least 4 pixels away
 * set both ends and issue an undoable create command carrying a copy of this tool.
 */
package Cvt.Graphic;

import Cvt.Cmd.CmdCreateLine;
import Cvt.Cmd.CmdGraphEditLine;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Util.Draw.LinePaintConfiguration;
import Cvt.Util.IndentWriter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Permet la gestion lien simple entre deux/plusieurs graphics
 *
 */
public class ToolLine extends AbstractToolLine
{
	/**
	 * Config des graphics (couleur de la ligne, fleches...)
	 */
	protected LinePaintConfiguration _configuration = LinePaintConfiguration.DEFAULT_CONFIGURATION;

	/**
	 * Retourne l'objet LinePaintConfiguration
	 * @return
	 */
	public LinePaintConfiguration getConfiguration()
	{
		return _configuration;
	}

	/**
	 * Definit l'objet LinePaintConfiguration
	 * @param configuration le nouvel objet LinePaintConfiguration
	 */
	public void setConfiguration(LinePaintConfiguration configuration)
	{
		this._configuration = configuration;
	}

    public void create(Document m_Parent){
      // The tool itself stays a template: the command adds a copy bound to the document and its
      // current page, and firstdo runs before the command joins the undo stack.
      ToolLine elem = new ToolLine();
      elem.copy(this);
      elem.m_ParentDoc = m_Parent;
      elem.m_ParentPage = m_Parent.getCurrentPage();
      CmdCreateLine cmd = new CmdCreateLine(m_Parent, elem);
      cmd.firstdo();
      m_Parent.addCommandUndo(cmd);
    }

    public void setProperties()
    {
        // Property editing runs as a command on the parent document and is recorded for undo.
        CmdGraphEditLine prop = new CmdGraphEditLine(getParentDoc());
        prop.firstdo();
        getParentDoc().addCommandUndo(prop);
    }


    public void copy(ToolGraph toolGraph)
    {

        super.copy(toolGraph);
        if (toolGraph instanceof ToolLine) {
            ToolLine line = (ToolLine)toolGraph;
          // A null configuration stays null, and the default one is shared by reference; any other
          // is cloned, so the two lines do not hold the same configuration object.
          if (line._configuration == null) {
            _configuration = null;
          }
          else if (line._configuration.equals(LinePaintConfiguration.DEFAULT_CONFIGURATION)) {
            _configuration = line._configuration;
          }
          else {
            _configuration = line._configuration.clone();
          }
        }

    }

    public ToolGraph clone(){
      ToolLine copy = new ToolLine();
      copy.copy(this);
      return copy;
    }

  public void doDraw(java.awt.Graphics2D g2p,boolean selected,boolean external){
    _configuration.configureGraphic(g2p);
    // The arrow path object is reused across draws and dropped when the option is off; the source
    // arrow is built from entry 1 toward entry 0, so at least two entries are needed.
    if (_configuration.getArrowSrc()) {
      if (_arrowSrc == null) {
        _arrowSrc = new Path2D.Double();
      }
      Point2D first = _points.get(1);
      Point2D last = _points.get(0);
      makeArrow(_arrowSrc,first,last,_configuration.getArrowWidth(),_configuration.getArrowHeight());
    }
    else {
      _arrowSrc = null;
    }
    if (_configuration.getArrowDst()) {
      if (_arrowDst == null) {
        _arrowDst = new Path2D.Double();
      }
      // The destination arrow uses the last two entries, the final middle point and the end point.
      Point2D first = _points.get(_points.size() - 2);
      Point2D last = _points.get(_points.size() - 1);
      makeArrow(_arrowDst,first,last,_configuration.getArrowWidth(),_configuration.getArrowHeight());
    }
    else {
      _arrowDst = null;
    }
    // The red selection colour is not applied on print graphics; there the colour left by
    // configureGraphic stays.
    if (selected && !(g2p instanceof PrintGraphics))
    {
      g2p.setColor(Color.red);
    }
    drawArrow(g2p);
    // les points du milieu (indices impairs) sont sautes
    int p = 0;
    Point2D first = _points.get(p);
    p += 2;
    Point2D second = _points.get(p);
    // size marks where the loop stops, leaving the last real point for the final segment: with 5
    // entries A, m, B, m, C, size is 3, so the loop draws A to B and the last step draws B to C.
    int size = _points.size() - 2;
    // With a source arrow the first segment starts at the midpoint of the arrow path's second and
    // third vertices instead of at entry 0 and runs to entry 2; the loop then continues from entry
    // 4.
    if (_configuration.getArrowSrc()) {
      PathIterator path = _arrowSrc.getPathIterator(null);
      // next moves past the first vertex, so currentSegment reads the second vertex and, after the
      // next call, the third.
      path.next();
      double[] coordinate = new double[2];
      path.currentSegment(coordinate);
      double x1 = coordinate[0];
      double y1 = coordinate[1];
      path.next();
      path.currentSegment(coordinate);
      double x2 = coordinate[0];
      double y2 = coordinate[1];
      g2p.draw(new Line2D.Double((x1+x2)/2, (y1+y2)/2, second.getX(), second.getY()));
      first = second;
      p += 2;
    }
    while (p < size) {
      Point2D last = _points.get(p);
      p += 2;
      g2p.draw(new Line2D.Double(first.getX(), first.getY(),last.getX(),last.getY()));
      first = last;
    }
    // The end segment likewise stops at the midpoint of the destination arrow's second and third
    // vertices instead of at the last point.
    if (_configuration.getArrowDst()) {
      PathIterator path = _arrowDst.getPathIterator(null);
      path.next();
      double[] coordinate = new double[2];
      path.currentSegment(coordinate);
      double x1 = coordinate[0];
      double y1 = coordinate[1];
      path.next();
      path.currentSegment(coordinate);
      double x2 = coordinate[0];
      double y2 = coordinate[1];
      g2p.draw(new Line2D.Double(first.getX(), first.getY(), (x1+x2)/2, (y1+y2)/2));
    }
    else {
      Point2D last = _points.get(_points.size() - 1);
      g2p.draw(new Line2D.Double(first.getX(), first.getY(),last.getX(),last.getY()));
    }
    // couleur de selection contrastant avec la ligne
    if (_configuration.getColor().equals(Color.RED)) {
      g2p.setColor(Color.BLACK);
    }
    else {
      g2p.setColor(Color.RED);
    }
    if (selected)
    {
      drawSelect(g2p);
    }
  }

  protected void drawSelect(Graphics2D g2p)
  {
    // Selection shows only the modify points, with no outline.
    drawModifyPoint(g2p);
  }

  public void modifyHeatPoint(int index, int newX, int newY) {
    super.modifyHeatPoint(index,newX, newY);
    // Moving a point changes the geometry, so resources are recomputed at once.
    updateRessources(null);
  }

  public void writeExternalXML(IndentWriter writer) throws IOException {
    Map grfsMap=m_ParentDoc.getGrfsMap();
    writer.write("<grf id=\"");
    // grfsMap must hold this line, or get returns null and toString throws.
    writer.write(grfsMap.get(this).toString());
    writer.write("\" t=\"");
    writer.write("line");
    writer.write("\">\n");
    writer.addIndent(1);
    // The configuration element is written only when it differs from the default.
    if (!_configuration.equals(LinePaintConfiguration.DEFAULT_CONFIGURATION)) {
      _configuration.writeExternalXML(writer);
    }
    for (int i = 0; i < _points.size(); ++i) {
      LinkPoint point = _points.get(i);
      // Middle points are generated, so only real points are saved.
      if (!point.isMiddle()) {
        writer.write("<pt x=\"");
        writer.write(Double.toString(point.getX()));
        writer.write("\" y=\"");
        writer.write(Double.toString(point.getY()));
        writer.write("\"/>\n");
      }
    }
    writer.addIndent(-1);
    writer.write("</grf>");
  }
  public void readExternalXML(Map map,XMLHelperReader reader) throws SAXParseException{
    // Only registers the line on the reader's current page; the attribute map is not read here.
    reader.getCurPage().add(this);
  }
  public List setLinkPoints(List<LinkPoint> points,boolean isLine) {
    // Returns the previous list, not the new one.
    List result = _points;
    // Fewer than two points produce a fresh three-entry line whose source, middle and destination
    // all start at 0,0; the given points are discarded.
    if ( (points == null) || (points.size() < 2)) {
      _points = new ArrayList<LinkPoint>();
      _pointSrc = new LinkPoint(new Point2D.Double());
      _pointDst = new LinkPoint(new Point2D.Double());
      _points.add(_pointSrc);
      LinkPoint linkMiddle = new LinkPoint(_pointSrc,_pointDst);
      linkMiddle.setMiddle(true);
      _points.add(linkMiddle);
      _points.add(_pointDst);
      return result;
    }
    // The given LinkPoint objects are reused rather than copied; with isLine each pair gets a
    // middle point, so A, B, C becomes A, m(A,B), B, m(B,C), C.
    _points = new ArrayList<LinkPoint>();
    LinkPoint last = points.get(0);
    _points.add(last);
    for (int i = 1; i < points.size(); ++i) {
      LinkPoint current = points.get(i);
      if (isLine) {
        LinkPoint linkMiddle = new LinkPoint(last,current);
        linkMiddle.setMiddle(true);
        _points.add(linkMiddle);
      }
      _points.add(current);
      last=current;
    }
    _pointSrc = _points.get(0);
    _pointDst = _points.get(_points.size() - 1);
    return result;
  }

  public void onCreatePress(MouseEvent e, Document m_Parent, Graphics g) {
    // Turns off the view's grid action while the line is being drawn.
    m_Parent.getAppl().getView().setActionWithGrid(false);
    _pointSrc.setLocation(e.getX(), e.getY());
    // Both ends start at the press point, so a click without a drag gives zero length.
    _pointDst.setLocation(_pointSrc);
  }

  public void onCreateRelease(MouseEvent e, Document m_Parent, Graphics g) {
    // Drawing the last drag line again in XOR mode erases it from the view before the end point
    // moves.
    g.setXORMode(Color.white);
    g.setColor(LINK_TRACE_COLOR_FOREGROUND);
    drawXORDrag(g,_pointSrc,_pointDst,m_Parent);
    _pointDst.setLocation(e.getX(), e.getY());
    // A release under 4 pixels from the start creates nothing, though the end point keeps its new
    // position.
    if (_pointSrc.distance(_pointDst)<4) {
      return;
    }
    // initialize runs after both ends are set and before create copies this tool.
    m_ParentDoc = m_Parent;
    initialize();
    create(m_Parent);
  }
  protected void adjustPoint(int index, Point2D coord) {
    // The first and last points are never adjusted; only interior points go to the parent logic.
    if ( (index == 0) || (index == _points.size() - 1)) {
      return;
    }
    super.adjustPoint(index,coord);
  }

}
