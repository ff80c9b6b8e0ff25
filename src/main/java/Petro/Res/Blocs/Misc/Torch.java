/*
 * Draws four outlines that stand on the bottom edge of bounds, each a vertical stem with a head,
 * using the caller's colour and stroke. Sizes derive from u, one fifth of the width: a width of 50
 * gives u 10, ht 15 and tw 5.
 */
package Petro.Res.Blocs.Misc;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class Torch extends BlocsIcon {

	public Torch() {
		_wPerhRatio = 0.7;
	}

	public BlocsIcon clone() {
		BlocsIcon clone = new Torch();
		clone.copy(this);
		return clone;
	}

	@Override
	public void drawSymbol(Graphics2D gfx, Rectangle2D bounds) {
		// __DRAW symbole
		Color cLast = gfx.getColor();
		
		double u = bounds.getWidth () / 5.F;
		double ht = u * 1.5F;
		double tw = ht / 3.0F;
		
		Path2D p = new Path2D.Double ();
		// Mangue 
		p.append (new Line2D.Double (bounds.getX () + u, bounds.getMaxY (), bounds.getX () + u, bounds.getY () + u * 3.F + tw / 2.0F), false);
		p.append (new Line2D.Double (bounds.getX () + u - u, bounds.getY () + u * 2.F + tw / 2.0F, bounds.getX () + u - u, bounds.getY () + tw / 2.F), true);
		p.append (new Line2D.Double (bounds.getX () + u - u, bounds.getY () + tw / 2.F, bounds.getX () + u + u, bounds.getY () + tw / 2.F), true);
		p.append (new Rectangle2D.Double (bounds.getX () + u + u, bounds.getY () , ht, tw), false);
		gfx.draw (p);
		
		p = new Path2D.Double ();
		// Flame
		p.append (new Line2D.Double (bounds.getX () + u * 2.F, bounds.getMaxY (), bounds.getX () + u * 2.F, bounds.getY () + u * 2.5F + tw), false);
		
		Path2D pp = new Path2D.Double ();
		// Before rotation, this head is a short line at y 10 from x 5 to 10 and a 15 by 5
		// rectangle spanning x 10 to 25 from y 7.5.
		pp.append (new Line2D.Double (bounds.getX () + u * 2.F - u * 1.5F, bounds.getY () + u * 2.5F + tw - u * 2.F, bounds.getX () + u * 2.F - u * 1.5F + u * 0.5F, bounds.getY () + u * 2.5F + tw - u * 2.F), false);
		pp.append (new Rectangle2D.Double (bounds.getX () + u * 2.F - u * 1.5F + u * .5F, bounds.getY () + u * 2.5F + tw - u * 2.F - tw / 2.F, ht, tw), false);
		
		// Rotating -45 degrees about the rectangle's top-right corner, (25, 7.5), drops the head's
		// left end. The connected append then links the stem top at (20, 30) to it.
		pp.transform(AffineTransform.getRotateInstance(Math.toRadians(-45),
				bounds.getX () + u * 2.F - u * 1.5F + u * .5F + ht, bounds.getY () + u * 2.5F + tw - u * 2.F - tw / 2.F));
		p.append (pp, true);
		
		
		gfx.draw (p);
		
		p = new Path2D.Double ();
		// Light sabe
		p.append (new Line2D.Double (bounds.getX () + u * 3.F, bounds.getMaxY (), bounds.getX () + u * 3.F, bounds.getY () + u * 2.5F + tw), false);
		// A 15-long bracket sits 2.5 to the left of the stem, running from y 32.5 to 47.5, with a
		// separate foot back to the stem. The next shape mirrors it to the right of x 45.
		p.append (new Line2D.Double (bounds.getX () + u * 3.F - tw / 2.F, bounds.getY () + u * 2.5F + tw + tw / 2.F, bounds.getX () + u * 3.F - tw / 2.F, bounds.getY () + u * 2.5F + tw + tw / 2.F + ht), true);
		p.append (new Line2D.Double (bounds.getX () + u * 3.F - tw / 2.F, bounds.getY () + u * 2.5F + tw + tw / 2.F + ht, bounds.getX () + u * 3.F, bounds.getY () + u * 2.5F + tw + tw / 2.F + ht), false);
		gfx.draw (p);
		p = new Path2D.Double ();
		// Stem saber
		p.append (new Line2D.Double (bounds.getX () + u * 4.5F, bounds.getMaxY (), bounds.getX () + u * 4.5F, bounds.getY () + u * 2.5F + tw), false);
		p.append (new Line2D.Double (bounds.getX () + u * 4.5F + tw / 2.F, bounds.getY () + u * 2.5F + tw + tw / 2.F, bounds.getX () + u * 4.5F + tw / 2.F, bounds.getY () + u * 2.5F + tw + tw / 2.F + ht), true);
		p.append (new Line2D.Double (bounds.getX () + u * 4.5F + tw / 2.F, bounds.getY () + u * 2.5F + tw + tw / 2.F + ht, bounds.getX () + u * 4.5F, bounds.getY () + u * 2.5F + tw + tw / 2.F + ht), false);
		gfx.draw (p);
		
		gfx.setColor(cLast);
	}
}
