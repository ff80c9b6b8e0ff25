/*
 * Converts DigitsFormater options to and from their XML string form, either stored under a key in
 * a Properties object or handed over directly as a string. Both read paths build a fresh
 * DigitsFormater and fill it through readFromXML, and both write paths cast the value and store or
 * return writeToXML.
 */
package Cvt.Option;

import Cvt.Util.DigitsFormater;

import java.util.Properties;

/**
 * OptionToolsProfiler for writing and reading DigitsFormater options.
 */
public class DigitsFormatProfiler implements OptionToolsProfiler {

	@Override
	public Object readProfile(Properties properties, String key) {
		String value = (String) properties.get(key);
		// A missing key yields null rather than a default formatter.
		if (value == null)
			return null;

		DigitsFormater digitsFormater = new DigitsFormater();
		digitsFormater.readFromXML(value);
		return digitsFormater;
	}

	@Override
	public void writeProfile(Properties properties, String key, Object value) {
		DigitsFormater digitsFormater = (DigitsFormater) value;
		properties.setProperty(key, digitsFormater.writeToXML());
	}

	@Override
	public Object readProfileXML(String value) throws Exception {
		DigitsFormater digitsFormater = new DigitsFormater();
		digitsFormater.readFromXML(value);
		return digitsFormater;
	}

	@Override
	public String writeProfileXML(Object value) {
		DigitsFormater digitsFormater = (DigitsFormater) value;
		return digitsFormater.writeToXML();
	}
}
