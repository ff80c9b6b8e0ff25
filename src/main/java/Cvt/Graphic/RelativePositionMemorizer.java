package Cvt.Graphic;

import Cvt.Util.Geom.RectangleUtil;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * classe permettant de mémorisée les relations de systèmes supconCenteés
 * Puis de replacée tout ceux ci par rapport à leurs reférence dans la
 * page en cas d'incohérence
 *  
 */
public class RelativePositionMemorizer {
    
    /**
     * elements d'où seront repris les positions
     */
    public Collection<ToolGraph> _referenceNodes;
    /**
     * elements à mémorisée
     */
    public Collection<ToolGraph> _graphToBeMemorized; 

    Map<ToolGraph,RelativPosition> _relativPos;
    public RelativePositionMemorizer(Collection<ToolGraph> referenceNodes,Collection<ToolGraph> graphToBeMemorized)
    {
        _referenceNodes=referenceNodes;
        _graphToBeMemorized=graphToBeMemorized;
    }
    
    /**
     * Nodes become references. Links, glues, elements in a glue and anchors are skipped.
     * Everything else is memorized. The tests run in order, so a node is always a reference even
     * if a later test would also match it.
     */
    public RelativePositionMemorizer(Page page)
    {
        _referenceNodes= new ArrayList<ToolGraph>();
        _graphToBeMemorized= new ArrayList<ToolGraph>();
        for(ToolGraph tg:page)
        {
            if (tg.isNode())
            {
                _referenceNodes.add(tg);
            }
            else if (tg instanceof ToolLink || tg instanceof ToolGlue)
            {
                
            }
            else if (tg.isInGlue())
            {
                
            }
            else if (tg.isAnchor())
            {
                
            }
            else 
                _graphToBeMemorized.add(tg);
        }
    }
    
    /**
     * For each memorized element, keeps the offset to the nearest reference by rectangle distance.
     * On ties the earlier reference stays, because only a strictly smaller distance replaces it.
     * With no references, an element gets no entry.
     */
    public void memorizePosition()
    {
        _relativPos = new HashMap<ToolGraph,RelativPosition>();
        for(ToolGraph toMemorize:_graphToBeMemorized)
        {
            for(ToolGraph refNode:_referenceNodes)
            {
                RelativPosition relP= new RelativPosition(toMemorize,refNode);
                RelativPosition oldRel=_relativPos.get(toMemorize);
                if (oldRel==null || relP.getDistance() < oldRel.getDistance())
                    _relativPos.put(toMemorize, relP);
            }
        }
    }
    
    /**
     * Must follow memorizePosition. Each element is moved to its reference's current coordinate
     * plus the stored offset, e.g. a reference at (100,50) with offset (20,-10) puts the element
     * at (120,40).
     */
    public void positionRelativToReference()
    {
        assert _relativPos!=null;

        for(RelativPosition relP:_relativPos.values())
        {
                Point2D refPt= relP.getRef().getCoord();
                ToolGraph moveNode=relP.getToolGraph();
                Point2D futurPos= new Point2D.Double(refPt.getX()+relP.getDeltaX(), refPt.getY()+relP.getDeltaY());
                Point2D oldPoint=moveNode.getCoord();
                moveNode.translate(futurPos.getX()-oldPoint.getX(), futurPos.getY()-oldPoint.getY(),true);
        }
        
    }
    
    /**
     * Returns null for elements that were not memorized. Unlike positionRelativToReference, this
     * adds the offset to the corner of the reference's rectangle, not to its coordinate.
     */
    public Point2D getNewPosition(ToolGraph tg)
    {
        RelativPosition relT=_relativPos.get(tg);
        if (relT==null) return null;
        Rectangle2D rect=getRect(relT.getRef());
        return new Point2D.Double(rect.getX()+relT.getDeltaX(),rect.getY()+relT.getDeltaY());
    }
    
    /**
     * A ToolDraw is measured by its selection bounds, other graphs by their plain bounds.
     */
    private Rectangle2D getRect(ToolGraph tg)
    {
        if ( tg instanceof ToolDraw)
        {
            return ((ToolDraw)tg).getBoundsSelect();
        }
        return tg.getBounds();
    }
    
    class RelativPosition
    {


        private final ToolGraph _tg;
        private final ToolGraph _reference;
        /**
         * décalage en x de l'element par rapport à la référence
         * dx=x_element-x_reference
         */
        private final double _dx;
        /**
         * décalage en y de l'element par rapport à la référence
         * dy=y_element-y_reference
         */
        private final double _dy;
        
        /**
         * distance mesurée entre l'element et la référence,
         * la référence la plus proche est retenue
         */
        private final double _distance;

        
        /**
         * 
         * @param tg element relatif à la référence
         * @param reference element de référence
         * @param dx décalage en x du tg par rapport à la référence
         * @param dy décalage en y du tg par rapport à la référence
         * @param distance distance entre tg et la référence
         */
        public RelativPosition(ToolGraph tg,ToolGraph reference,double dx,double dy,double distance)
        {
            _tg=tg;
            _reference=reference;
            _dx=dx;
            _dy=dy;
            _distance=distance;
        
            
        }
        
        public RelativPosition(ToolGraph tg,ToolGraph reference)
        {
            _tg=tg;
            _reference=reference;
            Point2D ref1=tg.getCoord();
            Point2D ref2=reference.getCoord();
        // The offset is taken between coordinates but the distance between rectangles. Only the
        // distance decides which reference is nearest.
        _dx=ref1.getX()-ref2.getX();
            _dy=ref1.getY()-ref2.getY();   
            _distance=RectangleUtil.distance(getRect(tg),getRect(reference));
            assert(_distance>=0);
        }
        
        public double getDistance() {return _distance;}
        public ToolGraph getRef() {return _reference;}
        public double getDeltaX() {return _dx;}
        public double getDeltaY() {return _dy;}
        public ToolGraph getToolGraph() {return _tg;}

        
        
        
        
        @Override
        public String toString()
        {
            StringBuffer sb= new StringBuffer();
            sb.append(_tg.getDisplayedName());
            sb.append(" = ");
            sb.append(_reference.getDisplayedName());
            sb.append(" + ("+_dx+","+_dy+") distance="+_distance);
            return sb.toString();
        }
        
    }

}
