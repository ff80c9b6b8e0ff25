/*
 * Paints the base connection-divider icon and writes the label "Sep" over it in black, 10-point
 * sans serif. The graphics state is saved before and restored after, so the colour, font and
 * antialiasing changes do not leak to the caller.
 */
package Petro.Res;

import Cvt.Res.ToolConnectDivIcon;
import Cvt.Util.AntiAliasingUtility;
import Cvt.Util.CvtGraphicsState;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;

public class ToolConnectSepIcon extends ToolConnectDivIcon
{
	public ToolConnectSepIcon(Color contourC, Color inColor)
	{
		super(contourC, inColor);
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y)
	{
		Graphics2D g2d = (Graphics2D) g;
		CvtGraphicsState currentState = CvtGraphicsState.saveState(g2d);
		AntiAliasingUtility.setAA(g2d, true, true);
		super.paintIcon(c, g2d, x, y);
		g2d.setColor(Color.BLACK);
		g2d.setFont(new Font("SansSerif", Font.PLAIN, 10));
		// The baseline sits on the icon's bottom edge at its left x, so the label grows upward
		// inside the icon.
		g2d.drawString("Sep", (float) x, (float) (y + getIconHeight()));
		CvtGraphicsState.restoreState(g2d, currentState);
	}
}
