/*
 * Undoable command that edits an OLogConnectTorch's ID, name, auto-name flag, description and
 * TorchOutput reference. toDlg records the current values and gives the dialog the first logical
 * referenced by TorchOutput. fromDlg turns the chosen logical into a new FormatLogicals holding
 * its Name. If that text is non-empty, it is passed through a shared OCompilHelper in
 * component-parsing mode. redo and undo write the matching set of values inside DataManager
 * notifications, then move user registration between the old and new FormatLogicals collections.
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

import Petro.Box.OBoxEditConnectorTorch;
import Petro.Doc.Connector.OLogConnectTorch;
import Petro.Doc.Connector.OToolConnectTorch;
import Petro.Util.Compiler.OCompilHelper;

import java.util.ArrayList;
import java.util.Collection;

public class OCmdEditConnectorTorch extends Command {

	/**
	 * Typed fields: the constructor casts throw ClassCastException if the mediator returns objects
	 * of another kind.
	 */
	protected OToolConnectTorch _graph;
	protected OLogConnectTorch _log;
	
	/**
	 * Each collection holds the single TorchOutput object of its side; users move between the two
	 * on redo and undo.
	 */
	protected Collection<FormatLogicals> _oldFormatLogicals, _newFormatLogicals;
	
	// Anciennes Donnees
	protected long _oldID;
	protected String _oldName;
	protected boolean _oldAutoName;
	protected String _oldDesc;
	protected FormatLogicals _oldOutput;
	
	// Nouvelles Donnees
	protected long _newID;
	protected String _newName;
	protected boolean _newAutoName;
	protected String _newDesc;
	protected FormatLogicals _newOutput;
	
	/**
	 * Constructor :
	 * @param doc : Document
	 * @param tool : OToolConnectTorch
	 */
	public OCmdEditConnectorTorch(Document doc, OToolConnectTorch tool) {
		super(doc);
		_graph = tool;
		_log = (OLogConnectTorch) doc.getMediator().getLogical(tool);
		_oldFormatLogicals = new ArrayList<FormatLogicals>();
		_newFormatLogicals = new ArrayList<FormatLogicals>();
	}

	public OCmdEditConnectorTorch(Document doc, OLogConnectTorch logical) {
		super(doc);
		_graph = (OToolConnectTorch) doc.getMediator().getGraph(logical);
		_log = logical;
		_oldFormatLogicals = new ArrayList<FormatLogicals>();
		_newFormatLogicals = new ArrayList<FormatLogicals>();
	}

	static protected OBoxEditConnectorTorch _dlg = null;

	static protected int _codeRefresh = -1;

	/**
	 * Shared dialog, rebuilt when it is null or when the application refresh code differs from
	 * _codeRefresh; the title is reset on every call.
	 */
	protected OBoxEditConnectorTorch getDlg() {
		if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
			_dlg = OBoxEditConnectorTorch.create(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		_dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
		return _dlg;
	}

	/**
	 * Helper created on the first getCompilHelper call and shared by every instance.
	 */
	private static OCompilHelper _oCompil = null;
	
    public static OCompilHelper getCompilHelper() {
        if (_oCompil == null) {
            _oCompil = new OCompilHelper();
        }
        return _oCompil;
    }

	public boolean isUndoable() {
		return true;
	}

	/**
	 * Load values from the object to the dialog box.
	 */
	protected void toDlg(OBoxEditConnectorTorch bo) {
		// The chained assignments record the undo snapshot and preload the dialog with the same
		// values.
		_oldID = bo._ID = _log.getLongProperty("ID");
		_oldAutoName = bo._autoName = _log.getBoolProperty("AutoName");
		_oldName = bo._name = (String) _log.getProperty("Name");
		_oldDesc = bo._desc = (String) _log.getProperty("Desc");
		_oldOutput = _log.getFLProperty("TorchOutput");
		
		// TorchOutput must be set, since getFirstLogical is called on it directly. The dialog only
		// sees the first logical it references.
		bo._output = _oldOutput.getFirstLogical();
		_oldFormatLogicals.add(_oldOutput);
		
		bo.setLogical(_log);
		bo.setDataManager(_doc.getLogicalManager());
	}

	protected void fromDlg(OBoxEditConnectorTorch bo) {
		_newID = bo._ID;
		_newName = bo._name;
		_newAutoName = bo._autoName;
		_newDesc = bo._desc;
		
		// The selection is reduced to the chosen logical's Name, or to an empty string when
		// nothing is chosen.
		_newOutput = new FormatLogicals((bo._output == null) ? "" : bo._output.getProperty("Name").toString());
		_newFormatLogicals.add(_newOutput);
		// The shared helper is re-initialised for this document and logical, with component
		// parsing and type 1, before each use.
		OCompilHelper comp = getCompilHelper();
		comp.init(_doc, _log);

		comp.setParsingType(OCompilHelper.COMPONENTPARSING);
		comp.setType(1);
		
        // An empty output text skips compilation, so choosing nothing stores an uncompiled empty
        // FormatLogicals.
        if (_newOutput != null && _newOutput.getText() != null && 
        		_newOutput.getText().length() > 0) {
            comp.action(_newOutput);
        }
	}

	/**
	 * On cancel, withoutEffect is set and the method returns before fromDlg, so the logical object
	 * and user registration stay unchanged.
	 */
	public void firstdo() {
		OBoxEditConnectorTorch bo = getDlg();

		toDlg(bo);
		if (!bo.DoModal()) {
			withoutEffect = true;
			return;
		}

		fromDlg(bo);

		myRedo();
	}

	/**
	 * The properties are set inside the notification bracket. Only after modified fires do users
	 * move from the old output to the new one.
	 */
	private void myRedo() {
		
		DataManager manager = _doc.getLogicalManager();
		LogEvent evt = new LogEvent(_log, true);

		manager.willBeModified(evt);
		redoProperties();
		manager.modified(evt);
		
		FormatLogicals.delUsers(_oldFormatLogicals);
		FormatLogicals.addUsers(_newFormatLogicals);
		
		_doc.setModified(true);
		refresh();
	}

	/**
	 * Restores the snapshot taken by toDlg and hands users back from the new output to the old
	 * one.
	 */
	public void undo() {
		DataManager manager = _doc.getLogicalManager();
		LogEvent evt = new LogEvent(_log, true);

		manager.willBeModified(evt);
		undoProperties();
		manager.modified(evt);
		
		FormatLogicals.delUsers(_newFormatLogicals);
		FormatLogicals.addUsers(_oldFormatLogicals);
		
		_doc.setModified(true);
		refresh();
	}

	public void redo() {
		myRedo();
	}

	/**
	 * TorchOutput gets back the same FormatLogicals object that toDlg read.
	 */
	protected void undoProperties() {
		_log.setProperty("ID", new CvtLong(_oldID));
		_log.setProperty("Name", _oldName);
		_log.setProperty("AutoName", new CvtBool(_oldAutoName));
		_log.setProperty("Desc", _oldDesc);
		_log.setProperty("TorchOutput", _oldOutput);
	}

	protected void redoProperties() {
		_log.setProperty("ID", new CvtLong(_newID));
		_log.setProperty("Name", _newName);
		_log.setProperty("AutoName", new CvtBool(_newAutoName));
		_log.setProperty("Desc", _newDesc);
		_log.setProperty("TorchOutput", _newOutput);
	}
}
