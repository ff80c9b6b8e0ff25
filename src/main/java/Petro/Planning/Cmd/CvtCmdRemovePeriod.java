/*
 * Removes periods from a period set as an undoable command. Redo removes the recorded periods from
 * the live collection and undo adds them back, each inside the data manager's
 * willBeModified/modified notifications. The recorded periods are given as arguments or as a
 * collection, or taken from the whole set at construction.
 */
package Petro.Planning.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;

import Petro.Planning.CvtPeriod;
import Petro.Planning.CvtPeriodSet;
import Petro.Planning.CvtPeriodsProvider;

import java.util.ArrayList;
import java.util.Collection;

public class CvtCmdRemovePeriod extends Command {
	protected CvtPeriodsProvider _log;
	protected CvtPeriodSet _periodSet;
	protected Collection<CvtPeriod> _oldPeriods;

	public CvtCmdRemovePeriod(Document doc, CvtPeriodsProvider log, CvtPeriodSet periodSet, CvtPeriod ... periods) {
		super(doc);
		_log = log;
		_periodSet = periodSet;
		_oldPeriods = new ArrayList<CvtPeriod>();
		for (int i = 0; i < periods.length; i++)
			_oldPeriods.add(periods[i]);
	}
	public CvtCmdRemovePeriod(Document doc, CvtPeriodsProvider log, CvtPeriodSet periodSet, Collection<CvtPeriod> periods) {
		super(doc);
		_log = log;
		_periodSet = periodSet;
		// The caller's collection is kept as is, so later changes to it change what redo removes
		// and undo restores.
		_oldPeriods = periods;
	}
	public CvtCmdRemovePeriod(Document doc, CvtPeriodsProvider log, CvtPeriodSet periodSet) {
		super(doc);
		_log = log;
		_periodSet = periodSet; // supprime toutes les périodes
		_oldPeriods = new ArrayList<CvtPeriod>();
		// Snapshot taken at construction: periods added to the set before firstdo are not part of
		// the removal.
		_oldPeriods.addAll(_periodSet.getPeriods());
	}

	public void firstdo() {
		// No provider, no set, or nothing to remove leaves the command without effect.
		if ((_log == null) || (_periodSet == null) || (_oldPeriods.isEmpty())) {
			withoutEffect = true;
			return;
		}
		myRedo();
	}
	private void myRedo() {
		DataManager logManager = _doc.getLogicalManager();
		LogEvent event = new LogEvent((Logical) _log, true);
		logManager.willBeModified(event);
		redoProperties();
		logManager.modified(event);
		_doc.setModified(true);
		refresh();
	}
	public void undo() {
		DataManager logManager = _doc.getLogicalManager();
		LogEvent event = new LogEvent((Logical) _log, true);
		logManager.willBeModified(event);
		undoProperties();
		logManager.modified(event);
		_doc.setModified(true);
		refresh();
	}
	public void redo() {
		myRedo();
	}
	protected void undoProperties() {
        Collection<CvtPeriod> periods = _periodSet.getPeriods();
		periods.addAll(_oldPeriods);
	}
	protected void redoProperties() {
        Collection<CvtPeriod> periods = _periodSet.getPeriods();
		periods.removeAll(_oldPeriods);
	}
	public boolean isUndoable() {
		return true;
	}
}
