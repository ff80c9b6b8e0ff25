/*
 * A JScrollPane that can serve as a tabbed panel. It stores a title key and an icon, and forwards
 * language refresh and data-presence checks to the component it displays. Enabling or disabling
 * reaches both its own children and the displayed view.
 */
package Cvt.Util;

import Cvt.Util.Swing.ICvtTabbedablePanel;

import java.awt.Component;
import java.awt.event.MouseWheelEvent;

import javax.swing.Icon;
import javax.swing.JScrollPane;

public class CvtJScrollPane extends JScrollPane implements ICvtTabbedablePanel {
	protected String _keyTitle;
	protected Icon _icon;
	
	public CvtJScrollPane() {
		
	}
	
	public CvtJScrollPane(int vsbPolicy, int hsbPolicy) {
		super(vsbPolicy, hsbPolicy);
	}
	
	public CvtJScrollPane(Component view) {
		super(view);
	}
    
    public CvtJScrollPane(Component view, int vsbPolicy, int hsbPolicy) {
    	super(view,vsbPolicy, hsbPolicy);
    }
    
    @Override
    public void setEnabled(boolean enabled) {
    	super.setEnabled(enabled);
    	// The direct children are the scroll pane's viewport, scrollbars and headers; the
    	// displayed view sits inside the viewport, which is why it is enabled separately below.
    	Component[] children = this.getComponents();
    	for (Component c: children) {
    		c.setEnabled(enabled);
    	}
    	if (this.viewport.getView() != null) this.viewport.getView().setEnabled(enabled);
    }
    
    
	/**
	 * Makes the inherited protected handler public so other classes can forward wheel events to
	 * this pane.
	 */
	public void processMouseWheelEvent(MouseWheelEvent event) {
		super.processMouseWheelEvent(event);
	}

	public String getKeyTitle() {
		return _keyTitle;
	}

	public void setKeyTitle(String key) {
		_keyTitle = key;
		
	}

	public Icon getIcon() {
		return _icon;
	}

	public void setIcon(Icon icon) {
		_icon = icon;
	}

	public void refreshUI() {
		Component view= this.viewport.getView(); 
		if(view instanceof LanguageChangeListener) 
			((LanguageChangeListener)view).refreshUI();
	}

	/**
	 * A view that is not an ICvtTabbedablePanel counts as holding data, and so does an empty
	 * viewport.
	 */
	public boolean containsData() {
		Component view= this.viewport.getView();
		if(view instanceof ICvtTabbedablePanel){
			return ((ICvtTabbedablePanel)view).containsData();
		}
		else return true;
	}

}
