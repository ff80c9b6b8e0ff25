/*
 * Draws a horizontal centrifugal pump symbol in the given rectangle, scaled from its height: a
 * circle of radius height/3 at mid-height, a base whose sides end on the circle, a discharge along
 * the circle's top tangent to the right border with a filled arrow, and a half-circle hub with a
 * shaft to the left edge. drawComplement drops a line from that discharge to mid-height on the
 * right edge.
 */
package Petro.Res.Blocs.Pumps;

import Cvt.Graphic.AbstractToolLine;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class HorizontalCentrifugalPump extends BlocsIcon {
    {
        _wPerhRatio = 1;
    }

	@Override
	public BlocsIcon clone() {
		BlocsIcon d = new HorizontalCentrifugalPump();
		d.copy(this);
		return d;
	}

	@Override
	public void drawSymbol(Graphics2D g, Rectangle2D r) {
		double d = 0;
		double d1 = r.getHeight()/3;
		double d2 = r.getHeight()/12;
		double d3 = r.getHeight()/12;
		double cx = r.getX() + d1;
		double cy = r.getY() + r.getHeight()/2;
		
		double x1 = r.getX();
		double y1 = r.getMaxY();
		
		double x2 = r.getX() + 2*d1;
		double y2 = y1;
		
		double x3 = cx - d1;
		double y3 = cy - d1;
		
		double y13 = y1 - cy;

		double l = Math.sqrt(Math.pow(cx - x1, 2)+Math.pow(cy - y1, 2));
		double l2 = l-d1;
		double x21 = x1+ d1 * l2/l;
		double y21 = y1- y13 * l2/l;
		
		double x22 = x2- d1 * l2/l;
		double y22 = y2- y13 * l2/l;
		
        Path2D path = new Path2D.Double();
        path.append(new Line2D.Double(x21, y21, x1, y1), false);
        path.lineTo(x2, y2);
        path.lineTo(x22, y22);
        
        drawBackground(g, path);
        g.draw(path);
        
		path = new Path2D.Double();
		
		// The 270° arc ends at the circle's right point. The first connected line turns a square
		// corner up to the top tangent and back to the circle top. The second runs along that
		// tangent to the right edge, since d is 0.
		path.append(new Arc2D.Double(x3, y3, 2*d1, 2*d1, 90, 270, Arc2D.OPEN), false);
        path.append(new Line2D.Double(cx+d1,y3,cx,y3),true);
        path.append(new Line2D.Double(cx+d1,y3,r.getMaxX()-d,y3),true);
        
        drawBackground(g, path);
        g.draw(path);

		
		Path2D.Double p3 = new Path2D.Double();
		
		AbstractToolLine.makeArrow(p3, new Point2D.Double(x3,y3), new Point2D.Double(r.getMaxX()-d,y3), d2, d3);

		g.fill(p3);
		
		double l1 = d1 / 5;
		
		path = new Path2D.Double();		
		path.append(new Arc2D.Double(cx-l1, cy-l1, 2*l1, 2 * l1, 90, -180, Arc2D.OPEN), false);
		path.append(new Line2D.Double(cx, cy, r.getX(), cy), false);
		
		g.draw(path);
	}

	@Override
	public void drawComplement(Graphics2D g, Rectangle2D r) {
		double d = 0;
		double cy = r.getY() + r.getHeight()/2;
		
		double d1 = r.getHeight()/3;
		
		double y3 = cy - d1;
		
		Line2D.Double l1 = new Line2D.Double(r.getMaxX()-d,y3,r.getMaxX(),y3);
		Line2D.Double l2 = new Line2D.Double(r.getMaxX(),y3,r.getMaxX(),cy);

		g.draw(l1);
		g.draw(l2);
	}
}
