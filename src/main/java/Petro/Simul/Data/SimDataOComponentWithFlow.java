/*
 * Gathers a flow component's tables K, P, N and Dr and its variable Dp, each only when its
 * SimuDisplay option is on; N is also skipped for utility flows. When a name is not found
 * directly, the lookup walks the chain of serialized components. It goes through previous nodes
 * for K, P and N and through next nodes for Dr and Dp, and at each step tries the name the
 * neighbour gives relative to the node just left. getQLogs returns what was found, and the list
 * getters read each table's simulation arguments.
 */
package Petro.Simul.Data;

import Cvt.Logging.Loggeur;
import Cvt.Logical.LogNode;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtNumber;

import Petri12.Doc.QLogTab;
import Petri12.Doc.QNetManager;

import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogConnect;
import Petro.Export.OExportOptimSerialization;

import java.util.ArrayList;
import java.util.List;

public class SimDataOComponentWithFlow extends SimDataWithFlow {

	/**
	 * Protected so that subclasses can fill _K themselves when the option here left it null.
	 */
	protected QLogTab _K = null;
	protected QLogTab _P = null;
	protected QLogTab _N = null;
	protected QLogTab _Dr = null;
	protected LogVar _Dp = null;

	public SimDataOComponentWithFlow(QNetManager mgr, OComponentWithFlow flow,
			OComponentWithFlow amont, OComponentWithFlow aval) {
		super(mgr, flow, amont, aval);
		if (isOption("SimuDisplay", "simK")) {
			// Only _K is asserted non-null; the other lookups may leave their fields null.
			_K = (QLogTab) getK(mgr, flow, amont, aval);
			assert _K != null;
		}
		if (isOption("SimuDisplay", "simP"))
			_P = (QLogTab) getP(mgr, flow, amont, aval);
		if (isOption("SimuDisplay", "simN") && !flow.isUtility()) {
			_N = (QLogTab) getN(mgr, flow, amont, aval);
		}
		if (isOption("SimuDisplay", "simDr")) {
			_Dr = (QLogTab) getDr(mgr, flow, amont, aval);
		}
		if (isOption("SimuDisplay", "simDp")) {
			_Dp = (LogVar) getDp(mgr, flow, amont, aval);
		}
	}

	/**
	 * True when the exporter serializes this component, or when it is a connector that
	 * OExportOptimSerialization reports as one-to-one. The lookups only keep walking through such
	 * nodes.
	 */
	private boolean serialized(OComponentWithFlow flow) {
		boolean ret = flow.getPetri12Exporter().isSerializable(flow);
		if (!ret)
			ret = flow instanceof OLogConnect
					&& OExportOptimSerialization
							.isConnector1to1((OLogConnect) flow);
		return ret;
	}

	protected Logical getK(QNetManager mgr, OComponentWithFlow flow,
			OComponentWithFlow amont, OComponentWithFlow aval) {
		Logical ret = mgr.findByName(DataTypes.TABS, flow.getVarNameK(aval));
		if (ret == null) {
			OComponentWithFlow f1 = flow;
			// Example for chain A, B, C with flow C: if C is serialized, it tries
			// B.getVarNameK(C). If that misses and B is serialized, it tries A.getVarNameK(B). It
			// stops at the first hit or at a node that is not serialized.
			while (ret == null && serialized(f1)) {
				List<?> precedant;
				precedant = ((LogNode) f1).getPreviousNodes();
				// A serialized node is expected to have one predecessor. With assertions off,
				// extra predecessors are ignored, and an empty list throws
				// IndexOutOfBoundsException.
				assert precedant.size() == 1;
				OComponentWithFlow prev = (OComponentWithFlow) precedant.get(0);
				ret = mgr.findByName(DataTypes.TABS, prev.getVarNameK(f1));
				f1 = prev;
			}
		}
		if (ret == null) {
			// A miss is only logged at FINEST and null is returned, so the caller's field stays
			// null.
			Loggeur.log(Loggeur.FINEST, "Donnée (tab) innexistante  :"
					+ flow.getVarNameK(aval));
		}
		return ret;
	}

