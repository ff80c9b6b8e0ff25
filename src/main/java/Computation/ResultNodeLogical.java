/*
 * Leaf node in a case-analysis result tree that stands for one target: its name is the target's
 * user-friendly export text and its path value is the target itself.
 */
package Computation;

import Computation.Case.CAResultNode;
import Computation.Case.CAResultNodeTree;
import Computation.Case.CATarget;

import java.util.ArrayList;
import java.util.List;

public class ResultNodeLogical extends CAResultNodeTree {
	
	private CAResultNode _parent;
	private CATarget _logTgt;
	
	/**
	 * One shared empty list returned by every instance as its sub-nodes, so callers must not add
	 * to it.
	 */
	private static final ArrayList<CAResultNode> _emptyList =  new ArrayList<CAResultNode>();
	
	
	public ResultNodeLogical(CAResultNode parent, CATarget l) {
		_parent = parent;
		_logTgt = l;
	}
	
	

	@Override
	public String getNodeName() {		
		return _logTgt.getUserFriendlyExport(); 
	}

	@Override
	public Object getPathValue() {
		return _logTgt;
	}

	@Override
	public CAResultNode getParentNode() {
		return _parent;
	}

	@Override
	public List<CAResultNode>  getSubNode() {
		return _emptyList;
	}
}
