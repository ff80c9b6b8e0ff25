package Cvt.Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Class loader whose subclasses give the bytes of a class (from a jar, ...). Classes are defined
 * once and cached; system classes come from the parent loader.
 */
public abstract class MultiClassLoader extends ClassLoader {
	private final Map<String, Class<?>> _classes = new HashMap<String, Class<?>>();

	protected abstract byte[] loadClassBytes(String className);

	@Override
	protected synchronized Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
		Class<?> result = _classes.get(className);
		if (result == null) {
			try {
				result = findSystemClass(className);
			} catch (ClassNotFoundException e) {
				byte[] bytes = loadClassBytes(className);
				if (bytes == null)
					throw new ClassNotFoundException(className);
				result = defineClass(className, bytes, 0, bytes.length);
			}
			_classes.put(className, result);
		}
		if (resolve)
			resolveClass(result);
		return result;
	}

	/** "a.b.C" gives the entry name "a/b/C.class". */
	protected String formatClassName(String className) {
		return className.replace('.', '/') + ".class";
	}
}
