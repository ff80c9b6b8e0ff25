/*
 * Undoable command that renames a bank node, asking the user for the name when none was given. The
 * old name is read with getDisplayedName, the new one is written with setName, and undo writes
 * that displayed name back through setName.
 */
package Computation.Bank;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;

import javax.swing.JOptionPane;

public class CmdRenameBankObject
        extends Command {

	private String _newName;
	private String _oldName;

	private BankNode _node;

	public CmdRenameBankObject(Document doc, BankNode node) {
		super(doc);
		_node = node;
	}

	public CmdRenameBankObject(Document doc, BankNode node, String newName) {
		super(doc);
		_node = node;
		_newName = newName;
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see Cvt.Cmd.Command#firstdo()
	 */
	public void firstdo() {
		_oldName = _node.getDisplayedName();
		// A blank given name counts as none and triggers the prompt, pre-filled with the old name.
		// Cancelling keeps the blank or null name, which the next check turns into a command
		// without effect.
		if (_newName == null || _newName.trim().length() == 0) {
			Object o = JOptionPane.showInputDialog(getDoc().getAppl(),
				ResCvt.getString("GLOBAL_RENAME"), ResCvt
					.getString("GLOBAL_RENAME"), JOptionPane.QUESTION_MESSAGE,
				null, null, _oldName);
			
			if (o != null)
				_newName = (String) o;
		}
		
		if (_newName == null || _newName.trim().length() == 0) {
			withoutEffect = true;
			return;
		}
		
		redo();
	}
	
	/**
	 * (non-Javadoc)
	 * 
	 * @see Cvt.Cmd.Command#isUndoable()
	 */
	public boolean isUndoable() {
		return true;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see Cvt.Cmd.Command#redo()
	 */
	public void redo() {
		_node.setName(_newName);
		_doc.getResultBank().fireChangeBankNode(_node);
		_doc.setModified(true);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see Cvt.Cmd.Command#undo()
	 */
	public void undo() {
		_node.setName(_oldName);
		_doc.getResultBank().fireChangeBankNode(_node);
		_doc.setModified(true);
	}
}
