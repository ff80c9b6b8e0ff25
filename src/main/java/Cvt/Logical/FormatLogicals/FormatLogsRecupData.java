/*
 * Adds an init step that supplies the collections of used and new items.
 */
package Cvt.Logical.FormatLogicals;

import java.util.Collection;

/**
 * Super recuperation de donnees
 */
public interface FormatLogsRecupData extends FormatLogsCompiler {
	public void init(Collection uses,Collection news);
}
