/*
 * Handles drops onto a Swing component and passes the dropped files, as a List of File, to a
 * CvtDropperReceiver. A Java file list flavor is preferred; otherwise a text/uri-list is read as
 * text, split into lines, and each line is turned into a File through a URI. The static drop
 * accepts a null event, and then skips accepting and completing the drop.
 */
package Cvt.Util;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.io.Reader;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

public class FileDropTargetHandler extends DropTargetAdapter{
	private final CvtDropperReceiver _receiver;
	public static final String URI_LIST_MIME_TYPE = "text/uri-list";
	
	
	// Used to read dropped URI lists.
	public static DataFlavor URI_LIST_FLAVOR = new DataFlavor(URI_LIST_MIME_TYPE
			+ "; class=java.io.Reader; charset=Unicode", URI_LIST_MIME_TYPE);

	public FileDropTargetHandler(CvtDropperReceiver aReceiver){
		_receiver = aReceiver;
	}

	public static boolean containsFileFlavor(DataFlavor[] dataFlavors) {
		for (DataFlavor flavor : dataFlavors) {
			if (flavor.isFlavorJavaFileListType()) {
				return true;
			}
		}
		return false;
	}

	public static boolean containsURIListFlavor(DataFlavor[] dataFlavors) {
		for (DataFlavor flavor : dataFlavors) {
			// getMimeType includes parameters such as charset, so a prefix match is used rather
			// than equality.
			if (flavor.getMimeType().startsWith(URI_LIST_MIME_TYPE)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Any exception in either branch marks the drop as failed and shows its message in a dialog;
	 * when neither flavor is offered, nothing is done.
	 */
	public static void drop(DropTargetDropEvent event, Transferable tr, CvtDropperReceiver aReceiver) {
		Transferable transferable = tr;
		DataFlavor[] flavors = transferable.getTransferDataFlavors();
		if (containsFileFlavor(flavors)){
			try{
				if (event != null)
					event.acceptDrop(event.getDropAction());
				List fileList = (List)transferable
						.getTransferData(DataFlavor.javaFileListFlavor);
				aReceiver.receiveFile(fileList);
				if (event != null)
					event.dropComplete(true);
			}catch(Exception ioe){
				if (event != null)
					event.dropComplete(false);
				JOptionPane.showMessageDialog(null, ioe.getMessage());
			}
		}else if (containsURIListFlavor(flavors)){
			try{
				if (event != null)
					event.acceptDrop(event.getDropAction());
				Reader r = (Reader)transferable.getTransferData(URI_LIST_FLAVOR);
				StringBuffer sb = new StringBuffer();
				FileCopyUtility.read(r, sb);
				// read ends each line with \n, so split drops the trailing empty string. Every
				// line must be an absolute file: URI, or new URI or new File throws and the whole
				// drop fails.
				String[] fileStr = sb.toString().split("\n");
				List fileList = new ArrayList();
				for( int i = 0; i < fileStr.length; ++i ) {
					String s = fileStr[i];
					// convert the string to a URI
					URI uri = new URI(s);
					fileList.add(new File(uri));
				}
				aReceiver.receiveFile(fileList);
				if (event != null)
					event.dropComplete(true);
			}catch(Exception ioe){
				if (event != null)
					event.dropComplete(false);
				JOptionPane.showMessageDialog(null, ioe.getMessage());
			}
		}
	}
	
	@Override
	public void drop(DropTargetDropEvent event) {
		Transferable transferable = event.getTransferable();
		// Uses the receiver given to the constructor.
		FileDropTargetHandler.drop(event, transferable, _receiver);
	}
}