	protected Logical getP(QNetManager mgr, OComponentWithFlow flow,
			OComponentWithFlow amont, OComponentWithFlow aval) {
		Logical ret = mgr.findByName(DataTypes.TABS, flow.getVarNameP(aval));
		if (ret == null) {
			OComponentWithFlow f1 = flow;
			while (ret == null && serialized(f1)) {
				List<?> precedant;
				precedant = ((LogNode) f1).getPreviousNodes();
				assert precedant.size() == 1;
				OComponentWithFlow prev = (OComponentWithFlow) precedant.get(0);
				ret = mgr.findByName(DataTypes.TABS, prev.getVarNameP(f1));
				f1 = prev;
			}
		}
		if (ret == null) {
			Loggeur.log(Loggeur.FINEST, "Donnée (tab) innexistante  :"
					+ flow.getVarNameP(aval));
		}
		return ret;
	}

	protected Logical getN(QNetManager mgr, OComponentWithFlow flow,
			OComponentWithFlow amont, OComponentWithFlow aval) {
		Logical ret = mgr.findByName(DataTypes.TABS, flow.getVarNameN(aval));
		if (ret == null) {
			OComponentWithFlow f1 = flow;
			while (ret == null && serialized(f1)) {
				List<?> precedant;
				precedant = ((LogNode) f1).getPreviousNodes();
				assert precedant.size() == 1;
				OComponentWithFlow prev = (OComponentWithFlow) precedant.get(0);
				ret = mgr.findByName(DataTypes.TABS, prev.getVarNameN(f1));
				f1 = prev;
			}
		}
		if (ret == null) {
			Loggeur.log(Loggeur.FINEST, "Donnée (tab) innexistante  :"
					+ flow.getVarNameN(aval));
		}
		return ret;
	}

	protected Logical getDr(QNetManager mgr, OComponentWithFlow flow,
			OComponentWithFlow amont, OComponentWithFlow aval) {
		// Dr is named relative to amont rather than aval, and the walk follows next nodes instead
		// of previous ones.
		Logical ret = mgr.findByName(DataTypes.TABS,
				flow.getVarNameDr(amont));
		if (ret == null) {
			OComponentWithFlow f1 = flow;
			while (ret == null && serialized(f1)) {
				List<?> suivant;
				suivant = ((LogNode) f1).getNextNodes();
				assert suivant.size() == 1;
				OComponentWithFlow next = (OComponentWithFlow) suivant.get(0);
				ret = mgr.findByName(DataTypes.TABS, next.getVarNameDr(f1));
				f1 = next;
			}
		}
		if (ret == null) {
			Loggeur.log(Loggeur.FINEST, "Donnée (tab) innexistante  :"
					+ flow.getVarNameDr(amont));
		}
		return ret;
	}

	protected Logical getDp(QNetManager mgr, OComponentWithFlow flow,
			OComponentWithFlow amont, OComponentWithFlow aval) {
		// Dp is a single variable or constant, so it uses getLogVar instead of a table lookup,
		// while walking forward like getDr.
		LogVar ret = getLogVar(mgr, flow.getVarNameDp(amont));
		if (ret == null) {
			OComponentWithFlow f1 = flow;
			while (ret == null && serialized(f1)) {
				List<?> suivant;
				suivant = ((LogNode) f1).getNextNodes();
				assert suivant.size() == 1;
				OComponentWithFlow next = (OComponentWithFlow) suivant.get(0);
				ret = getLogVar(mgr, next.getVarNameDp(f1));
				f1 = next;
			}
		}
		if (ret == null) {
			Loggeur.log(Loggeur.FINEST, "Donnée (var/cst) innexistante  :"
					+ flow.getVarNameDp(amont));
		}
		return ret;
	}

	@Override
	public List<Logical> getQLogs() {
		List<Logical> qlogs = new ArrayList<Logical>();

		if (_K != null)
			qlogs.add(_K);
		if (_P != null)
			qlogs.add(_P);
		if (_N != null)
			qlogs.add(_N);
		if (_Dr != null)
			qlogs.add(_Dr);
		if (_Dp != null)
			qlogs.add(_Dp);
		return qlogs;
	}

	public List<CvtNumber> getK() {
		// Throws NullPointerException when _K is null, so call hasK first; the other getters below
		// behave the same way.
		return _K.getArgsSimul();
	}

	public List<CvtNumber> getP() {
		return _P.getArgsSimul();
	}

	public List<CvtNumber> getN() {
		return _N.getArgsSimul();
	}

	public List<CvtNumber> getDr() {
		return _Dr.getArgsSimul();
	}

	public double getDp() {
		return _Dp.getValue();
	}

	public boolean hasK() {
		return _K != null;
	}

	public boolean hasP() {
		return _P != null;
	}

	public boolean hasN() {
		return _N != null;
	}

	public boolean hasDr() {
		return _Dr != null;
	}

	public boolean hasDp() {
		return _Dp != null;
	}
}
