/*
 * Extends the new-periods command to use the OBoxNewPeriod dialog and to switch the rotating
 * machine's "withPM" flag on when periods are created. firstdo saves the flag's previous value,
 * runs the base creation, and sets the flag to true only if that creation had an effect. undo
 * restores the saved flag after the base undo, and redo and myRedo set it to true again. Each
 * change is announced to the document's logical manager before and after, marks the document
 * modified and refreshes.
 */
package Petro.Planning.Cmd;

import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Planning.Box.CvtBoxNewPeriod;
import Petro.Planning.Box.OBoxNewPeriod;
import Petro.Planning.CvtPeriodSet;
import Petro.Planning.CvtPeriodsProvider;

import java.awt.Window;

public class OCmdNewPeriods extends CvtCmdNewPeriods
{

    protected boolean _oldWithMaintenance;
    protected boolean _newWithMaintenance;

    public OCmdNewPeriods(Document doc, CvtPeriodsProvider log, CvtPeriodSet t)
    {
        super(doc, log, t);
    }

    @Override
    protected CvtBoxNewPeriod getDlg()
    {
        Window w = _doc.getAppl().getCurrentWindowFocusOwner();
        // The cached dialog is rebuilt for a new focus window or a changed refresh code, the same
        // rule the base commands use.
        if (_dlg == null || _dlg.getParent() != w || _doc.getAppl().getCodeRefresh() != _codeRefresh)
        {
            _dlg = OBoxNewPeriod.create(w);
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        return _dlg;
    }

    @Override
    public void firstdo()
    {
        // The flag is read before super.firstdo, so undo can restore the value from before the
        // command.
        _oldWithMaintenance = ((OLogRotatingMachine) _provider).getBoolProperty("withPM");
        super.firstdo();

        if (!withoutEffect)
        {
            // The new value is always true, so redo turns the flag on again whatever it was
            // before.
            _newWithMaintenance = true;
            myRedo();
        }
    }

    @Override
    public void undo()
    {
        // The base undo removes the created periods before the flag goes back to its earlier
        // value.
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

    public void myRedo()
    {
        DataManager m = _doc.getLogicalManager();
        OLogRotatingMachine mac = (OLogRotatingMachine) _provider;
        // The change is bracketed by willBeModified and modified on the same event, so listeners
        // see the flag change as one modification of the machine.
        LogEvent e = new LogEvent(mac, true);
        m.willBeModified(e);
        mac.setProperty("withPM", new CvtBool(_newWithMaintenance));
        m.modified(e);
        _doc.setModified(true);
        refresh();
    }

}
