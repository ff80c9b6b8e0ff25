/*
 * Formats doubles in locale-independent scientific notation, passing NaN and infinities through as
 * Java's own text.
 */
package Bool.Computation.Formats;

import com.total.albizia.api.AlbiDoubleFormat;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Simple un-localized implementation for double format
 */
public class DefaultDoubleFormat implements AlbiDoubleFormat {

	/**
	 * The pattern gives one integer digit, up to sixteen fraction digits and at least a
	 * three-digit exponent. For example, 1234.5 becomes `1.2345E003`.
	 */
	DecimalFormat _delegate = new DecimalFormat("0.################E000");

	public DefaultDoubleFormat() {
		_delegate.setGroupingUsed(false);
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		// Fixed symbols keep the decimal separator and the exponent marker the same whatever the
		// default locale.
		symbols.setDecimalSeparator('.');
		symbols.setExponentSeparator("E");
		_delegate.setDecimalFormatSymbols(symbols);
	}
	
	public String format(double value) {
		// Such values print as `NaN`, `Infinity` or `-Infinity`.
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return new Double(value).toString();
		}
		return _delegate.format(value);
	}
	
}
