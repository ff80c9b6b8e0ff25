/*
 * Renders tree cells with the text and icon a CvtTreeNode supplies, on top of the label prepared
 * by DefaultTreeCellRenderer.
 */
package Cvt.Arbo;

import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

public class CvtTreeCellRenderer extends DefaultTreeCellRenderer
{
	public CvtTreeCellRenderer()
	{
	}
	
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
	{
		// Nodes detached from their document get only the default setup, without the displayed
		// name and icon.
		if (value instanceof Logical && ((Logical) value).getDoc() == null) return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof ToolGraph && ((ToolGraph) value).getParentDoc() == null) return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// DefaultTreeCellRenderer returns itself, which is a JLabel, so the cast holds.
		JLabel l = (JLabel) super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		

		if (value instanceof CvtTreeNode)
		{
			l.setText(((CvtTreeNode) value).getDisplayedName());
			Icon ic = ((CvtTreeNode) value).getDisplayedIcon();
			// A null icon keeps the leaf, open or closed icon already chosen by the default
			// renderer.
			if (ic != null)
				l.setIcon(ic);
		}	

		return l;
	}
}
