package Cvt.Cmd;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Logging.Loggeur;

import Markov.MAppl;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Task;

/** Creation de la classe CommandFactory contenant tous les tables pour
 * retrouver une commande par ID xml.
 * 
 * Cette classe est à utiliser en tant que tache ant pour mettre à jour la factory.
 * Elle va scruter les répertoires dans le classpath et regarder les Command. Seules
 * les classes dont le nom contient Cmd ou Command sont examinées.
 *  */
@Deprecated
public class CommandFactoryAntTask extends Task {
	private File _srcFileForFactory = new File("./src/Cvt/Cmd/CommandFactory.java");
	
	/** répertoire des classes compilées. */
	private String _binDir = null;
	
	private Map<String, CmdLogModifier> _cmdsMap = new TreeMap<String, CmdLogModifier>();
	
	private Document _doc ;
	
	public CommandFactoryAntTask() {
		System.out.println("Current File :"+ new File(".").getAbsolutePath());
	}

	@Override
	public void init() throws BuildException {
		super.init();
		System.setProperty("modulePath", new File("./run/Markov").getAbsolutePath());
		MAppl.main(null);
		_doc = Appl.getAppl().getDocument();
		try {
			_binDir = new File("./bin").getCanonicalPath();
		} catch (IOException e) {
			throw new BuildException();
		}
	}

