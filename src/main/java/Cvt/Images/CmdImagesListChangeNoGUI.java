/*
 * Records a change from one image list to another given by the caller, without showing any dialog.
 */
package Cvt.Images;

import Cvt.Document;

import javax.swing.JFrame;

/**
 * Lorsque la liste des prototypes change
 */
public class CmdImagesListChangeNoGUI extends CmdImagesListChange {

	public CmdImagesListChangeNoGUI(Document doc, DocImagesList oldList, DocImagesList newList) {
		super(doc, (JFrame)null);
		_oldList = oldList;
		_newList = newList;
	}

	/**
	 * The three difference lists must be filled before redo(), which walks them to fire the
	 * events.
	 */
	public void firstdo() {
		computeRemoved();
		computeAdded();
		computeModified();

		redo();
	}

}
