/*
 * Standalone tool that lists icon resource keys, from a fixed set of properties files, that appear
 * in no line of any Java source file. main loads each properties file, maps every key back to the
 * file that defined it, then walks the project tree with FileSearch, using this class as the
 * callback. The callback narrows the key set one file at a time. The keys left at the end are
 * printed to the error stream with the path of their properties file.
 */
package Cvt.Util.File;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;

public class IconsNotUsedInJava implements FileSearchAction{

	public static final String PROJECT_PATH = "C:/Users/someuser/workspace/JaGrif4";
	public static final String[] PROPERTIES_PATH = {
		"TalveVel/Res/BlocIconResources.properties",
		"Bool/Res/BoolMultiIconResources.properties",
		"CyleVex/Res/BlocIconResources.properties",
		"Cvt/Res/CvtIconResources.properties",
		"ETree/Res/EIconResources.properties",
		"Markov/Res/MarkovIconResources.properties",
		"Petri/Res/PIconRes.properties",
		"Petri12/Res/QIconRes.properties",
		"Torsalio/Res/TorsalioIconResources.properties",
		"SIL/Res/SILIconResources.properties",
		"Tree/Res/TreeIconResources.properties"};
			
	/**
	 * _keysIn holds the keys still unmatched before the current file, and _keysOut holds the ones
	 * left after it.
	 */
	Set<String> _keysIn = null;
	Set<String> _keysOut = null;
	
	public IconsNotUsedInJava(Set<String> keys){
		_keysIn = keys;
	}
	
	@Override
	public void doAction(File file) {

		_keysOut = new HashSet<String>(_keysIn);
		
		Scanner in = null;
		
		try
		{
			in = new Scanner(new FileReader(file));
			String line = null;
			while(in.hasNextLine()){
				line = in.nextLine();
				// A key counts as used if it occurs anywhere in a line as a substring, so the key
				// "open" is also matched by a line holding "openAll".
				for(String key : _keysIn){
					if(line.indexOf(key)>=0){
						_keysOut.remove(key);
					}
				}
			}
		} catch (IOException ioe)
		{
			ioe.printStackTrace();
		} finally {
			// Passing the narrowed set back to _keysIn makes the next file test only keys that are
			// still unused. After the walk, _keysOut holds the keys found in no file.
			try{ in.close(); _keysIn = _keysOut; } catch(Exception exc){}
		}
	}
	
	public static void main(String[] args){
		File root = new File(PROJECT_PATH);
		Map<Properties, String> mapPath = new HashMap<Properties, String>();
		
		for(String path : PROPERTIES_PATH){
			File f = new File(PROJECT_PATH + File.separator + "src" + File.separator + path);
			FileInputStream propertiesStream = null;
			try {
				propertiesStream = new FileInputStream(f);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				continue;
			}

			Properties pop = new Properties();
			try {
				pop.load(propertiesStream);
			} catch (IOException e) {
				e.printStackTrace();
			} 

			try {
				propertiesStream.close();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}

			mapPath.put(pop, f.getAbsolutePath());
		}
			
		// Reverse map from key to the Properties that defined it, used only to report the source
		// path. A key defined in several files keeps the last one visited.
		Map<String, Properties> mapKeys = new HashMap<String, Properties>();
		
		for(Properties properties : mapPath.keySet()){
			for(Iterator<Object> it = properties.keySet().iterator(); it.hasNext();){
				String key = (String)it.next();
				mapKeys.put(key, properties);
			}
		}
		
		IconsNotUsedInJava action = new IconsNotUsedInJava( mapKeys.keySet() );
		
		FileSearch.actionOnDir(root, new String[] { "java" }, action);
		
		for (String iterator : action._keysOut ) {

			System.err.println("Key not used : " + iterator + " : " + mapPath.get(mapKeys.get(iterator)));
		}

	}
	
}
