/*
 * Toggle-style action whose selected state is mirrored on every toggle button and check box menu
 * item that addTo creates, all kept in _checked. refreshSelect pushes a new state to those
 * components and records it for components created later. When withText is false, refreshUI strips
 * their labels after reloading the texts.
 */
package Cvt.Action;

import Cvt.GrifUIException;
import Cvt.Help.CvtHelp;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * This action can be inserted in menu, in toolbar...
 */
public abstract class GrifAbstractCheckAction extends GrifAbstractAction
{

	public GrifAbstractCheckAction(
		String keyName,
		Icon icon,
		KeyStroke keyStroke, boolean withText
		) {
		super(keyName, icon, keyStroke);

		_withText = withText;
	}
	public GrifAbstractCheckAction(
		String keyName,
		Icon icon,
		KeyStroke keyStroke) {
		super(keyName, icon, keyStroke);
	}

	public GrifAbstractCheckAction(String keyName, Icon icon) {
		super(keyName, icon);
	};
	public GrifAbstractCheckAction(String keyName) {
		super(keyName);
	};

	public void refreshSelect(boolean b) {
		for (int i = 0; i < _checked.size(); i++) {
			(_checked.get(i)).setSelected(b);
		}
		_selected = b;
	}

	public boolean isSelected() {
		return _selected;
	}

	public Component addTo(JComponent cont) throws GrifUIException {
		JToggleButton comp = new JToggleButton(this);
		// Each new component starts from the current _selected, which is true until refreshSelect
		// changes it.
		comp.setSelected(_selected);
		_checked.add(comp);
		cont.add(comp);
		return comp;
	}
	public Component addTo(JMenu cont) throws GrifUIException {
		JCheckBoxMenuItem comp = new JCheckBoxMenuItem(this);
		comp.setSelected(_selected);
		_checked.add(comp);
		cont.add(comp);

		CvtHelp.setHelpID(comp, getHelpId());

		return comp;
	}
	public void addTo(JPopupMenu cont) {
		JCheckBoxMenuItem comp = new JCheckBoxMenuItem(this);
		comp.setSelected(_selected);
		_checked.add(comp);
		cont.add(comp);

		CvtHelp.setHelpID(comp, getHelpId());
	}

	public void deleteTextButtons() {
		super.deleteTextButtons();
		// _checked is still null when the superclass constructor calls refreshUI, because this
		// class's field initializers have not run yet; _withText is also still false then, so this
		// method runs during construction.
		if(_checked != null)
			for(AbstractButton comp : _checked)
			{
				comp.setText(null);
			}
	}

	 public void refreshUI() {
		super.refreshUI();
		if (!_withText)
			deleteTextButtons();
	}

	protected List<AbstractButton> _checked = new ArrayList<AbstractButton>();
	private boolean _withText = true;
	boolean _selected = true;

}
