package Bool.Computation;

import Bool.Doc.BooleanManager;
import Bool.Doc.DagVariable;
import Bool.Res.ResAralia;

import Cvt.Logical.Logical;
import Cvt.Option.OptionsToolsInterface;

import com.total.albizia.api.AlbiComputePr;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * Configure MIF, UFI/MIF options for special Aralia-Albizia calls.
 */
public class UFIMIFOptionConfigurator {
	/**
	 * Configure UFI/MIF and Cutsets for Aralia.
	 */
	public static List<Logical> configureUFIMIFAndCutsets(BooleanManager bm, OptionsToolsInterface oti) {
		// Each of these five options asks for a separate output, and the analysis runs if at least
		// one of them is set.
		boolean cutsetFlag = oti.isProperty("Aralia", "Factormif");

		boolean ucsFlag = oti.isProperty("Aralia", "Probaw");

		// Determines if products are needed
		boolean productMode = oti.isProperty("Aralia", "ProductsFailureMode");
		boolean productComposant = oti.isProperty("Aralia", "ProductsFailureComponent");
		boolean productSystem = oti.isProperty("Aralia", "ProductsFailureSystems");

		// Nothing is needed
		if (!cutsetFlag && !ucsFlag && !productMode && !productComposant && !productSystem) {
			// Callers must accept null: it means no analysis is needed, or there are no systems to
			// list for UFI without initiator.
			return null;
		}

		// Updates DAG and negative Part
		AlbiziaEngineManager.flagManagerForDagPrinting(bm, oti);

		// Searches for initiators and flags their DAG children.
		boolean initiatorFlag = false;
		// Only variables carrying flag 4 are considered. Flag 1 then marks everything under an
		// initiator, which the loops below read.
		for (Iterator i = bm.iteratorLogDagVar(); i.hasNext();) {
			Logical ev = (Logical) i.next();
			if (ev.matchFlag(4L) && ev.getBoolProperty("Initiator")) {
				((DagVariable) ev).flagDAGChildren(1L, true, oti);
				if (!initiatorFlag) {
					initiatorFlag = true;
				}
			}
		}

		// This must come after the initiator pass, because the next loop reads flag 1 and flag 2
		// together.
		bm.flagNegativPart(2L, true, oti); // updates negativ part

		// Depending on the presence of negative parts in the flagged formulas, we deduce
		// which algorithms should be used.
		boolean hasNeg = false; // no negative part
		boolean hasSdj = false; // a negative part is also flagged under an initiator
		for (Iterator i = bm.iteratorLogDagVar(); i.hasNext();) {
			Logical ev = (Logical) i.next();
			if (!ev.matchFlag(4L)) {
				continue;
			}
			boolean negTmp = ev.matchFlag(2L);
			if (negTmp && !hasNeg) {
				hasNeg = true;
			}

			// Without an initiator, hasSdj can never become true and hasNeg is already set, so
			// scanning further changes nothing.
			if (negTmp && !initiatorFlag) {
				break;
			} else if (negTmp && ev.matchFlag(1L)) {
				hasSdj = true;
				break;
			}

		}
		// With a negative part, prime implicants are computed, otherwise minimal cutsets.
		if (oti.isProperty("Aralia", "CutsetsAutoCfg"))
			oti.setProperty("Aralia", "CutsetsAlgo", hasNeg ? "PI" : "MCS");
		if (!oti.isProperty("Aralia", "MIFManualAlgoMIF"))
			oti.setProperty("Aralia", "MIFTypeMIF", hasNeg ? new Long(2L) : new Long(
					1L));
		if (!oti.isProperty("Aralia", "MIFManualAlgoUFINormal")) {
			if (hasNeg) {
				oti.setProperty("Aralia", "UFINormNormal", true);
				oti.setProperty("Aralia", "MIFTypeUFINormal", new Long(2L)); 
			} else {
				oti.setProperty("Aralia", "UFINormNormal", false);
				oti.setProperty("Aralia", "MIFTypeUFINormal", new Long(1L)); 
			}
		}
		if (!oti.isProperty("Aralia", "MIFManualAlgoUFIInit")) {
			oti.setProperty("Aralia", "UFIWithoutInit", initiatorFlag);
			if (!hasNeg) {
				oti.setProperty("Aralia", "UFINormInit", false);
				oti.setProperty("Aralia", "MIFTypeUFIInit", new Long(1L));
			} else if (!initiatorFlag || hasSdj){
				oti.setProperty("Aralia", "UFINormInit", true);
				oti.setProperty("Aralia", "MIFTypeUFIInit", new Long(2L));
			} else {
				oti.setProperty("Aralia", "UFINormInit", false);
				oti.setProperty("Aralia", "MIFTypeUFIInit", new Long(1L));
			}
			// This return happens only in automatic mode. With a manual UFI-init setting, the
			// UFIWithoutInit property decides below.
			if (!initiatorFlag) {
				return null;
			}
		}
		// Collects the computed formulas that are not under an initiator
		if (oti.isProperty("Aralia", "UFIWithoutInit")) {
			ArrayList<Logical> ucs = new ArrayList<Logical>();
			for (Iterator i = bm.iteratorLogDagVar(); i.hasNext();) {
				Logical ev = (Logical) i.next();
				if (!ev.matchFlag(4L)) {
					continue;
				}
				// Formulas under an initiator (flag 1) are left out.
				if (ev.matchFlag(1L)) {
					continue;
				}
				ucs.add(ev);
			}
			return ucs;
		}
		return null;
	}

	public static void writeAttributesUFIWithout(Appendable res, List<Logical> allSystems,
			BDDDefaultCaseAnalysis caseAnalysis, List<String> engineTrackedBasics) throws IOException {
		if (allSystems == null || allSystems.size() == 0) {
			return;
		}
		TreeSet<String> basics = new TreeSet<String>();
		basics.addAll(engineTrackedBasics);
		StringBuffer statement = new StringBuffer();
		statement.append("set attribute ");
		statement.append(AlbiComputePr.ATTR_UFI_WITHOUT);
		statement.append(" ");
		boolean firstBasic = true;
		for (Logical system : allSystems) {
			List<String> matrix = caseAnalysis.getEngineIDs(system);
			if (matrix == null || matrix.size() == 0) {
				continue;
			}
			for (String basic : matrix) {
				if (!basics.contains(basic)) {
					continue;
				}
				if (firstBasic) {
					firstBasic = false;
				} else {
					statement.append(",");
				}
				statement.append(basic);
			}
		}
		statement.append(" true;\n");
		res.append(statement);
	}

	/**
	 * Gets the text for a algo for Databox
	 *
	 * @param anAlgoId
	 *            the MIF algorithm id
	 *
	 * @return the display name of the algorithm, or an empty string for an unknown id
	 */
	public static String getMIFAlgoName(Long anAlgoId) {
		switch (anAlgoId.intValue()) {
		case 1:
			return ResAralia.getString("DLG_DATABOX_FACTOR_MIF_ALGO_1");
		case 2:
			return ResAralia.getString("DLG_DATABOX_FACTOR_MIF_ALGO_2");
		case 3:
			return ResAralia.getString("DLG_DATABOX_FACTOR_MIF_ALGO_3");
		default:
			assert (false) : "no other algo id value";
		}
		return "";
	}

}
