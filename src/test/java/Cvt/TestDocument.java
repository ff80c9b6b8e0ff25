package Cvt;

import Computation.Case.CATarget;
import Computation.Case.CaseAnalysis;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.Evaluator.LogCstEvaluateHelper;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Logical.LogCst;
import Cvt.Option.OptionsTools;
import Cvt.Util.DigitsFormater;

/**
 * Test fixture: a document whose manager holds only the Cvt data (constants, comments, dynamic
 * fields), with an empty result bank and the digits option.
 */
public class TestDocument extends Document {

	public TestDocument() {
		_logicalManager = createManager(this);
		createResultBank();
		_optTools = new OptionsTools();
		_optTools.defineProperty(DigitsFormater.PROP_KEY, DigitsFormater.PROP_ID, new DigitsFormater());
	}

	/** The manager of the test document; with no document (the Document needs a display). */
	public static DataManager createManager(Document doc) {
		return new DataManager(doc) {
			public int getType() { return 0; }
			public String getModelName() { return "test"; }
			public boolean isLink(int type) { return false; }
			public int getLinkDataType(int type) { return -1; }
			public int[] getRenumberableLogTypes() { return new int[] {DataTypes.CSTS}; }
			public boolean verifyIdentify(int type, String value) { return true; }
			public int[] getTypesForStat() { return new int[0]; }
			public EvaluateHelper getEvaluateHelper() { return new LogCstEvaluateHelper(this); }
			public void writeDataEngine(CaseAnalysis ca, Appendable files, Appendable params) { }
			public boolean verifyModel(CaseAnalysis comp, StringBuffer description) { return true; }
			public CATarget createTarget(CaseAnalysis baseModel, Object... args) { return null; }
		};
	}

	public String getDtdLocation() {
		return null;
	}

	/** A constant of the document. */
	public LogCst addCst(String name, double value) {
		LogCst cst = new LogCst(name, value);
		cst.setDoc(this);
		getLogicalManager().addLogical(cst);
		return cst;
	}
}
