/*
 * Adapts a JMenu to GrifUIAction so the action map can enable it and reload its title from ResCvt
 * on refresh; it cannot be placed into containers, so both addTo overloads throw GrifUIException.
 */
package Cvt.Action;

import Cvt.GrifUIException;
import Cvt.Res.ResCvt;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JMenu;

class GrifUIMenu implements GrifUIAction
{
	public GrifUIMenu(JMenu menu, String keyName)
	{
		_menu = menu;
		_key = keyName;
	}

	//
	// Implemente GrifUIAction
	//
	public Component addTo(JComponent cont) throws GrifUIException
	{
		throw new GrifUIException("Internal menu action");
	}
	
	public Component addTo(JMenu cont) throws GrifUIException
	{
		throw new GrifUIException("Internal menu action");
	}
	
	public void setEnabled(boolean b)
	{
		_menu.setEnabled(b);
	}

		
	public void refreshUI()
	{
		String name = ResCvt.getString(_key);			
		_menu.setText(name);
	}

	JMenu _menu;
	String _key;
}
