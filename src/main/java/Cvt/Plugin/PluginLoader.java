/*
 * Finds plugin classes in jar files in the user's plugin directory and creates one instance of
 * each. load builds a URLClassLoader over the jars listed by FileUtility.getFiles with the flag
 * true, using the application's class loader as parent, and sets it as the thread's context class
 * loader. It then passes the jars listed with the flag false to loadJar. loadJar loads each
 * top-level class entry through that loader and keeps a new instance of every class that
 * implements GRIFPlugin. getPlugins returns nothing until load has run.
 */
package Cvt.Plugin;

import Cvt.Appl;
import Cvt.Logging.Loggeur;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.FileUtility;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 *
 * Troubleshoting : 
 * 
 * * all project must be jarred 
 * 
 */
class PluginLoader 
{

  /**
   * Filled by loadJar in the order entries are found; getPlugins hands out this same list object.
   */
  private List<GRIFPlugin> _plugins    = new ArrayList<GRIFPlugin>();

  /**
   * Created by load; loadJar resolves every class name through it, so load must run first.
   */
  private URLClassLoader _pluginClassLoader;


  /**
   * isClass skips any entry whose name starts with this prefix.
   */
  public static final String META_INF  = "META-INF"; 

  
  public PluginLoader() {
  }
  
  public List<GRIFPlugin> getPlugins() {
    return _plugins;
  }

  public void load() throws IOException{
    // the user's plugin directory: <user home>/GRIF/2014/Plugins
    File pluginDir = new File(GrifDirectories.getGrifHomeForUser(), GrifDirectories.GRIF_PLUGINS_DIR);
    // A missing directory, or a plain file at that path, logs a warning and leaves the plugin list
    // empty.
    if (pluginDir == null || !pluginDir.isDirectory() ) {
      Loggeur.log(Loggeur.WARNING, "Plugin user directory does not exist");
      return;
    }
    // These jars make up the plugin loader's class path; the second getFiles call below picks the
    // jars that are scanned for plugins.
    List<File> jars = FileUtility.getFiles(pluginDir, "jar", true);

    ClassLoader loader = Appl.getAppl().getClass().getClassLoader();
    URL[] url = new URL[jars.size()];
    for (int i = 0; i < jars.size(); i++) {
      url[i] = jars.get(i).toURI().toURL(); 
      Loggeur.log(Loggeur.INFO, "add to calsspath : jar" + url[i].toString()); 
    }
    // Separate class loader for the plugin jars, with the application loader as parent
    _pluginClassLoader = new URLClassLoader(url, loader) ;
    
    // Later code on this thread that asks the context class loader for classes or resources can
    // then see classes from the plugin jars.
    Thread.currentThread().setContextClassLoader(_pluginClassLoader);

    List<File> pluginfiles = FileUtility.getFiles(pluginDir, "jar", false);
    for (File file : pluginfiles) {
      loadJar(file);
    }
  }

  /**
   * The jar is opened only to list its entry names, and the finally block closes it even when the
   * scan ends with an exception.
   */
  private void loadJar(File jar) throws IOException {
    JarFile jarSrc = new JarFile(jar);
    try {
    Enumeration<JarEntry> e = jarSrc.entries();
    while(e.hasMoreElements()){
      JarEntry entry = e.nextElement();
      if (!isClass(entry)) {
        continue;
      }
      String className = getClassName(entry);
      Class<?> cl;
      // With initialize set to false, static initializers do not run for classes that turn out not
      // to be plugins; a ClassNotFoundException only skips that entry.
      try {
        // force test to be done with the good plugin Class Loaded 
        cl = Class.forName(className, false, _pluginClassLoader);
      } catch (ClassNotFoundException e1) {
        Loggeur.log(Loggeur.INFO, className + " can not be loaded");
        e1.printStackTrace();
        continue;
      }
      // Abstract classes and interfaces that extend GRIFPlugin also pass this test; creating them
      // throws InstantiationException, which is logged below as an invalid plugin.
      if (!GRIFPlugin.class.isAssignableFrom(cl)) {
        continue;
      }

      try {
        // newInstance needs an accessible no-argument constructor; otherwise the class is logged
        // as invalid and skipped.
        GRIFPlugin newInstance = (GRIFPlugin) cl.newInstance();
        Loggeur.log(Loggeur.INFO, "Plugin found " + newInstance.getPluginID());
        _plugins.add(newInstance);
      } catch (InstantiationException e1) {
        Loggeur.log(Loggeur.INFO, "Invalid plugin : " + className);
        continue;
      } catch (IllegalAccessException e1) {
        Loggeur.log(Loggeur.INFO, "Invalid plugin : " + className);
        continue;
      }
    }   
    } finally {
      jarSrc.close();
    }
  }

  /**
   * Example: the entry "a/b/Tool.class" becomes the class name "a.b.Tool".
   */
  private String getClassName(JarEntry file) {
    // should be always /
    String name = file.getName();
    return name.replaceAll("\\.class", "").replaceAll("/", ".");
  }

  /**
   * Only file entries ending in ".class", outside META-INF and without "$" are accepted, so nested
   * and anonymous classes are never tried as plugins.
   */
  private boolean isClass(JarEntry row) {
    if (row.isDirectory()) {
      return false;
    }
    String s = row.getName();
    // Is this a META-INF folder?
    //
    if (s.startsWith(META_INF))
    {
      return false;
    }

    if (s.contains("$")) {
      return false;
    }
    if (s.endsWith(".class")) {
      return true;
    }
    return false;
  }


  /**
   * Scans one fixed jar and returns silently if it is absent; errors are printed, not thrown.
   */
  public static void main(String[] args) {
    File jar = new File("C:/Users/jdoe/workspace/GRIF5-HEAD/build/grif-total.jar"  );
    if (!jar.exists() ) {
      return; 
    }
    try {
      new PluginLoader().loadJar(jar);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    
  }

}
