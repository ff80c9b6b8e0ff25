/*
 * Specialises the node for network drawings, where a node is a fixed-size arc area with a text
 * label below it. Sizes come from abstract getters scaled by a zoom factor, and updateRessources
 * recomputes the size, label position and selection bounds, then tells observers the node moved.
 * The anchor points sit at the centre of the arc area rather than of the whole bounds. Links are
 * clipped to a circle of half the arc width around that centre. When the node becomes or stops
 * being a reference, the selection margin _renvoiOffsetY changes and the layout is recomputed.
 */
package Cvt.Graphic;

import Cvt.Document;
import Cvt.FontManager;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

public abstract class ToolNodeNet
	extends ToolNode {
	protected int _arcWidth;
	protected int _arcHeight;
	/**
	 * Extra margin added on every side of the selection bounds while the node is a reference; zero
	 * otherwise.
	 */
	protected int _renvoiOffsetY;

	protected abstract int getArcWidth();
	protected abstract int getArcHeight();
	protected abstract int getReportWidth();
	protected abstract double getZoomElement();
	protected abstract double getFontSize();
	
	  public ToolNodeNet() {
		  super();
		  initialize();
	  } ;
	  public void initialize() 
	  {
		super.initialize();
		
        _x = 0.0;
        _y = 0.0;
        
        _arcWidth  = getArcWidth();
        _arcHeight = getArcHeight();
        
		_width = _arcWidth;
		_height = _arcHeight;

        _pointSrc = new Point2D.Double(_x+_arcWidth/2,_y+_arcHeight/2);
        _pointDst = new Point2D.Double(_x+_arcWidth/2,_y+_arcHeight/2);
        // The height grows beyond the arc area, while the anchors computed above stay at the arc
        // centre.
        _height += Math.round(10.0f); 
	  }
	  
	  public Object clone (Document m_ParentDoc) 
	  {
	    ToolNodeNet n = (ToolNodeNet) clone();
	    n.setParentDoc(m_ParentDoc);
		return n;
	  }

	  public void copy(ToolGraph obj) 
	  {
		  super.copy(obj);
		  assert obj instanceof ToolNodeNet;
		  ToolNodeNet n = (ToolNodeNet) obj;
		  _arcWidth = n._arcWidth;
		  _arcHeight = n._arcHeight;
	  }

	  public void onCreatePress(MouseEvent e, Document m_ParentDoc, Graphics g) 
	  {
		    super.onCreatePress(e,m_ParentDoc,g);
		    if (_selectGraph==null) 
		    {
		      this.m_ParentDoc = m_ParentDoc;
	          // The arc size is scaled by the Element/Zoom option, and the node is centred on the
	          // mouse; for example, width 20 at zoom 1.5 gives 30, so _x is mouse x minus 15.
	          double zoom = ((Double) getOption("Element","Zoom")).doubleValue(); 
	          _arcWidth  = (int) (getArcWidth() * zoom);
	          _arcHeight = (int) (getArcHeight() * zoom);
		      _x = e.getX()-(_arcWidth/2);
		      _y = e.getY()-(_arcHeight/2);
		    }
	  }

	  public void onCreateRelease(MouseEvent e, Document m_ParentDoc, Graphics g) 
	  {
	    if (_selectGraph==null) 
	    {
	    	create(m_ParentDoc);
	    }
	    else 
	    {
	    	super.onCreateRelease(e,m_ParentDoc,g);
	    }
	  } 

	  public boolean isPropertiesModificable() {
	    return true;
	  }

	  public int getHeatPoint(MouseEvent e) {
	    // Any press inside the node returns heat point 1, and a press outside returns -1; the
	    // previous drag offsets are reset.
	    oldDy = 0;
	    oldDx = 0;
	    if (inside(e.getX(),e.getY())) return 1;
	    return -1;
	  }
	  
	  
	  public void updateRessources(Graphics graph)
	  {
	    double zoom = getZoomElement();
		_arcWidth  = (int) (getArcWidth()  * zoom);
		_arcHeight = (int) (getArcHeight() * zoom);
		_width = _arcWidth;
		_height = _arcHeight;
	
		m_alignBounds.setRect(_x, _y, _width, _height);
		
		_drawTxt.setBorder(1);
		_drawTxt.setInterLine(1);
		Graphics own = null;
		if (graph ==null)
		{
			// A Graphics taken from the view is only borrowed for measuring the label, so it is
			// disposed below; a Graphics supplied by the caller is left alone.
			graph = own = getParentDoc().getAppl().getView().getGraphics();
		}
	    if (graph!=null) {
	      graph.setFont(FontManager.addFont((int)Math.round(getFontSize())-1, 2));
	      _drawTxt.computeDimension(graph);
	    }
	    if (own!=null) own.dispose();
	    int w = (int)_drawTxt.getWidth();
	    // The label is centred under the arc; for example, arc width 30 and text width 50 put the
	    // text at _x-10, and _width becomes 50.
	    _drawTxt.setCoord(_x+(_arcWidth-w)/2, _y+_arcHeight+3);
		_width  = (int) Math.max(_drawTxt.getWidth(),_width);
		_height  += _drawTxt.getHeight() + 3;
		
		w = (int)Math.min(_drawTxt.getX(), _x);
		// The selection bounds start at the leftmost of the label and the arc, then grow by the
		// reference margin and by half a heat point on each side.
		_boundsSelect.setRect(w-_renvoiOffsetY-getWidthHeatPoint()/2,_y-_renvoiOffsetY - (getWidthHeatPoint()/2),
				_width +(2*_renvoiOffsetY) + getWidthHeatPoint(), _height +(2*_renvoiOffsetY) + getWidthHeatPoint());
		refreshHeatPoint();
		notifyObservers(ToolNode.NOTIFY_MOVE);
	  } 

	   @Override
	  public void refreshHeatPoint()
	  {
		super.refreshHeatPoint();
        if(_pointSrc == null)
        {
        	_pointSrc = new Point2D.Double();
        }
        // The superclass placed the anchors at the centre of the full bounds, which include the
        // label; here they are moved back to the arc centre.
        _pointSrc.setLocation(_x+_arcWidth/2,_y+_arcHeight/2);
        
        if(_pointDst == null)
        {
        	_pointDst = new Point2D.Double();
        }
        _pointDst.setLocation(_x+_arcWidth/2,_y+_arcHeight/2);
	  }

	  /**
	   * Projects the centre toward Pt at distance _arcWidth/2. For example, with the centre at
	   * (10,10), width 20 and Pt (40,50): dx 30, dy 40, length 50, a 0.2, giving (16,18). If Pt is
	   * the centre itself, a would divide by zero, so it is forced to 0 and the centre is
	   * returned.
	   */
	  private Point2D getExternPoint(Point2D Pt)
	  {
		double dx = Pt.getX()-_pointSrc.getX(); 
		double dy = Pt.getY()-_pointSrc.getY();
		double a = (_arcWidth / Math.sqrt((dx*dx) + (dy*dy))) / 2;
		if (dx==0 && dy==0) a =0;
		
		return new Point2D.Double(_pointSrc.getX()+a*dx, _pointSrc.getY()+a*dy); 
	  }	
	  
	  @Override
	  public Point2D getRealPtSrc(ToolLink lien, Point2D pt)
	  {
		  Point2D p = pt;
		  if (p == null)
		  {
		  	// With no explicit point, the link's other end is used to choose the direction of the
		  	// border point.
		  	p = getExternPoint(lien.getDestination().getPtDst());
		  }
		  else
		  {
			  p = getExternPoint(p);
		  }
		  return p;
	  } 
	  
	  @Override
	  public Point2D getRealPtDst(ToolLink lien, Point2D pt)
	  {
		  Point2D p = pt;
		  if (p == null)
		  {
		  	p = getExternPoint(lien.getSource().getPtSrc());
		  }
		  else
		  {
			  p = getExternPoint(p);
		  }
		  return p;
	  }

	  @Override
	  protected boolean changeFromRenvoi(int oldNbrRenvoi)
	  {
		  // Only the transitions 0 to 1 and 1 to 0 change the layout; going from 1 to 2 returns
		  // false, so attach and detach skip the document refresh.
		  if (oldNbrRenvoi==0 && _nbrRenvoi==1)
		  {
			  _renvoiOffsetY = getReportWidth();
			  updateRessources(null);
			  return true; 
		  }
		  if (oldNbrRenvoi==1 && _nbrRenvoi==0)
		  {
			  _renvoiOffsetY = 0;
			  updateRessources(null);
			  return true; 
		  }
		  return false;
	  }	

}
