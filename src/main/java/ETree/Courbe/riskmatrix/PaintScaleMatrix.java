/*
 * Paint scale that reads each value as a packed RGB integer and returns that colour, with a fixed
 * alpha if one was given.
 */
package ETree.Courbe.riskmatrix;

import java.awt.Color;
import java.awt.Paint;

import org.jfree.chart.renderer.PaintScale;

public class PaintScaleMatrix implements PaintScale {
    private float alpha;

    public PaintScaleMatrix(float theAlpha) {
        alpha = theAlpha;
    }

    public PaintScaleMatrix() {
        // A NaN alpha means getPaint returns the colour opaque and unchanged.
        alpha = Float.NaN;
    }

    @Override
    public double getLowerBound() {
        return 0;
    }

    @Override
    public double getUpperBound() {
        return 0;
    }

    @Override
    public Paint getPaint(double v) {
        // Any fraction is dropped by the int cast. For example, 16711680.7 gives 0xFF0000, which
        // is red. Color(int) ignores the top byte, so the base colour is always opaque.
        Color color = new Color((int) v);
        if (!Float.isNaN(alpha)) {
            float[] col = color.getColorComponents(null);
            return new Color(col[0], col[1], col[2], alpha);
        } else {
            return color;
        }
    }
}
