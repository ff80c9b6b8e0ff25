/*
 * Edits a process-input bloc's ID, name, auto-name flag, description and its single "Profiles"
 * link through a dialog shared by all instances. toDlg saves the old values and gives the dialog
 * the linked table, or null when the link is detached. fromDlg wraps the chosen table in a new
 * FormatLogicals parented to the bloc. myRedo and undo swap the values and the FormatLogicals
 * users inside one willBeModified/modified pair, then mark the document modified and refresh.
 */
package Petro.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petri12.Doc.QLogTab;

import Petro.Box.OBoxEditBlocProcessInput;
import Petro.Doc.Blocs.OLogBlocProcessInput;
import Petro.Doc.Blocs.OToolBlocProcessInput;

import java.util.ArrayList;
import java.util.Collection;

public class OCmdEditBlocProcessInput extends Command
{
	public OCmdEditBlocProcessInput(Document doc, OToolBlocProcessInput logic)
	{
		super(doc);
		_graph = logic;
		_log = (OLogBlocProcessInput)doc.getMediator().getLogical(_graph);
        // Each list receives one FormatLogicals per dialog round, from toDlg and fromDlg
        // respectively, and serves only for user bookkeeping.
        _oldFormatLogicals = new ArrayList<>();
        _newFormatLogicals = new ArrayList<>();
	}
	public OCmdEditBlocProcessInput(Document doc, OLogBlocProcessInput graph)
	{
		super(doc);
		_graph = (OToolBlocProcessInput)doc.getMediator().getGraph(graph);
		_log = graph;
        _oldFormatLogicals = new ArrayList<>();
        _newFormatLogicals = new ArrayList<>();
	}

	protected OToolBlocProcessInput _graph;
	protected OLogBlocProcessInput _log;
	protected Collection<FormatLogicals> _oldFormatLogicals;
	protected Collection<FormatLogicals> _newFormatLogicals;
	protected long _oldID, _newID;
	protected String _oldName, _newName;
	protected boolean _oldAutoName, _newAutoName;
	protected String _oldDesc, _newDesc;
	protected FormatLogicals _oldProfiles, _newProfiles;
	protected static OBoxEditBlocProcessInput _dlg = null;
	protected static int _codeRefresh = -1;

	// Substituable methods
	protected OBoxEditBlocProcessInput getDlg()
	{
		// Same caching as the generic bloc editor: the dialog is rebuilt only when missing or when
		// the application's refresh code has changed.
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh)
		{
			_dlg = OBoxEditBlocProcessInput.create(_doc.getAppl());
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
	protected void toDlg(OBoxEditBlocProcessInput box)
	{
		_oldID = _log.getLongProperty("ID"); box._ID = _oldID;
		_oldAutoName = _log.getBoolProperty("AutoName"); box._autoName = _oldAutoName;
		_oldName = (String)_log.getProperty("Name"); box._name = _oldName;
		_oldDesc = (String)_log.getProperty("Desc"); box._desc = _oldDesc;
		_oldProfiles = _log.getFLProperty("Profiles");
        // A detached link shows as no table in the dialog; otherwise its first logical is expected
        // to be a QLogTab.
        box._profiles = _oldProfiles.withDetach() ? null:(QLogTab)_oldProfiles.getFirstLogical();
		_oldFormatLogicals.add(_oldProfiles);

		box.setLogical(_log);
		DataManager mgr = _doc.getLogicalManager();
		box.setDataManager(mgr);
	}
	protected void fromDlg(OBoxEditBlocProcessInput box)
	{
		_newID = box._ID;
		_newName = box._name;
		_newAutoName = box._autoName;
		_newDesc = box._desc;
        // Always a new object built from the dialog's choice and parented to this bloc, even when
        // the same table was kept.
        _newProfiles = FormatLogicals.createUnAttachedFormatLogicals(box._profiles);
        _newProfiles.setParent(_log);
		_newFormatLogicals.add(_newProfiles);
	}

	@Override
	public void firstdo()
	{
		OBoxEditBlocProcessInput dlg = getDlg();
		toDlg(dlg);
		if (!dlg.DoModal())
		{
			// Cancelling leaves the bloc untouched and flags the command without effect.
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
		LogEvent evt = new LogEvent(_log, true);
		mgr.willBeModified(evt);

		// Rendre de l'autre objet les proprietes de l'objet ressemble
		// Les copier deltas + troll parcequ'on remplace pas l'objet !
		redoProperties();

		// Unlike the generic editor, users are swapped before modified is sent, so listeners see
		// the new user state.
		FormatLogicals.delUsers(_oldFormatLogicals);
		FormatLogicals.addUsers(_newFormatLogicals);
		mgr.modified(evt);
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

		// Reverse of myRedo: the new link loses its users and the old one regains them before
		// listeners are notified.
		FormatLogicals.delUsers(_newFormatLogicals);
		FormatLogicals.addUsers(_oldFormatLogicals);
		mgr.modified(evt);
		_doc.setModified(true);

		refresh();
	}
	@Override
	public void redo()
	{
		// There are no extra commands here, so redo simply reapplies the new values.
		myRedo();
	}

	protected void undoProperties()
	{
		_log.setProperty("ID", new CvtLong(_oldID));
		_log.setProperty("Name", _oldName);
		_log.setProperty("AutoName", new CvtBool(_oldAutoName));
		_log.setProperty("Desc", _oldDesc);
		// The saved FormatLogicals object itself is restored, not a copy, so its registered users
		// match the addUsers call in undo.
		_log.setProperty("Profiles", _oldProfiles);
	}
	protected void redoProperties()
	{
		_log.setProperty("ID", new CvtLong(_newID));
		_log.setProperty("Name", _newName);
		_log.setProperty("AutoName", new CvtBool(_newAutoName));
		_log.setProperty("Desc", _newDesc);
		_log.setProperty("Profiles", _newProfiles);
	}
}
