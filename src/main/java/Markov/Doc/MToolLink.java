/*
 * Draws a transition link as a quadratic curve that bulges to one side of the straight line
 * between its two end elements, with an arrowhead at the destination and an optional italic label.
 * updateRessources rebuilds all the geometry: control point, curve, a widened hit band, the arrow
 * and the label position. initialize, refreshArrow and translate all funnel into it, and doDraw
 * and inside then use the cached shapes. The reverse flag picks the bulge side; it is stored as an
 * XML attribute and carried over by copy.
 */
package Markov.Doc;

import Cvt.FontManager;
import Cvt.Graphic.LinkPoint;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Util.IndentWriter;

import Markov.Cmd.MCmdPropertyLink;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.QuadCurve2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 *
 *	class de la liaison de l'éditeur de Markov.
 *
 */
public class MToolLink extends ToolLink {
	/**
	 * Null until updateRessources first runs; getBounds returns an empty rectangle in that state
	 * and doDraw asserts it is set.
	 */
	protected QuadCurve2D.Double _arc;
	/**
	 * Closed band around the curve, offset on both sides, used by inside so a click near the thin
	 * curve still hits it.
	 */
	protected Area _arcBound;
	protected Point2D _pointMiddle;
	/**
	 * Flips the curve to the other side of the chord; saved as the "reverse" attribute.
	 */
	protected boolean _invertion = false;
	
	/**
	 * Half-thickness in pixels of the hit band in the default direction.
	 */
	private static final double TOLERANCE = 8.;

	public void initialize() {
		super.initialize();
		// The destination arrow path must exist before makeArrow fills it during the geometry
		// refresh.
		_arrowDst = new Path2D.Double();
		super.refreshArrow(false, true);
	}

	/*
	 * @see Cvt.Graphic.ToolLink#readExternalXML(java.util.Map, Cvt.Import.XMLHelperReader)
	 */
	public void readExternalXML(Map xmltaglink, XMLHelperReader bannerDOM) throws SAXParseException {
		super.readExternalXML(xmltaglink, bannerDOM);
		// A missing or unreadable "reverse" attribute is ignored and the current value is kept,
		// false by default.
		try { 
			_invertion = bannerDOM.getBoolAttribut(xmltaglink, "reverse"); 
		} catch (Exception e) { }
	}

	/*
	 * @see Cvt.Graphic.ToolLink#writeDefaultBeginXML(Cvt.Util.IndentWriter, java.lang.String)
	 */
	protected void writeDefaultBeginXML(IndentWriter print, String bannertag) throws IOException	{
		super.writeDefaultBeginXML(print, bannertag);
		print.write(" reverse=\"");
		print.write(String.valueOf(_invertion));
		print.write("\"");
	}

	/*
	 * @see Cvt.Graphic.ToolLink#isPropertiesModificable()
	 */
	public boolean isPropertiesModificable() { return true; }

	public void setInverse(boolean invertion) {
		_invertion = invertion;
	}

	public boolean getInverse() {
		return _invertion;
	}

	/*
	 * @see Cvt.Graphic.ToolLink#getInfo()
	 */
	public String getInfo() {
		String info = "";
		// The label is the logical element's "Trans" property, and only when the Link/Trans option
		// is on; otherwise it stays empty and doDraw skips the text.
		if( ((Boolean)getOption("Link","Trans")).booleanValue() ) {
			Logical lk = getParentDoc().getMediator().getLogical(this);
			if (lk!=null)
				info = info + lk.getProperty("Trans").toString();
		}
		return info;
	}

