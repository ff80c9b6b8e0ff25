package Cvt.Logical.FormatLogicals;

import Cvt.Logical.Logical;

/**
 * Writes a logical in place of its $n$ placeholder (see FormatLogicals.getFormatedText).
 */
public interface TextFormater {
	public void apprendLog(StringBuffer buffer, Logical log);
}
