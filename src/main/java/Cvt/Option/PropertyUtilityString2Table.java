package Cvt.Option;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;

import java.util.Arrays;

/**
 * Gestion d'un tableau de chaînes de caractère stocké sous forme de chaîne de caractère<br>
 */
public class PropertyUtilityString2Table extends PropertyUtilitySimple {

	/**
	 * Placed after each element. An element containing it would be split into extra entries when
	 * read back.
	 */
	private static final String _sep = "##";

	/**
	 * Créer la chaîne de caractère à partir du tableau de String<br>
	 * @param tab le tableau initial
	 * @return la chaîne de caractère (éléments suivis chacun du séparateur)
	 */
	public static String createObject(String[] tab) {

		// Example: {"a", "", "b"} gives "a####b##". An empty array gives the empty string.
		StringBuffer strRes = new StringBuffer();
		for (int i = 0; i < tab.length; i++) {
			strRes.append(tab[i]);
			strRes.append(_sep);
		}
		return strRes.toString();
	}

	/**
	 * Créer le tableau de String à partir de la chaîne de caractère initiale<br>
	 * @param aString chaîne de caractère initiale
	 * @return le tableau de String correspondant
	 */
	public static String[] createObject(String aString) {
		// Splitting keeps trailing empty strings; the empty piece after the final separator is
		// dropped, so "a####b##" returns {"a", "", "b"} and the empty string gives {}.
		String[] parts = aString.split(_sep, -1);
		if (parts[parts.length - 1].length() == 0) return Arrays.copyOf(parts, parts.length - 1);
		return parts;
	}

	/**
	 * Constructeur
	 * @param anItem
	 */
	public PropertyUtilityString2Table(OptionItem anItem) {
		super(anItem);
	}

	@Override
	public void verify() throws DialogException {
		assert (_item.getOptionProvider() != null);
		OptionsTools tools = _item.getOptionsTools();
		if (tools != null) {
			String[] tabString = (String[])_item.getComponentValue();
			for (int i = 0; i < tabString.length; i++) {
				// Rejects null elements and any element containing the separator, which would not
				// survive the round trip.
				if ((tabString[i] == null) || (tabString[i].contains(PropertyUtilityString2Table._sep))) {
					StringBuffer bfDlg = new StringBuffer();
					bfDlg.append(ResCvt.getString("DLG_MSG_VALUE_ERROR"));
					bfDlg.append(" ");
					bfDlg.append(ResCvt.getString(_item.getLabelName()));
					throw new DialogException(bfDlg.toString(), _item.getComponent());
				}
			}
		}
	}

	@Override
	public boolean saveProperty() {
		assert (_item.getOptionProvider() != null);
		OptionsTools tools = _item.getOptionsTools();
		if (tools == null) return false;
		String[] tabString = (String[])_item.getComponentValue();
		String strProp = PropertyUtilityString2Table.createObject(tabString);
		tools.setProperty(_item.getKey(), _item.getID(), strProp);
		return true;
	}

	@Override
	public Object readProperty() {
		if (_item.getOptionProvider() == null) return null;
		OptionsTools tools = _item.getOptionsTools();
		if (tools == null) return null;
		Object objTmp = tools.getProperty(_item.getKey(), _item.getID());
		// A stored value that is not a String is returned unchanged.
		if (objTmp instanceof String) return PropertyUtilityString2Table.createObject((String)objTmp);
		else return objTmp;
	}

}
