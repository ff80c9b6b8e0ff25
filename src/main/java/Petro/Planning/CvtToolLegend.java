/*
 * Draws a text label placed against an anchor point, in an optional font, then outlines an
 * optional shape; the anchor decides which side of the text meets the point.
 */
package Petro.Planning;

import Cvt.Graphic.UtilDrawText;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.LineMetrics;
import java.awt.geom.Point2D;

/**
 * legende positionnee d'un diagramme, avec une forme optionnelle
 */
public class CvtToolLegend {

	public enum TextAnchor {
		TOP_LEFT, TOP_CENTER, TOP_RIGHT, LEFT, CENTER, RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
	}

	private Point2D _pos;
	private String _legend;
	private Shape _shape;
	private Font _font;
	private TextAnchor _alignment;

	/** cree la legende */
	public CvtToolLegend(
			final Point2D pLegendPos,
			final String pLegend,
			final TextAnchor pAlignement,
			final Font pFont,
			final Shape pCaptionShape) {
		_legend = pLegend;
		_pos = pLegendPos;
		_shape = pCaptionShape;
		_font = pFont;
		_alignment = pAlignement;
	}

	/** trace la legende */
	public void paint(final Graphics2D g) {
		final Font oldFont = g.getFont();

		// A null font keeps the caller's current font.
		if (_font != null)
			g.setFont(_font);

		// calcule la position en x
		double x = _pos.getX();
		// LEFT anchors end the text at the point, CENTER anchors center it on the point, and RIGHT
		// anchors start it there; a 40-pixel label at x=100 starts at 60 for LEFT and 80 for
		// CENTER.
		switch (_alignment) {
		case TOP_LEFT:
		case LEFT:
		case BOTTOM_LEFT:
			x -= g.getFontMetrics().stringWidth(_legend);
			break;
		case TOP_CENTER:
		case CENTER:
		case BOTTOM_CENTER:
			x -= g.getFontMetrics().stringWidth(_legend) / 2.;
			break;
		}

		// calcule la position en y
		double y = _pos.getY();
		final LineMetrics metrics = g.getFont().getLineMetrics(_legend, 0,_legend.length(), g.getFontRenderContext());
		final double ascent = metrics.getAscent();
		final double descent = metrics.getDescent();

		// TOP anchors put the glyph tops at the point, BOTTOM anchors put the descent bottom
		// there, and the middle anchors center the text in the band from one ascent above to one
		// descent below.
		switch (_alignment) {
		case TOP_LEFT:
		case TOP_CENTER:
		case TOP_RIGHT:
			y += ascent;
			break;
		case LEFT:
		case CENTER:
		case RIGHT:
			y = UtilDrawText.getBaselineForCenteredTxt(_legend, g, g.getFont(), y - ascent,	y + descent);
			break;
		case BOTTOM_LEFT:
		case BOTTOM_CENTER:
		case BOTTOM_RIGHT:
			y -= descent;
			break;
		}
		g.drawString(_legend, (float) x, (float) y);
		// The caller's font is restored so later drawing on the shared context is unaffected.
		g.setFont(oldFont);

		if (_shape != null)
			g.draw(_shape);
	}

}
