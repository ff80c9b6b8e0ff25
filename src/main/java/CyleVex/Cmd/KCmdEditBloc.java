/*
 * Undoable command that edits a block reference: it swaps the block's prototype instance, its ID,
 * Name and AutoName properties and its image list. firstdo snapshots the current state, builds a
 * new instance from the chosen model or clones the old one, lets the user adjust it in a dialog,
 * compiles it and applies it. undo and redo move between the two snapshots inside a modification
 * event, replay the image commands collected by the dialog and reset the Src and Tgt flags from
 * the prototype name.
 */
package CyleVex.Cmd;

import CyleVex.Box.KBoxUsePrototype;
import CyleVex.Doc.KDoc;
import CyleVex.Doc.KLogBlocRef;
import CyleVex.KDomain;

import Cvt.Appl;
import Cvt.Bloc.ToolBloc;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Images.ToolNodeImagesList;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Petri12.Prototype.QPrototype;
import Petri12.Prototype.QPrototypeInstance;
import Petri12.QCompilHelper;

public class KCmdEditBloc extends Command
{
  protected QPrototypeInstance _oldInstance;
  protected QPrototypeInstance _newInstance;

  /**
   * Old and new values of the ID, Name and AutoName properties, written back by undo and by
   * redoWithOutImg.
   */
  protected long               _oldID;
  protected long               _newID;
  protected String             _oldName;
  protected String             _newName;
  protected boolean            _oldAutoName;
  protected boolean            _newAutoName;

  protected ToolNodeImagesList _oldToolImgList;
  protected ToolNodeImagesList _newToolImgList;

  protected Appl               _appl;
  protected KLogBlocRef        _log;
  protected ToolBloc           _toolBloc;
  protected boolean            _keepInfo;

  // Le nom du model du bloc s'il vaut null, c'est le modele de
  // reference qui est appliqué.
  private String               _newModel;
  /**
   * When false, firstdo applies the edit without showing the dialog, keeping the values prefilled
   * from the old state.
   */
  private boolean              _displayWindow;

  /**
   * Image commands gathered by the dialog; undo undoes them before restoring the block and redo
   * redoes them before reapplying it.
   */
  private CmdArray             _cmdsImgList;

  public KCmdEditBloc(Document doc, KLogBlocRef log, ToolBloc toolBloc, String newModel, boolean displayWindow)
  {
    super(doc);
    _appl= doc.getAppl();
    _toolBloc= toolBloc;
    _log= log;
    _newModel= newModel;
    _displayWindow= displayWindow;
  }

  @Override
  public boolean isUndoable()
  {
    return true;
  }

  @Override
  public void firstdo()
  {
    KDomain domain= ((KDoc) _doc).getLogicalManager().getKDomain();

    // A null model name falls back to the domain's default block model.
    if (_newModel == null)
      _newModel= domain.getDefaultBlocModel();

    // Sauvegarde des anciennes image
    _oldToolImgList= _toolBloc.getImagesList();

    _oldInstance= _log.getProtoInstance();
    CvtNumber id= ((CvtNumber) _log.getProperty("ID"));
    _oldID= id.Long();
    _oldAutoName= _log.getBoolProperty("AutoName");
    _oldName= (String) _log.getProperty("Name");

    // A different model gets a fresh instance of its prototype; the same model gets a clone of the
    // current instance bound to _log, so dialog edits never touch _oldInstance.
    if (_oldInstance.getProtoModel().getName().equals(_newModel) == false)
    {
      QPrototype proto= domain.getPrototype(_newModel);
      assert proto != null;

      _newInstance= new QPrototypeInstance(proto.getHelper(), proto, _log);
    }
    else
    {
      _newInstance= (QPrototypeInstance) _oldInstance.clone(_log);
    }
    _newInstance.setUsedInCyleVex(true);

    KBoxUsePrototype dlgUsePrototype= new KBoxUsePrototype(_doc.getAppl());
    dlgUsePrototype.setLogical(_log);
    dlgUsePrototype.setInstance(_newInstance);
    dlgUsePrototype.setDataManager(_doc.getLogicalManager());

    // The dialog is prefilled with the current ID, name and AutoName and, when images exist, the
    // first one.
    dlgUsePrototype._ID= _oldID;
    dlgUsePrototype._name= _oldName;
    dlgUsePrototype._autoName= _oldAutoName;

    if (_oldToolImgList != null && _oldToolImgList.size() > 0)
    {
      dlgUsePrototype.setSpecificImg(_oldToolImgList.get(0));
    }

    // Short-circuit: with _displayWindow false the dialog is never shown and the edit is applied;
    // otherwise cancelling marks the command without effect.
    if (_displayWindow == false || dlgUsePrototype.DoModal())
    {
      _newID= dlgUsePrototype._ID;
      _newName= dlgUsePrototype._name;
      _newAutoName= dlgUsePrototype._autoName;

      // Without a specific image _newToolImgList stays null and redo sets the block's images list
      // to null.
      if (dlgUsePrototype.getSpecificImg() != null)
      {
        _newToolImgList= new ToolNodeImagesList();
        _newToolImgList.add(dlgUsePrototype.getSpecificImg());
      }

      _newInstance.setUserName(_newName);
      int initState= dlgUsePrototype.getNewInitState();
      // A negative initial state from the dialog is stored as 0, e.g. -1 becomes 0 while 3 stays
      // 3.
      _newInstance.setUserInitState(initState >= 0 ? initState : 0);
      _newInstance.setUsedAsGroup(true);

      _cmdsImgList= dlgUsePrototype.getOtherCommands();

      // The shared helper is set to type 2 and bound to this document and logical before the new
      // instance compiles its format.
      QCompilHelper compil= getCompilHelper();
      compil.setType(2);
      compil.init(_doc, _log);
      _newInstance.compilFormat(compil);
      redoWithOutImg();
    }
    else
      withoutEffect= true;
  }

