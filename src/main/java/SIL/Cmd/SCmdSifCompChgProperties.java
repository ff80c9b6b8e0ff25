/*
 * Changes several properties of one SLogComponent as a single undoable command, keeping the user
 * links between formula-valued properties and the logicals they reference in step. firstdo
 * snapshots cloned current values, stops if nothing differs, then for each changed FormatLogicals
 * value compares the logicals used by the old and new text, collects LogCst constants produced by
 * parsing and registers them in the DataManager. myRedo writes the new values and moves the user
 * links; undo reverses the writes and links and removes the created constants, while redo re-adds
 * the constants before calling myRedo. Both parser helpers are static and shared between
 * instances.
 */
package SIL.Cmd;

import Bool.Parsing.LawParamCompiler;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.FormatLogicals.FormatLogsRecupUsers;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Util.CvtCloneable;
import Cvt.Util.CvtCollections;

import SIL.Doc.SLogComponent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * modification de parametres pour un SLogComponent. <br>
 * Il y a using des conditions, liens basiques = logCst. <br>
 */
public class SCmdSifCompChgProperties extends Command {

  protected SLogComponent _log;

  /**
   * _keys, _nVals and _oVals are parallel arrays indexed alike; _oVals stays empty until firstdo
   * fills it.
   */
  protected String[] _keys;
  protected Object[] _nVals;
  protected Object[] _oVals;
  // new/old logCsts
  protected Collection _newCsts = new ArrayList();
  // new/old compo new logCsts
  protected Collection _addLogs;

  /**
   * _addLogs and _delLogs are null until firstdo finds a change, so undo and redo rely on firstdo
   * having run past isUseFul; their entries are used as FormatLogicals whose logicals get addUser
   * or delUser.
   */
  protected Collection _delLogs;

  public SCmdSifCompChgProperties(Document doc, SLogComponent log, String[] props, Object[] vals) {
    super(doc);
    _log = log;
    _keys = props;
    _nVals = vals;
    // Only checked when assertions are enabled; otherwise a shorter vals array fails later on
    // indexing.
    assert (_keys.length == _nVals.length);
    _oVals = new Object[_nVals.length];
  }

  /**
   * @return is undoable
   */
  public boolean isUndoable() {
    return true;
  }

  /**
   * Shared by every instance; getRecupDataHelper re-initialises the data helper with this document
   * and component on each call.
   */
  private static FormatLogsRecupData _formatLogsRecupData = null;
  private static FormatLogsRecupUsers _formatLogsRecupUsers = null;

  /**
   * firstdo calls this with false to collect users and constants, then with true for a second pass
   * that compiles the same text.
   */
  protected FormatLogsRecupData getRecupDataHelper(boolean activateParse) {
    if(_formatLogsRecupData==null) {
      _formatLogsRecupData = new LawParamCompiler();
    }
    ((LawParamCompiler)_formatLogsRecupData).init(_doc, _log);
    ((LawParamCompiler)_formatLogsRecupData).setCompile(activateParse);
    return _formatLogsRecupData;
  }
  protected FormatLogsRecupUsers getRecupUsersHelper() {
    if(_formatLogsRecupUsers==null) {
      _formatLogsRecupUsers = new FormatLogsRecupUsers();
    }
    return _formatLogsRecupUsers;
  }
  
  private void recupChangeValue() {
    for (int i = 0; i < _keys.length; i++) {
      // Each old value is cloned so the snapshot is a separate object from the live property for
      // CvtCloneable, String and List values.
      _oVals[i] = makeClone(_log.getProperty(_keys[i]));
    }
  }

  /**
   * Enums are returned as they are; any other type is logged as SEVERE and yields null, so that
   * old value then counts as null in comparisons and undo.
   */
  private Object makeClone(Object obj) {
    if (obj == null) return null;
    Object oClone = null;
    // on map les types clones: logCstDouble etc. doivent l etre
    // si ce n'est pas le cas => erreur loggee
    if (obj instanceof CvtCloneable)
      oClone = ((CvtCloneable)obj).clone();
    else if (obj instanceof String)
      oClone = new String((String) obj);
    else if (obj instanceof List)
      oClone = new ArrayList((List)obj);
    // Enum: pas de clone
    else if (obj instanceof Enum)
      oClone = obj;
  	 else {
      //-- Erreur
      Loggeur.log(this.getClass(), Loggeur.SEVERE, "Logical property not CvtCloneable : " + obj.toString() + " :: " + obj.getClass().getName());
    }
    return oClone;
  }

  protected boolean isUseFul() {
    for (int i = 0; i < _keys.length; i++) {
      // Null-aware comparison: both null is unchanged, old null with new non-null is a change,
      // otherwise equals decides.
      if (_oVals[i] == null ? _nVals[i] != null : !_oVals[i].equals(_nVals[i])) return true;
    }
    return false;
  }

  protected DataManager getLogicalManager() {
    return getDoc().getLogicalManager();
  }

