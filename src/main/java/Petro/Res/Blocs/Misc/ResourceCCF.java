/*
 * Draws a resource block with an unconditional left-to-right gradient fill from __ColorBackNorm to
 * __ColorBackView. It does not check _backgroundColor or call drawBackground. A black 1.01 border
 * follows, then the inner symbol is delegated to CCFIcon.drawSymbol with yellow and black. Only
 * the colour is restored afterwards, which in Graphics2D also resets the paint.
 */
package Petro.Res.Blocs.Misc;

import Bool.Ihm.CCFIcon;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class ResourceCCF extends BlocsIcon
  {  	
    public ResourceCCF()
     {	super();
           _wPerhRatio=4./3;
     }	
    
    @Override
    public BlocsIcon clone()
     {  ResourceCCF copy=new ResourceCCF();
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
        
        // The delegated symbol is drawn last, over the border, within the same bounds.
        CCFIcon.drawSymbol(g, bounds,Color.YELLOW,Color.BLACK);
        
        g.setColor(colorIni);
	 }
}
