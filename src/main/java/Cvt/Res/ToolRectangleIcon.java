/*
 * Paints a small rectangle icon, square or rounded, that shows a RectanglePaintConfiguration at
 * the application's icon size. setConfiguration must be called before the first paint, because
 * paintIcon reads the configuration without a check. paintIcon applies the configuration's drawing
 * settings, fills and outlines the shape, then restores the previous stroke and color.
 */
package Cvt.Res;

import Cvt.Appl;
import Cvt.Util.Draw.RectanglePaintConfiguration;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;

import javax.swing.Icon;

/**
 * Create the little icon to edit the rectangle option
 */

public class ToolRectangleIcon implements Icon {
	
	/**
	 * The drawing configuration used to paint the icon
	 */
	protected RectanglePaintConfiguration _configuration;

	public void setConfiguration(RectanglePaintConfiguration configuration) {
		_configuration = configuration;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2d = (Graphics2D) g;
		Color oldColor = g2d.getColor();
		Stroke oldStroke = g2d.getStroke();

		RectangularShape shape = null;		
		int width = Appl.getIconSize();
		if ( _configuration.getRoundedRect() ) {
			// With an icon size of 16 the shape is 15 wide and 14 tall and starts one pixel down,
			// so the outline stays inside the 16x16 area; the corner arcs are 2 pixels.
			shape = new RoundRectangle2D.Double( x , y+1 ,  width-1 , width-2 , 2, 2 );
		} else {
			shape = new Rectangle2D.Double( x , y+1 ,  width-1 , width-2 );
		}

		_configuration.configureGraphic(g2d);
				
		if ( _configuration.getBackgroundColor() != null ) {
			g2d.setColor( _configuration.getBackgroundColor() );
			g2d.fill(shape);
			g2d.setColor( _configuration.getBorderColor() );
			g2d.draw( shape );
		} else {
			// Without a background the outline uses whatever color configureGraphic left on the
			// graphics.
			g2d.draw( shape );
		}
		
		g2d.setStroke( oldStroke );
		g2d.setColor( oldColor );
	}

	public int getIconWidth() {
		return Appl.getIconSize();
	}

	public int getIconHeight() {
		return Appl.getIconSize();
	}

}
