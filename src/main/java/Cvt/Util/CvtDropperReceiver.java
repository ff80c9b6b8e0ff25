/*
 * Callback for a component that accepts a list of files dropped onto it.
 */
package Cvt.Util;

import java.io.File;
import java.util.List;

public interface CvtDropperReceiver {
	public void receiveFile(List<File> files);
}
