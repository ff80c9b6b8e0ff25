/*
 * Builds a tree of result nodes over a BDDDefaultCaseAnalysis, so its computed results can be
 * browsed and filtered. The root has one "nodes" branch. Under it sits one branch per probability
 * type and one per importance-factor type, each kept only when it has children. Probability
 * branches list the targets that have a result of that type. Factor branches list the systems of
 * the importance factor map, and each system lists its events as logical leaves. Every node builds
 * its children on the first getSubNode call and caches them, so results added later do not show in
 * a node already expanded.
 */
package Bool.Computation;

import Bool.Res.ResAralia;

import Computation.Case.CAResult;
import Computation.Case.CAResultNode;
import Computation.Case.CAResultNodeTree;
import Computation.Case.CATarget;
import Computation.Case.Point.CAPoint;
import Computation.ResultNodeLogical;
import Computation.ResultProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * This class provides the {@link CAResultNode} structure of the boolean case
 * analysis, and allows the filtering of these kind of computation results.
 * 
 * @see CAResultNode
 */
public class BDDResultProvider implements ResultProvider {
    /**
     * Root of the tree, created on the first getRoot call and reused after that. The subclass
     * overrides getRoot and fills this same field with its own root type.
     */
    protected CAResultNodeTree _node;

    /**
     * Case analysis that every inner node queries for targets, results and importance factor maps.
     */
    protected BDDDefaultCaseAnalysis _ca;

    public BDDResultProvider(BDDDefaultCaseAnalysis ca) {
        _ca = ca;
    }

    public CAResultNode getRoot() {
        if (_node == null)
            _node = new ResultNodeRoot();
        return _node;
    }

    /**
     * The root result node.
     * 
     */
    public class ResultNodeRoot extends CAResultNodeTree {
        private List<CAResultNode> _childs;

        public String getNodeName() {
            return "/";
        }

        public CAResultNode getParentNode() {
            return null;
        }

        public Object getPathValue() {
            return null;
        }

        public List<CAResultNode> getSubNode() {
            if (_childs == null) {
                _childs = new ArrayList<CAResultNode>();
                // The root always has exactly one child, the graph nodes branch.
                _childs.add(new ResultNodeNodes(this));
            }
            return _childs;
        }

    }

    /**
     * This node represents the "Graph nodes" subtree, containing all nodes
     * which are on the case analysis graph.
     * 
     */
    public class ResultNodeNodes extends CAResultNodeTree {
        private CAResultNodeTree _parent;
        protected List<CAResultNode> _childs;

        public ResultNodeNodes(CAResultNodeTree parent) {
            _parent = parent;
        }

        public String getNodeName() {
            return ResAralia
                    .getString("DLG_RESULT_PROVIDER_NODES");
        }

        public CAResultNode getParentNode() {
            return _parent;
        }

        public Object getPathValue() {
            // Constant path value for this branch, distinct from the null path value of the root.
            return 0;
        }

        public List<CAResultNode> getSubNode() {
            if (_childs == null) {
                _childs = new ArrayList<CAResultNode>();
                // The order of this list sets the display order of the probability branches. A
                // branch is dropped when it reports no children, so types with no computed result
                // stay hidden.
                List<BDDComputeTypes> types = new ArrayList<BDDComputeTypes>();
                types.add(BDDComputeTypes.PR);
                types.add(BDDComputeTypes.AVAIL);
                types.add(BDDComputeTypes.UFI);
                types.add(BDDComputeTypes.LBDEQ);
                types.add(BDDComputeTypes.R);
                types.add(BDDComputeTypes.F);
                for (BDDComputeTypes t : types) {
                    ResultNodeProbaType node = new ResultNodeProbaType(this, t);
                    if (node.getChildCount() > 0)
                        _childs.add(node);
                }
                // Second group: importance-factor types, which are listed after the probability
                // types and built as ResultNodeFactorType nodes.
                types = new ArrayList<BDDComputeTypes>();
                types.add(BDDComputeTypes.MIF);
                types.add(BDDComputeTypes.DIF);
                types.add(BDDComputeTypes.CIF);
                types.add(BDDComputeTypes.RAW);
                types.add(BDDComputeTypes.RRW);
                for (BDDComputeTypes t : types) {
                    ResultNodeFactorType node = new ResultNodeFactorType(this,
                            t);
                    if (node.getChildCount() > 0)
                        _childs.add(node);
                }
            }
            return _childs;
        }

    }

    /**
     * This node represents a probability : the graph nodes.
     * 
     */
    public class ResultNodeProbaType extends CAResultNodeTree {
        private ResultNodeNodes _parent;
        private List<CAResultNode> _childs;
        private BDDComputeTypes _type;

        public ResultNodeProbaType(ResultNodeNodes parent, BDDComputeTypes type) {
            _parent = parent;
            _type = type;
        }

