/*
 * Edits a profiled process block's properties and utility conditions through a modal dialog, as an
 * undoable command. toDlg snapshots the current values and gives the dialog a CmdArray that
 * collects any sub-commands the dialog runs. fromDlg reads the edits and compiles profiles and
 * utility formulas with the shared OCompilHelper. firstdo then either rejects circular definitions
 * among the utilities, rolling back the sub-commands, or applies the change. Undo reverses the
 * sub-commands before restoring the old properties, and redo replays them after applying the new
 * ones.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petri12.Doc.QLogTab;
import Petri12.Res.ResPetri12;

import Petro.Box.OBoxEditBlocProcessProfiled;
import Petro.Doc.Blocs.OLogBlocProcessProfiled;
import Petro.Doc.Blocs.OToolBlocProcessProfiled;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Util.Compiler.OCompilHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

public class OCmdEditBlocProcessProfiled extends Command
{
  protected OToolBlocProcessProfiled _graph;
  protected OLogBlocProcessProfiled _log;
  /**
   * Sub-commands executed from the dialog; they are undone and redone together with this command.
   */
  protected CmdArray _otherCmds;

  protected Collection<FormatLogicals> _oldFormatLogicals;
  protected Collection<FormatLogicals> _newFormatLogicals;

  protected long _oldID,_newID;
  protected String _oldName,_newName;
  protected boolean _oldAutoName, _newAutoName;
  protected String _oldDesc,_newDesc;
  protected FormatLogicals _oldProfiles,_newProfiles;
  protected OConditionSet _oldUtilities,_newUtilities;


  public OCmdEditBlocProcessProfiled(Document doc, OToolBlocProcessProfiled graph)
  {
    super(doc);
    _graph = graph;
    _log = (OLogBlocProcessProfiled)_doc.getMediator().getLogical(graph);

    _oldFormatLogicals = new ArrayList<FormatLogicals>();
    _newFormatLogicals = new ArrayList<FormatLogicals>();
    _otherCmds = new CmdArray(doc);
  }

  public OCmdEditBlocProcessProfiled(Document doc, OLogBlocProcessProfiled log)
  {
    super(doc);
    _graph = (OToolBlocProcessProfiled)_doc.getMediator().getGraph(log);
    _log = log;

    _oldFormatLogicals = new ArrayList<FormatLogicals>();
    _newFormatLogicals = new ArrayList<FormatLogicals>();
    _otherCmds = new CmdArray(doc);
  }

  protected static OBoxEditBlocProcessProfiled _dlg=null;
  protected static int _codeRefresh =-1;
  /**
   * Methode qui instantie la boite de dialogue.
   *
   */
  protected OBoxEditBlocProcessProfiled getDlg()
  {
    // The dialog is rebuilt when missing or when the application's refresh code has changed;
    // otherwise the one static dialog is reused across instances.
    if(this._dlg == null|| this._doc.getAppl().getCodeRefresh() != this._codeRefresh )
    {
      _dlg = OBoxEditBlocProcessProfiled.create(_doc.getAppl());
      this._codeRefresh = this._doc.getAppl().getCodeRefresh();
    }

    _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
    return _dlg;
  }

  /**
   * Indique si la commande est reversible.
   */
  public boolean isUndoable()
  { return true; }

  /**
   *  Cette mthode modifie les donnes du dialogue pour en afficher les donnes du logiacls
   * @param dlg
   */
  protected void toDlg(OBoxEditBlocProcessProfiled dlg)
  {

    // Definition du pointeur dans la boite Dlg

    _oldID = dlg._ID = _log.getLongProperty("ID");
    _oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName");
    _oldName = dlg._name = (String)_log.getProperty("Name");
    _oldDesc = dlg._desc = (String)_log.getProperty("Desc");
    _oldProfiles = _log.getFLProperty("Profiles");
    dlg._profiles = (QLogTab)_oldProfiles.getFirstLogical();
    // The condition set object itself serves as both the undo snapshot and the dialog's value, and
    // every format logical it holds is registered as an old collection.
    _oldUtilities = dlg._condUtility = (OConditionSet)_log.getProperty("Utilities");
    _oldFormatLogicals.add(_oldProfiles);
    _oldFormatLogicals.addAll(_oldUtilities.getAllFls());


    // Positionement du logical et du DataManager

    dlg.setLogical(_log);
    dlg.setDataManager( _doc.getLogicalManager());
    // Gives the dialog the array where its own commands are recorded, so firstdo and undo can
    // reverse them.
    dlg.setOtherCommands(_otherCmds);
  }

  /**
   * Cette methode modidie les donnes du logicals lancant la modification en recuperant les valeurs du dialogue
   * @param dlg
   */
  protected void fromDlg(OBoxEditBlocProcessProfiled dlg)
  {
    this._newID    = dlg._ID;
    this._newName = dlg._name;
    this._newAutoName = dlg._autoName;
    this._newDesc  = dlg._desc;
    _newProfiles = FormatLogicals.createUnAttachedFormatLogicals(dlg._profiles);
    _newProfiles.setParent(this._log);
    // The condition set is taken from the dialog as is; its format logicals become new users once
    // myRedo runs.
    _newUtilities = dlg._condUtility;

    List<FormatLogicals> lstProp = new ArrayList<FormatLogicals>();
    lstProp.add(_newProfiles);

    List<FormatLogicals> lstUtil = _newUtilities.getAllFls();

    // Compilateur de profil et helper pour compilation de PetroLog
    OCompilHelper oComp = this.getCompilHelper();
    // Initialisation du compilateur petro
    oComp.init(this._doc,this._log);
    // Profiles are compiled with flow parsing and type 2; the utilities below use block-name
    // parsing and type 1.
    oComp.setParsingType(OCompilHelper.FLOWPARSING);
    oComp.setType(2);

    // Si il y a un nom et non vide compilation.
    for ( FormatLogicals fl : lstProp )
    {
      // Only collections with a non-null, non-empty text are compiled.
      if ( fl != null &&
          fl.getText() != null &&
          fl.getText().length() > 0 )
      {
        oComp.action(fl);
      }
    }
    oComp.setParsingType(OCompilHelper.BLOCNAMEPARSING);
    oComp.setType(1);

    for ( FormatLogicals fl : lstUtil )
    {
      if ( fl != null &&
          fl.getText() != null &&
          fl.getText().length() > 0 )
      {
        oComp.action(fl);
      }
    }

    this._newFormatLogicals.addAll(lstProp);
    this._newFormatLogicals.addAll(lstUtil);

  }

  private static OCompilHelper _oCompil = null;

  /**
   * Lazily creates one helper for all instances; callers must call init before using it.
   */
  public static OCompilHelper getCompilHelper()
  {
    if( _oCompil == null )
    {
      _oCompil = new OCompilHelper();
    }
    return _oCompil;
  }


  /* Routines de lancement et d'execution ------------------------------------- */
  public void firstdo()
  {
    OBoxEditBlocProcessProfiled dlg = this.getDlg();

    this.toDlg(dlg);

    if (dlg.DoModal())
    {
      this.fromDlg(dlg);

      // Test de dependance circulaire
      List<FormatLogicals> lstFL = new ArrayList<FormatLogicals>();
      // Gathers every logical referenced by the utility formulas, to test whether the block would
      // depend on itself.
      if ( !_newUtilities.isEmpty())
      {
        lstFL.addAll(_newUtilities.getAllFls());
      }
      List lstRef = new ArrayList<>();
      for (FormatLogicals fl:lstFL )
      {
        List ref = fl.getLogicals();
        if ( ref != null )
        {
          lstRef.addAll(ref);
        }
      }

      // On a loop the user is warned, the dialog's sub-commands are undone, and the logical's
      // properties stay untouched because myRedo is never reached.
      if (_log.isLooping(lstRef))
      {
        JOptionPane.showMessageDialog(_doc.getAppl() , ResPetri12.getString("DLG_VAR_CIRCULAR_DEF"));
        _otherCmds.undo();
        withoutEffect = true;
      }
      else
      {
        myRedo();
      }
    }
    else
      withoutEffect = true;
  }


  public void redo()
  {
    this.myRedo();
    // Sub-commands are replayed after the properties, the reverse of undo's order.
    _otherCmds.redo();
  }

  private void myRedo()
  {
    DataManager dataManager= _doc.getLogicalManager();
    LogEvent event= new LogEvent(_log, true);
    dataManager.willBeModified( event);
    this.redoProperties();
    dataManager.modified( event);

    FormatLogicals.delUsers(this._oldFormatLogicals);
    FormatLogicals.addUsers(this._newFormatLogicals);

    _doc.setModified(true);
    refresh();
  }


  public void undo()
  {
    // Sub-commands are rolled back before the properties are restored, mirroring redo.
    _otherCmds.undo();

    DataManager dataManager = _doc.getLogicalManager();
    LogEvent event = new LogEvent(_log, true);
    dataManager.willBeModified(event);
    this.undoProperties();
    dataManager.modified(event);
    // The new collections lose their users and the old ones regain theirs, the reverse of myRedo.
    FormatLogicals.delUsers(this._newFormatLogicals);
    FormatLogicals.addUsers(this._oldFormatLogicals);


    _doc.setModified(true);
    refresh();

  }

  protected void undoProperties()
  {
    this._log.setProperty("ID", new CvtLong(this._oldID));
    this._log.setProperty("Name", this._oldName);
    this._log.setProperty("AutoName", new CvtBool(this._oldAutoName));
    this._log.setProperty("Desc", this._oldDesc);
    this._log.setProperty("Profiles", this._oldProfiles);
  // Restores the original condition set object captured in toDlg.
  this._log.setProperty("Utilities", this._oldUtilities);
  }


  protected void redoProperties()
  {
    this._log.setProperty("ID", new CvtLong(this._newID));
    this._log.setProperty("Name", this._newName);
    this._log.setProperty("AutoName", new CvtBool(this._newAutoName));
    this._log.setProperty("Desc", this._newDesc);
    this._log.setProperty("Profiles", this._newProfiles);
  this._log.setProperty("Utilities", this._newUtilities);
  }

}
