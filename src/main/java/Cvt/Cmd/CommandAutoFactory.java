/*
 * Builds, once per process, a map from command XML IDs to command classes, then creates commands
 * from an ID by reflection. getFactory lazily makes the shared instance and calls populateFactory.
 * That finds Lib/grif.jar under the parent of the canonical module execution path and scans its
 * entries. Each entry the filter accepts goes to testClass, which instantiates every concrete
 * CmdLogModifier to read its getXMLID. Two fixed aliases are added after the scan. createCommand
 * later needs the stored class to have a public constructor taking only a Document.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Util.File.GrifDirectories;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.tools.ant.BuildException;

/** Une factory pour les commandes, avec les Command id xml qui y correspondent.
 *  */
public class CommandAutoFactory {
	/**
	 * Sorted by XML ID; registering a second class under an existing ID replaces the first.
	 */
	private Map<String, Class<? extends CmdLogModifier>> _cmdsMap = new TreeMap<String, Class<? extends CmdLogModifier>>();

	public CmdLogModifier createCommand(String xmlid, Document doc) {
		// Returns null both for an unknown ID and when the class lacks a public (Document)
		// constructor or construction throws; in the latter cases the exception is logged.
		Class<? extends CmdLogModifier> classe = _cmdsMap.get(xmlid);
		if (classe==null) return null;
		try {
			Constructor constructor = classe.getConstructor(Document.class);
			return (CmdLogModifier) constructor.newInstance(doc);
		} catch (Exception e) {
			Loggeur.log(e);
			return null;
		}
	}

	private static CommandAutoFactory __factory = null;

	/**
	 * Synchronized so that concurrent first callers populate only once; the doc passed on later
	 * calls is ignored. After population every registered ID is printed to standard output.
	 */
	public static synchronized CommandAutoFactory getFactory(Document doc) {
		if (__factory == null) {
			long time = System.currentTimeMillis();
			__factory = new CommandAutoFactory();
			__factory.populateFactory(doc);
			long timeEnd = System.currentTimeMillis();
			Loggeur.log(Loggeur.FINE, "CommandFactory populated in "
					+ (timeEnd - time) + " ms");
			for (Map.Entry<String, Class<? extends CmdLogModifier>> entry : __factory._cmdsMap.entrySet()) {
				System.out.println(entry.getKey());
			}
		}
		return __factory;
	}

	public void populateFactory(Document doc) throws BuildException {
		try {
			File f = new File(GrifDirectories.getModuleExecutionPath());
			f = f.getCanonicalFile().getParentFile();
			StringBuffer fname = new StringBuffer();
			fname.append(f.getAbsolutePath());
			fname.append(File.separator).append("Lib")
					.append(File.separator).append("grif.jar");
			examineFromJar(new File(fname.toString()), doc);
			// Put after the jar scan, so these two IDs override any scanned class that declared
			// the same IDs.
			_cmdsMap.put("TalveVel.Cmd.BCmdEditLawVarAralia", CmdEditLawVarAraliaNode.class);
			_cmdsMap.put("Tree.Cmd.TCmdEditLawVarAralia", CmdEditLawVarAraliaNode.class);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private void testClass(String name, Document doc) throws ClassNotFoundException,
			SecurityException, IllegalArgumentException,
			InstantiationException, IllegalAccessException,
			InvocationTargetException {
			Class classe = Class.forName(name);
			if (java.lang.reflect.Modifier.isAbstract(classe.getModifiers())) {
				return; // la classe est abstract
			}

			if (!CmdLogModifier.class.isAssignableFrom(classe)) {
				return; // la classe n'est pas une commande
			}
			Constructor[] constructors = classe.getConstructors();
			Constructor constructor = null;
			boolean docConstructor = false;
			// If no single-Document constructor is found, the else branch uses constructors[0]. It
			// passes doc for Document parameters and null for all others. A class with no public
			// constructor makes constructors[0] throw, which the caller catches, so that class is
			// skipped.
			for (int i = 0; i < constructors.length; i++) {
				constructor = constructors[i];
				Class[] params = constructor.getParameterTypes();
				if (params.length == 1 && params[0].equals(Document.class)) {
					docConstructor = true;
					break;
				}
			}
			CmdLogModifier modifieur = null;
			if (docConstructor) {
				modifieur = (CmdLogModifier) constructor.newInstance(doc);
			} else {
				constructor = constructors[0];
				Class[] params = constructor.getParameterTypes();
				Object[] paramsObject = new Object[params.length];
				for (int i = 0; i < paramsObject.length; i++) {
					if (params[i].equals(Document.class)) {
						paramsObject[i] = doc;
					} else {
						paramsObject[i] = null;
					}
				}
				modifieur = (CmdLogModifier) constructor.newInstance(paramsObject);
			}
			String xmlid = null;
			// A NoSuchMethodError while calling getXMLID skips the class instead of aborting the
			// scan.
			try {
				xmlid = modifieur.getXMLID();
			} catch (NoSuchMethodError e) {
				return;
			}
			// put returns the class previously stored under this ID; the new class wins and both
			// are named in a severe log.
			Class c = _cmdsMap.put(xmlid, modifieur.getClass());
			if (c != null)
				Loggeur.log(Loggeur.SEVERE, modifieur.getClass()
						.getCanonicalName()
						+ " a le même XML ID que "
						+ c.getCanonicalName() + " : "
						+ modifieur.getXMLID());

	}

	private void examineFromJar(File lib, Document doc) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(lib);
			for (Enumeration e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				String name = entry.getName();
				if (!_commandFilter.accept(name))
					continue;

				// Drops the 6-character ".class" suffix and turns slashes into dots, so
				// "Cvt/Cmd/CmdUpdateCstFromRecord.class" becomes "Cvt.Cmd.CmdUpdateCstFromRecord".
				name = name.substring(0, name.length() - 6).replace('/', '.');
				// An exception thrown by testClass skips this entry; later entries are still
				// examined.
				try {
					testClass(name, doc);
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (LinkageError ex) {
					ex.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs even when opening or iterating the jar fails, so the ZipFile is closed whenever
			// it was opened.
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/** class to filter the Command of the file system. */
	private final CmdFileFilter _commandFilter = new CmdFileFilter();

	/** Filre accepting only Command in directories. */
	class CmdFileFilter implements FileFilter {

		public CmdFileFilter() {
			super();
		}

		public boolean accept(File file) {
			if (file.isDirectory())
				return true;

			if (!file.isFile())
				return false;

			return accept(file.getAbsolutePath());
		}

		public boolean accept(String name) {
			if (!name.endsWith(".class"))
				return false;

			// A '$' marks a nested class file; such classes are skipped.
			if (name.indexOf('$') >= 0) // it's a inner class
				return false;
			
			// Keeps factory classes out, since their names contain "Command" and would otherwise
			// pass the last test.
			if (name.contains("CommandFactory"))
				return false;

			// The whole entry path is tested, so any class under a Cvt/Cmd/ folder passes;
			// testClass does the real type check.
			return name.contains("Cmd") || name.contains("Command");
		}

	}

}
