/*
 * Edits the name, description and flow of a source process block through a modal dialog, as an
 * undoable command. toDlg snapshots the logical's properties and shows the first logical of its
 * flow collection. On confirmation, fromDlg rebuilds the flow as a new FormatLogicals from the
 * chosen logical's name, firstdo compiles it, and myRedo writes the new values. Redo and undo swap
 * the property sets, detaching one flow collection and attaching the other.
 */
package Petro.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petro.Box.OBoxEditBlocProcessSource;
import Petro.Doc.OComponent;
import Petro.Doc.OToolBloc;
import Petro.Util.Compiler.OCompilHelper;

public class OCmdEditBlocProcessSource extends Command
{
  protected ToolGraph _graph;
  protected Logical _log;

  protected long _oldID, _newID;
  protected String _oldName,_newName;
  protected boolean _oldAutoName, _newAutoName;
  protected String _oldDesc, _newDesc;

  protected FormatLogicals _oldFlow;
  protected FormatLogicals _newFlow;


  public OCmdEditBlocProcessSource(Document doc, OToolBloc graph)
  {
    super(doc);
    _graph = graph;
    // Either constructor resolves the missing side through the mediator; the fields use the
    // generic graph and logical types.
    _log = _doc.getMediator().getLogical(graph);
  }

  public OCmdEditBlocProcessSource(Document doc, OComponent log)
  {
    super(doc);
    _graph = _doc.getMediator().getGraph((Logical)log);
    _log = (Logical)log;
  }

  protected static OBoxEditBlocProcessSource _dlg = null;
  protected static int _codeRefresh = -1;
  /**
   * Methode qui instantie la boite de dialogue.
   *
   */
  protected OBoxEditBlocProcessSource getDlg()
  {
    // The one static dialog is rebuilt when missing or when the application's refresh code has
    // changed.
    if((this._dlg == null)||(this._doc.getAppl().getCodeRefresh() != this._codeRefresh ))
    {
      _dlg = OBoxEditBlocProcessSource.create(_doc.getAppl());
      this._codeRefresh = this._doc.getAppl().getCodeRefresh();
    }
    _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
    return _dlg;
  }

  /**
   * Indique si la commande est rversible.
   */
  public boolean isUndoable()
  { return true; }

  /**
   * Cette methode recupere les donnes du logical afieche dans la boite de dialogue
   * @param dlg
   */
  protected void toDlg(OBoxEditBlocProcessSource dlg)
  {

    // Definition du pointeur dans la boite Dlg

    _oldID = dlg._ID = _log.getLongProperty("ID");
    _oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName");
    _oldName = dlg._name = (String)_log.getProperty("Name");
    _oldDesc = dlg.desc = (String)_log.getProperty("Desc");
    _oldFlow = _log.getFLProperty("Flow");
    // The dialog is given only the first logical of the flow collection, while the whole
    // collection is kept for undo.
    dlg.flow = _oldFlow.getFirstLogical();

    // Positionement du logical et du DataManager
    dlg.setLogical(_log);

    dlg.setDataManager( this._doc.getLogicalManager());
  }


  /**
   * Cette methode modidie les donnes du logicals lancant la modification en recuperant les valeurs du dialogue
   * @param dlg
   */
  protected void fromDlg(OBoxEditBlocProcessSource dlg)
  {
    this._newID    = dlg._ID;
    this._newName = dlg._name;
    this._newAutoName = dlg._autoName;
    this._newDesc  = dlg.desc;
    // The new flow is built from the selected logical's Name property rendered as text, or from an
    // empty text when no logical was chosen.
    this._newFlow = new FormatLogicals( (dlg.flow == null ? "" : dlg.flow.getProperty("Name").toString() ) );
  }


  /* Routines de lancement et d'execution ------------------------------------- */
  public void firstdo()
  {
    OBoxEditBlocProcessSource dlg = this.getDlg();
    this.toDlg(dlg);

    if (dlg.DoModal())
    {
      this.fromDlg(dlg);

      OCompilHelper oComp = this.getCompilHelper();
      // The static helper is bound to this document and logical before compiling.
      oComp.init(this._doc,this._log);
      oComp.setParsingType(OCompilHelper.FLOWPARSING);
      oComp.setType(1);

      // Compiles with flow parsing and type 1 only when the text is non-null and non-empty, so a
      // cleared selection stores an uncompiled collection.
      if ( _newFlow != null &&
          _newFlow.getText() != null &&
          _newFlow.getText().length() > 0 )
      {
        oComp.action(_newFlow);
      }

      this.myRedo();
    }
    else
      withoutEffect = true;
  }

  private static OCompilHelper _oCompil = null;

  public static OCompilHelper getCompilHelper()
  {
    if( _oCompil == null ){ _oCompil = new OCompilHelper(); }
    return _oCompil;
  }


  private void myRedo()
  {
    DataManager dataManager= this._doc.getLogicalManager();
    // The property writes are bracketed by willBeModified and modified on one event for this
    // logical.
    LogEvent event= new LogEvent(_log, true);
    dataManager.willBeModified( event);
    this.redoProperties();
    dataManager.modified( event);
    // After the properties change, the previous flow is detached and the new one attached; undo
    // does the reverse.
    _oldFlow.detachs();
    _newFlow.attachs();
    this._doc.setModified(true);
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
    DataManager dataManager = this._doc.getLogicalManager();
    LogEvent event = new LogEvent(_log, true);
    dataManager.willBeModified(event);
    this.undoProperties();
    dataManager.modified(event);
    _newFlow.detachs();
    _oldFlow.attachs();
    this._doc.setModified(true);
    refresh();
  }

  protected void undoProperties()
  {
    this._log.setProperty("ID",new CvtLong(_oldID));
    this._log.setProperty("Name",_oldName);
    this._log.setProperty("AutoName",new CvtBool(_oldAutoName));
    this._log.setProperty("Desc",_oldDesc);
    // Restores the original flow collection instance captured in toDlg.
    this._log.setProperty("Flow",_oldFlow);
  }


  protected void redoProperties()
  {
    this._log.setProperty("ID",new CvtLong(_newID));
    this._log.setProperty("Name",_newName);
    this._log.setProperty("AutoName",new CvtBool(_newAutoName));
    this._log.setProperty("Desc",_newDesc);
    this._log.setProperty("Flow",_newFlow);
  }

}
