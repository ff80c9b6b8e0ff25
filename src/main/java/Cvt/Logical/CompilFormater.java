package Cvt.Logical;

import Cvt.Logical.FormatLogicals.FormatLogsCompiler;

/**
 * An object holding FormatLogicals: compilFormat applies the compiler to each of them.
 */
public interface CompilFormater {
	public void compilFormat(FormatLogsCompiler compiler);
}
