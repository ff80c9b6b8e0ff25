/*
 * Draws a solver as the inherited component drawing plus a bold bounding rectangle, red while
 * selected and black otherwise.
 */
package SIL.Draw;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Dessin du solver
 */
public class SolverDrawer extends ComponentDrawer {
	public void draw(Graphics2D g2d) {
		super.draw(g2d);
		// dessin du rectangle
		g2d.setColor(isSelected() ? Color.RED : Color.BLACK);
		drawBoldRect(g2d, getBounds());
		g2d.setColor(Color.BLACK);

	}


}
