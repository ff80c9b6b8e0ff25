/*
 * Edits a place's properties through a modal dialog and records the change so it can be undone and
 * redone. firstdo copies the current name, ID, token count, auto-name flag, initial value and
 * intern flag into a cached dialog shared by all instances. It then writes the accepted name, ID,
 * count and auto-name values directly, and hands the initial-value text and the intern flag to two
 * sub-commands. undo and redo rewrite the four direct properties from the stored old or new
 * values, then forward to each sub-command only if it reported an effect.
 */
package Petri12.Cmd;

import Cvt.Appl;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.BoolProperty;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Petri.PCmdPropertyPlace;

import Petri12.Box.QBoxPropPlace;
import Petri12.Doc.QNetManager;
import Petri12.Doc.QToolPlace;

import com.total.moca.MoK12HelpVerifySyntax;

public class QCmdPropertyPlace extends PCmdPropertyPlace
{
   /**
    * Syntax checker passed to the sub-command that rewrites the initial-value or definition text.
    */
   protected MoK12HelpVerifySyntax _vSyntax = new MoK12HelpVerifySyntax();
   protected Object _newInitVal;
   protected Object _oldInitVal;
   protected Appl _appl;
   protected Command _cmdIntern;
   /**
    * Sub-command that writes the initial-value text to ProtoDefine or ProtoInit; created in
    * firstdo and replayed by undo and redo only when it had an effect.
    */
   protected QCmdLogChgLF _cmdProtoDefineOrInit;

   public QCmdPropertyPlace(Document doc, QToolPlace place)
   {
      super(doc, place);
      _appl = doc.getAppl();
   }

   // -------- dialogues

   private static QBoxPropPlace _dialog = null;
   /**
    * Refresh code the application reported when the shared dialog was built; -1 forces creation on
    * first use.
    */
   protected static int _codeRefreshDlg = -1;

   /**
    * Returns one dialog shared by every instance of this command, and builds a new one when the
    * application's refresh code differs from the recorded one.
    */
   protected QBoxPropPlace getDlg()
   {
      if (  _dialog == null
         || _doc.getAppl().getCodeRefresh() != _codeRefreshDlg
         )
      {
         _dialog = new QBoxPropPlace(_doc.getAppl());
         _codeRefreshDlg = _doc.getAppl().getCodeRefresh();
      }
      return _dialog;
   }

   public boolean isUndoable()
   {
      return(true);
   }

