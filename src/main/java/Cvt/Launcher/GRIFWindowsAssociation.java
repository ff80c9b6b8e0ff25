/*
 * Builds the text of a Windows registry import script that ties eleven module extensions to the
 * shared GRIF launcher batch file and the "mk13" extension to the Moca launcher, each with an
 * icon. makeAssociation resolves the directory above the module execution path, where the launcher
 * and module folders sit side by side, and appends one block per extension from getAssociationReg.
 * getRegFileString escapes every path put into a value. main writes the script to a .reg file in
 * the GRIF launcher folder and opens it.
 */
package Cvt.Launcher;

import Cvt.Util.CvtDesktop;
import Cvt.Util.File.GrifDirectories;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class allows to make the file association on windows platform for
 * each GRIF file and Moca file. It is build in runtime and it writes the
 * regedit program which one add the registry keys for theses associations.
 * Finally, the regfile is opened to launch the saving. 
 */
public class GRIFWindowsAssociation {
	/**
	 * Every line of the generated script ends with CRLF, the Windows line separator.
	 */
	private static final String CR="\r\n";
	
	public static String makeAssociation() throws IOException{
		String app=GrifDirectories.getModuleExecutionPath();
		// The parent of the canonical execution path is the common root, e.g. "C:\apps\Module"
		// gives "C:\apps" and so "C:\apps\GRIF-Launcher\GRIF-Launcher.bat".
		File commonDestinationDirectory = (new File(app)).getCanonicalFile().getParentFile();

		File grifDestinationDirectory = new File(commonDestinationDirectory, "GRIF-Launcher");
		File grifFileBat = new File(grifDestinationDirectory, "GRIF-Launcher.bat");
		
		StringBuffer content= new StringBuffer();
		
		// Header line that regedit expects first in an import file, followed by a blank line.
		content.append("Windows Registry Editor Version 5.00");
		content.append(CR);
		content.append(CR);
		
		String[] module_extensions = new String[]{"jbd","jbk","jetr","jma","jpp","jog","jra","sil", "jtr", "dag", "bool"};
		
		for (int i=0; i<module_extensions.length; i++){
			String ext = module_extensions[i];
			// All these extensions open through the same GRIF batch file; only the icon differs,
			// taken from "<root>\<module>\<module>.ico" for the module this extension maps to.
			String moduleName = GRIFFileExtension.getModuleToUseByExtension(ext);
			File moduleDestinationDirectory = new File(commonDestinationDirectory, moduleName);
			File moduleIcon = new File(moduleDestinationDirectory, moduleName+".ico");
			
			content.append(getAssociationReg(ext, grifFileBat, moduleIcon));
		}	
		
		// MoCA file
		File mocaDestinationDirectory = new File(commonDestinationDirectory, "Moca-Launcher");
		File mocaBat = new File(mocaDestinationDirectory, "Moca-Launcher.bat");
		File mocaIcon= new File(mocaDestinationDirectory, "Moca-Launcher.ico");
		// The Moca extension gets its own launcher and icon instead of the GRIF ones.
		content.append(getAssociationReg("mk13", mocaBat, mocaIcon));
		
		System.out.println(content.toString());
		return content.toString();
	}

	/**
	 * Each key is written twice: a "[-KEY]" line, which deletes any existing key and its subkeys
	 * on import, then "[KEY]" recreating it, so values left by an earlier association don't
	 * survive. For "jbd" the block points ".jbd" at "grif_jbd_autofile" and gives that key a
	 * description, an open command and an icon.
	 */
	private static String getAssociationReg(String ext, File location, File icon) throws IOException{
		StringBuffer content= new StringBuffer();
		//
		// .jbd
		//
		content.append("[-HKEY_CLASSES_ROOT\\.");
		content.append(ext);
		content.append("]");
		content.append(CR);
		
		content.append("[HKEY_CLASSES_ROOT\\.");
		content.append(ext);
		content.append("]");
		content.append(CR);
		
		String autofile = "grif_"+ext+"_autofile";
		
		content.append("@=\""+autofile+"\"");
		content.append(CR);
		
		//
		// .grif_jbd_autofile
		//
		content.append("[-HKEY_CLASSES_ROOT\\");
		content.append(autofile);
		content.append("]");
		content.append(CR);
		
		content.append("[HKEY_CLASSES_ROOT\\");
		content.append(autofile);
		content.append("]");
		content.append(CR);
		
		content.append("@=\"GRIF-Workshop File\"");
		content.append(CR);
			
		content.append("[-HKEY_CLASSES_ROOT\\");
		content.append(autofile);
		content.append("\\shell\\open\\command]");
		content.append(CR);
		
		content.append("[HKEY_CLASSES_ROOT\\");
		content.append(autofile);
		content.append("\\shell\\open\\command]");
		content.append(CR);
		
		String locationStr=getRegFileString(location);
		
		// Produces e.g. @="C:\\apps\\GRIF-Launcher\\GRIF-Launcher.bat \"%1\"", so the clicked
		// file's path reaches the batch file as one quoted argument even when it holds spaces.
		content.append("@=\"" + locationStr+" \\\"%1\\\"\"");
		content.append(CR);
		
		// A null icon leaves out the DefaultIcon key and the blank line ending the block.
		if (icon !=null){
			String iconStr = getRegFileString(icon);
			
			content.append("[-HKEY_CLASSES_ROOT\\");
			content.append(autofile);
			content.append("\\DefaultIcon]");
			content.append(CR);
			
			content.append("[HKEY_CLASSES_ROOT\\");
			content.append(autofile);
			content.append("\\DefaultIcon]");
			content.append(CR);
			
			content.append("@=\"" + iconStr+"\"");
			content.append(CR);
			content.append(CR);
		}
		
		return content.toString();
	}
	/**
	 * Write the path for the register file, the backslash are changed and warn
	 * by the register syntax. Here each \ is change a two consecutive \ 
	 */
	private static String getRegFileString(File file) throws IOException {
		String str = file.getCanonicalPath();
		// Both arguments are regexes: the pattern matches one backslash, and the replacement,
		// itself escaped, inserts two.
		str = str.replaceAll("\\\\", "\\\\\\\\");
		return str;
	}

	public static void main(String[] args) {
        try {
        	String app=GrifDirectories.getModuleExecutionPath();
    		File commonDestinationDirectory = (new File(app)).getCanonicalFile().getParentFile();
    		File destinationDirectory = new File(commonDestinationDirectory, "GRIF-Launcher");
    		File fileFileReg = new File(destinationDirectory, "GrifFileAssociation.reg");
    		// The script lands in the GRIF launcher folder as GrifFileAssociation.reg.
    		FileWriter fw = new FileWriter(fileFileReg);
			fw.write(makeAssociation());
			// The writer is closed before opening so all content is on disk when the registry
			// import reads it.
			fw.close();
			CvtDesktop.open(fileFileReg);
		} catch (IOException e) {
			// On any I/O failure the stack trace is printed and no file is opened.
			e.printStackTrace();
		}
	}

}
