package Cvt.Res;

import Cvt.Appl;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Resource for icons, installation, localisation
 */
public class ResIcon {
  public static final String RESOURCES = ResIcon.class.getPackage().getName() + ".CvtStringResources";

  /**
   * Null until the first lookup or updateLocale, and then filled in insertion order.
   */
  protected static ArrayList<ResourceBundle> _resBundles = null;

  protected static Locale _lgg = null;

  public static final String UNKNOWN_GIF = "UNKNOWN_GIF";

  /**
   * @return la locale courante
   */
  public static Locale getLocale() {
    if (_lgg == null)
      updateLocale(null);
    return _lgg;
  }

  /**
   * Changement brutal de locale
   *
   * @param lgg la locale
   */
  public static void updateLocale(Locale lgg) {
    _resBundles = new ArrayList<>();
    // With no locale given, the "lang" system property is used first (for example -Dlang=fr), then
    // the JVM default.
    if (lgg == null) {
      String loc = System.getProperty("lang");
      if (loc != null)
        lgg = new Locale(loc);
      if (lgg == null)
        lgg = Locale.getDefault();
    }
    // The list is replaced on every call, from the icon bundles Appl lists now.
    {
      _lgg = lgg;
      ArrayList<String> bundles = Appl.getResourceIconsBundles();
      // When Appl lists no icon bundles, a fixed set of three is used.
      if (bundles == null || bundles.size() == 0) {
        initWithAllString(_lgg);
      } else {
        for (int i = 0; i < bundles.size(); i++) {
          _resBundles.add(ResourceBundle.getBundle(bundles.get(i), _lgg));
        }
      }
    }
  }


  /**
   * Appends to the existing list, so earlier bundles take precedence; getBundle throws if any base
   * name is missing.
   */
  public static void initWithAllString(Locale lgg) {
    ArrayList<String> resourceBundles = new ArrayList<>();
    resourceBundles.add("Cvt.Res.CvtIconResources");
    resourceBundles.add("Tree.Res.TreeIconResources");
    resourceBundles.add("Petri.Res.PIconRes");
    for (int i = 0; i < resourceBundles.size(); i++) {
      _resBundles.add(ResourceBundle.getBundle(resourceBundles.get(i), lgg));
    }
  }

  /**
   * Accès générique à la ressource de nom (ou d'étiquette) {@code aName}
   *
   * @param aName nom de la ressource
   * @return chaine associée à la ressource ou null s'il n'existe aucune ressource de ce nom
   */
  private static String getString(String aName) {
    // Lazy first load with the default locale choice.
    if (_resBundles == null)
      updateLocale(null);
    // The first bundle that holds the key wins.
    for (int i = 0; i < _resBundles.size(); i++) {
      try {
        return _resBundles.get(i).getString(aName);
      } catch (MissingResourceException me) {
        // try the next bundle
      }
    }
    return null;
  }

  public static URL getURLIcon(String icone) {
    String s = getString(icone);
    // These asserts run only with -ea; without it a missing key passes null onward.
    assert s != null : "no " + icone;
    URL u = ClassLoader.getSystemResource(s);
    assert u != null : "no " + s;
    return u;
  }

  public static InputStream getInputStream(String obj) {
    String s = getString(obj);
    assert s != null;
    // The stream is null when the resource is not on the class path.
    return ClassLoader.getSystemResourceAsStream(s);
  }

  public static ImageIcon getIcon(String key) {
    return new ImageIcon(ResIcon.getURLIcon(key));
  }

}
