/*
 * Draws a plain rectangular block. When no _backgroundColor is set, it first paints a horizontal
 * gradient from __ColorBackNorm at the left edge to __ColorBackView at the right. It then always
 * calls the inherited drawBackground and strokes a black border 1.01 wide. GenericRotating and
 * GenericStatic draw this first and add their marks on top.
 */
package Petro.Res.Blocs.Misc;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class Generic extends BlocsIcon
 {
    public Generic()
     {	super();
           _wPerhRatio=4./3;
     }	
    
    @Override
    public BlocsIcon clone()
     {  Generic copy=new Generic();
          copy.copy(this);
        return copy;
     }      
    
    public final static Color __ColorBackView=new Color(231,223,218);
    public final static Color __ColorBackNorm=new Color(168,141,123);
	
	@Override
	public void drawSymbol(Graphics2D g, Rectangle2D bounds)
	 {	Color colorIni=g.getColor();
		
        if (_backgroundColor==null)                          // Draw default background
        {  Color c1=__ColorBackNorm;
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

		// Restoring the colour also resets the paint, but the 1.01 stroke stays set on g for
		// whatever draws next.
		g.setColor(colorIni);
	 }	
}
