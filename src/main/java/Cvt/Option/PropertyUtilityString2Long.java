/*
 * Validates and saves an option whose component holds the text of a long integer, storing it as a
 * Long under the item's key and ID; reading is left to PropertyUtilitySimple, which returns the
 * stored object as it is.
 */
package Cvt.Option;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;

/**
 * Gestion d'une valeur numérique au format <code>long</code> saisie sous forme de chaîne de caractère<br>
 */
public class PropertyUtilityString2Long extends PropertyUtilitySimple {

	/**
	 * Constructeur
	 * @param anItem
	 */
	public PropertyUtilityString2Long(OptionItem anItem) {
		super(anItem);
	}

	@Override
	public void verify() throws DialogException {
		assert (_item.getOptionProvider() != null);
		OptionsTools tools = _item.getOptionsTools();
		if (tools != null) {
			Object objTmp = _item.getComponentValue();
			try {
				// Text such as "12.0", or a number beyond the long range, throws
				// NumberFormatException and is reported with the item's localized label.
				Long.parseLong((String)objTmp);
			} catch (NumberFormatException nfexTmp2) {
				StringBuffer bfDlg = new StringBuffer();
				bfDlg.append(ResCvt.getString("DLG_MSG_VALUE_ERROR"));
				bfDlg.append(" ");
				bfDlg.append(ResCvt.getString(_item.getLabelName()));
				throw new DialogException(bfDlg.toString(), _item.getComponent());
			}

		}
	}

	@Override
	public boolean saveProperty() {
		assert (_item.getOptionProvider() != null);
		OptionsTools tools = _item.getOptionsTools();
		if (tools == null) return false;
		Object objTmp = _item.getComponentValue();
		Long longTmp;
		try {
			longTmp = new Long((String)objTmp);
		} catch (NumberFormatException nfexTmp) {
			// Nothing is stored when the text does not parse.
			return false;
		}
		tools.setProperty(_item.getKey(), _item.getID(), longTmp);
		return true;
	}

}
