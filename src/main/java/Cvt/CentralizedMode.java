package Cvt;

import Cvt.Action.GrifAbstractAction;
import Cvt.Res.ResCvt;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JToolBar;

/**
 * Data manager for the modes
 */
public class CentralizedMode extends CentralisedData {

	// The list of mode
	ArrayList _modes = new ArrayList();
	
	// The current value
	ToolsMode _value; 
	
	/**
	 * Add a new mode
	 */
	public void addMode(ToolsMode mode) {
		// Every mode listens to changes of the current mode. The first mode added becomes current
		// without firing a change.
		_modes.add(mode);
		addChangeListener(mode);
		if (_value==null) _value=mode;
	}
	
	/**
	 * Return the mode with this index
	 */
	public ToolsMode getMode(int i) {
		// Indices follow the order of addition; an index out of range throws
		// IndexOutOfBoundsException.
		return (ToolsMode)_modes.get(i);
	}
	
	/**
	 * Return the mode with this id
	 */
	public ToolsMode getMode(String id) {
		for(int i=0;i<_modes.size();i++) {
			// Ids must match exactly; with duplicate ids the first added wins. Null when none
			// matches.
			if (getMode(i)._id.equals(id)) return getMode(i);
		}
	
		return null;
	}
	
	/**
	 * Return the create mode for this sub-page
	 * null for not found
	 */
	public ToolsMode getCreateMode(int tabIdx, int page) {
		// Case of a create mode for the current page
		ToolsMode mode=getMode(getModeName("create",tabIdx,page));
		// Most specific first. For tab 2, page 3: "create2_3", then "create2", then "create", then
		// any create mode.
		if (mode!=null) return mode;

		 // Case of a create mode for the current tab for any page
		mode=getMode("create"+tabIdx);
		if (mode!=null) return mode;

		// Default create mode
		mode=getMode("create");
		if (mode!=null) return mode;
		
		// Returns any create mode
		return getACreateMode();
	}
	
	/**
	 * Return any create mode
	 */
	public ToolsMode getACreateMode() {
		// Current mode
		if (_value.isCreateMode()) return _value;
		
		// Look for a create mode
		for(int i=0;i<_modes.size();i++) {
			// Reached when the current mode is not a create mode. The check above needs at least
			// one mode added, since _value is null until then.
			ToolsMode mode=getMode(i);
			if (mode.isCreateMode()) return mode;
		}
		
		// Not found
		return null;
	}
	
	/** Character for the separator between two names **/
	private static final String MODE_TYPE_SEPARATOR="_";

	/**
	 * Return the name of the mode for this tab and page
	 */
	public static final String getModeName(String type, int tabIdx, int page) {
		// e.g. ("create", 2, 3) gives "create2_3".
		StringBuffer sb=new StringBuffer();
		sb.append(type);
		sb.append(String.valueOf(tabIdx));
		sb.append(MODE_TYPE_SEPARATOR);
		sb.append(String.valueOf(page));
		return sb.toString();
	}
	
	/**
	 * Return the list of create modes defined for this tab
	 */
	public List<ToolsMode> getCreateModes(int tabIdx) {
		// List of create modes
		List list=new ArrayList();
		
		// Ids are compared after dropping the "_page" part, so "create2_3" and "create2" both
		// match tab 2, while "create12_0" does not match tab 1.
		String idPage="create"+tabIdx;
		
		for(int i=0;i<_modes.size();i++) {
			ToolsMode mode=getMode(i);
			
			// A create mode
			if (getIdWithPageID(mode.getID()).equals(idPage)) list.add(mode);
		}
		
		return list;
	}
	
	/**
	 * Return the part of id without the page id
	 */
	private String getIdWithPageID(String id) {
		// An id without the separator is returned whole.
		int idx=id.indexOf(MODE_TYPE_SEPARATOR);
		if (idx==-1) return id;
		return id.substring(0,idx);
	}
	
    ////////////////////////////////////////////////////////
    // Accessors
    ////////////////////////////////////////////////////////

	/**
	 * Return the mode
	 */
	public ToolsMode getMode() {
		return _value;
	} 

	/**
	 * Read the value as an object
	 * 
	 * @see Cvt.CentralisedData#objectValue()
	 */
	public Object objectValue() {
		return _value;
	}
	
