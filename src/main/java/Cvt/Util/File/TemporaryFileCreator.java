package Cvt.Util.File;

import java.io.File;
import java.io.IOException;

/**
 *  Creator of temporary files in the GRIF temporary directory
 *
 */
public class TemporaryFileCreator {

	private static File tmpDir = null;

	/**
	 * Creates a file in the GRIF temporary directory with delete on exit 
	 * @param fileName the name of the temporary file to create
	 * @param extension of this file (not) including the "."
	 * @return a valid file if no errors occured
	 * @throws IOException if an error occured in JVM
	 */
	public static File createTempFile(String fileName, String extension) throws IOException{
		return createTempFile(fileName, extension, true);
	}
	
	/**
	 * 
	 * @param fileName the name of the temporary file to create
	 * @param extension of this file (not) including the "."
	 * @param doDeleteOnExit if set to true then the file will be deleted when the JVM will exit 
	 * @return a valid file if no errors occured
	 * @throws IOException if an error occured in JVM 
	 */
	public static File createTempFile(String fileName, String extension, boolean doDeleteOnExit) throws IOException{
		File dir = getTmpDir();
		// Created here because getTmpDir only builds the path.
		if(!dir.exists()){
			dir.mkdirs();
		}
		// The library inserts a random part between fileName and extension and requires fileName
		// to have at least three characters. The extension is used verbatim, so the dot must be
		// included.
		File ret =File.createTempFile(fileName, extension, dir);
		if(doDeleteOnExit){
			ret.deleteOnExit();
		}
		return ret;
	}
	
	/**
	 * return the path to the GRIF temporary directory
	 * @return the path to the GRIF tmp directory
	 */
	public synchronized static File getTmpDir(){
		// The path is computed once and cached, and synchronized so that concurrent first calls
		// agree.
		if(tmpDir ==null){
			StringBuffer sb = new StringBuffer();
			sb.append(System.getProperty("java.io.tmpdir"));
			sb.append(File.separator);
			sb.append(GrifDirectories.GRIF_HOME_DIR_NAME);
			tmpDir = new File(sb.toString());
		}
		return tmpDir;
	}
}
