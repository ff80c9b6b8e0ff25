/*
 * Draws the generic block, then a circle whose radius is one third of the height, centred in the
 * bounds. A filled arrow made by AbstractToolLine.makeArrow runs from the bottom edge up to the
 * circle's left side.
 */
package Petro.Res.Blocs.Misc;

import Cvt.Graphic.AbstractToolLine;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class GenericRotating extends Generic
  {
    @Override
    public BlocsIcon clone()
     {  GenericRotating copy=new GenericRotating();
          copy.copy(this);
        return copy;
     }
	
	@Override
	public void drawSymbol(Graphics2D g, Rectangle2D bounds)
	 {
         super.drawSymbol(g,bounds);    // Draw underlayer background

		// Draw the contour of the essentiel symbol
		double radius=bounds.getHeight()/3;
		// The circle and arrow use the colour restored by super.drawSymbol and its 1.01 stroke.
		// For 80 by 60 bounds the circle has radius 20 around (40,30), and the arrow runs from
		// (26,60) to (20,30) with both sizes 7.5.
		g.draw(new Ellipse2D.Double(bounds.getCenterX()-radius,bounds.getCenterY()-radius,radius*2,radius*2));
        Path2D.Double path=new Path2D.Double();

        double arrowLength=bounds.getHeight()/8;
        double arrowHeigth=bounds.getHeight()/8;
        AbstractToolLine.makeArrow(path, new Point2D.Double(bounds.getCenterX()-(radius*0.7),
                              bounds.getMaxY()),new Point2D.Double(bounds.getCenterX()-radius,bounds.getCenterY()),
                               arrowLength,arrowHeigth);                    
        g.fill(path);
	 }	
}
