package Cvt.Plugin;

import Cvt.Logical.Logical;
import Cvt.Util.LanguageChangeListener;

import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Every plugin implements this. PluginLoader creates each one through its public no-argument
 * constructor.
 */
public interface GRIFPlugin  extends LanguageChangeListener {
  public String getEditorName();
  /**
   * 
   * @return The resources containing the localized strings for the plug-in
   */
  public ResPlugin getResources();

  /**
   * 
   * @return The plug-in ID
   */
  public String getPluginID();
  /**
   * 
   * @return An icon to use in the pull-down menu to configure the plug-in
   */
  public Icon getIcon();
  /**
   * 
   * @param bind  A bindable object to called each time the resource change
   */
  public void configure(JComponent bind);

  public void loadConfigAndInit();

  /**
   * 
   * @param logical
   * @param out
   * @return true if the plug-in wrote something
   * @throws IOException
   */
  public boolean writeLogProp(Logical logical, Appendable out) throws IOException;
  /**
   * Resource key that is looked up in the plugin's own resources to title its popup submenu.
   */
  public String getPluginName();
}
