/*
 * Validates, saves and reads an option whose component holds the text of a double: verify rejects
 * text that does not parse, save stores a Double, and read hands back its string form for the
 * component.
 */
package Cvt.Option;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;

/**
 * Gestion d'une valeur numérique au format <code>double</code> saisie sous forme de chaîne de caractère<br>
 */
public class PropertyUtilityString2Double extends PropertyUtilitySimple {

	/**
	 * Constructeur
	 * @param anItem
	 */
	public PropertyUtilityString2Double(OptionItem anItem) {
		super(anItem);
	}

	@Override
	public void verify() throws DialogException {
		assert (_item.getOptionProvider() != null);
		OptionsTools tools = _item.getOptionsTools();
		if (tools != null) {
			Object objTmp = _item.getComponentValue();
			try {
				// The parsed result is discarded; only whether parsing throws matters here.
				Double.parseDouble((String)objTmp);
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
		Double doubleTmp;
		try {
			doubleTmp = new Double((String)objTmp);
		} catch (NumberFormatException nfexTmp) {
			// Text that does not parse, such as "1,5", is not written, and false is returned.
			return false;
		}
		tools.setProperty(_item.getKey(), _item.getID(), doubleTmp);
		return true;
	}

	@Override
	public Object readProperty() {
		if (_item.getOptionProvider() == null) return null;
		OptionsTools tools = _item.getOptionsTools();
		if (tools == null) return null;
		Object objProp = tools.getProperty(_item.getKey(), _item.getID());
		// A stored Double 2.5 comes back as the string "2.5"; a missing property yields null.
		return objProp == null ? null : objProp.toString();
	}

}
