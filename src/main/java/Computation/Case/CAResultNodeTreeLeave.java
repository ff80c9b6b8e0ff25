/*
 * A leaf node of the result tree that keeps a fixed name, parent and path value and never has
 * child nodes.
 */
package Computation.Case;

import java.util.ArrayList;
import java.util.List;

public class CAResultNodeTreeLeave extends CAResultNodeTree
{

	public CAResultNodeTreeLeave( String name,
								  CAResultNode parentNode,
								  Object     pathValue )
	{
	 	_name       = name;
	 	_parent     = parentNode;
	 	_valuePath  = pathValue;
	}

	 private String _name;
	 private CAResultNode _parent;
	 private Object _valuePath;

	 public String getNodeName(   )
	 {
	 	return _name;
	 }

	 public CAResultNode getParentNode(   )
	 {
	 	return _parent;
	 }

	 public Object getPathValue(   )
	 {
	 	return _valuePath;
	 }

	 public List<CAResultNode> getSubNode(   )
	 {
	 	return _emptyList;
	 }

	 /**
	  * Every leaf returns this one shared empty list, so adding to it through getSubNode would
	  * give children to all leaves.
	  */
	 private static final List<CAResultNode> _emptyList =
	 	new ArrayList<CAResultNode>(   );
}
