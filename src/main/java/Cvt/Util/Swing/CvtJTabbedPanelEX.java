/*
 * Tabbed pane whose tabs are registered once through addAvailableTab and can then be hidden and
 * shown again, either from code or from a popup of check items opened by a non-primary mouse
 * click. Four collections share the state: the keys in registration order, the panels and check
 * items by key, and the set of panels currently in the container. showTab uses the registration
 * order to put a tab back in its original relative place. The addTab overloads, and add of a
 * component that is not a tabbable panel, throw.
 */
package Cvt.Util.Swing;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.CvtHashMap;
import Cvt.Res.ResCvt;
import Cvt.Util.LanguageChangeListener;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JPopupMenu;

public class CvtJTabbedPanelEX extends CvtJTabbedPane implements MouseListener, LanguageChangeListener
{
	/**
	 * Registration order of keys. Hidden keys stay in this list so that showTab can count them.
	 */
	protected ArrayList<String>									_keysTabbedPanel;
	protected HashMap<String, ICvtTabbedablePanel>				_availableTabs = new CvtHashMap<String, ICvtTabbedablePanel>();
	protected HashMap<String, JCheckBoxMenuItem>				_availableTabItems = new CvtHashMap<String, JCheckBoxMenuItem>();
	/**
	 * Panels currently in the container. Hidden panels stay in the maps but leave this set.
	 */
	protected Set<Component>									_visibleTabs = new HashSet<Component>();

	protected JPopupMenu										_popupMenu;

	public CvtJTabbedPanelEX()
	{
		_keysTabbedPanel = new ArrayList<String>();

		addMouseListener(this);
	}

	public void refreshUI()
	{
		for (ICvtTabbedablePanel tab : _availableTabs.values())
			tab.refreshUI();

		// Every tab body must be a tabbable panel for this cast to hold. Titles come from each
		// panel's own key, not from the key it was registered under.
		for (int i = 0; i < getComponentCount(); ++i)
		{
			ICvtTabbedablePanel		componentTab = (ICvtTabbedablePanel) getComponentAt(i);
			setTitleAt(i, ResCvt.getString(componentTab.getKeyTitle()));
			setIconAt(i, componentTab.getIcon());
		}
	}

	public void addAvailableTab(String keyTab, ICvtTabbedablePanel tab)
	{
		_availableTabs.put(keyTab, tab);
		_visibleTabs.add((Component) tab);
		_keysTabbedPanel.add(keyTab);
		// The same translated key serves as both the title and the tooltip.
		String				title = ResCvt.getString(keyTab);
		addTabSimple(title, tab.getIcon(), (Component) tab, ResCvt.getString(keyTab));

		PopupAction		popupAction = new PopupAction(keyTab, tab);
		JCheckBoxMenuItem	menuItem = new JCheckBoxMenuItem(popupAction);
		menuItem.setSelected(true);
		_availableTabItems.put(keyTab, menuItem);
		// Dropping the cached popup makes the next right click rebuild it with the new item.
		_popupMenu = null;
		// The action is registered for language changes, so its menu text can follow them.
		Appl.getAppl().addLggChgListener(popupAction);
	}

	public void addAvailableTab(ICvtTabbedablePanel tab)
	{
		// Uses the panel's own key. remove and the panel forms of hideTab and showTab also look up
		// by getKeyTitle, so a key passed to the two-argument form should match it.
		String key = tab.getKeyTitle();
		addAvailableTab(key, tab);
	}

	protected void addTabSimple(String title, Icon icon, Component component, String tip)
	{
		// Goes straight to the superclass, bypassing the throwing addTab overload of this class.
		super.addTab(title, icon, component, tip);
	}

	@Override
	public Component add(Component comp)
	{
		if (comp instanceof ICvtTabbedablePanel)
		{
			addAvailableTab((ICvtTabbedablePanel) comp);
			return comp;
		}
		else
			throw new NoSuchMethodError("use addAvailableTab(ICvtTabbedablePanel component)");
	}

	@Deprecated
	public void addTab(String s1, Component c)
	{
		throw new NoSuchMethodError("use addAvailableTab(ICvtTabbedablePanel component)");
	}

	@Deprecated
	public void addTab(String s1, Icon i, Component c)
	{
		throw new NoSuchMethodError("use addAvailableTab(ICvtTabbedablePanel component)");
	}

	@Deprecated
	public void addTab(String s1, Icon i, Component c, String s2)
	{
		throw new NoSuchMethodError("use addAvailableTab(ICvtTabbedablePanel component)");
	}

	@Deprecated
	public void insertTab(String title, Icon icon, Component component, String tip, int index)
	{
		super.insertTab(title, icon, component, tip, index);
	}

	public boolean displayTabbedPanelEdit(String keyTabEdit)
	{
		ICvtTabbedablePanel		tab = _availableTabs.get(keyTabEdit);

		// An unknown key gives a null lookup, which the set does not contain, so unknown and
		// hidden tabs both give false.
		if (_visibleTabs.contains(tab))
		{
			setSelectedComponent((Component) tab);
			return true;
		}

		return false;
	}

	public void removeAll()
	{
		super.removeAll();
		_keysTabbedPanel.clear();
		_availableTabs.clear();
		_availableTabItems.clear();
		_visibleTabs.clear();
		_popupMenu = null;
	}

	public void removeFromContainer(Component component)
	{
		super.remove(component);
	}

