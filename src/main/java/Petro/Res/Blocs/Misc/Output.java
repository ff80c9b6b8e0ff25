/*
 * Draws a round output terminal the same way as Input, but with a yellow-to-white gradient and a
 * 1-pixel outline: an inset filled ellipse, an optional centred "U" in utility mode, then a black
 * border. No graphics state is saved or restored, so g keeps the black paint and 1-pixel stroke,
 * and in utility mode the 6-point font. The preferred size is 30 by 30.
 */
package Petro.Res.Blocs.Misc;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public  class Output extends BlocsIcon
 {
    /**
     * When true, drawSymbol adds the "U" marker, and clone carries the flag over.
     */
    private boolean _utility=false;
     
    public Output()
     {	super();
        _wPerhRatio=1;                                               // Width per height ratio
     }
    
    public void setUtility(boolean utility) {_utility=utility;}          // Set utility mode
    
    @Override
    public BlocsIcon clone()
     {  Output copy=new Output();
        copy.copy(this);
        copy._utility=_utility;
        return copy;
     }           
    
    public final static Color __ColorBackView=Color.white;
    public final static Color __ColorBackOut=Color.yellow;
	
	@Override
	public void drawSymbol(Graphics2D g, Rectangle2D bounds)
	 {
        Color c1=__ColorBackOut;
        Color c2=__ColorBackView;
        // Ending the gradient one pixel beyond the right edge keeps the inset ellipse just short
        // of pure white at its right side.
        GradientPaint paint = new GradientPaint(
                (float) bounds.getX(),(float) bounds.getY(),c1,(float) bounds.getMaxX()+1,(float) bounds.getY(),c2);
        g.setPaint(paint); 
		
		// Draw circle filled with gradient color
        g.fill(new Ellipse2D.Double(bounds.getX()+1,bounds.getY()+1,
             bounds.getWidth()-2,bounds.getHeight()-2));
        
        // Draw utility marker
         if (_utility)
          {  
            g.setFont(new Font("SansSerif" , Font.BOLD,6)); 
            g.setColor(Color.black);
            String val="U";
            // The string is centred horizontally by half its width; its baseline sits at the
            // centre minus half the line height plus the font size.
            float xPos=(float) (bounds.getCenterX()-(g.getFontMetrics().stringWidth(val)/2.0));
            float yPos=(float) (bounds.getCenterY()-(g.getFontMetrics().getHeight()/2.0)+
                                                          g.getFont().getSize());
            g.drawString(val,xPos,yPos);
          }
         // symbol Shape drawing
        g.setStroke(new BasicStroke(1f));
        g.setPaint(Color.BLACK);
		g.draw(new Ellipse2D.Double(bounds.getX()+1,bounds.getY()+1,
                   bounds.getWidth()-2,bounds.getHeight()-2));
		
	 }	
    
    @Override
    public Dimension getPreferedSize() 
     {  return new Dimension(30,30);
     }
   }
