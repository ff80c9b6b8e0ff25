/*
 * Supplies one shared check box icon, built on the first request and returned to every later
 * caller. It draws a 13-pixel square: a gray frame around a white square, with a diagonal gradient
 * patch and a dark outline in the middle.
 */
package Cvt.Util.Swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.plaf.UIResource;

/**
 * Icône de check box partagée : un singleton utilisé par toutes les check boxes.
 */
public class CvtCheckBoxIcon {

    private static class CheckBoxIcon implements Icon, Serializable,
            UIResource {

        /**
         * Side length in pixels, used as both icon width and height.
         */
        static final int csize = 13;

        static final Color c1 = new Color(123, 194, 224);

        static final Color c2 = new Color(37, 89, 140);

        static final Color c3 = new Color(36, 86, 124);

        public void paintIcon(Component c, Graphics g, int x, int y) {

            g.setColor(Color.GRAY);
            g.fillRect(x, y, csize, csize);
            g.setColor(Color.WHITE);
            g.fillRect(x + 1, y + 1, csize - 2, csize - 2);

            // Gradient runs diagonally from c1 at offset 3 to c2 at offset 9.
            GradientPaint p = new GradientPaint(x + 3, y + 3, c1, x + 9, y + 9,
                    c2);
            // Works on a copy so the paint and clip set here never reach the caller's Graphics;
            // the copy is disposed right after.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setPaint(p);
            // The clip keeps the 14 by 14 fill inside an 8 by 8 square at offsets 3 to 10.
            g2.setClip(new Rectangle(x + 3, y + 3, 8, 8));
            g2.fillRect(x, y, 14, 14);
            g2.dispose();

            g.setColor(c3);
            // The outline spans offsets 2 to 10, framing the gradient square.
            g.drawRect(x + 2, y + 2, 8, 8);
        }

        public int getIconWidth() {
            return csize;
        }

        public int getIconHeight() {
            return csize;
        }
    }

    
    private static Icon checkBoxIcon;

    public static Icon getCheckBoxIcon() {
        // Built on the first call; later calls return the same object.
        if (checkBoxIcon == null) {
            checkBoxIcon = new CheckBoxIcon();
        }

        return checkBoxIcon;
    }

}
