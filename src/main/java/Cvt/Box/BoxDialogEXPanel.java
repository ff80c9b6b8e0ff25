/*
 * Abstract panel that builds its controls and copies values into and out of them.
 */
package Cvt.Box;

import Cvt.Util.CvtJPanel;

public abstract class BoxDialogEXPanel extends CvtJPanel
{
	protected abstract void doCreate();

	public abstract void copyToCtrl();
	
	public abstract void copyFromCtrl() throws DialogException;
}
