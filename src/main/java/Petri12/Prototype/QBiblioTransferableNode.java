/*
 * Wraps a library tree node so it can be dragged inside the same JVM. The only flavor is a
 * JVM-local object flavor naming this class, so the node travels by reference and is not
 * serialized.
 */
package Petri12.Prototype;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import org.w3c.dom.Node;

public class QBiblioTransferableNode implements Transferable {
    public static String mimeType = DataFlavor.javaJVMLocalObjectMimeType
            + ";class=" + QBiblioTransferableNode.class.getName();
    public static DataFlavor protoFlavor = new DataFlavor(
            QBiblioTransferableNode.class, mimeType);

    public DataFlavor _dataFlavor[] = { protoFlavor };

    public org.w3c.dom.Node _node;

    public QBiblioTransferableNode(org.w3c.dom.Node n) {
        _node = n;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return _dataFlavor;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Only the exact protoFlavor is accepted, so a drop target that asks for any other flavor
        // rejects this data.
        return flavor.equals(protoFlavor);
    }

    public Object getTransferData(DataFlavor flav)
            throws UnsupportedFlavorException, IOException {
        return _node;
    }

}
