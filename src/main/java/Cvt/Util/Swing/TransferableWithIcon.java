/*
 * Transferable that also supplies an icon through getCursor.
 */
package Cvt.Util.Swing;

import java.awt.datatransfer.Transferable;

import javax.swing.Icon;

public interface TransferableWithIcon
	extends Transferable {

	public Icon getCursor();
}
