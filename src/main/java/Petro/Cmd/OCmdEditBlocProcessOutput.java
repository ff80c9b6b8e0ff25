/*
 * Edits the properties of a process-output block through a modal dialog, as an undoable command.
 * firstdo fills the shared dialog from the block's logical (toDlg). On confirmation it reads the
 * edited values back (fromDlg), compiles the not-computed-flows collection, and applies everything
 * (myRedo). Old and new values are kept side by side in paired fields. Redo and undo therefore
 * only write one set or the other into the logical and move user registrations between the old and
 * new format-logical collections.
 */
package Petro.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCollectionCompiler;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogEvent;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petri12.Doc.QLogTab;

import Petro.Box.OBoxEditBlocProcessOutput;
import Petro.Doc.Blocs.OLogBlocProcessOutput;
import Petro.Doc.Blocs.OToolBlocProcessOutput;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OCmdEditBlocProcessOutput extends Command
{
  protected OToolBlocProcessOutput _graph;
  protected OLogBlocProcessOutput _log;

  /**
   * These collections have their users removed or added when the command is applied or reversed;
   * toDlg fills the old one and fromDlg fills the new one.
   */
  protected Collection<FormatLogicals> _oldFormatLogicals;
  protected Collection<FormatLogicals> _newFormatLogicals;

  protected long _oldID, _newID;
  protected String _oldName, _newName;
  protected boolean _oldAutoName, _newAutoName;
  protected String _oldDesc, _newDesc;
  protected FormatLogicals _oldProfiles,_newProfiles;
  protected boolean _oldWithProfilesRef, _newWithProfilesRef;
  protected FormatLogicals _oldProfilesRef,_newProfilesRef;
  protected FormatLogicals _oldNotComputedFlows,_newNotComputedFlows;


  public OCmdEditBlocProcessOutput(Document doc, OToolBlocProcessOutput graph)
  {
    super(doc);
    _graph = graph;
    // Each constructor resolves the other side through the document's mediator, so both the graph
    // and the logical fields are always set.
    _log = (OLogBlocProcessOutput)_doc.getMediator().getLogical(graph);

    _oldFormatLogicals = new ArrayList<FormatLogicals>();
    _newFormatLogicals = new ArrayList<FormatLogicals>();
  }

  public OCmdEditBlocProcessOutput(Document doc, OLogBlocProcessOutput log)
  {
    super(doc);
    _graph = (OToolBlocProcessOutput)_doc.getMediator().getGraph(log);
    _log = log;


    _oldFormatLogicals = new ArrayList<FormatLogicals>();
    _newFormatLogicals = new ArrayList<FormatLogicals>();
  }

  /**
   * The dialog is shared by every instance of this command; _codeRefresh records the application's
   * refresh code at the moment the dialog was built.
   */
  protected static OBoxEditBlocProcessOutput _dlg = null;
  protected static int _codeRefresh = -1;
  /**
   * Methode qui instancie la boite de dialogue.
   *
   */
  protected OBoxEditBlocProcessOutput getDlg()
  {
    // A dialog is built when none exists yet or when the application's refresh code has changed
    // since the last build, and the recorded code is then updated to match.
    if((this._dlg == null) ||  (this._doc.getAppl().getCodeRefresh() !=  this._codeRefresh ))
    {
      _dlg = OBoxEditBlocProcessOutput.create(_doc.getAppl());
      this._codeRefresh = this._doc.getAppl().getCodeRefresh();
    }


    _dlg = OBoxEditBlocProcessOutput.create(_doc.getAppl());

    // The title is set on every call, after any rebuild.
    _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
    return _dlg;
  }

  /**
   * Indique si la commande est rversible.
   */
  public boolean isUndoable()
  { return true; }

  /**
   * Cette mthode modifie les donnes du dialogue afin d'afficher les donnes du logical
   * @param dlg
   */
  protected void toDlg(OBoxEditBlocProcessOutput dlg)
  {

    // Definition du pointeur dans la boite Dlg
    _oldID = dlg._ID = _log.getLongProperty("ID");
    // Each chained assignment stores the current value as both the undo snapshot and the dialog's
    // starting value.
    _oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName");
    _oldName = dlg._name = (String)_log.getProperty("Name");
    _oldDesc = dlg._desc = (String)_log.getProperty("Desc");
    // Profile collections keep the whole FormatLogicals as the undo value but give the dialog only
    // the first logical, cast to a table.
    _oldProfiles = _log.getFLProperty("Profiles");
    dlg._profiles = (QLogTab)_oldProfiles.getFirstLogical();
    _oldWithProfilesRef = dlg._withProfilesRef = _log.getBoolProperty("WithProfilesRef");
    _oldProfilesRef = _log.getFLProperty("ProfilesRef");
    dlg._profilesRef = (QLogTab)_oldProfilesRef.getFirstLogical();
    _oldNotComputedFlows  = _log.getFLProperty("NotComputedFlows");
    // The dialog gets its own list holding the same elements, so adding or removing entries in the
    // dialog does not change the list inside the old collection.
    dlg._notComputedFlows = new ArrayList<>();
    List lstTmp = _oldNotComputedFlows.getLogicals();
    if ( lstTmp != null )
    {
      dlg._notComputedFlows.addAll(lstTmp);
    }
    // These three collections are the ones whose users are dropped on redo and restored on undo.
    _oldFormatLogicals.add(_oldProfiles);
    _oldFormatLogicals.add(_oldProfilesRef);
    _oldFormatLogicals.add(_oldNotComputedFlows);

    // Positionement du logical et du DataManager
    dlg.setLogical(_log);
    dlg.setDataManager(_doc.getLogicalManager());
  }

  /**
   * Cette methode modidie les donnes du logicals lancant la modification en recuperant les valeurs du dialogue
   * @param dlg
   */
  protected void fromDlg(OBoxEditBlocProcessOutput dlg)
  {
    _newID = dlg._ID;
    _newName = dlg._name;
    _newAutoName = dlg._autoName;
    _newDesc = dlg._desc;
    // New profile collections are built unattached around the chosen tables and parented to the
    // logical; they become registered users only when myRedo calls addUsers.
    _newProfiles = FormatLogicals.createUnAttachedFormatLogicals(dlg._profiles);
    _newProfiles.setParent(_log);
    _newWithProfilesRef = dlg._withProfilesRef;
    _newProfilesRef = FormatLogicals.createUnAttachedFormatLogicals(dlg._profilesRef);
    _newProfilesRef.setParent(_log);
    // The not-computed flows are wrapped without a label, and this is the only collection placed
    // in the list that gets compiled.
    _newNotComputedFlows = new FormatLogicals("",dlg._notComputedFlows);
    List<FormatLogicals> lst = new ArrayList<FormatLogicals>();
    lst.add(_newNotComputedFlows);

    // Recupration du compilateur
    FormatLogsRecupData _comp = getCollectionCompiler(true);

    // Compilation si la collection contient des logicals.
    for ( FormatLogicals fl : lst )
    {
      // Compilation is skipped for a null collection, a null text, or a null or empty logical
      // list.
      if ( fl != null &&
          fl.getText() != null &&
          fl.getLogicals() != null &&
          fl.getLogicals().size() > 0 )
      {
        _comp.action(fl);
      }
    }

    this._newFormatLogicals.add(_newProfiles);
    this._newFormatLogicals.add(_newProfilesRef);
    this._newFormatLogicals.addAll(lst);
  }

  /**
   * A single compiler is shared by all instances; it is built with the first logical seen and
   * re-pointed at the current logical and data manager on each call.
   */
  private static FormatLogsRecupData _compiler = null;


  protected FormatLogsRecupData getCollectionCompiler(boolean justChange)
  {
    if ( _compiler == null )
    {
      _compiler = new FormatLogsCollectionCompiler(_doc.getLogicalManager(),_log,89);
    }

    ((FormatLogsCollectionCompiler)_compiler).setCompile(justChange);
    ((FormatLogsCollectionCompiler)_compiler).setDataManager(_doc.getLogicalManager());
    ((FormatLogsCollectionCompiler)_compiler).setParent(_log);

    return _compiler;
  }


  /* Routines de lancement et d'execution ------------------------------------- */
  public void firstdo()
  {
    OBoxEditBlocProcessOutput dlg = getDlg();

    toDlg(dlg);

    // On cancel nothing is changed and the command is flagged as having no effect.
    if (dlg.DoModal())
    {
      fromDlg(dlg);
      myRedo();
    }
    else
      withoutEffect = true;
  }

  private void myRedo()
  {
    DataManager dataManager= _doc.getLogicalManager();
    // The willBeModified/modified pair brackets the property writes, so listeners see the change
    // as one event on this logical.
    LogEvent event= new LogEvent(_log, true);
    dataManager.willBeModified( event);
    this.redoProperties();
    dataManager.modified( event);
    // User registrations move from the old collections to the new ones only after the properties
    // hold the new values; undo performs the mirror steps.
    FormatLogicals.delUsers(this._oldFormatLogicals);
    FormatLogicals.addUsers(this._newFormatLogicals);
    _doc.setModified(true);
    refresh();
  }


  /**
   * Execution de la commande.
   */
  public void redo()
  {
    this.myRedo();
  }


  public void undo()
  {
    DataManager dataManager = _doc.getLogicalManager();
    LogEvent event = new LogEvent(_log, true);
    dataManager.willBeModified(event);
    this.undoProperties();
    dataManager.modified(event);
    FormatLogicals.delUsers(this._newFormatLogicals);
    FormatLogicals.addUsers(this._oldFormatLogicals);

    _doc.setModified(true);
    refresh();
  }


  /**
   * Writes back every snapshot taken in toDlg, including the original FormatLogicals objects, so
   * the logical gets back the same instances it had before.
   */
  protected void undoProperties()
  {
    this._log.setProperty("ID",new CvtLong(_oldID));
    this._log.setProperty("Name",_oldName);
    this._log.setProperty("AutoName",new CvtBool(_oldAutoName));
    this._log.setProperty("Desc",_oldDesc);
    this._log.setProperty("NotComputedFlows",_oldNotComputedFlows);
    this._log.setProperty("Profiles",_oldProfiles);
    this._log.setProperty("WithProfilesRef",new CvtBool(_oldWithProfilesRef));
    this._log.setProperty("ProfilesRef",_oldProfilesRef);
  }


  protected void redoProperties()
  {
    this._log.setProperty("ID",new CvtLong(_newID));
    this._log.setProperty("Name",_newName);
    this._log.setProperty("AutoName",new CvtBool(_newAutoName));
    this._log.setProperty("Desc",_newDesc);
    this._log.setProperty("NotComputedFlows",_newNotComputedFlows);
    this._log.setProperty("Profiles",_newProfiles);
    this._log.setProperty("WithProfilesRef",new CvtBool(_newWithProfilesRef));
    this._log.setProperty("ProfilesRef",_newProfilesRef);
  }

}
