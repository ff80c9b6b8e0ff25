/*
 * Holds the Qt table of a profile component, looked up once by name among the tables. getQLogs
 * returns the table when it was found. getQt reads its simulation arguments, so check hasQt first,
 * since a missing table leaves the field null.
 */
package Petro.Simul.Data;

import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtNumber;

import Petri12.Doc.QLogTab;
import Petri12.Doc.QNetManager;

import Petro.Doc.OComponentWithProfile;

import java.util.ArrayList;
import java.util.List;

public class SimDataOComponentWithProfile extends SimData {
	protected QLogTab _qt = null;

	public SimDataOComponentWithProfile(QNetManager mgr,
			OComponentWithProfile prof) {
		super((Logical) prof);
		_qt = (QLogTab) mgr.findByName(DataTypes.TABS, prof.getVarNameQt());
	}

	public List<Logical> getQLogs() {
		List<Logical> qlogs = new ArrayList<Logical>();

		if (_qt != null)
			qlogs.add(_qt);
		return qlogs;
	}

	public List<CvtNumber> getQt() {
		return _qt.getArgsSimul();
	}

	public boolean hasQt() {
		return _qt != null;
	}
}
