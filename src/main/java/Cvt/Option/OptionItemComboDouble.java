package Cvt.Option;

/**
 * Classe pour la création des options de type "combo" ne pouvant prendre que des
 * valeurs de type long ou double
 */
public class OptionItemComboDouble extends OptionItemComboLong {

	/**
	 * Constructeur
	 */
	public OptionItemComboDouble(String aOngletName, int aOptionType, String labelName, Object[] aComboList, boolean aEditable, String aOptionKey, String anID) {
		super(aOngletName, aOptionType, labelName, aComboList, aEditable, aOptionKey, anID);
	}
	

	/**
	 * @see Cvt.Option.OptionItem#createPropertyUtility
	 */
	protected PropertyUtility createPropertyUtility() {
		// Shares the Long combo's component, but the text is checked and stored as a double.
		return new PropertyUtilityString2Double(this);
	}
}
