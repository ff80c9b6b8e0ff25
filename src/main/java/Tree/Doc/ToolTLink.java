/*
 * Provides a tree-editor link tool that joins two nodes with a right-angled polyline whose
 * destination must be a gate. Creation runs through onCreatePress, which picks the source node and
 * start point, then drawXORDrag, which draws a three-segment preview, then onCreateRelease, which
 * finds the target node, fixes which end is which, validates the pair and creates the link.
 * Afterwards updateRessources rebuilds the bend points whenever a linked node reports action 1 or
 * the link is translated. It marks the old and new bounds for repaint.
 */
package Tree.Doc;

import Cvt.Document;
import Cvt.Graphic.LinkPoint;
import Cvt.Graphic.NodeObservable;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;
import Cvt.View;

import Tree.Res.ResTree;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class ToolTLink extends ToolLink
{
    /**
     * Builds a fresh instance and copies this tool's state into it.
     */
    public Object clone()
    {
        ToolTLink instance = new ToolTLink();
        instance.copy(this);

        return instance;
    }

    public void onCreatePress(MouseEvent evt, Document doc, Graphics g)
    {
        super.onCreatePress(evt, doc, g);
        // Only a node under the press starts a link; anything else clears _src so the release
        // falls back to the base handling.
        if ( _selectGraph instanceof ToolNode )
        {
            _src = (ToolNode)_selectGraph;
            _pointSrc.setLocation( _src.getPtSrc() );

            
            if ( _src instanceof ToolGate )
            {
               // для Gate стартовая точка только для верхней выходной ссыли
               Rectangle2D recCheck = _src.getBounds();
               // Halves the height so the rectangle covers only the upper half of the gate. With y
               // 100 and height 40, presses at y 100 to 120 start at the source point. A press at
               // 130 starts at the gate's destination point.
               recCheck.setRect(recCheck.getX(), recCheck.getY(), recCheck.getWidth(), recCheck.getHeight()/2);
            
               if ( !recCheck.contains( evt.getX(), evt.getY() ))
                  _pointSrc.setLocation( _src.getPtDst() );


            }
            // The destination starts equal to the source, so the first preview has zero length.
            _pointDst.setLocation( _pointSrc );
        }
        else
           _src = null;
    }
    
   protected void drawXORDrag(Graphics gc, Point2D ptS, Point2D ptD, Document doc)
   {
      // The cast applies to the sum before the integer division, so odd sums truncate. Source y
      // 100 and destination y 201 give 150: down to 150, across, then down to 201.
      int lineY = (int) (ptS.getY() + ptD.getY()) / 2;

      gc.drawLine  ((int) ptS.getX(), (int) ptS.getY(), (int) ptS.getX(), lineY) ;
      gc.drawLine  ((int) ptS.getX(), lineY, (int) ptD.getX(), lineY) ;
      gc.drawLine  ((int) ptD.getX(), lineY, (int) ptD.getX(), (int) ptD.getY()) ;

      View view = doc.getAppl().getView();
      // Registers the box spanned by both points as a clip area so the view repaints where the
      // preview was drawn.
      view.addClipArea(new Rectangle2D.Double(Math.min(ptS.getX(), ptD.getX()),
                                              Math.min(ptS.getY(), ptD.getY()),
                                              Math.abs(ptS.getX() - ptD.getX()),
                                              Math.abs(ptS.getY() - ptD.getY()) ));
   }

   public void onCreateRelease(MouseEvent evt, Document docParent, Graphics g)
    {
       if ( _src == null )
       {
          super.onCreateRelease(evt, docParent, g) ;
          return;
       }

       // remove the XOR line for simulating the rectangle
       g.setXORMode(Color.white);
       // Drawing the same path again in XOR mode with the same colour erases the last preview.
       g.setColor(LINK_TRACE_COLOR_FOREGROUND);
       drawXORDrag(g, _pointSrc, _pointDst, docParent );

       ToolGraph tool = docParent.getGraphicManager().findToolGraphForConnection(evt);
        // Releasing on empty space or on the source node creates nothing.
        if ( tool instanceof ToolNode && tool != _src)
       {
           // The start point still equals the source node's source point only when the press was
           // not in a gate's lower half. Otherwise the drag began at a destination point, so the
           // roles swap and the link still runs from a source point to a destination point.
           if (_pointSrc.equals( _src.getPtSrc() ) ) 
           {
              _dest = (ToolNode) tool;
           }
           else
           { // reverse this
              _dest = _src ;
              _src  = (ToolNode ) tool ;
           }

            // Endpoints are recomputed only after the roles are final, because each end asks its
            // own node.
            _pointSrc.setLocation( _src.getRealPtSrc( this, null ) );
            _pointDst.setLocation( _dest.getRealPtDst( this, null ) );


            if ( isGoodSrcAndDst(docParent))
            {
               // The parent document is set before initialize and create.
               this.m_ParentDoc = docParent;
               initialize();
               create( docParent );
            }
       }
    }

    public boolean isGoodSrcAndDst(Document doc, StringBuffer sError)
    {
        // The destination must be a gate; this check runs before the base checks and appends a
        // message on failure.
        if (!( _dest instanceof ToolGate))
        {
            sError.append(ResTree.getString("DLG_MSG_EVENT_BAD_LINK"));
            return false;
        }

        return super.isGoodSrcAndDst(doc, sError);
    }
    /**
     *
		 * Information necessary
		 *
     */
    public String  getInfo()
    {
        return "";
    }
    /**
     * Whether the properties are modifiable
     */
    public boolean isPropertiesModificable()
    {
        return false;
    }

    public void	drawForModifyHeatPoint(int p0, double p1, double p2, Graphics2D p3)
    {
    }

    public void	modifyHeatPoint(int p0,int x, int y)
    {
    }
    /**
     * Management of the points of modification
     */
    public int getHeatPoint(MouseEvent evt)
    {
        // Clears the drag offsets. The whole link is the only heat point: 1 when the mouse is on
        // it, -1 otherwise.
        oldDx   = oldDy = 0 ;
		return inside(evt.getX(), evt.getY()) ? 1 : -1 ;
    }
    /*
     * Follows the graphic changes of the linked nodes
     */
    public void update( NodeObservable o, int action )
    {
        // Only action 1 from one of this link's own nodes triggers a reroute; every other action
        // is ignored.
        switch( action )
        {
            case 1 :
                if ( o == _src || o == _dest ) 
                    updateRessources (null);
            	break;
        }
    }

    public void translate(double sx, double sy, boolean logicalTranslate )
    {
        // The offsets are ignored because the shape is derived entirely from the two end nodes.
        updateRessources (null);
    }

    /**
     * Update the linked ressources
     */
    public void	updateRessources(Graphics g)
    {
       // The bounds are taken before any change so the old area can be repainted too.
       Rectangle2D rOld = getBounds();

       if ( ( _src == null ) || ( _dest == null ) )
          return ;
      
       _pointSrc.setLocation( _src.getPtSrc().getX(), _src.getPtSrc().getY() ); 
       // The current source point is passed along so the gate can place the real destination point
       // against it.
       Point2D pt = _dest.getRealPtDst( this, _pointSrc );
       _pointDst.setLocation(pt.getX(), pt.getY() ); 
      
       // The slack becomes 30 when the gate has more than one predecessor, else 10 when its Type
       // is below 2, else 0.
       int     wParallelSrcDst = 0;
       boolean bIsIfLink = false;
       Logical node = m_ParentDoc.getMediator().getLogical(_dest);
       if ( node != null && node instanceof LogGate )
       {
          // определим уровень изменени€ координаты Y
          if ( ((LogGate) node).getCountPrev() > 1 )
             wParallelSrcDst = 30;
          else
             if ( ((CvtLong)node.getProperty("Type")).Long() < 2 )
                wParallelSrcDst = 10 ;
          // прове€ем что дуга после if
          if ( getParentDoc().getMediator().getLogical( getSource().getSource() ) == ((LogGate)node).getIfNode() )
            bIsIfLink = true; 
       }

       // ломаные дуги м.б. из 3, 4, 5 или 6 точек
       int wCount = _points.size();

       // This holds when the destination sits below the source, less the slack. For source y 100,
       // destination y 95 and slack 10, 90 < 95 takes this branch.
       if ( (_pointSrc.getY() - wParallelSrcDst) < _pointDst.getY() )
       { // пр€мой Y
           if ( bIsIfLink )
           {  // дуга после IF
              double dblX = (_pointSrc.getX() + _pointDst.getX())/2;
              double dblXPrev; // влево или вправо не куда не соедин€ема€ дуга 
              // The detour passes 5 units left of the source box when the destination is to its
              // left, otherwise 5 units right.
              if ( _pointSrc.getX() > _pointDst.getX() )
                 dblXPrev = _src.getBounds().getX() - 5;
              else
                 dblXPrev = _src.getBounds().getMaxX() + 5 ;
              // When the list was built here, its first and last entries are _pointSrc and
              // _pointDst themselves. So with a matching count only the inner points are moved.
              if ( wCount != 5 )
              {
                    _points = new ArrayList<>(5);
                    _points.add(_pointSrc);
                    _points.add( new LinkPoint( _pointSrc.getX(), _pointSrc.getY() - 10 ) );
                    _points.add( new LinkPoint(dblXPrev, _pointSrc.getY() - 10 ));
                    _points.add( new LinkPoint(dblXPrev, _pointDst.getY() ));
                    _points.add(_pointDst);
              }
              else
              {
                     _points.get(1).setLocation( _pointSrc.getX(),  _pointSrc.getY() - 10 );
                     _points.get(2).setLocation( dblXPrev,  _pointSrc.getY() - 10 );
                     _points.get(3).setLocation( dblXPrev,  _pointDst.getY() );
                    // _points[4] верный
              }
           }
           else
           {
              // Unlike the if-link case, this route drops 20 below the destination and comes back
              // up into it.
              double dbldblX = (_pointSrc.getX() + _pointDst.getX()) / 2 ;
              double dblXPrev; // левее или правее не куда не соедин€ема€ дуга начального узла
              if ( _pointSrc.getX() > _pointDst.getX() )
                 dblXPrev = _src.getBounds().getX() - 5;
              else
                 dblXPrev = _src.getBounds().getMaxX() + 5 ;
              if ( wCount != 6 )
              {
                    _points = new ArrayList<>(6) ;
                    _points.add(_pointSrc);
                    _points.add( new LinkPoint( _pointSrc.getX(), _pointSrc.getY() - 10 ));
                    _points.add( new LinkPoint(dblXPrev, _pointSrc.getY() - 10 ));
                    _points.add( new LinkPoint(dblXPrev, _pointDst.getY() + 20 ));
                    _points.add( new LinkPoint(_pointDst.getX(), _pointDst.getY() + 20 ));
                    _points.add(_pointDst);
              }
              else
              {
                 _points.get(1).setLocation( _pointSrc.getX(),  _pointSrc.getY() - 10 );
                 _points.get(2).setLocation( dblXPrev,  _pointSrc.getY() - 10 );
                 _points.get(3).setLocation( dblXPrev,  _pointDst.getY() + 20 );
                 _points.get(4).setLocation( _pointDst.getX(),  _pointDst.getY() + 20 );
              }
            }
       }
       else // Y изменени€ шаг не выдержан 
         if ( bIsIfLink )
         {
             // The destination is above the source: go straight up to the destination's level,
             // then across into it.
             if ( wCount != 3 )
	         {    
                _points = new ArrayList<>(3) ;
                _points.add(_pointSrc);
                _points.add( new LinkPoint( _pointSrc.getX(), _pointDst.getY() ) ) ;
                _points.add(_pointDst);
	        }
	        else
	        {
                _points.get(1).setLocation( _pointSrc.getX(), _pointDst.getY() ) ;
	        }
         }
         else
         {
            // Places the horizontal run up to 20 below the destination. With source 200 and
            // destination 100 at slack 0, min(20, 50) gives 120. With source 120 it gives 110; at
            // slack 30 the divisor is 1, giving 120.
            double dbl =  _pointDst.getY() + Math.min(20,  (_pointSrc.getY() - _pointDst.getY() )/(wParallelSrcDst > 10? 1 : 2 )) ; // высота разрыва в Y 
            if ( wCount != 4 )
            {    
                _points = new ArrayList<>(4);
                _points.add(_pointSrc);
                _points.add( new LinkPoint( _pointSrc.getX(), dbl ) );
                _points.add( new LinkPoint( _pointDst.getX(), dbl ) );
                _points.add(_pointDst);
            }
            else
            {
                _points.get(1).setLocation( _pointSrc.getX(), dbl );
                _points.get(2).setLocation( _pointDst.getX(), dbl );
            }
         }

		Rectangle2D rNew = getBounds();
		// Repainting is requested only when the bounds changed and a view exists.
		if (!rOld.equals(rNew))
		{
			View view =  getView();
			if ( view != null ) 
			{
				view.addClipArea(rOld) ;
				view.addClipArea(rNew)  ;
			}
		}

		// The base update runs last, once the points are final.
		super.updateRessources(g) ;
    }
}
