/*
 * Edits a variable logical through a modal dialog as one undoable command. Each of toDlg, fromDlg,
 * undoProperties and redoProperties calls the base class version first. The dialog selects how the
 * value is defined: a plain define expression, a profile, a condition set or a model data set.
 * fromDlg turns that choice, and any domain change, into sub-commands that run at once and are
 * stored in _cmds. Profile names are then compiled, and user registrations are swapped between the
 * old and new holder collections on redo and undo.
 */
package Petro.Cmd;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Petri12.Cmd.QCmdConfigVarCompute;
import Petri12.Cmd.QCmdLogChgLF;
import Petri12.Doc.QLogDomain;

import Petro.Box.OBoxEditVar;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.LogProp.OModelDataSet;
import Petro.Doc.OLogVar;
import Petro.Doc.PetroManager;
import Petro.Util.Compiler.OCompilHelper;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OCmdEditVar extends QCmdConfigVarCompute {

  private final OLogVar             _log;

  protected String                  _oldName;
  protected String                  _newName;

  protected int                     _oldDomain;
  protected int                     _newDomain;

  protected FormatLogicals          _oldProfil;
  protected FormatLogicals          _newProfil;

  protected OConditionSet           _oldCondition;
  protected OConditionSet           _newCondition;

  protected OModelDataSet           _oldModelData;
  protected OModelDataSet           _newModelData;

  /**
   * Holds the sub-commands run in fromDlg, plus those the dialog itself runs through
   * setOtherCommands. undo and redo replay them.
   */
  protected CmdArray                _cmds;

  protected Collection<FormatLogicals> _oldFormatLogicals;
  protected Collection<FormatLogicals> _newFormatLogicals;

  public OCmdEditVar(Document doc, OLogVar log) {
    // With no parent window given, the application object returned by Appl.getAppl() is used.
    this(doc, log, Appl.getAppl());
  }

  public OCmdEditVar(Document doc, OLogVar log, Window parent) {
    super(doc, log, parent);
    _log = log;

    _cmds = new CmdArray(_doc);
    _oldFormatLogicals = new ArrayList<>();
    _newFormatLogicals = new ArrayList<>();

  }

  @Override
  protected OBoxEditVar getDlg() {
    // The inherited shared dialog is rebuilt when it is absent or when the application refresh
    // code has changed since it was built.
    if ((_dlg == null) || ((_doc.getAppl()).getCodeRefresh() != _codeRefresh)) {
      OBoxEditVar odlg = OBoxEditVar.create(_doc.getAppl());
      _dlg = odlg;
      _codeRefresh = (_doc.getAppl()).getCodeRefresh();
    }
    // The title is set on every call, not only when the dialog is created.
    _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
    return (OBoxEditVar) _dlg;
  }

  private static OCompilHelper _oCompil = null;

  public static OCompilHelper getCompilHelper() {
    if (_oCompil == null) {
      _oCompil = new OCompilHelper();
    }
    return _oCompil;
  }



  @Override
  public void firstdo() {
    OBoxEditVar dlg = getDlg();
    toDlg(dlg);

    // Cancelling marks the command withoutEffect and skips fromDlg and myRedo.
    if (!dlg.DoModal()) {
      withoutEffect = true;
      return;
    }

    fromDlg(dlg);

    myRedo();
  }

  protected void toDlg(OBoxEditVar dlg) {
    super.toDlg(dlg);

    // The chained assignments keep the current value for undo and fill the dialog in one step.
    _oldName = dlg._name = (String) _log.getProperty("Name");
    _oldDomain = dlg._domain = _log.getLongProperty("Domain").intValue();

    // A null "profils" property means no profile is set. Only a non-null holder joins
    // _oldFormatLogicals.
    _oldProfil = _log.getFLProperty("profils");
    dlg._withProfil = _oldProfil != null;

    if (_oldProfil != null) {
      dlg._profils = _oldProfil.getFirstLogical();
      _oldFormatLogicals.add(_oldProfil);
    }

    _oldCondition = dlg._condSet = (OConditionSet) _log.getProperty("condition");
    dlg._withCondition = _oldCondition != null;

    if (_oldCondition != null) {

      // For a condition set, both its expression holder and every holder in its args list are
      // recorded as old holders.
      FormatLogicals fl = (FormatLogicals) _oldCondition.getProperty("expression");
      _oldFormatLogicals.add(fl);

      List<FormatLogicals> args = (List<FormatLogicals>) _oldCondition.getProperty("args");
      _oldFormatLogicals.addAll(args);

    }


    _oldModelData = dlg._dataSet = (OModelDataSet) _log.getProperty("modeldata");
    dlg._withModelData = _oldModelData != null;

    if (_oldModelData != null) {

      FormatLogicals fl = (FormatLogicals) _oldModelData.getProperty("expression");
      _oldFormatLogicals.add(fl);

      List<FormatLogicals> args = (List<FormatLogicals>) _oldModelData.getProperty("args");
      _oldFormatLogicals.addAll(args);

    }

    // _withDefine is true only when there is no profile, no condition and no model data.
    if ((_oldProfil == null) && (_oldCondition == null) && (_oldModelData == null)) {
      dlg._withDefine = true;
    } else {
      dlg._withDefine = false;
    }

    // The define field shows the "Define" holder's text when one exists, otherwise the string form
    // of the numeric "Init" property.
    FormatLogicals fl = _log.getFLProperty("Define");
    if (fl != null) {
      dlg._define = fl.getFormatedText();
    } else {
      CvtNumber init = (CvtNumber) _log.getProperty("Init");
      dlg._define = init.toString();
    }

    // Passing _cmds lets the commands the dialog runs join this command's undo history.
    dlg.setOtherCommands(_cmds);
    dlg.setLogical(_log);
  }

  protected void fromDlg(OBoxEditVar dlg) {
    super.fromDlg(dlg);

    PetroManager petroman = (PetroManager) _doc.getLogicalManager();
    _newName = dlg._name;
    _newDomain = dlg._domain;

    CvtLong disp;
    Command cmd;

    List<FormatLogicals> fls = new ArrayList<>();
    List<FormatLogicals> fls2 = new ArrayList<>();

    // The branches are checked in order: plain define, then profile, condition and model data, and
    // only the first match applies. For example, if both _withProfil and _withCondition are true,
    // only the profile branch runs.
    if (!dlg._withProfil && !dlg._withCondition && !dlg._withModelData) {

      // The define branch writes the dialog text into "Define", with "Init" as the companion
      // property. The other branches reset Define to "0.0".
      QCmdLogChgLF cmdLF = new QCmdLogChgLF(petroman.getSyntaxEvaluateHelper(), _doc, dlg._define, _log, "Define", "Init", Appl.getAppl());
      cmdLF.firstdo();
      _cmds.add(cmdLF);

      _newProfil = null;
      _newCondition = null;
      _newModelData = null;

    } else if (dlg._withProfil) {
      QCmdLogChgLF cmdLF = new QCmdLogChgLF(petroman.getSyntaxEvaluateHelper(), _doc, "0.0", _log, "Define", "Init", Appl.getAppl());
      cmdLF.firstdo();
      _cmds.add(cmdLF);

      // The profile holder is built from the chosen profile's Name, or from empty text when no
      // profile is chosen. Empty text is not compiled below.
      _newProfil = new FormatLogicals(dlg._profils == null ? "" : dlg._profils.getProperty("Name").toString());

      _newCondition = null;
      _newModelData = null;
      fls.add(_newProfil);
    } else if (dlg._withCondition) {
      QCmdLogChgLF cmdLF = new QCmdLogChgLF(petroman.getSyntaxEvaluateHelper(), _doc, "0.0", _log, "Define", "Init", Appl.getAppl());
      cmdLF.firstdo();
      _cmds.add(cmdLF);

      _newProfil = null;
      _newModelData = null;

      _newCondition = dlg._condSet;

      // The condition set from the dialog is applied through its own sub-command rather than in
      // redoProperties, so _cmds alone undoes it.
      CmdLogModifierOConditionSet cmdCond = new CmdLogModifierOConditionSet(_doc, _log, "condition", _newCondition);
      cmdCond.firstdo();
      _cmds.add(cmdCond);

    } else if (dlg._withModelData) {
      QCmdLogChgLF cmdLF = new QCmdLogChgLF(petroman.getSyntaxEvaluateHelper(), _doc, "0.0", _log, "Define", "Init", Appl.getAppl());
      cmdLF.firstdo();
      _cmds.add(cmdLF);

      _newProfil = null;
      _newCondition = null;

      _newModelData = dlg._dataSet;

      CmdLogModifierOModelDataSet cmdData = new CmdLogModifierOModelDataSet(_doc, _log, "modeldata", _newModelData);
      cmdData.firstdo();
      _cmds.add(cmdData);

    }

    // pour le domaine,
    if (_newDomain != _oldDomain) {
      // On a domain change, Init is read after the branch's sub-command has run and is cast to the
      // new domain. Domain is then set, followed by Init, each through a recorded sub-command.
      QLogDomain domain = QLogDomain.get(_newDomain);

      CvtNumber init2 = (CvtNumber) _log.getProperty("Init");
      init2 = domain.castValue(init2);

      disp = new CvtLong(_newDomain);

      cmd = new CmdLogChgDataProperty(_doc, _log, "Domain", disp);
      cmd.firstdo();
      _cmds.add(cmd);


      cmd = new CmdLogChgDataProperty(_doc, _log, "Init", init2);
      cmd.firstdo();
      _cmds.add(cmd);

    }

    // Profile holders are compiled with table-profile parsing. The second loop, over fls2, uses
    // component parsing, and the helper is re-typed before each pass.
    OCompilHelper hp = getCompilHelper();
    hp.init(_doc, _log);
    hp.setParsingType(OCompilHelper.TABPROFILPARSING);

    hp.setType(1);

    for (FormatLogicals fl : fls) {
      if (fl != null) {
        if (fl.getText() != null) {
          if (fl.getText().length() > 0) {
            hp.action(fl);
          }
        }
      }
    }

    hp.setParsingType(OCompilHelper.COMPONENTPARSING);
    hp.setType(1);

    for (FormatLogicals fl : fls2) {
      if (fl != null) {
        if (fl.getText() != null) {
          if (fl.getText().length() > 0) {
            hp.action(fl);
          }
        }
      }
    }

    _newFormatLogicals.addAll(fls);
    _newFormatLogicals.addAll(fls2);


  }

  /**
   * Same order as the team command: notify, write, notify, then swap user registration from old
   * holders to new ones.
   */
  private void myRedo() {
    DataManager logman = _doc.getLogicalManager();
    LogEvent ev = new LogEvent(_log, true);
    logman.willBeModified(ev);
    redoProperties();
    logman.modified(ev);

    FormatLogicals.delUsers(_oldFormatLogicals);
    FormatLogicals.addUsers(_newFormatLogicals);

    _doc.setModified(true);
    refresh();
  }

  @Override
  public void undo() {
    // Properties are restored before the sub-commands are undone.
    DataManager logman = _doc.getLogicalManager();
    LogEvent ev = new LogEvent(_log, true);
    logman.willBeModified(ev);
    undoProperties();
    logman.modified(ev);

    FormatLogicals.delUsers(_newFormatLogicals);
    FormatLogicals.addUsers(_oldFormatLogicals);



    _cmds.undo();
    _doc.setModified(true);
    refresh();
  }

  @Override
  public void redo() {
    // Unlike undo, properties are reapplied before the sub-commands are redone. The document is
    // then marked modified and refreshed again after them.
    myRedo();
    _cmds.redo();
    _doc.setModified(true);
    refresh();
  }

  @Override
  protected void undoProperties() {
    // Beyond the base class properties, only Name and profils are restored here. Condition, model
    // data, Define, Init and Domain are restored by undoing _cmds.
    super.undoProperties();

    _log.setProperty("Name", _oldName);
    _log.setProperty("profils", _oldProfil);
    
  }

  @Override
  protected void redoProperties() {
    super.redoProperties();

    _log.setProperty("Observed", _oldObserved.get(0));
    _log.setProperty("Name", _newName);
    _log.setProperty("profils", _newProfil);
  }

  @Override
  public boolean isUndoable() {
    return true;
  }
}
