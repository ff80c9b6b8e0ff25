/*
 * Edits a generic bloc's ID, name, auto-name flag, description, file path and model properties
 * through a dialog shared by all instances. toDlg snapshots the old values into fields and the
 * dialog, fromDlg reads the new ones, and myRedo writes them inside a willBeModified/modified
 * pair, moves FormatLogicals users from the old set to the new one, and refreshes. Undo mirrors
 * this with the old values and then reverts any extra commands the dialog recorded.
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

import Petro.Box.OBoxEditBlocGeneric;
import Petro.Doc.Blocs.OLogBlocGeneric;
import Petro.Doc.Blocs.OToolBlocGeneric;
import Petro.Util.OLogBlocGenericUtils;

import java.util.Iterator;
import java.util.Map;

public class OCmdEditBlocGeneric extends Command
{
	/**
	 * Each constructor looks up the other half of the graphic/logical pair through the document's
	 * mediator, so the bloc must already be known to it.
	 */
	public OCmdEditBlocGeneric(Document doc, OToolBlocGeneric logic)
	{
		super(doc);
		_graph = logic;
		_log = (OLogBlocGeneric)doc.getMediator().getLogical(_graph);
		_otherCmds = new CmdArray(doc);
	}
	public OCmdEditBlocGeneric(Document doc, OLogBlocGeneric graph)
	{
		super(doc);
		_graph = (OToolBlocGeneric)doc.getMediator().getGraph(graph);
		_log = graph;
		_otherCmds = new CmdArray(doc);
	}

	protected OToolBlocGeneric _graph;
	protected OLogBlocGeneric _log;
	protected Map<String, FormatLogicals> _oldFormatLogicals;
	protected Map<String, FormatLogicals> _newFormatLogicals;
	protected CmdArray _otherCmds;
	protected long _oldID, _newID;
	protected String _oldName, _newName;
	protected boolean _oldAutoName, _newAutoName;
	protected String _oldDesc, _newDesc;
	protected String _oldPath, _newPath;
	protected static OBoxEditBlocGeneric _dlg = null;
	protected static int _codeRefresh = -1;

	// Substituable methods
	protected OBoxEditBlocGeneric getDlg()
	{
		// The dialog is rebuilt when none exists or the application's refresh code has changed
		// since it was built; otherwise it is reused and only its title is reset.
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh)
		{
			_dlg = OBoxEditBlocGeneric.create(_doc.getAppl());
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
	protected void toDlg(OBoxEditBlocGeneric box)
	{
		_oldID = _log.getLongProperty("ID"); box._ID = _oldID;
		_oldAutoName = _log.getBoolProperty("AutoName"); box._autoName = _oldAutoName;
		_oldName = (String)_log.getProperty("Name"); box._name = _oldName;
		_oldDesc = (String)_log.getProperty("Desc"); box._desc = _oldDesc;
		_oldPath = (String)_log.getProperty("PetriFile"); box._filePath = _oldPath;

		// The same map object is handed to the dialog, and fromDlg takes whatever map the dialog
		// holds afterwards as the new set.
		_oldFormatLogicals = OLogBlocGenericUtils.getModelProperties(_log);
		box._mapProperties = _oldFormatLogicals;

		box.setLogical(_log);
		DataManager mgr = _doc.getLogicalManager();
		box.setDataManager(mgr);
		// The dialog may record extra commands here; undo reverts them after the properties, redo
		// replays them before.
		box.setOtherCommands(_otherCmds);
	}
	protected void fromDlg(OBoxEditBlocGeneric box)
	{
		_newID = box._ID;
		_newName = box._name;
		_newAutoName = box._autoName;
		_newDesc = box._desc;
		_newPath = box._filePath;
		_newFormatLogicals = box._mapProperties;
	}

	@Override
	public void firstdo()
	{
		OBoxEditBlocGeneric dlg = getDlg();
		toDlg(dlg);
		// On cancel fromDlg never runs, so the _new fields stay unset and no property is touched.
		if (!dlg.DoModal())
		{
			withoutEffect = true;
			return; // l'utilisateur abandonne
		}

		fromDlg(dlg);

		// Do it
		myRedo();
	}

	private void myRedo()
	{
		// Notify Logical
		DataManager mgr = _doc.getLogicalManager();
		// Listeners are told before and after the property writes with the same event, so they can
		// compare the old state with the new one.
		LogEvent evt = new LogEvent(_log, true);
		mgr.willBeModified(evt);

		// Rendre de l'autre objet les proprietes de l'objet ressemble
		// Les copier deltas + troll parcequ'on remplace pas l'objet !
		redoProperties();

		mgr.modified(evt);
		// User registration moves from the old FormatLogicals to the new ones only after the
		// modification is announced; undo performs the exact reverse.
		FormatLogicals.delUsers(_oldFormatLogicals.values());
		FormatLogicals.addUsers(_newFormatLogicals.values());
		_doc.setModified(true);

		refresh();
	}
	@Override
	public void undo()
	{
		// Notify Logical
		DataManager mgr = _doc.getLogicalManager();
		LogEvent evt = new LogEvent(_log, true);
		mgr.willBeModified(evt);

		// Rendre de l'autre objet les proprietes de l'objet ressemble
		// Les copier deltas + troll parcequ'on remplace pas l'objet !
		undoProperties();

		mgr.modified(evt);
		FormatLogicals.delUsers(_newFormatLogicals.values());
		FormatLogicals.addUsers(_oldFormatLogicals.values());
		_otherCmds.undo();
		_doc.setModified(true);

		refresh();
	}
	@Override
	public void redo()
	{
		_otherCmds.redo();
		myRedo();
	}

	protected void undoProperties()
	{
		_log.setProperty("ID", new CvtLong(_oldID));
		_log.setProperty("Name", _oldName);
		_log.setProperty("AutoName", new CvtBool(_oldAutoName));
		_log.setProperty("Desc", _oldDesc);
		_log.setProperty("PetriFile", _oldPath);

		// Every new key is cleared before the old ones are restored, so keys only the dialog added
		// end up null: with old {a} and new {a, b}, b becomes null and a gets its old value back.
		Iterator<String> it = _newFormatLogicals.keySet().iterator();
		while (it.hasNext())
		{
			String name = it.next();
			_log.setProperty(name, null);
		}
		for (String name : _oldFormatLogicals.keySet())
		{
			_log.setProperty(name, _oldFormatLogicals.get(name));
		}
	}
	protected void redoProperties()
	{
		_log.setProperty("ID", new CvtLong(_newID));
		_log.setProperty("Name", _newName);
		_log.setProperty("AutoName", new CvtBool(_newAutoName));
		_log.setProperty("Desc", _newDesc);
		_log.setProperty("PetriFile", _newPath);

		// Mirror of undoProperties: old keys are cleared first, so keys the dialog dropped do not
		// survive on the logical.
		for (String name : _oldFormatLogicals.keySet())
		{
			_log.setProperty(name, null);
		}
		for (String name : _newFormatLogicals.keySet())
		{
			_log.setProperty(name, _newFormatLogicals.get(name));
		}
	}

}
