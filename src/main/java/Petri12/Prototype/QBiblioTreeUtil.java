/*
 * Fills a Swing tree node with the entries of the directory held as its user object. The node's
 * structure is refreshed first, then subdirectories are inserted, then plain files, each as a
 * child wrapping its absolute path.
 */
package Petri12.Prototype;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class QBiblioTreeUtil {

    protected static void expandNode(DefaultTreeModel model,
                                     DefaultMutableTreeNode node) {
        // One insert index is shared by both loops, so files follow the last directory: with two
        // folders and one file, the file goes in at index 2.
        int n = 0;
        File path = ((File) node.getUserObject());
        model.nodeStructureChanged(node);
        File list[] = path.listFiles();
        // listFiles returns null when the path is not a readable directory, so such a node gets no
        // children.
        if (list == null) {
            return;
        }
        // directories first, then files
        for (int i = 0; i < list.length; i++) {
            if (list[i].isDirectory()) {
                model.insertNodeInto(new DefaultMutableTreeNode(new File(list[i]
                        .getAbsolutePath())), node, n++);
            }
        }
        for (int i = 0; i < list.length; i++) {
            if (!list[i].isDirectory()) {
                model.insertNodeInto(new DefaultMutableTreeNode(new File(list[i]
                        .getAbsolutePath())), node, n++);
            }
        }
    }
}
