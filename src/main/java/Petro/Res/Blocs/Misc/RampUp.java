/*
 * Draws a ramp-up block. With no _backgroundColor it paints a left-to-right gradient fill, then it
 * calls the inherited drawBackground and draws a black border. Over these go a low and a high
 * horizontal level joined by a diagonal ramp, with a filled arrow along the high level made by
 * AbstractToolLine.makeArrow.
 */
package Petro.Res.Blocs.Misc;

import Cvt.Graphic.AbstractToolLine;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class RampUp extends BlocsIcon
 { 
    public RampUp()
     {	super();
           _wPerhRatio=4./3;
     }	
    
    @Override
    public BlocsIcon clone()
     {  RampUp copy=new RampUp();
          copy.copy(this);
        return copy;
     }      
    
    public final static Color __ColorBackView=new Color(231,223,218);
    public final static Color __ColorBackNorm=new Color(168,141,123);
	
	@Override
	public void drawSymbol(Graphics2D g, Rectangle2D bounds)
     {	Color colorIni=g.getColor();
        if (_backgroundColor==null)                          // Draw default background
        {   Color c1=__ColorBackNorm;
            Color c2=__ColorBackView;
            GradientPaint paint = new GradientPaint(
                            (float) bounds.getX(),(float) bounds.getY(),c1,(float) bounds.getMaxX(),(float) bounds.getY(),c2);
            g.setPaint(paint); 
            g.fill(bounds);
        
        }
                                                                // Draw user or default background
        drawBackground(g,bounds);
        
        // symbol Shape drawing
        // Draw bound, no fill
        g.setStroke(new BasicStroke(1.01f));
        g.setPaint(Color.BLACK);
        g.draw(bounds);
        
		// Draw body  of RampUp
		double step=bounds.getHeight()/10;
		double hStep=bounds.getWidth()/3;
		// For 80 by 60 bounds at the origin, step=6, hStep is about 26.7 and rampHeight=30. The
		// low level runs at y=54 from x=0 to 26.7, and the high level at y=24 from 53.3 to 80.
		double rampHeight=bounds.getHeight()/2;
        Path2D path=new Path2D.Double();
        double x=bounds.getX(); 
        double y=bounds.getMaxY()-step;
        path.append(new Line2D.Double(x,y,x+hStep,y),true);
         x=x+hStep*2;
        y=y-rampHeight;
        // Appending with connect set to true draws the ramp from the low level's right end to the
        // high level's left end, (26.7,54) to (53.3,24) in the example.
        path.append(new Line2D.Double(x,y,x+hStep,y),true);
        g.draw(path);
		
		// Draw arrow of ramp
		 double arrowLength=bounds.getHeight()/12;
         double arrowHeigth=bounds.getHeight()/12;
         Path2D.Double arrow=new Path2D.Double();
         // x and y still hold the high level's left end, so the arrow spans the whole upper level
         // to the right edge. Both arrow sizes are height/12, which is 5 in the example.
         AbstractToolLine.makeArrow(arrow, new Point2D.Double(x,y),
                             new Point2D.Double(bounds.getMaxX(),y),
                             arrowLength,arrowHeigth);                    
         g.fill(arrow);

		g.setColor(colorIni);
	 }
}
