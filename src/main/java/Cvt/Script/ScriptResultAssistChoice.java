package Cvt.Script;

import Computation.Case.CaseAnalysis;

import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;

/**
 * Choice offered after "$result.bank(...)." : it inserts the target section of the script, with
 * the target path selected, and names the case in its tooltip.
 */
public class ScriptResultAssistChoice extends ScriptTextAssistChoice {

	private CaseAnalysis _ca;

	private DataManager _mng;

	public void setCase(CaseAnalysis ca) {
		_ca = ca;
	}

	public void setMng(DataManager mng) {
		_mng = mng;
	}

	public String getCode() {
		return ScriptItemResult.TARGET + "(/" + _mng.getTypeShortName(DataTypes.LOGICALS) + ")";
	}

	public String getText() {
		return ScriptItemResult.TARGET + "()";
	}

	public String getToolTip() {
		return _ca == null ? null : _ca.getName();
	}

	public int getSelectionStart() {
		return ScriptItemResult.TARGET.length() + 1;
	}

	public int getSelectionEnd() {
		return getCode().length() - 1;
	}
}
