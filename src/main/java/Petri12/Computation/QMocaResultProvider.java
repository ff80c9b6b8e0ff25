/*
 * Exposes a QMocaCaseAnalysis as a tree of result nodes for browsing. The root has three branches:
 * variables with path value 100, transitions with 4, and places with 3. The first element of a
 * path uses the same selectors that QMocaCaseAnalysis.getCAResult reads, and lower nodes add the
 * compute type and then a target. Each node builds its child list on the first getSubNode call and
 * keeps it, so nodes created before a re-parse keep their first lists. getAvailableData turns a
 * path into the column labels of the result it selects.
 */
package Petri12.Computation;

import Computation.Case.CAResult;
import Computation.Case.CAResultNode;
import Computation.Case.CAResultNodeTree;
import Computation.Case.CAResultNodeTreeLeave;
import Computation.Case.CATarget;
import Computation.Case.Point.CAPoint;
import Computation.ResultNodeLogical;
import Computation.ResultProvider;

import Moca.Computation.MocaComputeType;
import Moca.ResMoca;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class QMocaResultProvider implements ResultProvider {

    static final ArrayList<CAResultNode> _emptyList =
            new ArrayList<CAResultNode>();

    /**
     * Une itme unique
     */
    private ResultNodeRoot _node;

    private QMocaCaseAnalysis _ca;

    public QMocaResultProvider(QMocaCaseAnalysis ca) {
        _ca = ca;
    }

    /**
     * The root is created on first request and reused for every later call.
     */
    public CAResultNode getRoot() {
        if (_node == null)
            _node = new ResultNodeRoot();
        return _node;
    }

    // le noeud racine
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
            // Children are always added in this order: variables, transitions, places.
            if (_childs == null) {
                _childs = new ArrayList<CAResultNode>();
                // ces variables
                _childs.add(new ResultNodeVars(this));
                // les transitions
                _childs.add(new ResultNodeTrans(this));
                // les places
                _childs.add(new ResultNodePlaces(this));

            }
            return _childs;
        }
    }

    public class ResultNodeTrans extends CAResultNodeTree {
        private List<CAResultNode> _childs;

        private ResultNodeRoot _parent;

        public ResultNodeTrans(ResultNodeRoot parent) {
            _parent = parent;
        }

        public String getNodeName() {
            return ResMoca.getString("DLG_TRANS_TITLE");
        }

        public CAResultNode getParentNode() {
            return _parent;
        }

        public Object getPathValue() {
            // 4 is the transition selector in QMocaCaseAnalysis.getCAResult and getTarget.
            return 4;
        }

        public List<CAResultNode> getSubNode() {
            // The histogram subtree comes first, then two leaves whose compute types pick the full
            // and specific frequency results.
            if (_childs == null) {// si pas encore calculé
                _childs = new ArrayList<CAResultNode>();
                _childs
                        .add(new ResultNodeTransHst(
                                this));
                _childs.add(new CAResultNodeTreeLeave(ResMoca
                        .getString("DLG_TRANS_FREQ_TITLE"), this,
                        MocaComputeType.TRANS_FREQ));
                _childs.add(new CAResultNodeTreeLeave(ResMoca
                        .getString("DLG_TRANS_FREQ_SPECIF_TITLE"), this,
                        MocaComputeType.TRANS_FREQ_SPECIF));

            }
            return _childs;
        }
    }

    public class ResultNodeTransHst extends CAResultNodeTree {
        private List<CAResultNode> _childs;

        private ResultNodeTrans _parent;

        public ResultNodeTransHst(ResultNodeTrans parent) {
            _parent = parent;
        }

        public String getNodeName() {
            return ResMoca.getString("DLG_TRANS_HST_TITLE");
        }

        public CAResultNode getParentNode() {
            return _parent;
        }

        public Object getPathValue() {
            // TRANS_HISTO is the second path element; each child adds its transition target as the
            // third.
            return MocaComputeType.TRANS_HISTO;
        }

        public List<CAResultNode> getSubNode() {
            if (_childs == null) {// si pas encore calculé
                _childs = new ArrayList<CAResultNode>();
                // on parcourt ttes les transitions
                for (CATarget d : _ca
                        .getAllTargets(4)) {
                    if (_ca.getCAResult(4,
                            MocaComputeType.TRANS_HISTO, d) != null)
                        _childs.add(new ResultNodeLogical(this, d));
                }
            }
            return _childs;
        }
    }

    public class ResultNodePlaces extends CAResultNodeTree {
        private List<CAResultNode> _childs;

        private ResultNodeRoot _parent;

        public ResultNodePlaces(ResultNodeRoot parent) {
            _parent = parent;
        }

        public String getNodeName() {
            return ResMoca.getString("DLG_PLACE_SOJOURN_TAB_TITLE");
        }

        public CAResultNode getParentNode() {
            return _parent;
        }

        public Object getPathValue() {
            // 3 is the place selector; its two leaves pick the full and specific sojourn results.
            return 3;
        }

        public List<CAResultNode> getSubNode() {
            if (_childs == null) {// si pas encore calculé
                _childs = new ArrayList<CAResultNode>();

                _childs.add(new CAResultNodeTreeLeave(ResMoca
                        .getString("DLG_PLACE_SOJOURN_ALL_PLACES"), this,
                        MocaComputeType.PLACE_SOUJOURN));
                _childs.add(new CAResultNodeTreeLeave(ResMoca
                        .getString("DLG_PLACE_SOJOURN_SPECIF_PLACES"), this,
                        MocaComputeType.PLACE_SOJOURN_SPECIF));
            }
            return _childs;
        }
    }

    /**
     * noeud de gestion des variables
     */
    public class ResultNodeVars extends CAResultNodeTree {
        private List<CAResultNode> _childs;

        private ResultNodeRoot _parent;

        public ResultNodeVars(ResultNodeRoot parent) {
            _parent = parent;
        }

        public String getNodeName() {
            return ResMoca.getString("DLG_ES_TITLE");
        }

        public CAResultNode getParentNode() {
            return _parent;
        }

        public Object getPathValue() {
            // 100 makes the analysis hand both result and target lookups to its superclass.
            return 100;
        }

        public List<CAResultNode> getSubNode() {
            if (_childs == null) {// si pas encore calculé
                _childs = new ArrayList<CAResultNode>();
                // Compute types whose getStatNumber is -1 get no node here.
                MocaComputeType[] values = MocaComputeType.values();
                List<MocaComputeType> toUse =
                        new ArrayList<MocaComputeType>();
                for (int i = 0; i < values.length; i++) {
                    MocaComputeType val = values[i];
                    if (val.getStatNumber() == -1)
                        continue;
                    toUse.add(val);
                }
                // creation pour chaque type d'options son arbre
                for (MocaComputeType type : toUse) {
                    ResultNodeVarsType newNode =
                            new ResultNodeVarsType(this, type);
                    // A type whose node has no children is left out of the tree.
                    if (newNode.getChildCount() > 0)
                        _childs.add(newNode);
                }
            }
            return _childs;
        }
    }

    public class ResultNodeVarsType extends CAResultNodeTree {
        private List<CAResultNode> _childs;

        private ResultNodeVars _parent;

        private MocaComputeType _type;

        public ResultNodeVarsType(ResultNodeVars parent, MocaComputeType type) {
            _parent = parent;
            _type = type;
        }

        public String getNodeName() {
            return _type.getResultProviderNodeName();
        }

        public CAResultNode getParentNode() {
            return _parent;
        }

        public Object getPathValue() {
            return _type;
        }

        public List<CAResultNode> getSubNode() {
            if (_childs == null) {// si pas encore calculé
                _childs = new ArrayList<CAResultNode>();
                Collection<CATarget> targets =
                        _ca.getAllTargets(100);
                // Copying into a TreeSet sorts the targets by their natural order, and targets
                // that compare equal collapse to one.
                Set<CATarget> targets1 = new TreeSet<CATarget>(targets);
                for (Iterator<CATarget> iter = targets1.iterator(); iter
                        .hasNext();) {
                    CATarget d = iter.next();
                    // A target is listed only when the superclass holds a result of this node's
                    // type for it.
                    if (_ca
                            .getCAResult(
                                    100,
                                    _type, d) != null)
                        _childs.add(new ResultNodeLogical(this, d));
                }
            }
            return _childs;
        }
    }

    public String[] getAvailableData(Object[] path) {
        CAResult valres = _ca.getCAResult(path);
        // A missing or empty result gives an empty array, so no point is read.
        if (valres == null || valres.size() == 0)
            return new String[0];
        MocaComputeType resCalk = (MocaComputeType) valres.getComputeType();
        // Histogram results always get the two fixed labels: transition histograms get histogram
        // number and time, STAT_HST types get histogram number and value at end.
        if (resCalk == MocaComputeType.TRANS_HISTO) {
            return new String[] {
                    ResMoca.getString("DLG_TRANS_HST_HISTONUM"),
                    ResMoca.getString("DLG_TRANS_HST_TIME") };
        } else if (resCalk.getSubType() == MocaComputeType.MocaComputeSubType.STAT_HST) {
            String[] hst = new String[2];
            hst[0] = ResMoca.getString("DLG_ES_HST_NUMHST");
            hst[1] = ResMoca.getString("DLG_ES_HST_VALUEATEND");
            return hst;
        }
        // read first target point
        CAPoint cap = (CAPoint) valres.get(0);
        String[] res = new String[cap.size()];
        for (int i = 0; i < cap.size(); i++) {
            res[i] = cap.getColumnName(i, _ca.getParams());
        }
        return res;
    }
}
