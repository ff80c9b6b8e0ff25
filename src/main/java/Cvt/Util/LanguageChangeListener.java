package Cvt.Util;

/**
 * listen to the changing of the locale and redraw user interface
 */
public interface LanguageChangeListener {

	/**
	 * redraw user interface after a locale changing
	 */
	public void refreshUI();
}
