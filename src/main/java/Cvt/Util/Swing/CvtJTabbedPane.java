/*
 * Tabbed pane that can itself be a tab in another pane. It keeps a title key and an icon, and
 * asserts that tab components are not null. It reports whether any tab holds data, and can prune
 * the tabs that hold none, handling nested panes first.
 */
package Cvt.Util.Swing;

import Cvt.Util.LanguageChangeListener;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class CvtJTabbedPane extends JTabbedPane implements ICvtTabbedablePanel
{
	protected String	_keyTitle = null;
	protected Icon		_icon = null;

	@Override
	public final String getKeyTitle()
	{
		return _keyTitle;
	}

	@Override
	public final void setKeyTitle(String title)
	{
		_keyTitle = title;
	}

	@Override
	public final Icon getIcon()
	{
		return _icon;
	}

	@Override
	public final void setIcon(Icon icon)
	{
		_icon = icon;
	}

	@Override
	public void refreshUI()
	{
		// Only custom tab header components are refreshed, not the tab bodies. getTabComponentAt
		// gives null for a tab that uses the default header.
		for (int i = 0; i < getTabCount(); i++)
		{
			Component c = getTabComponentAt(i);
			if (c instanceof LanguageChangeListener)
				((LanguageChangeListener) c).refreshUI();
		}
	}

	@Override
	public final void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Each custom tab header, where one is present, is given the same enabled state as the
		// pane.
		for (int i = 0; i < getTabCount(); i++)
		{
			Component c = getTabComponentAt(i);
			if (c != null)
				c.setEnabled(enabled);
		}
	}

	@Override
	public Component add(String title, Component component)
	{
		assert(component != null);
		return super.add(title, component);
	}

	@Override
	public void insertTab(String title, Icon icon, Component component, String tip, int index)
	{
		assert(component != null);
		super.insertTab(title, icon, component, tip, index);
	}

	/**
	 * A tab whose component is not an ICvtTabbedablePanel counts as data and ends the scan. No
	 * tabs gives false.
	 */
	@Override
	public boolean containsData()
	{
		boolean				containsData = false;
		for (int iTab = 0; iTab < getTabCount(); iTab++)
		{
			Component		compo = getComponentAt(iTab);
			if (compo == null || !(compo instanceof ICvtTabbedablePanel))
			{
				containsData = true;
				break;
			}
			else
				containsData |= ((ICvtTabbedablePanel) compo).containsData();
		}

		return containsData;
	}

	public void removeEmptyTabs()
	{
		// Tabs are collected first and removed after the loop, because removing while indexing up
		// to getTabCount would shift the indices and skip tabs.
		List<Component>		toRemove = new ArrayList<Component>();
		for (int iTab = 0; iTab < getTabCount(); iTab++)
		{
			Component		tab = getComponentAt(iTab);
			// A nested pane is pruned before its own containsData is asked. A pane left with no
			// tabs therefore reports false and is removed as well.
			if (tab instanceof CvtJTabbedPane)
				((CvtJTabbedPane) tab).removeEmptyTabs();

			if (tab instanceof ICvtTabbedablePanel && !((ICvtTabbedablePanel) tab).containsData())
				toRemove.add(tab);
		}

		for (Component child : toRemove)
			remove(child);
	}
}
