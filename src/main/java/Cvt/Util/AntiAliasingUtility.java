/*
 * Sets the shape and text antialiasing hints on a Graphics2D from a current and a wanted state.
 * When both flags match, text antialiasing goes to the default and shape antialiasing follows
 * enable; when they differ, the two hints get opposite values.
 */
package Cvt.Util;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

public abstract class AntiAliasingUtility
{
	public static void setAA(Graphics2D g,boolean current,boolean enable)
	{
		if(current == enable) {
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, enable?RenderingHints.VALUE_ANTIALIAS_ON:RenderingHints.VALUE_ANTIALIAS_OFF);
			return;
			}
		if(!current && enable) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
			return;
			}
		if(current && !enable) {
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			return;
			}
	}
}
