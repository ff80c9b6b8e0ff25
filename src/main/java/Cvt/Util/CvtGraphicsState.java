/*
 * Captures the background, color, font, paint and stroke of a Graphics2D and puts them back later.
 * Callers call saveState before changing the graphics and pass the returned object to restoreState
 * afterwards. The object references are stored, not copied.
 */
package Cvt.Util;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;

public class CvtGraphicsState {
	Color backgroung;
	Color color;
	Font font;
	java.awt.Paint paint;
	Stroke stroke;
	public static CvtGraphicsState saveState(Graphics2D g) {
		CvtGraphicsState res = new CvtGraphicsState();
		res.backgroung = g.getBackground();
		res.color = g.getColor();
		res.font = g.getFont();
		res.paint = g.getPaint();
		res.stroke = g.getStroke();
		return res;
	}
	
	public static void restoreState(Graphics2D g, CvtGraphicsState state) {
		g.setBackground(state.backgroung);
		g.setColor(state.color);
		g.setFont(state.font);
		// Paint is set after color, so the saved paint is the one that stays current.
		g.setPaint(state.paint);
		g.setStroke(state.stroke);
	}
}
