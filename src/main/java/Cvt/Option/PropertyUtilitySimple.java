/*
 * Stores an option item's component value unchanged through its tools object, under the item's key
 * and ID, with no verification.
 */
package Cvt.Option;

import Cvt.Box.DialogException;

/**
 * Gestion d'une valeur enregistrée telle quelle, sans conversion ni vérification<br>
 */
public class PropertyUtilitySimple implements PropertyUtility {

	protected OptionItem _item;

	/**
	 * Constructeur
	 * @param anItem
	 */
	public PropertyUtilitySimple(OptionItem anItem) {
		_item = anItem;
	}

	@Override
	public void verify() throws DialogException {
	}

	@Override
	public boolean saveProperty() {
		assert (_item.getOptionProvider() != null);
		OptionsTools tools = _item.getOptionsTools();
		// Returns false when no tools object is available, telling the caller that nothing was
		// stored.
		if (tools == null) return false;
		tools.setProperty(_item.getKey(), _item.getID(), _item.getComponentValue());
		return true;
	}

	@Override
	public Object readProperty() {
		// Returns null, rather than asserting, when the item has no provider.
		if (_item.getOptionProvider() == null) return null;
		OptionsTools tools = _item.getOptionsTools();
		if (tools == null) return null;
		return tools.getProperty(_item.getKey(), _item.getID());

	}

}
