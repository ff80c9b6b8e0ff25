/*
 * Draws the shell-and-tube heat exchanger icon: a circular shell at the centre of the rectangle, a
 * zigzag tube passing through it from the left edge to the right edge, and vertical nozzles from
 * the shell up and down to the rectangle's edges. Lines and circle share one path that is passed
 * to drawBackground and stroked. Two arrows from the centre, one to the right and one up, are then
 * built and filled as separate paths.
 */
package Petro.Res.Blocs.Exchangers;

import Cvt.Graphic.AbstractToolLine;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ShellAndTubeHeatExchanger extends BlocsIcon{
	public ShellAndTubeHeatExchanger() {
		_wPerhRatio= 1.0;
	}

	
	@Override
	public BlocsIcon clone() {
		BlocsIcon res = new ShellAndTubeHeatExchanger();
		res.copy(this);
		return res;
	}

	@Override
	public void drawSymbol(Graphics2D g2D, Rectangle2D rect) {
		double  r = rect.getHeight()/ 3.;
		double  cx = rect.getCenterX();
		double  cy = rect.getCenterY();

		
		double  dx = r/2;
		
		double  ha = rect.getHeight()/12.;
		double  ba = rect.getHeight()/12.;
		
		double  xmin = rect.getX();
		double  yc = rect.getCenterY();
		
		double xtmin = cx - r + dx;
		double yt = yc;
		// dxt is r / 4 because xtmin is already r / 2 left of the centre. Example, height 60: r =
		// 20, the tube enters at cx - 10, rises to (cx - 5, cy - 10), drops to (cx + 5, cy + 10)
		// and leaves at cx + 10, so it stays inside the shell.
		double dxt =  (cx -xtmin)/2;
		
		double xtc = cx - dxt;
		double ytc = cy - r + dx;
		
		double xtcc = cx + dxt;
		double ytcc = cy + r - dx;
		
		double xtmax = cx + r - dx;
		double ytmax =yc;
		
		Path2D res = new Path2D.Double();

		res.append( 
				new Line2D.Double( xmin, yc, xtmin, yt ),
				false
			);

		res.append( 
				new Line2D.Double( xtmin,yt,xtc,ytc),
				false
			);

		res.append( 
				new Line2D.Double( xtc,ytc,xtcc,ytcc),
				false
			);

		res.append( 
				new Line2D.Double( xtcc,ytcc,xtmax,ytmax ),
				false
			);
		res.append( 
				new Line2D.Double( xtmax,ytmax,rect.getMaxX(),ytmax),
				false
			);
		// The nozzles start at the shell's bottom and top points, cy ± r, so they meet the circle
		// and do not cross it.
		res.append( 
				new Line2D.Double(cx,cy+r,cx,rect.getMaxY()),
				false
			);

		res.append( 
				new Line2D.Double(cx,cy-r,cx,rect.getY() ),
				false
			);
		

	    res.append(new Ellipse2D.Double(
	            cx - r,
	            cy - r,
	            r*2, r*2),
	            false);
	                    
		
		drawBackground(g2D, res);
		
		
		g2D.draw(res); 
		
		// A fresh path is used so that only the arrow is filled, not the shell and tube path that
		// was already stroked.
		res = new Path2D.Double();
		
		AbstractToolLine.makeArrow(
				res, 
				new Point2D.Double( cx, cy),
				new Point2D.Double( rect.getMaxX(), cy),
				ha, ba);
		g2D.fill(res); 

		
		res = new Path2D.Double();
		AbstractToolLine.makeArrow(
				res, 
				new Point2D.Double( cx, cy),
				new Point2D.Double( cx, rect.getY()),
				ha, ba);
		g2D.fill(res); 
		
		
	} 
}
