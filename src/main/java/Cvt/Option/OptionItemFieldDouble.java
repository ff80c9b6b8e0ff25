package Cvt.Option;

/**
 * Classe pour la création des options de type "champ de texte"
 */
public class OptionItemFieldDouble extends OptionItemFieldString {

	/**
	 * Constructeur
	 */
	public OptionItemFieldDouble(String aOngletName, int aOptionType, String labelName, String aOptionKey, String anID) {
		// Same text field; the text is checked and stored as a double.
		super(aOngletName, aOptionType, labelName, aOptionKey, anID);
	}
	
	/**
	 * @see Cvt.Option.OptionItem#createPropertyUtility
	 */
	protected PropertyUtility createPropertyUtility() {
		return new PropertyUtilityString2Double(this);
	}
}
