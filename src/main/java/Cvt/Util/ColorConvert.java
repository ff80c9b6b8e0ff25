package Cvt.Util;

import java.awt.Color;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Colors as they are stored in options and documents: a name of java.awt.Color ("RED",
 * "LIGHT_GRAY" or "LIGHTGRAY") or six hex digits "RRGGBB" as in HTML.
 */
public class ColorConvert {

	/** The color of an HTML code "RRGGBB" (a leading '#' is allowed). */
	public static Color getColorFromHtml(String html) {
		String hex = html.trim();
		if (hex.startsWith("#"))
			hex = hex.substring(1);
		return new Color(Integer.parseInt(hex, 16));
	}

	/** The upper case name of a java.awt.Color constant, else the HTML code in upper case. */
	public static String toHTML(Color c) {
		String name = getName(c);
		if (name != null)
			return name;
		return String.format("%06X", c.getRGB() & 0xFFFFFF);
	}

	/** The color of a name or of an HTML code, null when the text is neither. */
	public static Color getColor(String str) {
		if (str == null)
			return null;
		String key = str.trim().replace("_", "");
		for (Field f : Color.class.getFields()) {
			if (isColorConstant(f) && f.getName().replace("_", "").equalsIgnoreCase(key)) {
				try {
					return (Color) f.get(null);
				} catch (IllegalAccessException e) {
					break;
				}
			}
		}
		try {
			return getColorFromHtml(str);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String getName(Color c) {
		for (Field f : Color.class.getFields()) {
			try {
				if (isColorConstant(f) && f.getName().equals(f.getName().toUpperCase()) && c.equals(f.get(null)))
					return f.getName();
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}

	private static boolean isColorConstant(Field f) {
		return Modifier.isStatic(f.getModifiers()) && f.getType() == Color.class;
	}
}
