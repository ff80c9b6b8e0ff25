package Cvt.Util.File;

import Cvt.Appl;
import Cvt.DocFileFilter;
import Cvt.Document;
import Cvt.Util.CvtDesktop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The GrifDirectories is in charge of knowing what the GRIF directories are and where they actually are
 */
public class GrifDirectories {

	/** Name of the GRIF directory for the current user*/
	public static final String GRIF_HOME_DIR_NAME = "GRIF";
	/** Name of the GRIF Tools directory*/
	public static final String GRIF_TOOLS_DIR="Tools";
	/** Name of the GRIF Plugins directory*/
	public static final String GRIF_PLUGINS_DIR="Plugins";
	/** Name of the LOG directory depending on the module */
	public static final String LOG_DIR="log";
	/** Name of the TEMPLATES directory depending on the module */
	private static final String TEMPLATES="Templates";

	/**
	 * Returns the module execution path, "." if the modulePath property is not set
	 *
	 * @return binPath
	 */
	public static String getModuleExecutionPath(){
		// An unset or empty property falls back to the working directory. The fallback is written
		// back so that later reads see the same value.
		String path= System.getProperty("modulePath");
		if(path==null || path.length()==0){
			path=".";
			System.setProperty("modulePath",path);
		}
		return path;
	}
	/**
	 * Gets <code>Plugins</code> directory. If this directory does not exist, we try to create it.
	 *
	 * @return Plugins directory or <code>null</code> if we could not create it.
	 */
	public static File getPluginInstallDir(){
		File f=null;
		try {
			f = new File(getModuleExecutionPath()).getCanonicalFile();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// Plugins sits beside the execution directory, not inside it; for example, /opt/x/bin
		// gives /opt/x/Plugins.
		File f2=new File(f.getParent(),GRIF_PLUGINS_DIR);
		// we try to create directory if it does not exist
		if(!f2.exists() && ! f2.mkdirs())
			return null;
		else
			return f2;
	}
	
	/**
	 * 
	 * Returns the path of the Grif Directory for the correspondent user. This operation is based on the operating system:
	 * <p>
	 * Unix : user.home<br>
	 * Win32 : %USERPROFILE%<br>
	 * </p>
	 * 
	 * @return
	 */
	public static File getGrifHomeForUser() {

		String homePath = null;
		// Windows uses the USERPROFILE environment variable; other systems use the user.home
		// property.
		if (CvtDesktop.isWindows()) {
			homePath = System.getenv("USERPROFILE");
		} 
		else {
			homePath = System.getProperty("user.home");
		}
		File dirHome = new File(homePath);
		File grifHome = new File(dirHome, GRIF_HOME_DIR_NAME);
		// mkdir creates a single level, so the GRIF folder must exist before its subfolder is
		// created.
		if (!grifHome.exists())
			grifHome.mkdir();
		// The subfolder name is a fixed constant, so every call resolves to the same folder.
		String date = String.valueOf(2014);
		File grifYearHome = new File(grifHome, date);
		if (!grifYearHome.exists())
			grifYearHome.mkdir();
		return grifYearHome;
	}

	/**
	 * 
	 * Returns the path of the Grif Home Directory for user and the specific module named at argument.
	 * 
	 * @param moduleName
	 * @return
	 */
	public static File getModuleHomeForUser(String moduleName) {
		// Each call makes sure the module folder and its log subfolder exist; module X gives <grif
		// home>/X with X/log inside it.
		File userHome = getGrifHomeForUser();

		//set principal module directory
		File file = new File(userHome, moduleName);
		if (!file.exists())
			file.mkdir();

		//set LOG sub-directory
		File logDir = new File(file, LOG_DIR);
		if (!logDir.exists())
			logDir.mkdir();

		return file;
	}

	/**
	 * 
	 * Returns the path of the user template directory for the specific module named at argument.
	 * 
	 * @param moduleName
	 * @return
	 */
	public static File getUserTemplateDir(String moduleName) {
		File file = getModuleHomeForUser(moduleName);

		File templDir = new File(file, TEMPLATES);
		if (!templDir.exists()){
			templDir.mkdir();
		}
		return templDir;
	}
	
	/**
	 * 
	 * Returns the path of the internal template directory
	 * 
	 * @return
	 */
	public static File getBuiltInTemplateDir(){
		// Resolved against the module execution path, so when modulePath is unset it depends on
		// the working directory.
		File templDir = new File(getModuleExecutionPath(), TEMPLATES);
		if (!templDir.exists()){
			templDir.mkdir();
		}
		return templDir;
	}
	
	/**
	 * Get all Grif xml document in a directory. 
	 * @param root
	 * @param appl
	 * @return
	 */
	public static List<Document> getDocs(File root, Appl appl){

		List<Document> ret = new ArrayList<Document>();

		if(!root.isDirectory())
			return ret;

		// Only the files the program opens: the built-in folder holds every program's templates.
		File[] path = root.listFiles(new DocFileFilter(appl.getOpenSuffix()));

		for(int i = 0; i < path.length; i++){
			// Every entry, including subdirectories, is offered to readXMLDoc; entries for which
			// it returns null are skipped.
			Document document = appl.readXMLDoc(path[i],false);
			if(document != null)
				ret.add( document );
		}

		return ret;
	}


}
