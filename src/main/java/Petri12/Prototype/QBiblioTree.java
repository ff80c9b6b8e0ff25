/*
 * Shows the library's DOM document as a tree and acts as a drag source. A drag gesture on a row
 * stamps the node with the library path, wraps it in a QBiblioTransferableNode and also gives it
 * to the panel's clipboard. Double-clicking a "file" node makes its parent the current directory
 * and asks the panel to use the prototype. Double-clicking a "prototypes" node makes that node the
 * current directory. compareNodes and sortNodeChildrens reorder a node's children: elements before
 * attributes, directories before files, files by a chosen attribute and directories by name.
 */
package Petri12.Prototype;

import Cvt.Action.GrifAbstractAction;
import Cvt.Action.GrifActionMap;
import Cvt.Appl;
import Cvt.Biblio.BiblioPanel;
import Cvt.Biblio.BiblioTree;
import Cvt.Util.DOMTree;

import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class QBiblioTree extends BiblioTree implements TreeSelectionListener,
        DragSourceListener, DragGestureListener {

    /**
     * The tree model cast to DOMTree, captured after the base constructor has built it.
     */
    protected DOMTree _treeModel;

    /**
     * Becomes true on the first dragOver event and stays true afterwards within this class.
     */
    protected boolean hasAlreadyDragOver;

    DropTarget dropTarget;

    /**
     * Both registers the gesture recognizer and starts each drag, so initDnd must run before any
     * drag can begin.
     */
    DragSource dragSource;

    /**
     * Built on the first right click and reused after that.
     */
    protected JPopupMenu _popup;

    public QBiblioTree(Document doc, BiblioPanel bp) {
        super(doc, bp);
        _doc = doc;
        initDnd();
        _treeModel = (DOMTree) getModel();
    }

    public void initDnd() {
        // Only move gestures are recognized. This tree is both the component and the listener, so
        // dragGestureRecognized receives each gesture.
        dragSource = new DragSource();
        dragSource
                .createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, this);
    }

    public void valueChanged(TreeSelectionEvent e) {
    }

    public void doubleClick(int row, TreePath selPath) {
        Node noeud = (Node) selPath.getLastPathComponent();
        // The clicked node becomes the selected node before selectedUse runs, because that method
        // reads the tree's selected node.
        _selectedNode = noeud;
        if ("file".equals(noeud.getNodeName())) {
            _curDir = noeud.getParentNode();
            ((QBiblioPanel) _biblioPanel).selectedUse();
        }
        if ("prototypes".equals(noeud.getNodeName())) {
            _curDir = noeud;
        }

    }

    public void rightClick(int row, TreePath selPath, MouseEvent e) {
        // The menu is filled once, so actions added to the map after the first right click never
        // appear in it.
        if (_popup == null) {
            _popup = new JPopupMenu();
            fillPopUp(_popup);
        }
        _popup.show(this, e.getX(), e.getY());
    }

    protected JPopupMenu fillPopUp(JPopupMenu popup) {
        if (popup != null) {
            // Each of the four actions is added only if the action map defines it, in a fixed
            // order: adddir, modifyPrototype, usePrototype, openLibrary.
            GrifActionMap actions = QBiblio.getBiblio(null).getActionMap();
            if (null != actions.getAction("adddir")) {
                popup.add(new JMenuItem((GrifAbstractAction) actions
                        .getAction("adddir")));
            }

            if (null != actions.getAction("modifyPrototype")) {
                popup.add(new JMenuItem((GrifAbstractAction) actions
                        .getAction("modifyPrototype")));
            }
            if (null != actions.getAction("usePrototype")) {
                popup.add(new JMenuItem((GrifAbstractAction) actions
                        .getAction("usePrototype")));
            }
            if (null != actions.getAction("openLibrary")) {
                popup.add(new JMenuItem((GrifAbstractAction) actions
                        .getAction("openLibrary")));
            }
        }
        return popup;
    }

    // Orders elements before attributes, directories before files
    public static int compareNodes(Object o1, Object o2, String sort) {
        // Returns a negative, zero or positive value, like a Comparator. Pairs not handled below
        // compare as equal, e.g. two elements that are neither "file" nor "directory". Values are
        // compared with String.compareTo, which is case-sensitive, so "B" sorts before "a".
        Node node1 = (Node) o1;
        Node node2 = (Node) o2;
        short nodeType1 = node1.getNodeType();
        short nodeType2 = node2.getNodeType();

        if (nodeType1 == Node.ELEMENT_NODE && nodeType2 == Node.ATTRIBUTE_NODE)
            return -1;
        if (nodeType1 == Node.ATTRIBUTE_NODE && nodeType2 == Node.ELEMENT_NODE)
            return 1;
        if (nodeType1 == Node.ATTRIBUTE_NODE
                && nodeType2 == Node.ATTRIBUTE_NODE)
            return 0;

        if (nodeType1 == Node.ELEMENT_NODE && nodeType2 == Node.ELEMENT_NODE) {
            String nodeName1 = node1.getNodeName();
            String nodeName2 = node2.getNodeName();
            NamedNodeMap map1 = node1.getAttributes();
            NamedNodeMap map2 = node2.getAttributes();
            // A directory comes before a file whatever their attributes are.
            if (nodeName1 == "directory" && nodeName2 == "file")
                return -1;
            if (nodeName2 == "directory" && nodeName1 == "file")
                return 1;
            if (nodeName1 == "file" && nodeName2 == "file") {
                // Files are ordered by the value of the attribute named by sort. Directories are
                // ordered by their "name" attribute.
                String s1 = map1.getNamedItem(sort).getNodeValue();
                String s2 = map2.getNamedItem(sort).getNodeValue();
                return s1.compareTo(s2);
            }
            if (nodeName1 == "directory" && nodeName2 == "directory") {
                String s1 = map1.getNamedItem("name").getNodeValue();
                String s2 = map2.getNamedItem("name").getNodeValue();
                return s1.compareTo(s2);
            }
        }

        return 0;
    }

    public void sortNodeChildrens(Node node, String sort) {
        NodeList liste = node.getChildNodes();
        int i;
        // Insertion sort: each child goes before the first node already placed that it compares
        // less than, or at the end otherwise, so equal nodes keep their document order. Sorting
        // files b, a, c by "name" builds [b], then [a, b], then [a, b, c].
        ArrayList tab = new ArrayList();

        Node child;
        boolean ok;
        for (i = 0; i < liste.getLength(); i++) {
            child = liste.item(i);
            ok = false;
            for (int j = 0; j < tab.size(); j++) {
                if (compareNodes(child, tab.get(j), sort) < 0) {
                    tab.add(j, child);
                    ok = true;
                    break;
                }
            }
            if (!ok) {
                tab.add(child);
            }
        }

        // The children were copied into tab first because the DOM NodeList is live. Once every
        // child is detached, appending them in list order rebuilds the node in sorted order.
        while (node.hasChildNodes())
            node.removeChild(node.getFirstChild());

        for (i = 0; i < tab.size(); i++) {
            node.appendChild((Node) tab.get(i));
        }
    }

    public void dragDropEnd(DragSourceDropEvent event) {
    }

    public void dragEnter(DragSourceDragEvent event) {
    }

    public void dragExit(DragSourceEvent event) {
    }

    public void dragOver(DragSourceDragEvent event) {
        if (!hasAlreadyDragOver) {
            hasAlreadyDragOver = true;
        }
    }

    public void dropActionChanged(DragSourceDragEvent event) {
    }

    public void dragGestureRecognized(DragGestureEvent event) {
        // Takes the node under the drag origin. A press over empty space gives no path, so no drag
        // starts.
        TreePath path = getPathForLocation(event.getDragOrigin().x,
                event.getDragOrigin().y);
        org.w3c.dom.Node documentToDrag = null;
        if (path != null) {
            documentToDrag = (org.w3c.dom.Node) path.getLastPathComponent();
            ((Element) documentToDrag).setAttribute("BiblioPath",
                    _biblioPanel.getBiblioPath());
            // Uses the folder icon as the drag image at offset (0,0) and this tree as the listener
            // for drag events.
            dragSource.startDrag(event, null, new ImageIcon(Appl
                    .getImag("BiblioFolder.gif"))
                    .getImage(), new Point(0, 0),
                    new QBiblioTransferableNode(documentToDrag), QBiblioTree.this);
            // The same node is also given to the panel's setClipBord once the drag has started.
            _biblioPanel.setClipBord(documentToDrag);
        }
    }

}
