/*
 * Draws a generic valve as a filled and outlined bow tie: two triangles spanning the whole bound
 * and meeting at its centre, with a 22 × 22 preferred size.
 */
package Petro.Res.Blocs.Valves;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class GenericValve extends BlocsIcon {

    public static final double VALVE_SIZE = 22.0D;

    public GenericValve() {
        _wPerhRatio = 2;
    }

    public Dimension getPreferedSize() {
        return new Dimension(
                (int) VALVE_SIZE,
                (int) VALVE_SIZE);
    }

    public BlocsIcon clone() {
        BlocsIcon cIcon;
        cIcon = new GenericValve();
        cIcon.copy(this);
        return cIcon;
    }

    public void drawSymbol(Graphics2D g2, Rectangle2D bound) {
        Path2D hview = new Path2D.Double();
        // The first diagonal runs corner to corner, and the lineTo calls return along the right
        // edge, the other diagonal and the left edge, so the crossing falls at the centre.
        hview.append(new Line2D.Double(bound.getX(), bound.getY(), bound.getMaxX(), bound.getMaxY()), false);
        hview.lineTo(bound.getMaxX(), bound.getY());
        hview.lineTo(bound.getX(), bound.getMaxY());
        hview.lineTo(bound.getX(), bound.getY());

        drawBackground(g2, hview);
        g2.draw(hview);
    }
}
