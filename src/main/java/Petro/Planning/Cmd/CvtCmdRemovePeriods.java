/*
 * Removes periods from several period sets at once after a modal dialog, taking either every
 * period or those from a chosen start onward. One CvtCmdRemovePeriod per set is run and stored in
 * a CmdArray, and undo and redo replay that array.
 */
package Petro.Planning.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Util.Math.FullTimeUnit;

import Petro.Planning.Box.CvtBoxRemovePeriods;
import Petro.Planning.CvtPeriod;
import Petro.Planning.CvtPeriodSet;
import Petro.Planning.CvtPeriodsProvider;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

public class CvtCmdRemovePeriods extends Command {
	private CmdArray _cmds;
	private List<CvtPeriodSet> _periodSets;

	public CvtCmdRemovePeriods(Document doc, List<CvtPeriodSet> periodSets) {
		super(doc);
		_periodSets = periodSets;
		_cmds = new CmdArray(doc);
	}

	protected static CvtBoxRemovePeriods _dlg = null;
	protected static int _codeRefresh = -1;
	protected CvtBoxRemovePeriods getDlg() {
		Window window = _doc.getAppl().getCurrentWindowFocusOwner();
		if ( (_dlg == null) || (_dlg.getParent() != window) || (_doc.getAppl().getCodeRefresh() != _codeRefresh)) {
			_dlg = CvtBoxRemovePeriods.create(window);
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		return _dlg;
	}

	public void firstdo() {
		if ((_periodSets == null) || (_periodSets.isEmpty())) {
			withoutEffect = true;
			return;
		}
		CvtBoxRemovePeriods dlg = getDlg();
		// remplissage de la boite
		dlg._allPeriods = true;
		dlg._delta = 0;
		dlg._deltaUnit = FullTimeUnit.DAY;
		// affichage de la boite
		if (! dlg.DoModal()) {
			withoutEffect = true;
			return;
		}
		if (dlg._allPeriods) {
			for (CvtPeriodSet periodSet : _periodSets) {
				CvtPeriodsProvider log = periodSet.getPeriodsProvider();
				CvtCmdRemovePeriod cmdRemovePeriod = new CvtCmdRemovePeriod(_doc, log, periodSet);
				cmdRemovePeriod.firstdo();
				_cmds.add(cmdRemovePeriod);
			}
		} else {
			// A zero-length probe starting at the delta marks where the tail view begins in each
			// set's ordering.
			CvtPeriod period0 = new CvtPeriod();
			period0.setT0(dlg._delta);
			period0.setLength(0.0);
			for (CvtPeriodSet periodSet : _periodSets) {
				List<CvtPeriod> removedPeriods;
				CvtPeriodsProvider log = periodSet.getPeriodsProvider();
				SortedSet<CvtPeriod> periods = periodSet.getPeriods();		
				SortedSet<CvtPeriod> lpers = periods.tailSet(period0);
				Iterator<CvtPeriod> it = lpers.iterator();
				// The view is copied into a list because it is backed by the set: once the removal
				// runs the view would be empty, and undo would have nothing to put back.
				removedPeriods = new ArrayList<CvtPeriod>();
				while (it.hasNext())
					removedPeriods.add(it.next());
				// The last period is also listed when it starts at or after the delta, whatever
				// the probe comparison decided; the emptiness test keeps last() from throwing on
				// an empty set.
				if (!periods.isEmpty() && period0.getT0() <= periods.last().getT0())
					removedPeriods.add(periods.last());
				CvtCmdRemovePeriod cmdRemovePeriod = new CvtCmdRemovePeriod(_doc, log, periodSet, removedPeriods);
				cmdRemovePeriod.firstdo();
				_cmds.add(cmdRemovePeriod);
			}
		}
	}
	public void undo() {
		_cmds.undo();
	}
	public void redo() {
		_cmds.redo();
	}
	public boolean isUndoable() {
		return true;
	}
}
