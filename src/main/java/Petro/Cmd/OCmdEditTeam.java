/*
 * Edits a team resource logical through a modal dialog as one undoable command. firstdo copies the
 * logical's properties into the shared dialog via toDlg and, only if the user confirms, fromDlg
 * builds and compiles new expression holders and myRedo writes them. Each edited property has an
 * old and a new field so undo and redo can swap them. Commands the dialog runs are collected in
 * _otherCmds and replayed with this one. Every property write is wrapped in
 * willBeModified/modified notifications to the document's data manager, and format-logical users
 * move between the old and new holders.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;

import Petro.Box.OBoxEditTeam;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.Blocs.OToolBlocRessourceTeam;
import Petro.Util.Compiler.OCompilHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OCmdEditTeam extends Command {

  /**
   * _log is the logical paired with _team, fetched from the document mediator in the constructor;
   * all property reads and writes go through it.
   */
  protected OToolBlocRessourceTeam _team;
  protected OLogBlocRessourceTeam  _log;

  /**
   * Old holders are filled by toDlg and new ones by fromDlg. Undo and redo use the two collections
   * to move format-logical user registrations from one set to the other.
   */
  protected Collection<FormatLogicals> _oldFormatLogicals;
  protected Collection<FormatLogicals> _newFormatLogicals;

  /**
   * Handed to the dialog through setOtherCommands, so any command the dialog runs lands here and
   * is undone or redone together with this edit.
   */
  protected CmdArray _otherCmds;

  protected String _oldName;
  protected String _newName;

  protected long _oldId;
  protected long _newId;

  protected boolean _oldAutoName;
  protected boolean _newAutoName;

  protected FormatLogicals _oldTeamcount;
  protected FormatLogicals _newTeamcount;

  protected boolean _oldWithmob;
  protected boolean _newWithmob;

  protected FormatLogicals _oldMobtime;
  protected FormatLogicals _newMobtime;

  protected FormatLogicals _oldNbfail;
  protected FormatLogicals _newNbfail;

  protected boolean _oldWithhours;
  protected boolean _newWithhours;

  protected FormatLogicals _oldStarthour;
  protected FormatLogicals _newStarthour;

  protected FormatLogicals _oldStophour;
  protected FormatLogicals _newStophour;

  public OCmdEditTeam(Document doc, OToolBlocRessourceTeam team) {
    super(doc);
    _team = team;
    _log = (OLogBlocRessourceTeam) _doc.getMediator().getLogical(_team);

    _oldFormatLogicals = new ArrayList<>();
    _newFormatLogicals = new ArrayList<>();

    _otherCmds = new CmdArray(_doc);
  }

  /**
   * The dialog is shared by every instance. _codeRefresh records the application refresh code at
   * the moment the dialog was built.
   */
  protected static OBoxEditTeam _dlg = null;
  protected static int          _codeRefresh = -1;

  protected OBoxEditTeam getDlg() {
    // A new dialog is created when none exists yet or when the application's refresh code has
    // moved on since the last build.
    if(_dlg == null || ((_doc.getAppl()).getCodeRefresh() != _codeRefresh)) {
      _dlg = OBoxEditTeam.create(_doc.getAppl());
      _codeRefresh = (_doc.getAppl()).getCodeRefresh();
    }
    return _dlg;
  }

  public boolean isUndoable() {
    return true;
  }

  public void firstdo() {
    OBoxEditTeam dlg = getDlg();
    toDlg(dlg);

    // On cancel the command is flagged withoutEffect. fromDlg and myRedo never run, so no property
    // changes.
    if(!dlg.DoModal()) {
      withoutEffect = true;
      return;
    }

    fromDlg(dlg);

    myRedo();
  }

  protected void toDlg(OBoxEditTeam dlg) {

    // Each chained assignment saves the current value for undo and fills the dialog field in one
    // step. Name is read with getExport but later restored through the "Name" property.
    _oldName = dlg._name = _log.getExport();    
    _oldId = dlg._ID = _log.getLongProperty("ID");     
    _oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName");
    
    _oldTeamcount = _log.getFLProperty("TeamCount");
    dlg.teamcount = _oldTeamcount.getFormatedText();
    
    _oldWithmob = dlg.withmob = ((CvtBool)_log.getProperty("WithMob")).Bool();
    
    _oldMobtime = _log.getFLProperty("MobTime");
    dlg.mobtime = _oldMobtime.getFormatedText();
    
    _oldNbfail = _log.getFLProperty("NbFailToStart");
    dlg.nbfail = _oldNbfail.getFormatedText();
    
    _oldWithhours = dlg.withhours =  ((CvtBool)_log.getProperty("WithHours")).Bool();
    
    _oldStarthour = _log.getFLProperty("StartHour");
    dlg.starthour = _oldStarthour.getFormatedText();

    _oldStophour = _log.getFLProperty("StopHour");
    dlg.stophour = _oldStophour.getFormatedText();
    
    // The old holders are collected in the same order as the new ones are collected in fromDlg:
    // team count, mob time, fail count, start hour, stop hour.
    _oldFormatLogicals.add(_oldTeamcount);
    _oldFormatLogicals.add(_oldMobtime);
    _oldFormatLogicals.add(_oldNbfail);    
    _oldFormatLogicals.add(_oldStarthour);
    _oldFormatLogicals.add(_oldStophour);
    
    dlg.setLogical(_log);

    dlg.setDataManager(_doc.getLogicalManager());

    dlg.setOtherCommands(_otherCmds);
  }

  private static OCompilHelper _oCompil = null;
  
  /**
   * The helper is created lazily on the first call and then reused by all instances. fromDlg
   * re-inits it for the current document and logical before each use.
   */
  public static OCompilHelper getCompilHelper() {
      if(_oCompil ==null) {
      _oCompil = new OCompilHelper();}
    return _oCompil;
  }
  
  protected void fromDlg(OBoxEditTeam dlg) {
    _newName = dlg._name;
    _newId = dlg._ID;
    _newAutoName = dlg._autoName;

    // Fresh holders are built from the dialog text, so the old holders stay intact for undo.
    _newTeamcount = new FormatLogicals(dlg.teamcount);
    _newWithmob = dlg.withmob;
    _newMobtime = new FormatLogicals(dlg.mobtime);
    _newNbfail = new FormatLogicals(dlg.nbfail);
    _newWithhours = dlg.withhours;
    _newStarthour = new FormatLogicals(dlg.starthour);
    _newStophour = new FormatLogicals(dlg.stophour);

    List<FormatLogicals> fls = new ArrayList<>();
    fls.add(_newTeamcount);
    fls.add(_newMobtime);
    fls.add(_newNbfail);
    fls.add(_newStarthour);
    fls.add(_newStophour);


    // The helper must be re-inited for this document and logical and set to expression parsing
    // with type 1 before any holder is compiled.
    OCompilHelper hp = getCompilHelper();
    hp.init(_doc, _log);
    hp.setParsingType(OCompilHelper.EXPRPARSING);

    hp.setType(1);

    // Only holders with non-null, non-empty text are compiled. Empty ones are skipped here but
    // still go into _newFormatLogicals below.
    for(FormatLogicals fl : fls) {
      if(fl != null) {
        if(fl.getText()!= null) {
          if(fl.getText().length() > 0) {

            hp.action(fl);            
          }
        }
      }
    }

    _newFormatLogicals.addAll(fls);
  }

  
  /**
   * The same LogEvent is passed to willBeModified before redoProperties and to modified after it,
   * so listeners see the writes as a single change.
   */
  private void myRedo() {
    DataManager logman = _doc.getLogicalManager();
    LogEvent ev = new LogEvent(_log, true);
    logman.willBeModified(ev);
    redoProperties();
    logman.modified(ev);

    
    // User registration is taken off the old holders and given to the new ones, the reverse of
    // undo.
    FormatLogicals.delUsers(_oldFormatLogicals);
    FormatLogicals.addUsers(_newFormatLogicals);

    _doc.setModified(true);
    
    refresh();
  }

  /**
   * Reverses redo: the properties are restored first, then the dialog's sub-commands are undone.
   */
  public void undo() {
    
    DataManager logman = _doc.getLogicalManager();
    LogEvent ev = new LogEvent(_log, true);
    logman.willBeModified(ev);
    undoProperties();
    logman.modified(ev);

    
    FormatLogicals.delUsers(_newFormatLogicals);
    FormatLogicals.addUsers(_oldFormatLogicals);
    
    _otherCmds.undo();
    _doc.setModified(true);
    
    refresh();
  }

  /**
   * Sub-commands are applied before the properties, as on the first run, the mirror of undo.
   */
  public void redo() {
    
    _otherCmds.redo();
    
    myRedo();
  }

  /**
   * Numeric properties are restored by wrapping the old holders in CvtLong or CvtFloat, while
   * redoProperties stores the new holders themselves.
   */
  protected void undoProperties() {

    _log.setProperty("Name", _oldName);
    _log.setProperty("ID", new CvtLong(_oldId));
    _log.setProperty("AutoName", new CvtBool(_oldAutoName));
    _log.setProperty("TeamCount", new CvtLong(_oldTeamcount));
    _log.setProperty("WithMob", new CvtBool(_oldWithmob));
    _log.setProperty("MobTime", new CvtFloat(_oldMobtime));
    _log.setProperty("WithHours", new CvtBool(_oldWithhours));
    _log.setProperty("StartHour", new CvtFloat(_oldStarthour));
    _log.setProperty("StopHour", new CvtFloat(_oldStophour));
    _log.setProperty("NbFailToStart", new CvtLong(_oldNbfail));
  }

  /**
   * The new FormatLogicals objects become the property values directly, unlike the wrapped values
   * used in undoProperties.
   */
  protected void redoProperties() {
    
    _log.setProperty("Name", _newName);
    _log.setProperty("ID", new CvtLong(_newId));
    _log.setProperty("AutoName", new CvtBool(_newAutoName));

    _log.setProperty("TeamCount", _newTeamcount);
    _log.setProperty("WithMob", new CvtBool(_newWithmob));
    _log.setProperty("MobTime", _newMobtime);
    _log.setProperty("WithHours", new CvtBool(_newWithhours));
    _log.setProperty("StartHour", _newStarthour);
    _log.setProperty("StopHour", _newStophour);
    _log.setProperty("NbFailToStart", _newNbfail);

  }

}
