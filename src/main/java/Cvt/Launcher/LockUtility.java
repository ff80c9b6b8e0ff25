package Cvt.Launcher;

import Cvt.Logging.Loggeur;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.FileUtility;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class allows to manage the lock file to prevent two consecutive 
 * launches of the same application.
 */
public class LockUtility {
	
	public static String LOCK_DIR = ".lock";
	public static String LOCK_EXENSION = ".lock";
	
	/**
	 * Both maps are keyed by module base name, with at most one lock per module in this process.
	 */
	private static Map<String, File> _lockFile = new HashMap<String, File>();
	private static Map<String, FileWriter> _lockWriter = new HashMap<String, FileWriter>();
	
	/**
	 * Creates a lock file for a specified module which allows to 
	 * prevent that one user runs twice or more the application module
	 * @param sModuleBaseName
	 */
	public static synchronized void createLock(String sModuleBaseName){
		// A second call for the same module logs a warning and keeps the first lock.
		File file0 =  _lockFile.get(sModuleBaseName);
		assert file0==null;
		if (file0!=null){
			Loggeur.log(Loggeur.WARNING, "Double lock");
			return;
		}
		File root  = GrifDirectories.getModuleHomeForUser(sModuleBaseName);
		File directory = new File(root, LOCK_DIR);
		if (!directory.exists()) directory.mkdirs();
		
		long currentTimeMillis = System.currentTimeMillis();
		// The lock file is named after its creation time
		File toLockFile = new File(directory, currentTimeMillis+LOCK_EXENSION);
		
		// The file is registered before writing. If opening the writer fails, it stays registered
		// without a writer.
		_lockFile.put(sModuleBaseName, toLockFile);
		
		FileWriter fw;
		try {
			fw = new FileWriter(toLockFile);
			fw.write((new Date(currentTimeMillis)).toString());
			fw.flush();
			fw.write("\n");
			// The writer stays open until removeLock. The "\n" written after the flush may stay
			// buffered until close.
			_lockWriter.put(sModuleBaseName, fw);
		} catch (IOException e) {
			Loggeur.log(e);
		}
	}
	/**
	 * Remove the specified module base name lock file
	 * @param sModuleBaseName
	 */
	public static synchronized void removeLock(String sModuleBaseName){
		// The writer is closed first, since Windows may refuse to delete an open file. If the
		// delete still fails, it is retried at JVM exit. The map entries are kept, so isLocked
		// turns false while getLockID still returns the ID.
		FileWriter fw = _lockWriter.get(sModuleBaseName);
		if (fw!=null){
			try {
				fw.close();
			} catch (IOException e1) {
				Loggeur.log(e1);
			}
		}
		
		File file0 =  _lockFile.get(sModuleBaseName);
		if (file0==null) return;
		if (!file0.delete())
			file0.deleteOnExit();
	}
	/**
	 * Indeicate if there is a lock file
	 */
	public static synchronized boolean isLocked(String sModuleBaseName){
		File file0 =  _lockFile.get(sModuleBaseName);
		return file0!=null && file0.exists();
	}
	/**
	 * Get the lock ID
	 */
	public static synchronized String getLockID(String sModuleBaseName){
		// Returns "" when no lock is registered. Otherwise strips ".lock" from the file name.
		File file0 =  _lockFile.get(sModuleBaseName);
		if (file0==null) return "";
		String name = file0.getName();
		return name.substring(0, name.length()-LOCK_EXENSION.length());
	}
	/**
	 * Deletes the lock files of the module and updates the registered lock
	 * @return remaining files of the lock directory
	 */
	public static synchronized List<File> refreshLock(String id){
		File root  = GrifDirectories.getModuleHomeForUser(id);
		File directory = new File(root, LOCK_DIR);
		if (!directory.exists()) directory.mkdirs();
		
		File[] lf = directory.listFiles();
		for (int i = 0; i < lf.length; i++) {
			File f = lf[i];
			if (!f.isFile()) continue;
			f.delete();
		}
		
		List<File> re = FileUtility.getFiles(directory);
		if (re.size()>0){
			_lockFile.put(id, re.get(0));
		}else{
			_lockFile.remove(id);
		}
		return re;
	}
	

}
