package Tree.Cmd;

import Bool.Computation.BDDDefaultCaseAnalysis;
import Bool.Computation.ComputationTarget;
import Bool.Doc.BooleanManager;
import Bool.Doc.DagVariable;

import Cvt.Box.BoxSelectLogicals;
import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logging.Loggeur;
import Cvt.Logical.LogNode;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.Math.Combinaisons;

import Tree.Doc.LogGate;
import Tree.Doc.TReportGate;
import Tree.Doc.ToolGate;
import Tree.Res.ResTree;

import com.total.albizia.api.AlbiBDD;
import com.total.albizia.api.AlbiBDDManager;
import com.total.albizia.api.AlbiComputeFactory;
import com.total.albizia.api.AlbiComputePr;
import com.total.albizia.api.AlbiErrorHandler;
import com.total.albizia.api.AlbiNode;
import com.total.albizia.api.AlbiResultHandler;
import com.total.albizia.api.AlbiResultMagn;
import com.total.albizia.api.AlbiStore;
import com.total.albizia.expression.ExpressionConstant;
import com.total.albizia.store.Node;
import com.total.albizia.store.Store;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JOptionPane;

/**
 * Command Computing value of target property on  nodes in a limited target combination
 * plus a value for the overall expected gates to be observed.
 */
public class TCmdComputeTargetValue extends AbstractContextualCommand {

	private Map<LogNode, CvtFloat> _oldValues, _newValues;
	private LogGate _startGate;
	private CmdArray _cmds;
	private AlbiStore _store;
	private TreeSet<AlbiComputePr.PrMagnitude> _magnitudes;
	private TreeSet<String> _systems;
	private TreeSet<Double> _times;
	private AlbiBDD _bdd;
	private Map<String, Double> _varName2weight;
	private double _targetValue;

    public TCmdComputeTargetValue(Document aDoc) {
        this(aDoc, null);
    }

    public TCmdComputeTargetValue(Document aDoc, LogGate startGate) {
        super(aDoc);
        _startGate = startGate;
        _oldValues = new HashMap<>();
        _newValues = new HashMap<>();
        _cmds = new CmdArray(aDoc);
    }