  public void firstdo() {
    recupChangeValue();
    if (!isUseFul()) {
      withoutEffect = true;
      return;
    }
    _delLogs = new ArrayList();
    _addLogs = new ArrayList();
    DataManager mgr = _doc.getLogicalManager();
    for (int i = 0; i < _nVals.length; i++) {
      Object nVal = _nVals[i];
      Object oVal = _oVals[i];
      // Null new values are skipped here and are also not written by myRedo, so a null entry
      // leaves that property as it was.
      if (nVal != null && !nVal.equals(oVal)) {
        if(nVal instanceof FormatLogicals) {
          boolean parse=false;
          try {
            // Text that parses as a double, such as "0.001", needs no lexical analysis; anything
            // else, such as "2*x", sets parse.
            Double.parseDouble(((FormatLogicals)nVal).getFormatedText());
          } catch(NumberFormatException e) {
            parse=true;
          }
          // traiter en analyse lexicale
          ArrayList colUsersProp = new ArrayList();
          ArrayList colUsersOProp = new ArrayList();
          ArrayList colNewCsts = new ArrayList();
          if(parse) {
            // First pass without compilation gathers the logicals used by the new text into
            // colUsersProp and the new constants into colNewCsts.
            FormatLogsRecupData recup = getRecupDataHelper(false);
            recup.init(colUsersProp, colNewCsts);
            recup.action((FormatLogicals)nVal);
          }
          FormatLogsRecupUsers recupo = getRecupUsersHelper();
          recupo.init(colUsersOProp, null);
          // With no old value the old list stays empty, so every user of the new text counts as
          // added.
          if (oVal != null) recupo.action((FormatLogicals) oVal);
          // Example: old text uses {A, B}, new text uses {B, C}; colUsersDel is {A} and
          // colUsersAdd is {C}.
          Collection colUsersDel = CvtCollections.diff(colUsersOProp, colUsersProp);
          Collection colUsersAdd = CvtCollections.diff(colUsersProp, colUsersOProp);
          _delLogs.addAll(colUsersDel);
          _addLogs.addAll(colUsersAdd);
          _newCsts.addAll(colNewCsts);
          for (Iterator itNC = colNewCsts.iterator(); itNC.hasNext(); ) {
            LogCst cst = (LogCst)itNC.next();
            // Each new constant is registered in the manager one by one; redo re-adds the same
            // objects and undo removes them.
            mgr.addLogical(new Logical[]{cst});
          }
          if(parse) {
            // Second pass over the same new value with compilation enabled, run after the
            // constants have been added.
            getRecupDataHelper(true).action((FormatLogicals)nVal);
          }
        }
      }
    }
    // set property and listen changes
    myRedo();
  }

  public void undo() {
    DataManager mgr = _doc.getLogicalManager();
    // Old and new arrays are swapped compared with myRedo, so listeners see the change going back
    // to the snapshot.
    LogEventMultiProp evt = new LogEventMultiProp(_log, _keys,_nVals,_oVals);
    mgr.willBeModified(evt);
    for (int i = 0; i < _keys.length; i++) {
      _log.setProperty(_keys[i], _oVals[i]);
    }
    mgr.modified(evt);
    // suppression des nouveaux logical (Ajout) puis réajout de ceux enleves
    for (Iterator it = _addLogs.iterator(); it.hasNext(); ) {
      FormatLogicals fls = (FormatLogicals)it.next();
      for (Iterator it2 = fls.getLogicals().iterator(); it2.hasNext(); ) {
        Logical log = (Logical)it2.next();
        log.delUser(fls);
      }
    }
    for (Iterator it = _delLogs.iterator(); it.hasNext(); ) {
      FormatLogicals fls = (FormatLogicals)it.next();
      for (Iterator it2 = fls.getLogicals().iterator(); it2.hasNext(); ) {
        Logical log = (Logical)it2.next();
        log.addUser(fls);
      }
    }
    // retrait
    for (Iterator itUC = _newCsts.iterator(); itUC.hasNext(); ) {
      LogCst cst = (LogCst)itUC.next();
      mgr.removeLogical(new Logical[]{cst});
    }
    _doc.setModified(true);
    refresh();
  }

  public void redo() {
    DataManager mgr = _doc.getLogicalManager();
    // ajout des logs:
    for (Iterator itUC = _newCsts.iterator(); itUC.hasNext(); ) {
      LogCst cst = (LogCst)itUC.next();
      mgr.addLogical(new Logical[]{cst});
    }
    myRedo();
  }

  protected final void myRedo() {
    DataManager mgr = _doc.getLogicalManager();
    LogEventMultiProp evt = new LogEventMultiProp(_log, _keys,_oVals,_nVals);
    mgr.willBeModified(evt);
    for (int i = 0; i < _keys.length; i++) {
      if(_nVals[i]!=null) {
        _log.setProperty(_keys[i], _nVals[i]);
      }
    }
    mgr.modified(evt);
    // Users dropped by the new text are detached before users it introduces are attached.
    for (Iterator it = _delLogs.iterator(); it.hasNext(); ) {
      FormatLogicals fls = (FormatLogicals)it.next();
      for (Iterator it2 = fls.getLogicals().iterator(); it2.hasNext(); ) {
        Logical log = (Logical)it2.next();
        log.delUser(fls);
      }
    }
    for (Iterator it = _addLogs.iterator(); it.hasNext(); ) {
      FormatLogicals fls = (FormatLogicals)it.next();
      for (Iterator it2 = fls.getLogicals().iterator(); it2.hasNext(); ) {
        Logical log = (Logical)it2.next();
        log.addUser(fls);
      }
    }
    _doc.setModified(true);
    refresh();
  }

}
