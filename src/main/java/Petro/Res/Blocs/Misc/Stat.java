/*
 * Draws a chart-like icon on a horizontal gradient background framed in black. It then strokes a
 * rising zigzag line, fills an arrow head at its end, and restores the caller's colour. The width
 * to height ratio is fixed at 4:3.
 */
package Petro.Res.Blocs.Misc;

import Cvt.Graphic.AbstractToolLine;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class Stat extends BlocsIcon {

	public Stat() {
		_wPerhRatio = 4./3.;
	}

	public BlocsIcon clone() {
		BlocsIcon clone = new Stat();
		clone.copy(this);
		return clone;
	}

	public static final Color __ColorBackView = new Color(231, 223, 218);
	public static final Color __ColorBackNorm = new Color(168, 141, 123);

	@Override
	public void drawSymbol(Graphics2D gfx, Rectangle2D bounds) {
		// __DRAW symbole
		Color cLast = gfx.getColor();
		{
			Color c1 = __ColorBackNorm;
			Color c2 = __ColorBackView;
			GradientPaint byeBye = new GradientPaint((float) bounds.getX(), (float) bounds.getY(), c1, (float) bounds.getMaxX(), (float) bounds.getY(), c2);
			gfx.setPaint(byeBye);
			gfx.fill(bounds);
			gfx.setStroke(new BasicStroke(1.01f)); // NOT calculated so FIX
			gfx.setPaint(Color.BLACK);
			gfx.draw(bounds);
		}
		
		Path2D p = new Path2D.Double ();
		// With bounds (0,0,120,90), the connected segments pass through (0,90), (30,45), (45,67.5)
		// and (90,22.5). The first append simply starts the path, since the path is still empty.
		p.append (new Line2D.Double (bounds.getX (), bounds.getMaxY (), bounds.getX () + bounds.getWidth () / 4, bounds.getCenterY ()), true);
		p.append (new Line2D.Double (bounds.getCenterX () - bounds.getWidth () / 8, bounds.getCenterY () + bounds.getHeight () / 4, bounds.getCenterX () + bounds.getWidth () / 4, bounds.getCenterY () - bounds.getHeight () / 4), true);
		gfx.draw (p);
		
		// The arrow head size is one twelfth of the height, which is 7.5 for a height of 90. The
		// head is built on the zigzag's last segment.
		double toolw = bounds.getHeight () / 12., toolh = bounds.getHeight () / 12.;
		Path2D.Double pp = new Path2D.Double();
		AbstractToolLine.makeArrow (pp, new Point2D.Double (bounds.getCenterX () - bounds.getWidth () / 8, bounds.getCenterY () + bounds.getHeight () / 4), new Point2D.Double (bounds.getCenterX () + bounds.getWidth () / 4, bounds.getCenterY () - bounds.getHeight () / 4), toolw, toolh);
		p.append (pp, true);
		
		// Only the head is filled here, because the zigzag was already stroked above.
		gfx.fill (pp);

		gfx.setColor(cLast);
	}

}
