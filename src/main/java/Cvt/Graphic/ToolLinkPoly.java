/*
 * Multi-segment version of the link. _points holds the source point, the user bend points
 * separated by middle points, then the destination point. Only non-middle interior points are
 * saved, as pt children of the grf element. Interior points are exposed as heat points 100 + index
 * for dragging and drawing. A node move is followed by recomputing the end against its
 * neighbouring point and refitting the middle points.
 */
package Cvt.Graphic;

import Cvt.Util.IndentWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;


public abstract class ToolLinkPoly extends ToolLink
{

  protected ToolLinkPoly()
  {
    _polyLine = true;
  }

  /**
   * Writes a self-closing element when no bend points exist; otherwise it nests indented pt
   * children and closes with </grf>. Middle points are skipped, since setLinkPoints derives them
   * from their neighbours.
   */
  public void writeExternalXML(IndentWriter iw) throws IOException
  {
    writeDefaultBeginXML(iw, ToolLink.ID_XML);

    boolean hasPts = false;

    for (int i = 1, n = _points.size(); i < n - 1; i++) {
      LinkPoint pt = _points.get(i);
      if (!pt.isMiddle()) {
        if (!hasPts) {
          hasPts = true;
          iw.write(">\n");
          iw.addIndent(1);
        }
        iw.write("<pt x=\"");
        iw.write(Double.toString(pt.getX()));
        iw.write("\" y=\"");
        iw.write(Double.toString(pt.getY()));
        iw.write("\"/>\n");
      }
    }

    if (!hasPts)
      iw.write("/>");
    else {
      iw.addIndent(-1);
      iw.write("</grf>");
    }
  }

  public void copy(ToolGraph gr)
  {
    assert gr instanceof ToolLinkPoly;
    super.copy(gr);
  }

  /**
   * Returns 100 + i for a visible interior point under the cursor and resets the drag offsets.
   * Example: a hit on index 2 gives 102. Elsewhere on the link it returns 1, and outside it
   * returns -1.
   */
  public int getHeatPoint(MouseEvent event)
  {

    for (int i = 1; i < _points.size() - 1; i++) {
      LinkPoint pt = _points.get(i);
      if (pt.hide == false && insidePoint(pt, event.getX(), event.getY()) == true) {
        oldDx = oldDy = 0;
        return 100 + i;
      }
    }

    if (inside(event.getX(), event.getY())) {
      return 1;
    } else {
      return -1;
    }
  }

  /**
   * Ignores codes below 100. The temporary position passes through adjustPoint. The two segments
   * drawn at the old offsets are XOR-erased, then redrawn at the new offsets; zero offsets, as set
   * by getHeatPoint, mean nothing is drawn yet.
   */
  public void drawForModifyHeatPoint(int num, double dx, double dy, Graphics2D g2)
  {
    if (num < 100)
      return;

    num -= 100;
    Point2D thisPt = (Point2D) _points.get(num);
    Point2D next = (Point2D) _points.get(next(num, false));
    Point2D preced = (Point2D) _points.get(previous(num, false));

    Point2D thisTemp = new Point2D.Double(thisPt.getX() + dx, thisPt.getY() + dy);
    adjustPoint(num, thisTemp);

    g2.setXORMode(Color.orange);

    if (oldDx != 0 || oldDy != 0) {
      g2.draw(new Line2D.Double(preced.getX(), preced.getY(), thisPt.getX() + oldDx, thisPt.getY() + oldDy));
      g2.draw(new Line2D.Double(thisPt.getX() + oldDx, thisPt.getY() + oldDy, next.getX(), next.getY()));
    }

    oldDx = thisTemp.getX() - thisPt.getX();
    oldDy = thisTemp.getY() - thisPt.getY();

    if (oldDx != 0 || oldDy != 0) {
      g2.draw(new Line2D.Double(preced.getX(), preced.getY(), thisPt.getX() + oldDx, thisPt.getY() + oldDy));
      g2.draw(new Line2D.Double(thisPt.getX() + oldDx, thisPt.getY() + oldDy, next.getX(), next.getY()));
    }
  }

  /**
   * Unlike the base class, the point next to the moved end guides the connection point, and
   * updateModifyLinkPoint also refits the adjacent middle points.
   */
  public void update(NodeObservable objSrc, int type)
  {
    Point2D pt;

    switch (type) {
      case ToolNode.NOTIFY_MOVE:

        if (objSrc == _src) {
          pt = _src.getRealPtSrc(this, (Point2D) _points.get(next(0, false)));
          if (!pt.equals(_pointSrc)) {

            getParentDoc().refresh(this);

            _pointSrc.setLocation(pt);
            updateModifyLinkPoint(0);
            this.refreshArrow(true, false);

            getParentDoc().refresh(this);
          }
        }
        if (objSrc == _dest) {
          pt = _dest.getRealPtDst(this, (Point2D) _points.get(previous(_points.size() - 1, false)));
          if (!pt.equals(_pointDst)) {

            getParentDoc().refresh(this);

            _pointDst.setLocation(pt);
            updateModifyLinkPoint(_points.size() - 1);
            this.refreshArrow(false, true);
            getParentDoc().refresh(this);
          }
        }
        break;
      default:
    }
  }

  /**
   * Fills a 6 by 6 square centred on each visible interior point; the link must be selected, and
   * the graphics must not be a printer.
   */
  protected void drawModifyPoint(Graphics2D g2)
  {
    assert isSelected();

    assert (!(g2 instanceof PrintGraphics));

    for (int i = 1; i < _points.size() - 1; i++) {
      LinkPoint pt = _points.get(i);
      if (pt.hide == false) {
        Rectangle2D.Double rc = new Rectangle2D.Double(pt.getX() - 3, pt.getY() - 3, 6, 6);
        g2.fill(rc);
      }
    }
  }

  /**
   * Replaces the point list and returns the former one. A null or empty list yields source, middle
   * and destination at the origin, whatever polyLine is. Otherwise the ends come from the nodes,
   * so _src and _dest must be set. Example: two bend points with polyLine true give seven points
   * (s, m, p1, m, p2, m, d); with false, four points.
   */
  public List setLinkPoints(List<LinkPoint> linkPoints, boolean polyLine)
  {
    List formerLinkPoints = _points;

    if (linkPoints == null || linkPoints.isEmpty()) {
      _points = new ArrayList();
      _pointSrc = new LinkPoint(new Point2D.Double(0, 0));
      _pointDst = new LinkPoint(new Point2D.Double(0, 0));

      _points.add(_pointSrc);

      LinkPoint midlePt = new LinkPoint(_pointSrc, _pointDst);
      midlePt.setMiddle(true);
      _points.add(midlePt);
      _points.add(_pointDst);

    } else {

      _points = new ArrayList();
      _pointSrc = new LinkPoint(_src.getRealPtSrc(this, null));
      _pointDst = new LinkPoint(_dest.getRealPtDst(this, null));

      _points.add(_pointSrc);
      LinkPoint preced = _pointSrc;

      for (int i = 0; i < linkPoints.size(); i++) {
        LinkPoint next = linkPoints.get(i);
        if (polyLine == true) {
          LinkPoint midlePt = new LinkPoint(preced, next);
          midlePt.setMiddle(true);
          _points.add(midlePt);
        }
        _points.add(next);
        preced = next;
      }
      if (polyLine == true) {
        LinkPoint midlePt = new LinkPoint(preced, _pointDst);
        midlePt.setMiddle(true);
        _points.add(midlePt);
      }
      _points.add(_pointDst);

      // Runs only when bend points were supplied.
      updateRessources(null);
    }
    return formerLinkPoints;
  }
}
