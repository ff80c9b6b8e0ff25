/*
 * Undoable command that edits a SIMOPS logical through BoxEditSIMOPS. firstdo snapshots the
 * current ID, name, auto-name flag, description and type into the dialog and the _old fields, then
 * shows the dialog modally. It copies the confirmed values into the _new fields, prepares a nested
 * collection command for the new component list and then calls redo. undo and redo write one
 * snapshot or the other between data-manager change notifications and forward to the nested
 * command.
 */
package Petro.deprecated;

import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

public class CmdEditSIMOPS extends Command 
{
	protected Logical								_log;
	
	protected long									_oldID;
	protected long									_newID;
	
	protected String 								_oldName;
	protected String 								_newName;
	
	protected boolean 							_oldAutoName;
	protected boolean 							_newAutoName;
	
	protected String								_oldDesc;
	protected String								_newDesc;
	
	
	protected OLogSIMOPS.SIMOPSType _oldType;
	protected OLogSIMOPS.SIMOPSType _newType;

  private CmdLogModifierFLCollectionCompiler _cmdModifierCollection;
	
	public CmdEditSIMOPS(Document doc, OLogSIMOPS log) 
	{
		super(doc);
		_log = log;
	}


	
	/**
	 * One dialog is shared by all instances and is rebuilt whenever the application's refresh code
	 * differs from the one recorded at creation; because _dlg starts null, it is created on first
	 * use.
	 */
	static protected BoxEditSIMOPS _dlg = null;
	static protected int _codeRefresh = -1;
	protected BoxEditSIMOPS getDlg()
	{
		if ( _dlg==null || _doc.getAppl().getCodeRefresh()!=_codeRefresh ) 
		{
			_dlg = BoxEditSIMOPS.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}

		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		return _dlg;
	}


	@Override
	public boolean isUndoable() 
	{
		return true;
	}

	protected void toDlg(BoxEditSIMOPS dlg)
	{
		dlg._ID = _log.getLongProperty("ID");
		_oldID = dlg._ID;
		
		dlg._name = (String) _log.getProperty("Name");
		_oldName = dlg._name;

		dlg._autoName = _log.getBoolProperty("AutoName");
		_oldAutoName =dlg._autoName;

		dlg._desc = (String) _log.getProperty("Desc");
		_oldDesc = dlg._desc;
		
		dlg._type = (OLogSIMOPS.SIMOPSType) _log.getProperty(OLogSIMOPS.PROP_TYPE);
		_oldType = dlg._type;
		
		dlg.setLogical(_log);
		dlg.setDataManager(_doc.getLogicalManager());
	}

	protected void fromDlg(BoxEditSIMOPS dlg) 
	{
		_newID = dlg._ID;
		_newName = dlg._name;
		_newAutoName = dlg._autoName;
		
		_newDesc = dlg._desc;
		
		_newType = dlg._type;
	}

	@Override
	public void firstdo() 
	{

		BoxEditSIMOPS dlg = getDlg();
		toDlg(dlg);
		
		// A cancelled dialog marks the command as having no effect and returns before the nested
		// command is created.
		if (dlg.DoModal()==false) 
		{
			withoutEffect = true;
			return;
		}
		fromDlg(dlg);
		
		_cmdModifierCollection = new CmdLogModifierFLCollectionCompiler(_doc, _log);
		// The logicals chosen in the dialog are wrapped in a FormatLogicals parented to the edited
		// set and handed to the nested command as the new Logicals value.
		FormatLogicals fl = new FormatLogicals("", dlg._logicals);
		fl.setParent(_log);
		_cmdModifierCollection.setNewValue("Logicals", fl);
	  _cmdModifierCollection.firstdo();
		
		redo();
		
	}

	@Override
	public void undo() 
	{
		DataManager dataManager =  _doc.getLogicalManager();
		LogEvent ev = new LogEvent(_log, true);
		// The old properties are written between willBeModified and modified so that listeners see
		// them as one change to the set; the component list is then restored by the nested
		// command.
		dataManager.willBeModified(ev);

		undoProperties();
		
		dataManager.modified(ev);

	  _cmdModifierCollection.undo();

		_doc.setModified(true);
		refresh();
	}


	@Override
	public void redo() 
	{
		DataManager dataManager =  _doc.getLogicalManager();
		LogEvent ev = new LogEvent(_log, true);
		dataManager.willBeModified(ev);

		redoProperties();

		dataManager.modified(ev);
		
		_cmdModifierCollection.redo();

		_doc.setModified(true);
		refresh();
	}
	
	public void undoProperties ()
	{		
		_log.setProperty("ID", new CvtLong(_oldID));
		_log.setProperty("Name", _oldName);
		_log.setProperty("AutoName", new CvtBool(_oldAutoName));
		_log.setProperty("Desc", _oldDesc);
		_log.setProperty(OLogSIMOPS.PROP_TYPE, _oldType);
	}
	
	public void redoProperties ()
	{
		_log.setProperty("ID", new CvtLong(_newID));
		_log.setProperty("Name", _newName);
		_log.setProperty("AutoName", new CvtBool(_newAutoName));
		_log.setProperty("Desc", _newDesc);
		_log.setProperty(OLogSIMOPS.PROP_TYPE, _newType);
	}

}