	public void doDraw(Graphics2D g2D, boolean back, boolean ghost) {
		VerifyOptions(g2D);
		assert(_arc!=null);
	
		// On screen with back set, a dashed black box around the curve is drawn and the curve
		// turns red; printing always draws in black.
		if (back  && !(g2D instanceof PrintGraphics) ) {
			float dash = 5.0f;
			float[] dash1 = {dash};
			Stroke oldStroke = g2D.getStroke();
			BasicStroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, dash, dash1, 0.0f);
			g2D.setStroke(stroke);
			g2D.setColor(Color.black);
			g2D.draw(_arc.getBounds());
			g2D.setStroke(oldStroke);
			g2D.setColor(Color.red);
		} else {
			g2D.setColor(Color.black);
		}
		if( !isOption("Link","Arrow.Raised")) {
			drawArrow(g2D);
		}
		g2D.draw(_arc);
		if ( getInfo().length() != 0 ) {
			// Italic font one point smaller than the Link Size option, the same size
			// updateRessources uses to measure the label.
			g2D.setFont(FontManager.addFont((int)Math.round(((Double)getOption("Link","Size")).doubleValue())-1,Font.ITALIC));
			_drawTxt.draw(g2D, 
					getParentDoc().getAppl().getView().getBackground(), 
					g2D.getColor());
		}
	}

	/* (non-Javadoc)
	 * @see Cvt.Graphic.ToolLink#inside(double, double)
	 */
	public boolean inside(double x, double y) {
		if (_arrowSrc != null) {
			if (_arrowSrc.contains(x,y)) return true;
		}
		if (_arrowDst != null) {
			if (_arrowDst.contains(x,y)) return true;
		}
		// The hit band is tested after both arrowheads, and the label rectangle last.
		if (_arcBound.contains(x,y)) return true;
    	else if(_drawTxt.getRectangle2D().contains(x,y)) return true;
    	return false;
	}
	
	/* (non-Javadoc)
	 * @see Cvt.Graphic.ToolLink#includeIn(int, int, int, int)
	 */
	public boolean includeIn(int x, int y, int w, int h) {
		// True only if the given rectangle encloses the whole bounds, label included.
		Rectangle2D r2 = getBounds(true);
		if ((x > r2.getX()) || (y > r2.getY()))
			return false;
		if ((x+w < r2.getX() + r2.getWidth()) || (y+h < r2.getY() + r2.getHeight()))
			return false;
		return true;
	}

	public Rectangle2D getBounds(boolean withselected) {
		if (_arc == null)
			return new Rectangle();
		
		// Adds a 5-pixel margin on every side, then joins the label rectangle.
		Rectangle2D r2 = _arc.getBounds2D();
		r2.setFrame(r2.getX() - 5, r2.getY() - 5,
				r2.getWidth() + 10, r2.getHeight() + 10);
		r2 = r2.createUnion(_drawTxt.getBounds());
		return r2;
	}
	
	public void translate(double dx, double dy, boolean translate){
		// The offsets are ignored because the link's geometry follows its end elements, so it is
		// simply recomputed.
		updateRessources(null);
		return ;
	}
    
    /**
     * @param ev
     * @return the requested heat point if applicable.
     */
    public int getHeatPoint(MouseEvent ev) {
    	// Any point on the link counts as heat point 1; the two heat-point methods below are
    	// empty, so dragging never reshapes the link.
    	if (inside(ev.getX(), ev.getY()))
    		return 1;
    	return -1;
    }

    public void drawForModifyHeatPoint(int idx, double x, double y, Graphics2D g2D) {
    }
    
    public void modifyHeatPoint(int flags, int heatPoint, int idx) {
    }
	
	/* (non-Javadoc)
	 * @see Cvt.Graphic.ToolLink#refreshArrow(boolean, boolean)
	 */
	protected void refreshArrow(boolean currentSelection, boolean tableSelection) {
		updateRessources(null);
	}

	public void updateRessources(Graphics g) {
		// Bounds before the rebuild, compared at the end to decide whether the document must
		// repaint.
		Rectangle2D r2 = getBounds();
	
		Point2D oldMiddle = _pointMiddle;

		Point2D ptSrc = _src.getPtSrc();
		Point2D ptDst = _dest.getPtDst();
    	// The Excent option is the distance of the control point from the chord midpoint; the
    	// label uses half of it, which puts it near the curve's apex, since a quadratic curve at
    	// its halfway point lies halfway between chord midpoint and control point.
    	long gap = ((Long)getOption("Link","Excent")).longValue();
	
		_pointMiddle = this.computeMiddle(ptSrc,ptDst,_invertion, gap);
		Point2D ptSrcText = this.computeMiddle(ptSrc,ptDst,_invertion, (gap/2));
	
		// The end points are recomputed by the end elements, aimed at the control point, so the
		// curve starts and stops at their outlines.
		_pointSrc = new LinkPoint(_src.getRealPtSrc(this,_pointMiddle));
		_pointDst = new LinkPoint(_dest.getRealPtDst(this,_pointMiddle));
    	_arc = new QuadCurve2D.Double(_pointSrc.getX(),_pointSrc.getY(),_pointMiddle.getX(),_pointMiddle.getY(),_pointDst.getX(),_pointDst.getY());
		Rectangle2D bounds = _arc.getBounds2D();
		
		double x = TOLERANCE;
		double y = TOLERANCE;
		// Steep or flat bounds shift the band by 8 in both x and y. Between 25 and 65 degrees it
		// shifts by 12 in x only. Example: 100 wide by 100 high gives atan(1) = 45 degrees, so x =
		// 12 and y = 0. Zero width gives 90 degrees, and a zero-size box gives NaN; both keep the
		// default.
		double dAngle = Math.abs(Math.atan(bounds.getHeight()/bounds.getWidth()));
		double angle = Math.toDegrees(dAngle);
		if (angle > 25 && angle < 65) {
			x = 12; y = 0;
		}
		// The outline runs along the curve shifted by minus (x, y), across the destination end,
		// back along the curve shifted by plus (x, y), and across the source end.
		GeneralPath shape = new GeneralPath();
		shape.moveTo(_arc.getX1()-x, _arc.getY1()-y);
		shape.append(new QuadCurve2D.Double(_pointSrc.getX()-x,_pointSrc.getY()-y,
				_pointMiddle.getX()-x,_pointMiddle.getY()-y,
				_pointDst.getX()-x, _pointDst.getY()-y), true);
		shape.append(new Line2D.Double(_pointDst.getX()-x, _pointDst.getY()-y, _pointDst.getX()+x, _pointDst.getY()+y), true);
		shape.append(new QuadCurve2D.Double(_pointDst.getX()+x, _pointDst.getY()+y, 
				_pointMiddle.getX()+x, _pointMiddle.getY()+y, 
				_pointSrc.getX()+x, _pointSrc.getY()+y), true);
		shape.append(new Line2D.Double(_pointSrc.getX()+x, _pointSrc.getY()+y,
				_pointSrc.getX()-x,_pointSrc.getY()-y), true);
		shape.closePath();
		_arcBound = new Area(shape);
	
		// Arrow width and height are scaled by the element zoom.
		double zoom = ((Double)getOption("Element","Zoom")).doubleValue();
		double w = zoom * ((Double)getOption("Link","Arrow.Width")).doubleValue();
		double h = zoom * ((Double)getOption("Link","Arrow.Height")).doubleValue();
	
		makeArrow(_arrowDst, _pointMiddle, _pointDst, w, h);
	
		Graphics own = null;
		// A view Graphics is borrowed only when the caller passes none, and only that borrowed one
		// is disposed at the end.
		if (g==null)
			g = own = getParentDoc().getAppl().getView().getGraphics();

		if (g!=null) { 
			// Without any Graphics the label is not re-measured and its previous size is used for
			// centring.
			g.setFont(FontManager.addFont((int)Math.round(((Double)getOption("Link","Size")).doubleValue())-1,Font.ITALIC));
			_drawTxt.computeDimension(g);
		}
		_drawTxt.setCoord(ptSrcText.getX()-(_drawTxt.getWidth()/2),ptSrcText.getY()-(_drawTxt.getHeight()/2));
	
		// Repaint is requested only when the bounds actually changed.
		if(!(r2.equals(getBounds())))
			getParentDoc().refresh(this);
		super.updateRessources(g);
		if (own!=null) own.dispose();
	}

	/**
	 * Computes the control point of the arc, shifted by gap from the middle of the segment,
	 * on one side or the other depending on invertion.
	 */
	private Point2D computeMiddle(Point2D ptSrc, Point2D ptDst, boolean invertion, long gap) {
		// The offset vector (bCarre, aCarre) * gap / l is perpendicular to the chord and gap long,
		// and it lands on the left of the source-to-destination direction as seen on screen;
		// invertion puts it on the right. Example: src (0,0), dst (100,0), gap 20 gives aCarre 25,
		// bCarre 0, l 25 and cst 0.8, so the point is (50,-20), or (50,20) when inverted.
		// Coincident points match no branch, and the source point is returned.
		double xSrc = ptSrc.getX();
		double ySrc = ptSrc.getY();
		double xDst = ptDst.getX();
		double yDst = ptDst.getY();
    	double a = Math.abs((xDst-xSrc)/2);
    	double b = Math.abs((yDst-ySrc)/2);
    	double aCarre = a/2;
    	double bCarre = b/2;
    	double xMid = xSrc + (xDst - xSrc)/2;
    	double yMid = ySrc + (yDst - ySrc)/2;
    	double l = Math.sqrt((aCarre*aCarre)+(bCarre*bCarre));
    	double cst = gap/l;
    	a = (bCarre * cst);
    	b = (aCarre * cst);
    	double xArc = xSrc;
    	double yArc = ySrc;
    	if (!invertion) {
    		if((ptSrc.getX()>=ptDst.getX())&&(ptSrc.getY()>ptDst.getY())){
        		xArc = xMid - a;
        		yArc = yMid + b;
        	}else if((ptSrc.getX()<ptDst.getX())&&(ptSrc.getY()>ptDst.getY())){
        		xArc = xMid - a;
        		yArc = yMid - b;
        	}else if((ptSrc.getX()>ptDst.getX())&&(ptSrc.getY()<ptDst.getY())){
        		xArc = xMid + a;
        		yArc = yMid + b;
        	}else if((ptSrc.getX()<=ptDst.getX())&&(ptSrc.getY()<ptDst.getY())){
        		xArc = xMid + a;
        		yArc = yMid - b;
        	}else if((ptSrc.getX()<ptDst.getX())&&(ptSrc.getY()==ptDst.getY())){
        		xArc = xMid + a;
        		yArc = yMid - b;
        	}else if((ptSrc.getX()>ptDst.getX())&&(ptSrc.getY()==ptDst.getY())){
        		xArc = xMid + a;
        		yArc = yMid + b;
        	}      		
    	}
    	else {
    		if((ptSrc.getX()>=ptDst.getX())&&(ptSrc.getY()>ptDst.getY())){
    			xArc = xMid + a;
    			yArc = yMid - b;
    		}else if((ptSrc.getX()<ptDst.getX())&&(ptSrc.getY()>ptDst.getY())){
    			xArc = xMid + a;
    			yArc = yMid + b;
    		}else if((ptSrc.getX()>ptDst.getX())&&(ptSrc.getY()<ptDst.getY())){
    			xArc = xMid - a;
    			yArc = yMid - b;
    		}else if((ptSrc.getX()<=ptDst.getX())&&(ptSrc.getY()<ptDst.getY())){
   				xArc = xMid - a;
   				yArc = yMid + b;
    		}else if((ptSrc.getX()<ptDst.getX())&&(ptSrc.getY()==ptDst.getY())){
   				xArc = xMid - a;
   				yArc = yMid + b;
    		}else if((ptSrc.getX()>ptDst.getX())&&(ptSrc.getY()==ptDst.getY())){
   				xArc = xMid - a;
   				yArc = yMid - b;
    		}    		
    	}
    	return new Point2D.Double(xArc, yArc);
	}

	public Object clone() {
		MToolLink link = new MToolLink();
		link.copy(this);
		return link;
	}

	public void copy(ToolGraph graph) {
		super.copy(graph);
		// The argument must be an MToolLink, or the cast fails.
		_invertion = ((MToolLink)graph)._invertion;
	}

	public void setProperties() {
		// The property command is applied at once and then pushed onto the undo stack.
		MCmdPropertyLink cmd = new MCmdPropertyLink(getParentDoc(), this);
		cmd.firstdo();
		getParentDoc().addCommandUndo(cmd);
	}
	
}
