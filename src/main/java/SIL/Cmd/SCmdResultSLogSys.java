/*
 * Shows a modal results dialog for one SLogSys and records edits to its expected SIL, expected RRF
 * and user comment as one undoable change. firstdo fills the shared dialog from the logical and
 * the document options through toDlg, and on confirmation reads the three edited strings back with
 * fromDlg, then applies them through redo. toDlg must run first because it captures the old values
 * that undo writes back. redo and undo both wrap the three property writes between willBeModified
 * and modified notifications on the document's DataManager, with the old and new arrays swapped.
 */
package SIL.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Math.TimeUnit;

import SIL.Doc.SLogSys;
import SIL.Ihm.SBoxResultSLogSys;
import SIL.Res.ResSIL;

/**
 * affichage des resultats d'un SLogSys et modification des valeurs attendues. <br>
 */
public class SCmdResultSLogSys extends Command {

  /**
   * The logical whose results are shown and whose three editable properties this command changes.
   */
  private SLogSys _log;

  // new/old value
  private String _newExpectedSILValue;
  /**
   * Filled in toDlg when the dialog is populated, so undo restores what the logical held before
   * the dialog opened.
   */
  private String _oldExpectedSILValue;

  private String _newExpectedRRFValue;
  private String _oldExpectedRRFValue;

  private String _newCommentUser;
  private String _oldCommentUser;

  public SCmdResultSLogSys(Document doc, SLogSys log) {
    super(doc);
    _log = log;
  }

  /** optimization */
  protected static SBoxResultSLogSys _dlg = null;
  /**
   * The dialog is cached once for the whole class, not per command; this code records which
   * application refresh state it was built for.
   */
  protected static int _codeRefresh = -1;
  protected SBoxResultSLogSys getDlg() {
    // Rebuilds the dialog when none exists yet or when the application's refresh code has changed
    // since the last build; the title is reset on every call either way.
    if(_dlg==null || _doc.getAppl().getCodeRefresh()!=_codeRefresh) {
      _dlg = SBoxResultSLogSys.create(_doc.getAppl());
      _codeRefresh = _doc.getAppl().getCodeRefresh();
    }
    _dlg.setTitle(ResSIL.getString("DLG_SIFSYS_RESULTS_TITLE"));
    return _dlg;
  }
  /**
   * 1ere action
   */
  public void firstdo() {
    SBoxResultSLogSys dlg = getDlg();
    toDlg(dlg);
    if (!dlg.DoModal()) {
      withoutEffect = true;
      return;
    }
    fromDlg(dlg);
    redo();
  }

  protected void toDlg(SBoxResultSLogSys dlg) {
    dlg._name = (String) _log.getProperty("Name");
    SLogSys.Config config = (SLogSys.Config) _log.getProperty("Config");
    // Any configuration other than Manual is shown by its enum description; Manual shows the free
    // text of the ConfigManual property instead.
    if (config != SLogSys.Config.Manual) {
      dlg._config = config.getDesc();
    } else {
      dlg._config = _log.getFLProperty("ConfigManual").getFormatedText();
    }
    dlg._sifs = _log.getFLProperty("Sifs").getAttachedLogicals();
    
    // Duration is typically in histories
    double dblDuration = 0.0;
    // The largest time in the Aralia Times option is divided by 8760; the default 0.0 is passed to
    // getMaximumTime.
    String optDuration = (String) _doc.getDocOptions().getProperty("Aralia","Times");
    dblDuration = TimeUnit.getMaximumTime(optDuration,dblDuration)/8760.;
    // A whole result is shown without decimals, for example 17520 gives "2", while 4380 gives
    // "0.5".
    if (dblDuration % 1 == 0)
      dlg._computedDuration = String.valueOf((int)dblDuration);
    else
      dlg._computedDuration = String.valueOf(dblDuration);

    // The PFD or PFH value is formatted with the document's Digits Format option.
    dlg._computedPFHDValue = ((DigitsFormater)_doc.getDocOptions().getProperty("Digits","Format")).format(_log.getPFDorPFH());
    dlg._computedSILValue = String.valueOf(_log.getComputedSil());
    dlg._computedRRFValue = String.valueOf(_log.getComputedRRF());

    dlg._achievedValue = String.valueOf(_log.getAchievedSIL());
    // The chained assignment makes the same string both the dialog's initial field and the
    // snapshot kept for undo.
    _oldExpectedSILValue = dlg._expectedSILValue = _log.getProperty("expvalue").toString();
    _oldExpectedRRFValue = dlg._expectedRRFValue = _log.getProperty("exprrf").toString();
    dlg._conclusion = _log.getConclusion();
    dlg._comment = _log.getRemark();
    _oldCommentUser = dlg._commentUser = _log.getProperty("cmt3").toString();
    dlg.setLogical(_log);
    dlg.setDataManager(_doc.getLogicalManager());
  }

  /**
   * Only the three editable fields are read back; everything else put in the dialog by toDlg is
   * not taken back into the logical.
   */
  protected void fromDlg(SBoxResultSLogSys dlg) {
    _newExpectedSILValue = dlg._expectedSILValue;
    _newExpectedRRFValue = dlg._expectedRRFValue;
    _newCommentUser = dlg._commentUser;
  }

  public void undo() {
    
    DataManager mgr = _doc.getLogicalManager();
    // The event is built with new values as before and old values as after, the mirror of redo.
    LogEventMultiProp evt = new LogEventMultiProp(_log, getModifiedProps(), getNewValues(), getOldValues());
    mgr.willBeModified(evt);
    undoProperties();
    mgr.modified(evt);

    // Marks the document changed and refreshes views after the notifications have been sent.
    _doc.setModified(true);
    refresh();
  }

  /**
   * Also called from firstdo to apply the first change.
   */
  public void redo() {
    
    DataManager mgr = _doc.getLogicalManager();
    LogEventMultiProp evt = new LogEventMultiProp(_log, getModifiedProps(), getOldValues(),getNewValues());
    mgr.willBeModified(evt);
    redoProperties();
    mgr.modified(evt);
    _doc.setModified(true);
    refresh();
  }

  /**
   * @return is undoable
   */
  public boolean isUndoable() {
    return true;
  }

  private void redoProperties() {
    _log.setProperty("expvalue", _newExpectedSILValue);
    _log.setProperty("exprrf", _newExpectedRRFValue);
    _log.setProperty("cmt3", _newCommentUser);
  }

  private void undoProperties() {
    _log.setProperty("expvalue", _oldExpectedSILValue);
    _log.setProperty("exprrf", _oldExpectedRRFValue);
    _log.setProperty("cmt3", _oldCommentUser);
  }

  /**
   * Key order must match getOldValues and getNewValues index by index, since the event pairs them
   * by position.
   */
  protected String[] getModifiedProps() {
    return new String[]{"expvalue", "exprrf", "cmt3"};
  }

  protected Object[] getOldValues() {
    return new Object[]{_oldExpectedSILValue, _oldExpectedRRFValue, _oldCommentUser};
  }

  protected Object[] getNewValues() {
    return new Object[]{_newExpectedSILValue, _newExpectedRRFValue, _newCommentUser};
  }

}
