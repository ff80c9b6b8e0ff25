/*
 * Draws a choke valve symbol: a half-disc dome on a stem, above two triangles that meet at the
 * bound's centre, one pointing right and one pointing down. drawSymbol builds that as one path,
 * which is filled and then outlined. drawComplement adds an unfilled L-shaped line in the same
 * bound, from the left edge to the lower triangle.
 */
package Petro.Res.Blocs.Valves;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class ChokeValve extends BlocsIcon {
    public ChokeValve() {
        _wPerhRatio = 0.5D;
    }

    public BlocsIcon clone() {
        BlocsIcon cIcon;
        cIcon = new ChokeValve();
        cIcon.copy(this);
        return cIcon;
    }

    /**
     * 0.90 × 24.5 = 22.05, which rounds to 22, so the preferred size is 22 × 22.
     */
    public Dimension getPreferedSize() {
        return new Dimension((int) Math.round(0.90D * 24.5D),
                (int) Math.round(0.90D * 24.5D));
    }

    public void drawSymbol(Graphics2D g2, Rectangle2D bound) {
        double radius2 = bound.getWidth() / 2;
        double radius3 = bound.getHeight() / 8;
        double midX = bound.getCenterX();
        double midY = bound.getCenterY();
        Path2D topTri = new Path2D.Double();

        topTri.append(new Arc2D.Double(
                bound.getX(), bound.getY(),
                2 * (radius2), 2 * (radius2),
                0, 180, Arc2D.PIE), false);

        topTri.append(new Line2D.Double(midX, bound.getY() + radius2, midX, midY), false);

        topTri.lineTo(bound.getMaxX(), midY - radius3);
        topTri.lineTo(bound.getMaxX(), midY + radius3);
        topTri.lineTo(midX, midY);
        topTri.lineTo(midX + radius3, midY + radius2);
        topTri.lineTo(midX - radius3, midY + radius2);
        topTri.lineTo(midX, midY);

        drawBackground(g2, topTri);
        g2.draw(topTri);
    }

    public void drawComplement(Graphics2D g2, Rectangle2D bound) {
        double radius2 = bound.getWidth() / 2;
        Path2D bottomTri = new Path2D.Double();

        bottomTri.append(new Line2D.Double(
                bound.getX(), bound.getCenterY(),
                bound.getX(), bound.getMaxY()), false);

        // With a 10 × 20 bound at the origin, the line runs from (0, 10) through (0, 20) and (5,
        // 20), and stops at (5, 15), the base of the downward triangle.
        bottomTri.lineTo(bound.getCenterX(), bound.getMaxY());
        bottomTri.lineTo(bound.getCenterX(), bound.getCenterY() + radius2);

        g2.draw(bottomTri);
    }
}
