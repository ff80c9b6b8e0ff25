/*
 * Paints a solid rectangle of fixed size in a color that can be changed after construction, so one
 * icon instance can be recolored and repainted.
 */
package Cvt.Util.Swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ColoredIcon implements Icon {
	 private final int _width;
	 private final int _height;
	 private Color _color;

	 public ColoredIcon(int width, int height, Color color) {
	    _width = width;
	    _height = height;
	    _color = color;
	  }
	 
	 public void setColor(Color c) {
		 _color = c;
	 }
	 
	 public Color getColor() {
		 return _color;
	 }

	  public int getIconHeight() {
	    return _height;
	  }

	  public int getIconWidth() {
	    return _width;
	  }

	  public void paintIcon(Component c, Graphics g, int x, int y) {
	    Color oldColor = g.getColor();
	    g.setColor(_color);
	    // The fill covers exactly the reported width and height from the given origin.
	    g.fillRect(x, y, _width, _height);
	    // Restores the caller's color so later painting on the same Graphics is unaffected.
	    g.setColor(oldColor);
	  }
	}
