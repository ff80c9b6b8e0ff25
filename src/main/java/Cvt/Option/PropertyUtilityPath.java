/*
 * Checks that the text of an option item names an existing directory, and keeps the save and read
 * behaviour of PropertyUtilitySimple unchanged.
 */
package Cvt.Option;

import Cvt.Box.DialogException;
import Cvt.Res.ResCvt;

import java.io.File;

/**
 * Gestion d'un chemin (répertoire) sous forme de chaîne de caractère<br>
 */
public class PropertyUtilityPath extends PropertyUtilitySimple {

	/**
	 * Constructeur
	 * @param anItem
	 */
	public PropertyUtilityPath(OptionItem anItem) {
		super(anItem);
	}

	@Override
	public void verify() throws DialogException {
		assert (_item.getOptionProvider() != null);
		OptionsTools tools = _item.getOptionsTools();
		// When no tools object is available, verification is skipped and the value passes.
		if (tools != null) {
			// vérifier la validité du path
			String strPath = _item.getComponentValue().toString();
			File filePath = new File(strPath);
			// Existence is checked before the directory test, so a missing path gets the not-exist
			// message rather than the not-a-directory one; both messages end with the item's
			// localized label.
			if (!filePath.exists()) {
				StringBuffer bfDlg = new StringBuffer();
				bfDlg.append(ResCvt.getString("DLG_MSG_DIR_NOT_EXIST"));
				bfDlg.append(" ");
				bfDlg.append(ResCvt.getString(_item.getLabelName()));
				throw new DialogException(bfDlg.toString(), _item.getComponent());
			}
			if (!filePath.isDirectory()) {
				StringBuffer bfDlg = new StringBuffer();
				bfDlg.append(ResCvt.getString("DLG_MSG_DIR_NOT_DIR"));
				bfDlg.append(" ");
				bfDlg.append(ResCvt.getString(_item.getLabelName()));
				throw new DialogException(bfDlg.toString(), _item.getComponent());
			}

		}
	}
}
