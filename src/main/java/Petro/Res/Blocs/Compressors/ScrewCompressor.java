/*
 * Draws a screw compressor as two touching circles for the screws, wrapped in a casing of two
 * half-arcs and a top line, sitting on a rectangular lower body. All sizes derive from the rect:
 * an edge inset of width/32, a screw radius of height/4.3 and a gap of a third of that.
 * drawComplement adds separate outer strokes that are not filled.
 */
package Petro.Res.Blocs.Compressors;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class ScrewCompressor extends BlocsIcon {

    public ScrewCompressor() {
        _wPerhRatio = 21 / 14d;
    }

    public BlocsIcon clone() {
        BlocsIcon clone = new ScrewCompressor();
        clone.copy(this);
        return clone;
    }

    public void drawSymbol(Graphics2D g2, Rectangle2D rect) {
        final double dist = rect.getWidth() / 32;
        // With a height of 86 the radius is 20, spac is about 6.67 and shift is 86 - 40 - 13.33 =
        // 32.67. The arcs' bounding boxes are 2 * (radius + spac) tall, so they end exactly at
        // maxY - shift, the top edge of the lower body.
        final double radius = rect.getHeight() / 4.3, spac = radius / 3;
        final double shift = rect.getHeight() - 2 * radius - 2 * spac;
        Path2D p = new Path2D.Double();
        // Lower body, left open between the two screws
        p.append(new Line2D.Double(rect.getX() + dist, rect.getMaxY() - shift, rect.getCenterX() - radius, rect.getMaxY() - shift), false);
        p.append(new Line2D.Double(rect.getCenterX() + radius, rect.getMaxY() - shift, rect.getMaxX() - dist, rect.getMaxY() - shift), false);
        p.append(new Line2D.Double(rect.getMaxX() - dist, rect.getMaxY() - shift, rect.getMaxX() - dist, rect.getMaxY()), false);
        p.append(new Line2D.Double(rect.getMaxX() - dist, rect.getMaxY(), rect.getX() + dist, rect.getMaxY()), false);
        p.append(new Line2D.Double(rect.getX() + dist, rect.getMaxY(), rect.getX() + dist, rect.getMaxY() - shift), false);
        p.append(new Line2D.Double(rect.getX() + dist, rect.getMaxY() - shift, rect.getCenterX() - radius, rect.getMaxY() - shift), false);
        // Top of the screw casing
        p.append(new Line2D.Double(rect.getCenterX() - radius, rect.getY(), rect.getCenterX() + radius, rect.getY()), false);
        // The two circles touch at centerX, each inset by spac from the casing arcs.
        p.append(new Ellipse2D.Double(rect.getCenterX() - 2 * radius, rect.getY() + spac, 2 * radius, 2 * radius), false);
        p.append(new Ellipse2D.Double(rect.getCenterX(), rect.getY() + spac, 2 * radius, 2 * radius), false);
        // The left arc sweeps 180 degrees from 90, covering its left half, and the right arc
        // sweeps from 270, covering its right half; their bottoms meet the lower body at the edges
        // of its opening.
        p.append(new Arc2D.Double(rect.getCenterX() - 2 * radius - spac, rect.getY(), 2 * (radius + spac), 2 * (radius + spac), 90, 180, Arc2D.OPEN), false);
        p.append(new Arc2D.Double(rect.getCenterX() - spac, rect.getY(), 2 * (radius + spac), 2 * (radius + spac), 270, 180, Arc2D.OPEN), false);
        drawBackground(g2, p);
        g2.draw(p);
    }

    public void drawComplement(Graphics2D g2, Rectangle2D rect) {
        final double dist = rect.getWidth() / 32;
        // The points run from the left edge at centerY down to centerY + height/4, across to the
        // inset, then from the right inset to the right edge and back up.
        double xs[] = { rect.getX(), rect.getX(), rect.getX() + dist, rect.getMaxX() - dist, rect.getMaxX(), rect.getMaxX() };
        double ys[] = { rect.getCenterY(), rect.getCenterY() + rect.getHeight() / 4, rect.getCenterY() + rect.getHeight() / 4, rect.getCenterY() + rect.getHeight() / 4, rect.getCenterY() + rect.getHeight() / 4, rect.getCenterY() };
        Path2D p = new Path2D.Double();
        for (int i = 0; i < xs.length - 1; i++) {
            // No segment under the body itself
            if (i == 2) continue;
            // Skipping i == 2 splits the strokes in two; at i == 3, false starts a new subpath so
            // the right stroke is not joined to the left one. i + 1 never passes 5, so the % never
            // wraps.
            p.append(new Line2D.Double(xs[i], ys[i], xs[(i+1)%xs.length], ys[(i+1)%xs.length]), (i != 3));
        }
        g2.draw(p);
    }
}
