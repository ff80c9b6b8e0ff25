/*
 * Opens a shared dialog on a LogCCF and, on confirmation, applies the edited ID, name, auto-name
 * flag, description, type, factors, law and logical list. toDlg records the current values as the
 * _old fields before the dialog opens, and fromDlg records the results as the _new fields
 * afterwards. The logical list, law and factors go through three sub-commands kept in _cmds. The
 * six simple properties are written directly between willBeModified and modified notifications on
 * the data manager. Undo and redo combine both mechanisms.
 */
package Bool.Cmd;

import Bool.Doc.Factor;
import Bool.Doc.LogCCF;
import Bool.Ihm.BoxEditCCF;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import java.util.List;

public class CmdEditCCF extends Command {
  ////////////////////////////////////////////////////////////
  //                     ATTRIBUTES
  ////////////////////////////////////////////////////////////
  protected Logical _log;
  /**
   * Each _old field is captured in toDlg and each _new field in fromDlg; undoProperties and
   * redoProperties write these pairs back onto _log.
   */
  protected CvtLong _oldID, _newID;
  protected String _oldName, _newName;
  protected CvtBool _oldAutoName, _newAutoName;
  protected String _oldDesc, _newDesc;
  
  protected LogCCF.CCFType _oldType, _newType;
  
  protected List<Factor> _oldFactors,_newFactors;
	/**
	 * Stays null unless setDataTypes is called before firstdo; toDlg passes it to the dialog as it
	 * is.
	 */
	protected int[] _dataTypes;
  /**
   * The law is restored by the CmdLogModifierLaw held in _cmds, not by undoProperties, which never
   * touches "Law".
   */
  protected Law _oldLaw, _newLaw;
    
  /**
   * Sub-commands created in firstdo in the order logicals, law, factors.
   */
  private CmdArray _cmds; 
  ////////////////////////////////////////////////////////////
  //                     INIT METHODS
  ////////////////////////////////////////////////////////////

  public CmdEditCCF(Document d, LogCCF log) {
    super(d);
    _log = log;
		_cmds = new CmdArray(d);
  }
  
    /**
     * Mise a jour des types de donnees transmis au boitier de dialogue.
     * @param dataTypes le tableau d'entier des types de donnees
     */
    public void setDataTypes(int[] dataTypes) {
    	_dataTypes = dataTypes;
    }

  ////////////////////////////////////////////////////////////
  //                 PARAMETERS METHODS
  ////////////////////////////////////////////////////////////
	
  // Initialise the dialog box.
  protected static BoxEditCCF _dlg = null;
  /**
   * The dialog is static and shared by every instance. It is rebuilt only when it is absent or the
   * application's refresh code differs from the code recorded at the last build; the initial -1 is
   * never used alone because _dlg is null on the first call.
   */
  protected static int _codeRefresh = -1;
  protected BoxEditCCF getDlg() {    
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
			_dlg = BoxEditCCF.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
    // The title is reset on every call, even when the cached dialog is reused.
    _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
    return _dlg;
  }
  public boolean isUndoable() { return true; }
   
  protected void toDlg(BoxEditCCF dlg) {
    // Each cast requires the property to have that exact type. The ID must be present, since
    // Long() is called on it directly.
    _oldID = (CvtLong) _log.getProperty("ID");
    dlg._ID = _oldID.Long();

    _oldName = (String) _log.getProperty("Name");
    dlg._name = _oldName;
    _oldAutoName = new CvtBool(_log.getBoolProperty("AutoName"));
    dlg._autoName = _oldAutoName.Bool();

    _oldDesc = (String) _log.getProperty("Desc");
    dlg._desc = _oldDesc;
    
    _oldType = (LogCCF.CCFType) _log.getProperty("Type");
    dlg._typeCCF = _oldType;
    
    // The dialog receives the same list object that is recorded as _oldFactors.
    _oldFactors = ((LogCCF)_log).getFactors();
    dlg._factorsCCF = _oldFactors;
    
    _oldLaw = (Law) _log.getProperty("Law");
    dlg._law = _oldLaw;
    
    // Besides the property values, the dialog gets the logical itself, the logical manager and the
    // data types.
    dlg.setLogical(_log);
    dlg.setDataManager(_doc.getLogicalManager());
    dlg.setDataTypes(_dataTypes);
  }
	
  protected void fromDlg(BoxEditCCF dlg) {
    _newID = new CvtLong(dlg._ID);
    _newName = dlg._name;
    _newAutoName = new CvtBool(dlg._autoName);
    _newDesc = dlg._desc;
    _newType = dlg._typeCCF;
    _newFactors = dlg._factorsCCF;
    // The law is cloned so that _newLaw is a separate object from the dialog's; a null law stays
    // null.
    _newLaw = (dlg._law != null ? dlg._law.clone() : null); 
  }

