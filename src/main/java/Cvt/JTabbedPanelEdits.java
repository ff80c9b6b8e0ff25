/*
 * Tabbed pane of edit panels that finds the PanelEditLog handling a given data type and shows,
 * selects or configures it. Tabs are looked up by key in _availableTabs, visited in
 * _keysTabbedPanel order, and count as shown when present in _visibleTabs; in each lookup the
 * first matching panel wins. writeProperties saves each panel's column settings and hidden state
 * through the application properties, and readProperties restores the hidden state from the same
 * keys. It also holds a History built with 30.
 */
package Cvt;

import Cvt.Logical.Logical;
import Cvt.Tables.PanelEditLog;
import Cvt.Util.History;
import Cvt.Util.LanguageChangeListener;
import Cvt.Util.Swing.CvtJTabbedPanelEX;
import Cvt.Util.Swing.ICvtTabbedablePanel;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.util.Collection;

public class JTabbedPanelEdits extends CvtJTabbedPanelEX implements
		MouseListener, LanguageChangeListener {

	public History getHistory() {
		return _history;
	}

	protected History _history;

	public JTabbedPanelEdits() {
		super();

		_history = new History(30);
	}

	@Deprecated //remplacé par les 2 fonction suivantes
	public Collection<ICvtTabbedablePanel> getAvailableTabs() {
		return _availableTabs.values();
	}

	public PanelEditLog getPanelEditLog(String key){
		// The cast assumes the tab under that key is a PanelEditLog; an absent key gives null.
		return (PanelEditLog)_availableTabs.get(key);
	}
	public PanelEditLog getPanelEditLog(int dataType){
		for(String key : _keysTabbedPanel){
			ICvtTabbedablePanel editPane = _availableTabs.get(key);
			if(editPane instanceof PanelEditLog){
				PanelEditLog e = (PanelEditLog)editPane;
				if(e.isTypeForMe(dataType))
					return e;
			}
		}
		return null;
	}
	public boolean displayTabbedPanelEdit(int typeLog) {
		for(String key : _keysTabbedPanel){
			ICvtTabbedablePanel editPane = _availableTabs.get(key);
			if(editPane instanceof PanelEditLog){
				PanelEditLog e = (PanelEditLog)editPane;
				if(e.isTypeForMe(typeLog)){
					// Only a visible panel is selected; a hidden match is passed over and the
					// search continues with the next key.
					if(_visibleTabs.contains(editPane)){
						setSelectedComponent((Component)editPane);
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean displayLogicalOnTable(Logical logical) {
		boolean retour = false;
		for(String key : _keysTabbedPanel){
			ICvtTabbedablePanel editPane = _availableTabs.get(key);
			if(editPane instanceof PanelEditLog){
				PanelEditLog e = (PanelEditLog)editPane;
				if(e.isTypeForMe(logical.getDataType())){
					if(_visibleTabs.contains(editPane)){
						// The previously selected tab is restored when the panel cannot select the
						// logical, so a failed lookup leaves the view as it was.
						Component lastTab = getSelectedComponent();
						setSelectedComponent((Component)editPane);
						retour = e.select(logical);
						if (!retour) {
							setSelectedComponent(lastTab);
						}
						return retour;
					}
				}
			}
		}
		return retour;
	}

	public void setSortNFilter(boolean sortNFilter){
		for(String key : _keysTabbedPanel){
			ICvtTabbedablePanel editPane = _availableTabs.get(key);
			if(editPane instanceof PanelEditLog){
				((PanelEditLog)editPane).setSortAndFilter(sortNFilter);
			}
		}
	}

	public void writeProperties() {
		for(String key : _keysTabbedPanel){
			ICvtTabbedablePanel editPane = _availableTabs.get(key);
			if(editPane instanceof PanelEditLog){
				PanelEditLog e = (PanelEditLog)editPane;
				e.writeColsProperties();
				// The stored value is true when the tab is hidden; readProperties reads the same
				// key.
				Appl.getAppl().writeBooleanProperty(e.getFullSavingProperty("Hide"), !_visibleTabs.contains(e));
			}
		}
	}

	public void readProperties() {
		for(String key : _keysTabbedPanel){
			ICvtTabbedablePanel editPane = _availableTabs.get(key);
			if(editPane instanceof PanelEditLog){
				PanelEditLog e = (PanelEditLog)editPane;
				boolean isVisible = _visibleTabs.contains(e);
				// Defaults to the current state, so a missing property leaves the tab as it is.
				boolean toHide = Appl.getAppl().readBooleanProperty(e.getFullSavingProperty("Hide"), !isVisible);
				if (toHide && isVisible) {
					hideTab(key);
				} else if (!toHide && !isVisible) {
					showTab(key);
				}
			}
		}
	}

}
