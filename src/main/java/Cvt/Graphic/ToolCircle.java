package Cvt.Graphic;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Util.IndentWriter;
import Cvt.View;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * The tool circle drawn in the graphic manager
 */
@SuppressWarnings("serial")
public class ToolCircle extends ToolGraph {

  final public static int PtCtrlSize = 2;

  /**
   * xRayon, yRayon hold a point on the rim, not a length. The radius is that point's distance from
   * the center.
   */
  protected int  ddx,ddy;
  protected int xCenter,yCenter;
  protected int xRayon,yRayon;

  /**
   * Half-size in pixels of the rim control point's hit box. It is also the margin added by
   * getBounds(true).
   */
  @Override
public int getWidthHeatPoint()
  {
      return 6;
  }


/**
 * Initialization for the creation of the circle thanks its center parameters
 */
public ToolCircle() {
    initialize();
  }

/**
 * Initialization requires to erase all previous information on the circle
 * and to place the drawing to null
 */
  @Override
public void initialize() {
    super.initialize();
      xCenter = 0;
      yCenter = 0;
      xRayon  = 0;
      yRayon  = 0;
  }

  @Override
public void onCreatePress(MouseEvent me, Document doc, Graphics g) {
    initialize();
    // A press puts both the center and the rim point at the cursor, so the radius stays zero until
    // release.
    xRayon = xCenter = me.getX();
    yRayon = yCenter = me.getY();
  }

  @Override
public void onCreateDrag(MouseEvent me, Document doc, Graphics g ) {
      // While dragging, the cursor's offset from the rim point is drawn in the rim-moving mode
      // PtCtrlSize (2).
      drawForModifyHeatPoint(ToolCircle.PtCtrlSize, me.getX()-xRayon, me.getY()-yRayon, (Graphics2D)g);
  }

  @Override
public void onCreateRelease(MouseEvent me, Document doc, Graphics g) {
      xRayon = me.getX();
      yRayon = me.getY();
    // Only the parent state is reset, so the center and rim point survive for create.
    super.initialize();
    create(doc);
  }

  /** draw a circle on Graphics2D
   *  @param color true si il faut afficher les stiques pour modifier
   *         le cercle (il faut etre selectionné)
   */
  @Override
public void doDraw(Graphics2D g2, boolean color,boolean WithCtrlPt) {
      Rectangle2D r = getBounds();
      g2.setColor(Color.white);
      g2.fill(new Ellipse2D.Double(r.getX(),r.getY(),r.getWidth(),r.getHeight()));
      g2.setColor(Color.black);
      g2.draw(new Ellipse2D.Double(r.getX(),r.getY(),r.getWidth(),r.getHeight()));
    if (color && !(g2 instanceof PrintGraphics)) {
      g2.setColor(Color.gray);
        g2.draw(new Line2D.Double(xCenter,yCenter,xRayon, yRayon));
        // push control points
        drawHeatPoint(g2,xRayon,yRayon);
    }
  }

  /**
   * verify that we are inside the circle for the selection
   * @return true if inside the circle
   */
  @Override
public boolean inside(double x, double y) {
    // The comparison is strict on rounded distances, so a point whose rounded distance equals the
    // radius counts as outside.
    return distanceCenter(x,y) < distanceCenter(xRayon,yRayon);
  }

  @Override
  public boolean includeIn(int l,int h,int w,int e) {
        Rectangle2D r = getBounds();
    if (   r.getX()>l && r.getY()>h
        && r.getX()+r.getWidth()<l+w && r.getY()+r.getHeight()<h+e)
      return true;
    else
      return false;
  }

  /**
  * returns the information on the circle
  */
  @Override
public String getInfo()
  {
    return "";
  }

  /**
   *
   * returns the circle rectangle which bounds the circle
   */
  @Override
public Rectangle2D getBounds(boolean WithCtrlPt) {
    // Center (10,10) with rim (13,14) gives radius 5 and box (5,5,10,10). With control points the
    // 6-pixel margin makes it (-1,-1,22,22).
    double d = distanceCenter(xRayon,yRayon);
    int eCtrl;
    if (WithCtrlPt)
      eCtrl = getWidthHeatPoint();
    else
      eCtrl = 0;

      return new Rectangle2D.Double(xCenter-d-eCtrl,yCenter-d-eCtrl,2*d+2*eCtrl,2*d+2*eCtrl);
  }

  /**
   * The circle has no single coordinate: getCoord gives null and setCoord refuses. Moves go
   * through translate.
   */
  @Override
public Point2D getCoord() {
    return null;
  }
  @Override
public boolean setCoord(Point2D pt) {return false;}
  @Override
public boolean setCoord(double x, double y) {return false;}
  @Override
public void translate(double cx, double cy,boolean recore) {
    // Each coordinate is cast to int after the move, so fractions are dropped toward zero, e.g. 10
    // plus 0.6 stays 10.
    xCenter = (int)( (double)xCenter + cx);
    yCenter = (int)( (double)yCenter + cy);
    xRayon = (int)( (double)xRayon + cx);
    yRayon = (int)( (double)yRayon + cy);
  }