  public void firstdo() {  
    BoxEditCCF dlg = getDlg();  
    toDlg(dlg);
		
    // Calls dialog box.
    boolean ret = dlg.DoModal();
		
    // If not ok return.
    if (! ret) {
      // On cancel the method returns before fromDlg, so the _new fields stay null and no
      // sub-command is created.
      withoutEffect = true;
      return;
    }
    fromDlg(dlg);
    CmdLogModifierFLCollectionCompiler modCompil = new CmdLogModifierFLCollectionCompiler(_doc, _log);	
    // The logical list is read straight from the dialog's _logicals field rather than through
    // fromDlg.
    FormatLogicals flLog = new FormatLogicals("", dlg._logicals);
    flLog.setParent(_log);
    modCompil.setNewValue("Logicals", flLog);
    modCompil.firstdo();
    _cmds.add(modCompil);
    
    CmdLogModifierLaw modLaw = new CmdLogModifierLaw(_doc, _log);
    modLaw.setNewLaw(_newLaw);
    modLaw.firstdo();					
		_cmds.add(modLaw);
    
    // "Factors" is set here by a sub-command and again by redoProperties inside myRedo.
    CmdLogModifierFactors modFactors = new CmdLogModifierFactors(_doc, _log, "Factors", _newFactors);
    modFactors.firstdo();
    _cmds.add(modFactors);
    
    // On first execution the sub-commands run before the simple properties are applied.
    myRedo();
  }
 

  ////////////////////////////////////////////////////////////
  //                UNDO/REDO METHODS
  ////////////////////////////////////////////////////////////
  
  public void undo() {
    DataManager ldm = _doc.getLogicalManager();
    ToolGraph gr = _doc.getMediator().getGraph(_log);
    // The graphic's current bounds are added to the repaint area before the change; a logical
    // without a graphic skips this.
    if(gr != null)
      _view.addClipArea(gr.getBounds(true));
    // Mirrors myRedo: the new values are given as the before state and the old values as the after
    // state. The properties are restored first, then the sub-commands are undone.
    LogEventMultiProp evt = new LogEventMultiProp(_log ,  getModifiedProps() , getNewValues(), getOldValues() , true);
    ldm.willBeModified(evt);
    undoProperties();
    ldm.modified(evt);
    _cmds.undo();
    _doc.setModified(true);
    refresh();
  }

  // Applies the new property values only, without replaying the sub-commands.
  private void myRedo() {
    DataManager ldm = _doc.getLogicalManager();
    ToolGraph gr = _doc.getMediator().getGraph(_log);
    if(gr != null)
      _view.addClipArea(gr.getBounds(true));
    LogEventMultiProp evt = new LogEventMultiProp(_log ,  getModifiedProps() , getOldValues(), getNewValues() , true);
    ldm.willBeModified(evt);
    redoProperties();
    ldm.modified(evt);
    _doc.setModified(true);
    refresh();
  }

  public void redo() {
    // Unlike firstdo, redo applies the simple properties first and then replays the sub-commands.
    myRedo();
    _cmds.redo();
    _doc.setModified(true);
    refresh();
  }

  public void undoProperties()
  {
    _log.setProperty("ID", _oldID);
    _log.setProperty("Name", _oldName);
    _log.setProperty("AutoName", _oldAutoName);
    _log.setProperty("Desc", _oldDesc);
    _log.setProperty("Type", _oldType);
    _log.setProperty("Factors", _oldFactors);
  }
  public void redoProperties()
  {
    _log.setProperty("ID", _newID);
    _log.setProperty("Name", _newName);
    _log.setProperty("AutoName", _newAutoName);
    _log.setProperty("Desc", _newDesc);
    _log.setProperty("Type", _newType);
    _log.setProperty("Factors", _newFactors);
  }  
  // Useful for data events.
  protected String[] getModifiedProps()
  {
    // The three arrays are parallel by index; for example, index 4 pairs "Type" with _oldType and
    // _newType. Adding a property means extending all three arrays and both undoProperties and
    // redoProperties.
    return new String[] {"ID","Name","AutoName", "Desc", "Type", "Factors"};
  }
  protected Object[] getOldValues()
  {
    return new Object[] {_oldID, _oldName, _oldAutoName, _oldDesc, _oldType, _oldFactors};
  }
  protected Object[] getNewValues()
  {
    return new Object[] {_newID, _newName, _newAutoName, _newDesc, _newType, _newFactors};
  }
}
