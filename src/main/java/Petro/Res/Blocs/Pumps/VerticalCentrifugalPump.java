/*
 * Draws a vertical centrifugal pump symbol as five rectangles stacked down the vertical center
 * line, filled then stroked.
 */
package Petro.Res.Blocs.Pumps;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class VerticalCentrifugalPump extends BlocsIcon {
	{
		_wPerhRatio = 1.0 / 4.0;
	}

	@Override
	public BlocsIcon clone() {
		BlocsIcon d = new VerticalCentrifugalPump();
		d.copy(this);
		return d;
	}

	/**
	 * Preferred dimension.
	 */
	public Dimension getPreferedSize() {
		return new Dimension(15, 60);
	}

	@Override
	public void drawSymbol(Graphics2D g, Rectangle2D r) {
		// The heights are 4, 1, 3, 7 and 1 sixteenths of the rectangle height and add up to the
		// whole height. The widest piece is 4/16, equal to the _wPerhRatio of 1/4. For height 64
		// the pieces are 16x16, 4x4, 12x12, 4x28 and 8x4.
		double w11 = r.getHeight() * 4.0 / 16.0;
		double w12 = r.getHeight() * 1.0 / 16.0;
		double w2 = r.getHeight() * 3.0 / 16.0;
		double w3 = r.getHeight() * 7.0 / 16.0;
		double w6 = r.getHeight() * 1.0 / 16.0;
		double w4 = r.getHeight() * 1.0 / 16.0;
		double w5 = r.getHeight() * 1.0 / 16.0;
		double w7 = r.getHeight() * 2.0 / 16.0;
		double cx = r.getCenterX();
		Rectangle2D.Double rt11 = new Rectangle2D.Double(cx - w11 / 2, r.getY(), w11, w11);
		Rectangle2D.Double rt12 = new Rectangle2D.Double(cx - w5 / 2, r.getY() + w11, w5, w12);
		Rectangle2D.Double rt2 = new Rectangle2D.Double(cx - w2 / 2, r.getY() + w11 + w12, w2, w2);
		Rectangle2D.Double rt3 = new Rectangle2D.Double(cx - w4 / 2, r.getY() + w11 + w12 + w2, w4, w3);
		Rectangle2D.Double rt4 = new Rectangle2D.Double(cx - w7 / 2, r.getY() + w11 + w12 + w2 + w3, w7, w6);

		drawBackground(g, rt11, rt12, rt2, rt3, rt4);
		g.draw(rt11);

		g.draw(rt12);

		g.draw(rt2);
		g.draw(rt3);
		g.draw(rt4);
	}
}
