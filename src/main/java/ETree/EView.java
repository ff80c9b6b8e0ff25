package ETree;

import Cvt.View;

import java.awt.Color;

/**
 * Editing view for a event tree document.
 */
public class EView extends View {

	/** View Background color. */
	public final static Color COLOR_BACKGROUND = new Color(0xE7, 0xDF, 0xDA);

	public EView(EAppl appl) {
		super(appl);
		_viewBackground = COLOR_BACKGROUND;
		_viewContour = new Color(1, 58, 78);
	}

}
