/*
 * Check action that shows or hides one toolbar: each trigger flips its visibility and sets the
 * checked state of every menu item and button bound to this action to match.
 */
package Cvt.Action;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

class GrifToolBarAction extends GrifAbstractCheckAction
{
	public GrifToolBarAction(JToolBar bar, String keyText, Icon icon, KeyStroke stroke)
	{
		super(keyText, icon, stroke);
		_bar = bar ;
	}

	public void actionPerformed(ActionEvent e)
	{
		boolean bNewState = ! _bar.isVisible();
		_bar.setVisible(bNewState);
		refreshSelect(bNewState);
	}

	JToolBar _bar ;
}
