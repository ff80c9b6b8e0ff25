/*
 * Tree model over CvtTreeNodes with an optional Filter that hides children of Page nodes. While
 * the filter is in use, getChild, getChildCount and getIndexOfChild translate between the tree's
 * positions and positions in the Page's own list. The tree's positions are virtual, counting only
 * matching children, while the Page's own are real. Other parents, and the case with no filter in
 * use, are left to DefaultTreeModel. A ToolGroup stored in a page is shown as its Group, and
 * getIndexOfChild maps a Group back to its ToolGroup so both directions agree.
 */
package Cvt.Arbo;

import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Util.Filter;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;

public abstract class CvtTreeModel extends DefaultTreeModel {

    public CvtTreeModel(CvtTreeNode root) {
        // Passing true makes DefaultTreeModel decide leaves by asking each node whether it allows
        // children, not by its child count.
        super(root, true);
    }

    /**
     * Set by setTree and cleared by trash; this class only stores it.
     */
    protected JTree _tree;

    public void setTree(JTree tree) {
        _tree = tree;
    }

    public JTree getTree() {
        return _tree;
    }

    public CvtTreeNode getRoot() {
        return (CvtTreeNode) super.getRoot();
    }

    protected Filter _filter;

    public void setFilter(Filter f) {
        _filter = f;
    }

    public Filter getFilter() {
        return _filter;
    }

   
    public void refreshDoc(Document doc){
        
    }
    
  ////////////////////////// TRICK FOR FILTER and NON FILTER TO TOOLGRAPH /////////////////////
    
    public Object getChild(Object parent, int index) {

        if (_filter == null || !_filter.isUseFull()) {
            return super.getChild(parent, index);
        }

        if (parent instanceof Page) {
            Page page = (Page) parent;
            
            // The bounds are checked against the real page size, then the virtual index is mapped
            // to a real one.
            if (page.size() == 0 || index < 0 || index >= page.size()) {
                return null;
            }

            ToolGraph graph = page.get(toRealIndex(page, index));

            // Groups are shown as their Group node, not the ToolGroup graph held in the page.
            if (graph instanceof ToolGroup) {
                return ((ToolGroup) graph).getGroup();
            }
            return graph;
        }

        return super.getChild(parent, index);
    }

    public int getChildCount(Object parent) {
        if (root == null)
            return 0;

        if (_filter == null || !_filter.isUseFull()) {
            return super.getChildCount(parent);
        }

        if (parent instanceof Page) {
            CvtTreeNode node = (Page) parent;
            if (node.getChildCount() == 0) {
                return 0;
            }
            // The virtual index of the last real child plus one equals the number of matching
            // children. Example: children matching yes, no, yes give toVirtualIndex(node, 2) = 1,
            // so the count is 2.
            return toVirtualIndex(node, node.getChildCount() - 1) + 1;
        }

        return super.getChildCount(parent);
    }

    public int getIndexOfChild(Object parent, Object child) {

        if (_filter == null || !_filter.isUseFull()) {
            return super.getIndexOfChild(parent, child);
        }

        if (parent instanceof Page) {
            // The tree hands in the Group node, but the page holds its ToolGroup, so that is what
            // is looked up.
            if (child instanceof Group)
                child = ((Group) child).getToolGroup();

            Page page = (Page) parent;

            int indexReal = page.indexOf(child);
            
            if (indexReal == -1) {
                return -1;
            }

            return toVirtualIndex(page, indexReal);
        }

        return super.getIndexOfChild(parent, child);
    }

    /**
     * Counts matching children up to and including realIndex, starting from -1. A matching child
     * gets its 0-based rank among matches; a non-matching one gets the rank of the last match
     * before it, or -1 if there is none.
     */
    protected int toVirtualIndex(CvtTreeNode node, int realIndex) {
        assert  node.getChildCount() > realIndex;

        if (_filter == null || !_filter.isUseFull()) {
            return realIndex;
        }

        int indexVirtual = -1;

        for(int i = 0 ; i  <= realIndex ; i++)
            if (_filter.matchFilter(node.getChildAt(i)))
                indexVirtual++;

        return indexVirtual;
    }
    
    /**
     * Returns the real position of the matching child whose 0-based rank is virtualIndex. Example:
     * with yes, no, yes, virtual 1 maps to real 2. When no child has that rank it returns -1,
     * after the assert fails if assertions are enabled.
     */
    protected int toRealIndex(CvtTreeNode node, int virtualIndex) {

        if (_filter == null || !_filter.isUseFull()) {
            return virtualIndex;
        }

        int indexVirtual = -1;

        for(int i = 0 ; i < node.getChildCount() ; i++){
            if (_filter.matchFilter(node.getChildAt(i))){
                indexVirtual++;
                if(indexVirtual == virtualIndex)
                    return i;
            }
                
        }

        assert false;
        return -1;
    }

    
    
    
    /**
     * Only drops the tree reference; the model's nodes and filter are kept.
     */
    public void trash() {
        _tree = null;
    }
}
