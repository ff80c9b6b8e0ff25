/*
 * Converts MPeriod option values to and from their XML text form. readProfile returns null when
 * the key is missing from the Properties; the XML variants take or return the text directly.
 */
package Markov;

import Cvt.Option.OptionToolsProfiler;

import Markov.Doc.MPeriod;

import java.util.Properties;

public class PeriodProfiler implements OptionToolsProfiler {

	public PeriodProfiler() {
		super();
	}

	public Object readProfile(Properties ps, String key) {
		String s = (String) ps.get(key);
		if (s == null)
			return null;
		MPeriod p = new MPeriod();
		p.readFromXML(s);
		return p;
	}

	public void writeProfile(Properties ps, String key, Object data) {
		ps.setProperty(key, ((MPeriod) data).writeToXML());
	}

	public Object readProfileXML(String key) throws Exception {
		MPeriod p = new MPeriod();
		p.readFromXML(key);
		return p;
	}

	public String writeProfileXML(Object data) {
		return ((MPeriod) data).writeToXML();
	}
}
