/*
 * Draws an air filter symbol: a funnel that widens from a short left edge to full height at three
 * quarters of the width, followed by a box filling the last quarter.
 */
package Petro.Res.Blocs.Vessels;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class AirFilter extends BlocsIcon {
    public AirFilter() {
        _wPerhRatio = 1;
    }

    public BlocsIcon clone() {
        BlocsIcon cIcon;
        cIcon = new AirFilter();
        cIcon.copy(this);
        return cIcon;
    }

    public void drawSymbol(Graphics2D g2, Rectangle2D bound) {
        double deltaY = bound.getHeight() / 4;
        double deltaX = bound.getWidth() / 4;
        double X, X1, X2, Y, Y1, Y2;
        X = bound.getX();
        Y1 = bound.getCenterY() - deltaY;
        X1 = X;
        Y2 = bound.getCenterY() + deltaY;
        X2 = bound.getCenterX() + deltaX;
        Y = bound.getY();
        double baseY = bound.getMaxY();
        double baseX1 = bound.getMaxX();
        double baseX2 = baseX1;

        Path2D path = new Path2D.Double();

        // These three lines are joined, so the gaps between them become lines. For a 20 × 20 bound
        // at the origin, the outline runs (0, 5), (0, 15), (15, 20), (15, 0), (20, 0), (20, 20).
        // The unjoined lines then add the top diagonal and the box's bottom edge.
        path.append(new Line2D.Double(X, Y1, X1, Y2), true);
        path.append(new Line2D.Double(X2, baseY, X2, Y), true);
        path.append(new Line2D.Double(baseX1, Y, baseX2, baseY), true);

        path.append(new Line2D.Double(X, Y1, X2, Y), false);
        path.append(new Line2D.Double(X2, baseY, baseX2, baseY), false);

        drawBackground(g2, path);
        g2.draw(path);
    }
}
