/*
 * Draws a vertical vessel: a body inset by a seventh of the width on each side, with half-ellipse
 * heads a sixth of the height deep, filled and outlined as one path. drawComplement adds two
 * unfilled stepped nozzle lines. One runs from the left edge into the lower body, the other from
 * the upper body out to the right edge.
 */
package Petro.Res.Blocs.Vessels;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class VerticalVessel extends BlocsIcon {
    public VerticalVessel() {
        _wPerhRatio = 7.0D / 12.0D;
    }

    public BlocsIcon clone() {
        BlocsIcon cIcon;
        cIcon = new VerticalVessel();
        cIcon.copy(this);
        return cIcon;
    }

    public void drawSymbol(Graphics2D g2, Rectangle2D bound) {
        double deltaX = bound.getWidth() / 7;
        // Y holds the body width, five sevenths of the bound's width, not a coordinate.
        double Y = (bound.getWidth() - 2 * deltaX);
        double deltaY = bound.getHeight() / 6;
        double X, X1, X2, Y1, Y2;
        X = bound.getCenterX() - Y / 2;
        Y1 = bound.getY() + deltaY;
        X1 = X;
        Y2 = bound.getMaxY() - deltaY;
        X2 = bound.getCenterX() + Y / 2;
        double baseX1 = X;
        double baseY1 = Y1 - deltaY;

        double baseX2 = X1;
        double baseY2 = Y2 - deltaY;

        Path2D vView = new Path2D.Double();

        // With a 14 × 24 bound at the origin, the body runs from x 2 to 12, the walls from y 4 to
        // 20, and the heads reach y 0 and y 24. Joining the pieces links the heads and walls into
        // one outline.
        vView.append(new Arc2D.Double(baseX1, baseY1, 2 * Y / 2, 2 * deltaY, 0, 180, Arc2D.OPEN), true);
        vView.append(new Line2D.Double(X1, Y1, X, Y2), true);
        vView.append(new Arc2D.Double(baseX2, baseY2, 2 * Y / 2, 2 * deltaY, 180, 180, Arc2D.OPEN), true);
        vView.append(new Line2D.Double(X2, Y2, X2, Y1), true);

        drawBackground(g2, vView);
        g2.draw(vView);
    }

    public void drawComplement(Graphics2D g2, Rectangle2D bound) {
        double deltaX = bound.getWidth() / 7;
        double X, X1, X2, X3, X4, X5, X6, Y, Y1, Y2, Y3, Y4, Y5, Y6;

        X = bound.getX();
        Y = bound.getCenterY();
        X1 = bound.getX() + deltaX / 2;
        Y1 = Y;
        X2 = X1;
        Y2 = bound.getCenterY() + bound.getHeight() / 4;
        X3 = bound.getX() + deltaX;
        Y3 = Y2;
        X4 = bound.getMaxX() - deltaX;
        Y4 = bound.getCenterY() - bound.getHeight() / 4;

        X5 = bound.getMaxX() - deltaX / 2;
        Y5 = Y4;
        X6 = X5;
        Y6 = bound.getCenterY();
        double baseX1 = bound.getMaxX();
        double baseY1 = Y6;

        Path2D hview = new Path2D.Double();

        // For a 14 × 24 bound, the left line steps (0, 12), (1, 12), (1, 18), (2, 18), and the
        // right line steps (12, 6), (13, 6), (13, 12), (14, 12). Each line ends on a body wall.
        hview.append(new Line2D.Double(X, Y, X1, Y1), true);
        hview.append(new Line2D.Double(X1, Y1, X2, Y2), true);
        hview.append(new Line2D.Double(X2, Y2, X3, Y3), true);

        hview.append(new Line2D.Double(X4, Y4, X5, Y5), false);
        hview.append(new Line2D.Double(X5, Y5, X6, Y6), true);
        hview.append(new Line2D.Double(X6, Y6, baseX1, baseY1), true);

        g2.draw(hview);
    }
}
