/*
 * A two-level tabbed pane. Common tabs sit directly in the inherited _availableTabs map, and each
 * module name maps to a nested JTabbedPanelEdits created on first use. Lookup, selection,
 * enabling, sort/filter and property writing try the direct tabs first, then delegate to each
 * module pane. When a nested call succeeds, the module pane itself is selected here. The two
 * module maps are filled together as inverses.
 */
package Bool;

import Cvt.JTabbedPanelEdits;
import Cvt.Logical.Logical;
import Cvt.Tables.PanelEditLog;
import Cvt.Util.LanguageChangeListener;
import Cvt.Util.Swing.ICvtTabbedablePanel;

import java.awt.Component;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * tabbed panel handling several {@link JTabbedPanelEdits}.
 * One {@link JTabbedPanelEdits} is added by module.
 */
public class JTabbedPanelEditsMultiBool extends JTabbedPanelEdits implements MouseListener, LanguageChangeListener
{
  /**
   * Module panes are searched in HashMap order, so when several modules accept the same type or
   * title, which one wins is not fixed.
   */
  protected Map<String,JTabbedPanelEdits> _modulesTabbedData = new HashMap<String,JTabbedPanelEdits>();
  
  protected Map<JTabbedPanelEdits,String> _modulesTabbedDataInv = new HashMap<JTabbedPanelEdits,String>();
  
  
  /**
   * add an available tab in the tabbed pane for selection.
   * 
   * @param moduleName
   * @param panelEditLog
   */
  public void addAvailableTabForModule(String moduleName, ICvtTabbedablePanel panelEditLog)
  {
	  // The first call for a module creates its nested pane, titles it with the module name, marks
	  // it visible and adds it as a tab. Later calls only add to that pane.
	  JTabbedPanelEdits api = _modulesTabbedData.get(moduleName);
	  
	  if(api == null)
	  {
		  api = new JTabbedPanelEdits();
		  api.setKeyTitle(moduleName);
		  _modulesTabbedData.put(moduleName, api);
		  _modulesTabbedDataInv.put(api, moduleName);
		  
		  _visibleTabs.add(api);
		  addAvailableTab(api);
		  
	  }
	  
	  api.addAvailableTab(panelEditLog);
  }
  
  /*
   * (non-Javadoc)
   * @see Cvt.JTabbedPanelEdits#getAvailableTabs()
   */
  public Collection<ICvtTabbedablePanel> getAvailableTabs()
  {
	  // Flattens one level: nested panes give their own available tabs, and other tabs are added
	  // as they are.
	  Collection<ICvtTabbedablePanel> ret = new ArrayList<ICvtTabbedablePanel>();
	  
	  for(ICvtTabbedablePanel potentialTab : _availableTabs.values())
	  {
		  if(potentialTab instanceof JTabbedPanelEdits)
		  {
			  ret.addAll(((JTabbedPanelEdits)potentialTab).getAvailableTabs());
		  }
		  else
		  {
			  ret.add(potentialTab);
		  }
	  }
	  
	  return ret;
  }
  
  
  /**
   * @return the tabs that are not specific to a module.
   */
  public Collection<ICvtTabbedablePanel> getCommonDataTabs()
  {
      // Skips every nested pane, so only tabs added directly remain.
      Collection<ICvtTabbedablePanel> ret = new ArrayList<ICvtTabbedablePanel>();

      for (ICvtTabbedablePanel potentialTab : _availableTabs.values())
	  {
	     if(potentialTab instanceof JTabbedPanelEdits)
	     {
	       continue;
	     }
            ret.add(potentialTab);
	  }
	  
	  return ret;
  }

  /**
   * @see Cvt.JTabbedPanelEdits#getPanelEditLog(java.lang.String)
   */
  public PanelEditLog getPanelEditLog(String nameDataTab)
  {
	  // Matches key titles over the flattened list and returns the first match in iteration order,
	  // or null.
	  for(ICvtTabbedablePanel potentialTab : getAvailableTabs())
	  {
		  if(potentialTab instanceof PanelEditLog)
		  {
			  if(potentialTab.getKeyTitle().equals(nameDataTab))
				  return (PanelEditLog)potentialTab;
		  }
	  }
	  
	  return null;
  }
  
  /**
   * @see Cvt.JTabbedPanelEdits#getPanelEditLog(int)
   */
  public PanelEditLog getPanelEditLog(int type)
  {
	  // Returns the first PanelEditLog, across common and module tabs, that accepts the type.
	  for(ICvtTabbedablePanel potentialTab : getAvailableTabs())
	  {
		  if(potentialTab instanceof PanelEditLog)
		  {
			  PanelEditLog api = (PanelEditLog) potentialTab;
			  if(api.isTypeForMe(type))
				  return api;
		  }
	  }
	  
	  return null;
  }
  
