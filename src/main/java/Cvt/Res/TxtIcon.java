/*
 * Draws one line of text as an icon, in a chosen font and color with an optional background, sized
 * to the text's measured bounds. Size is measured lazily: setText and setFont raise _refresh, and
 * the next size query or paint measures again once. Because measurement uses a scratch image
 * rather than the target component, the icon can report its size before it is ever shown.
 */
package Cvt.Res;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

public class TxtIcon implements Icon {
	private String _txt;
	private Color _color = Color.BLACK;
	private Color _bgColor = null;
	private String _font = "SansSerif";
	private int _style = Font.BOLD;
	private int _size = 12;
	private boolean _refresh = true;

	private int _width, _height;
	private int _ascent;

	private void computeDimension() {
		if (_refresh == false)
			return;
		_refresh = false;

		Font font = new Font(_font, _style, _size);
		// The 10x10 image only supplies a Graphics2D and a font render context for measuring; its
		// size does not limit the width measured.
		BufferedImage image = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
		Graphics2D g2 = image.createGraphics();
		FontMetrics metrics = g2.getFontMetrics(font);
		_width = metrics.stringWidth(_txt);
		// Height and ascent come from the line metrics of the whole text and are truncated to int.
		_height = (int) font.getLineMetrics(_txt, 0, _txt.length(), g2.getFontRenderContext()).getHeight();
		_ascent = (int) font.getLineMetrics(_txt, 0, _txt.length(), g2.getFontRenderContext()).getAscent();
	}

	public TxtIcon() {
		this("txt");
	}

	public TxtIcon(String txt) {
		_txt = txt;
	}

	public String getText() {
		return _txt;
	}

	public void setText(String text) {
		_txt = text;
		_refresh = true;
	}

	public String getFontName() {
		return _font;
	}

	public int getFontSize() {
		return _size;
	}

	public int getFontStyle() {
		return _style;
	}

	public void setFont(String name, int size, int style) {
		_font = name;
		_size = size;
		_style = style;
		_refresh = true;
	}

	public void setColor(Color color) {
		// Color changes leave _refresh alone because they do not change the icon's size.
		_color = color;
	}

	public void setBackGroundColor(Color color) {
		_bgColor = color;
	}

	public int getIconHeight() {
		computeDimension();
		return _height;
	}

	public int getIconWidth() {
		computeDimension();
		return _width;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		computeDimension();
		Color oldColor = g.getColor();
		Font oldFont = g.getFont();
		if (_bgColor != null) {
			g.setColor(_bgColor);
			g.fillRect(x, y, getIconWidth(), getIconHeight());
		}
		g.setColor(_color);
		g.setFont(new Font(_font, _style, _size));
		// drawString takes a baseline, so adding the ascent puts the top of the text at y, aligned
		// with the background rectangle.
		g.drawString(_txt, x, y + _ascent);
		g.setFont(oldFont);
		g.setColor(oldColor);
	}
}
