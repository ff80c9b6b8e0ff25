/*
 * Computes which flows can reach each model node, then runs every non-utility flow component's
 * export optimization with that information. Each PETRO_FLOW flow gets one bit; the masks are
 * pushed from every process input down the graph and recorded on each node through incFlagBin.
 * Separators drop the bit of any flow whose split coefficient toward a branch is zero. run needs
 * these flags in place first, so it calls propage0ConnectorSep before iterating over the logicals.
 */
package Petro.Export;

import Cvt.Ctrl.ProgressDisplayerHelper;
import Cvt.GrifException;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QNetManager;

import Petro.Doc.Blocs.OLogBlocProcessInput;
import Petro.Doc.Connector.OLogConnectSep;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.PetroManager;
import Petro.Res.ResPetro;

import java.util.Iterator;
import java.util.List;

public class OExportOptimFlowPropagation {

	public static void run(ProgressDisplayerHelper pdh, PetroManager manager, QNetManager dataManager) 
		throws GrifException, InterruptedException {
		pdh.startStep(ResPetro.getString("MSG_EXPORT_STEP_SIMPLIFY_FORMS"));
		long[] masks = propage0ConnectorSep(manager);
		Iterator<Logical> iter = manager.iterator(DataTypes.LOGICALS);
		while (iter.hasNext()) {
			Logical nb = iter.next();
			if (nb instanceof OComponentWithFlow && !((OComponentWithFlow)nb).isUtility()) {
				((OComponent)nb).getPetri12Exporter()
					.optimFlowPropagation(dataManager, (OComponentWithFlow)nb, masks);
				// Progress advances once per logical on both branches, so the step count matches
				// the number of logicals.
				pdh.incProgress();
			} else pdh.incProgress();
		}
	}

	public static long[] propage0ConnectorSep (PetroManager parent) {
		int nbFl = parent.size(DataTypes.PETRO_FLOW);
		long[] masks = new long[nbFl];
		// Flow i gets bit 2^i; for three flows the masks are 1, 2 and 4.
		for (int i = 0; i < masks.length; i++) masks[i] = (long) Math.pow(2, i);
		// Clearing every flag first keeps marks from an earlier propagation out of this one.
		parent.setFlagLogicals(0l);
		Iterator<Logical> iter = parent.iterator(DataTypes.PETRO_PROCESS_INPUT);
		while (iter.hasNext())
			propage0ConnectorSepRec((OLogBlocProcessInput) iter.next(), masks);
		return masks;
	}

	/**
	 * There is no visited set: a node reachable along several paths is processed once per path.
	 */
	private static void propage0ConnectorSepRec (LogNode current,
			long[] masks) {
		for (int i = 0; i < masks.length; i++) current.incFlagBin(masks[i]);
		if (current instanceof OLogConnectSep) {
			OLogConnectSep node = (OLogConnectSep) current;
			FormatLogicals fl = node.getFLProperty("CoeffRep");
			List<LogNode> nexts = node.getNextNodes();
			for (int i = 0; i < nexts.size(); i++) {
				LogNode aval = nexts.get(i);
				OComponentWithFlow avalOFl = (OComponentWithFlow)aval;
				long[] nMasks = new long[masks.length];
				// Example: masks {1, 2, 4} and branch coefficients {0.5, 0, 1} give {1, 0, 4} for
				// that branch.
				double[] coeffs = OLogConnectSep.getCoeffsRepartition(fl, avalOFl);
				assert coeffs.length == masks.length;
				// a zero split coefficient clears the matching bit downstream
				for (int j = 0; j < coeffs.length; j++) nMasks[j] = (coeffs[j] == 0d) ? 0l : masks[j];
				propage0ConnectorSepRec(aval, nMasks);
			}
		} else {
			List<LogNode> nexts = current.getNextNodes();
			// Nodes other than separators pass the same masks unchanged to every successor.
			for (int i = 0; i < nexts.size(); i++) propage0ConnectorSepRec(nexts.get(i), masks);
		}
	}

}