   /**
    * Demande de propriete puis execution si conserve.
    */
   public void firstdo()
   {
      QBoxPropPlace dlg = getDlg();

      // Each value is stored both as the undo value and as the dialog's starting value.
      _oldName = dlg._name = (String)_log.getProperty("Name");
      _oldID = dlg._ID = ((CvtNumber)_log.getProperty("ID")).Int();
      _oldJets = dlg.jets = ((CvtNumber)_log.getProperty("Init")).Long();
      _oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName");

      _oldInitVal = _log.getProtoInit();
      // qd renvoi null on cherche la definition de la var (comme pr donnee MoK12ProtoData)
      if (_oldInitVal == null) _oldInitVal = _log.getProtoDefine();
      // qd renvoi null on met une cha'ine vide dans la boite de dialogue
      if (_oldInitVal != null) dlg.initval = _oldInitVal.toString();
      else dlg.initval = "";
      
      // The dialog's check box is on only when the intern flag is exactly BoolProperty.TRUE.
      dlg.intern = _log.isIntern() == BoolProperty.TRUE;
      dlg.setLogical(_log);
      dlg.setDataManager(_doc.getLogicalManager());
      // Cancelling leaves the place untouched and marks the command as having no effect.
      if (dlg.DoModal() == false) {
         withoutEffect = true;
         return;
      }

      _newName = dlg._name;
      _newID   = dlg._ID;
      _newJets = dlg.jets;
      _newAutoName = dlg._autoName;

      QNetManager logicalManager = (QNetManager)_doc.getLogicalManager();
      // The four direct properties change between willBeModified and modified with the same event,
      // so listeners see one bracketed change; the rollback, undo and redo repeat this pattern.
      LogEvent event = new LogEvent(_log, true);
      logicalManager.willBeModified(event);
      _log.setProperty("Name", _newName);
      _log.setProperty("ID", new CvtLong(_newID));
      _log.setProperty("Init", new CvtLong(_newJets));
      _log.setProperty("AutoName", new CvtBool(_newAutoName));
      logicalManager.modified(event);
      
      // on verifie que les valeurs dans la ligne definition doivent etre changees
      // si incrementation de l'init et que l'init n'est pas une expression ou que l'init est une expression mais n'est pas differente de la definition
      String oldInitText = (_oldInitVal != null) ? _oldInitVal.toString() : "";
      // The initial-value text is replaced by the new token count only when the user left that
      // text unchanged and it matched the old count. For example, old count 3 with text "3" and
      // the count edited to 5 gives text "5", while a text such as "N+1" or a retyped text is kept
      // as entered.
      boolean equals = dlg.initval.equals(oldInitText);
      boolean equalsIgnoreCase = String.valueOf(_oldJets).equalsIgnoreCase(oldInitText); // il faut que init et definition soit reellement synchrones
      if (equals && equalsIgnoreCase)
         dlg.initval = String.valueOf(_newJets);
      
      _cmdProtoDefineOrInit = new QCmdLogChgLF(_vSyntax,
              _doc,
              dlg.initval,
              _log,
              "ProtoDefine",
              "ProtoInit",
              getDlg());
      _cmdProtoDefineOrInit.setEmptyAllowed();
      _cmdProtoDefineOrInit.firstdo();
      // When the sub-command reports a null delegate, the direct property changes above are put
      // back to the old values and the whole command is marked without effect, so the intern flag
      // is never touched.
      if (_cmdProtoDefineOrInit.isDeleguateNull())
      {
         logicalManager.willBeModified(event);
         _log.setProperty("Name", _oldName);
         _log.setProperty("ID", new CvtLong(_oldID));
         _log.setProperty("Init", new CvtLong(_oldJets));
         _log.setProperty("AutoName", new CvtBool(_oldAutoName));
         logicalManager.modified(event);
         withoutEffect = true;
         return;
      }

      _cmdIntern = new CmdLogChgDataProperty(_doc
                                            ,_log
                                            ,"Intern"
                                            , (dlg.intern ? BoolProperty.TRUE : BoolProperty.FALSE));
      _cmdIntern.firstdo();

      // Parents are notified only when the token count actually changed.
      if (_oldJets != _newJets) _log.fireParentsUpdateData();

      _doc.setModified(true);

      refresh();
   }

   /**
    * Annule le changement
    */
   public void undo()
   {
      QNetManager logicalManager = (QNetManager)_doc.getLogicalManager();
      LogEvent event = new LogEvent(_log, true);
      logicalManager.willBeModified(event);
      _log.setProperty("Name", _oldName);
      _log.setProperty("ID", new CvtLong(_oldID));
      _log.setProperty("Init", new CvtLong(_oldJets));
      _log.setProperty("AutoName", new CvtBool(_oldAutoName));
      logicalManager.modified(event);

      // Each sub-command is reversed only if it reported an effect.
      if (!_cmdIntern.noEffect())
         _cmdIntern.undo();

      if (!_cmdProtoDefineOrInit.noEffect())
         _cmdProtoDefineOrInit.undo();

      if (_oldJets != _newJets) _log.fireParentsUpdateData();

      _doc.setModified(true);

      refresh();
   }

   /**
    * Reapplies the accepted values without showing the dialog: the direct properties first, then
    * the intern and initial-value sub-commands.
    */
   public void redo()
   {
      QNetManager logicalManager = (QNetManager)_doc.getLogicalManager();
      LogEvent event = new LogEvent(_log, true);
      logicalManager.willBeModified(event);
      _log.setProperty("Name", _newName);
      _log.setProperty("ID", new CvtLong(_newID));
      _log.setProperty("Init", new CvtLong(_newJets));
      _log.setProperty("AutoName", new CvtBool(_newAutoName));
      logicalManager.modified(event);

      if (!_cmdIntern.noEffect())
         _cmdIntern.redo();

      if (!_cmdProtoDefineOrInit.noEffect())
         _cmdProtoDefineOrInit.redo();

      if (_oldJets != _newJets) _log.fireParentsUpdateData();

      _doc.setModified(true);

      refresh();
   }
}