	@Override
	public void execute() throws BuildException {
		super.execute();
		try {
			Enumeration<URL> e = getClass().getClassLoader().getResources("");
			while (e.hasMoreElements()) {
				URL url = e.nextElement();
				String prot = url.getProtocol();
				if (prot.equals("file")) {
					examineFromDirectory(new File(url.getFile()));
				} else if (prot.equals("jar")) {
					examineFromJar(url);
				}
			}

			BufferedWriter writer = new BufferedWriter(new FileWriter(_srcFileForFactory));
			printClassStart(writer);
			printInitMethode(writer);
			printCreateMethode(writer);
			printStaticCode(writer);
			printClassEnd(writer);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Appl.getAppl().selectedExit();
	}

	private void examineFromDirectory(File f) {
		if (!f.isDirectory()) return;
		try {
			File[] files = f.listFiles(_commandFilter);
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isDirectory()) {
					examineFromDirectory(file);
				} else {
					String name = file.getAbsolutePath().substring(_binDir.length() + 1);
					name = name.substring(0, name.length() - 6);
					// An exception thrown by testClass skips this file; later files are still examined.
					try {
						testClass(name.replace(File.separatorChar, '.'));
					} catch (Exception ex) {
						ex.printStackTrace();
					} catch (LinkageError ex) {
						ex.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unchecked")
	private void testClass(String name) throws ClassNotFoundException, SecurityException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException {
		Class classe = Class.forName(name);
		if (java.lang.reflect.Modifier.isAbstract(classe.getModifiers())) {
			return; // la classe est abstract
		}

		if (!CmdLogModifier.class.isAssignableFrom(classe)) {
			return; // la classe n'est pas une commande
		}
		Constructor[] constructors = classe.getConstructors();
		Constructor constructor = null;
		boolean docConstructor=false;
		for (int i = 0; i < constructors.length; i++) {
			constructor = constructors[i];
			Class[] params = constructor.getParameterTypes();
			if (params.length == 1 && params[0].equals(Document.class)) {
				docConstructor =true;
				break;
			}
		}
		CmdLogModifier modifieur = null;
		if (docConstructor) {
			modifieur = (CmdLogModifier) constructor.newInstance(_doc);
		} else {
			constructor = constructors[0];
			Class[] params = constructor.getParameterTypes();
			Object[] paramsObject = new Object[params.length];
			for (int i = 0; i < paramsObject.length; i++) {
				if (params[i].equals(Document.class)) {
					paramsObject[i] = _doc;
				} else {
					paramsObject[i] = null;
				}
			}
			modifieur = (CmdLogModifier) constructor.newInstance(paramsObject);
		}
		String xmlid = null ;
		try {
			xmlid = modifieur.getXMLID();
		} catch (NoSuchMethodError e) {
			return;
		}
		CmdLogModifier c = _cmdsMap.put(xmlid, modifieur);
		if (c!=null)
			Loggeur.log(Loggeur.SEVERE, modifieur.getClass().getCanonicalName()+" a le même XML ID que "+c.getClass().getCanonicalName() +" : "+modifieur.getXMLID());
	}

	private void examineFromJar(URL url) {
		String f = url.getFile();
		f = f.substring(f.indexOf(':')+2);
		f = f.substring(0,f.indexOf('!'));
		f = f.replace('/', File.separatorChar);
		try {
			ZipFile zip = new ZipFile(f);
			for (Enumeration e = zip.entries(); e.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) e.nextElement();
				String name = entry.getName();
				if (!_commandFilter.accept(name))
					continue;

				name = name.substring(0, name.length() - 6).replace('/', '.');
				// An exception thrown by testClass skips this entry; later entries are still
				// examined and the zip is closed.
				try {
					testClass(name);
				} catch (Exception ex) {
					ex.printStackTrace();
				} catch (LinkageError ex) {
					ex.printStackTrace();
				}
			}
			zip.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** class to filter the Command of the file system. */
	private final CmdFileFilter _commandFilter = new CmdFileFilter();

	/** Filre accepting only Command in directories. */
	class CmdFileFilter implements FileFilter {
		public CmdFileFilter() {
			super();
		}

		@SuppressWarnings("unused")
		public boolean accept(File file) {
			if (file.isDirectory())
				return true;

			if (!file.isFile())
				return false;

			return accept(file.getAbsolutePath());
		}

		@SuppressWarnings("unused")
		public boolean accept(String name) {
			if (!name.endsWith(".class"))
				return false;

			if (name.indexOf('$') >= 0) // it's a inner class
				return false;

			boolean found = name.contains("Cmd") || name.contains("Command");
			if (!found)
				return false;

			return true;
		}
	}

	private void printClassStart(Appendable out) throws IOException {
		// écriture de l'entête de la classe
		out.append("/** Generated by CommandFactoryAntTask -- DO NOT EDIT*/\n");
		out.append("package Cvt.Cmd;\n");
	out.append("import java.lang.reflect.Constructor;\n");
		out.append("import java.util.Map;\n");
		out.append("import java.util.TreeMap;\n");
		out.append("import Cvt.Document;\n");
		out.append("import Cvt.Logging.Loggeur;\n");
		out.append("\n");
		out.append("public class CommandFactory {\n");
		out.append("\tprivate Map<String, Class<? extends CmdLogModifier>> _cmdsMap = new TreeMap<String, Class<? extends CmdLogModifier>>();\n");
		out.append("\tpublic CommandFactory() {\n");
		out.append("\t\tinit();\n");
		out.append("\t}\n");
	}

	private void printInitMethode(Appendable out) throws IOException {
		// écriture de la methode d'initialisation
		out.append("\tpublic void init() {\n");
		for (Map.Entry<String,CmdLogModifier> entry : _cmdsMap.entrySet()) {
			out.append("\t\t_cmdsMap.put(\"");
			out.append(entry.getKey());
			out.append("\", ");
			out.append(entry.getValue().getClass().getCanonicalName());
			out.append(".class);\n");
		}
		// Ce sont ajoutés à la main pour accepter à la fois les comamndes des modules TalveVel et Tree.
		out.append("\t\t_cmdsMap.put(\"TalveVel.Cmd.BCmdEditLawVarAralia\",");
		out.append(CmdEditLawVarAraliaNode.class.getCanonicalName());
		out.append(".class);\n");
		out.append("\t\t_cmdsMap.put(\"Tree.Cmd.TCmdEditLawVarAralia\",");
		out.append(CmdEditLawVarAraliaNode.class.getCanonicalName());
		out.append(".class);\n");
		out.append("\t}\n");
	}

	private void printCreateMethode(Appendable out) throws IOException {
		out.append("\tpublic CmdLogModifier createCommand(String id, Document doc) {\n");
		out.append("\t\tClass<? extends CmdLogModifier> classe = _cmdsMap.get(id);\n");
		out.append("\t\tif (classe == null)\n");
		out.append("\t\t\treturn null;\n");
		out.append("\t\ttry {\n");
		out.append("\t\t\tConstructor constructor = classe.getConstructor(Document.class);\n");
		out.append("\t\t\treturn (CmdLogModifier) constructor.newInstance(doc);\n");
		out.append("\t\t} catch (Exception e) {\n");
		out.append("\t\t\tLoggeur.log(e);\n");
		out.append("\t\t\treturn null;\n");
		out.append("\t\t}\n");
		out.append("\t}\n");
	}

	private void printStaticCode(Appendable out) throws IOException {
		out.append("\tprivate static CommandFactory __factory = null;\n");
		out.append("\tpublic static CommandFactory getFactory() {\n");
		out.append("\t\tif (__factory == null) {\n");
		out.append("\t\t\t__factory = new CommandFactory();\n");
		out.append("\t\t\t__factory.init();\n");
		out.append("\t\t}\n");
		out.append("\t\treturn __factory;\n");
		out.append("\t}\n");
	}

	private void printClassEnd(Appendable out) throws IOException {
		out.append("\n}");
	}

	public static void main(String[] args) {
		CommandFactoryAntTask factoryGeneratorTask = new CommandFactoryAntTask();
		factoryGeneratorTask.init();
		factoryGeneratorTask.execute();
	}
}
