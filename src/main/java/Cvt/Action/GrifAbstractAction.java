/*
 * Base Swing action whose name, tooltip and long description come from ResCvt entries keyed by
 * _keyName, and refreshUI reloads them. Buttons and items built by the create methods are
 * remembered in _listButton so deleteTextButtons can later strip their labels. addTo places the
 * action directly in toolbars, other containers or menus.
 */
package Cvt.Action;

import Cvt.GrifUIException;
import Cvt.Help.CvtHelp;
import Cvt.Res.ResCvt;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public abstract class GrifAbstractAction extends AbstractAction implements GrifUIAction
{
	protected String _keyName;
	
	public GrifAbstractAction(String keyName, Icon icon, KeyStroke keyStroke) {
		_keyName = keyName ;
		// _keyName must be assigned before this call because refreshUI reads it to look up every
		// text.
		refreshUI() ;
		if (icon != null) {
			putValue(Action.SMALL_ICON, icon);
		}
		if (keyStroke != null) {
			putValue(Action.ACCELERATOR_KEY, keyStroke);
		}
	}
	
	public GrifAbstractAction(String keyName) {
		this(keyName, null, null);
	};	
	public GrifAbstractAction(String keyName, Icon icon) {
		this(keyName, icon, null);
	};
		
	//
	// Implemente GrifUIAction
	//
	public Component addTo(JComponent cont) throws GrifUIException
	{
		if(cont instanceof JToolBar)
		{
			return ((JToolBar) cont).add(this);
		}
		else
		{
			// Outside a toolbar a plain JButton is added with its action text hidden, so only the
			// icon is shown.
			JButton comp = new JButton(this);
			comp.setHideActionText(true);
			cont.add(comp);
			return comp;
		}
	}
	
	public Component addTo(JMenu cont) throws GrifUIException
	{
		JMenuItem mnu = cont.add(this);
		// The help ID comes from getHelpId, so a subclass that overrides it gets its own help
		// topic on the menu item.
		CvtHelp.setHelpID(mnu, getHelpId());
		return mnu ;
	}
	
	public String getHelpId() {
		return "Presentation.Menus";
	}
	
	public JButton createButton()
	{
		JButton comp = new JButton(this);
		_listButton.add(comp);
		return comp;
	}
	
	public JMenuItem createMenuItem()
	{
		JMenuItem comp = new JMenuItem(this);
		_listButton.add(comp);
		return comp;
	}

	public JToggleButton createToggleButton()
	{
		JToggleButton comp = new JToggleButton(this);
		_listButton.add(comp);
		return comp;
	}

	public void deleteTextButtons()
	{
		for(AbstractButton b : _listButton)
			{
				// Menu items keep their text; only buttons and toggle buttons created here lose
				// their labels.
				if(b instanceof JMenuItem)
					continue;
				b.setText(null);
			}
	}

	public void refreshUI()
	{
		String name = ResCvt.getString(_keyName);			
		putValue(Action.NAME, name);
		// Tooltip and long description fall back to the name when ResCvt.findString returns null;
		// for example, key SAVE looks up SAVE_TOOLTIP and SAVE_HELP and uses the SAVE text for any
		// that is missing.
		String shortDescription = ResCvt.findString(_keyName + "_TOOLTIP");
		if (shortDescription == null)
			shortDescription = name;
		putValue(Action.SHORT_DESCRIPTION, shortDescription);
		String longDescription = ResCvt.findString(_keyName + "_HELP");
		if (longDescription == null)
			longDescription = name ;
		putValue(Action.LONG_DESCRIPTION, longDescription);
	}
	
	protected List<AbstractButton> _listButton = new ArrayList<AbstractButton>();
}
