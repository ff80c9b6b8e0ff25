/*
 * Draws a marker as a filled circle on top of a dashed vertical stem that ends in an arrow head.
 * It places the connection points at the right and left middle of a square of side _w used for
 * alignment.
 */
package Petro.Res.Blocs.Misc;

import Cvt.Graphic.AbstractToolLine;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class SourceUtility  extends BlocsIcon {
	public SourceUtility () {
		_wPerhRatio = .38;
	}

	public BlocsIcon clone () {
		BlocsIcon b = new SourceUtility ();
		b.copy (this);
		return b;
	}

	@Override
	public Dimension getPreferedSize () {
		return new Dimension (15, 21);
	}

	private Rectangle2D.Double _alignBounds = null;

	@Override
	public Rectangle2D getAlignBounds () {
		if (_alignBounds == null || _alignBounds.width != _w) {
			// Built from _w and kept until _w changes: a square of side _w at the origin.
			_alignBounds = new Rectangle2D.Double (0, 0, _w, _w);
		}
		return _alignBounds;
	}

	@Override
	public Point2D getSrcRelativePoint () {
		// This point is built on the first call from the current _w and is then kept; a _w of 10
		// gives (10, 5).
		if (_srcRelativePt == null) {
			_srcRelativePt = new Point2D.Double (_w, _w / 2.f);
		}
		return _srcRelativePt;
	}

	@Override
	public Point2D getDstRelativePoint () {
		// This mirrors the source point onto the left edge, so a _w of 10 gives (0, 5).
		if (_dstRelativePt == null) {
			_dstRelativePt = new Point2D.Double (0, _w / 2.f);
		}
		return _dstRelativePt;
	}

	@Override
	public void drawSymbol(Graphics2D gfx, Rectangle2D bounds)
	{
		// filled circle at the top
		double r = bounds.getWidth () / 2;
		double rt = bounds.getWidth () / 4;
		double xc = bounds.getCenterX ();
		double yc = bounds.getY () + r;

		Ellipse2D e = new Ellipse2D.Double (xc - r, yc - r, 2 * r, 2 * r);
		gfx.fill (e);

		// dashed stem ending with an arrow head
		Point2D.Double dbPt = new Point2D.Double (xc, yc);
		Point2D.Double fPt = new Point2D.Double (xc, bounds.getMaxY ());
		Path2D.Double pf = new Path2D.Double ();
		AbstractToolLine.makeArrow (pf, dbPt, fPt, rt, rt);
		// The stroke is saved so the dash pattern of 5 on and 5 off does not leak into later
		// drawing. Filling the head ignores the dashes.
		Stroke ss = gfx.getStroke ();
		gfx.setStroke (new BasicStroke (1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[] { 5, 5 }, 0));
		gfx.draw (new Line2D.Double (dbPt, fPt));
		gfx.fill (pf);
		gfx.setStroke (ss);
	}
}
