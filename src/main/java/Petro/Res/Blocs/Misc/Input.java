/*
 * Draws a round input terminal: an ellipse inset one pixel inside the bounds, filled with a
 * left-to-right gradient from __ColorBackIn to white, marked with a centred bold "U" when utility
 * mode is set, and outlined in black. The colour, paint and stroke of g are saved on entry and
 * restored at the end. Utility mode survives clone, and the preferred size is 30 by 30.
 */
package Petro.Res.Blocs.Misc;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public  class Input extends BlocsIcon
 {
    /**
     * This flag is read only in drawSymbol, to decide whether the "U" marker is drawn, and is
     * false by default.
     */
    private boolean _utility=false;
     
    public Input()
     {	super();
        _wPerhRatio=1;                                               // Width per height ratio
     }	
    public void setUtility(boolean utility) {_utility=utility;}          // Set utility mode
    
    @Override
    public BlocsIcon clone()
     {  Input copy=new Input();
        copy.copy(this);
        // A clone keeps the utility marker only because of this assignment.
        copy._utility=_utility;
        return copy;
     }   
    
    
    public final static Color __ColorBackView=Color.white;
    public final static Color __ColorBackIn=new Color(43,187,158);
	
	@Override
	public void drawSymbol(Graphics2D g, Rectangle2D bounds)
	 {	Color colorIni=g.getColor();
        Paint paintIni=g.getPaint();
        Stroke strokeIni=g.getStroke();
        Color c1=__ColorBackIn;
        Color c2=__ColorBackView;
        // The gradient ends one pixel past the right edge, while the ellipse stops one pixel short
        // of it, so the fill never quite reaches pure white.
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
              // The string is centred horizontally by half its measured width. Vertically, the
              // baseline goes half a line height above the centre plus the font size, which sets
              // the glyph roughly in the middle of the ellipse.
              float xPos=(float) (bounds.getCenterX()-(g.getFontMetrics().stringWidth(val)/2.0));
              float yPos=(float) (bounds.getCenterY()-(g.getFontMetrics().getHeight()/2.0)+
                                                          g.getFont().getSize());
              g.drawString(val,xPos,yPos);
           }
         // symbol Shape drawing
        // Draw bound, no fill
        g.setStroke(new BasicStroke(1.01f));
        g.setPaint(Color.BLACK);
		g.draw(new Ellipse2D.Double(bounds.getX()+1,bounds.getY()+1,
                   bounds.getWidth()-2,bounds.getHeight()-2));

		g.setColor(colorIni);
        // setPaint runs after setColor, so g finally holds the saved paint rather than the saved
        // colour.
        g.setPaint(paintIni);
        g.setStroke(strokeIni);
		
	 }	
    
    @Override
    public Dimension getPreferedSize() 
     {  return new Dimension(30,30);
     }
   }
