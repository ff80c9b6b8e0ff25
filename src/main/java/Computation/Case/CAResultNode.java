package Computation.Case;

import Cvt.Arbo.CvtTreeNode;

import java.util.List;

/**
 * An node in the result hierarchy (like two-windows view)
 * */
public interface CAResultNode extends CvtTreeNode
{

	 /**
	  * @return the name of the node, maybe refered to ValueColumn
	  * */
	 public String getNodeName(   );

	 /**
	  * @return all sub node,
	  * */
	 public List<CAResultNode> getSubNode(   );

	 /**
	  * @return parent of the node
	  * */
	 public CAResultNode getParentNode(   );

	 /**
	  * @return path connect to this node
	  * */
	 public Object getPathValue(   );
}
