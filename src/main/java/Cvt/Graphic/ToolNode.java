/*
 * Models a graph node that other elements observe, such as links and reports. It keeps a source
 * and a destination anchor point, both placed at the centre of its bounds. The observer list
 * drives most behaviour: flag propagation walks it, link and neighbour queries filter it, and the
 * count of NodeReport observers (_nbrRenvoi) decides whether the node is a reference. Attaching or
 * detaching a NodeReport updates that count, notifies every observer with NOTIFY_REPORT, and lets
 * subclasses react through changeFromRenvoi before the document is refreshed.
 */
package Cvt.Graphic;

import Cvt.Cmd.CmdCreateNode;
import Cvt.Document;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ToolNode
	extends ToolDraw implements NodeObservable {
	/**
	 * Anchor points that links attach to; refreshHeatPoint moves them to the centre of the bounds,
	 * and subclasses may move them elsewhere.
	 */
	protected Point2D _pointSrc;
	protected Point2D _pointDst;
	protected ArrayList<NodeObserver> _observers = new ArrayList<NodeObserver>();
	/**
	 * Number of attached NodeReport observers, kept in step by attach and detach; isReference is
	 * true while it is above zero.
	 */
	protected int _nbrRenvoi = 0;
	public static final int	NOTIFY_MOVE = 1;
	public static final int	NOTIFY_PROPERTY = 2;
	public static final int	NOTIFY_REPORT = 3;

	protected ToolNode()
	{
		super();
        _pointSrc = new Point2D.Double();
        _pointDst = new Point2D.Double();
	} ;

	@Override
	public void copy(ToolGraph obj) 
	{
		assert obj instanceof ToolNode;
		super.copy(obj);
    
		ToolNode n = (ToolNode) obj;
		if (n._pointSrc != null)
		{
		    // New points are made so the copy does not share mutable Point2D objects with the
		    // source node.
		    _pointSrc = new Point2D.Double(n._pointSrc.getX(), n._pointSrc.getY());
		}
		if (n._pointDst != null)
		{
		    _pointDst = new Point2D.Double(n._pointDst.getX(), n._pointDst.getY());
		}
	}
	
	@Override
	protected String getXMLType()
	{
		return "node";
	}
	
	public final Point2D getPtSrc()
	{
		return _pointSrc;
	}
	public Point2D getRealPtSrc(ToolLink lien, Point2D blank)
	{
		return _pointSrc;
	}
	public final Point2D getPtDst()
	{
		return _pointDst;
	}
	public Point2D getRealPtDst(ToolLink lien, Point2D blank)
	{
		return _pointDst;
	}
	public boolean isNode()
	{
		return true;
	}
	public boolean isNode(int which)
	{
		return which == 0;
	}

	public void clear() 
	{
		super.clear();
		// A new list replaces the old one, and the reference count is reset with it, so the two
		// stay consistent.
		_observers = new ArrayList<NodeObserver>();
		_nbrRenvoi = 0;
	}

	@Override
	public void refreshHeatPoint()
	{
		super.refreshHeatPoint();
        if(_pointSrc == null)
        {
        	_pointSrc = new Point2D.Double();
        }
        _pointSrc.setLocation(_x+_width/2,_y+_height/2);
        
        if(_pointDst == null)
        {
        	_pointDst = new Point2D.Double();
        }
        _pointDst.setLocation(_x+_width/2,_y+_height/2);
   } 

	public List<NodeObserver> getObservers() 
	{
		return _observers;
	}

	public String getObserversString() 
	{
		// Only a reference node yields text; the names of the ToolReport observers' parent pages
		// are joined with " ; ", e.g. "A ; B".
		if (isReference())
		{
			StringBuffer sb = new StringBuffer(64);
			for (Iterator<NodeObserver> i = _observers.iterator(); i.hasNext();) 
			{
			    NodeObserver o =  i.next();
				if (o instanceof ToolReport) 
				{
					if (sb.length()>0) sb.append(" ; ");
					ToolReport r = (ToolReport)o; 
					r.getParentPage().getFullName(sb);
				}
			}
			return sb.toString();
		}	
		return "";
	}

	public void propageFlag(int flag, Object p)
	{
		// The early return stops the walk once a node already has the flag, so cycles in the graph
		// cannot recurse forever.
		if (_flag == flag) return;
		_flag = flag;
	
		for (Iterator<NodeObserver> i = _observers.iterator(); i.hasNext();) 
		{
		    NodeObserver o =  i.next();
			o.propageFlag(flag,this);
		}
	}
  
	/**
	 * Returns the union of the bounds of every element reached, for repainting. DOWNSTREAM follows
	 * links whose source is this node, UPSTREAM follows links whose destination is this node, and
	 * BIDIR follows both. With select true, an unselected node stops the walk but still adds its
	 * own bounds.
	 */
	public Rectangle2D propageFlagGraphic(int flag, Object p, GraphManager.Direction dir, boolean select) 
	{
		if (_flag==flag) return (getBounds(true));

		if (select && !isSelected()) return getBounds(true);

		Rectangle2D r = getBounds(true);
		// The flag is set before recursing, so a link that leads back here hits the early return
		// at the top.
		_flag = flag;

		if (isInGlue())
		{
			r = r.createUnion(getGlue().propageFlagGraphic(flag,p,dir,select));
		}

		for (Iterator<NodeObserver> i = _observers.iterator(); i.hasNext();) 
		{
		    NodeObserver o =  i.next();
			if (o instanceof ToolLink) 
			{
				ToolLink lien = (ToolLink) o;
				if (((dir==GraphManager.Direction.DOWNSTREAM)||(dir==GraphManager.Direction. BIDIR)) &&
					(lien.getSource() == this)) 
				{
					r = r.createUnion(lien.propageFlagGraphic(flag,this,dir,select));
				}
				if (((dir==GraphManager.Direction. UPSTREAM)||(dir==GraphManager.Direction. BIDIR)) &&
					(lien.getDestination() == this)) 
				{
					r = r.createUnion(lien.propageFlagGraphic(flag,this,dir,select));
				}
			}
		}
		return r;
	}
  
	public void attach(NodeObserver o,boolean bRefresh)
	{
		assert (o !=null);
		// Attaching the same observer twice has no effect, so the report count cannot be inflated
		// by duplicates.
		if (_observers.contains(o)) 
		{
			return;
		}
		if (o instanceof NodeReport) 
		{
			_nbrRenvoi++;
		}
		_observers.add(o);
		if ((o instanceof NodeReport) && bRefresh) 
		{
			notifyObservers(NOTIFY_REPORT);
			// changeFromRenvoi receives the count as it was before this attach; for example, the
			// first report passes 0 while _nbrRenvoi is now 1.
			if (changeFromRenvoi(_nbrRenvoi-1)) 
			{
				getParentDoc().refresh(this);
			}
		}
	}
	
	public void detach(NodeObserver o) 
	{
		// Every copy of the observer is removed, but the report count drops only once, and only if
		// the observer was present.
		boolean removed = _observers.contains(o);
		while (_observers.contains(o)) 
		{
			_observers.remove(o);
		}
		if (removed && (o instanceof NodeReport)) 
		{
			_nbrRenvoi--;
			notifyObservers(NOTIFY_REPORT);
			if (changeFromRenvoi(_nbrRenvoi 
					+ 1)) 
			{
				getParentDoc().refresh(this);
			}
		}
	}

	@Override
	public void notifyObservers(int m) 
	{
		for (Iterator<NodeObserver> i = _observers.iterator(); i.hasNext();) 
		{
			NodeObserver o = i.next();
			o.update(this, m);
		}
	}

	public ToolNode getSource() 
	{ 
		return this; 
	}
	public boolean isReference() 
	{
		return (_nbrRenvoi > 0);
	}
	protected boolean changeFromRenvoi(int oldNbrRenvoi) 
	{ 
		return true; 
	}
  
	/**
	 * Creation works on a clone, so this tool instance stays free for the next creation; the
	 * command is executed first and then pushed on the undo stack.
	 */
	public void create(Document m_ParentDoc)
	{
		ToolNode o = (ToolNode) clone();

		CmdCreateNode c = new CmdCreateNode(m_ParentDoc,o);
		c.firstdo();
		m_ParentDoc.addCommandUndo(c);
	}

	public List<ToolLink> getLinks() 
	{
		List<ToolLink> l = new ArrayList<ToolLink>();
		for (Iterator<NodeObserver> i = getObservers().iterator(); i.hasNext();) 
		{
			NodeObserver o = i.next();
			if (o instanceof ToolLink)
			{
				l.add((ToolLink) o);
			}
		}
		return l;
	}
	
	public List<ToolLink> getOutGoingLinks() 
	{
		List<ToolLink> l = new ArrayList<ToolLink>();
		for (Iterator<NodeObserver> i =  getObservers().iterator(); i.hasNext();) 
		{
			NodeObserver o = i.next();
			if (o instanceof ToolLink) 
			{
				ToolLink lien = (ToolLink) o;
				if (lien.getSource() == this)
				{
					l.add(lien);
				}
			}
		}
		return l;
	}
	
	public List<ToolLink> getArrivingLinks() 
	{
		List<ToolLink> l = new ArrayList<ToolLink>();
		for (Iterator<NodeObserver> i = getObservers().iterator(); i.hasNext();) 
		{
			NodeObserver o = i.next();
			if (o instanceof ToolLink) 
			{
				ToolLink lien = (ToolLink) o;
				if (lien.getDestination() == this) {
					l.add(lien);
				}
			}
		}
		return l;
	}
	
	/**
	 * Neighbours are derived from links, so a node linked twice to the same target appears twice.
	 */
	public List<ToolNode> getNexts() 
	{
		List<ToolNode> l = new ArrayList<ToolNode>();
		for (Iterator<ToolLink> i = getOutGoingLinks().iterator(); i.hasNext();) 
		{
			ToolLink lien = i.next();
			l.add(lien.getDestination());
		}
		return l;
	}
	
	public List<ToolNode> getPrevs() 
	{
		List<ToolNode> l = new ArrayList<ToolNode>();
		for (Iterator<ToolLink> i = getArrivingLinks().iterator(); i.hasNext();)
		{
			ToolLink lien = i.next();
			l.add(lien.getSource());
		}
		return l;
	}

	protected final void drawIncomingArrows(Graphics2D g) 
	{
		// Arrows are drawn here only when the Link/Arrow.Raised option is on; a selected link is
		// red on screen, black when printing, and the caller's colour is restored after each
		// arrow.
		if (isOption("Link","Arrow.Raised"))
		{
			for (Iterator<NodeObserver> i = getObservers().iterator(); i.hasNext(); )
			{
				NodeObserver o = i.next();
				if (o instanceof ToolLink) 
				{
					ToolLink lien = (ToolLink) o;
					if (lien.getDestination() == this) 
					{
						Color c = g.getColor();
						if (lien.isSelected() && !(g instanceof PrintGraphics)) 
						{
							g.setColor(Color.red);
						}
						else 
						{
							g.setColor(Color.black);
						}		
						lien.drawArrow(g);
						g.setColor(c);
					}
				}
			}
		}
	}

}
