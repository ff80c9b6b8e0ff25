/*
 * Draws a basket strainer: a lid and a rim across the top eighth of the bound, and a basket two
 * thirds as wide that hangs from the rim and ends in a half-ellipse bottom. drawComplement adds
 * horizontal stubs at mid height, running from each outer edge to the basket walls.
 */
package Petro.Res.Blocs.Vessels;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class BasketTypeStrainer extends BlocsIcon {
    public BasketTypeStrainer() {
        _wPerhRatio = 8.0D / 9.0D;
    }

    public BlocsIcon clone() {
        BlocsIcon cIcon;
        cIcon = new BasketTypeStrainer();
        cIcon.copy(this);
        return cIcon;
    }

    public void drawSymbol(Graphics2D g2, Rectangle2D bound) {
        double deltaX1 = bound.getWidth() / 6;
        double radius2 = (bound.getWidth() / 2 - deltaX1);
        double deltaY1 = bound.getHeight() / 8;
        // For a 36 × 48 bound at the origin, the rim is at y 6 and the walls stand at x 6 and 30,
        // down to y 34. The lower half-ellipse, 24 wide and 28 tall, then reaches y 48.
        double deltaY2 = (bound.getHeight() - deltaY1) / 3;
        double X, X1, X2, Y, Y1, Y2, radius1;
        X = bound.getX();
        Y = bound.getY();
        X1 = bound.getMaxX();
        Y1 = bound.getY() + deltaY1;
        X2 = bound.getX() + deltaX1;
        double baseX1 = bound.getMaxX() - deltaX1;
        Y2 = bound.getMaxY() - deltaY2;
        radius1 = deltaY2;

        Path2D hview = new Path2D.Double();

        // lid and rim
        hview.append(new Line2D.Double(X, Y, X1, Y), false);
        hview.append(new Line2D.Double(X, Y1, X1, Y1), false);
        // basket walls
        hview.append(new Line2D.Double(X2, Y1, X2, Y2), false);
        hview.append(new Line2D.Double(baseX1, Y1, baseX1, Y2), false);

        hview.append(new Arc2D.Double(X2, Y2 - radius1, 2 * (radius2), 2 * (radius1), 180, 180, Arc2D.OPEN), false);

        // The extra rectangle covers only the space between the walls, from the rim down to the
        // top of the bottom curve.
        drawBackground(g2, hview, new Rectangle2D.Double(X2, Y1, baseX1 - X2, Y2 - Y1));
        g2.draw(hview);
    }

    public void drawComplement(Graphics2D g2, Rectangle2D bound) {
        double deltaX1 = bound.getWidth() / 6;
        double X1 = (bound.getX() + deltaX1);
        double X2 = (bound.getMaxX() - deltaX1);
        g2.draw(new Line2D.Double(bound.getX(), bound.getCenterY(), X1, bound.getCenterY()));
        g2.draw(new Line2D.Double(X2, bound.getCenterY(), bound.getMaxX(), bound.getCenterY()));
    }
}
