/*
 * Application view that replaces the base view's background and contour colours after constructing
 * it.
 */
package CyleVex;

import Cvt.View;

import java.awt.Color;

public class KView extends View
{
	public static final Color COLOR_BACKGROUND = new Color(231,223,218);
	
	/**
	 * Constructeur a partir de l'application.
	 */
	public KView(KAppl appl)
	{
		super(appl);
		_viewBackground = COLOR_BACKGROUND;
		_viewContour = new Color(1, 58, 78);
	}

}
