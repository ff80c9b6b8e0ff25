package Moca.Computation;

import Computation.Case.CAResult;
import Computation.Case.CAResultNode;
import Computation.Case.CAResultNodeTree;
import Computation.Case.CATarget;
import Computation.Case.Point.CAPoint;
import Computation.ResultNodeLogical;
import Computation.ResultProvider;

import Moca.ResMoca;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Provide the possible results for the model according to the provided case analysis
 * Results are grouped with Variables
 */
public class MocaResultProviderForVars implements ResultProvider {
	/** Root */
	private ResultNodeRoot _node;
	/** Case analysis to search for results */
	private MocaCaseAnalysis _ca;

	/**
	 * Constructor
	 * @param ca case analysis
	 */
	public MocaResultProviderForVars(MocaCaseAnalysis ca) {
		// The tree is built lazily and each node caches its children. Results added to the case
		// analysis after a branch has been expanded do not appear in that branch.
		_ca = ca;
	}

	/**
	 * Root of the result provider tree
	 * 
	 */
	public class ResultNodeRoot extends CAResultNodeTree {
		/** List of the subnodes */
		private List<CAResultNode> _childs;

		/**
		 * SubNode Result provider
		 */
		public ResultNodeRoot() {
		}

		// ///////////////////////////////////
		// getter method for this node
		// ///////////////////////////////////

		/**
		 * Get the name of the node
		 *
		 * @return the name of the node
		 */
		@Override
		public String getNodeName() {
			return "/";
		}

		/**
		 * Get the parent of this node
		 *
		 * @return the parent of this node
		 */
		@Override
		public CAResultNode getParentNode() {
			// The root has no parent, so walking up the tree stops here.
			return null;
		}

		/**
		 * Get the object associated to this node 
		 * e.g. case target
		 * 
		 * @return the object associated to this node 
		 */
		@Override
		public Object getPathValue() {
			// The root contributes null to a result path; the levels below supply the path values.
			return null;
		}

		// ///////////////////////////////////
		// getter method for subnode
		// ///////////////////////////////////

		/**
		 * Return all the subnode of this one
		 *
		 * @return all the subnode of this one
		 */
		@Override
		public List<CAResultNode> getSubNode() {
			// The root is built once and always has exactly one child, the variables node.
			if (_childs == null) {
				_childs = new ArrayList<CAResultNode>();
				_childs.add(new ResultNodeVars(this));
			}
			return _childs;
		}
	}

	/**
	 * Node grouping the variables results
	 */
	public class ResultNodeVars extends CAResultNodeTree {
		/** List of the subnodes */
		private List<CAResultNode> _childs;
		/** Parent node */
		private ResultNodeRoot _parent;

		/**
		 * SubNode Result provider
		 */
		public ResultNodeVars(ResultNodeRoot parent) {
			_parent = parent;
		}

		// ///////////////////////////////////
		// getter method for this node
		// ///////////////////////////////////

		/**
		 * Get the name of the node
		 *
		 * @return the name of the node
		 */
		@Override
		public String getNodeName() {
			return ResMoca.getString("DLG_ES_TITLE");
		}

		/**
		 * Get the parent of this node
		 *
		 * @return the parent of this node
		 */
		@Override
		public CAResultNode getParentNode() {
			return _parent;
		}

		/**
		 * Get the object associated to this node 
		 * e.g. case target
		 * 
		 * @return the object associated to this node 
		 */
		@Override
		public Object getPathValue() {
			// This is the same value 100 that is passed to getAllTargets and getCAResult below.
			// Keep them in step.
			return Integer.valueOf(100);
		}

		// ///////////////////////////////////
		// getter method for subnode
		// ///////////////////////////////////

