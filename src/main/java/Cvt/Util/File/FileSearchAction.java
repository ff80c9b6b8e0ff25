/*
 * Callback that FileSearch.actionOnDir calls once for each matching file.
 */
package Cvt.Util.File;

import java.io.File;

public interface FileSearchAction {
	public void doAction(File file);
}
