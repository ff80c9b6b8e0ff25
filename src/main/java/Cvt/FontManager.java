/*
 * Keeps a shared cache of Dialog fonts so each size and style pair is created once, and remembers
 * the last font requested as the current one. addFont looks the pair up through containsFont
 * before creating a font, so repeated calls with the same arguments return the same Font object.
 */
package Cvt;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Iterator;

// gestion d'une collection de polices
public class FontManager {
	protected static ArrayList _fonts = new ArrayList(5);
	protected static Font _currentFont = null;
	public static final int DEFAULT_FONT_SIZE = 10;

	public static Font getCurrentFont() {
		return _currentFont;
	}

	public static Font addFont(int fontSize) {
		return addFont(fontSize, Font.PLAIN);
	}

	public static Font addFont(int fontSize, int fontStyle) {
		assert fontSize > 0;
		Font candidateFont = containsFont(fontSize, fontStyle);
		if (candidateFont == null) {
			candidateFont = new Font(Font.DIALOG, fontStyle, fontSize);
			_fonts.add(candidateFont);
		}
		// The current font is updated on cache hits as well as for new fonts.
		_currentFont = candidateFont;
		return _currentFont;
	}

	protected static Font containsFont(int fontSize, int fontStyle) {
		for (Iterator it = _fonts.iterator(); it.hasNext();) {
			Font f = (Font) it.next();
			if (f.getSize() == fontSize && f.getStyle() == fontStyle) {
				return f;
			}
		}
		return null;
	}
}
