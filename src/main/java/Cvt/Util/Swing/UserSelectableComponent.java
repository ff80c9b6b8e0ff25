package Cvt.Util.Swing;

import java.awt.event.ActionListener;

/**
 * Tagging an Component
 * 
 */
public interface UserSelectableComponent {

	/**
	 * Use this for selection in application code; setSelected is reserved for the selection within
	 * the tree node.
	 */
	public void setSelectedCvt( boolean bool );

	public void addUserActionListener( ActionListener listener );
	
	/**
	 * This method is deprecated, since it should only be used to set the selection
	 * within the TreeNode or whatso in the conversioninstance. for application purposes
	 * setSelectedCvt must be used.
	 * @param bool
	 */
	@Deprecated
	public void setSelected( boolean bool );
	
	@Deprecated
	public void addActionListener( ActionListener listener );

	public void setEnabled( boolean bool );

}
