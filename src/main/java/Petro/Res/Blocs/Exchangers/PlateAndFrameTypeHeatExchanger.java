/*
 * Draws the plate-and-frame heat exchanger icon. The rectangle is filled by drawBackground before
 * any lines are added. Two open zigzags are then added, one from the left edge and one from the
 * right, and the outline and both zigzags are stroked together.
 */
package Petro.Res.Blocs.Exchangers;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class PlateAndFrameTypeHeatExchanger extends BlocsIcon{
	public PlateAndFrameTypeHeatExchanger() {
		_wPerhRatio= 0.55;
	}
	@Override
	public BlocsIcon clone() {
		BlocsIcon res = new PlateAndFrameTypeHeatExchanger();
		res.copy(this);
		return res;
	}

	@Override
	public void drawSymbol(Graphics2D g2D, Rectangle2D rect) {
		double  dy = rect.getHeight() / 6;
		double  dw1 = rect.getWidth() / 3;
		double  dw2 = rect.getWidth() / 8;
		// The zigzags overlap horizontally by dw3 - dw2, which is one sixteenth of the width. For
		// a width of 80: x1 ≈ 26.7, x2 ≈ 36.7, x3 ≈ 41.7 and x4 ≈ 51.7.
		double  dw3 = dw2*3/2;
		
		Path2D res = new Path2D.Double();
		res.append( rect, false );
		drawBackground(g2D, res);
		

		double x = rect.getX() ;
		// Both zigzags span y + dy to y + 5dy, so they start one sixth of the height below the top
		// and stay inside the rectangle.
		double y = rect.getY() + dy ;
		double x1 = x +dw1;
		double x2 = x + dw1 + dw2;
		double x3 = x + dw1 + dw3;
		double x4 = x3 + dw2;
		double xmax = rect.getMaxX();
		
		res.append( new Line2D.Double( 
				 x, y, x1, y), 
				false);
		res.lineTo(x3, y + dy);
		res.lineTo(x1, y + 2*dy);
		res.lineTo(x3, y + 3*dy);
		res.lineTo(x1, y + 4*dy);
		res.lineTo(x, y + 4*dy);
		

		res.append( new Line2D.Double( 
				 xmax, y, x2, y), false);
		res.lineTo(x4, y + dy);
		res.lineTo(x2, y + 2*dy);
		res.lineTo(x4, y + 3*dy);
		res.lineTo(x2, y + 4*dy);
		res.lineTo(xmax, y + 4*dy);
			
		
		g2D.draw(res); 
	} 
}
