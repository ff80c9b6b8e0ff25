/*
 * Extends the add-existing-periods command so that a successful add also switches the rotating
 * machine's "withPM" flag on. firstdo saves the flag's previous value before the base work runs,
 * and sets the flag to true only if the base had an effect. undo restores the saved value after
 * the base undo, and redo sets the flag to true again. Each flag change is bracketed by
 * willBeModified/modified events on the document's logical manager, then marks the document
 * modified and refreshes.
 */
package Petro.Planning.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Planning.CvtPeriodSet;
import Petro.Planning.CvtPeriodsProvider;

public class OCmdAddExistingPeriods extends CvtCmdAddExistingPeriods
{
    protected boolean _oldWithMaintenance;
    protected boolean _newWithMaintenance;

    public OCmdAddExistingPeriods(Document doc, boolean modif, CvtPeriodsProvider log, CvtPeriodSet t, CvtPeriodsProvider ioLog, CvtPeriodSet S)
    {
        super(doc, modif, log, t, ioLog, S);
    }

    @Override
    public void firstdo()
    {
        // The flag is read before super.firstdo so the saved value is the one from before any
        // change; the cast requires the provider to be an OLogRotatingMachine.
        _oldWithMaintenance = ((OLogRotatingMachine) _provider).getBoolProperty("withPM");
        super.firstdo();

        if (!withoutEffect)
        {
            // The new value is always true: once periods are added, the machine is flagged as
            // having maintenance.
            _newWithMaintenance = true;
            myRedo();
        }
    }

    @Override
    public void undo()
    {
        // The base periods are restored first, then the flag goes back to its saved value.
        super.undo();

        DataManager m = _doc.getLogicalManager();
        OLogRotatingMachine mac = (OLogRotatingMachine) _provider;
        LogEvent e = new LogEvent(mac, true);
        m.willBeModified(e);
        mac.setProperty("withPM", new CvtBool(_oldWithMaintenance));
        m.modified(e);
        _doc.setModified(true);
        refresh();
    }

    @Override
    public void redo()
    {
        super.redo();
        myRedo();
    }

    private void myRedo()
    {
        DataManager m = _doc.getLogicalManager();
        OLogRotatingMachine mac = (OLogRotatingMachine) _provider;
        LogEvent e = new LogEvent(mac, true);
        m.willBeModified(e);
        mac.setProperty("withPM", new CvtBool(_newWithMaintenance));
        m.modified(e);
        _doc.setModified(true);
        refresh();
    }

}
