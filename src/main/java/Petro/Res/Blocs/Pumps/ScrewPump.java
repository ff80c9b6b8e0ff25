/*
 * Draws a screw pump symbol: two equal rotor circles side by side inside a stadium-shaped casing,
 * set on a trapezoid base at the bottom edge. All parts go into one path, which is filled then
 * stroked.
 */
package Petro.Res.Blocs.Pumps;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class ScrewPump extends BlocsIcon {
    {
        _wPerhRatio=6.0/5.0;
    }

	@Override
	public BlocsIcon clone() {
		BlocsIcon d = new ScrewPump();
		d.copy(this);
		return d;
	}

	@Override
	public void drawSymbol(Graphics2D g, Rectangle2D r) {
		// The width splits into two margins w and four radii r1, so 2w+4r1 equals the width. For
		// width 120, w=10 and r1=25, the centers fall at x+35 and x+85, and the casing arcs of
		// radius 35 are drawn around them.
		double w=r.getWidth()/12;
		double r1=(r.getWidth()-2*w)/4;
		double cx1 = r.getX() + w + r1;
		double cx2 = r.getMaxX() - w - r1;
		double cy = r.getCenterY();
		double sx = r.getX() + r1;
		double sy = r.getMaxY();
		double ex = r.getMaxX() - r1;
		double ey = r.getMaxY();

        Path2D pt=new Path2D.Double();
        pt.append(new Line2D.Double(sx,sy,ex,ey), false);
        pt.lineTo(cx2, cy + r1 + w);
        pt.lineTo(cx1, cy+ r1 + w);
        pt.lineTo(sx, sy);

        pt.append(new Line2D.Double(cx1, cy - r1 - w, cx2, cy - r1 - w), false);

        pt.append(new Ellipse2D.Double(cx1 - r1, cy - r1, 2*r1,2*r1), false);
        pt.append(new Ellipse2D.Double(cx2 - r1, cy - r1, 2*r1,2*r1), false);

        pt.append(new Arc2D.Double(cx1 - r1 - w, cy - r1 - w, 2*(r1+w),2*(r1+w), 90, 180, Arc2D.OPEN), false);
        pt.append(new Arc2D.Double(cx2 - r1 - w, cy - r1 - w, 2*(r1+w),2*(r1+w), 270, 180, Arc2D.OPEN), false);

        drawBackground(g, pt);
        g.draw(pt);
    }
}
