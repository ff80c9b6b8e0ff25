/*
 * Registry of GrifUIAction objects by string key, used to build menus and toolbars. defineMenu and
 * defineToolBar register new entries, and addActionTo places a registered action into a menu or
 * toolbar. refreshUI reloads every entry's texts and increments a counter that callers read
 * through getCodeRefresh to detect that a refresh happened.
 */
package Cvt.Action;

import Cvt.Appl;
import Cvt.GrifUIException;
import Cvt.Res.ResCvt;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

public class GrifActionMap
{
	public GrifActionMap()
	{
		_map = new HashMap(255);
	}
	
	public void addAction(String key, GrifUIAction action)
	{
		_map.put(key, action);
	}
	
	public void removeAction(String key)
	{
		_map.remove(key);
	}
	
	public GrifUIAction getAction(String key)
	{
		return (GrifUIAction)_map.get(key);
	}

	public int size()
	{
		return _map.size();
	}
	
	int _cptMenu = 0;
	public JMenu defineMenu(String keyMenu)
	{
		JMenu mnu = new JMenu(ResCvt.getString(keyMenu));
		// Menus are registered under generated keys such as $Menu.0$ and $Menu.1$, so refreshUI
		// updates them with the other actions without clashing with named actions.
		addAction("$Menu." + (_cptMenu++) + "$", new GrifUIMenu(mnu, keyMenu));
		return mnu;
	}

	public JToolBar defineToolBar(String action, String keyText, String keyIcon, String sShortcut) throws GrifUIException 
	{
		ImageIcon icon = null;
		KeyStroke acceleratorKey = null;
		
		// Defining a toolbar under a key that is already registered is rejected.
		if(getAction(action) != null)
			throw new GrifUIException(ResCvt.getString("GLOBAL_ERROR"));
			
		if(keyIcon!=null && keyIcon.length() > 0)
			icon = new ImageIcon(Appl.getImag(keyIcon));
		if(sShortcut!=null && sShortcut.length() > 0)
		{
			// A null or empty shortcut means no accelerator, but a non-empty string that KeyStroke
			// cannot parse is an error.
			acceleratorKey = KeyStroke.getKeyStroke(sShortcut);
			if(acceleratorKey == null)
				throw new GrifUIException(ResCvt.getString("GLOBAL_ERROR"));
		}

		JToolBar bar = new JToolBar();
		bar.setBorder(BorderFactory.createEmptyBorder(0,3,0,3));
		bar.setBorderPainted(false);
		bar.setFloatable(false);
		bar.setName(action);
		GrifUIAction grifAction = new GrifToolBarAction
			(bar, keyText, icon, acceleratorKey);
		addAction(action, grifAction);
		return bar;
	}


	public void addActionTo(String action, JMenu menu) throws GrifUIException
	{
		GrifUIAction grifAction = getAction(action);
		if(grifAction == null)
			throw new GrifUIException(ResCvt.getString("GLOBAL_ERROR"));
		grifAction.addTo(menu);
	}

	public void addActionTo(String action, JToolBar bar) throws GrifUIException
	{
		GrifUIAction grifAction = getAction(action);
		if(grifAction == null)
			throw new GrifUIException(ResCvt.getString("GLOBAL_ERROR"));
		grifAction.addTo(bar);
	}
	
	int _cptRefresh = 0;
	public int getCodeRefresh()
	{
		return _cptRefresh;
	}

	public void refreshUI()
	{
		Iterator it = _map.values().iterator();
		while(it.hasNext())
			((GrifUIAction)it.next()).refreshUI();	
		// _cptRefresh counts completed refresh passes over the map.
		_cptRefresh++;
	}

	HashMap _map;
}
