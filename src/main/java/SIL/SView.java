package SIL;

import Bool.ViewOneLogSelection;

import java.awt.Color;

/**
 * Editing view of a SIL document: it keeps the selected SIF element.
 */
public class SView extends ViewOneLogSelection {

	/** View Background color. */
	public final static Color COLOR_BACKGROUND = new Color(0xE7, 0xDF, 0xDA);

	public SView(SAppl appl) {
		super(appl);
		// Assigned after super(appl), so these colours are the ones the view keeps.
		_viewBackground = COLOR_BACKGROUND;
		_viewContour    = new Color(1, 58, 78);
	}
}
