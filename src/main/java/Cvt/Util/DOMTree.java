package Cvt.Util;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An <code>javax.swing.TreeModel</code> implementation on the top of a W3C
 * Document object.
 */
public class DOMTree implements TreeModel
{
  // --- Attributes ---
  /**
   * The root <code>org.w3c.dom.Document</code> object
   */
  protected Document _root = null;

  /**
   * Object constructor.
   * 
   * @param root
   *          Object to initialise <code>_root</code> class variable
   */
  public DOMTree(Document root)
  {
    // Setting the document here also fires a structure-changed event, but no listener can be
    // registered yet during construction.
    setDocument(root);
  }

  /**
   * Return the <code>_root</code> class variable.
   * 
   * @return The <code>_root</code> class variable
   */
  public Document getDocument()
  {
    return _root;
  }

  /**
   * Set the <code>_root</code> class variable.
   * 
   * @param root
   *          A <code>Document</code> object
   */
  public void setDocument(Document root)
  {
    // A null document is accepted and fires no event. getRoot() then returns null.
    _root = root;
    if (_root != null)
      reload(_root.getDocumentElement());
  }

  // --- TreeModel methods ---

  /**
   * Returns the root of the tree. Returns <code>null</code> only if the tree
   * has no document.
   * 
   * @return the root of the tree
   */
  public Object getRoot()
  {
    // The tree's root is the document element, not the Document node, so the Document itself never
    // appears as a tree node.
    return (_root == null ? null : _root.getDocumentElement());
  }

  /**
   * Returns the number of element children of <code>node</code>.
   * 
   * @param node
   *          A node in the tree, obtained from this data source
   * @return the number of children of the node <code>node</code>.
   */
  public int getChildCount(Object node)
  {
    // Only element children count. Text, comment and other DOM nodes are invisible to the tree, so
    // every index in this model is an element-only index.
    int nbChild = 0;
    Node child = ((Node) node).getFirstChild();
    while (child != null)
    {
      if (child.getNodeType() == Node.ELEMENT_NODE)
      {
        nbChild++;
      }
      child = child.getNextSibling();
    }
    return nbChild;
  }

  /**
   * Returns the child of <code>parent</code> at index <code>index</code> in the
   * parent's child array.
   * 
   * @param parent
   *          A node in the tree, obtained from this data source
   * @param index
   *          The index of the child
   * @return the child of <code>parent</code> at index <code>index</code>
   */
  public Object getChild(Object parent, int index)
  {
    // maxIndex goes below zero at the (index+1)-th element child. With index 0 that is the first
    // element, after skipping any leading text nodes. An index at or past the element count
    // returns null.
    Node child = ((Node) parent).getFirstChild();
    int maxIndex = index;
    while (child != null)
    {
      if (child.getNodeType() == Node.ELEMENT_NODE)
      {
        maxIndex--;
      }
      if (maxIndex < 0)
      {
        return child;
      }
      child = child.getNextSibling();
    }
    return null;
  }

  /**
   * Returns the index of <code>child</code> in <code>parent</code>, or -1 if
   * <code>child</code> is not a child of <code>parent</code>.
   * 
   * @param parent
   *          A node in the tree, obtained from this data source
   * @param child
   *          The node we are interested in
   * @return the index of <code>child</code> in <code>parent</code>, or -1 if
   *         not found
   */
  public int getIndexOfChild(Object parent, Object child)
  {
    int index = 0;
    Node node = ((Node) parent).getFirstChild();
    while (node != null)
    {
      // The match is checked before counting, so the result is the number of element siblings
      // before child. A node that is not a direct child gives -1.
      if (node == child)
      {
        return index;
      }
      if (node.getNodeType() == Node.ELEMENT_NODE)
      {
        index++;
      }
      node = node.getNextSibling();
    }
    return -1;
  }

  /**
   * Returns <code>true</code> if <code>node</code> has no element children.
   * 
   * @param node
   *          A node in the tree, obtained from this data source
   * @return true if <code>node</code> is a leaf
   */
  public boolean isLeaf(Object node)
  {
    // An element whose only content is text is a leaf.
    return (getChildCount((Node) node) == 0 ? true : false);
  }

  /**
   * Messaged when the user has altered the value for the item identified by
   * <code>path</code> to <code>newValue</code>. Posts a treeNodesChanged
   * event for the altered element.
   * 
   * @param path
   *          path to the node that the user has altered
   * @param newValue
   *          the new value from the TreeCellEditor
   */
  public void valueForPathChanged(TreePath path, Object newValue)
  {
    // newValue is not written into the DOM. Only a change event is posted. The last path component
    // must be an Element.
    changedElement((Element) path.getLastPathComponent());
  }

  // --- Event handlers ---

  /**
   * The list of <code>TreeModelListener</code>s (if any)
   */
  protected EventListenerList _listenerList = new EventListenerList();

