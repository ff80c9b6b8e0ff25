/*
 * Undoable edit of a team block's ten properties: ID, name, auto-name flag, team count, the
 * WithMob flag with MobTime, the WithHours flag with start and stop hours, and NbFailToStart.
 * toDlg snapshots each property as an old value and fills a cached KBoxEditTeam. After the user
 * confirms, fromDlg copies the dialog fields into the new values. myRedo and undo write one of the
 * two sets back inside a willBeModified/modified pair, so firstdo must have run before either.
 */
package CyleVex.Cmd;

import CyleVex.Box.KBoxEditTeam;
import CyleVex.Doc.KLogBlocRefTeam;
import CyleVex.Doc.KToolBlocTeam;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;

public class KCmdPropertyTeam extends Command {
    public KCmdPropertyTeam(Document doc, KToolBlocTeam team) {
        super(doc);
        _team = team;
        _log   = (KLogBlocRefTeam)doc.getMediator().getLogical(team);
    }

    /**
     * The dialog is shared across instances and rebuilt only when none exists or the application's
     * refresh code has changed.
     */
    protected static KBoxEditTeam _dlg = null;
    protected static int _codeRefresh = -1;

    protected KBoxEditTeam getDlg() {
        if (null == _dlg ||
            _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = KBoxEditTeam.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }

        return _dlg;
    }

    public boolean isUndoable() { return true; }

    public void firstdo() {
        KBoxEditTeam dlg = getDlg();
        toDlg(dlg);
        // When DoModal returns false the command has no effect and the old values, though
        // recorded, are never written.
        if (!dlg.DoModal()) {
            withoutEffect = true;
            return;
        }

        fromDlg(dlg);
        myRedo();
    }

    protected void toDlg(KBoxEditTeam dlg) {
        _oldID         = dlg._ID         = _log.getLongProperty("ID");
        _oldAutoName   = dlg._autoName   = _log.getBoolProperty("AutoName");
        _oldName       = dlg._name       = (String) _log.getProperty("Name");
        // TeamCount and NbFailToStart must be CvtLong, WithMob and WithHours CvtBool, MobTime,
        // StartHour and StopHour CvtFloat, or these casts throw ClassCastException.
        _oldTeamcount  = dlg.teamcount   = ((CvtLong)_log.getProperty("TeamCount")).Int();
        _oldWithmob    = dlg.withmob     = ((CvtBool)_log.getProperty("WithMob")).Bool();
        _oldMobtime    = dlg.mobtime     = ((CvtFloat)_log.getProperty("MobTime")).Float();
        _oldWithhours  = dlg.withhours   = ((CvtBool)_log.getProperty("WithHours")).Bool();
        _oldStarthour  = dlg.starthour   = ((CvtFloat)_log.getProperty("StartHour")).Float();
        _oldStophour   = dlg.stophour    = ((CvtFloat)_log.getProperty("StopHour")).Float();
        _oldNbfail     = dlg.nbfail      = ((CvtLong)_log.getProperty("NbFailToStart")).Int();
        
        dlg.setLogical(_log);
        dlg.setDataManager(_doc.getLogicalManager());
    }

    protected void fromDlg(KBoxEditTeam dlg) {
        _newID          = dlg._ID;
        _newName        = dlg._name;
        _newAutoName    = dlg._autoName;
        _newTeamcount   = dlg.teamcount;
        _newWithmob     = dlg.withmob;
        _newMobtime     = dlg.mobtime;
        _newWithhours   = dlg.withhours;
        _newStarthour   = dlg.starthour;
        _newStophour    = dlg.stophour;
        _newNbfail      = dlg.nbfail;
    }

    /**
     * Used by firstdo and redo: writes the new set and then refreshes special variables inside one
     * event bracket, so listeners see a single change, then flags and refreshes the document.
     */
    private void myRedo() {
        DataManager mng = _doc.getLogicalManager();
        LogEvent e = new LogEvent(_log, true);
        mng.willBeModified(e);{
            redoProperties();
            _log.updateSpecialVar();
        }mng.modified(e);
        _doc.setModified(true);
        refresh();
    }

    /**
     * Same sequence as myRedo, writing the old snapshot.
     */
    public void undo() {
        DataManager mng = _doc.getLogicalManager();
        LogEvent e = new LogEvent(_log, true);
        mng.willBeModified(e);{
            undoProperties();
            _log.updateSpecialVar();
        }mng.modified(e);
        _doc.setModified(true);
        refresh();
    }

    public void redo() {
        myRedo();
    }

    /**
     * Writes each value back under the key and wrapper type it was read with, so undo then redo
     * round-trips exactly.
     */
    protected void undoProperties() {
        _log.setProperty("ID", new CvtLong(_oldID));
        _log.setProperty("Name", _oldName);
        _log.setProperty("AutoName", new CvtBool(_oldAutoName));
        _log.setProperty("TeamCount", new CvtLong(_oldTeamcount));
        _log.setProperty("WithMob",   new CvtBool(_oldWithmob));
        _log.setProperty("MobTime",   new CvtFloat(_oldMobtime));
        _log.setProperty("WithHours", new CvtBool(_oldWithhours));
        _log.setProperty("StartHour", new CvtFloat(_oldStarthour));
        _log.setProperty("StopHour",  new CvtFloat(_oldStophour));
        _log.setProperty("NbFailToStart", new CvtLong(_oldNbfail));
    }
    
    protected void redoProperties() {
        _log.setProperty("ID",   new CvtLong(_newID));
        _log.setProperty("Name", _newName);
        _log.setProperty("AutoName", new CvtBool(_newAutoName));
        _log.setProperty("TeamCount", new CvtLong(_newTeamcount));
        _log.setProperty("WithMob",   new CvtBool(_newWithmob));
        _log.setProperty("MobTime",   new CvtFloat(_newMobtime));
        _log.setProperty("WithHours", new CvtBool(_newWithhours));
        _log.setProperty("StartHour", new CvtFloat(_newStarthour));
        _log.setProperty("StopHour",  new CvtFloat(_newStophour));
        _log.setProperty("NbFailToStart", new CvtLong(_newNbfail));
    }
    protected KToolBlocTeam  _team;
    protected KLogBlocRefTeam  _log;

    private long _oldID;
    private long _newID;

    private String  _oldName;
    private String  _newName;
    private boolean _oldAutoName;
    private boolean _newAutoName;

    /**
     * Snapshot pairs for the team-specific properties, filled by toDlg and fromDlg respectively.
     */
    protected int     _oldTeamcount;
    protected int     _newTeamcount;
    protected boolean _oldWithmob;
    protected boolean _newWithmob;
    protected double  _oldMobtime;
    protected double  _newMobtime;
    protected boolean _oldWithhours;
    protected boolean _newWithhours;
    protected double        _oldStarthour;
    protected double        _newStarthour;
    protected double        _oldStophour;
    protected double        _newStophour;
    protected int     _oldNbfail;
    protected int     _newNbfail;
}
