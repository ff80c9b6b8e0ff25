package Cvt.Util.File;

import java.io.File;

/**
 * Utilities for path conversion for linux/windows system.
 *
 */
public class PathConvertion {

	/**
	 * Convert a path to a absolute path. The rule of the convert are the
	 * following :
	 * <ul>
	 * <li><b><code>./</code></b> or <b><code>.\</code></b> will be replace by
	 * <b><code>baseDir</code></b></li>
	 * <li>
	 * all other relativ path will be concatenate after <b><code>baseDir</code></b></li>
	 * <li>absolute path will not be converted</li>
	 * </ul>
	 * 
	 * @param pattern
	 *            the path to convert
	 * @param baseDir
	 *            a directory to refere as reference for convertion
	 * @return absolute path represented as String
	 */
	public static String convertPattern(String pattern, File baseDir) {
		// For example, with base /home/u both "./a.txt" and "a.txt" give /home/u/a.txt, while
		// "/x/a.txt" is returned unchanged.
		if (isRelativ(pattern)) {
			StringBuffer pattern2 = new StringBuffer();
			pattern2.append(baseDir.getAbsolutePath());
			pattern2.append(File.separator);
			if (pattern.startsWith("./") || pattern.startsWith(".\\")) {
				pattern2.append(pattern.substring(2));
			} else {
				pattern2.append(pattern);
			}
			return pattern2.toString();
		}
		return pattern;
	}

	/**
	 * Return true if pattern is relativ
	 * 
	 */
	public static boolean isRelativ(String pattern) {
		// Any leading dot counts, including "../" and names like ".cfg". A name with no separator
		// is also relative.
		if (pattern.startsWith(".")) {
			return true;
		} else if (!pattern.contains("\\") && !pattern.contains("/")) {
			return true;
		} else {
			return !(pattern.startsWith("/") || pattern.startsWith("\\")
					|| (pattern.length() > 1 && pattern.charAt(1) == ':'));
		}
	}

}
