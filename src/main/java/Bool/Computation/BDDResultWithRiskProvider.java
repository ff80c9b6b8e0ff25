/*
 * Adds a risk-frequency branch, read from a CaseAnalysisRiskMatrix, to the boolean result tree.
 * Its own root replaces the base root. Its nodes branch takes the base children list and appends a
 * risk-frequency node at the end. That node lists each row target of the risk-frequency map that
 * has entries, and each row lists its column targets as logical leaves. The case analysis given to
 * the constructor must be a CaseAnalysisRiskMatrix: the risk nodes cast _ca to it when first
 * expanded, and any other type raises ClassCastException there.
 */
package Bool.Computation;

import Bool.Computation.Riskmatrix.CaseAnalysisRiskMatrix;

import Computation.Case.CAResultNode;
import Computation.Case.CAResultNodeTree;
import Computation.Case.CATarget;
import Computation.ResultNodeLogical;

import ETree.Res.ResETree;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class gives in addition to the basic Data Tree the Risk frequency data.
 */
public class BDDResultWithRiskProvider extends BDDResultProvider {

    public BDDResultWithRiskProvider(BDDDefaultCaseAnalysis ca) {
        super(ca);
    }

    public CAResultNode getRoot() {
        // Fills the inherited _node field with the risk root, so this provider never hands out the
        // base root.
        if (_node == null)
            _node = new ResultNodeRootWithRisk();
        return _node;
    }

    /** The root node with risk information */
    public class ResultNodeRootWithRisk extends CAResultNodeTree {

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
                _childs.add(new ResultNodeNodesWithRisk(this));
            }
            return _childs;
        }

    }

    /** The nodes subtree (subnode of ResultNodeRootWithRisk), completed with the risk frequency node */
    public class ResultNodeNodesWithRisk extends ResultNodeNodes {

        public ResultNodeNodesWithRisk(CAResultNodeTree parent) {
            super(parent);
        }

        public List<CAResultNode> getSubNode() {
            if (_childs == null) {
                // The base method builds the list into the same inherited _childs field and
                // returns it. The risk node is then appended, so it always comes last. The
                // surrounding null check keeps it from being appended a second time.
                _childs = super.getSubNode();
                _childs.add(new ResultNodeRiskFreq(this));
            }
            return _childs;
        }

    }

    /** The risk frequency node, containing one node per target of the risk frequency map */
    public class ResultNodeRiskFreq extends CAResultNodeTree {

        private ResultNodeNodes _parent;
        private List<CAResultNode> _childs;

        public ResultNodeRiskFreq(ResultNodeNodes parent) {
            _parent = parent;
        }

        public String getNodeName() {
            return ResETree
                    .getString("DLG_DATABOX_RISK_FREQ");
        }

        public CAResultNode getParentNode() {
            return _parent;
        }

        public Object getPathValue() {
            // The path value is the RISKFRQ compute type, in the same way the base branches use
            // their compute type.
            return BDDComputeTypes.RISKFRQ;
        }

        public List<CAResultNode> getSubNode() {
            if (_childs == null) {
                _childs = new ArrayList<CAResultNode>();

                CaseAnalysisRiskMatrix ca = (CaseAnalysisRiskMatrix) _ca;
                // Maps each row target to a map of column target to result.
                Map<CATarget, Map<CATarget, BDDCAResult>> mat = ca.getRiskFreqMap();

                Iterator<CATarget> it = mat.keySet().iterator();
                while (it.hasNext()) {
                    CATarget logTgt = it.next();
                    ResultNodeMatrix node = new ResultNodeMatrix(this,
                            logTgt);
                    // Rows without column entries report no children and are left out.
                    if (node.getChildCount() > 0)
                        _childs.add(node);
                }
            }
            return _childs;
        }
    }

    /** A target of the risk frequency map, containing its associated targets */
    public class ResultNodeMatrix extends CAResultNodeTree {

        private CAResultNodeTree _parent;
        private CATarget _logTgt;
        private List<CAResultNode> _childs;

        public ResultNodeMatrix(CAResultNodeTree parent, CATarget tgt) {
            _parent = parent;
            _logTgt = tgt;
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
                CaseAnalysisRiskMatrix ca = (CaseAnalysisRiskMatrix) _ca;
                Map<CATarget, Map<CATarget, BDDCAResult>> mat = ca.getRiskFreqMap();
                // Looks the row up again by its stored target. Each column key becomes a leaf, and
                // the BDDCAResult values are not read here.
                Map<CATarget, BDDCAResult> logTgts = mat.get(_logTgt);
                Iterator<CATarget> it = logTgts.keySet().iterator();
                while (it.hasNext()) {
                    CATarget logTgt = it.next();
                    _childs.add(new ResultNodeLogical(this, logTgt));
                }
            }
            return _childs;
        }
    }

}
