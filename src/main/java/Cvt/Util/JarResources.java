package Cvt.Util;

import Cvt.Logging.Loggeur;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The contents of a jar file read into memory, entry name to bytes.
 */
public class JarResources {
	private final Map<String, byte[]> _contents = new HashMap<String, byte[]>();

	public JarResources(String jarName) {
		try (ZipFile zip = new ZipFile(jarName)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.isDirectory())
					continue;
				try (InputStream in = zip.getInputStream(entry)) {
					_contents.put(entry.getName(), in.readAllBytes());
				}
			}
		} catch (IOException e) {
			Loggeur.log(JarResources.class, Loggeur.WARNING, e);
		}
	}

	/** The bytes of the entry, null when the jar has none of that name. */
	public byte[] getResource(String name) {
		return _contents.get(name);
	}
}
