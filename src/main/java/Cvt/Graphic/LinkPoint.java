package Cvt.Graphic;

import java.awt.geom.Point2D;

/**
 * used to create or manage a link between graph boxes 
 * some points can be hidden in case of image col of a real single link
 * intermidiaire 
 */
@SuppressWarnings("serial")
public class LinkPoint extends Point2D.Double{

    public LinkPoint(){
    }
    public LinkPoint(Point2D pt) {
        super(pt.getX(),pt.getY());
    }
    public LinkPoint(double x,double y) {
        super(x,y);
    }
    /**
     * creates a hidden point between two points
     */
    public LinkPoint(Point2D pt1,Point2D pt2) {
        // Midpoint of the two points, e.g. (0,0) and (10,4) give (5,2).
        super((pt1.getX()+pt2.getX())/2,(pt1.getY()+pt2.getY())/2);
    }
    
    
    /**
     * Also copies the middle and hide flags. The Point2D constructors leave both flags false.
     */
    public LinkPoint(LinkPoint pt) {
        this(pt.getX(), pt.getY());
        middle = pt.middle;
        hide = pt.hide;
    }
    
    /** true if this point is a non main link point*/
    protected boolean middle=false;
    /** true if is a hidden point*/
    protected boolean hide=false;
    
    /** indicate the middle of a straight line*/
    public void setMiddle( boolean v) { middle = v; }	
    /** @return true si c'est le milieu d'une droite*/
    public boolean isMiddle() {return middle;}	

}
