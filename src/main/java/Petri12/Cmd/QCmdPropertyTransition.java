/*
 * Edits a transition's properties through a modal dialog, checks the entered laws and expressions,
 * and applies them as one undoable change. firstdo loads every property into a cached shared
 * dialog, keeping the current values as the undo state. It re-shows the dialog until
 * verifyEvaluation accepts the input or the user cancels. It then compiles the new texts and laws
 * into one list and gathers data from the old ones into another. It stores the two differences as
 * logicals to delete and add, and calls redoWithoutOtherCmds to write the new values. undo writes
 * back the old values and then lets the base class undo its part.
 */
package Petri12.Cmd;

import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Logical.BoolProperty;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtCollections;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Petri.Doc.PNetManager;
import Petri.Doc.PToolTrans;

import Petri12.Box.QBoxPropTransition;
import Petri12.QCompilHelper;
import Petri12.QHelpVerifyEvaluation;

import java.io.IOException;
import java.util.ArrayList;

public class QCmdPropertyTransition extends QCmdPropertyCode
{
   /**
    * Graphic node of the transition; its bounds give the repaint area before and after each
    * change, and it is notified once the change is applied.
    */
   protected PToolTrans _trans;
   protected long _oldID;
   protected long _newID;
   protected boolean _oldAutoName;
   protected boolean _newAutoName;
   protected String _oldName;
   protected String _newName;
   /**
    * MsgIn, MsgOut, Prio, Amne and Equi texts are held as FormatLogicals objects, one for the
    * value read before the dialog and one for the accepted value.
    */
   protected FormatLogicals _oldMsgIn;
   protected FormatLogicals _newMsgIn;
   protected FormatLogicals _oldMsgOut;
   protected FormatLogicals _newMsgOut;
   protected FormatLogicals _oldPrio;
   protected FormatLogicals _newPrio;
   protected FormatLogicals _oldKeepMem;
   protected FormatLogicals _newKeepMem;
   /**
    * Delay and fire laws: the old ones are the objects read from the logical, the new ones are
    * clones taken from the dialog.
    */
   protected Law _oldDelay;
   protected Law _newDelay;
   protected Law _oldFire;
   protected Law _newFire;
   protected boolean _oldHst;
   protected boolean _newHst;
   protected boolean _oldPriv;
   protected boolean _newPriv;
   protected boolean _oldSpecifRes;
   protected boolean _newSpecifRes;
   protected boolean _oldMem;
   protected boolean _newMem;
   protected boolean _oldSeq;
   protected boolean _newSeq;
   /**
    * Limit is read and written back as a CvtLong.
    */
   protected long _oldLimit;
   protected long _newLimit;
   protected FormatLogicals _oldEqui;
   protected FormatLogicals _newEqui;

   /**
    * Constructeur de la commande
    * @param doc document qui detient la commande d'annulation
    * @param trans PToolTrans représentant la transition à modifier
    */
   public QCmdPropertyTransition(Document doc, PToolTrans trans)
   {
      super(doc);
      _trans = trans;
      // The logical is looked up through the document's mediator from the graphic transition,
      // pairing the two for the life of the command.
      _log = doc.getMediator().getLogical(trans);
   }

   // -------- dialogues

   private static QBoxPropTransition _dlg = null;
   /**
    * Refresh code the application reported when the shared dialog was built; -1 forces creation on
    * first use.
    */
   protected static int _codeRefresh = -1;

   /**
    * Returns one dialog shared by all instances, building a new one whenever the application's
    * refresh code has changed since the last build.
    */
   protected QBoxPropTransition getDlg()
   {
      if (  _dlg == null
         || _doc.getAppl().getCodeRefresh() != _codeRefresh
         )
      {
         _dlg = new QBoxPropTransition(_doc.getAppl());
         _codeRefresh = _doc.getAppl().getCodeRefresh();
      }
      return _dlg;
   }

