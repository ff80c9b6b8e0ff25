package Markov;

import Cvt.View;

import java.awt.Color;

/**
 * Editing view for a Markov graph document.
 */
public class MView extends View {

	/** View Background color. */
	public final static Color COLOR_BACKGROUND = new Color(0xFF, 0xF8, 0xE7);

	public MView(MAppl appl) {
		super(appl);
		// Assigned after super(appl), so these colours are the ones the view keeps.
		_viewBackground = COLOR_BACKGROUND;
		_viewContour    = new Color(0x5b, 0x2e, 0);
	}
}
