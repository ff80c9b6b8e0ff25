/*
 * Handles an option entered as the text of a Law, parsed by the LawManager found under the name
 * given at construction. Verification reports a dialog error when parsing throws a LawException,
 * save stores the parsed Law object, and read returns the stored object's toString, so the
 * component gets text back.
 */
package Cvt.Option;

import Cvt.Box.DialogException;
import Cvt.Law.Law;
import Cvt.Law.LawException;
import Cvt.Law.LawManager;
import Cvt.Res.ResCvt;

/**
 * Gestion d'une Law saisie sous forme de chaîne de caractère<br>
 */
public class PropertyUtilityString2Law extends PropertyUtilitySimple {

	/** Nom du manager de Law */
	protected String _managerName;

	/**
	 * Constructeur
	 * @param anItem
	 * @param aManagerName nom du manager de Law
	 */
	public PropertyUtilityString2Law(OptionItem anItem, String aManagerName) {
		super(anItem);
		_managerName = aManagerName;
	}

	@Override
	public void verify() throws DialogException {
		assert (_item.getOptionProvider() != null);
		OptionsTools tools = _item.getOptionsTools();
		if (tools != null) {
			Object objTmp = _item.getComponentValue();
			try {
				// The Law is parsed here only to see whether parsing fails; the result is dropped,
				// and save parses the text again.
				LawManager.getManager(_managerName).parseLaw((String)objTmp);
			} catch (LawException lawex) {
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
		Law law;
		try {
			law = LawManager.getManager(_managerName).parseLaw((String)objTmp);
		} catch (LawException lawex) {
			// A parse failure stores nothing and returns false.
			return false;
		}
		tools.setProperty(_item.getKey(), _item.getID(), law);
		return true;
	}

	@Override
	public Object readProperty() {
		if (_item.getOptionProvider() == null) return null;
		OptionsTools tools = _item.getOptionsTools();
		if (tools == null) return null;
		Object objProp = tools.getProperty(_item.getKey(), _item.getID());
		// Returns null when nothing is stored under the item's key and ID.
		return objProp == null ? null : objProp.toString();
	}

}
