/*
 * Undoable edit of a spare block's ten properties: ID, name, auto-name flag, initial stock, supply
 * number, minimum parts, supply calendar type, supply time and two supply period values. toDlg
 * records each current property as the old value and copies it into a cached KBoxEditSpare. After
 * the user confirms, fromDlg captures the dialog fields as the new values. myRedo and undo write
 * the new or old set back inside a willBeModified/modified pair and refresh, so firstdo must have
 * completed before either runs.
 */
package CyleVex.Cmd;

import CyleVex.Box.KBoxEditSpare;
import CyleVex.Doc.KLogBlocRefSpare;
import CyleVex.Doc.KToolBlocSpare;
import CyleVex.Doc.SupplyType;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;

public class KCmdPropertySpare extends Command {
    public KCmdPropertySpare(Document doc, KToolBlocSpare spare) {
        super(doc);
        _spare = spare;
        _log   = (KLogBlocRefSpare)doc.getMediator().getLogical(spare);
    }

    /**
     * The dialog is shared across instances and recreated only when none exists or the
     * application's refresh code has changed since creation.
     */
    protected static KBoxEditSpare _dlg = null;
    protected static int _codeRefresh = -1;

    protected KBoxEditSpare getDlg() {
        if (null == _dlg ||
            _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = KBoxEditSpare.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }

        return _dlg;
    }

    public boolean isUndoable() { return true; }

    protected void toDlg(KBoxEditSpare dlg) {
        _oldID         = dlg._ID         = _log.getLongProperty("ID");
        _oldAutoName   = dlg._autoName   = _log.getBoolProperty("AutoName");
        _oldName       = dlg._name       = (String) _log.getProperty("Name");
        // Count properties must hold CvtLong and time properties CvtFloat, or these casts throw
        // ClassCastException; counts are kept as int here and written back as CvtLong.
        _oldInitStock  = dlg.initStock   = ((CvtLong)_log.getProperty("InitStock")).Int();
        _oldSupplyNumber= dlg.supplyNumber=((CvtLong)_log.getProperty("SupplyNum")).Int();
        _oldMinParts   = dlg.minParts  = ((CvtLong)_log.getProperty("MinParts")).Int();

        // The SupplyType object is kept by reference and written back as is.
        _oldAskSupply = dlg.askSupply    = (SupplyType) _log.getProperty("AskSupplyCal");

        _oldSupplyDelay    = dlg.supplyDelay     = ((CvtFloat)_log.getProperty("TimeToSupply")).Float();

        _oldSupplyPeriodTau   =dlg.supplyPeriodTau =((CvtFloat)_log.getProperty("SupplyPeriod")).Float();
        _oldSupplyPeriodTheta =dlg.supplyPeriodTheta=((CvtFloat)_log.getProperty("SupplyPeriodTheta")).Float();

        dlg.setLogical(_log);
        dlg.setDataManager(_doc.getLogicalManager());
    }

    protected void fromDlg(KBoxEditSpare dlg) {
        _newID           = dlg._ID;
        _newName         = dlg._name;
        _newAutoName     = dlg._autoName;
        _newInitStock    = dlg.initStock;
        _newSupplyNumber = dlg.supplyNumber;
        _newMinParts     = dlg.minParts;

        _newAskSupply    = dlg.askSupply;

        _newSupplyDelay    = dlg.supplyDelay;

        _newSupplyPeriodTau   =dlg.supplyPeriodTau;
        _newSupplyPeriodTheta =dlg.supplyPeriodTheta;
    }

    public void firstdo() {
        KBoxEditSpare dlg = getDlg();
        toDlg(dlg);
        // When DoModal returns false the command has no effect and no property is touched.
        if (!dlg.DoModal()) {
            withoutEffect = true;
            return;
        }

        fromDlg(dlg);
        myRedo();
    }

    /**
     * Used by both firstdo and redo: writes the new set and refreshes special variables between
     * willBeModified and modified, so listeners receive one change, then marks the document
     * modified and refreshes.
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
     * Mirror of myRedo with the old snapshot.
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
     * Restores each property under the same key and wrapper type that toDlg read it with, so a
     * later toDlg sees exactly these values.
     */
    protected void undoProperties() {
        _log.setProperty("ID", new CvtLong(_oldID));
        _log.setProperty("Name", _oldName);
        _log.setProperty("AutoName", new CvtBool(_oldAutoName));
        _log.setProperty("InitStock",  new CvtLong(_oldInitStock));
        _log.setProperty("SupplyNum",  new CvtLong(_oldSupplyNumber));
        _log.setProperty("MinParts",   new CvtLong(_oldMinParts));

        _log.setProperty("AskSupplyCal",     _oldAskSupply);
        _log.setProperty("TimeToSupply",      new CvtFloat(_oldSupplyDelay));
        _log.setProperty("SupplyPeriod",      new CvtFloat(_oldSupplyPeriodTau));
        _log.setProperty("SupplyPeriodTheta", new CvtFloat(_oldSupplyPeriodTheta));
    }

    protected void redoProperties() {
        _log.setProperty("ID", new CvtLong(_newID));
        _log.setProperty("Name", _newName);
        _log.setProperty("AutoName", new CvtBool(_newAutoName));
        _log.setProperty("InitStock",   new CvtLong(_newInitStock));
        _log.setProperty("SupplyNum",   new CvtLong(_newSupplyNumber));
        _log.setProperty("MinParts",   new CvtLong(_newMinParts));

        _log.setProperty("AskSupplyCal",      _newAskSupply);
        _log.setProperty("TimeToSupply",      new CvtFloat(_newSupplyDelay));
        _log.setProperty("SupplyPeriod",      new CvtFloat(_newSupplyPeriodTau));
        _log.setProperty("SupplyPeriodTheta", new CvtFloat(_newSupplyPeriodTheta));
    }
    protected KToolBlocSpare  _spare;
    protected KLogBlocRefSpare  _log;

    private long _oldID;
    private long _newID;
    private String  _oldName;
    private String  _newName;
    private boolean _oldAutoName;
    private boolean _newAutoName;

    /**
     * Counts read as int from CvtLong properties.
     */
    protected int     _oldInitStock;
    protected int     _newInitStock;
    protected int     _oldSupplyNumber;
    protected int     _newSupplyNumber;
    protected int     _oldMinParts;
    protected int     _newMinParts;

    protected SupplyType _oldAskSupply;
    protected SupplyType _newAskSupply;

    /**
     * Times read through CvtFloat and held as double.
     */
    protected double  _oldSupplyDelay;
    protected double  _newSupplyDelay;

    protected double _oldSupplyPeriodTau;
    protected double _newSupplyPeriodTau;
    protected double _oldSupplyPeriodTheta;
    protected double _newSupplyPeriodTheta;
}
