/*
 * Tracks three variables of a team resource block, named nb_team, Team_in and Team_in_r in the
 * net. Each is resolved on its own, so any of them may be missing. getQLogs lists those found in
 * that order, and the int getters must be guarded by their has-methods.
 */
package Petro.Simul.Data;

import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;

import Petri12.Doc.QNetManager;

import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Export.OExportUtils;

import java.util.ArrayList;
import java.util.List;

public class SimDataOLogBlocRessourceTeam extends SimData {
	private LogVar _nb_team = null;
	private LogVar _team_in = null;
	private LogVar _team_in_r = null;

	public SimDataOLogBlocRessourceTeam(QNetManager mgr,
			OLogBlocRessourceTeam com) {
		super(com);

		_nb_team = getLogVar(mgr, OExportUtils.getVarNameFromRdp(com, "nb_team"));
		_team_in = getLogVar(mgr, OExportUtils.getVarNameFromRdp(com, "Team_in"));
		_team_in_r = getLogVar(mgr, OExportUtils.getVarNameFromRdp(com, "Team_in_r"));
	}

	@Override
	public List<Logical> getQLogs() {
		List<Logical> qlogs = new ArrayList<Logical>();

		if (_nb_team != null)
			qlogs.add(_nb_team);
		if (_team_in != null)
			qlogs.add(_team_in);
		if (_team_in_r != null)
			qlogs.add(_team_in_r);
		return qlogs;
	}

	public boolean hasTeamCount() {
		return _nb_team != null;
	}

	public int getTeamCount() {
		assert _nb_team != null;
		// The cast truncates toward zero, so a value of 3.7 gives 3; the other getters below
		// behave the same way.
		return (int) _nb_team.getValue();
	}

	public boolean hasTeamIn() {
		return _team_in != null;
	}

	public int getTeamIn() {
		assert _team_in != null;
		return (int) _team_in.getValue();
	}

	public boolean hasTeamInR() {
		return _team_in_r != null;
	}

	public int getTeamInR() {
		assert _team_in_r != null;
		return (int) _team_in_r.getValue();
	}
}
