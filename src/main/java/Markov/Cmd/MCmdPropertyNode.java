/*
 * Edits a Markov node's properties through a shared dialog: name, ID, auto-name flag, probability,
 * efficiency, description, and the immediate and available flags. firstdo loads the dialog with
 * the current values and records them as the old snapshot, then reads the edited values back as
 * the new one. Undo and redo each write one full snapshot. Both wrap the writes in willBeModified
 * and modified calls on the net manager, using the same LogEvent.
 */
package Markov.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.LogEvent;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Markov.Doc.MLogNode;
import Markov.Doc.MNetManager;
import Markov.Doc.MToolNode;
import Markov.Ihm.MBoxPropNode;

public class MCmdPropertyNode extends Command {
	protected MToolNode _node;
	protected MLogNode _log;
	/**
	 * Old and new value pairs captured in firstdo; undo writes the old ones, redo the new ones.
	 */
	protected String _oldName, _newName;
	protected long	_oldID, _newID;
	protected boolean _oldAutoName, _newAutoName;
	protected double _oldProb, _newProb;
	protected double _oldEff, _newEff;
	protected String _oldRmk, _newRmk;
	protected boolean _oldImmed, _newImmed;
	protected boolean _oldAvailable, _newAvailable;

	public MCmdPropertyNode(Document doc, MToolNode node) { 
		super(doc); 
		_node = node;
		// Logical object behind the graphic node; every property read and write goes through it.
		_log = (MLogNode)doc.getMediator().getLogical(_node);
		assert(_node.getParentPage() == _page);
	}

	/**
	 * One dialog shared by all instances, rebuilt whenever the application's refresh code changes.
	 */
	private static MBoxPropNode _dlg = null;
	protected	static int _codeRefresh = -1;
	protected MBoxPropNode getDlg(){
		if(_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh){
			_dlg = new MBoxPropNode(_doc.getAppl());
			_codeRefresh = _doc.getAppl().getCodeRefresh();
		}
		return _dlg;
	}
	public boolean isUndoable()  { return true;}

	public void firstdo() 
	{		
		MBoxPropNode dlg = getDlg();
		// The dialog receives its data manager and logical before its fields are filled.
		dlg.setDataManager(_doc.getLogicalManager());
		dlg.setLogical(_log);
		_oldName = dlg._name = (String) _log.getProperty("Name");
		_oldID = dlg._ID = _log.getLongProperty("ID");
		_oldAutoName = dlg._autoName = _log.getBoolProperty("AutoName");
		// Proba and Effic are read as CvtNumber and converted through Float(); they are written
		// back as CvtFloat.
		_oldProb = dlg.proba = ((CvtNumber)_log.getProperty("Proba")).Float();
		_oldEff = dlg.eff = ((CvtNumber)_log.getProperty("Effic")).Float();
		_oldRmk = dlg.remark = (String) _log.getProperty("Desc");
		_oldImmed = dlg.immediate = ((CvtBool)_log.getProperty("Immediate")).Bool();
		_oldAvailable = dlg.available = _log.getBoolProperty("Available");

		// Cancelling marks the command without effect; no property is changed.
		if 	(!dlg.DoModal())
		{
			withoutEffect= true;
			return;
		}		
		_newName = dlg._name;
		_newID = dlg._ID;
		_newAutoName = dlg._autoName;
		_newProb = dlg.proba;
		_newEff = dlg.eff;
		_newRmk = dlg.remark;
		_newImmed = dlg.immediate;
		_newAvailable = dlg.available;
		// The first execution applies the values through redo, so it and later redos follow the
		// same path.
		redo();
	}

	public void undo() {	
		MNetManager man = (MNetManager) _doc.getLogicalManager();
		// The same event is passed to willBeModified before the eight writes and to modified after
		// them.
		LogEvent event = new LogEvent(_log, true);
		man.willBeModified(event);
		_log.setProperty(   "Name", 		_oldName);
		_log.setProperty(   "ID", 			new CvtLong(_oldID));
		_log.setProperty(   "AutoName",  new CvtBool(_oldAutoName));
		_log.setProperty(   "Proba", 		new CvtFloat(_oldProb));
		_log.setProperty(   "Effic", 		new CvtFloat(_oldEff));
		_log.setProperty(   "Desc", 			_oldRmk);
		_log.setProperty(   "Immediate", new CvtBool(_oldImmed));
		_log.setProperty(   "Available", new CvtBool(_oldAvailable));
		man.modified(event);
		// The document is marked modified even when the restored values equal the current ones.
		_doc.setModified(true);
		refresh();		
	}

	public void redo(){
		MNetManager man = (MNetManager) _doc.getLogicalManager();
		LogEvent event = new LogEvent(_log, true);
		man.willBeModified(event);
		_log.setProperty(		"Name", 			_newName);
		_log.setProperty(   "ID", 		  new CvtLong( _newID));
		_log.setProperty(   "AutoName",  new CvtBool(_newAutoName));
		_log.setProperty(   "Proba", 		new CvtFloat(_newProb));
		_log.setProperty(   "Effic", 		new CvtFloat(_newEff));
		_log.setProperty(   "Desc", 			_newRmk);
		_log.setProperty(   "Immediate", new CvtBool(_newImmed));
		_log.setProperty(   "Available", new CvtBool(_newAvailable));
		man.modified(event);
		_doc.setModified(true);
		refresh();		
	}

}
