package Cvt.Option;

import Cvt.Util.CvtCloneable;
import Cvt.Util.XMLEscape;

import java.util.ArrayList;
import java.util.List;

/**
 * Stockage d'une liste de chaînes de caractères dans un fichier XML<br>
 */
public class StringListOption implements CvtCloneable {

	/** Séparateur pour les valeurs stockées dans le fichier ini */
	public static final String INI_LIST_SEPARATOR = "\t";

	// Liste de chaînes de caractères
	List<String> _list;

	/**
	 * Constructeur par défaut<br>
	 * ArrayList initialisée vide
	 */
	public StringListOption() {
		_list = new ArrayList<String>();
	}

	/**
	 * Constructeur prenant en argument une liste de chaînes de caractères<br>
	 * Pas de clonage
	 * @param lstStr liste de chaînes de caractères
	 */
	public StringListOption(List<String> lstStr) {
		// The list is shared, not copied; clone builds a new ArrayList of the same strings.
		_list = lstStr;
	}

	/**
	 * Getter
	 * @return la liste de chaînes de caractères
	 */
	public List<String> getList() {
		return _list;
	}

	public Object clone() {
		return new StringListOption(new ArrayList<String>(_list));
	}

	/**
	 * Lecture à partir d'un XML<br>
	 * @param strValue (éléments de la liste séparés par des tabs)
	 */
	public void readFromXML(String strValue) {

		// Initialiser la liste
		_list = new ArrayList<String>();

		// The list is reset first, so a null value leaves an empty list.
		if (strValue == null) return;
		// les ajouter dans la liste
		String strIni = XMLEscape.fromXML(strValue, true);
		// Empty elements are dropped, so the trailing separator written by writeToXML adds no
		// entry, and empty strings in the list are lost on a round trip.
		String[] tab = strIni.split(StringListOption.INI_LIST_SEPARATOR);
		for (int i = 0; i < tab.length; i++) {
			String strTmp = tab[i];
			if ((strTmp != null)
					&& (strTmp.length() > 0)) // les éléments vides sont ignorés
				_list.add(strTmp);
		}
	}

	/**
	 * Ecriture dans un XML<br>
	 * @return une chaîne de caractère correspondant à la liste (destinée à être inscrite entre deux balises)
	 */
	public String writeToXML() {

		StringBuffer strFile = new StringBuffer();
		for (String strTmp : _list) {
			// Each element, the last included, is followed by the separator.
			strFile.append(XMLEscape.toXML(strTmp)).append(XMLEscape.toXML(StringListOption.INI_LIST_SEPARATOR, true));
		} // for
		return strFile.toString();
	}

}
