/*
 * Undoable command that edits a transition's name, ID, auto-name flag, delay law, "Histo" and
 * "Memory" flags, and its input and output message formats. Once the dialog is confirmed, firstdo
 * rebuilds the message formats from the edited text and runs the message and law compilers twice.
 * A collecting pass over the new and old values gathers the formats each side uses, plus the
 * message variables and law constants the new side needs. A compiling pass follows once those are
 * registered with the net manager. The added and removed format sets are kept so that myRedo and
 * undo can move user links in opposite directions.
 */
package Petri;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.NetManager;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtCollections;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Petri.Doc.PLogCst;
import Petri.Doc.PLogMsg;
import Petri.Doc.PLogTrans;
import Petri.Doc.PToolTrans;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Specific command when the transition properties change. <br>
 * This command is undoable.
 */
public class PCmdPropertyTransition extends Command {

  protected PToolTrans _trans;
  protected PLogTrans _log;
  protected String _oldName;
  protected String _newName;
  protected boolean _oldAutoName;
  protected boolean _newAutoName;
  protected long _oldID;
  protected long _newID;
  protected FormatLogicals _oldMsgIn;
  protected FormatLogicals _oldMsgOut;
  protected FormatLogicals _newMsgIn;
  protected FormatLogicals _newMsgOut;
  protected Law _oldLaw;
  protected Law _newLaw;
  protected boolean _oldHst;
  protected boolean _newHst;
  protected boolean _oldMem;
  protected boolean _newMem;
  /**
   * Message variables created for the new formats. firstdo and redo register them with the net
   * manager; undo removes them.
   */
  protected Collection _newVars = new ArrayList();
  /**
   * Law constants created for the new delay, registered and removed the same way as _newVars.
   */
  protected Collection _newCsts = new ArrayList();
  /**
   * Filled only by firstdo after the dialog is confirmed; undo and myRedo iterate it.
   */
  protected Collection _addLogs; // collection of FormatLogicals
  protected Collection _delLogs; // collection of FormatLogicals

  /**
   * Creates the command
   *
   * @param doc the target document
   * @param trans the transition whose the properties are changed
   */
  public PCmdPropertyTransition(Document doc, PToolTrans trans) {
    super(doc);
    _trans = trans;
    _log = (PLogTrans) doc.getMediator().getLogical(trans);

  }

  private static PBoxPropTransition _dlg = null;
  protected static int _codeRefresh = -1;

  protected PBoxPropTransition getDlg() {
    if ((_dlg == null) || (_doc.getAppl().getCodeRefresh() != _codeRefresh)) {
      _dlg = new PBoxPropTransition(_doc.getAppl());
      _codeRefresh = _doc.getAppl().getCodeRefresh();
    }
    return _dlg;
  }

  /**
   * A single law compiler shared by every command. Each getLawParamCompiler call re-initialises it
   * for this document and transition and sets its compile flag.
   */
  private static FormatLogsRecupData _dataLaw = null;

  protected FormatLogsRecupData getLawParamCompiler(boolean compile) {
    if (_dataLaw == null)
      _dataLaw = new LawParamCompiler();
    LawParamCompiler r = (LawParamCompiler) _dataLaw;
    r.init(_doc, _log);
    r._compile = compile;
    return r;
  }

  private static FormatLogsRecupData _dataMsg = null;

  protected FormatLogsRecupData getMsgCompiler(boolean compile, boolean in) {
    // The same MsgCompiler instance serves both directions, so each call reconfigures the object
    // that earlier callers still hold. Finish using one direction before asking for the other.
    if (_dataMsg == null)
      _dataMsg = new MsgCompiler();
    MsgCompiler r = (MsgCompiler) _dataMsg;
    r.init(_doc, _log);
    r._compile = compile;
    r._in = in;
    return r;
  }

  public boolean isUndoable() {
    return true;
  }

