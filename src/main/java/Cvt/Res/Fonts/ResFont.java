package Cvt.Res.Fonts;

import Cvt.Appl;
import Cvt.Logging.Loggeur;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.FileCopyUtility;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A resource bundle for all the font files used by the app 	
 */

public class ResFont {
	public static final String RESOURCES = ResFont.class.getPackage().getName()+ ".CvtFontResources";
	protected static ArrayList<ResourceBundle> _resBundles = null;

	/**
	 * Initialize the Res lists of this class
	 */
	public static void init()
	{
		_resBundles = new ArrayList<ResourceBundle>();

		// A non-empty list from the application replaces the default bundle entirely. A null or
		// empty list falls back to initWithAllString.
		ArrayList listOfString = Appl.getResourceFontBundles();
		
		//If no list is defined, fill a default list with all the existing Res
		//otherwise, initialize the _resBundles from the list of strings given by the application
		if ( (listOfString==null) || (listOfString.size()==0) )
		{
			initWithAllString();
		}
		else
		{
			for (int i = 0; i < listOfString.size(); i++) 
				_resBundles.add(ResourceBundle.getBundle( (String)listOfString.get(i) ));
		}
	}

	/**
	 * Fill the resource bundle list with the default font resource bundle.
	 */
	public static void initWithAllString()
	{			
		ArrayList listOfString = new ArrayList(); 
		listOfString.add("Cvt.Res.Fonts.CvtFontResources");
		for (int i = 0; i < listOfString.size(); i++) 
			_resBundles.add(ResourceBundle.getBundle( (String)listOfString.get(i) ));
	}
	

	/**
	 * return a string from a key, from the list of the defines resource bundles 
	 * @param key the key to search
	 * @return the String associate with the key
	 */
	private static String getString(String key) {
		// Bundles are loaded on the first lookup.
		if (_resBundles == null)
			init();
		// Bundles are searched in order and the first one holding the key wins. A key missing from
		// every bundle gives null.
		for (int i = 0; i < _resBundles.size(); i++) {
			try {
				return _resBundles.get(i).getString(key);
			}
			catch (MissingResourceException mre)
			{
			}
		}
		return null;
	}

	public static URL getURL(String key) {
		String loc = getString(key);
		// These checks run only when assertions are enabled.
		assert loc != null : "no " + key;
		URL url = ClassLoader.getSystemResource(loc);
		assert url != null : "no " + loc;
		return url;
	}

	static Map<String, File> _fontCache = new HashMap<String, File>();

	public static File getFile(String key) {

		// A font reachable as a plain file is returned directly. Inside a JAR the URL path is not
		// a real file, so the content is copied to a temporary .ttf file.
		File file = new File(getURL(key).getFile());
		if (file.exists())
			return file;
		else // stocke dans le JAR
		{
			try {
				// utiliser un cache
				File fileTmp = _fontCache.get(key);
				if (fileTmp != null)
					return fileTmp;

				String loc = getString(key);
				InputStream in = ClassLoader.getSystemResourceAsStream(loc);
				fileTmp = TemporaryFileCreator.createTempFile(key, ".ttf", true);
				FileCopyUtility.copyFile(in, fileTmp);
				_fontCache.put(key, fileTmp);
				return fileTmp;
			}
			catch (Exception e) {
				// Any failure during extraction is logged and null is returned.
				Loggeur.log(e);
			}
		}
		return null;
	}
}