   public void firstdo()
   {
      QBoxPropTransition dlg = getDlg();

      dlg.setLogical(_log);
      dlg.setDataManager(_doc.getLogicalManager());

      _oldName = dlg._name = (String)_log.getProperty("Name");
      _oldID = dlg._ID = ((CvtLong)_log.getProperty("ID")).Int();
      _oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName");
      _oldDelay = (Law)_log.getProperty("Delay");
      // The dialog edits clones, not the Law objects kept as undo values.
      dlg.delay = _oldDelay.clone();
      _oldFire = (Law)_log.getProperty("Fire");
      dlg.fire = _oldFire.clone();
      _oldHst = dlg.hst = ((CvtNumber)_log.getProperty("Histo")).Bool();
      _oldMem = dlg.mem = ((CvtNumber)_log.getProperty("Memory")).Bool();
      // Private is on only when isPriv returns exactly BoolProperty.TRUE.
      _oldPriv = dlg.priv = _log.isPriv() == BoolProperty.TRUE;
      _oldSpecifRes = dlg.specifRes = _log.getBoolProperty("SpecifResult");
      _oldMsgIn = (FormatLogicals)_log.getProperty("MsgIn");
      _oldMsgOut = (FormatLogicals)_log.getProperty("MsgOut");
      // The dialog gets the formatted text, while verifyEvaluation later checks the text returned
      // by getText.
      dlg.msgOut = _oldMsgOut.getFormatedText();
      dlg.msgIn  = _oldMsgIn.getFormatedText();
      _oldPrio = (FormatLogicals)_log.getProperty("Prio");
      dlg.prio = _oldPrio.getFormatedText();
      _oldKeepMem = (FormatLogicals)_log.getProperty("Amne");
      dlg.keepmem = _oldKeepMem.getFormatedText();
      _oldSeq = dlg.seq = ((CvtBool)_log.getProperty("Seq")).Bool();
      _oldLimit = dlg.limit = ((CvtLong)_log.getProperty("Limit")).Long();
      _oldEqui = (FormatLogicals)_log.getProperty("Equi");
      dlg.equi = _oldEqui.getFormatedText();

      // Shows the dialog again until every entered expression passes verifyEvaluation. Each round
      // overwrites the new values from the round before, and cancelling in any round ends the
      // command with no effect.
      do
      {
         // This runs on every round, the first included, before the dialog opens.
         _otherCmds.undo();  // pour clarifier la lecture des données
         if (dlg.DoModal() == false) {
            withoutEffect = true;
            return;
         }

         _newName = dlg._name;
         _newID   = dlg._ID;
         _newAutoName = dlg._autoName;
         // The dialog is static and reused by later commands, so the accepted laws are cloned
         // again to keep them apart from it.
         _newDelay = dlg.delay.clone();
         _newFire = dlg.fire.clone();
         _newHst = dlg.hst;
         _newMem = dlg.mem;
         _newPriv = dlg.priv;
         _newSpecifRes = dlg.specifRes;

         // Whitespace-only input is stored as a FormatLogicals built from an empty string rather
         // than from the blanks.
         if (dlg.msgIn.trim().length() > 0)
            _newMsgIn = new FormatLogicals(dlg.msgIn);
         else
            _newMsgIn = new FormatLogicals("");

         if (dlg.msgOut.trim().length() > 0)
            _newMsgOut = new FormatLogicals(dlg.msgOut);
         else
            _newMsgOut = new FormatLogicals("");

         // Prio, Amne and Equi are parsed as entered, with no blank check.
         _newPrio = new FormatLogicals(dlg.prio);
         _newKeepMem = new FormatLogicals(dlg.keepmem);
         _newSeq = dlg.seq;
         _newLimit = dlg.limit;
         _newEqui = new FormatLogicals(dlg.equi);
      }
      while (!verifyEvaluation());

      // compilation des nouvelles donnees
      ArrayList newData = new ArrayList();
      // Builds newData by feeding each new text and law to the compile helper, setting its type
      // before each group. MsgOut takes type 7 when Seq is on and 4 otherwise, the same choice
      // verifyEvaluation makes for its target.
      QCompilHelper compil = getCompilHelper();
      compil.init(newData, null);
      compil.setType(2);
      compil.action(_newMsgIn);
      
      if(_newSeq) compil.setType(7);
      else compil.setType(4);
      compil.action(_newMsgOut);
      compil.setType(2);
      _newDelay.compile(compil);
      _newFire.compile(compil);
      compil.setType(1);
      compil.action(_newPrio);
      compil.setType(1);
      compil.action(_newKeepMem);
      compil.action(_newEqui);
      
      // recuperation des anciennes donnees
      ArrayList oldData = new ArrayList();
      // Collects data from the old values into oldData in the same order of texts and laws, with
      // no type switching.
      FormatLogsRecupData recup = getRecupHelper();
      recup.init(oldData, null);
      recup.action(_oldMsgIn);
      recup.action(_oldMsgOut);
      _oldDelay.compile(recup);
      _oldFire.compile(recup);
      recup.action(_oldPrio);
      recup.action(_oldKeepMem);
      recup.action(_oldEqui);

      // differences entre anciennes et nouvelles donnees
      _delLogs = CvtCollections.diff(oldData, newData);
      _addLogs = CvtCollections.diff(newData, oldData);
      // Writes the accepted values to the logical and repaints, leaving the other commands undone
      // as the loop left them.
      redoWithoutOtherCmds();
   }


