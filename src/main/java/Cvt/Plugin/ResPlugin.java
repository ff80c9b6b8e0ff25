/*
 * Base class for a plugin's localized strings: subclasses give bundle base names in priority
 * order, and each lookup returns the first bundle that defines the key. Bundles load on the first
 * lookup or when updateLocale gets a different locale, using the subclass's class loader.
 * getStringRes falls back to the key in brackets, and findString returns null.
 */
package Cvt.Plugin;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Class handling resources for a plugin
 */
public abstract class ResPlugin {

  public ResPlugin() {
  }

  /** Resources in the order of priority */
  protected List<ResourceBundle> _resBundles = null;

  /** Returns the BaseName of the resources in priority order */
  protected abstract List<String> getResourceBundles();

  protected Locale _lgg = null;

  /**
   * When the "lang" system property is set it gives a language-only locale, so "fr" gives
   * Locale("fr"); otherwise the JVM default locale is used.
   */
  private Locale createDefaultLocale() {
    Locale deflt = null;
    String defLang = System.getProperty("lang");
    if (defLang != null)
      deflt = new Locale(defLang);
    if (deflt == null) {
      deflt = Locale.getDefault();
    }
    return deflt;
  }

  public void updateLocale(Locale lgg) {
    if (lgg == null) {
      lgg = createDefaultLocale();
    }
    // The same object, or an equal locale, keeps the bundles already loaded.
    if (_lgg == lgg) {
      return;
    }
    if (_lgg != null && _lgg.equals(lgg)) {
      return;
    }
    _lgg = lgg;
    // Get Bundle
    _resBundles = new ArrayList<ResourceBundle>();
    List<String> resBundleNames = getResourceBundles();
    for (int i = 0; i < resBundleNames.size(); i++) {
      _resBundles.add(ResourceBundle.getBundle(resBundleNames.get(i), _lgg, getClass().getClassLoader()));
    }

  }

  public String getStringRes(String key) {
    if (_resBundles == null) {
      updateLocale(null);
    }
    for (int i = 0; i < _resBundles.size(); i++) {
      try {
        return _resBundles.get(i).getString(key);
      } catch (MissingResourceException e) {
        // try the next bundle
      }
    }
    return "[" + key + "]";
  }


  public String findString(String key) {
    if (_resBundles == null) {
      updateLocale(null);
    }
    for (int i = 0; i < _resBundles.size(); i++) {
      try {
        return _resBundles.get(i).getString(key);
      } catch (MissingResourceException e) {
        // try the next bundle
      }
    }
    return null;
  }

  /**
   * The text for the key is used as a MessageFormat pattern, so "{0} items" with 3 gives "3
   * items"; if formatting fails, the unformatted text is returned.
   */
  public String msgFormatRes(String key, Object... args) {
    String str = getStringRes(key);
    try {
      return MessageFormat.format(str, args);
    } catch (Throwable th) {
      assert(false);
      return str;
    }
  }
}
