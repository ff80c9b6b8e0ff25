package Cvt.Util;

// ClassLoader helper class

/**
 * The Class JarClassLoader.
 */
public class JarClassLoader extends MultiClassLoader {
	  
  	/** The jar resources. */
  	private JarResources jarResources;

  	/**
  	 * Instantiates a new jar class loader.
  	 *
  	 * @param jarName the jar name
  	 */
  	public JarClassLoader(String jarName) {
		jarResources = new JarResources(jarName);
	}

	/* (non-Javadoc)
	 * @see Cvt.Util.MultiClassLoader#loadClassBytes(java.lang.String)
	 */
	@Override
  	protected byte[] loadClassBytes(String className) {
		// The class name goes through the inherited formatClassName before the lookup in the jar
		// resources.
		String resourceName = formatClassName(className);
		return jarResources.getResource(resourceName);
	}
}