  /*
   * (non-Javadoc)
   * @see Cvt.JTabbedPanelEdits#displayTabbedPanelEdit(int)
   */
  public boolean displayTabbedPanelEdit( int type)
  {
	  // A matching direct tab that is hidden does not end the search; module panes are then tried.
	  for(ICvtTabbedablePanel potentialTab : _availableTabs.values())
	  {
		  if(potentialTab instanceof PanelEditLog)
		  {
			  PanelEditLog api = (PanelEditLog) potentialTab;
			  
			  if(api.isTypeForMe(type))
			  {
				if (_visibleTabs.contains(api))
				{
				   this.setSelectedComponent((Component) potentialTab);
				   return true;
				}
			  }
		  }
	  }
	  
	  for(JTabbedPanelEdits pane : _modulesTabbedData.values())
	  {
		  if(pane.displayTabbedPanelEdit(type))
		  {
		    this.setSelectedComponent(pane);
		    return true;
		  }
	  }
	  
	  return false;
  }
  
  /*
   * (non-Javadoc)
   * @see Cvt.JTabbedPanelEdits#displayTabbedPanelEdit(java.lang.String)
   */
  public boolean displayTabbedPanelEdit(String title)
  {
      // When a direct tab with this title exists but is hidden, module panes are not tried and
      // false is returned.
      ICvtTabbedablePanel compo = _availableTabs.get(title);
     
      if (compo != null) 
      {
         if (_visibleTabs.contains(compo)) {
            this.setSelectedComponent((Component) compo);
            return true;
         }
      }
      else
      {
         for(JTabbedPanelEdits pane : _modulesTabbedData.values())
         {
            if(pane.displayTabbedPanelEdit(title))
            {
              this.setSelectedComponent(pane);
              return true;
            }
         }
      }
      return false;
  }
  
  /**
   * @see Cvt.JTabbedPanelEdits#displayLogicalOnTable(Logical)
   */
  public boolean displayLogicalOnTable(Logical independantVariable)
  {
	  // Direct visible tabs are searched first, then module panes. On a module match the module
	  // pane is selected here.
	  for(ICvtTabbedablePanel potentialTab : _availableTabs.values())
	  {
		  if(potentialTab instanceof PanelEditLog)
		  {
			  PanelEditLog api = (PanelEditLog) potentialTab;
			  
			  if(api.isTypeForMe(independantVariable.getDataType()))
			  {
				if (_visibleTabs.contains(api))
				{
				   this.setSelectedComponent((Component) potentialTab);
				   api.select(independantVariable);
				   return true;
			   	}
			  }
		  }
	  }
	  
	  for(JTabbedPanelEdits pane : _modulesTabbedData.values())
	  {
		  if(pane.displayLogicalOnTable(independantVariable))
		  {
		     this.setSelectedComponent(pane);
		     return true;
		  }
	  }
	  
	  return false;
  }

  /*
   * (non-Javadoc)
   * @see Cvt.JTabbedPanelEdits#setTabbedDataEnable(java.lang.String, boolean)
   */
  public boolean setTabbedDataEnable(String compoID, boolean enable)
  {
    // compoID may name a direct tab or a module; a module name enables or disables the whole
    // nested pane.
    Component compo = (Component) _availableTabs.get(compoID);
    
    if (compo == null)
    {
      compo = _modulesTabbedData.get(compoID);
    }
    
    if (compo != null && _visibleTabs.contains(compo))
    {
      compo.setEnabled(enable);
      
      // Finds the tab index by identity so setEnabledAt also changes the tab header; if the
      // component is not a current tab, the module search follows.
      for (int i = 0; i < this.getComponentCount(); i++)
      {
        if (getComponentAt(i) == compo)
        {
           this.setEnabledAt(i, enable);
           return true;
        }
      }
    }

    // On a module match the pane component is enabled or disabled, but its tab header here is left
    // as it is.
    for(JTabbedPanelEdits pane : _modulesTabbedData.values())
    {
      if(pane.setTabbedDataEnable(compoID, enable))
      {
        pane.setEnabled(enable);
        return true;
      }
    }

    return false;
  }
  
  /**
   * Applies to direct PanelEditLog tabs, then to each module pane in turn.
   */
  public void setSortNFilter(boolean val)
  {
    for(ICvtTabbedablePanel panel : _availableTabs.values())
    {
      if(panel instanceof PanelEditLog)
        ((PanelEditLog)panel).setSortAndFilter(val);
    }
       
    for(JTabbedPanelEdits pane : _modulesTabbedData.values())
    {
      pane.setSortNFilter(val);
    }
  }

  /**
   * Writes column properties of direct PanelEditLog tabs, then asks each module pane to write its
   * own.
   */
  public void writeProperties()
  {
    for(ICvtTabbedablePanel panel : _availableTabs.values())
    {
      if(panel instanceof PanelEditLog){
         ((PanelEditLog)panel).writeColsProperties();
      }
    }
    
    for(JTabbedPanelEdits pane : _modulesTabbedData.values())
    {
      pane.writeProperties();
    }
  }
}
