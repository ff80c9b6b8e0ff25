package Computation.Case;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.swing.Icon;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Abstract implementation of the {@link CAResultNode CAResultNode} interface,
 * it implements some methods and subclasses hat exposes less as the interface requires.
 * This class remains abstract, ex override {@link #getSubNode() getSubNode} or {@link #getNodeName() getNodeName}
 * */
public abstract class CAResultNodeTree implements CAResultNode
{


	 ///////////////////////////
	 // TreeNode implement    //
	 ///////////////////////////


	 public final Enumeration children( )
	 {
	 	// All TreeNode answers come from getSubNode and getParentNode and are final, so subclasses
	 	// supply only those. getSubNode is called on every query and must not return null.
	 	return Collections.enumeration( getSubNode( ) );
	 }

	 public final boolean getAllowsChildren(   )
	 {
	  	// Children are allowed only when some exist, so an empty node answers the same as a leaf.
	  	return getSubNode(   ).size(   ) > 0;
	 }

	 public final TreeNode getChildAt( int i )
	 {
		return ( TreeNode ) getSubNode(   ).get( i );
	}

	 public final int getChildCount(   )
	 {
	 	return getSubNode(   ).size(   );
	 }

	 public final int getIndex( TreeNode n )
	 {
	 	// Uses equals and gives -1 when n is not a child.
	 	return getSubNode( ).indexOf( n );
	 }

	 public final TreeNode getParent(   )
	 {
	 	return getParentNode(   );
	 }

	 public boolean isLeaf(   )
	 {
	 	return getSubNode(   ).size(   ) == 0;
	 }



	 ////////////////////////////////////
	 // Icon and Tips implement (null) //
	 ////////////////////////////////////

	 /**
	  * @return {@link #getNodeName() getNodeName},
	  * override to change this behavior
	  * */
	 public String toString(   )
	 {
	 	return getNodeName(   );
	 }

	 public String getDisplayedName(   )
	 {
	 	return null;
	 }

	 public Icon getDisplayedIcon(   )
	 {
	 	return null;
	 }

	 public String getToolTip( MouseEvent evt )
	 {
	 	return null;
	 }

	 ////////////////////////////////
	 // utilities                  //
	 ////////////////////////////////

	 /**
	  * from a given node,
	  * create a {@link TreePath} from his parent
	  * until its parent is null
	  * */
	 public static TreePath getPath( TreeNode node )
	 {
	 	// Collects the node and its ancestors, then reverses them so the root comes first. For
	 	// example, leaf, mid, root becomes root, mid, leaf. A null node gives null, not an empty
	 	// path.
	 	List<TreeNode> nodePath = new ArrayList<TreeNode>(   );
	 	while( node != null )
	 	{
	 		nodePath.add( node );
	 		node = node.getParent(   );
	 	}
	 	Collections.reverse( nodePath );
	 	if( nodePath.size(   ) == 0 )
	 		return null;
	 	return new TreePath( nodePath.toArray(   ) );
	 }




}