  /**Returns a float value which gives the distance from the center to the point entered
   * @return Returns a float value which gives the distance from the center to the rayon point
   */
  private double distanceCenter(double x ,double y) {
    // Distances are rounded to whole pixels, e.g. offsets 3 and 4 give 5, and offsets 1 and 1 give
    // 1.
    return Math.round(Math.sqrt ( Math.pow(((double)xCenter - x),2) + Math.pow(((double)yCenter - y),2)));

  }

/**
 * Redraws the shape at the previous offset. In XOR mode a second drawing erases the first. Mode 1
 * draws the moved circle; mode PtCtrlSize draws the resized circle and its axis.
 */
private void drawFMHPOld(int mode,double dx,double dy,Graphics2D g2) {
    double d;
    /* first we erase the control points */
    switch (mode) {
      case 1 : { /* we move the drawing */
                  d = distanceCenter(xRayon,yRayon);
          g2.draw(new Ellipse2D.Double(xCenter+oldDx-d,yCenter+oldDy-d,2*d,2*d));
              break;
      }
      case ToolCircle.PtCtrlSize : {
            /* one of the tips of the circle has moved */
              /* redraw the old circle */
              d = distanceCenter(xRayon+oldDx,yRayon+oldDy);
            g2.draw(new Ellipse2D.Double(xCenter-d,yCenter-d,2*d,2*d));
              /* redraw the old circle axis */
              g2.draw(new Line2D.Double(xCenter,yCenter,xRayon+oldDx, yRayon+oldDy));
              break;
      }
    }
}
  @Override
public void drawForModifyHeatPoint(int mode, double dx,double dy, Graphics2D g2) {
    // In XOR mode the first call erases the outline at the old offset and the second draws it at
    // the new one. A zero offset skips drawing, since nothing was drawn there.
    g2.setXORMode(Color.white);
    if ((oldDx != 0) || (oldDy != 0))
      drawFMHPOld(mode,dx,dy,g2);
      oldDx = dx;
      oldDy = dy;
    if ((oldDx != 0) || (oldDy != 0))
      drawFMHPOld(mode,dx,dy,g2);

    g2.setPaintMode();
  }
  @Override
public int getHeatPoint(MouseEvent me) {
    /* reset the previous drag offsets */
    oldDx = oldDy = 0;

    /* position of the click */
    int px = me.getX(), py = me.getY();

    // The rim point is tested only when selected, and it wins over the body. Hits within 6 pixels
    // of it return 2, inside returns 1, anything else returns -1.
    if (isSelected()) {
      /* top of the axis */
      int p = getWidthHeatPoint();
      if ( px >= xRayon-p && px <= xRayon+p &&
           py >= yRayon-p && py <= yRayon+p) {
        /* by default the top of the axis is moved */
    ddx = xRayon-px;
    ddy = yRayon-py;
    return ToolCircle.PtCtrlSize;
      }
    }
    if (inside(me.getX(),me.getY()))
    return 1;
    else
      return -1;
  }
  @Override
public void modifyHeatPoint(int move, int dx, int dy) {
      Document doc=getParentDoc();
      View view= doc.getAppl().getView();
    if ((dx != 0) || (dy != 0)) {
        // Old bounds are queued before the change and new bounds after it, so both areas get
        // repainted.
        view.addClipArea(getBounds(true));
        switch (move)
        {
        case 1:
            xCenter += dx;
            yCenter += dy;
            xRayon  += dx;
            yRayon  += dy;
            break;
      case ToolCircle.PtCtrlSize : {
              xRayon += dx - (ddx);
              yRayon += dy - (ddy);
                break;
        }
      }

        view.addClipArea(getBounds(true));
        doc.setModified(true);
    }
    /* Effacement des stiques */
    super.initialize();
}
    /**
     *
     * circles does not have properties
     */
    @Override
   public boolean isPropertiesModificable()
    {
        return false;
    }

    @Override
   public boolean intersect(java.awt.Rectangle rectangle)
    {
        return rectangle.intersects(getBounds(true));
    }

    @Override
    public void readExternalXML(java.util.Map atts,XMLHelperReader iHR)
            throws  SAXParseException
    {
        // No attributes are read and writeExternalXML writes nothing, so a loaded circle keeps the
        // zero center and rim set by the constructor.
        setParentDoc(iHR.getDoc());
        Page cPage=iHR.getCurPage();
        setParentPage(cPage);
        cPage.add(this);
    }

    @Override
    public void writeExternalXML(IndentWriter writer) throws IOException {
    }
}
