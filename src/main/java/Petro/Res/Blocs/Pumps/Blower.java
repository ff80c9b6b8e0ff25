/*
 * Draws a blower symbol in the given rectangle, with every size scaled from its height: a circular
 * casing of radius height/2.5 at the top-left, a base whose legs end on the circle, an outlet
 * reaching the right edge, and a cross turned 60° at the center. drawComplement adds a short
 * stroke at mid-height from the left edge.
 */
package Petro.Res.Blocs.Pumps;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class Blower extends BlocsIcon {
    {
        _wPerhRatio = 1;
    }

	@Override
	public BlocsIcon clone() {
		BlocsIcon d = new Blower();
		d.copy(this);
		return d;
	}

	@Override
	public void drawSymbol(Graphics2D g, Rectangle2D r) {
		double d = r.getHeight() / 2.5;
		double cx = r.getX() + d;
		double cy = r.getY() + d;
		
		double x1 = r.getX();
		double y1 = r.getMaxY();
		
		double x2 = r.getX() + 2*d;
		double y2 = y1;
		
		double x3 = r.getX();
		double y3 = r.getY();
		
		double y13 = y1 - cy;

		// Points x21,y21 and x22,y22 lie on the line from each base corner to the center, at
		// distance l-d from the corner, so each leg stops on the circle. For height 10 at the
		// origin, d=4, l≈7.21 and the left leg ends near (1.78, 7.33), which is 4 from (4,4).
		double l = Math.sqrt(Math.pow(cx - x1, 2)+Math.pow(cy - y1, 2));
		double l2 = l-d;
		double x21 = x1+ d * l2/l;
		double y21 = y1- y13 * l2/l;
		
		double x22 = x2- d * l2/l;
		double y22 = y2- y13 * l2/l;
		
        Path2D path = new Path2D.Double();
        path.append(new Line2D.Double(x1, y1, x2, y2), false);
        path.append(new Line2D.Double(x1, y1, x21, y21), false);
        path.append(new Line2D.Double(x2, y2, x22, y22), false);

        g.draw(path);
        
        double r1 = r.getY();
		double r2 = r.getMaxX();
		double r3 = r.getY();
		
		double r4 = r.getMaxX();
		double r5 = r.getMaxY() - d/4;
		
        path = new Path2D.Double();

		// The arc runs from the circle top round the left and bottom to 315°. The connected lines
		// then join its end to the right edge just above the bottom, go up, and return to the
		// circle top, closing the filled outline.
		path.append(new Arc2D.Double(x3, y3, 2*d, 2*d, 90, 225, Arc2D.OPEN), false);
        path.append(new Line2D.Double(r4,r5,r2, r3),true);
        path.append(new Line2D.Double(r2,r3,cx,r1),true);
        
        drawBackground(g, path);
        g.draw(path);
		
		double l1 = d/3;
		double a1 = Math.toRadians(60);
		
		path = new Path2D.Double();
		path.append(new Line2D.Double(cx-l1, cy, cx+l1, cy), false);
		path.append(new Line2D.Double(cx, cy-l1, cx, cy+l1), false);

		path.transform(AffineTransform.getRotateInstance(a1, cx, cy));
		g.draw(path);

	}

	@Override
	public void drawComplement(Graphics2D g, Rectangle2D r) {
		
		double d = r.getHeight() / 2.5;
		
		double x21 = r.getX();
		double y21 = r.getY() + r.getHeight() / 2;
		
		double x22 = r.getY() + d;
		double y22 = r.getY() + r.getHeight() / 2;
		
		double h = Math.abs(y21 - x22);
		double l = Math.sqrt(d * d - h * h);
		
		Path2D path = new Path2D.Double();
        path.append(new Line2D.Double(x21, y21, x21 + d - l, y21), false);
        g.draw(path);

	}
}
