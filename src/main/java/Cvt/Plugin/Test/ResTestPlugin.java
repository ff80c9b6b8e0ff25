package Cvt.Plugin.Test;

import Cvt.Plugin.ResPlugin;

import java.util.ArrayList;
import java.util.List;

/**
 * {@code ResTestPlugin} with plugin specific resources (locale, icon, string, etc...)
 */
public class ResTestPlugin extends ResPlugin {
  /**
   * The bundle base name comes from this class's package, so the properties file must sit in that
   * package as TestPluginStringResources.
   */
  private static final String RESOURCES = ResTestPlugin.class.getPackage().getName() + ".TestPluginStringResources";

  //singleton creation
  private static ResTestPlugin __instance = new ResTestPlugin();

  /**
   * Default plugin name
   */
  public static final String TEST_PLUGIN_NAME = "TEST_PLUGIN_NAME";

  public static final String TEST_PLUGIN_ACTION_NAME = "TEST_PLUGIN_ACTION_NAME";
  public static final String TEST_PLUGIN_ACTION_MESSAGE = "TEST_PLUGIN_ACTION_MESSAGE";


  @Override
  protected List<String> getResourceBundles() {
    // A new list holding only this plugin's bundle is built on each call.
    List<String> bundles = new ArrayList<>();
    bundles.add(RESOURCES);
    return bundles;
  }

  /**
   * Returns the singleton instance of {@code ResTestPlugin}.
   *
   * @return the instance.
   */
  public static final ResPlugin getInstance() {
    return __instance;
  }

  /**
   * Retrieve a String resource
   *
   * @param key the key
   * @return the string.
   */
  public static String getString(String key) {
    // All lookups go through the single instance created when the class loads.
    return __instance.getStringRes(key);
  }

  /**
   * Retrieve a String resource following msgFormat rules.
   *
   * @param key  Key of the string.
   * @param args Arguments used by msgFormat.
   * @return the resource.
   */
  public static String msgFormat(String key, Object... args) {
    // args fill the placeholders of the text stored under key.
    return __instance.msgFormatRes(key, args);
  }
}
