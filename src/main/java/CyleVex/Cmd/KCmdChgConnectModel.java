/*
 * Undoable command that switches a connection logical to another connection model, asking the user
 * for the model when none was given. firstdo compiles the formats of the old and the new model to
 * find which logicals go and which appear, then applies the switch. undo and redo set the model
 * inside a modification event, hand over to the base class, then repaint. One static compile
 * helper is shared by all instances and rebound to the caller's document and logical on each
 * request.
 */
package CyleVex.Cmd;

import CyleVex.Box.KBoxSelectDefaultconnect;
import CyleVex.Doc.KConnectModel;
import CyleVex.Doc.KLogConnect;
import CyleVex.KCompilHelper;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtCollections;

import Petri12.Cmd.QCmdPropertyCode;

import java.util.ArrayList;

public class KCmdChgConnectModel extends  QCmdPropertyCode
{
  /**
   * -1 means no model chosen yet, which makes firstdo open the selection dialog.
   */
  private int           _modelID= -1;

  private KConnectModel _oldModel;
  private KConnectModel _newModel;

  public KCmdChgConnectModel(Document doc, KLogConnect log, int modelID)
  {
    super(doc);
    _log= log;
    _modelID= modelID;
  }

  private KLogConnect getLog()
  {
    return (KLogConnect) _log;
  }

  @Override
  public void firstdo()
  {
    if (_modelID == -1)
    {
      KBoxSelectDefaultconnect dlg= KBoxSelectDefaultconnect.getDialog(Appl.getAppl(), getLog().getModel().getKDomain());
      if (dlg.DoModal() == false)
      {
        withoutEffect= true;
        return;
      }

      _modelID= dlg.getSelectModel();
    }

    // Picking the model already in use changes nothing, so the command is marked without effect.
    if (getLog().getModel().getID() == _modelID)
    {
      withoutEffect= true;
      return;
    }

    _oldModel= getLog().getModel();
    _newModel= KConnectModel.getKConnectModel(_modelID, getLog());

    ArrayList list1= new ArrayList<>();
    ArrayList list2= new ArrayList<>();

    // The same helper is reinitialised before each compile so the old model fills list2 and the
    // new one list1; diff(old, new) becomes _delLogs and diff(new, old) becomes _addLogs.
    FormatLogsRecupData helper= getRecupHelper();
    helper.init(list2, null);
    _oldModel.compilFormat(helper);
    helper.init(list1, null);
    _newModel.compilFormat(helper);

    _delLogs= CvtCollections.diff(list2, list1);
    _addLogs= CvtCollections.diff(list1, list2);

    redoWithoutOtherCmds();
  }

  @Override
  public boolean isUndoable()
  {
    return true;
  }

  //
  // ----------------------------------------------------------------------
  //   QCompilHelper
  // ----------------------------------------------------------------------
  //

  private static KCompilHelper _qCompil= null;

  @Override
  protected KCompilHelper getCompilHelper()
  {
    // Created once and kept for all commands; init below rebinds it to this command's document and
    // logical on every call.
    if (_qCompil == null)
      _qCompil= new KCompilHelper();

    _qCompil.init(_doc, _log);

    return _qCompil;
  }

  //
  // ----------------------------------------------------------------------
  //   Undo/redo
  // ----------------------------------------------------------------------
  //

  @Override
  public void undo()
  {
    DataManager dataManager= _doc.getLogicalManager();
    LogEvent ev= new LogEvent(_log, true);
    // The model change sits between willBeModified and modified with the same event, so listeners
    // see one change of _log.
    dataManager.willBeModified(ev);
    getLog().setModel(_oldModel);
    dataManager.modified(ev);

    super.undo();

    _doc.setModified(true);
    refresh();
  }

  @Override
  public void redoWithoutOtherCmds()
  {
    DataManager dataManager= _doc.getLogicalManager();
    LogEvent ev= new LogEvent(_log, true);
    dataManager.willBeModified(ev);
    getLog().setModel(_newModel);
    dataManager.modified(ev);

    super.redoWithoutOtherCmds();

    _doc.setModified(true);
    refresh();
  }

  @Override
  protected void refresh()
  {
    // The graphic's bounds are added to the clip area before and after updateRessources so both
    // its previous and its new extent are repainted.
    ToolGraph graph= _doc.getMediator().getGraph(_log);
    _view.addClipArea(graph.getBounds(true));
    graph.updateRessources(null);
    _view.addClipArea(graph.getBounds(true));
    _doc.setModified(true);

    super.refresh();
  }
}