    /**
	 * Recheck all cls then all nodes on which default probability must be apply.<br>
	 * Actualize target values accordingly.
	 */
	public void firstdo()  {
		populateGraphListIfEmpty();

		if (_startGate == null) {
			ToolGraph first = getFirst();
			// The start gate comes from the context only when it is a gate or gate report.
			// Otherwise the user picks one.
			if (first instanceof ToolGate || first instanceof TReportGate)
				_startGate = (LogGate) getDoc().getMediator().getLogical (((ToolNode) first).getSource());
		}
		if (_startGate == null) {
			BoxSelectLogicals selGate = new BoxSelectLogicals(_doc.getAppl().getCurrentModal());
			selGate.setTitle(ResCvt.getString("DLG_TARGET_VALUE"));
			selGate.setInTreeDataTypes(new int[]{DataTypes.GATES});
			selGate.setGrphMng(_doc.getGraphicManager());
			selGate.setMultiSelectionAllowed(false);
			if (!selGate.DoModal()) {
				withoutEffect = true;
				return;
			}
			List selected = selGate.getSelectedItems();
			if (selected == null || selected.size() == 0) {
				withoutEffect = true;
				return;
			}
			_startGate = (LogGate) selected.get(0);
		}
		// The start gate's own target is the goal; all targets below it are recomputed from it.
		_targetValue = getTarget(_startGate); // target only information required by this algorithm, adding a new computed target. Previous target value are ignored.
		// get memorize target value changing for a number of gates and start to compute new values
		_doc.getLogicalManager().setFlagLogicals(0);
		Set<LogNode> targetNodes = new HashSet<>();
		_startGate.getPreviousNodesRec(targetNodes,5,0);
		// optimize only for coherent gate
		targetNodes.add(_startGate);
		for (LogNode aNode:targetNodes) {
			if ((aNode instanceof LogGate) && ((LogGate)aNode).isNonCoherent()) {
				JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(), ResTree.getString("DLG_MSG_TARGET_VALUE_NOT_COHERANT"));
				withoutEffect = true;
				return;
			}
		}
		// The start gate is excluded so its goal value is never reset or scaled.
		targetNodes.remove(_startGate);
		// new optimise target value, memorize old value and put new null values
		for (LogNode aNode:targetNodes) {
			_oldValues.put(aNode,new CvtFloat(getTarget(aNode)));
			setTarget(aNode,0);
		}
		computeTarget_Rec(_startGate);
		try {
			double coeff=optimize();
			for (LogNode aNode:targetNodes) {
				double value=Math.min(1,getTarget(aNode)*coeff);
				setTarget(aNode,value);
				_newValues.put(aNode,new CvtFloat(value));
			}
		} catch (IOException e) {
			 Loggeur.log(e);
			 JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(), e);
		}
		for (LogNode aNode:targetNodes) {
			double value=getTarget(aNode);
			_newValues.put(aNode,new CvtFloat(value));
		}
	}

	/**
	 * To propagate any constraint change on target, through graph
	 * @param start node currently changed and on which compute/check must be applied
	 */
	private void computeTarget_Rec(LogNode start) {
		if (! (start instanceof LogGate)) {
			return;// might be a task node, but still no target on it.
		}
		LogGate currentSel = (LogGate) start;
		double startValue = getTarget(currentSel);
		List sons = currentSel.getPreviousNodes();
		// consigne is put on sons by a coherent and proportional way.
		int ns = sons.size();
		// A node without sons ends the recursion.
		if (ns == 0) {
			return;
		}
		int nodeType = ((CvtLong) currentSel.getProperty("Type")).Int();
		if (ns == 1) {
			// one son affect option is: AND OR KOUT duplicate propagate
			// NOT (type 4): complement propagated
			propageTarget_Rec((LogNode) sons.get(0),nodeType== LogGate.NEG?1-startValue:startValue);
			return;
		}
		// rem: standard gate, no extra top event
		double diffuseTarget = 0;
		// AND: each of ns sons gets startValue^(1/ns). Example: target 0.01, two sons, each 0.1,
		// product 0.01.
		if (nodeType == LogGate.AND) { /* AND */
			diffuseTarget = Math.pow(startValue,1.0/ns);
		} else
			if (nodeType == LogGate.OR) { /* OR */
				// OR: each son gets 1-(1-startValue)^(1/ns). Example: target 0.01, two sons, each
				// about 0.005013.
				diffuseTarget = 1-Math.pow(1-startValue, 1.0/ns);
			} else
				if (nodeType == LogGate.KOFN) { /* variant KOUT */
					int K = currentSel.getLongProperty("KofN").intValue();
					double R=Combinaisons.cnp(ns, K);
					// KOUT inverts an OR over R equal terms, each an AND of K sons. Example: ns 3,
					// K 2, R 3, target 0.01 gives about 0.0578 per son.
					diffuseTarget=Math.pow(1-Math.pow(1-startValue, 1.0/R), 1.0/K);
				}	else {
					assert(false);
				}
		for (Iterator i = sons.iterator(); i.hasNext();) {
			LogNode aNode = (LogNode) i.next();
			propageTarget_Rec(aNode, diffuseTarget);
	 	}
	}

	private void propageTarget_Rec(LogNode child, double potVal) {
		double I_Value = getTarget(child);
		// Zero means the son has no target yet, so it takes the value offered.
		if (I_Value == 0) { // (consigne du fils non dimensionné par le NTop manquant)
			setTarget(child,potVal);
			computeTarget_Rec(child);
		} else {
			// A son shared by several gates keeps the smallest value offered. Recursion continues
			// only when the value changes, which also ends it.
			if (potVal < I_Value) { // la plus contraignante
			   setTarget(child,potVal);
			   computeTarget_Rec(child);
			}
		}
	}

	private double getTarget(LogNode anode) {
		return ((CvtFloat)anode.getProperty("TgtValue")).Float();
	}

	private void setTarget(LogNode anode, double value) {
		 // Every change is recorded in _cmds, which undo and redo replay.
		 CmdLogChgNodeProperty cmd = new CmdLogChgNodeProperty(_doc,anode, "TgtValue",new CvtFloat(value));
		 cmd.firstdo();
		 _cmds.add(cmd);
	}

	public void undo() {
		_cmds.undo();
	}

	public void redo() {
		_cmds.redo();
	}

	public boolean isUndoable() {
		return true;
	}

	/**
	 * Find coefficient to  apply on all basic events to have only one valid value result for top event of the current test cluster
	 * @return Multiplication factor to apply
	 */
	private double optimize() throws IOException {
	    _varName2weight=new HashMap<String, Double>();
		// Weights are the propagated targets. Every leaf of the loaded store needs an entry here,
		// or the lookup in computeTopGateProba fails on a null value.
		for (LogNode aNode:_oldValues.keySet()) {
			_varName2weight.put(((DagVariable)aNode).getVariableName(), getTarget(aNode));
		}
		// 1-generate DAG data with the restricted set of source events and flatten on only requiered one
		_doc.getGraphicManager().setSelected(_doc.getMediator().getGraph(_startGate), true);
		StringBuffer mv_dagData = new StringBuffer();
		StringBuffer mv_truthTableData = new StringBuffer();
		BDDDefaultCaseAnalysis mv_analysis = new BDDDefaultCaseAnalysis("arnica", "arnicaDefault");
		// Build descendants models events
		BooleanManager aMgr = (BooleanManager) _doc.getLogicalManager();
		aMgr.flagAllDagVar(0);
		aMgr.flagDAGChildren(4,
								ComputationTarget.TARGET_SELECTED, _doc.getDocOptions());
		_doc.getLogicalManager().writeDataEngine(mv_analysis, mv_dagData, mv_truthTableData);
		_store = AlbiStore.createStore();
		AlbiErrorHandler opeErrorHandler = new AlbiErrorHandler();
		if (!_store.loadStream(AlbiStore.Format.ARALIA, new StringReader(
				mv_dagData.toString()), "Optimise", opeErrorHandler))
			throw new IOException(opeErrorHandler.toString());
		// building computation
		_magnitudes = new TreeSet<AlbiComputePr.PrMagnitude>();
		_magnitudes.add(AlbiComputePr.PrMagnitude.PR);
		_systems = new TreeSet<String>();
		_systems.add(_startGate.getVariableName());
		_times = new TreeSet<Double>();
		_times.add(0.D);
		// compute bdd
		_bdd = AlbiBDDManager.getDefaultBDDManager().createBDD(_store);
		_bdd.computeBDD(_systems);
		// Bisection on the coefficient in [0, 100], starting at 50, capped at 1000 steps. It also
		// stops when the midpoint no longer changes in double precision.
		double coefMin = 0;
		double coefCur=50; // on bid 50
		double coefMax = 100; // on peut aller jusque 100 risque de ne pas converger pour certains gates.
		int cpt = 0;
		double result = computeTopGateProba(coefCur);
		int iDir;
		// dichotomy on the coefficient until the top gate probability reaches the target
		while ((iDir = nextCoefPosition(result)) != 0 && cpt< 1000) {
			cpt++;
			if (iDir < 0) {
				coefMax=coefCur;
				coefCur=(coefMax + coefMin)/2;
				if (coefCur == coefMax || coefCur == coefMin) {
					break;
				}
			} else {
				coefMin=coefCur;
				coefCur=(coefMax + coefMin)/2;
				if (coefCur == coefMax || coefCur == coefMin) {
					break;
				}
			}
			result = computeTopGateProba(coefCur);
		}
		return coefCur;
	}

	private double computeTopGateProba(double coef) throws IOException{
		Store store=(Store) (Object) _store;
      // Modify distributions
		for (AlbiNode anAlbiNodeSource:(List<AlbiNode>) (List) _store.getSortedLeaves()) {
			Node aNodeSource=(Node) (Object) anAlbiNodeSource;
		   double lambda = _varName2weight.get(aNodeSource.getName()).doubleValue();
		   List<String> varsToModify = new ArrayList<String>();
		   varsToModify.add(aNodeSource.getName());
		   // A scaled probability is capped at 1.
		   ExpressionConstant exp=new ExpressionConstant(Math.min(1,lambda*coef));
		   store.setVariablesDistribution(varsToModify, exp, null);
		}
	      // computation
		AlbiComputePr mv_computePr = AlbiComputeFactory.getInstance().createComputePr(_store, _bdd);
		mv_computePr.setTimes(_times);
		mv_computePr.setSystems(_systems);
		mv_computePr.setMagnitudes(_magnitudes);
		if (!mv_computePr.run())
			throw new IOException(mv_computePr.getErrorHandler().toString());
		TopGateResultHandler theResultDisplay = new TopGateResultHandler();
		if (!(mv_computePr.displayResult(theResultDisplay, Arrays.asList(new String[] {"Magnitude", "System"}))))
			throw new IOException(mv_computePr.getErrorHandler().toString());
		return theResultDisplay.getResult();
	}

	/**
	 * Keeps only the last value played, and NaN if none. One system, one time and one magnitude
	 * are requested, so a single value is expected.
	 */
	class TopGateResultHandler implements AlbiResultHandler {
		private double _result = Double.NaN;
		public boolean withDisplay(Displayable target) {
			return true;
		}
		public void startDocument() throws IOException {
		}
		public void startElement(String label, Object elementInfo) throws IOException {
		}
		public void playValue(AlbiResultMagn rmg) throws IOException {
			_result = rmg.getValue();
		}
		public void endElement(String label, Object elementInfo) throws IOException {
		}
		public void endDocument() throws IOException {
		}
		public double getResult() {
			return _result;
		}
	}

	private int nextCoefPosition(double val) {
		// Converged only when the result is below the target by less than 1e-5 relative. Example:
		// target 1e-3 and result 0.9999995e-3 stop. A result above the target lowers the
		// coefficient; any other result raises it.
		if (_targetValue - val > 0 && (_targetValue-val)/_targetValue < 1e-5) {
			return 0;
		}
		if (val - _targetValue > 0) {
			return -1;
		}
		return 1;
	}

}
