/*
 * Draws the electrical heater icon. drawSymbol draws a box in the upper part of the rectangle, two
 * wires below it joined by a V-shaped tube, a zigzag element inside the box, and a filled arrow
 * built by AbstractToolLine.makeArrow. drawComplement draws the side leads that run from the box's
 * edges out to the rectangle's edges and down to its vertical centre.
 */
package Petro.Res.Blocs.Exchangers;

import Cvt.Graphic.AbstractToolLine;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class ElectricalHeater extends BlocsIcon{
	public ElectricalHeater() {
		_wPerhRatio= 0.7;
	}
	@Override
	public BlocsIcon clone() {
		BlocsIcon res = new ElectricalHeater();
		res.copy(this);
		return res;
	}

	@Override
	public void drawSymbol(Graphics2D g2D, Rectangle2D rect) {
		
		// Example with a 70 x 100 rectangle: dw = 5, the box spans x + 5 to x + 65, and dh1 = 40
		// gives the box's height.
		double dw = rect.getWidth() / 14;
		double dh1 = rect.getHeight()/ 2.5;
		double w = rect.getWidth() - 2*dw;// width of rectangle
		double t2 = 2*dw;
		double t3 = rect.getHeight() / 8.;
		double x = rect.getX() + dw;
		double y = rect.getY() ;		
		double xmax = rect.getMaxX() - dw;		
		double ymax = y + dh1;		
		
		// rectangle
		Path2D rf = new Path2D.Double();
		// The box is inset by dw on both sides but sits flush with the top of the rectangle.
		rf.append(
				new Rectangle2D.Double( 
				        x, 
				        y, 
				        w, dh1
				        ), 
				false
				);
		
		// side wires
		rf.append( new Line2D.Double( 
				 x + t2, ymax, 
				 x+ t2, rect.getMaxY()), 
				false);

		// tube
		rf.lineTo(rect.getCenterX(), rect.getMaxY() - t3);
		
		// side wires
		rf.lineTo( xmax - t2, rect.getMaxY());
		rf.lineTo( xmax - t2, ymax);

		
		drawBackground(g2D, rf);
		
		
		
		// wavy tubes
		double h2 = rect.getWidth() / 12.;
		double h3 = rect.getWidth() / 10.;
		double xm = rect.getCenterX();
		
		double my = y + dh1/2;
		
		double xtmax = x + w;
		// xa and xb sit one fifth of the box width either side of the centre. The zigzag goes down
		// to xb, crosses back to xa at the same height, then descends to the lower right.
		double xb = xm + w / 5;
		double xa = xm - w / 5;
		

		double dtx = dw * 1.5;
		
		rf.append( new Line2D.Double(
				 x + dtx, y + dtx, 
				 xb, my), 
				false
				);
				 
				
		rf.lineTo( xa, my);
		rf.lineTo( xtmax - dtx, ymax - dtx);
		
		drawBackground(g2D, rf);
		
		g2D.draw(rf); 
		
		// arrow
		
		Path2D arrow = new Path2D.Double();
		// The arrow runs from the box's middle height to the zigzag's end point. Because it is
		// drawn into its own path and filled after the zigzag is stroked, it appears on top.
		AbstractToolLine.makeArrow(
				arrow, 
				new Point2D.Double( xm - dtx, my), 
				new Point2D.Double( xtmax - dtx, ymax - dtx), 
				h2, 
				h3);
		g2D.fill(arrow);
	} 


	@Override
	public void drawComplement(Graphics2D g2D, Rectangle2D rect) {
		double dw = rect.getWidth() / 14;
		double dh1 = rect.getHeight()/ 2.5;
		double x = rect.getX() + dw;
		double y = rect.getY() ;		
		double xmax = rect.getMaxX() - dw;
		// Here ymax is half the box height below the top, not the box's bottom edge as in
		// drawSymbol. For a height of 100 the leads leave at y + 20.
		double ymax = y + dh1/2;
		
		Path2D rf = new Path2D.Double();
		
		// side wires
		rf.append( new Line2D.Double( 
				 x, ymax, 
				 rect.getX(), ymax ), 
				false);		
		// Each lead runs outward by dw to the rectangle's edge and then down to its vertical
		// centre.
		rf.lineTo( rect.getX(), rect.getCenterY());
		
		// side wires
		rf.append( new Line2D.Double( 
					xmax, ymax, 
					rect.getMaxX(), ymax ), 
				false);		
		rf.lineTo( rect.getMaxX(), rect.getCenterY());
		
		g2D.draw(rf); 
	}
}
