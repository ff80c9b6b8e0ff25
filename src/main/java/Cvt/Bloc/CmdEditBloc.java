/*
 * Edits a block's ID, name, auto-name flag, description and, when enabled, negation flag through a
 * modal dialog, as an undoable command. firstdo loads current values into the dialog and the
 * old-value fields, shows the dialog, then copies its values into the new-value fields and applies
 * them. A cancel marks the command without effect. Undo and redo write one set of fields back
 * between willBeModified and modified notifications, so listeners see both sides of the change.
 */
package Cvt.Bloc;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

public class CmdEditBloc extends Command
{
	protected ToolGraph	_graph;
	protected Logical		_log;
	protected long			_oldID, _newID;
	protected String		_oldName, _newName;
	protected boolean		_oldAutoName, _newAutoName;
	protected String		_oldDesc, _newDesc;
	protected boolean		_oldNegate, _newNegate;

	/**
	 * Must be set before firstdo; when false, Neg is neither read nor written and both negate
	 * fields stay false.
	 */
	protected boolean		_negateEnable;
	public void setNegateEnable(boolean ne)
	{
		_negateEnable = ne;
	}

	public CmdEditBloc(Document doc, ToolBloc graph)
	{
		super(doc);
		_graph = graph;
		_log = doc.getMediator().getLogical(graph);
		_negateEnable = false;
	}

	/**
	 * Shared by every instance; _codeRefresh records the refresh code it was built under, so a
	 * change in the application's code forces a new dialog with the title reapplied.
	 */
	private static BoxEditBloc _dlg = null;
	protected BoxEditBloc getDlg()
	{
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh)
		{
			_dlg = BoxEditBloc.create(_doc.getAppl());
			_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		return _dlg;
	}

	public boolean isUndoable()
	{
		return true;
	}

	public void firstdo()
	{
		BoxEditBloc dlg = getDlg();
		toDlg(dlg);
		if (!dlg.DoModal())
		{
			withoutEffect = true;
			return;
		}
		fromDlg(dlg);
		myRedo();
	}

	protected void toDlg(BoxEditBloc dlg)
	{
		dlg._ID = _oldID = _log.getLongProperty("ID");
		String name = (String)_log.getProperty("Name");
		// An empty name is replaced by the block's export ID, and that substitute is what _oldName
		// keeps and undo writes back.
		if (name.length() == 0)
			name = ((LogBloc)_log).getExportID();
		dlg._name = name;
		_oldName = name;
		dlg._autoName = _oldAutoName = _log.getBoolProperty("AutoName");
		dlg._desc = _oldDesc = (String)_log.getProperty("Desc");
		if (_negateEnable)
			dlg._negate = _oldNegate = ((CvtNumber)_log.getProperty("Neg")).Bool();

		dlg._negateEnable = _negateEnable;
		dlg.setDataManager(_doc.getLogicalManager());
		dlg.setLogical(_log);
	}

	protected void fromDlg(BoxEditBloc dlg)
	{
		_newID = dlg._ID;
		_newName = dlg._name;
		_newAutoName = dlg._autoName;
		_newDesc = dlg._desc;
		if (_negateEnable)
			_newNegate = dlg._negate;
	}

	private void myRedo()
	{
		DataManager logMgr = _doc.getLogicalManager();
		// The event is built before the properties change so listeners receive old and new values;
		// undo builds it with the two arrays swapped.
		LogEventMultiProp EM = new LogEventMultiProp(_log, getModifiedProps(), getOldValues(), getNewValues());
		logMgr.willBeModified(EM);
		redoProperties();
		logMgr.modified(EM);
		_doc.setModified(true);
		refresh();
	}

	public void undo()
	{
		DataManager logMgr = _doc.getLogicalManager();
		LogEventMultiProp EM = new LogEventMultiProp(_log, getModifiedProps(), getNewValues(), getOldValues());
		logMgr.willBeModified(EM);
		undoProperties();
		logMgr.modified(EM);
		_doc.setModified(true);
		refresh();
	}

	public void redo()
	{
		myRedo();
	}

	protected void undoProperties()
	{
		_log.setProperty("ID", new CvtLong(_oldID));
		_log.setProperty("Name", _oldName);
		_log.setProperty("AutoName", new CvtBool(_oldAutoName));
		_log.setProperty("Desc", _oldDesc);
		if (_negateEnable)
			_log.setProperty("Neg", new CvtBool(_oldNegate));
	}

	protected void redoProperties()
	{
		_log.setProperty("ID", new CvtLong(_newID));
		_log.setProperty("Name", _newName);
		_log.setProperty("AutoName", new CvtBool(_newAutoName));
		_log.setProperty("Desc", _newDesc);
		if (_negateEnable)
			_log.setProperty("Neg", new CvtBool(_newNegate));
	}

	protected String[] getModifiedProps()
	{
		// Parallel by index with getOldValues and getNewValues. Neg is always listed and carries
		// false when negation is disabled. Primitives are boxed to Long and Boolean here, not to
		// the CvtLong and CvtBool written to the properties.
		String[] modif = {"ID", "Name", "AutoName", "Desc", "Neg"};
		return modif;
	}
	protected Object[] getOldValues()
	{
		Object[] prop = {_oldID, _oldName, _oldAutoName, _oldDesc, _oldNegate};
		return prop;
	}
	protected Object[] getNewValues()
	{
		Object[] prop = {_newID, _newName, _newAutoName, _newDesc, _newNegate};
		return prop;
	}
	protected static int _codeRefresh = -1;
}