   /**
    * Vérifie toutes les lois et les sémantiques des messages avec
    * le test des expressions.
    */
   protected boolean verifyEvaluation()
   {
      // Delay and fire laws are always checked; each text is checked only when its getText is
      // non-empty. Each check sets a target code and the code text, then calls the two-argument
      // overload with a message key. A user interrupt or a law that cannot be written returns
      // false, which makes firstdo show the dialog again.
      QHelpVerifyEvaluation evaluate = getEvaluate();

      // verification des lois
      evaluate.setTarget(5);
      StringBuffer buffer = new StringBuffer(64);
      // Laws are written out as text for the "moca" engine so they can be checked like the message
      // texts.
      EngineManager engine = ComputeManager.getInstance().getEngine("moca");
      // A failure to write the law counts as a failed check.
      try { _newDelay.writeForEngine(buffer, null, engine); }
      catch (IOException ex) { return false; }
      evaluate.setCode(buffer.toString());
      verifyEvaluation(evaluate, "GLOBAL_DELAY");
      if (evaluate.getUserInterrupt())
         return false;

      evaluate.setTarget(6);
      StringBuffer buffer1 = new StringBuffer(64);
      try { _newFire.writeForEngine(buffer1, null, engine); }
      catch (IOException ex) { return false; }
      evaluate.setCode(buffer1.toString());
      verifyEvaluation(evaluate, "GLOBAL_FIRE");
      if (evaluate.getUserInterrupt())
         return false;

      //---
      String code = _newMsgIn.getText();
      if (code.length() > 0)
      {
         evaluate.setTarget(2);
         evaluate.setCode(code);
         verifyEvaluation(evaluate, "GLOBAL_GUARDS");
         if (evaluate.getUserInterrupt())
            return false;
      }
      String affectsCode = _newMsgOut.getText();
      if (affectsCode.length() > 0)
      {
         // Same Seq-based choice as when compiling MsgOut in firstdo, so checking and compiling
         // use matching codes.
         if(_newSeq) evaluate.setTarget(7);
         else evaluate.setTarget(4);
         evaluate.setCode(affectsCode);
         verifyEvaluation(evaluate, "GLOBAL_AFFECTS");
         if (evaluate.getUserInterrupt())
            return false;
      }

      code = _newPrio.getText();
      if (code.length() > 0)
      {
         evaluate.setTarget(1);
         evaluate.setCode(code);
         verifyEvaluation(evaluate, "VERIFY_TRANS_PRIO_INVALID");
         if (evaluate.getUserInterrupt())
            return false;
      }

      code = _newKeepMem.getText();
      if (code.length() > 0)
      {
         evaluate.setTarget(1);
         evaluate.setCode(code);
         verifyEvaluation(evaluate, "VERIFY_TRANS_AMNESIE_INVALID");
         if (evaluate.getUserInterrupt())
            return false;
      }
      code = _newEqui.getText();
      if (code.length() > 0)
      {
         evaluate.setTarget(1);
         evaluate.setCode(code);
         verifyEvaluation(evaluate, "VERIFY_TRANS_EQUIP_INVALID");
         if (evaluate.getUserInterrupt())
            return false;
      }

      // Reached only when every check ran without a user interrupt.
      return true;
   }

