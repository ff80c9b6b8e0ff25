/*
 * Wraps a list of ToolGraph objects for drag-and-drop or clipboard transfer within the same JVM,
 * using a single local-object flavor whose class is List. getTransferData returns the held list
 * itself. getCursor uses the first graph's icon, or null when the list is null or empty.
 */
package Cvt.Graphic;

import Cvt.Util.Swing.TransferableWithIcon;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import javax.swing.Icon;

public class ToolGraphsTransferable implements TransferableWithIcon {

	/**
	 * A local-object MIME type passes the list by reference instead of serializing it.
	 */
	public static String mimeType = DataFlavor.javaJVMLocalObjectMimeType + ";class=" +
	List.class.getName();
	public static DataFlavor toolGraphFlavor = new DataFlavor(mimeType, ToolGraphsTransferable.class.getName());

	public DataFlavor[] _dataFlavor = new DataFlavor[] { toolGraphFlavor }; 
	
	public List<ToolGraph> _grphs;

	public ToolGraphsTransferable(List<ToolGraph> al) {
		_grphs = al;
	}
	public DataFlavor[] getTransferDataFlavors() { return _dataFlavor; }
	public boolean isDataFlavorSupported(DataFlavor flavor) { return flavor.equals(toolGraphFlavor); }
	public Object getTransferData(DataFlavor flavor)
    throws UnsupportedFlavorException, IOException {
		return _grphs;
	}
	public Icon getCursor() {
		if(_grphs == null || _grphs.size() == 0) {
			return null;
		}
		return _grphs.get(0).getDisplayedIcon();
	}
}
