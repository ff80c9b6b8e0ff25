/*
 * Maps file extensions to GRIF module names and each module back to its main extension, using two
 * static maps filled once by the static initializer below. Launcher code passes a file to
 * getModuleToUse, which reads the extension off the end of the path. The two maps are not
 * inverses: jtr, dag and xml all lead to Tree, while Tree's main extension is only jtr.
 */
package Cvt.Launcher;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility methods to deal with file extensions
 */
public class GRIFFileExtension
{
	/**
	 * Bare extensions, lower case and without a dot, in the same form as the keys of the lookup
	 * maps below.
	 */
	public static final String JBD = "jbd";
	public static final String JBK = "jbk";
	public static final String JETR = "jetr";
  public static final String JMA = "jma";
	public static final String JPN = "jpn";
	public static final String JPP = "jpp";
	public static final String JOG = "jog";
	public static final String JRA = "jra";
	public static final String SIL = "sil";
  public static final String JTR = "jtr";
	public static final String BOOL = "bool";
  public static final String DAG = "dag";
  public static final String XML = "xml";
	
  /**
   * Glob patterns such as "*.jtr" built from the bare extensions.
   */
  public static final String JBD_FILTER = "*." + JBD;
  public static final String JBK_FILTER = "*." + JBK;
  public static final String JETR_FILTER = "*." + JETR;
  public static final String JMA_FILTER = "*." + JMA;
  public static final String JPN_FILTER = "*." + JPN;
  public static final String JPP_FILTER = "*." + JPP;
  public static final String JOG_FILTER = "*." + JOG;
  public static final String JRA_FILTER = "*." + JRA;
  public static final String SIL_FILTER = "*." + SIL;
  public static final String JTR_FILTER = "*." + JTR;
  public static final String BOOL_FILTER = "*." + BOOL;
  public static final String DAG_FILTER = "*." + DAG;
  public static final String XML_FILTER = "*." + XML;
	
	
	/**
	 * Keyed by bare lower-case extension; several keys may share one module.
	 */
	private static Map<String, String> __extensionToModule = new HashMap<String, String>();
	/**
	 * Holds one entry per module, giving the extension that module's own files use.
	 */
	private static Map<String, String> __moduleToMainExtension = new HashMap<String, String>();
	static
	{
	  __extensionToModule.put("jbd", GRIFLauncher.TALVEVEL_MODULE);
	  __extensionToModule.put("jbk", GRIFLauncher.CYLEVEX_MODULE);
	  __extensionToModule.put("jetr", GRIFLauncher.ETREE_MODULE);
	  __extensionToModule.put("jma", GRIFLauncher.MARKOV_MODULE);
	  __extensionToModule.put("jpp", GRIFLauncher.PETRI12_MODULE);
	  __extensionToModule.put("jog", GRIFLauncher.PETRO_MODULE);
	  __extensionToModule.put("jra", GRIFLauncher.TORSALIO_MODULE);
	  __extensionToModule.put("sil", GRIFLauncher.SIL_MODULE);
	  __extensionToModule.put("jtr", GRIFLauncher.TREE_MODULE);
	  __extensionToModule.put("bool", GRIFLauncher.BOOL_MODULE);
	  __extensionToModule.put("dag", GRIFLauncher.TREE_MODULE);
	  __extensionToModule.put("xml", GRIFLauncher.TREE_MODULE);
	  
    __moduleToMainExtension.put(GRIFLauncher.TALVEVEL_MODULE, "jbd");
    __moduleToMainExtension.put(GRIFLauncher.CYLEVEX_MODULE, "jbk");
    __moduleToMainExtension.put(GRIFLauncher.ETREE_MODULE, "jetr");
    __moduleToMainExtension.put(GRIFLauncher.MARKOV_MODULE, "jma");
    __moduleToMainExtension.put(GRIFLauncher.PETRI12_MODULE, "jpp");
    __moduleToMainExtension.put(GRIFLauncher.PETRO_MODULE, "jog");
    __moduleToMainExtension.put(GRIFLauncher.TORSALIO_MODULE, "jra");
    __moduleToMainExtension.put(GRIFLauncher.SIL_MODULE, "sil");
    __moduleToMainExtension.put(GRIFLauncher.BOOL_MODULE, "bool");
    __moduleToMainExtension.put(GRIFLauncher.TREE_MODULE, "jtr");
	}
	
  /**
   * Returns the module to use for a given file
   * @param file the file
   * @return the module to use, or null if not found
   */
  public static String getModuleToUse(File file)
  {
    // Lower-casing lets "Model.JTR" match the lower-case keys.
    String path = file.getAbsolutePath().toLowerCase();
    
    // Only the trailing characters decide, and the dot is not checked: for "...\model.jtr" this
    // gives "jtr" and Tree; for "...\model.bool" it gives "ool", which misses, so the
    // four-character pass below gives "bool".
    String ext = path.substring(path.length() - 3);    
    String result = __extensionToModule.get(ext);
    if (result != null)
    {
      return result;
    }
    
    // Reached only for four-letter extensions such as jetr or bool; null here means no module
    // handles the file.
    ext = path.substring(path.length() - 4);
    return __extensionToModule.get(ext);
  }
  
  /**
   * Determine the extension of the "module's style" files 
   * (ex jtr for Tree, jbd for TalveVel...)
   * @param moduleName the name of the module
   */
  public static String getMainExtension(String moduleName)
  {
    // Returns null for a name with no entry, for example GRIFLauncher.LAUNCHER_MODULE.
    return __moduleToMainExtension.get(moduleName);
  }
  
  /**
   * Exact key lookup: the argument must already be lower case and dot-free, e.g. "dag" gives Tree
   * but ".dag" or "DAG" gives null.
   */
  public static String getModuleToUseByExtension(String extension)
  {
    return __extensionToModule.get(extension);
  }
}
