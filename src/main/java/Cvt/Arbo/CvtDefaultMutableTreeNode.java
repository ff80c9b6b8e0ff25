/*
 * Tree node holding a CvtTreeNodeDisplay as user object, answering name, icon and tooltip by
 * delegating to it.
 */
package Cvt.Arbo;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class CvtDefaultMutableTreeNode extends DefaultMutableTreeNode implements CvtTreeNode
{
	public CvtDefaultMutableTreeNode(CvtTreeNodeDisplay userObject)
	{
		super(userObject);
	}

	public String getDisplayedName()
	{
		// Casts getUserObject on each call; another user object type throws ClassCastException.
		return ((CvtTreeNodeDisplay) getUserObject()).getDisplayedName();
	}

	public Icon getDisplayedIcon()
	{
		return ((CvtTreeNodeDisplay) getUserObject()).getDisplayedIcon();
	}
	
	public String getToolTip(MouseEvent me)
	{
		return ((CvtTreeNodeDisplay) getUserObject()).getToolTip(me);
	}
	

}