  /**
   * Adds a listener for the TreeModelEvent posted after the tree changes.
   * 
   * @param l
   *          the listener to add
   * @see #removeTreeModelListener
   */
  public void addTreeModelListener(TreeModelListener l)
  {
    _listenerList.add(TreeModelListener.class, l);
  }

  /**
   * Removes a listener previously added with <b>addTreeModelListener() </b>.
   * 
   * @see #addTreeModelListener
   * @param l
   *          the listener to remove
   */
  public void removeTreeModelListener(TreeModelListener l)
  {
    _listenerList.remove(TreeModelListener.class, l);
  }

  /**
   * Invoke this method to indicate that the structure of the specified element
   * has changed (e.g. children have been added or removed) ; nodes are
   * represented by the specified element.
   * 
   * @param node
   *          the modified node
   */
  public void reload(Element node)
  {
    // A null element is ignored and no event is fired.
    if (node != null)
      fireTreeStructureChanged(getPathToRoot(node));
  }

  /**
   * Notifies all listeners that have registered interest for notification on
   * this event type.
   * 
   * @see EventListenerList
   */
  protected void fireTreeStructureChanged(Object[] path)
  {
    // Guaranteed to return a non-null array
    Object[] listeners = this._listenerList.getListenerList();

    // Process the listeners last to first, notifying
    // those that are interested in this event
    TreeModelEvent e = null;
    // The listener list holds pairs of (class, listener), so it is walked two at a time from the
    // last pair. One event object is shared by every listener.
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == TreeModelListener.class)
      {
        // Lazily create the event:
        if (e == null)
          e = new TreeModelEvent(this, path);
        ((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
      }
    }
  }

  /**
   * Add child <code>child</code> to the element <code>element</code>.
   * 
   * @param element
   *          the parent element to which the node is added
   * @param child
   *          the node to add
   */
  public void appendElement(Element element, Element child)
  {
    element.appendChild(child);
    int[] newIndexs = new int[1];
    // This is computed after the append, so the new element is the last element child. With three
    // elements present after the append, the index is 2.
    newIndexs[0] = getChildCount(element) - 1;
    nodesWereInserted(element, newIndexs);
  }

  /**
   * Add child <code>child</code> to element <code>parent</code> at index
   * <code>index</code>.
   * 
   * @param parent
   *          the parent element to which the node is added
   * @param child
   *          the element to add
   * @param index
   *          the index where to insert node in element's nodes
   */
  public void insertElement(Element parent, Element child, int index)
  {
    // A null reference node makes insertBefore append at the end. The reported index is the
    // caller's index as given.
    parent.insertBefore(child, (index < 0 ? ((Element) null) : (Element) getChild(parent, index)));
    int[] newIndexs = new int[1];
    newIndexs[0] = index;
    nodesWereInserted(parent, newIndexs);
  }

  /**
   * Invoke this method after you've inserted some elements. For each of the
   * specified elements, the child at the corresponding index is inserted.
   *
   * @param node
   *          parent node of inserted node(s)
   * @param childIndices
   *          an array of ints containing the node indexes of inserted nodes.
   *          This array is assumed to be sorted.
   * 
   */
  public void nodesWereInserted(Element node, int[] childIndices)
  {
    // These checks run only when assertions are enabled with -ea.
    assert (_listenerList != null);
    assert (node != null);
    assert (childIndices != null);
    assert (childIndices.length > 0);

    // Children are looked up after the insertion, so childIndices must refer to the tree as it is
    // now.
    Object[] newChildren = new Object[childIndices.length];
    for (int i = 0; i < childIndices.length; i++)
    {
      newChildren[i] = getChild(node, childIndices[i]);
    }
    fireTreeNodesInserted(getPathToRoot(node), childIndices, newChildren);
  }

