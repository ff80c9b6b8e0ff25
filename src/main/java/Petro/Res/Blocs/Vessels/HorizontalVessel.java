/*
 * Draws a horizontal vessel as one outline, filled and then stroked. It is a straight body between
 * one sixth and five sixths of the width, closed by half-ellipse heads that are a sixth of the
 * width deep and the full height tall.
 */
package Petro.Res.Blocs.Vessels;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class HorizontalVessel extends BlocsIcon {
    public HorizontalVessel() {
        _wPerhRatio = 12.0D/5.0D;
    }

    public BlocsIcon clone() {
        BlocsIcon cIcon;
        cIcon = new HorizontalVessel();
        cIcon.copy(this);
        return cIcon;
    }

    public Dimension getPreferedSize() {
        return new Dimension(72, 42);
    }

    public void drawSymbol(Graphics2D g2, Rectangle2D bound) {
        double deltaY = bound.getHeight() / 2;
        double deltaX = bound.getWidth() / 6;

        double X1, X2, Y, Y1, Y2;
        double radius1, radius2;

        X1 = bound.getX() + deltaX;
        Y = bound.getY();
        X2 = bound.getMaxX() - deltaX;
        Y1 = Y;
        Y2 = bound.getMaxY();

        radius2 = deltaY;
        radius1 = deltaX;

        Path2D path = new Path2D.Double();

        // Every piece is appended with connect set, so the top edge, right head, bottom edge and
        // left head form a single path. At 72 × 42, the body runs from x 12 to 60.
        path.append(new Line2D.Double(X1, Y, X2, Y1), true);

        path.append(new Arc2D.Double(X2 - radius1, Y1, 2 * (radius1), 2 * (radius2),
                90, -180, Arc2D.OPEN), true);

        path.append(new Line2D.Double(X2, Y2, X1, Y2), true);

        path.append(new Arc2D.Double(bound.getX(), bound.getY(), 2 * radius1, 2 * radius2,
                -90, -180, Arc2D.OPEN), true);

        drawBackground(g2, path);
        g2.draw(path);
    }
}
