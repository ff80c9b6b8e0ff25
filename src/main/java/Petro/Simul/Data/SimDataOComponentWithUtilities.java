/*
 * Reads the utilities condition variable of a component with utilities, fetched only when the
 * simCondUtils display option is set.
 */
package Petro.Simul.Data;

import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;

import Petri12.Doc.QNetManager;

import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithUtilities;

import java.util.ArrayList;
import java.util.List;

public class SimDataOComponentWithUtilities extends SimDataWithFlow {
	private LogVar _condUtilities = null;

	public SimDataOComponentWithUtilities(QNetManager mgr,
			OComponentWithUtilities com, OComponentWithFlow amont,
			OComponentWithFlow aval) {
		super(mgr, com, amont, aval);

		if (isOption("SimuDisplay", "simCondUtils"))
			_condUtilities = getLogVar(mgr, com.getVarNameConditionUtilitiesK());
	}

	@Override
	public List<Logical> getQLogs() {
		List<Logical> qlogs = new ArrayList<Logical>();

		if (_condUtilities != null)
			qlogs.add(_condUtilities);
		return qlogs;
	}

	public boolean getConditionUtilities() {
		assert _condUtilities != null;
		// Only asserts, so callers test hasConditionUtilities first; CvtBool turns the numeric
		// value into a boolean.
		return CvtBool.getBooleanValue(_condUtilities.getValue());
	}

	public boolean hasConditionUtilities() {
		return _condUtilities != null;
	}
}