	@Override
	public void remove(Component component)
	{
		// Removes the panel from the container and unregisters it everywhere under its getKeyTitle
		// key.
		if (component instanceof ICvtTabbedablePanel)
		{
			removeFromContainer(component);
			String		keyTab = ((ICvtTabbedablePanel) component).getKeyTitle();
			_keysTabbedPanel.remove(keyTab);
			_availableTabs.remove(keyTab);
			_availableTabItems.remove(keyTab);
			_visibleTabs.remove(component);
			_popupMenu = null;
		}
		else
			throw new NoSuchMethodError("use addAvailableTab(ICvtTabbedablePanel component)");
	}

	public void hideEmptyTabs()
	{
		List<ICvtTabbedablePanel>		emptyTabs = new ArrayList<ICvtTabbedablePanel>();
		List<ICvtTabbedablePanel>		notEmptyTabs = new ArrayList<ICvtTabbedablePanel>();
		for (ICvtTabbedablePanel tab : _availableTabs.values())
		{
			// A nested extended pane hides its own empty tabs first, so its containsData sees only
			// what remains visible, and a pane with every tab hidden is itself hidden.
			if (tab instanceof CvtJTabbedPanelEX)
				((CvtJTabbedPanelEX) tab).hideEmptyTabs();

			if (tab.containsData())
				notEmptyTabs.add(tab);
			else
				emptyTabs.add(tab);
		}

		// Empty tabs are hidden before the others are shown, so each showTab counts its hidden
		// predecessors against their final visibility.
		for (ICvtTabbedablePanel tab : emptyTabs)
			hideTab(tab);

		for (ICvtTabbedablePanel tab : notEmptyTabs)
			showTab(tab);

		// select the first tab
		if (getTabCount() > 0)
			setSelectedIndex(0);
	}

	public boolean setTabbedDataEnable(String key, boolean enable)
	{
		ICvtTabbedablePanel		tab = _availableTabs.get(key);

		if (tab != null)
		{
			if (_visibleTabs.contains(tab))
			{
				tab.setEnabled(enable);
				// The tab is searched by index because setEnabledAt needs its current position,
				// which shifts as tabs are hidden.
				for (int iTab = 0; iTab < getComponentCount(); iTab++)
				{
					if (getComponentAt(iTab) == tab)
					{
						setEnabledAt(iTab, enable);
						return true;
					}
				}
			}
		}

		return false;
	}

	public void hideTab(String keyTab)
	{
		JCheckBoxMenuItem		item = _availableTabItems.get(keyTab);
		// Unknown keys are ignored. The check state of the item is kept in step with visibility,
		// so the popup matches the tabs.
		if (item != null)
		{
			item.setSelected(false);
			ICvtTabbedablePanel		tab = _availableTabs.get(keyTab);
			removeFromContainer((Component) tab);
			_visibleTabs.remove(tab);
		}
	}

	public void hideTab(ICvtTabbedablePanel tab)
	{
		String key = tab.getKeyTitle();
		hideTab(key);
	}

	public void showTab(String keyTab)
	{
		JCheckBoxMenuItem		item = _availableTabItems.get(keyTab);
		if (item != null)
		{
			item.setSelected(true);
			ICvtTabbedablePanel		tab = _availableTabs.get(keyTab);

			// Example: with keys [A, B, C, D] and B hidden, showing D gives iInsert 3. One hidden
			// predecessor lowers it to 2, so D lands after A and C.
			int				iInsert = _keysTabbedPanel.indexOf(keyTab);
			int				iInsertCurrent = iInsert;
			for (int iUpper = 0; iUpper < iInsert; iUpper++)
			{
				String				upperKeyTab = _keysTabbedPanel.get(iUpper);
				ICvtTabbedablePanel	upperTab = _availableTabs.get(upperKeyTab);
				if (!_visibleTabs.contains(upperTab))
					iInsertCurrent--;
			}
			insertTab(ResCvt.getString(tab.getKeyTitle()), tab.getIcon(), (Component) tab, null, iInsertCurrent);

			// The panel is added to the visible set only after insertTab, so it is not counted
			// while its own insert index is computed.
			_visibleTabs.add((Component) tab);
		}
	}

	public void showTab(ICvtTabbedablePanel tab)
	{
		String key = tab.getKeyTitle();
		showTab(key);
	}

	/**
	 * Toggles one panel's visibility when its check item is chosen. hideTab or showTab then sets
	 * the item's check state.
	 */
	class PopupAction extends GrifAbstractAction
	{
		ICvtTabbedablePanel _panel = null;

		public PopupAction(String keyTab, ICvtTabbedablePanel panel)
		{
			super(keyTab, panel.getIcon());
			_panel = panel;
		}

		public void actionPerformed(ActionEvent e)
		{
			if (_visibleTabs.contains(_panel))
				hideTab(_panel.getKeyTitle());
			else
				showTab(_panel.getKeyTitle());
		}
	}

	/**
	 * Any button other than the primary one opens the menu. It is built on first use in key order
	 * and cached until addAvailableTab, remove or removeAll clears it.
	 */
	public void mouseClicked(MouseEvent e)
	{
		if (e.getButton() != MouseEvent.BUTTON1)
		{
			if (_popupMenu == null)
			{
				_popupMenu = new JPopupMenu("");
				// Items are added in registration order, so hidden tabs still appear in the menu,
				// unchecked.
				for (String key : _keysTabbedPanel)
				{
					JCheckBoxMenuItem item = _availableTabItems.get(key);
					_popupMenu.add(item);
				}
			}
			_popupMenu.show(this, e.getX(), e.getY());
		}
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}
}