  public void firstdo() {
    PBoxPropTransition dlg = getDlg();
    dlg.setLogical(_log);
    dlg.setDataManager(_doc.getLogicalManager());
    _oldName = dlg._name = (String) _log.getProperty("Name"); //$NON-NLS-1$
    _oldID = dlg._ID = _log.getLongProperty("ID"); //$NON-NLS-1$
    _oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName"); //$NON-NLS-1$
    _oldLaw = (Law) _log.getProperty("Delay"); //$NON-NLS-1$
    // The dialog edits a clone of the law, which leaves _oldLaw intact for undo.
    dlg.delay = _oldLaw.clone();
    _oldHst = dlg.hst = ((CvtNumber) _log.getProperty("Histo")).Bool(); //$NON-NLS-1$
    _oldMem = dlg.mem = ((CvtNumber) _log.getProperty("Memory")).Bool(); //$NON-NLS-1$
    _oldMsgIn = (FormatLogicals) _log.getProperty("MsgIn"); //$NON-NLS-1$
    _oldMsgOut = (FormatLogicals) _log.getProperty("MsgOut"); //$NON-NLS-1$
    // The dialog edits the formats as text, and the new formats are rebuilt from that text after
    // OK.
    dlg.msgOut = _oldMsgOut.getFormatedText();
    dlg.msgIn = _oldMsgIn.getFormatedText();
    if (!dlg.DoModal()) {
      withoutEffect = true;
      return;
    }
    // premier redo en memorisant les logiques utilisees
    _newName = dlg._name;
    _newID = dlg._ID;
    _newAutoName = dlg._autoName;
    _newLaw = dlg.delay.clone();
    _newHst = dlg.hst;
    _newMem = dlg.mem;
    _newMsgIn = new FormatLogicals(dlg.msgIn);
    _newMsgOut = new FormatLogicals(dlg.msgOut);

    // preparation de la memorisation des logiques
    Collection newLogicals = new ArrayList();
    Collection oldLogicals = new ArrayList();
    boolean compile = false;
    boolean in;
    // do logicals
    in = true;
    FormatLogsRecupData data = getMsgCompiler(compile, in);
    data.init(newLogicals, _newVars);
    data.action(_newMsgIn);
    in = false;
    data = getMsgCompiler(compile, in);
    data.init(newLogicals, _newVars);
    data.action(_newMsgOut);
    // do olds
    data = getMsgCompiler(compile, true);
    data.init(oldLogicals, null);
    data.action(_oldMsgIn);
    data = getMsgCompiler(compile, false);
    data.init(oldLogicals, null);
    data.action(_oldMsgOut);
    // do law
    data = getLawParamCompiler(compile);
    data.init(newLogicals, _newCsts);
    _newLaw.compile(data);
    data.init(oldLogicals, null);
    _oldLaw.compile(data);
    // diff to calcule add et del
    _delLogs = CvtCollections.diff(oldLogicals, newLogicals);
    _addLogs = CvtCollections.diff(newLogicals, oldLogicals);

    NetManager dataSpecific = (NetManager) _doc.getLogicalManager();
    // Variables and constants are registered before the compiling pass below runs.
    for (Iterator it = _newVars.iterator(); it.hasNext();) {
      dataSpecific.addLogical((PLogMsg) it.next());
    }
    for (Iterator it = _newCsts.iterator(); it.hasNext();) {
      dataSpecific.addLogical((PLogCst) it.next());
    }
    // compile msgs et law
    compile = true;
    in = true;
    data = getMsgCompiler(compile, in);
    data.action(_newMsgIn);
    in = false;
    data = getMsgCompiler(compile, in);
    data.action(_newMsgOut);
    data = getLawParamCompiler(compile);
    _newLaw.compile(data);

    myRedo(dataSpecific);
  }

