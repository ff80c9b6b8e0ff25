/*
 * Checks formula expressions attached to logical elements and appends one localized message line
 * to the report buffer for each problem found, returning false when there is one. A detach or an
 * "<undef>" in the text fails every check; a constant's expression must also reference only
 * constant logicals.
 */
package Petro.Util;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;

import java.util.List;

public class OComponentUtils {
	
	public static boolean isWithoutDetach(Logical lrdp, StringBuffer rep, int isCorrect, FormatLogicals expr, String addInfo) {
		return isWithoutDetach(lrdp, rep, isCorrect, expr, addInfo, true);
	}
	
	/**
	 * Prefixes the label with the element's export name and " - ", so a report line reads "name -
	 * info:message".
	 */
	public static boolean isWithoutDetach(Logical lrdp, StringBuffer rep, int isCorrect, FormatLogicals expr, String addInfo, boolean mustBeDefined) {
		return isWithoutDetach(rep, expr, lrdp.getExport()+" - "+addInfo, mustBeDefined);
	}
	
	/**
	 * With mustBeDefined true a null expression passes; with it false, a null or empty-text
	 * expression is reported. Otherwise any detach, or "<undef>" in the text, is reported.
	 */
	public static boolean isWithoutDetach(StringBuffer rep, FormatLogicals expr, String addInfo, boolean mustBeDefined) {
		if (expr == null && mustBeDefined)
			return true;
		
		if (!mustBeDefined && (expr == null || expr.getText().isEmpty())) {
			rep.append(addInfo).append(":").append(
					ResCvt.getString("VERIFY_DEFINE_DETACH")).append("\n");
			return false;
		}
		if ( ( expr.withDetach() || ( expr.getText() != null && expr.getText().contains("<undef>")) ) ) {
			rep.append(addInfo).append(":").append(
					ResCvt.getString("VERIFY_DEFINE_DETACH")).append("\n");
			return false;
		}
		return true;
	}
	
	
	public static boolean isCorrectConstant(Logical lrdp, StringBuffer rep, int isCorrect, FormatLogicals expr, String addInfo) {
		if (expr == null)
			return true;
		
		if ( expr.withDetach() || (expr.getText() != null && expr.getText().contains("<undef>"))) {
			rep.append(lrdp.getExport()).append(" - ").append(addInfo).append(":")
			.append(
					ResCvt.getString("VERIFY_DEFINE_DETACH")).append("\n");
			return false;
		}
		
		// Every logical the expression references must be a constant; the first one of another
		// kind stops the scan with a message.
		List<Logical> lifs = expr.getLogicals();
		if (lifs != null) {
			for (Logical l : lifs) {
				if (! (l instanceof LogCst) ) {
					rep.append(lrdp.getExport()).append(" - ").append(addInfo).append(":")
					.append(
							ResCvt.getString("VERIFY_EXPR_CST")).append("\n");
					return false;
				}
			}
		}
		
		return true;
	}
	
	public static boolean isCompatible(Logical lrdp, StringBuffer rep, int isCorrect, String source, String dest) {
		return true;
	}
}