        public String getNodeName() {
            // Probability branches are labelled with the type's tooltip, while factor branches use
            // the type's toString.
            return _type.getToolTip();
        }

        public CAResultNode getParentNode() {
            return _parent;
        }

        public Object getPathValue() {
            return _type;
        }

        public List<CAResultNode> getSubNode() {
            if (_childs == null) {
                _childs = new ArrayList<CAResultNode>();
                Collection<CATarget> nodes = _ca.getAllTargets(0);
                // Copying the targets into a TreeSet sorts them by their natural ordering and
                // drops duplicates, so the children come out in a stable order.
                Collection<CATarget> targets = new TreeSet<CATarget>(nodes);
                for (CATarget t : targets) {
                    // A target is listed only when the case analysis holds a non-null result for
                    // it at index 0 with this branch's type.
                    CAResult r = _ca.getCAResult(0, _type, t);
                    if (r != null) {
                        _childs.add(new ResultNodeLogical(this, t));
                    }
                }
            }
            return _childs;
        }
    }

    /**
     * This node represents an importance factor : the systems.
     * 
     */
    public class ResultNodeFactorType extends CAResultNodeTree {
        private ResultNodeNodes _parent;
        private List<CAResultNode> _childs;
        protected BDDComputeTypes _type;

        public ResultNodeFactorType(ResultNodeNodes parent, BDDComputeTypes type) {
            _parent = parent;
            _type = type;
        }

        public String getNodeName() {
            return _type.toString();
        }

        public CAResultNode getParentNode() {
            return _parent;
        }

        public Object getPathValue() {
            return _type;
        }

        public List<CAResultNode> getSubNode() {
            if (_childs == null) {
                _childs = new ArrayList<CAResultNode>();
                // The map is keyed by system target. Each value is itself a map whose keys are the
                // system's event targets, as ResultNodeSystem reads it. An empty map leaves this
                // branch without children, so ResultNodeNodes drops it.
                Map<?, ?> factors = _ca.getImportanceFactorMap(_type);
                if (factors.size() > 0) {
                    Iterator<?> itFactors = factors.entrySet().iterator();
                    while (itFactors.hasNext()) {
                        Map.Entry<?, ?> item = (Map.Entry<?, ?>) itFactors.next();
                        CATarget sys = (CATarget) item.getKey();
                        ResultNodeSystem node = new ResultNodeSystem(this, sys);
                        // A system is kept only when its own entry in the factor map lists at
                        // least one event.
                        if (node.getChildCount() > 0)
                            _childs.add(node);
                    }
                }
            }
            return _childs;
        }
    }

    /**
     * This node represents a system, and contains the events on which the
     * system depends.
     * 
     */
    public class ResultNodeSystem extends CAResultNodeTree {
        private ResultNodeFactorType _parent;
        private CATarget _logTgt;
        private List<CAResultNode> _childs;

        public ResultNodeSystem(ResultNodeFactorType parent, CATarget logTgt) {
            _parent = parent;
            _logTgt = logTgt;
        }

        public String getNodeName() {

            return _logTgt.getUserFriendlyExport();
        }

        public CAResultNode getParentNode() {
            return _parent;
        }

        public Object getPathValue() {
            return _logTgt;
        }

        public List<CAResultNode> getSubNode() {
            if (_childs == null) {
                _childs = new ArrayList<CAResultNode>();
                // Fetches the same factor map again through the parent's type, then looks up this
                // system in it. A missing or empty entry gives no children.
                Map<?, ?> factors = _ca.getImportanceFactorMap(_parent._type);
                if (factors.size() > 0) {
                    Map<?, ?> childs = (Map<?, ?>) factors.get(_logTgt);
                    if (childs != null && childs.size() > 0) {
                        for (Iterator<?> itChilds = childs.keySet().iterator(); itChilds
                                .hasNext();) {
                            CATarget child = (CATarget) itChilds.next();
                            // One logical leaf per event key. The values of the inner map are not
                            // read here.
                            _childs.add(new ResultNodeLogical(this, child));
                        }
                    }
                }
            }
            return _childs;
        }
    }

    /** Return the available data for a given position */
    public String[] getAvailableData(Object[] path) {
        // Resolves the path to a result. A null or empty result gives an empty array instead of
        // failing.
        CAResult r = _ca.getCAResult(path);
        /* gets a point to retrieve data from it */
        if (r == null || r.size() == 0)
            return new String[0];
        // Column names come from the first point alone: one name per value it holds, each built
        // with the case analysis parameters.
        CAPoint p = (CAPoint) r.get(0);
        String[] ret = new String[p.size()];
        for (int i = 0; i < p.size(); i++)
            ret[i] = p.getColumnName(i, _ca.getParams());
        return ret;
    }
}
