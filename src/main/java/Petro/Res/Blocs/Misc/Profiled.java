/*
 * Draws a profile block. With no _backgroundColor it paints a left-to-right gradient fill, then it
 * calls the inherited drawBackground and draws a black border. Over these it draws a stepped line
 * of five horizontal treads joined by vertical risers. The black paint and 1-pixel stroke remain
 * set on g afterwards.
 */
package Petro.Res.Blocs.Misc;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class Profiled extends BlocsIcon
   {
    public Profiled()
     {	super();
           _wPerhRatio=4./3;
     }	
    
    @Override
    public BlocsIcon clone()
     {  Profiled copy=new Profiled();
          copy.copy(this);
        return copy;
     } 

    public final static Color __ColorBackView=new Color(231,223,218);
    public final static Color __ColorBackNorm=new Color(168,141,123);
	
	@Override
	public void drawSymbol(Graphics2D g, Rectangle2D bounds)
     {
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
        
        g.setStroke(new BasicStroke(1f));
        g.setPaint(Color.BLACK);
        g.draw(bounds);
		
		// Draw the profile steps
		double vr=bounds.getWidth()/20;
		double hr=bounds.getWidth()/5;
		double step=bounds.getHeight()/5;
        Path2D path=new Path2D.Double();
        double x=bounds.getX()+vr;
        double y=bounds.getCenterY();
        // Each segment is appended with connect set to true, so the gap between one tread's end
        // and the next tread's start becomes a vertical riser at the same x.
        path.append(new Line2D.Double(x,y,x+vr,y),true);
        x=x+vr;
        y=y-step;
        path.append(new Line2D.Double(x,y,x+hr,y),true);
		x=x+hr;
		y=y-step;
        path.append(new Line2D.Double(x,y,x+hr,y),true);
		x=x+hr;
		y=y+step*2;
        path.append(new Line2D.Double(x,y,x+hr,y),true);
		x=x+hr;
		y=y+step;
        path.append(new Line2D.Double(x,y,x+hr,y),true);
        g.draw(path);
	 }	
}
