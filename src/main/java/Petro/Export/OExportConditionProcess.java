/*
 * Creates the variable that carries a component's process condition. The variable is either bound
 * directly to the condition expression or kept up to date by a supervisor. In the supervised form
 * a companion _CRC variable stores the last crc(...) expression value, and a supervisor named
 * after the variable recomputes it whenever that value changes. The crc(...) argument list is
 * built from the condition's lines and from the model variables the condition refers to.
 */
package Petro.Export;

import Cvt.Graphic.Page;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Moca.Computation.MocaEngineManager;

import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogVar;
import Petro.Util.ConditionUser.LineConditionProcess;
import Petro.Util.ConditionUser.OModelVarDelta;

import java.util.Collection;
import java.util.Iterator;

public class OExportConditionProcess {

	/**
	 * Builds "crc(a, b, ...)" from each condition line's expression, then appends every OLogVar
	 * export name not already present. Example: lines x and y plus an OLogVar z give "crc(x" then
	 * ", y" then ", z" then ")". A delta line adds its two operands, the Dr table entry and the
	 * component's state variable instead.
	 */
	private static String buildCrcForLineConditionProcess(OComponentWithAttributs component,
			OConditionSet cond) {
		StringBuffer result = new StringBuffer("crc(");
		Collection<LineConditionProcess> lcps = LineConditionProcess.computeLines(cond);

		for (Iterator<LineConditionProcess> iter = lcps.iterator(); iter.hasNext();) {
			LineConditionProcess lcp = iter.next();
			String exp = lcp.getExpression("_");
			if (lcp._var instanceof OModelVarDelta) {
				OModelVarDelta deltaVar = (OModelVarDelta)lcp._var;
				String[] utils = LineConditionProcess.computeCondVars(exp);
				assert utils.length == 2;
				result.append(MocaEngineManager.unQuote(utils[0])).append(", ");
				result.append(MocaEngineManager.unQuote(utils[1]));
				// When a second downstream component is set, the Dr variable is named from that
				// component toward delta2; otherwise from delta2 toward this component. Either way
				// it is indexed by getFlowIdx through getTabVar.
				if (deltaVar.getAvalDelta2() != null) {
					OComponentWithFlow aval = (OComponentWithFlow)deltaVar.getAvalDelta2();
					result.append(", ").append(OExportUtils.getTabVar(
				aval.getVarNameDr((OComponentWithFlow)deltaVar.getDelta2()), deltaVar.getFlowIdx()));
				} else {
					OComponentWithFlow delta2 = (OComponentWithFlow)deltaVar.getDelta2();
					result.append(", ").append(OExportUtils.getTabVar(
				delta2.getVarNameDr(component), deltaVar.getFlowIdx())); 
				}
				result.append(", ").append(component.getVarNameState());
			} else result.append(MocaEngineManager.unQuote(exp));
			if (iter.hasNext()) result.append(", ");
		}
		for (FormatLogicals formatLogicals : cond.getAllFls()) {
			if (formatLogicals.getFirstLogical() == null) continue;
			for (Logical log : formatLogicals.getLogicals()) {
				if (log instanceof OLogVar) {
					String sLog = log.getExport();
					// The presence test is a substring search, so a name contained anywhere in the
					// text already built is treated as present and not repeated.
					if (result.lastIndexOf(sLog) == -1) {
						result.append(", ").append(sLog);						
					}
				}
			}
		}
		result.append(")");
		return result.toString();
	}

	public static boolean createCondition (DataManager dataManager, 
			OComponentWithAttributs frontComponent, Page page, OConditionSet conditionSet,
			String varName, String initVal, int initType, boolean optimWithSupervisor) {
		// Returns false, creating nothing, for a missing or empty condition set or an empty
		// formatted text; true means at least the variable was added.
		if (conditionSet == null || conditionSet.isEmpty()) return false;
		String varExp1 = conditionSet.getFormatedText();
		if (varExp1 == null || varExp1.isEmpty()) return false;
		// Every § in the formatted condition becomes _ before it is used as an expression.
		String varExp = varExp1.replaceAll("§", "_");
		if (optimWithSupervisor) {
			OExportUtils.addToManager(dataManager, OExportUtils.createVar(varName, 0, initVal));
			String crc = buildCrcForLineConditionProcess(frontComponent, conditionSet);
			// The _CRC variable starts at -1.0 and holds the crc value the supervisor last stored.
			OExportUtils.addToManager(dataManager, OExportUtils.createVar(varName + "_CRC", 2, "-1.0"));
			StringBuffer tampon = new StringBuffer();
			StringBuffer actions = new StringBuffer();
			// The guard fires when _CRC differs from the current crc; the actions then assign the
			// expression to the variable and the new crc to _CRC.
			OExportUtils.appendCondVar(varName + "_CRC", "!=", crc, tampon);
			OExportUtils.appendVar(varName, varExp, null, actions);
			OExportUtils.appendVar(varName + "_CRC", crc, null, actions);
			OExportUtils.createSuperviseur(dataManager, varName + "_update", page, tampon.toString(),
					actions.toString(), initType, true);
		} else {
			OExportUtils.addToManager(dataManager, OExportUtils.createVar(varName, 0, varExp));
			// The unsupervised form binds the expression directly as the initial value and only
			// logs an INFO message.
			Loggeur.log(Loggeur.INFO, varName + " a été généré sans superviseur");
		}
		return true;
	}

}
