package Cvt.Arbo;

import javax.swing.tree.TreeNode;

/**
 * A node of a tree of elements (pages, graphs, managers) that shows its own name, icon and tooltip.
 */
public interface CvtTreeNode extends TreeNode, CvtTreeNodeDisplay
{
}
