/*
 * Contract for a panel shown as a tab: it exposes a title key and icon, can be enabled or
 * disabled, follows language changes and reports whether it holds data.
 */
package Cvt.Util.Swing;

import Cvt.Util.LanguageChangeListener;

import javax.swing.Icon;

public interface ICvtTabbedablePanel
	extends LanguageChangeListener {

	public String getKeyTitle();

	public void setKeyTitle( String keyTitle );

	public Icon getIcon();

	public void setIcon( Icon icon );

	public void setEnabled( boolean bool );

	/**
	 * @return true if panel contains any valid information
	 */
	public boolean containsData();
}