  //
  // ----------------------------------------------------------------------
  //   QCompilHelper
  // ----------------------------------------------------------------------
  //

  private static QCompilHelper _qCompil= null;

  /**
   * Lazily creates one helper shared by every caller; callers must set its type and init it before
   * use, as firstdo does.
   */
  public static QCompilHelper getCompilHelper()
  {
    if (_qCompil == null)
      _qCompil= new QCompilHelper();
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
    // Image commands are undone first, then the block properties and instance are restored inside
    // one modification event.
    _cmdsImgList.undo();

    DataManager dataManager= _doc.getLogicalManager();
    LogEvent ev= new LogEvent(_log, true);
    dataManager.willBeModified(ev);
    _log.setProperty("ID", new CvtLong(_oldID));
    _log.setProperty("Name", _oldName);
    _log.setProperty("AutoName", new CvtBool(_oldAutoName));
    _newInstance.setUserName(_newName);

    _log.setProtoInstance(_oldInstance);
    // After the instance is swapped the block is reconnected to its private data and its special
    // variables are refreshed, in that order.
    _log.connectToPrivateData();
    _log.updateSpecialVar();

    updateBoolProperty(_oldInstance.getProtoModel().getName());
    dataManager.modified(ev);

    _toolBloc.setImagesList(_oldToolImgList);
    _toolBloc.updateBufferedImgFromList();

    _doc.setModified(true);
    refresh();
  }

  @Override
  public void redo()
  {
    _cmdsImgList.redo();
    redoWithOutImg();
  }

  private void redoWithOutImg()
  {
    DataManager dataManager= _doc.getLogicalManager();
    LogEvent ev= new LogEvent(_log, true);
    dataManager.willBeModified(ev);
    _log.setProperty("ID", new CvtLong(_newID));
    _log.setProperty("Name", _newName);
    _log.setProperty("AutoName", new CvtBool(_newAutoName));
    _oldInstance.setUserName(_oldName);

    _log.setProtoInstance(_newInstance);
    _log.connectToPrivateData();
    _log.updateSpecialVar();
    updateBoolProperty(_newInstance.getProtoModel().getName());
    dataManager.modified(ev);

    // The images list and buffered image are updated after the modification event closes.
    _toolBloc.setImagesList(_newToolImgList);
    _toolBloc.updateBufferedImgFromList();

    _doc.setModified(true);
    refresh();
  }

  protected void updateBoolProperty(String nameProto)
  {
    // A missing Src or Tgt property counts as false.
    CvtBool src=  (CvtBool) _log.getProperty("Src");
    CvtBool tgt=  (CvtBool) _log.getProperty("Tgt");
    boolean isInput= src != null && src.Bool();
    boolean isOutput= tgt  != null && tgt.Bool();

    // A block flagged both as input and output keeps its flags unless the prototype is INPUT or
    // OUTPUT; otherwise Src becomes true only for INPUT and Tgt only for OUTPUT, e.g. model INPUT
    // gives Src true, Tgt false, and any other model with only Src set clears both.
    if (isInput && isOutput && nameProto.equals("INPUT") == false && nameProto.equals("OUTPUT") == false)
      return;

    CmdLogChgNodeProperty cmdSrc= new CmdLogChgNodeProperty(_doc, _log, "Src",
                                                            nameProto.equals("INPUT")?
                                                                new CvtBool(true)
                                                             :  new CvtBool(false));
    cmdSrc.firstdo();

    CmdLogChgNodeProperty cmdTgt= new CmdLogChgNodeProperty(_doc, _log, "Tgt",
                                          nameProto.equals("OUTPUT")?
                                              new CvtBool(true)
                                           :  new CvtBool(false));
    cmdTgt.firstdo();
  }
}
