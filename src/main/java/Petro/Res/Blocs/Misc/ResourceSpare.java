/*
 * Draws a spare-resource block with the same unconditional gradient fill and black border as
 * ResourceCCF, then a light grey hexagon with a round hole, outlined in black. The hexagon is
 * built as a path, rotated 20° about the centre and turned into an Area, and a circle is
 * subtracted from it, so both fill and outline follow the ring shape.
 */
package Petro.Res.Blocs.Misc;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public  class ResourceSpare extends BlocsIcon
 {  	
    public ResourceSpare()
     {	super();
           _wPerhRatio=4./3;
     }	
    
    @Override
    public BlocsIcon clone()
     {  ResourceSpare copy=new ResourceSpare();
          copy.copy(this);
        return copy;
     }         
    
    public final static Color __ColorBackView=new Color(231,223,218);
    public final static Color __ColorBackNorm=new Color(168,141,123);
	
	@Override
	public void drawSymbol(Graphics2D g,Rectangle2D bounds)
     {	Color colorIni=g.getColor();
        
        Color c1=__ColorBackNorm;
        Color c2=__ColorBackView;
        GradientPaint paint = new GradientPaint(
                        (float) bounds.getX(),(float) bounds.getY(),c1,(float) bounds.getMaxX(),(float) bounds.getY(),c2);
        g.setPaint(paint); 
       g.fill(bounds);
        
        // symbol Shape drawing
        // Draw bound, no fill
        g.setStroke(new BasicStroke(1.01f));
        g.setPaint(Color.BLACK);
        g.draw(bounds);

		double cx=bounds.getCenterX();            // Center of bounds
        double cy=bounds.getCenterY();
        
        double h=bounds.getHeight()/16;             // Margin inside bounds
        
        // For a height of 60 the margin is 3.75 and r=26.25. rx=r·sin30°=13.125 and
        // ry=r·cos30°≈22.73, so all six vertices lie at distance r from the centre, 60° apart,
        // forming a regular hexagon.
        double r=(bounds.getHeight()/2)-h;          // Radius of symbol
        
        double angleAd=Math.toRadians(30); // Adjascent angle for reper
		
        double rx=r*Math.sin(angleAd);      // Delta of radius on proper axis
        double ry=r*Math.cos(angleAd);
        
        Path2D path=new Path2D.Double();
        
        double rax=cx-r;
        double ray=cy;
        double rbx=cx-rx;
        double rby=cy-ry;
        // Each segment joins the previous one because connect is true, and closePath adds the
        // sixth side back to (cx-r, cy).
        path.append(new Line2D.Double(rax,ray,rbx,rby) ,true);
		
        rax=cx+rx;
        ray=cy-ry;
        rbx=cx+r;
        rby=cy;
        path.append(new Line2D.Double(rax,ray,rbx,rby) ,true);
    
        rax=cx+rx;
        ray=cy+ry;
        rbx=cx-rx;
        rby=cy+ry;
        path.append(new Line2D.Double(rax,ray,rbx,rby) ,true);

        path.closePath();
        path.transform(AffineTransform.getRotateInstance(Math.toRadians(20), cx, cy)); 
        
        // The hole's radius is height/5, which is 12 for a height of 60. That is below the
        // hexagon's inner radius of about 22.7, so the subtraction leaves a ring.
        double rd=bounds.getHeight()/5;
        Area area=new Area(path);
        Area  area1=new Area(new Ellipse2D.Double(cx-rd,cy-rd,rd*2,rd*2));
        area.subtract(area1);
        g.setColor(Color.LIGHT_GRAY);
        g.fill(area);
        g.setColor(Color.BLACK);
        g.draw(area);
        
		g.setColor(colorIni);
        
    }
}
