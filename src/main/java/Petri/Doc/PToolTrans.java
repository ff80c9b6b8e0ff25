/*
 * A transition node of the graph editor, drawn as a rectangle with a block of property text
 * centred beneath it. The rectangle is sized from the "Element"/"Zoom" option when the node is
 * created with the mouse and again in updateRessources, which also places the text and computes
 * the selection bounds. doDraw takes the node's logical object from the document's mediator and
 * colours the node as valid only in "simul" mode. getExternPoint clips link endpoints from the
 * rectangle's centre to its border, so arrows start and end on an edge rather than at the centre.
 */
package Petri.Doc;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtNumber;

import Petri.PCmdPropertyTransition;
import Petri.Res.TransIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public class PToolTrans extends ToolNode
{
   public final static int DEFAULT_RECT_WIDTH  = 40;
   public final static int DEFAULT_RECT_HEIGHT = 15;
   /**
    * With the defaults this is atan(7.5/20) = atan(0.375), about 0.36 rad. Zoom scales width and
    * height by the same factor, so the ratio still fits a zoomed rectangle, apart from integer
    * truncation.
    */
   protected final static double __baseAngle   = Math.atan((DEFAULT_RECT_HEIGHT/2.)/(DEFAULT_RECT_WIDTH/2.));
         // __baseAngle donne l'angle entre le centre d'une face et le milieu de la diagonale la plus proche
   protected final static Color TRANSITION_NODE_COLOR_FOREGROUND = Color.black;
   protected final static Color TRANSITION_NODE_COLOR_BACKGROUND = Color.white;
   protected final static Color TRANSITION_NODE_INPUT_COLOR_FOREGROUND = Color.blue;
   protected final static Color TRANSITION_NODE_OUTPUT_COLOR_FOREGROUND = Color.blue;

   /**
    * Size of the rectangle alone. _width and _height start equal to these but grow in
    * updateRessources to take in the text block.
    */
   protected int _rectWidth, _rectHeight;

   public PToolTrans()
   {
      super();
      initialize();
   }

   public void initialize()
   {
      super.initialize();

      _x = 0;
      _y = 0;

      _boundsSelect = new Rectangle2D.Double();

      _rectWidth  = DEFAULT_RECT_WIDTH;
      _rectHeight = DEFAULT_RECT_HEIGHT;

      // Integer division puts the link anchor at the rectangle centre, e.g. (20, 7) for 40x15 at
      // the origin.
      _pointSrc = new Point2D.Double(_x + _rectWidth / 2, _y + _rectHeight / 2);
      _pointDst = new Point2D.Double(_x + _rectWidth / 2, _y + _rectHeight / 2);

      _width  = _rectWidth;
      _height = _rectHeight;
   }

   protected String getXMLType()
   {
      return "tr";
   }

   /**
    * Only when there is no selection graph: the rectangle is scaled by zoom and centred on the
    * click. With zoom 1.5 it becomes 60x22, and a click at (100, 50) gives _x = 70, _y = 39.
    */
   public void onCreatePress(MouseEvent e, Document parentDoc, Graphics ptdessin)
   {
      super.onCreatePress(e, parentDoc, ptdessin);

      if (_selectGraph == null)
      {
         m_ParentDoc = parentDoc;

         double zoom = ((Double)getOption("Element","Zoom")).doubleValue();

         _rectWidth  = (int)(DEFAULT_RECT_WIDTH  * zoom);
         _rectHeight = (int)(DEFAULT_RECT_HEIGHT * zoom);

         _x = e.getX() - _rectWidth / 2;
         _y = e.getY() - _rectHeight / 2;
      }
   }


   /**
    * Mirrors onCreatePress. With no selection graph the node is created in the document; otherwise
    * the inherited release handling runs.
    */
   public void onCreateRelease(MouseEvent e, Document parentDoc, Graphics ptdessin)
   {
      if (_selectGraph == null)
      {
         create(parentDoc);
      }
      else
      {
         super.onCreateRelease(e, parentDoc, ptdessin);
      }
   }

   public boolean isPropertiesModificable()
   {
      return true;
   }

   public String getInfo()
   {
      return getInfo(false);
   }

   public String getToolTip(MouseEvent e)
   {
      return getInfo(true);
   }

   /**
    * Builds one line per property that the matching "Trans" option enables for this context (view
    * or tooltip). Message lines are added only when their text is non-empty. MEM and HST appear
    * only when their numeric flag is true. If the mediator has no logical object, an error string
    * is returned instead.
    */
   public String getInfo(boolean isToolTip)
   {
      StringBuffer strret = new StringBuffer(64);

      Logical logicalTrans = getParentDoc().getMediator().getLogical(this);

      if (logicalTrans == null)
         return "Internal Error : no find logical information";

      if(((ViewOrToolTipOption)getOption("Trans","Logical")).getValue(isToolTip))
      {
         strret.append("Num = ");
         strret.append(logicalTrans.getProperty("ID"));
         strret.append("\n");
      }

      if(((ViewOrToolTipOption)getOption("Trans","Name")).getValue(isToolTip))
      {
         strret.append(logicalTrans.getProperty("Name"));
         strret.append("\n");
      }

      if(((ViewOrToolTipOption)getOption("Trans","Law")).getValue(isToolTip))
      {
         strret.append(logicalTrans.getProperty("Delay"));
         strret.append("\n");
      }

      if(((ViewOrToolTipOption)getOption("Trans","MsgIn")).getValue(isToolTip))
      {
         String msgIn = logicalTrans.getProperty("MsgIn").toString();
         if (msgIn.length() > 0)
         {
            strret.append("?M ");
            strret.append(msgIn);
            strret.append("\n");
         }
      }

      if(((ViewOrToolTipOption)getOption("Trans","MsgOut")).getValue(isToolTip))
      {
         String msgOut = logicalTrans.getProperty("MsgOut").toString();
         if (msgOut.length() > 0)
         {
            strret.append("!M ");
            strret.append(msgOut);
            strret.append("\n");
         }
      }

      if(((ViewOrToolTipOption)getOption("Trans","Memory")).getValue(isToolTip))
         if (((CvtNumber)logicalTrans.getProperty("Memory")).Bool())
            strret.append("MEM\n");

      if(((ViewOrToolTipOption)getOption("Trans","Histo")).getValue(isToolTip))
         if (((CvtNumber)logicalTrans.getProperty("Histo")).Bool())
            strret.append("HST\n");

      return strret.toString();
   }

   /**
    * Drawn after the gradient fill, so the outline stays visible over it.
    */
   protected void drawTransContour(Graphics2D g, boolean amiValid)
   {
      if (amiValid)
      {
         g.setColor(PSimulator.__COLOR_TRANS_VALID_STOCHASTICS);
      }
      else
      {
         g.setColor(TRANSITION_NODE_COLOR_FOREGROUND);
      }

      g.setStroke(new BasicStroke(1.1f));
      g.draw(new Rectangle2D.Double(_x, _y, _rectWidth, _rectHeight));
   }

   protected void drawTrans(Graphics2D g, boolean amiValid)
   {
      if (g instanceof PrintGraphics)
      {
         g.setColor(Color.white);
      }

      Color color1= Color.black;
      Color color0= Color.white;
      Color colorTrans;

      if (amiValid)
      {
         colorTrans = PSimulator.__COLOR_TRANS_VALID_STOCHASTICS;
      }
      else
      {
         colorTrans = Color.gray;
      }

      // The gradient runs horizontally, from the state colour at the left edge to white at the
      // right edge, across the rectangle only.
      GradientPaint gradientTrans =
      new GradientPaint((int)_x,(int)_y, colorTrans,(int)(_x+_rectWidth),(int)_y,color0);

      g.setPaint(gradientTrans);
      g.fill(new Rectangle2D.Double(_x, _y, _rectWidth, _rectHeight));
   }

   protected void drawProperties(Graphics2D g)
   {
      // Font size is the rounded option value minus one; e.g. a size of 10.4 gives 10, then 9.
      g.setFont(FontManager.addFont( (int)Math.round(((Double)getOption("Trans","Size")).doubleValue())- 1, 2));

      Color couleurBack;

      if (g instanceof PrintGraphics)
      {
         couleurBack = Color.white;
      }
      else
      {
         couleurBack = (getParentDoc().getAppl().getView()).getBackground();
      }

      Color couleurFore;

      if (g instanceof PrintGraphics)
      {
         couleurFore = Color.black;
      }
      else
      {
         couleurFore = TRANSITION_NODE_COLOR_FOREGROUND;
      }

      _drawTxt.draw(g, couleurBack, couleurFore);
   }

   /**
    * Paint order matters: selection marks first, then fill, contour, text and arrows, each over
    * the last. The node is valid only when the application is in "simul" mode and the logical
    * "Valid" property is true. Outside that mode it stays grey with a black outline.
    */
   public void doDraw(Graphics2D g, boolean amiSelect, boolean amiPrint)
   {
      VerifyOptions(g);

      Document simulDoc = getParentDoc();
      Logical logicalTrans = simulDoc.getMediator().getLogical(this);

      boolean amiValid = false;

      if (simulDoc.getAppl().getCurrentMode().isMode(simulDoc,"simul") &&
          ((CvtBool)logicalTrans.getProperty("Valid")).Bool() == true)
      {
         amiValid = true;
      }

      // Selection marks are never printed.
      if (!(g instanceof PrintGraphics))
      {
         if (amiSelect)
         {
            drawSelect(g);
         }
      }

      drawTrans(g, amiValid);
      drawTransContour(g, amiValid);
      drawProperties(g);

      drawIncomingArrows(g);
   }

   /**
    * Clears the drag offsets, then reports 1 for a hit anywhere inside the node and -1 otherwise.
    */
   public int getHeatPoint(MouseEvent e)
   {
      oldDy = oldDx = 0;

      if (inside(e.getX(), e.getY()))
         return 1;
      else
         return -1;
   }

   /**
    * Clones, then attaches the copy to the given document.
    */
   public Object clone(Document parentDoc)
   {
      PToolTrans p = (PToolTrans)clone();
      p.setParentDoc(parentDoc);
      return (Object)p;
   }

   public Object clone()
   {
      PToolTrans p = new PToolTrans();
      p.copy(this);
      return (Object)p;
   }

   /**
    * The inherited copy is done first, then the rectangle size. A copy keeps its zoomed size until
    * updateRessources is next called.
    */
   public void copy(ToolGraph p)
   {
      assert(p instanceof PToolTrans);

      super.copy(p);

      PToolTrans pt = (PToolTrans)p;

      _rectWidth  = pt._rectWidth;
      _rectHeight = pt._rectHeight;
   }

   /**
    * The command is run once, then pushed on the document's undo stack.
    */
   public void setProperties()
   {
      PCmdPropertyTransition cmd = new PCmdPropertyTransition(getParentDoc(), this);
      cmd.firstdo();
      getParentDoc().addCommandUndo(cmd);
   }

   /**
    * Recomputes all geometry from the current zoom. Example at zoom 1 with text 60 wide: the
    * rectangle is 40x15 and the text x is _x + (40 - 60) / 2 = _x - 10. _width becomes 60 and
    * _height becomes 15 + text height + 2. The selection box starts at _x - 10 and is padded by
    * half a heat point on every side.
    */
   public void updateRessources(Graphics ptdessin)
   {
      double zoom = ((Double)getOption("Element","Zoom")).doubleValue();

      _rectWidth  = (int)(DEFAULT_RECT_WIDTH  * zoom);
      _rectHeight = (int)(DEFAULT_RECT_HEIGHT * zoom);

      _width  = _rectWidth;
      _height = _rectHeight;

      m_alignBounds.setRect(_x, _y, _width, _height);

      _drawTxt.setBorder(1);
      _drawTxt.setInterLine(1);

      // With no Graphics given, the view's Graphics is borrowed to measure the text. Only that
      // borrowed object is disposed, never the caller's.
      Graphics myPtdessin = ptdessin, own = null;

      if (myPtdessin == null)
      {
         myPtdessin = own = (getParentDoc().getAppl().getView()).getGraphics();
      }

      if (myPtdessin != null)
      {
         myPtdessin.setFont(FontManager.addFont( (int)Math.round(((Double)getOption("Trans","Size")).doubleValue()) - 1, 2));

         _drawTxt.computeDimension(myPtdessin);
      }
      if (own != null) own.dispose();

      int distText = (int)_drawTxt.getWidth();

      _drawTxt.setCoord(_x + (_rectWidth - distText) / 2, _y + _rectHeight + 2);

      // mise a jour des dimensions
      _width = Math.max(distText, _width);
      _height += _drawTxt.getHeight() + 2;

      // The text may be wider than the rectangle and start left of it, so the selection box starts
      // at the smaller x.
      int xSelect = (int)Math.min(_drawTxt.getX(), _x);

      _boundsSelect.setRect(xSelect - getWidthHeatPoint() / 2, _y - getWidthHeatPoint() / 2,
                            _width + getWidthHeatPoint(), _height + getWidthHeatPoint());

      refreshHeatPoint();

      notifyObservers(1);
   }

   /**
    * Keeps both link anchors at the rectangle centre after a move, creating them if they are
    * missing.
    */
   public void refreshHeatPoint()
   {
      super.refreshHeatPoint();

      if (_pointSrc == null)
         _pointSrc = new Point2D.Double();

      _pointSrc.setLocation(_x + _rectWidth / 2, _y + _rectHeight / 2);

      if (_pointDst == null)
         _pointDst = new Point2D.Double();

      _pointDst.setLocation(_x + _rectWidth / 2, _y + _rectHeight / 2);
   }

   /**
    * Returns where the segment from the centre toward opposite crosses the rectangle border.
    * Angles below __baseAngle leave through a left or right face, others through the top or
    * bottom. Example with centre (20, 7) on a 40x15 rectangle and opposite (120, 17): atan(0.1) is
    * about 0.1, below 0.36, so the result is (40, 9).
    */
   private Point2D getExternPoint(Point2D opposite)
   {
      double diffX = opposite.getX() - _pointSrc.getX();
      double diffY = opposite.getY() - _pointSrc.getY();

      // Coincident points have no direction, so a copy of the target is returned.
      if (diffX == 0 && diffY == 0)
         return (Point2D)opposite.clone();

      boolean getAxis = false;

      // A purely vertical direction (diffX == 0) keeps getAxis false and goes to top or bottom.
      // There diffX / diffY is 0, so x stays at the centre.
      if (diffX != 0)
      {
         if (diffX > 0)
         {
            if (diffY > 0)
            {
               if (Math.atan(diffY / diffX) < __baseAngle)
                  getAxis = true;
            }
            else
            {
               if (Math.atan(-diffY / diffX) < __baseAngle)
                  getAxis = true;
            }
         }
         else
         {
            if (diffY > 0)
            {
               if (Math.atan(diffY / -diffX) < __baseAngle)
                  getAxis = true;
            }
            else
            {
               if (Math.atan(-diffY / -diffX) < __baseAngle)
                  getAxis = true;
            }
         }
      }

      double xPt = 0, yPt = 0;
      double xTrans = _pointSrc.getX();
      double yTrans = _pointSrc.getY();

      if (getAxis)
      {
         xPt = xTrans + ((diffX > 0) ? 1:-1) * _rectWidth / 2;
         yPt = yTrans + ((diffY > 0) ? 1:-1) * Math.abs(diffY / diffX) * _rectWidth / 2.0;
      }
      else
      {
         yPt = yTrans + ((diffY > 0) ? 1:-1) * _rectHeight / 2;
         xPt = xTrans + ((diffX > 0) ? 1:-1) * Math.abs(diffX / diffY) * _rectHeight / 2.0;
      }

      return new Point2D.Double(xPt, yPt);
   }

   /**
    * Without an explicit point, the link aims at the destination node's anchor.
    */
   public Point2D getRealPtSrc(ToolLink t, Point2D _pt_src)
   {
      if (_pt_src == null)
      {
         return getExternPoint(t.getDestination().getPtDst());
      }
      else
      {
         return getExternPoint(_pt_src);
      }
   }

   /**
    * Without an explicit point, the link aims at the source node's anchor.
    */
   public Point2D getRealPtDst(ToolLink t, Point2D _pt_dst)
   {

      if (_pt_dst == null)
         return getExternPoint(t.getSource().getPtSrc());
      else
         return getExternPoint(_pt_dst);
   }

   /**
    * A node with no parent document, or any node outside "simul" mode, shows the standard icon. In
    * simulation it shows the valid icon when its logical object is valid, and the simulation icon
    * otherwise.
    */
   public Icon getDisplayedIcon()
   {
      TransIcon etrans;

      etrans = TransIcon.getIcon("TRANS_ICON_STANDARD");

      if (m_ParentDoc == null)
         return etrans;

      if (m_ParentDoc.getAppl().getCurrentMode().isMode(m_ParentDoc,"simul"))
      {
         etrans = TransIcon.getIcon("TRANS_ICON_SIMUL");
         if (((PLogTrans)m_ParentDoc.getMediator().getLogical(this)).isValid())
         {
            etrans = TransIcon.getIcon("TRANS_ICON_VALID");
         }
      }

      return etrans;
   }
}
