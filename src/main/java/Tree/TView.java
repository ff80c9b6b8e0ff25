package Tree;

import Cvt.View;

import java.awt.Color;

/**
 * Editing view for a fault tree document.
 */
public class TView extends View {

	/** View Background color. */
	public final static Color COLOR_BACKGROUND = new Color(0xE7, 0xDF, 0xDA);

	public TView(TAppl appl) {
		super(appl);
		_viewBackground = COLOR_BACKGROUND;
		_viewContour = new Color(1, 58, 78);
	}

}
