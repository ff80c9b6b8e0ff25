/*
 * Reads the variables that describe a component's attributes: state, Ak, Pk and the start, stop
 * and repair conditions. Each one is fetched only when its SimuDisplay option is set, and getQLogs
 * lists the ones fetched. Each getter must be guarded by its has-method, because an unfetched or
 * unresolved variable stays null and the getters only assert.
 */
package Petro.Simul.Data;

import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;

import Petri12.Doc.QNetManager;

import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OComponentWithFlow;

import java.util.ArrayList;
import java.util.List;

public class SimDataOComponentWithAttributs extends SimDataWithFlow {
	private LogVar _state = null;
	private LogVar _ak = null;
	private LogVar _pk = null;
	private LogVar _condToStart = null;
	private LogVar _condToStop = null;
	private LogVar _condToRepear = null;

	public SimDataOComponentWithAttributs(QNetManager mgr,
			OComponentWithAttributs com, OComponentWithFlow amont,
			OComponentWithFlow aval) {
		super(mgr, com, amont, aval);
		// The lookup can still return null when the name is in neither variables nor constants, so
		// each has-method reflects both the option and the lookup.
		if (isOption("SimuDisplay", "simState"))
			_state = getLogVar(mgr, com.getVarNameState());
		if (isOption("SimuDisplay", "simAk"))
			_ak = getLogVar(mgr, com.getVarNameAk());
		if (isOption("SimuDisplay", "simPk"))
			_pk = getLogVar(mgr, com.getVarNamePk());
		if (isOption("SimuDisplay", "simCondToStart"))
			_condToStart = getLogVar(mgr, com.getVarNameConditionToStartup());
		if (isOption("SimuDisplay", "simCondToStop"))
			_condToStop = getLogVar(mgr, com.getVarNameConditionToStop());
		if (isOption("SimuDisplay", "simCondToRepear"))
			_condToRepear = getLogVar(mgr, com.getVarNameConditionToRepairD());
	}

	public List<Logical> getQLogs() {
		List<Logical> qlogs = new ArrayList<Logical>();

		if (_state != null)
			qlogs.add(_state);
		if (_ak != null)
			qlogs.add(_ak);
		if (_pk != null)
			qlogs.add(_pk);
		if (_condToStart != null)
			qlogs.add(_condToStart);
		if (_condToStop != null)
			qlogs.add(_condToStop);
		if (_condToRepear != null)
			qlogs.add(_condToRepear);
		return qlogs;
	}

	public OComponentWithAttributs.ComponentState getComponentState() {
		assert _state != null;
		// State values are 1-based, so a value of 2.0 casts to 2 and gives index 1, the second
		// ComponentState constant. A value of 0, or one above the enum size, throws
		// ArrayIndexOutOfBoundsException.
		int i = (int) _state.getValue();
		return OComponentWithAttributs.ComponentState.values()[i - 1];
	}

	public boolean hasState() {
		return _state != null;
	}

	public double getAk() {
		assert _ak != null;
		return _ak.getValue();
	}

	public boolean hasAk() {
		return _ak != null;
	}

	public double getPk() {
		assert _pk != null;
		return _pk.getValue();
	}

	public boolean hasPk() {
		return _pk != null;
	}

	public boolean getConditionToStart() {
		assert _condToStart != null;
		// CvtBool turns the numeric value into a boolean; the stop and repair getters below do the
		// same.
		return CvtBool.getBooleanValue(_condToStart.getValue());
	}

	public boolean hasConditionToStart() {
		return _condToStart != null;
	}

	public boolean getConditionToStop() {
		assert _condToStop != null;
		return CvtBool.getBooleanValue(_condToStop.getValue());
	}

	public boolean hasConditionToStop() {
		return _condToStop != null;
	}

	public boolean getConditionToRepearD() {
		assert _condToRepear != null;
		return CvtBool.getBooleanValue(_condToRepear.getValue());
	}

	public boolean hasConditionToRepearD() {
		return _condToRepear != null;
	}
}
