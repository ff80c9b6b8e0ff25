/*
 * Draws a tool icon. Unless _simulMode is set, it first paints a gradient background with a black
 * frame. It then joins a wrench head and a ringed handle into one Area, fills it red in simulation
 * mode or light grey otherwise, and outlines it in black. All sizes derive from the bounds width.
 */
package Petro.Res.Blocs.Misc;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class ResourceTeam extends BlocsIcon {
	public ResourceTeam() {
		_wPerhRatio = 4./3.;
	}

	public BlocsIcon clone() {
		BlocsIcon clone = new ResourceTeam();
		clone.copy(this);
		return clone;
	}

	public static final Color __ColorBackView = new Color(231, 223, 218);
	public static final Color __ColorBackNorm = new Color(168, 141, 123);

	@Override
	public void drawSymbol(Graphics2D gfx, Rectangle2D bounds) {
		// __DRAW symbole
		Color cLast = gfx.getColor();
		if (!_simulMode) {
			Color c1 = __ColorBackNorm;
			Color c2 = __ColorBackView;
			// The gradient runs horizontally, from the darker __ColorBackNorm at the left edge to
			// the lighter __ColorBackView at the right edge.
			GradientPaint byeBye = new GradientPaint((float) bounds.getX(), (float) bounds.getY(), c1, (float) bounds.getMaxX(), (float) bounds.getY(), c2);
			gfx.setPaint(byeBye);
			gfx.fill(bounds);
			gfx.setStroke(new BasicStroke(1.01f)); // NOT calculated so FIX
			gfx.setPaint(Color.BLACK);
			gfx.draw(bounds);
		}

		// __DRAW symbole
		// __DRAW wrench
		double wrench_width = bounds.getWidth() * .23076923076923076923076923076923;
		double wrench_height = bounds.getWidth() * .30769230769230769230769230769231;
		double wrench_start_entr = bounds.getMaxX() - wrench_width - wrench_width / 2;
		double wrench_start_body = bounds.getCenterY() - wrench_height;
		double wrench_stop_body = bounds.getCenterY() + wrench_height / 4;
		double wrench_start_entdr = bounds.getMaxX() - wrench_width + wrench_width / 2;

		// With width 130 and a left edge of 0, this open path runs through (85,cy-40), (85,cy),
		// (100,cy+10), (115,cy) and (115,cy-40). Area closes it when converted.
		Path2D.Double p1 = new Path2D.Double();
		p1.append(new Line2D.Double(wrench_start_entr, wrench_start_body, wrench_start_entr, bounds.getCenterY()), false);
		p1.append(new Line2D.Double(wrench_start_entr, bounds.getCenterY(), bounds.getMaxX() - wrench_width, wrench_stop_body), true);
		p1.append(new Line2D.Double(bounds.getMaxX() - wrench_width, wrench_stop_body, bounds.getMaxX() - wrench_width / 2, bounds.getCenterY()), true);
		p1.append(new Line2D.Double(bounds.getMaxX() - wrench_width / 2, bounds.getCenterY(), wrench_start_entdr, wrench_start_body), true);
		// Rotating 90 degrees about (100,cy) turns the notch sideways to span x 90 to 140. It then
		// cuts the jaw out through the right side of the ellipse, which spans x 70 to 130.
		p1.transform(AffineTransform.getRotateInstance(Math.toRadians(90), bounds.getMaxX() - wrench_width, bounds.getCenterY()));
		Area wrenchbody = new Area(new Ellipse2D.Double(bounds.getMaxX() - wrench_width - wrench_width, bounds.getCenterY() - wrench_height, wrench_width * 2, wrench_height * 2));
		wrenchbody.subtract(new Area(p1));
		// __DRAW wrench
		// __DRAW gear
		double external_radius = wrench_width / 2;
		double internal_radius = external_radius / 2;
		double max_radius = internal_radius + internal_radius;
		double ext_pos_x = bounds.getX();
		double ext_pos_y = bounds.getCenterY() - max_radius;
		double int_pos_x = bounds.getX() + internal_radius;
		double int_pos_y = bounds.getCenterY() - internal_radius;

		// With a wrench_width of 30, the ring is 30 across and its hole is 15 across. The bar
		// reaches x 80, overlapping the head that starts at 70, so the union forms one shape.
		Area gear = new Area(new Ellipse2D.Double(ext_pos_x, ext_pos_y, max_radius * 2, max_radius * 2));
		gear.add(new Area(new Rectangle2D.Double(ext_pos_x + max_radius, ext_pos_y, bounds.getWidth() / 2, max_radius * 2)));
		gear.subtract(new Area(new Ellipse2D.Double(int_pos_x, int_pos_y, internal_radius * 2 , internal_radius * 2)));
		Area finalgear = new Area(gear);
		finalgear.add(wrenchbody);

		if (_simulMode) {
			gfx.setColor(Color.RED);
		}
		else {
			gfx.setColor(Color.LIGHT_GRAY);
		}
		gfx.fill(finalgear);
		gfx.setColor(Color.BLACK);
		gfx.draw(finalgear);
		// __DRAW gear

		gfx.setColor(cLast);
	}
}
