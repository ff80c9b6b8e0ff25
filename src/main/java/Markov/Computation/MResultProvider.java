/*
 * Exposes the results of one Markov case analysis as a tree that is built on demand for browsing.
 * The root "/" has a states branch and a system branch. The states branch holds a PROBA node and a
 * SOJOURN node, each listing the analysis's targets. The system branch holds one leaf per
 * system-wide measure that has a stored result. Each node reports a path value: 30 or 0 for the
 * two branches, and the compute type below them. getAvailableData takes a path array and returns
 * the column names of the matching result.
 */
package Markov.Computation;

import Computation.Case.CAResult;
import Computation.Case.CAResultNode;
import Computation.Case.CAResultNodeTree;
import Computation.Case.CATarget;
import Computation.Case.Point.CAPoint;
import Computation.ResultNodeLogical;
import Computation.ResultProvider;

import Markov.Res.ResMarkov;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public class MResultProvider implements ResultProvider{
	/**
	 * Shared by every system leaf as its child list. Callers must not add to it, or every leaf
	 * would gain the same children.
	 */
	private static final ArrayList<CAResultNode> _emptyList=new ArrayList<CAResultNode>();
	
	private ResultNodeRoot _node;
	private MCaseAnalysis _ca;
	
	public MResultProvider(MCaseAnalysis ca){
		_ca=ca;
	}
	
	@Override
	public CAResultNode getRoot(){
		// Built on the first call and reused, so every caller of this provider sees the same tree.
		if(_node==null)
			_node=new ResultNodeRoot();
		return _node;
	}
	
	public class ResultNodeRoot extends CAResultNodeTree{
		private List<CAResultNode> _childs;
		
		public String getNodeName(){
			return "/";
		}

		public CAResultNode getParentNode(){
			return null;
		}

		public Object getPathValue(){
			return null;
		}

		public List<CAResultNode> getSubNode(){
			// The order here fixes the display order: states before system.
			if(_childs==null){
				_childs=new ArrayList<CAResultNode>();
				_childs.add(new ResultNodeStates(this));
				_childs.add(new ResultNodeSystem(this));
			}
			return _childs;
		}
	}
	
	public class ResultNodeStates extends CAResultNodeTree{
		private List<CAResultNode> _childs;
		private ResultNodeRoot _parent;
		
		public ResultNodeStates(ResultNodeRoot parent){
			_parent=parent;
		}
		
		public String getNodeName(){
			return ResMarkov.getString("GLOBAL_STATES");
		}
		
		public CAResultNode getParentNode(){
			return _parent;
		}

		public Object getPathValue(){
			return 30;
		}

		public List<CAResultNode> getSubNode(){
			if(_childs==null){
				_childs=new ArrayList<CAResultNode>();
				_childs.add(new ResultNodeProbaOrSojournType(this,MComputeTypes.PROBA));
				_childs.add(new ResultNodeProbaOrSojournType(this,MComputeTypes.SOJOURN));
			}
			return _childs;
		}
	}
	
	public class ResultNodeProbaOrSojournType extends CAResultNodeTree{
		private ResultNodeStates _parent;
		private MComputeTypes _type;
		private List<CAResultNode> _childs;
		
		public ResultNodeProbaOrSojournType(ResultNodeStates parent,MComputeTypes type){
			_parent=parent;
			_type=type;
		}
		
		@Override
		public String getNodeName(){
			return _type.getToolTip();
		}

		@Override
		public CAResultNode getParentNode(){
			return _parent;
		}

		@Override
		public Object getPathValue(){
			return _type;
		}

		@Override
		public List<CAResultNode> getSubNode(){
			if(_childs==null){
				_childs=new ArrayList<CAResultNode>();
				Collection<CATarget> targets=_ca.getAllTargets(0);
				// The TreeSet sorts targets by their natural order and drops any two that compare
				// as equal. The list is filled on the first call only, so targets added later are
				// not shown.
				for(CATarget target:new TreeSet<CATarget>(targets)){
					_childs.add(new ResultNodeLogical(this,target));
				}
			}
			return _childs;
		}
	}
	
	public class ResultNodeSystem extends CAResultNodeTree{
		private List<CAResultNode> _childs;
		private ResultNodeRoot _parent;
		
		public ResultNodeSystem(ResultNodeRoot parent){
			_parent=parent;
		}
		
		public String getNodeName(){
			return ResMarkov.getString("GLOBAL_SYSTEM");
		}
		
		public CAResultNode getParentNode(){
			return _parent;
		}

		public Object getPathValue(){
			return 0;
		}

		public List<CAResultNode> getSubNode(){
			if(_childs==null){
				_childs=new ArrayList<CAResultNode>();
				
				// Only measures with a stored result get a leaf, in the fixed order UNAVAIL,
				// AVAIL, UNEFF, EFF, W, LBDEQ. The list is cached after the first call.
				if(_ca.getCAResult(0,MComputeTypes.UNAVAIL)!=null)
					_childs.add(new ResultNodeSystemType(this,MComputeTypes.UNAVAIL));
				
				if(_ca.getCAResult(0,MComputeTypes.AVAIL)!=null)
					_childs.add(new ResultNodeSystemType(this,MComputeTypes.AVAIL));
				
				if(_ca.getCAResult(0,MComputeTypes.UNEFF)!=null)
					_childs.add(new ResultNodeSystemType(this,MComputeTypes.UNEFF));
				
				if(_ca.getCAResult(0,MComputeTypes.EFF)!=null)
					_childs.add(new ResultNodeSystemType(this,MComputeTypes.EFF));
				
				if(_ca.getCAResult(0,MComputeTypes.W)!=null)
					_childs.add(new ResultNodeSystemType(this,MComputeTypes.W));
				
				if(_ca.getCAResult(0,MComputeTypes.LBDEQ)!=null)
					_childs.add(new ResultNodeSystemType(this,MComputeTypes.LBDEQ));
			}
			return _childs;
		}
	}
	
	public class ResultNodeSystemType extends CAResultNodeTree{
		private MComputeTypes _type;
		private ResultNodeSystem _parent;
		
		public ResultNodeSystemType(ResultNodeSystem parent,MComputeTypes type){
			_parent=parent;
			_type=type;
		}
		
		@Override
		public String getNodeName(){
			return _type.getToolTip();
		}

		@Override
		public CAResultNode getParentNode(){
			return _parent;
		}

		@Override
		public Object getPathValue(){
			return _type;
		}

		@Override
		public List<CAResultNode> getSubNode() {
			return _emptyList;
		}
	}

	@Override
	public String[] getAvailableData(Object[] path) {
		// A missing or empty result yields an empty array rather than null.
		CAResult result=_ca.getCAResult(path);
		if(result==null || result.size()==0)
			return new String[0];
		
		// Column names come from the first point only, so a result's later points are not
		// consulted.
		CAPoint point=(CAPoint)result.get(0);
		String[] ret=new String[point.size()];
		for(int i=0;i<point.size();i++){
			ret[i]=point.getColumnName(i,_ca.getParams());
		}
		return ret;
	}
}
