/*
 * Undoable command that creates a flow logical or edits an existing one through a modal dialog.
 * Which constructor is used decides the mode. firstdo, in create mode, first builds a new flow
 * with the next ID and a generated name. It then copies the logical's properties into the dialog
 * and into the old-value fields, and runs the dialog. If the dialog is accepted, it reads the new
 * values back, adds the flow through an add command when creating, and applies the new values.
 * Undo and redo write the old or new snapshot between willBeModified and modified notifications; a
 * cancelled dialog marks the command as without effect.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtColor;
import Cvt.Util.CvtLong;
import Cvt.Util.Math.SmallTimeUnit;

import Petro.Box.OBoxEditFlow;
import Petro.Doc.OLogFlow;

public class OCmdEditFlow extends Command
{
	/**
	 * Holds the add command in create mode, so undo and redo can remove and re-add the flow; in
	 * edit mode nothing is added to it.
	 */
	private CmdArray _cmds;
	private Logical _log;
	/**
	 * True only for the document-only constructor; it makes firstdo build a new flow and makes
	 * undo remove it instead of restoring old properties.
	 */
	private boolean _create;
	/**
	 * Each old/new pair is filled twice: toDlg sets the old value from the logical, and fromDlg
	 * sets the new value from the dialog.
	 */
	private long _oldID,		_newID;
	private String _oldName,	_newName;
	private boolean _oldAutoName,	_newAutoName;
	private OLogFlow.FlowType _oldFlowType,	_newFlowType;
	private String _oldVolUnit,			_newVolUnit;
	private SmallTimeUnit _oldTimeUnit,	_newTimeUnit;
	private CvtColor _oldColor,		_newColor;

	public OCmdEditFlow(Document d)
	{
		super(d);
		_cmds = new CmdArray(d);

		_create = true;
	}
	public OCmdEditFlow(Document d,OLogFlow l)
	{
		super(d);
		_cmds = new CmdArray(d);

		_log = l;
		_create = false;
	}

	/**
	 * In create mode this is null until firstdo has run.
	 */
	public OLogFlow getCreatedLog()
	{
		return (OLogFlow)_log;
	}

	/**
	 * Shared by every instance; getDlg builds it again when it is null or when the application's
	 * refresh code no longer matches _codeRefresh.
	 */
	protected static OBoxEditFlow _dlg;
	protected static int _codeRefresh = -1;
	static
	{
		_dlg = null;
	}
	protected OBoxEditFlow getDlg()
	{
		if ((_dlg == null) || (_doc.getAppl().getCodeRefresh() != _codeRefresh))
		{
			_dlg = OBoxEditFlow.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}

		// The title is set on every call, including when the cached dialog is reused.
		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));

		return _dlg;
	}

	public void firstdo()
	{
		DataManager logM = _doc.getLogicalManager();

		if (_create)
		{
			// The ID is one past the last flow ID in the manager; for example, a last ID of 4
			// gives id 5 and the name "flow5".
			long id = 1 + logM.getLastID(DataTypes.PETRO_FLOW);
			String name = "flow" + id;
			_log = new OLogFlow();
			((CvtLong)_log.getProperty("ID")).setValue(id);
			_log.setProperty("Name",name);

			// AutoName is true only when the export ID of the new flow equals the generated name.
			if(!_log.getExportID().equals(name))
				_log.setProperty("AutoName",new CvtBool(false));
			else
				_log.setProperty("AutoName",new CvtBool(true));
		}

		OBoxEditFlow dlg = getDlg();
		toDlg(dlg);

		// On cancel nothing is added, so a flow built in create mode is dropped.
		if (!dlg.DoModal())
		{
			withoutEffect = true;
			return;
		}

		fromDlg(dlg);

		// The new flow is added to the manager first, and myRedo then writes the dialog values
		// onto it.
		if (_create)
		{
			CmdLogDataAdd cmd = new CmdLogDataAdd(_doc,logM,DataTypes.PETRO_FLOW,_log);
			cmd.firstdo();
			_cmds.add(cmd);
		}

		myRedo();
	}

	protected void toDlg(OBoxEditFlow dlg)
	{
		// Each assignment stores the same value in the old field and the dialog field, so the
		// dialog opens with the current values.
		_oldID		= dlg._ID		= _log.getLongProperty("ID");
		_oldAutoName	= dlg._autoName	= _log.getBoolProperty("AutoName");
		_oldName	= dlg._name	= (String)_log.getProperty("Name");
		_oldFlowType	= dlg.type	= (OLogFlow.FlowType)_log.getProperty("Type");
		_oldVolUnit	= dlg.volUnit	= (String)_log.getProperty("VolUnit");
		_oldTimeUnit	= dlg.timeUnit = (SmallTimeUnit)_log.getProperty("TimeUnit");
		_oldColor	= dlg.color    = (CvtColor)_log.getProperty("Color");

		dlg.setDataManager(_doc.getLogicalManager());
		dlg.setLogical(_log);
	}

	protected void fromDlg(OBoxEditFlow dlg)
	{
		_newID		= dlg._ID;
		_newName	= dlg._name;
		_newAutoName	= dlg._autoName;
		_newFlowType	= dlg.type;
		_newVolUnit	= dlg.volUnit;
		_newTimeUnit	= dlg.timeUnit;
		_newColor	= dlg.color;
	}

	private void myRedo()
	{
		DataManager logicalManager = _doc.getLogicalManager();
		// The same event brackets the property writes, so listeners see one modification.
		LogEvent event = new LogEvent(_log,true);
		logicalManager.willBeModified(event);
		redoProperties();
		logicalManager.modified(event);
		_doc.setModified(true);
		refresh();
	}

	public void undo()
	{
		// In create mode only the add is undone and the properties keep their new values; redo
		// re-adds the flow and applies them again.
		if (_create)
			_cmds.undo();
		else
		{
			DataManager logicalManager = _doc.getLogicalManager();
			LogEvent event = new LogEvent(_log,true);
			logicalManager.willBeModified(event);
			undoProperties();
			logicalManager.modified(event);
		}

		_doc.setModified(true);
		refresh();
	}

	public void redo()
	{
		_cmds.redo();

		myRedo();

		_doc.setModified(true);
		refresh();
	}

	public boolean isUndoable() { return true; }

	protected void undoProperties()
	{
		// ID and AutoName are wrapped in new CvtLong and CvtBool objects on each write.
		_log.setProperty("ID",new CvtLong(_oldID));
		_log.setProperty("Name",_oldName);
		_log.setProperty("AutoName",new CvtBool(_oldAutoName));
		_log.setProperty("Type",_oldFlowType);
		_log.setProperty("VolUnit",_oldVolUnit);
		_log.setProperty("TimeUnit",_oldTimeUnit);
		_log.setProperty("Color",_oldColor);
	}

	protected void redoProperties()
	{
		_log.setProperty("ID",new CvtLong(_newID));
		_log.setProperty("Name",_newName);
		_log.setProperty("AutoName",new CvtBool(_newAutoName));
		_log.setProperty("Type",_newFlowType);
		_log.setProperty("VolUnit",_newVolUnit);
		_log.setProperty("TimeUnit",_newTimeUnit);
		_log.setProperty("Color",_newColor);
	}
}