  public void undo() {
    NetManager dataSpecific = (NetManager) _doc.getLogicalManager();
    // Clip areas are added before and after the property writes, covering the transition's bounds
    // both before and after the change.
    _view.addClipArea(_trans.getBounds(true));
    LogEvent event = new LogEvent(_log, true);
    dataSpecific.willBeModified(event);
    _log.setProperty("Name", _oldName); //$NON-NLS-1$
    _log.setProperty("ID", new CvtLong(_oldID)); //$NON-NLS-1$
    _log.setProperty("AutoName", new CvtBool(_oldAutoName)); //$NON-NLS-1$
    _log.setProperty("Delay", _oldLaw); //$NON-NLS-1$
    _log.setProperty("Histo", new CvtBool(_oldHst)); //$NON-NLS-1$
    _log.setProperty("Memory", new CvtBool(_oldMem)); //$NON-NLS-1$
    _log.setProperty("MsgIn", _oldMsgIn); //$NON-NLS-1$
    _log.setProperty("MsgOut", _oldMsgOut); //$NON-NLS-1$
    dataSpecific.modified(event);
    _trans.updateRessources(null);
    _view.addClipArea(_trans.getBounds(true));
    // update des logiques
    // on supprime les matrix que l'on doit ajouter
    // et ajoute des matrix que l'on doit supprimer
    for (Iterator it = _addLogs.iterator(); it.hasNext();) {
      FormatLogicals logicals = (FormatLogicals) it.next();
      for (Iterator it1 = logicals.getLogicals().iterator(); it1
          .hasNext();)
        ((Logical) it1.next()).delUser(logicals);
    }
    for (Iterator it = _delLogs.iterator(); it.hasNext();) {
      FormatLogicals logicals = (FormatLogicals) it.next();
      for (Iterator it1 = logicals.getLogicals().iterator(); it1
          .hasNext();)
        ((Logical) it1.next()).addUser(logicals);
    }
    for (Iterator it = _newVars.iterator(); it.hasNext();) {
      dataSpecific.removeLogical((PLogMsg) it.next());
    }
    for (Iterator it = _newCsts.iterator(); it.hasNext();) {
      dataSpecific.removeLogical((PLogCst) it.next());
    }
    _trans.notifyObservers(2);
    _doc.setModified(true);
    refresh();
  }

  public void redo() {
    NetManager dataSpecific = (NetManager) _doc.getLogicalManager();
    // Registers the new variables and constants again without recompiling, reusing the state that
    // firstdo compiled.
    for (Iterator it = _newVars.iterator(); it.hasNext();) {
      dataSpecific.addLogical((PLogMsg) it.next());
    }
    for (Iterator it = _newCsts.iterator(); it.hasNext();) {
      dataSpecific.addLogical((PLogCst) it.next());
    }
    myRedo(dataSpecific);
  }

  /**
   * Used by both firstdo and redo. It writes the new property set inside one
   * willBeModified/modified pair, then updates user links, notifies observers and refreshes.
   */
  protected void myRedo(NetManager dataSpecific) {
    _view.addClipArea(_trans.getBounds(true));
    LogEvent event = new LogEvent(_log, true);
    dataSpecific.willBeModified(event);
    _log.setProperty("Name", _newName); //$NON-NLS-1$
    _log.setProperty("ID", new CvtLong(_newID)); //$NON-NLS-1$
    _log.setProperty("AutoName", new CvtBool(_newAutoName)); //$NON-NLS-1$
    _log.setProperty("Delay", _newLaw); //$NON-NLS-1$
    _log.setProperty("Histo", new CvtBool(_newHst)); //$NON-NLS-1$
    _log.setProperty("Memory", new CvtBool(_newMem)); //$NON-NLS-1$
    _log.setProperty("MsgIn", _newMsgIn); //$NON-NLS-1$
    _log.setProperty("MsgOut", _newMsgOut); //$NON-NLS-1$
    dataSpecific.modified(event);
    _trans.updateRessources(null);
    _view.addClipArea(_trans.getBounds(true));
    // update des logiques
    // on met a jour les dependances
    // on supprime les matrix que l'on doit supprimer
    // et ajoute des matrix que l'on doit ajouter
    for (Iterator it = _delLogs.iterator(); it.hasNext();) {
      FormatLogicals logicals = (FormatLogicals) it.next();
      for (Iterator it1 = logicals.getLogicals().iterator(); it1
          .hasNext();)
        ((Logical) it1.next()).delUser(logicals);
    }
    for (Iterator it = _addLogs.iterator(); it.hasNext();) {
      FormatLogicals logicals = (FormatLogicals) it.next();
      for (Iterator it1 = logicals.getLogicals().iterator(); it1
          .hasNext();)
        ((Logical) it1.next()).addUser(logicals);
    }
    _trans.notifyObservers(2);
    _doc.setModified(true);
    refresh();
  }
}
