/*
 * Edits a matrix's name, ID, description and chain through one modal dialog and records the result
 * as a single undoable command. firstdo seeds the dialog with the current values and passes the
 * edited chain text to a nested MCmdChgMatrixProba, which applies the chain change itself. Only if
 * that nested command takes effect are the new ID, name and description written. undo restores the
 * three simple properties and then undoes the nested command; redo replays the nested command
 * first and then reapplies the simple properties.
 */
package Markov.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogEvent;
import Cvt.Logical.NetManager;
import Cvt.Util.CvtLong;

import Markov.Doc.MLogMatrix;
import Markov.Ihm.MBoxEditChain;

public class MCmdChgMatrix extends Command {
	private String _oldName, _newName, _oldDesc, _newDesc;
	private CvtLong _oldID, _newID;
	private MCmdChgMatrixProba _probaCmd;
	private MLogMatrix _matrix;
	
	public MCmdChgMatrix(Document doc,MLogMatrix matrix){
		super(doc);
		_matrix=matrix;
	}
	
	public void firstdo() {
		MBoxEditChain dlg = new MBoxEditChain(getDoc().getAppl().getCurrentModal());

		_oldName=(String)_matrix.getProperty("Name");
		dlg.setName(_oldName);
		_oldID=(CvtLong)_matrix.getProperty("ID");
		dlg.setId(_oldID.Int());
		_oldDesc=(String)_matrix.getProperty("Desc");
		dlg.setDesc(_oldDesc);

		dlg.setChain(_matrix.getProperty("Chain").toString());
		dlg.setCompletionList(getDoc().getLogicalManager().getCompletionList());
		// Cancelling the dialog marks the command as without effect before the nested command is
		// created, so _probaCmd stays null and nothing is written.
		if (!dlg.DoModal()) {
			withoutEffect = true;
			return;
		}
		
		_probaCmd=new MCmdChgMatrixProba(getDoc(),_matrix);
		_probaCmd.setNewChain(new FormatLogicals(dlg.getChain()));
		
		// The nested firstdo already writes the new chain; if it ends without effect (a parse
		// error or a cancelled constant prompt), the name, ID and description edits are dropped as
		// well.
		_probaCmd.firstdo();
		if (_probaCmd.noEffect()) {
			withoutEffect = true;
			return;
		}

		_newDesc=dlg.getDesc();
		_newID=new CvtLong(dlg.getId());
		_newName=dlg.getName();
		
		redoWithoutOtherCmds();
	}
	
	public void undo() {
		NetManager m = (NetManager) _doc.getLogicalManager();
		LogEvent e = new LogEvent(_matrix,true);
		m.willBeModified(e);
		_matrix.setProperty("ID",_oldID);
		_matrix.setProperty("Name",_oldName);
		_matrix.setProperty("Desc",_oldDesc);
		m.modified(e);
		
		_probaCmd.undo();
	}
	
	private void redoWithoutOtherCmds() {
		NetManager m = (NetManager) _doc.getLogicalManager();
		LogEvent e = new LogEvent(_matrix,true);
		// All three writes are bracketed by a single willBeModified/modified pair on the same
		// event, and redo and undo both use this pattern.
		m.willBeModified(e);
		_matrix.setProperty("ID",_newID);
		_matrix.setProperty("Name",_newName);
		_matrix.setProperty("Desc",_newDesc);
		m.modified(e);
		_doc.setModified(true);
	}
	
	public void redo() {
		_probaCmd.redo();
		redoWithoutOtherCmds();
	}

	public boolean isUndoable() {
		return true;
	}

}
