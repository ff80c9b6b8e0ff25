package Cvt.Arbo;

import java.awt.event.MouseEvent;

import javax.swing.Icon;

/**
 * What a tree of elements shows for an object: its name, its icon and its tooltip.
 */
public interface CvtTreeNodeDisplay
{
	public String getDisplayedName();

	public Icon getDisplayedIcon();

	public String getToolTip(MouseEvent me);
}
