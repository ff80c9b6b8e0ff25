/*
 * Puts the periods of one period set into another as an undoable command. It either replaces the
 * target's contents outright or merges into them through CvtCmdFusionPeriods. The constructor
 * clones the source periods, and firstdo picks the path from the erase flag. Undo and redo follow
 * the same path, told apart by whether the fusion sub-command exists. The replace path swaps the
 * target collection between two sorted snapshots, each swap wrapped in the data manager's
 * willBeModified/modified notifications.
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
import java.util.TreeSet;

public class CvtCmdAddExistingPeriods extends Command {
	protected CvtPeriodsProvider _provider;
	protected CvtPeriodSet _periodSet;
	protected boolean _erasePeriods;
	protected Collection<CvtPeriod> _oldPeriods;
	protected Collection<CvtPeriod> _newPeriods;
	protected Collection<CvtPeriod> _addedPeriods;
	private CvtCmdFusionPeriods _cmdFusion;

	public CvtCmdAddExistingPeriods(Document doc, boolean erasePeriods, CvtPeriodsProvider source, CvtPeriodSet sourceSet, CvtPeriodsProvider provider, CvtPeriodSet periodSet) {
		super(doc);
		_provider = provider;
		_periodSet = periodSet;
		_erasePeriods = erasePeriods;
		_addedPeriods = new ArrayList<CvtPeriod>();
		// Clones, so later edits in the target do not reach the source set's period objects.
		for (CvtPeriod p : sourceSet.getPeriods())
			_addedPeriods.add((CvtPeriod) p.clone());
	}

	public void firstdo() {
		// Copying into new TreeSets keeps both snapshots apart from the live collection that
		// redoProperties and undoProperties clear and refill.
		if (_erasePeriods) {
            // annule les anciennes
			_oldPeriods = new TreeSet<CvtPeriod>(_periodSet.getPeriods());
            // ajoute les nouvelles
			_newPeriods = new TreeSet<CvtPeriod>(_addedPeriods);
			myRedo();
		} else {
			_cmdFusion = new CvtCmdFusionPeriods(_doc, _provider, _periodSet, _addedPeriods);
			_cmdFusion.firstdo();
			// Adopts the fusion's outcome, so a merge that changed nothing leaves this command
			// without effect.
			withoutEffect = _cmdFusion.noEffect();
		}
	}
	public void redo() {
		if (_cmdFusion != null)
			_cmdFusion.redo();
		else
			myRedo();
	}
	public void undo() {
		if (_cmdFusion != null)
			_cmdFusion.undo();
		else {
			DataManager logManager = _doc.getLogicalManager();
			LogEvent event = new LogEvent((Logical) _provider, true);
			logManager.willBeModified(event);
			undoProperties();
			logManager.modified(event);
			_doc.setModified(true);
			refresh();
		}
	}
	private void myRedo() {
		DataManager logManager = _doc.getLogicalManager();
		LogEvent event = new LogEvent((Logical) _provider, true);
		logManager.willBeModified(event);
		redoProperties();
		logManager.modified(event);
		_doc.setModified(true);
		refresh();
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
