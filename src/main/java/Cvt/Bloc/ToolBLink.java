/*
 * Implements a link between two block nodes whose route is a chain of horizontal and vertical
 * segments, recomputed from the end nodes' anchor points rather than edited by hand. The route is
 * rebuilt whenever an end node moves or the link is translated, and the points are picked by which
 * side each end connector allows and by the nodes' relative positions. Creation is a press, drag
 * and release sequence: the press records the source and the link kind, the drag draws an XOR
 * preview, and the release erases that preview and issues an undoable create command.
 */
package Cvt.Bloc;

import TalveVel.Doc.BToolConnect;

import Cvt.Document;
import Cvt.Graphic.LinkPoint;
import Cvt.Graphic.NodeObservable;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.ToolsMode;
import Cvt.View;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class ToolBLink extends ToolLink
{

    /**
     * Link kind chosen at press time from the active tool: 1 serial, 2 left, 3 right. Any other
     * value, including the initial 0, is previewed like serial.
     */
    int _type;


    public ToolBLink()
    {
	super();
	// The point at index 1 is flagged not to be a middle point.
	_points.get(1).setMiddle(false);
    }

//---------------------------------------------------------------------------
    public Object clone()
    {
	ToolBLink t = new ToolBLink();
	t.copy(this);
	return t;
    }

//---------------------------------------------------------------------------
    public String getInfo()
    {
	// No information text; this link always reports an empty string.
	return "";		// Fait rien du tout
    }

//--------------------------------------------------------------------------

    public boolean isPropertiesModificable()
    {
	// Properties cannot be edited for this link.
	return false;
    }

//--------------------------------------------------------------------------

    public void drawForModifyHeatPoint(int numPt, double dx, double dy,
				  Graphics2D g) 
    {
	// Dragging individual points is disabled, so nothing is drawn for it; the shape comes only
	// from updateRessources.
	return;
    }

//--------------------------------------------------------------------------

    public void modifyHeatPoint(int numPt, int dx, int dy) 
    {}

//--------------------------------------------------------------------------

    public int getHeatPoint(MouseEvent e) 
    {
	// Resets the drag offsets, then reports the whole link as heat point 1 when the click lies
	// inside it, otherwise -1.
	oldDx = oldDy = 0.0;
	if ( inside(e.getX(),e.getY()) == true ) return 1;
	return -1;
    }
//---------------------------------------------------------------------------
     public void update(NodeObservable o, int code)
    {
	// Only move notifications matter; other codes leave the route unchanged.
	if (code!=ToolNode.NOTIFY_MOVE) return; // On ne réagit qu'au code 1
	if (o == _src || o == _dest)
	    {
		// A move of either end node rebuilds the whole route from the new anchor points.
		updateRessources(null);
	    }
    }

//---------------------------------------------------------------------------
    
    public void translate(double dx, double dy,boolean all)
    {
	// dx and dy are ignored: the route is recomputed from the end nodes, so it follows them
	// instead of shifting by itself.
	updateRessources(null);	// On ne change rien ici, juste les positions
    }
//---------------------------------------------------------------------------

    protected boolean connectorRight(ToolNode tn)
    {
	// True only for a BToolConnect whose getDraw() is 2, the case this class routes as a
	// right-only source connector.
	return ((tn instanceof BToolConnect) && (((ToolConnect)tn).getDraw() == 2));
    }
//---------------------------------------------------------------------------

    protected boolean connectorLeft(ToolNode tn)
    {
	// True only for a BToolConnect whose getDraw() is 1, routed as a left-only destination
	// connector.
	return ((tn instanceof BToolConnect) && (((ToolConnect)tn).getDraw() == 1));
    }

//---------------------------------------------------------------------------

    public void updateRessources(Graphics g)
    {

	int sizeL ;

	// Bounds before rerouting, kept so the old area is repainted along with the new one.
	Rectangle2D bbLink = this.getBounds();

	// With either end missing nothing is recomputed, no clip area is added and super is not
	// called.
	if (_src != null && _dest !=null)
	{

	    _pointSrc.setLocation(_src.getPtSrc().getX(),
				  _src.getPtSrc().getY());

	    _pointDst.setLocation(_dest.getPtDst().getX(),
				  _dest.getPtDst().getY());

	    // When the new layout needs the same number of points as the current list, only the inner
	    // points are moved in place; otherwise a fresh list is built whose first and last entries
	    // are _pointSrc and _pointDst themselves.
	    sizeL = _points.size(); // On verra s'il est possible de conserver les points
	    // de la liaison si leur nombre reste identique...

	    if (connectorRight(_src)) // On part d'un connecteur exclusivement droit
	    {
		if (connectorLeft(_dest)) // On aboutit uniquement a gauche
		{
		    double id = Math.abs(_pointDst.getY()-_pointSrc.getY());
		    double deco = Math.max(getSource().getHeight(),getDestination().getHeight());
		
		    // Source to the right of the destination and nearly level with it: the link detours
		    // above by deco. Example: src (200,100), dst (50,104), heights 20 and 30 give id 4 <
		    // 18, so the points are (200,100),(215,100),(215,70),(35,70),(35,104),(50,104).
		    if (_pointSrc.getX() > _pointDst.getX() &&
			id < ((deco/2)+3))
		    {
			if (sizeL != 6)
			{
			    _points = new ArrayList<LinkPoint>(6);
			    _points.add(_pointSrc);
			    _points.add(new LinkPoint(_pointSrc.getX()+15,
						      _pointSrc.getY()));
			    _points.add(new LinkPoint(_pointSrc.getX()+15,
						      _pointSrc.getY()-deco));
			    _points.add(new LinkPoint(_pointDst.getX()-15,
						      _pointSrc.getY()-deco));
			    _points.add(new LinkPoint(_pointDst.getX()-15,
						      _pointDst.getY()));
			    _points.add(_pointDst);
			}
			else
			{
			    _points.get(1).setLocation(_pointSrc.getX()+15,_pointSrc.getY());
			    _points.get(2).setLocation(_pointSrc.getX()+15,_pointSrc.getY()-deco);
			    _points.get(3).setLocation(_pointDst.getX()-15,_pointSrc.getY()-deco);
			    _points.get(4).setLocation(_pointDst.getX()-15,_pointDst.getY());
			    
			}

		    }
		    else
		    {
			// Otherwise the link drops from the source to the mid height, crosses to the
			// destination x and drops into it.
			if (sizeL != 4)
			{
			    _points = new ArrayList<LinkPoint>(4);
			    _points.add(_pointSrc);
			    _points.add( new LinkPoint(_pointSrc.getX(),(_pointSrc.getY()+_pointDst.getY())/2));
			    _points.add( new LinkPoint(_pointDst.getX(),(_pointSrc.getY()+_pointDst.getY())/2));
			    _points.add(_pointDst);
			}
			else
			{
			    _points.get(1).setLocation(_pointSrc.getX(),(_pointSrc.getY()+_pointDst.getY())/2);
			    _points.get(2).setLocation(_pointDst.getX(),(_pointSrc.getY()+_pointDst.getY())/2);

			}
		    }

		}
		else
		{
		    // Source right of the destination: down to the mid height, across to 10 left of the
		    // destination, down, then right into it.
		    if (_pointSrc.getX() > _pointDst.getX())
		    {
		
			if (sizeL != 5)
			{
			    _points = new ArrayList<LinkPoint>(5);
			    _points.add(_pointSrc);
			    _points.add(new LinkPoint(_pointSrc.getX(),(_pointSrc.getY()+_pointDst.getY())/2));
			    _points.add(new LinkPoint(_pointDst.getX()-10,(_pointSrc.getY()+_pointDst.getY())/2));
			    _points.add(new LinkPoint(_pointDst.getX()-10,_pointDst.getY()));
			    _points.add(_pointDst);
			}
			else
			{
			    _points.get(1).setLocation(_pointSrc.getX(),(_pointSrc.getY()+_pointDst.getY())/2);
			    _points.get(2).setLocation(_pointDst.getX()-10,(_pointSrc.getY()+_pointDst.getY())/2);
			    _points.get(3).setLocation(_pointDst.getX()-10,_pointDst.getY());
			    
			}

		    }
		    else
		    {
			// Destination to the right: a single corner at (source x, destination y).
			if (sizeL != 3)
			{
			    _points = new ArrayList<LinkPoint>(3);
			    _points.add(_pointSrc);
			    _points.add(new LinkPoint(_pointSrc.getX(),_pointDst.getY()));
			    _points.add(_pointDst);
			}
			else
			{
			    _points.get(1).setLocation(_pointSrc.getX(),_pointDst.getY());
			    
			}
		    }
		}
	    }
	    else if (connectorLeft(_dest)) // On aboutit uniquement a gauche
	    {
		// Source right of the destination: out 10 to the right, down to the mid height, across to
		// the destination x, then down.
		if (_pointSrc.getX() > _pointDst.getX()) 
		{
		    if (sizeL != 5)
		    {
			_points = new ArrayList<LinkPoint>(5);
			_points.add(_pointSrc);
			_points.add(new LinkPoint(_pointSrc.getX()+10,_pointSrc.getY()));
			_points.add(new LinkPoint(_pointSrc.getX()+10,(_pointSrc.getY()+_pointDst.getY())/2));
			_points.add(new LinkPoint(_pointDst.getX(),(_pointSrc.getY()+_pointDst.getY())/2));
			_points.add(_pointDst);
		    }
		    else
		    {
			_points.get(1).setLocation(_pointSrc.getX()+10,_pointSrc.getY());
			_points.get(2).setLocation(_pointSrc.getX()+10,(_pointSrc.getY()+_pointDst.getY())/2);
			_points.get(3).setLocation(_pointDst.getX(),(_pointSrc.getY()+_pointDst.getY())/2);
		    }
		} 
		else
		{
		    // Single corner at (destination x, source y).
		    if (sizeL != 3)
		    {
			_points = new ArrayList<LinkPoint>(3);
			_points.add(_pointSrc);
			_points.add(new LinkPoint(_pointDst.getX(),_pointSrc.getY()));
			_points.add(_pointDst);
		    }
		    else
		    {
			_points.get(1).setLocation(_pointDst.getX(),_pointSrc.getY());
			
		    }
		}
		
	    }
	    else // Ni connecteur droit en source, ni connecteur gauche en destination
	    {
		if (_pointSrc.getX() > _pointDst.getX()) 
		{
		    double id = Math.abs(_pointDst.getY()-_pointSrc.getY());
		    double deco = Math.max(getSource().getHeight(),getDestination().getHeight());
		
		    // Same above-detour as the right-to-left case, but here a gap exactly equal to
		    // deco/2+3 also takes the detour.
		    if ( id <= ((deco/2)+3))
		    { 
			if (sizeL != 6)
			{
			    _points = new ArrayList<LinkPoint>(6);
			    _points.add(_pointSrc);
			    _points.add(new LinkPoint(_pointSrc.getX()+15,_pointSrc.getY()));
			    _points.add(new LinkPoint(_pointSrc.getX()+15,_pointSrc.getY()-deco));
			    _points.add(new LinkPoint(_pointDst.getX()-15,_pointSrc.getY()-deco));
			    _points.add(new LinkPoint(_pointDst.getX()-15,_pointDst.getY()));
			    _points.add(_pointDst);
			}
			else
			{
			    _points.get(1).setLocation(_pointSrc.getX()+15,_pointSrc.getY());
			    _points.get(2).setLocation(_pointSrc.getX()+15,_pointSrc.getY()-deco);
			    _points.get(3).setLocation(_pointDst.getX()-15,_pointSrc.getY()-deco);
			    _points.get(4).setLocation(_pointDst.getX()-15,_pointDst.getY());
			    
			}


		    }
		    else
		    {
			// Larger vertical gap: out 10, down to the mid height, across to 10 left of the
			// destination, then down and in. Both branches use six points, so switching between
			// them reuses the same objects.
			if (sizeL != 6)
			{
			    _points = new ArrayList<LinkPoint>(6);
			    _points.add(_pointSrc);
			    _points.add(new LinkPoint(_pointSrc.getX()+10,_pointSrc.getY()));
			    _points.add(new LinkPoint(_pointSrc.getX()+10,(_pointSrc.getY()+_pointDst.getY())/2));
			    _points.add(new LinkPoint(_pointDst.getX()-10,(_pointSrc.getY()+_pointDst.getY())/2));
			    _points.add(new LinkPoint(_pointDst.getX()-10,_pointDst.getY()));
			    _points.add(_pointDst);
			}
			else
			{
			    _points.get(1).setLocation(_pointSrc.getX()+10,_pointSrc.getY());
			    _points.get(2).setLocation(_pointSrc.getX()+10,(_pointSrc.getY()+_pointDst.getY())/2);
			    _points.get(3).setLocation(_pointDst.getX()-10,(_pointSrc.getY()+_pointDst.getY())/2);
			    _points.get(4).setLocation(_pointDst.getX()-10,_pointDst.getY());
			    
			}
		    }
		}
		else
		{
		    // Destination to the right: step shape whose vertical segment sits at the midpoint of
		    // the two x values.
		    if (sizeL != 4)
		    {
			_points = new ArrayList<LinkPoint>(4);
			_points.add(_pointSrc);
			_points.add(new LinkPoint((_pointSrc.getX()+_pointDst.getX())/2,_pointSrc.getY()));
			_points.add(new LinkPoint((_pointSrc.getX()+_pointDst.getX())/2,_pointDst.getY()));
			_points.add(_pointDst);
		    }
		    else
		    {
			_points.get(1).setLocation((_pointSrc.getX()+_pointDst.getX())/2,_pointSrc.getY());
			_points.get(2).setLocation((_pointSrc.getX()+_pointDst.getX())/2,_pointDst.getY());
			
		    }
		}
	    }

	    Rectangle2D r = this.getBounds();

	    View vue = getView();

	    if (vue != null)
	    {
		// Both old and new bounds are marked dirty so the view clears the previous route and
		// paints the new one.
		vue.addClipArea(bbLink);
		vue.addClipArea(r);
	    }


	    super.updateRessources(g);

        
	}
    }

    public void onCreatePress(MouseEvent e,Document doc,Graphics g)
    {
	// super runs first; _selectGraph, read below, is the graph under the press after that call.
	super.onCreatePress(e,doc,g);

	if (_selectGraph != null && _selectGraph instanceof ToolNode)
	{
	    _src = (ToolNode)_selectGraph;
	    _pointSrc.setLocation(_src.getPtSrc());

	    ToolsMode courant = doc.getAppl().getCurrentMode();

	    // The link kind comes from which named tool of the current mode is this instance.
	    if (courant.getTool("SerialLink")==this)
	    {
		_type = 1;
	    }
	    else if (courant.getTool("LeftLink")==this)
	    {
		_type = 2;
		// A left link starts from the source node's destination anchor instead of its source
		// anchor.
		_pointSrc.setLocation(_src.getPtDst());
	    } 
	    else if (courant.getTool("RightLink")==this)
	    {
		_type = 3;
	    }

	    // The drag preview starts with zero length at the start point.
	    _pointDst.setLocation(_pointSrc);

	}
	else
	    _src = null;
	
    }

/**
 * Dessiner le tracé de la liaison en cours de création
 *
 */
    protected void drawXORDrag(Graphics g,Point2D p1,Point2D p2,Document editor)
    {

	int cas = -1;
	
	// Maps the link kind to a preview shape: serial or unknown gives 0, left 1, right 2.
	switch (_type)
	{
	case 1:
	{
	    cas = 0;
	}break;
	case 2:
	{
	    cas = 1;
	}break;
	case 3:
	{
	    cas = 2;
	}break;
	default:
	{
	    cas = 0;
	}
	}

	switch(cas)
	{
	case 0:
	{
	    // Z shape with its vertical segment at the midpoint of the two x values.
	    int milieu = (int)((p1.getX()+p2.getX())/2);
	    g.drawLine((int)p1.getX(),(int)p1.getY(),milieu,(int)p1.getY()) ;
	    g.drawLine(milieu,(int)p1.getY(),milieu,(int)p2.getY());
	    g.drawLine(milieu,(int)p2.getY(),(int)p2.getX(),(int)p2.getY());

	    editor.getAppl().getView().addClipArea( new Rectangle2D.Double(Math.min(p1.getX(),p2.getX()),Math.min(p1.getY(),p2.getY()),Math.abs(p1.getX()-p2.getX()),Math.abs(p1.getY()-p2.getY())));
	}break;
	case 1:
	{
	    int milieu = (int)((p1.getY()+p2.getY())/2);
	    // C shape open to the right, its vertical 10 left of the leftmost end. Example: p1
	    // (100,40), p2 (60,80) give milieu2 50 and a tick from (50,60) to (40,60); the clip
	    // rectangle is x 40, y 40, width 60, height 40.
	    int milieu2 = (int)(Math.min(p1.getX(),p2.getX())-10);
	    g.drawLine((int)p1.getX(),(int)p1.getY(),milieu2,(int)p1.getY()) ;
	    g.drawLine(milieu2,(int)p1.getY(),milieu2,(int)p2.getY());
	    g.drawLine(milieu2,(int)p2.getY(),(int)p2.getX(),(int)p2.getY());

	    // The tick marking the direction is drawn only when the ends differ in height.
	    if ( p1.getY() != p2.getY())
	    {
		g.drawLine(milieu2,milieu,milieu2-10,milieu);
	    }

	    editor.getAppl().getView().addClipArea( new Rectangle2D.Double(milieu2-10,Math.min(p1.getY(),p2.getY()),Math.abs(p1.getX()-p2.getX())+20,Math.abs(p1.getY()-p2.getY())));
	}break;
	case 2:
	{
	    int milieu = (int)((p1.getY()+p2.getY())/2);
	    // Mirror of case 1: the vertical sits 10 right of the rightmost end and the tick points
	    // right.
	    int milieu2 = (int)(Math.max(p1.getX(),p2.getX())+10);

	    g.drawLine((int)p1.getX(),(int)p1.getY(),milieu2,(int)p1.getY()) ;
	    g.drawLine(milieu2,(int)p1.getY(),milieu2,(int)p2.getY());
	    g.drawLine(milieu2,(int)p2.getY(),(int)p2.getX(),(int)p2.getY());
	
	    if ( p1.getY() != p2.getY())
	    {
		g.drawLine(milieu2,milieu,milieu2+10,milieu);
	    }


	    editor.getAppl().getView().addClipArea( new Rectangle2D.Double(Math.min(p1.getX(),p2.getX()),Math.min(p1.getY(),p2.getY()),Math.abs(p1.getX()-p2.getX())+20,Math.abs(p1.getY()-p2.getY())));
	}break;

	}

    }



/**
 * Fin de la création d'une liaison.
 */
    public void onCreateRelease(MouseEvent e,Document doc,Graphics g)
    {
	// No source was picked at press time, so the base class handles the release.
	if ( _src == null )
	{
	    super.onCreateRelease(e,doc,g);
	    return ;
	}
	
	// Drawing the same preview again in XOR mode erases it; this must run before _pointSrc and
	// _pointDst are reset below.
	g.setXORMode(Color.white);
	g.setColor(LINK_TRACE_COLOR_FOREGROUND);

	drawXORDrag(g, _pointSrc, _pointDst,doc);

	ToolGraph tg = doc.getGraphicManager().findToolGraphForConnection(e);

	// Releasing over nothing, or over a graph that is not a node, ends creation with no link.
	if ( (tg != null) && (tg instanceof ToolNode) ) {
	    _dest = (ToolNode)tg;
	    _pointSrc.setLocation(_src.getRealPtSrc(this,null));
	    _pointDst.setLocation(_dest.getRealPtDst(this,null));
	} else {
	    return ;
	}
	// A link from a node to itself is refused with a beep.
	if ( _src == _dest ) {
	    Toolkit.getDefaultToolkit().beep();
	    return ;
	}

	if (isGoodSrcAndDst(doc) == false) 
	    return;		// La source et la destination ne sont pas bonnes.


	ToolsMode courant = doc.getAppl().getCurrentMode();

	// The command is chosen by the same tool-name test used at press time; if none of the three
	// names match, no command is created. firstdo runs it before it is stored for undo.
	if (courant.getTool("SerialLink")==this)
	{
	    CmdCreateSerialLink cmd1 =new  CmdCreateSerialLink( doc,_src, _dest);
	    cmd1.firstdo();
	    doc.addCommandUndo(cmd1);
	}
	else if (courant.getTool("LeftLink")==this)
	{
	    CmdCreateLeftLink cmd1 =new  CmdCreateLeftLink( doc,_src, _dest);
	    cmd1.firstdo();
	    doc.addCommandUndo(cmd1);
	} 
	else if (courant.getTool("RightLink")==this)
	{
	    CmdCreateRightLink cmd1 =new  CmdCreateRightLink( doc,_src, _dest);
	    cmd1.firstdo();
	    doc.addCommandUndo(cmd1);

	}


    }


}
