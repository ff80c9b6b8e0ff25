/*
 * Edits a number-format option through a DigitsFormaterPanel that serves as both the panel and the
 * option component, always as a document option. Values travel as DigitsFormater objects through
 * PropertyUtilitySimple, and verification runs the property check before the panel's own check.
 */
package Cvt.Option;

import Cvt.Box.DialogException;
import Cvt.Util.DigitsFormater;
import Cvt.Util.DigitsFormaterPanel;

/*
	Classe pour la création des options de type "formatage de nombre".
	Elles utilisent le "DigitsFormaterPanel".
*/


public class OptionItemDigitsFormat extends OptionItem {

	public OptionItemDigitsFormat(String aOngletName, String labelName,String aOptionKey,String anID) {
			// The type is fixed to DOCOPTION, so getOptionsTools and getPanel look up the
			// provider's document-option tools.
			super(aOngletName,OptionItem.DOCOPTION,labelName,aOptionKey,anID);
	}

	/**
	 * @see Cvt.Option.OptionItem#initPanel()
	 */
	public void initPanel() {
		_panel = new DigitsFormaterPanel();
		// Panel and component are one object, so the enabling in initValue and the tooltip both
		// act on the whole panel.
		_optionComponent = _panel;
	}

	/**
	 * @see Cvt.Option.OptionItem#getComponentValue()
	 */
	public Object getComponentValue() {
		return ((DigitsFormaterPanel) _panel).getNewDigitalFormat();
	}

	/**
	 * @see Cvt.Option.OptionItem#setComponentValue
	 */
	protected void setComponentValue(Object newValue) {
		// Any value other than a DigitsFormater throws ClassCastException here.
		DigitsFormater df = (DigitsFormater) newValue;
		((DigitsFormaterPanel) _panel).setDigitalFormat(df);
	}

	/**
	 * @see Cvt.Option.OptionItem#createPropertyUtility
	 */
	protected PropertyUtility createPropertyUtility() {
		return new PropertyUtilitySimple(this);
	}

	public void verify() throws DialogException {
		// With no tools for document options, neither check below runs.
		if (getOptionsTools() == null)
			return;

		super.verify();

		((DigitsFormaterPanel) _panel).verify();
	}
}
