package Cvt;

import java.io.File;
import java.util.StringTokenizer;

import javax.swing.filechooser.FileFilter;

/**
 * Ajout d'un filtre sur le type de fichier affiche dans une JFileChooser
 */
public class DocFileFilter extends FileFilter implements java.io.FileFilter {

	/** la liste des suffixes acceptes separes par un ";" */
	protected String _suffix;

	/** le suffixe lui-meme */
	protected String _suff;

	/**
	 * Constructeur.
	 * 
	 * @param suffix
	 *          le suffixe (ou la liste de suffixes)
	 */
	public DocFileFilter(String suffix) {
		setSuffix(suffix);
	}

	/** Implementation de l'interface. */
	public boolean accept(File file) {
		if (file == null)
			return false;

		// Directories are always accepted so a chooser can still browse into them.
		if (file.isDirectory())
			return true;

		String fname = file.getName();
		if (fname == null)
			return false;

		if (_suffix == null)
			return true;

		String fsuff = null;
		int i = fname.lastIndexOf('.');
		// A suffix exists only when the dot is neither first nor last, so ".profile" and "name."
		// have none and are rejected.
		if ((i > 0) && (i < fname.length() - 1))
			fsuff = fname.substring(i + 1).toLowerCase();
		if (fsuff == null)
			return false;

		fsuff = fsuff.toUpperCase();

		boolean ret = false;
		// Each ";" entry is compared case-insensitively by its text after its last dot, so
		// "*.xml;TXT" accepts "a.Xml" and "b.txt".
		StringTokenizer st = new StringTokenizer(_suffix, ";");
		String str;
		while(st.hasMoreTokens()){
			str = st.nextToken();
			i = str.lastIndexOf('.');
			String s;
			if(i == -1)
				s = str;
			else
				s = str.substring(i + 1);
			if(s.toUpperCase().compareTo(fsuff) == 0){
				ret = true;
				continue;
			}
		}
		return ret;
	}

	/** Implementation de l'interface. */
	public String getDescription() {
		return _suffix;
	}

	/** Change le suffixe.
	 * Ne change rien si null est en parametre. */
	public boolean setSuffix(String suffix) {
		if (suffix == null)
			return false;

		_suffix = suffix;
		int i = _suffix.lastIndexOf('.');
		if ((i > 0) && (i < _suffix.length() - 1))
			_suff = _suffix.substring(i + 1).toLowerCase();
		return true;
	}

}
