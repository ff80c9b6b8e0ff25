/*
 * Draws the combustion engine driver icon: a circle whose diameter is the rectangle's height,
 * placed at its top-left corner, labelled "CE". drawSymbol fills and strokes the circle, and
 * drawText writes the label at its centre in a font scaled to the radius, then puts back the
 * caller's font.
 */
package Petro.Res.Blocs.Drivers;

import Cvt.Graphic.UtilDrawText;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public class CombustionEngine extends BlocsIcon{
	public CombustionEngine() {
		_wPerhRatio= 1.0;
	}
	@Override
	public BlocsIcon clone() {
		BlocsIcon res = new CombustionEngine();
		res.copy(this);
		return res;
	}

	@Override
	public void drawSymbol(Graphics2D g2D, Rectangle2D rect) {
		double r = rect.getHeight()/ 2.;
		Shape s;
		s = new Ellipse2D.Double(rect.getX(), rect.getY(), r*2, r*2 );
		
		drawBackground(g2D, s);
		g2D.draw(s); 
	} 

	@Override
	public void drawText(Graphics2D g2D, Rectangle2D rect) {
		double r = rect.getHeight()/ 2.;
		double x = rect.getX() + r;
		double y = rect.getY() + r;
		
		Font oldFont = g2D.getFont();
		// Font size is two thirds of the radius, truncated to int, so a 30-high rectangle gives r
		// = 15 and size 10.
		Font f = new Font( "SansSerif", Font.PLAIN, (int)(r*2./3.) );
		g2D.setFont( f );
		String s = "CE";
		g2D.drawString( s, 
				(float)(x - g2D.getFontMetrics().stringWidth(s) /2.),
				(float) UtilDrawText.getBaselineForCenteredTxt( 
						s, g2D, f, y -r, y+r ));  
		g2D.setFont( oldFont );
	} 
}
