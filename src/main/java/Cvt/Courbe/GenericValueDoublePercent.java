/*
 * Formats a stored fraction as a percent string by multiplying it by 100 and appending "%". The
 * instance method formats through the "Digits" formatter held by the options. The static formatOld
 * uses fixed DecimalFormat patterns and no options.
 */
package Cvt.Courbe;

import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.DigitsFormater;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class GenericValueDoublePercent extends GenericValueDouble {
	public GenericValueDoublePercent(String paramName, Double paramValue, String paramUnit) {
		super(paramName, paramValue, paramUnit);
	}

	public GenericValueDoublePercent() {
	}

	@Override public String getType() {
		return "doublePercent";
	}

	// formatage en % selon le format "Digits" des options, sans notation scientifique entre 0 et 100
	@Override public String getFormatedValue(OptionsToolsInterface optionsTools) {
		// The stored value is unboxed, so a null value throws NullPointerException here.
		double valuePercent = (Double) _value * 100.;
		// Exactly 0 and 100 return fixed strings and skip the formatter; any other value goes
		// through it.
		if (valuePercent == 0)
			return "0%";
		else if (valuePercent == 100.)
			return "100%";

		// The limits below are set on the object that clone() returns, not on the formatter held
		// by the options.
		DigitsFormater nft = ((DigitsFormater) optionsTools.getProperty("Digits", "Format"))
				.clone();
		nft.setScientificBeginLimit(0.);
		nft.setScientificEndLimit(100.);
		// Called after both limits are set, so the rebuilt format uses the 0 to 100 plain-notation
		// range.
		nft.reconstructDF();
		StringBuffer buf2 = new StringBuffer(nft.formatValue(valuePercent));
		buf2.append("%");
		return buf2.toString();
	}

	@Override public GenericValueDoublePercent clone() {
		GenericValueDoublePercent other = new GenericValueDoublePercent();
		other.copy(this);
		return other;
	}

	// formatage en % sans dependre des options
	public static String formatOld(double valueD) {
		if (valueD == 0)
			return "0%";

		// Example: 0.05 gives 5, which falls in the 1 to 10 range and prints "5%".
		double valuePercent = valueD * 100;
		StringBuffer buf2 = new StringBuffer();
		DecimalFormat nf = null;
		if (valuePercent < 1.)
			new DecimalFormat("0.###E0");

		if (valuePercent >= 1. && valuePercent < 10.) {
			nf = new DecimalFormat("0.###");
			nf.setMaximumIntegerDigits(1);
		} else if (valuePercent >= 10. && valuePercent < 100.) {
			nf = new DecimalFormat("0.###");
			nf.setMaximumIntegerDigits(2);
		} else if (valuePercent == 100.) {
			nf = new DecimalFormat("0.###");
			nf.setMaximumIntegerDigits(3);
		} else
			nf = new DecimalFormat("0.###E0");

		nf.setDecimalSeparatorAlwaysShown(false);
		// The English symbols make the decimal separator '.' whatever the default locale.
		nf.setDecimalFormatSymbols(new DecimalFormatSymbols(new Locale("en")));
		// Allows up to five fraction digits, more than the three that the pattern's '#' signs
		// give.
		nf.setMaximumFractionDigits(5);

		buf2.append(nf.format(valuePercent));
		buf2.append("%");
		return buf2.toString();
	}
}
