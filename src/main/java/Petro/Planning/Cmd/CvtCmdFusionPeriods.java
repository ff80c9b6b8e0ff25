/*
 * Merges a collection of periods into a period set's existing ones with FusionUtils.fusion, as an
 * undoable command. firstdo snapshots the current contents, computes the merged set, and applies
 * it by clearing the live collection and refilling it. Undo and redo swap between the two
 * snapshots inside the data manager's willBeModified/modified notifications. The add, new and
 * edit-with-fusion commands build one of these and read noEffect afterwards.
 */
package Petro.Planning.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.GrifException;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;

import Petro.Planning.Box.FusionUtils;
import Petro.Planning.CvtPeriod;
import Petro.Planning.CvtPeriodSet;
import Petro.Planning.CvtPeriodsProvider;

import java.util.Collection;
import java.util.SortedSet;
import java.util.TreeSet;

public class CvtCmdFusionPeriods extends Command {
	protected CmdArray _cmds;
	protected CvtPeriodsProvider _provider;
	protected CvtPeriodSet _periodSet;
	protected Collection<CvtPeriod> _periods;
	protected SortedSet<CvtPeriod> _oldPeriods;
	protected SortedSet<CvtPeriod> _newPeriods;

	public CvtCmdFusionPeriods(Document doc, CvtPeriodsProvider provider, CvtPeriodSet periodSet, Collection<CvtPeriod> periods) {
		super(doc);
		_provider = provider;
		_periodSet = periodSet;
		_cmds = new CmdArray(_doc);
		_periods = periods;
	}

	public void firstdo() {
		// Null or empty input, a fusion failure (logged) and a null result all leave the command
		// without effect and the set unchanged.
		if (_periods == null || _periods.isEmpty()) {
			withoutEffect = true;
			return;
		}
		// annule les anciennes
		_oldPeriods = new TreeSet<CvtPeriod>(_periodSet.getPeriods());
		// calcul les nouvelles périodes à ajouter en fusionnant si besoin les périodes communes
		try {
			_newPeriods = FusionUtils.fusion(_oldPeriods, _periods);
		} catch (GrifException cgE) {
			Loggeur.log(cgE);
			withoutEffect = true;
			return;
		}
		if (_newPeriods == null) {
			withoutEffect = true;
			return;
		}
		myRedo();
	}
	protected void myRedo() {
		DataManager logManager = _doc.getLogicalManager();
		LogEvent event = new LogEvent((Logical) _provider, true);
		logManager.willBeModified(event);
		redoProperties();
		logManager.modified(event);
		_doc.setModified(true);
		refresh();
	}
	public void undo() {
		// Sub-commands in _cmds are undone before the set is restored, and in redo they are redone
		// before the merged contents are reapplied.
		_cmds.undo();
		DataManager logManager = _doc.getLogicalManager();
		LogEvent event = new LogEvent((Logical) _provider, true);
		logManager.willBeModified(event);
		undoProperties();
		logManager.modified(event);
		_doc.setModified(true);
		refresh();
	}
	public void redo() {
		_cmds.redo();
		myRedo();
	}
	protected void undoProperties() {
        Collection<CvtPeriod> periods = _periodSet.getPeriods();
		periods.clear();
		periods.addAll(_oldPeriods);
	}
	protected void redoProperties() {
        Collection<CvtPeriod> periods = _periodSet.getPeriods();
		periods.clear();
		periods.addAll(_newPeriods);
	}
	public boolean isUndoable() {
		return true;
	}
}