		/**
		 * Return all the subnode of this one
		 *
		 * @return all the subnode of this one
		 */
		@Override
		public List<CAResultNode> getSubNode() {
			if (_childs == null) {
				_childs = new ArrayList<CAResultNode>();
				MocaComputeType types[] = MocaComputeType.values();
				List<MocaComputeType> possibleTypes = new ArrayList<MocaComputeType>();

				for (int i = 0; i < types.length; i++) {
					MocaComputeType currentType = types[i];
					// Compute types whose stat number is -1 never get a node.
					if (currentType.getStatNumber() != -1) {
						possibleTypes.add(currentType);
					}
				}
				for (MocaComputeType currentType : possibleTypes) {
					ResultNodeVarsType currentTypeNode = new ResultNodeVarsType(this, currentType);
					// A type node is kept only when it reports children, so compute types without
					// any results are left out.
					if (currentTypeNode.getChildCount() > 0) {
						_childs.add(currentTypeNode);
					}
				}
			}

			return _childs;
		}
	}

	/**
	 * Node grouping the results of one compute type
	 * 
	 */
	public class ResultNodeVarsType extends CAResultNodeTree {
		/** List of the subnodes */
		private List<CAResultNode> _childs;
		/** Parent node */
		private ResultNodeVars _parent;
		/** Type of compute */
		private MocaComputeType _type;

		/**
		 * SubNode Result provider
		 */
		public ResultNodeVarsType(ResultNodeVars parent, MocaComputeType type) {
			_parent = parent;
			_type = type;
		}

		// ///////////////////////////////////
		// getter method for this node
		// ///////////////////////////////////

		/**
		 * Get the name of the node
		 *
		 * @return the name of the node
		 */
		@Override
		public String getNodeName() {
			return _type.getResultProviderNodeName();
		}

		/**
		 * Get the parent of this node
		 *
		 * @return the parent of this node
		 */
		@Override
		public CAResultNode getParentNode() {
			return _parent;
		}

		/**
		 * Get the object associated to this node 
		 * e.g. case target
		 * 
		 * @return the object associated to this node 
		 */
		@Override
		public Object getPathValue() {
			return _type;
		}

		// ///////////////////////////////////
		// getter method for subnode
		// ///////////////////////////////////

		/**
		 * Return all the subnode of this one
		 *
		 * @return all the subnode of this one
		 */
		@Override
		public List<CAResultNode> getSubNode() {
			if (_childs == null) {
				_childs = new ArrayList<CAResultNode>();

				Collection unsorted = _ca.getAllTargets(100);
				// TreeSet orders targets by their natural ordering, so CATarget must be
				// Comparable. Targets that compare equal collapse into one leaf.
				TreeSet sortedSet = new TreeSet(unsorted);
				Iterator it = sortedSet.iterator();

				while (it.hasNext()) {
					CATarget currentTar = (CATarget) it.next();
					// A target becomes a leaf only if it has a result for this node's compute
					// type.
					CAResult res = _ca.getCAResult(100, _type, currentTar);
					if (res != null) {
						_childs.add(new ResultNodeLogical(this, currentTar));
					}
				}
			}

			return _childs;

		}
	}

	/**
	 * Return the list of unit of a result
	 * 
	 * @param path result path
	 * @return the list of unit if applicable
	 */
	@Override
	public String[] getAvailableData(Object[] path) {
		// Column names come from the first point only, so every point of a result is assumed to
		// have the same layout. A missing or empty result gives an empty array.
		String[] retour;
		// return for a specific point
		CAResult res = _ca.getCAResult(path);
		if (res != null && res.size() != 0) {
			CAPoint point = (CAPoint) res.get(0);
			retour = new String[point.size()];
			for (int i = 0; i < point.size(); i++) {
				retour[i] = point.getColumnName(i, _ca.getParams());
			}
		} else {
			retour = new String[0];
		}
		return retour;
	}

	@Override
	public CAResultNode getRoot() {
		// Created on first call and reused afterwards, which keeps the cached subtrees.
		if (_node == null) {
			_node = new ResultNodeRoot();
		}
		return _node;

	}
}
