/*
 * Paints a 2-pixel black bar across the vertical middle of a square icon, stopping 2 pixels short
 * of the right edge, then restores the previous colour.
 */
package Cvt.Res;

import Cvt.Appl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ToolLinkIcon implements Icon {
  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    Color c0 = g.getColor();
    g.setColor(Color.BLACK);
    g.fillRect(x, y + getIconHeight() / 2 - 1, getIconWidth() - 2, 2);
    g.setColor(c0);
  }

  @Override
  public int getIconWidth() {
    return Appl.getIconSize();
  }

  @Override
  public int getIconHeight() {
    return Appl.getIconSize();
  }
}
