/*
 * Holds the one shared set of loaded plugins and passes application events on to them. loadPlugins
 * runs a PluginLoader and sorts each plugin into a category list. It tests ActionPlugin first,
 * then ContextualActionPlugin, then LogicalActionPlugin, so a plugin goes into at most one of
 * those lists. Locale changes, UI refreshes, log property output and string lookups go to every
 * plugin in load order. Simple plugins add actions to the action map, and contextual plugins add
 * popup menu entries. Before loadPlugins runs, every list is empty, so each method does nothing or
 * returns its fallback.
 */
package Cvt.Plugin;

import Cvt.Action.ContextualGrifAbstractAction;
import Cvt.Action.GrifActionMap;
import Cvt.Logging.Loggeur;
import Cvt.Logical.Logical;
import Cvt.Util.LanguageChangeListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;

public class PluginManager  implements LanguageChangeListener
{
  /**
   * getManager creates this lazily and is synchronized, so threads making the first call at the
   * same time share one instance.
   */
  private static PluginManager _pluginMng = null;
  public static synchronized PluginManager getManager(){
    if(_pluginMng==null){
      _pluginMng = new PluginManager();
    }
    return _pluginMng;
  }

  /**
   * loadPlugins replaces this with the loader's own list instead of adding to it.
   */
  private List<GRIFPlugin> _allPlugins = new ArrayList<GRIFPlugin>();
  private List<ActionPlugin> _simpleActions = new ArrayList<ActionPlugin>();
  private List<ContextualActionPlugin> _contextualActions = new ArrayList<ContextualActionPlugin>();
  private List<LogicalActionPlugin> _logicalActions = new ArrayList<LogicalActionPlugin> ();

  public PluginManager() {
    _allPlugins = new ArrayList<GRIFPlugin>();
  }
  
  
  public void loadPlugins() {
    PluginLoader loader = new PluginLoader();
    try {
      // An IOException from load is logged and ends loading; _allPlugins is assigned only after
      // load returns, so plugins found before the failure are not kept.
      loader.load();
      _allPlugins  = loader.getPlugins();
      // Because of the else-if chain, a plugin that implements several of these interfaces is
      // added only to the first list that matches.
      for (GRIFPlugin plugin : _allPlugins) {
        if (plugin instanceof ActionPlugin) {
          _simpleActions.add((ActionPlugin) plugin);
        } else if (plugin instanceof ContextualActionPlugin) {
          _contextualActions.add((ContextualActionPlugin) plugin);
        } else if (plugin instanceof LogicalActionPlugin) {
          _logicalActions.add((LogicalActionPlugin) plugin);
        }
      }
    } catch (IOException e) {
      Loggeur.log(e);
    }
  }
  
  private List<GRIFPlugin> getPlugins(){
    return _allPlugins;
  }  
  private List<ActionPlugin> getSimpleActionPlugins(){
    return _simpleActions;
  }
  private List<ContextualActionPlugin> getContextualActionPlugins(){
    return _contextualActions;
  }

  /**
   * Each ResPlugin reloads its bundles only when the locale differs from its current one; a null
   * locale makes it pick its own default.
   */
  public void updateLocale(Locale lgg) {
    List<GRIFPlugin> plgs = getPlugins();
    for (int i = 0; i < plgs.size(); i++) {
      plgs.get(i).getResources().updateLocale(lgg);
    }
  }
  
  @Override
  public void refreshUI() {
    List<GRIFPlugin> plgs = getPlugins();
    for (int i = 0; i < plgs.size(); i++) {
      plgs.get(i).refreshUI();
    }    
  }

  /**
   * 
   * Create GRIFActions for simple plugin
   * 
   * @param actionMap
   *          Plugin will add actions in actionMap
   */
  public void createActions(GrifActionMap actionMap) {
    // Each simple plugin adds exactly one action, under the key it reports.
    List<ActionPlugin> simpleActionPlugins = getSimpleActionPlugins();
    for (int i = 0; i < simpleActionPlugins.size(); i++) {
      ActionPlugin plg = simpleActionPlugins.get(i);
      actionMap.addAction(plg.getActionKey(), plg.getAction());
    }
  }

  
  /**
   * Every plugin gets to write even after another has returned true, so all output goes to out in
   * load order; the result is true if at least one plugin wrote. An IOException from any plugin
   * stops the loop and is passed to the caller.
   */
  public boolean writeLogProp(Logical logical, Appendable out) throws IOException {
    List<GRIFPlugin> plugins = getPlugins();  
    boolean contextualActionWritten = false;
    for (int i = 0; i < plugins.size(); i++) {
      GRIFPlugin plg = plugins.get(i);
      boolean plgWrite = plg.writeLogProp(logical, out);
      if (!contextualActionWritten && plgWrite ) {
        contextualActionWritten = true;
      }
    }
    return contextualActionWritten;
    
  }

  
  /**
   * Add the contextual actions of the plugins to the popup menu
   * 
   * @param row
   * @param contextualActions
   */
  public void createContectualActions(Integer row, JPopupMenu contextualActions ) {

    // row is unboxed to int for each call, so it must not be null.
    List<ContextualActionPlugin> allPlugins = getContextualActionPlugins();
    for (int i = 0; i < allPlugins.size(); i++) {
      ContextualActionPlugin plugin = allPlugins.get(i);
      List<ContextualGrifAbstractAction> contextualAction = plugin.getContextualAction(row); 
      // A plugin that returns null or an empty list adds nothing.
      if (contextualAction == null || contextualAction.size() == 0) {
        continue;
      }
      
      // A single action goes straight into the popup; two or more go into a submenu titled with
      // the plugin's localized name, so three actions give one submenu with three items.
      if (contextualAction.size() == 1) {
        Action action = contextualAction.get(0);
        contextualActions.add(action);
        continue;
      }
        
      String fullPlgname = plugin.getResources().getStringRes(plugin.getPluginName());
      JMenu menuitem = new JMenu(fullPlgname);     
      for (int j = 0; j < contextualAction.size(); j++) {
        ContextualGrifAbstractAction action = contextualAction.get(j);
        menuitem.add(action);
      }
      contextualActions.add(menuitem);
    }
  }

  
  /**
   * A key that no plugin defines logs a warning and comes back in brackets, so "Save" gives
   * "[Save]".
   */
  public String getString(String key) {
    String result = findString(key) ;
    if (result != null) {
      return result;
    }
    Loggeur.log(Loggeur.WARNING, "Resource not defined: " + key);
    return "[" + key + "]";
  }
  
  /**
   * The first plugin in load order whose resources define the key wins; returns null when none
   * does.
   */
  public String findString(String key) {
    List<GRIFPlugin> plgs = getPlugins();
    for (int i = 0; i < plgs.size(); i++) {
      String result = plgs.get(i).getResources().findString(key);
      if (result != null) {
        return result;
      }
    }
    return null;
  }



}
