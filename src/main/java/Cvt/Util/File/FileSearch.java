/*
 * Walks a directory tree and passes each file whose lower-cased name ends with one of the given
 * suffixes to a FileSearchAction, doing a directory's own files before its subdirectories. It can
 * also check whether a file has a line containing a given substring.
 */
package Cvt.Util.File;

import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.IOException;
import java.util.Scanner;

/**
 * Find File in directory and search text in file.
 *
 */
public class FileSearch {

	/**
	 * Reading stops at the first line that contains search. An IOException is printed and the
	 * method returns false.
	 */
	public static boolean find(File file, String search){
		boolean ret = false; 
		Scanner in = null;
	
		try
		{
			in = new Scanner(new FileReader(file));
			String line = null;
			while(in.hasNextLine() && ret == false){
				line = in.nextLine();
				if(line.indexOf(search) >= 0){
					ret = true;
				}
			}
		} catch (IOException ioe)
		{
			ioe.printStackTrace();
		} finally {
			try{ in.close();} catch(Exception exc){}
		}
		
		return ret;
	}

	public static void actionOnDir(File dir, final String[] extentions,
			FileSearchAction action) {
		
		FileFilter filterFile = new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isDirectory())
					return false;
				// No dot is added and only the name is lower-cased, so suffixes must be given in
				// lower case, and "java" matches any name ending in those letters.
				String name = pathname.getName().toLowerCase();
				for (String extention : extentions) {
					if (name.endsWith(extention))
						return true;
				}
				return false;
			}
		};
		
		FileFilter filterDir = new FileFilter() {
			public boolean accept(File pathname) {
				if (pathname.isDirectory())
					return true;
				return false;
			}
		};
		
		File[] fileToAct = dir.listFiles(filterFile);
		File[] fileToWalk = dir.listFiles(filterDir);
		
		for (File file : fileToAct) {
			actionOnFile(file, action);
		}
		
		for (File directory : fileToWalk) {
			actionOnDir(directory, extentions, action);
		}
	}
	
	public static void actionOnFile(File file, FileSearchAction action) {
		action.doAction(file);
	}
}
