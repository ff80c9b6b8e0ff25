/*
 * Holds a title resource key and an icon so the panel can serve as a tab, and passes language
 * refreshes and data checks down to its direct children only.
 */
package Cvt.Util.Swing;

import Cvt.Util.CvtJPanel;
import Cvt.Util.LanguageChangeListener;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.Icon;

public class CvtJPanelWithTitleAndIcon extends CvtJPanel implements LanguageChangeListener, ICvtTabbedablePanel
{
	protected String	_keyTitle = null;
	protected Icon		_icon = null;

	public CvtJPanelWithTitleAndIcon()
	{
		super();
	}

	public CvtJPanelWithTitleAndIcon(LayoutManager layout)
	{
		super(layout);
	}

	@Override
	public String getKeyTitle()
	{
		return _keyTitle;
	}

	@Override
	public void setKeyTitle(String title)
	{
		_keyTitle = title;
	}

	@Override
	public Icon getIcon()
	{
		return _icon;
	}

	@Override
	public void setIcon(Icon icon)
	{
		_icon = icon;
	}

	@Override
	public void refreshUI()
	{
		// Only direct children are visited; deeper levels are reached only through each child's
		// own refreshUI.
		Component []	components = getComponents();
		for (Component component : components)
			if (component instanceof LanguageChangeListener)
				((LanguageChangeListener) component).refreshUI();
	}

	@Override
	public boolean containsData()
	{
		// Any child that is not a tabbable panel counts as data and stops the scan. Otherwise the
		// nested panels' results are OR-ed, so a panel with no children gives false.
		boolean				containsData = false;
		Component []		components = getComponents();
		for (Component component : components)
		{
			if (!(component instanceof ICvtTabbedablePanel))
			{
				containsData = true;
				break;
			}
			else
				containsData |= ((ICvtTabbedablePanel) component).containsData();
		}

		return containsData;
	}
}
