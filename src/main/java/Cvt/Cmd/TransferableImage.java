/*
 * Wraps a single image as a clipboard Transferable that offers only DataFlavor.imageFlavor and
 * hands back the wrapped image when that flavor is asked for.
 */
package Cvt.Cmd;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * An image put on the system clipboard.
 */
public class TransferableImage implements Transferable
{
	private final Image _image;

	public TransferableImage(Image image)
	{
		_image = image;
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] { DataFlavor.imageFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return DataFlavor.imageFlavor.equals(flavor);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		// Any other flavor raises UnsupportedFlavorException instead of returning the image, so
		// this agrees with what isDataFlavorSupported reports.
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		return _image;
	}
}
