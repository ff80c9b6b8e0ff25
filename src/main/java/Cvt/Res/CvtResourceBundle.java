/*
 * Wraps a string bundle and an icon bundle, loaded by base name, and can be chained to a parent
 * wrapper. setLocale must be called before any lookup, because it loads the bundles and passes the
 * locale up the chain. Lookups ask the parent chain first and use this level only when the parent
 * throws MissingResourceException, so an ancestor's value wins for a shared key.
 */
package Cvt.Res;

import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class CvtResourceBundle {
  protected String _strBaseName;
  protected String _iconBaseName;
  protected Locale _locale;
  protected CvtResourceBundle _parent;
  protected ResourceBundle _strings;
  protected ResourceBundle _icons;

  public CvtResourceBundle(String strBaseName, String iconBaseName) {
    this(strBaseName, iconBaseName, null);
  }

  public CvtResourceBundle(String strBaseName, String iconBaseName, CvtResourceBundle parent) {
    _strBaseName = strBaseName;
    _iconBaseName = iconBaseName;
    _parent = parent;
    _locale = null;
    _strings = null;
    _icons = null;
  }

  /**
   * Walks to the root of the parent chain and returns the root's string base name, which may be
   * null.
   */
  public String getLastParent() {
    if (_parent != null)
      return _parent.getLastParent();
    else
      return _strBaseName;
  }

  public void setLocale(Locale lgg) {
    _locale = lgg;
    if (_strBaseName != null)
      _strings = ResourceBundle.getBundle(_strBaseName, _locale);
    if (_iconBaseName != null)
      _icons = ResourceBundle.getBundle(_iconBaseName, _locale);
    if (_parent != null)
      _parent.setLocale(_locale);
  }

  public Locale getLocale() {
    return _locale;
  }

  public String getString(String code) {
    if (_parent != null) {
      try {
        return _parent.getString(code);
      } catch (MissingResourceException mre) {
        // not in the parent: fall back to this bundle
      }
    }
    if (_strings != null)
      return _strings.getString(code);
    // Reached when no parent has the key and this level has no strings loaded, for example before
    // setLocale.
    throw new MissingResourceException("Appl.getString(...)", this.getClass().getName(), code);
  }

  public URL getImag(String icone) {
    if (_parent != null) {
      try {
        return _parent.getImag(icone);
      } catch (MissingResourceException mre) {
        // not in the parent: fall back to this bundle
      }
    }
    if (_icons != null) {
      String s = _icons.getString(icone);
      return ClassLoader.getSystemResource(s);
    }
    throw new MissingResourceException("Appl.getImag(...)", this.getClass().getName(), icone);
  }
}
