/*
 * Standalone tool that lists image files under the project tree that no icon properties file
 * refers to. main collects every property value, taken as an image path relative to src, then
 * walks the tree for jpg, gif and png names. doAction strips the src prefix from each image path
 * and removes that path from the referenced set. If the path was not in the set, its full path is
 * recorded. The recorded paths are printed with a "del" prefix.
 */
package Cvt.Util.File;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class IconsNotUsedInProperties implements FileSearchAction{

	public static final String PROJECT_PATH = "C:\\Users\\someuser\\workspace\\JaGrif4";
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
			
	Set<String> _keysIn = null;
	Set<String> _keysOut = null;
	
	public IconsNotUsedInProperties(Set<String> keys){
		_keysIn = keys;
		// The TreeSet keeps the reported paths sorted for the printout.
		_keysOut = new TreeSet<String>();
	}
	
	@Override
	public void doAction(File file) {

		String filePath = file.getAbsolutePath();
		
		String prefixPath = PROJECT_PATH  + File.separator + "src" + File.separator;
		
		// Images outside the src folder are neither matched nor reported.
		if(!filePath.startsWith(prefixPath))
			return;
		
		// Example: with prefix P\src\, the file P\src\Cvt\Res\a.png gives Cvt\Res\a.png, which is
		// then looked up among the property values.
		String templatePath = filePath.substring(prefixPath.length(), filePath.length());

		if(!_keysIn.remove(templatePath)){
			_keysOut.add(filePath);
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
			} finally {
				try {
					propertiesStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			mapPath.put(pop, f.getAbsolutePath());
		}
			
		Map<String, Properties> mapValues = new HashMap<String, Properties>();
		
		for(Properties properties : mapPath.keySet()){
			for(Iterator<Object> it = properties.values().iterator(); it.hasNext();){
				String key = (String)it.next();
				// Values are written with forward slashes, and they are turned into backslashes to
				// match the backslash-separated paths that doAction derives.
				mapValues.put(key.replace("/", "\\"), properties);
			}
		}
		
		IconsNotUsedInProperties action = new IconsNotUsedInProperties( mapValues.keySet() );
		
		FileSearch.actionOnDir(root, new String[] { "jpg", "gif", "png" }, action);
		
		for (String iterator : action._keysOut ) {

			System.err.println("del " + iterator);
		}

	}
	
}
