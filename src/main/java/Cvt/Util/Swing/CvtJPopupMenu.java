/*
 * Popup menu whose label comes from a resource key; on a language change it re-reads that label
 * and refreshes its items.
 */
package Cvt.Util.Swing;

import Cvt.Res.ResCvt;
import Cvt.Util.LanguageChangeListener;

import javax.swing.Action;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;

public class CvtJPopupMenu extends JPopupMenu implements LanguageChangeListener
{
	private String	_keyTitle = null;

	public CvtJPopupMenu()
	{
		super();
	}

	public CvtJPopupMenu(String keyTitle)
	{
		super(ResCvt.getString(keyTitle));
		_keyTitle = keyTitle;
	}

	@Override
	public void refreshUI()
	{
		// The no-argument constructor leaves the key null, and the label is then left unchanged.
		if (_keyTitle != null)
			setLabel(ResCvt.getString(_keyTitle));

		MenuElement []		menuElements = getSubElements();
		for (int iElem = 0; iElem < menuElements.length; iElem++)
		{
			MenuElement			menuElement = menuElements[iElem];
			if (menuElement instanceof LanguageChangeListener)
				((LanguageChangeListener) menuElement).refreshUI();
			else if (menuElement instanceof JMenuItem)
			{
				// A plain menu item is refreshed through its action, when that action listens for
				// language changes.
				Action		a = ((JMenuItem) menuElement).getAction();
				if (a != null && a instanceof LanguageChangeListener)
					((LanguageChangeListener) a).refreshUI();
			}
		}
	}
}
