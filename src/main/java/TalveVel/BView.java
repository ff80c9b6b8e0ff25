package TalveVel;

import Cvt.View;

import java.awt.Color;

/**
 * Editing view for a boolean diagram document.
 */
public class BView extends View {

	/** View Background color. */
	public final static Color COLOR_BACKGROUND = new Color(0xE7, 0xDF, 0xDA);

	public BView (BAppl appl) {
		super(appl);
		// Assigned after super(appl), so these colours are the ones the view keeps.
		_viewBackground = COLOR_BACKGROUND;
		_viewContour    = new Color(1, 58, 78);
	}

}