	/**
	 * Modified the value by an object
	 * 
	 * @see Cvt.CentralisedData#setValue(java.lang.Object)
	 */
	public void setValue(Object v) {
		// No changement
		if (_value==v) return;
		
		// Change the current mode
		ToolsMode mode=_value;
		// The tool of the mode being left is cleared before the switch and before listeners hear
		// of it. A null value is accepted; any other non-ToolsMode throws ClassCastException.
		if (mode!=null) mode.setCurrentTool(null);
		
		_value=(ToolsMode)v;
		
		// Modified the data
		fireChangeState();
	} 
	
	/**
	 * Add the menus into the menu
	 */
	public Component add(JMenu menu) {
		// Create a group for the modes
		ButtonGroup configurationSelectionGroup = new ButtonGroup();

		// Create all radiobuttons
		for(int i=0;i<_modes.size();i++) {
			// The mode
			ToolsMode mode=getMode(i);
			
			// The radio button for this mode
			JRadioButtonMenuItem rb = new JRadioButtonMenuItem(ResCvt.getString(mode._nameKey));
			// The action body is empty. The command key is set to the mode's name key so the
			// button carries that key.
			rb.setAction(new GrifAbstractAction(mode._nameKey) {
				public void actionPerformed( ActionEvent e ) {
				}
			});
			rb.getAction().putValue("ActionCommandKey",mode._nameKey);
	
			// Selection mode
			if (mode==_value) rb.setSelected(true);

			// Save this bouton into the mode
			mode.addAbstractButton(rb);
			
			// Save this control into the button group manager
			configurationSelectionGroup.add(rb);
	
			// Add the command into the popupmenu
			menu.add(rb);
		} // for(...)
		
		// Case of only one mode
		if (configurationSelectionGroup.getButtonCount()==1) {
			// With a single mode its button leaves the group, so it is no longer tied to a group
			// of one. With no modes nothing is removed.
			AbstractButton b=configurationSelectionGroup.getElements().nextElement();
			
			configurationSelectionGroup.remove(b);
		}
		
		// Return the menu
		return menu;
	}
	
	/**
	 * Add the menus into the menu
	 */
	public Component addTools(JMenu menu) {
		for(int i=0;i<_modes.size();i++) {
			// Add a separator for almost second mode
			if (i>0) menu.addSeparator();;

			// The mode
			ToolsMode mode=getMode(i);
			
			// Add the tools into the menu
			mode.add(menu);
		} // for(...)
		
		return menu;
	}
	
	/**
	 * Add the menus into the menu
	 */
	public Component addTools(JComponent menu) {
		for(int i=0;i<_modes.size();i++) {
			// Add a separator for almost second mode
			if (i>0) {
				// Tool bars get a real separator; other containers get a 30x50 rigid gap between
				// modes.
				if (menu instanceof JToolBar) {
					((JToolBar)menu).addSeparator(new Dimension(30,50));
				} else {
					menu.add(Box.createRigidArea(new Dimension(30,50)));
				}
			}

			// The mode
			ToolsMode mode=getMode(i);
			
			// Add the tools into the menu
			mode.add(menu);
		} // for(...)
		
		return menu;
	}
	
	/**
	 * Add the tools of this mode into the menu
	 */
	public void addTools(JComponent menu,ToolsMode mode) {
		// The mode
		if (mode!=null) {
			// Add the tools into the menu
			mode.add(menu);
		}
	}
	
	/**
	 * Clears the buttons of all tools.
	 */
	public void clearButtonsOfToolModes() {
		for(int i=0;i<_modes.size();i++) {
			// The mode
			ToolsMode mode=getMode(i);
			
			// Clear the button
			mode.clearButtonsOfToolMode();
		}
	}
	
	/**
	 * Refresh the ui of all modes
	 */
	public void refreshUI() {
		for(int i=0;i<_modes.size();i++) {
			// The mode
			ToolsMode mode=getMode(i);
			
			// Refresh the UI
			mode.refreshUI();
		}
	}
	
	/**
	 * Enabled or disabled the tools
	 */
	public void setToolsEnabled(boolean enabled) {
		for(int i=0;i<_modes.size();i++) {
			getMode(i).setEnabled(enabled);
		}
	}

	/**
	 * Enabled or disabled the tools again
	 */
	public void refreshEnabledTools() {
		for(int i=0;i<_modes.size();i++) {
			getMode(i).refreshEnabledTools();
		}
	}

} // class CentralizedMode
