/*
 * Draws a hydrocyclone: straight sides over a conical bottom, a dome on top, and two lower
 * half-ellipse curves across the body. The dome and the body path go to drawBackground together,
 * and then four shapes are stroked separately.
 */
package Petro.Res.Blocs.Vessels;

import Petro.Res.Blocs.BlocsIcon;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;

public class HydroCyclone extends BlocsIcon {
    public HydroCyclone() {
        _wPerhRatio = 2 / 5.0D;
    }

    public BlocsIcon clone() {
        BlocsIcon cIcon;
        cIcon = new HydroCyclone();
        cIcon.copy(this);
        return cIcon;
    }

    public Dimension getPreferedSize() {
        return new Dimension(24, 60);
    }
    
    public void drawSymbol(Graphics2D g2, Rectangle2D bound) {
        // For the 24 × 60 preferred size at the origin, radius1 is 6. The dome spans y 0 to 6, the
        // sides run from y 6 to 36, and the cone tip is at (12, 60). The two curves bottom out at
        // y 18 and y 42.
        double radius1 = bound.getHeight() * 1 / 10;
        double X = bound.getWidth();
        double Y, Y1, Y2, X1, X2;

        X1 = bound.getX();
        Y = bound.getY();
        X2 = X1;
        Y1 = Y + radius1;
        Y2 = bound.getMaxY() - bound.getHeight() * 2 / 5;

        Arc2D.Double bigArc = new Arc2D.Double(X1, Y, X, 2 * radius1, 0, 180, Arc2D.OPEN);
        Arc2D.Double smallArc = new Arc2D.Double(X2, Y1, X, 2 * radius1, 0, -180, Arc2D.OPEN);
        Arc2D.Double innerArc = new Arc2D.Double(X1, Y2 - radius1, X, 2 * radius1, 0, -180, Arc2D.OPEN);

        Path2D splashPoint = new Path2D.Double();

        splashPoint.append(new Line2D.Double(X2, Y1, X1, Y2), false);
        splashPoint.lineTo(bound.getCenterX(), bound.getMaxY());
        splashPoint.lineTo(X1 + X, Y2);
        splashPoint.lineTo(X2 + X, Y1);

        drawBackground(g2, bigArc, splashPoint);
        g2.draw(splashPoint);
        g2.draw(bigArc);
        g2.draw(smallArc);
        g2.draw(innerArc);
    }
}