  /**
   * Notifies all listeners that have registered interest for notification on
   * this event type.
   * 
   * @see EventListenerList
   */
  protected void fireTreeNodesInserted(Object[] path, int[] childIndices, Object[] newChildren)
  {
    // Guaranteed to return a non-null array
    Object[] listeners = this._listenerList.getListenerList();

    // Process the listeners last to first, notifying
    // those that are interested in this event
    TreeModelEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == TreeModelListener.class)
      {
        // Lazily create the event:
        if (e == null)
          e = new TreeModelEvent(this, path, childIndices, newChildren);
        ((TreeModelListener) listeners[i + 1]).treeNodesInserted(e);
      }
    }
  }

  /**
   * Remove element <code>node</code> from the tree. The Element must have a
   * parent, otherwise an <code>IllegalArgumentException</code> is thrown.
   * 
   * @param node
   *          the node to remove in the tree
   */
  public void removeElement(Element node)
  {
    // A node with no parent is rejected, because the event needs the parent's path and the child's
    // index.
    Element parentNode = (Element) node.getParentNode();
    if (parentNode == null)
      throw new IllegalArgumentException("node does not have a parent.");
    int[] childIndex = new int[1];
    Object[] removedArray = new Object[1];
    // The index must be taken before removeChild. Once the node is detached, getIndexOfChild would
    // return -1.
    childIndex[0] = getIndexOfChild(parentNode, node);
    removedArray[0] = node;
    parentNode.removeChild(node);
    fireTreeNodesRemoved(getPathToRoot(parentNode), childIndex, removedArray);
  }

  /**
   * Notifies all listeners that have registered interest for notification on
   * this event type.
   * 
   * @see EventListenerList
   */
  protected void fireTreeNodesRemoved(Object[] path, int[] childIndices, Object[] removedChildren)
  {
    // Guaranteed to return a non-null array
    Object[] listeners = this._listenerList.getListenerList();

    // Process the listeners last to first, notifying
    // those that are interested in this event
    TreeModelEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == TreeModelListener.class)
      {
        // Lazily create the event:
        if (e == null)
          e = new TreeModelEvent(this, path, childIndices, removedChildren);
        ((TreeModelListener) listeners[i + 1]).treeNodesRemoved(e);
      }
    }
  }

  /**
   * Invoke this method after you've changed how node is to be represented in the
   * tree.
   * 
   * @param node
   *          - changed node
   * 
   */
  public void changedElement(Node node)
  {
    Node parent = node.getParentNode();

    if (parent != null)
    {
      // The change is reported on the parent with the node's element index. If the node is not
      // found (-1), nothing is fired.
      int anIndex = getIndexOfChild(parent, node);
      if (anIndex != -1)
      {
        changedElements(parent, new int[] { anIndex });
      }

    }
    else if (node == getRoot())
    {
      // Null indices and children in a TreeModelEvent mean the root itself changed.
      fireTreeNodesChanged(getPathToRoot(node), null, null);
    }
  }

  /**
   * Invoke this method after you've changed how the children identified by
   * childIndices are to be represented in the tree.
   *
   * @param node
   *          the changed node which holds, as children, the changed element(s)
   * 
   * @param childIndices
   *          an array of ints containing the node indexes of changed elements.
   */
  public void changedElements(Node node, int[] childIndices)
  {
    assert (node != null);
    assert (childIndices != null);

    // An empty index array fires no event.
    if (childIndices.length > 0)
    {
      Object[] cChildren = new Object[childIndices.length];

      for (int counter = 0; counter < childIndices.length; counter++)
        cChildren[counter] = getChild(node, childIndices[counter]);
      fireTreeNodesChanged(getPathToRoot(node), childIndices, cChildren);
    }
  }

  /**
   * Notifies all listeners that have registered interest for notification on
   * this event type.
   * 
   * @see EventListenerList
   */
  protected void fireTreeNodesChanged(Object[] path, int[] childIndices, Object[] changedChildren)
  {
    // Guaranteed to return a non-null array
    Object[] listeners = this._listenerList.getListenerList();

    // Process the listeners last to first, notifying
    // those that are interested in this event
    TreeModelEvent e = null;
    for (int i = listeners.length - 2; i >= 0; i -= 2)
    {
      if (listeners[i] == TreeModelListener.class)
      {
        // Lazily create the event:
        if (e == null)
          e = new TreeModelEvent(this, path, childIndices, changedChildren);
        ((TreeModelListener) listeners[i + 1]).treeNodesChanged(e);
      }
    }
  }

  /**
   * Builds the parents of node up to and including the root node, where the
   * original node is the last element in the returned array. The length of the
   * returned array gives the node's depth in the tree.
   *
   * @param aNode
   *          the Element to get the path for
   */
  public Node[] getPathToRoot(Node aNode)
  {
    // Returns null for a null node. _root must be set whenever aNode is non-null.
    return (getPathToRoot(aNode, 0));
  }

  /**
   * Builds the parents of node up to and including the root node, where the
   * original node is the last element in the returned array. The length of the
   * returned array gives the node's depth in the tree.
   *
   * @param aNode
   *          the Element to get the path for
   * @param depth
   *          an int giving the number of steps already taken towards the root (
   *                               on recursive calls), used to size the returned
   *                               array
   * @return an array of nodes giving the path from the root to the specified
   *         node
   */
  protected Node[] getPathToRoot(Node aNode, int depth)
  {
    Node[] retNodes;

    /*
     * Check for null, in case someone passed in a null node, or they passed in an
     * element belonging to another tree.
     */
    if (aNode == null)
    {
      // A null reached while recursing means the walk ran past the top without meeting the
      // document element. The path then starts at the topmost ancestor.
      if (depth == 0)
        return null;
      else
        retNodes = new Node[depth];
    }
    else
    {
      // depth counts nodes from aNode up to this one, and the array is sized once the root is
      // reached. For the chain R > A > B: R is written at 3-3=0, A at 3-2=1, B at 3-1=2.
      depth++;
      if (aNode == this._root.getDocumentElement())
        retNodes = new Node[depth];
      else
        retNodes = getPathToRoot(aNode.getParentNode(), depth);
      retNodes[retNodes.length - depth] = aNode;
    }
    return retNodes;
  }
} // class DOMTree
