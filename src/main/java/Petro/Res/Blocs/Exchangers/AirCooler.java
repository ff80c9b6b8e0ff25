/*
 * Draws the air cooler icon, a wide rectangle with a loop inside it. The loop is made of two half
 * circles and two crossing lines, each appended to one path as its own subpath. The whole path is
 * passed to drawBackground and then stroked.
 */
package Petro.Res.Blocs.Exchangers;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class AirCooler extends BlocsIcon{
	public AirCooler() {
		_wPerhRatio= 2.5;
	}
	@Override
	public BlocsIcon clone() {
		BlocsIcon res = new AirCooler();
		res.copy(this);
		return res;
	}

	@Override
	public void drawSymbol(Graphics2D g2D, Rectangle2D rect) {
		Path2D res = new Path2D.Double();
		res.append( rect, false );
		
		
		// the air cooler
		double dw = rect.getWidth() / 10.;
		// Example: a 100 x 40 rectangle gives dw = 10 and dh = 10, so each half circle has
		// diameter 20 and spans y + 10 to y + 30.
		double dh = rect.getHeight()/ 4.;

		// left arc
		res.append( new Arc2D.Double( 
	        rect.getX() + dw,
	        rect.getY() + dh,
	        dh*2, dh*2, 
	        90, 180, 
	        Arc2D.OPEN
	    ), false
		);
		
		
		// right arc
		res.append( new Arc2D.Double( 
		        rect.getMaxX() - dw - dh - dh,
		        rect.getY() + dh,
		        dh*2, dh*2, 
		        270, 180, 
		        Arc2D.OPEN
		    ), false
		 );
  
		 // The two diagonals join the left arc's top end to the right arc's bottom end and the
		 // reverse, so they cross midway between the arcs.
		 res.append( new Line2D.Double(
				 rect.getX() + dw + dh, rect.getY()+dh,
				 rect.getMaxX() - dw - dh, rect.getY()+dh+2*dh
				 ), false );
		 res.append( new Line2D.Double(
				 rect.getX() + dw + dh, rect.getY()+dh+2*dh,
				 rect.getMaxX() - dw - dh, rect.getY()+dh
				 ), false );
		    
		drawBackground(g2D, res);

		g2D.draw(res); 
	} 
}