   public void undo()
   {
      // Restores every old property in one willBeModified/modified bracket, adding the
      // transition's bounds to the repaint area both before and after the change.
      PNetManager logicalManager = (PNetManager)_doc.getLogicalManager();
      _view.addClipArea(_trans.getBounds(true));
      LogEvent event = new LogEvent(_log, true);
      logicalManager.willBeModified(event);
      _log.setProperty("Name", _oldName);
      _log.setProperty("ID", new CvtLong(_oldID));
      _log.setProperty("AutoName", new CvtBool(_oldAutoName));
      _log.setProperty("Delay", _oldDelay);
      _log.setProperty("Fire", _oldFire);
      _log.setProperty("Histo", new CvtBool(_oldHst));
      _log.setProperty("Memory", new CvtBool(_oldMem));
      // Private is set through setPriv, not through setProperty.
      if (_oldPriv)
         _log.setPriv(BoolProperty.TRUE);
      else
         _log.setPriv(BoolProperty.FALSE);
      _log.setProperty("SpecifResult", new CvtBool(_oldSpecifRes));
      _log.setProperty("MsgIn", _oldMsgIn);
      _log.setProperty("MsgOut", _oldMsgOut);
      _log.setProperty("Prio", _oldPrio);
      _log.setProperty("Amne", _oldKeepMem);
      _log.setProperty("Seq", new CvtBool(_oldSeq));
      _log.setProperty("Limit", new CvtLong(_oldLimit));
      _log.setProperty("Equi", _oldEqui);
      logicalManager.modified(event);

      // Resources are updated once the restored properties are in place.
      _trans.updateRessources(null);

      _view.addClipArea(_trans.getBounds(true));
      // The base class undoes its part only after the properties are restored, and observers are
      // notified last.
      super.undo();
      _trans.notifyObservers(2);
      
      _doc.setModified(true);
      refresh();
   }


   @Override
   protected void redoWithoutOtherCmds()
   {
      // Mirror of undo: writes every new property in one bracketed change, updates resources, then
      // calls the base version before notifying observers with the same code as undo.
      PNetManager logicalManager = (PNetManager)_doc.getLogicalManager();
      _view.addClipArea(_trans.getBounds(true));
      LogEvent event = new LogEvent(_log, true);
      logicalManager.willBeModified(event);
      _log.setProperty("Name", _newName);
      _log.setProperty("ID", new CvtLong(_newID));
      _log.setProperty("AutoName", new CvtBool(_newAutoName));
      _log.setProperty("Delay", _newDelay);
      _log.setProperty("Fire", _newFire);
      _log.setProperty("Histo", new CvtBool(_newHst));
      _log.setProperty("Memory", new CvtBool(_newMem));
      _log.setProperty("MsgIn", _newMsgIn);
      _log.setProperty("MsgOut", _newMsgOut);
      _log.setProperty("Prio", _newPrio);
      _log.setProperty("Amne", _newKeepMem);
      _log.setProperty("Seq", new CvtBool(_newSeq));
      _log.setProperty("Limit", new CvtLong(_newLimit));
      _log.setProperty("Equi", _newEqui);
      // Private goes through setPriv here as in undo, but after the other properties.
      if (_newPriv)
         _log.setPriv(BoolProperty.TRUE);
      else
         _log.setPriv(BoolProperty.FALSE);
      _log.setProperty("SpecifResult", new CvtBool(_newSpecifRes));
      logicalManager.modified(event);

      _trans.updateRessources(null);

      addClipArea(_trans.getBounds(true));
      super.redoWithoutOtherCmds();
      _trans.notifyObservers(2);

      _doc.setModified(true);
      refresh();
   }
}
