/*
 * Shows a long-valued option in the same labelled text field as OptionItemFieldString, changing
 * only the property handler to PropertyUtilityString2Long.
 */
package Cvt.Option;

public class OptionItemFieldLong extends OptionItemFieldString {

	/**
	 * Constructeur
	 */
	public OptionItemFieldLong(String aOngletName, int aOptionType, String labelName, String aOptionKey, String anID) {
		super(aOngletName, aOptionType, labelName, aOptionKey, anID);
	}
	

	/**
	 * @see Cvt.Option.OptionItem#createPropertyUtility
	 */
	protected PropertyUtility createPropertyUtility() {
		return new PropertyUtilityString2Long(this);
	}
}
