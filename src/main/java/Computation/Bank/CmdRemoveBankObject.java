/*
 * Undoable command that detaches a node from its parent and puts it back at the same index on
 * undo. firstdo records the parent and position, and marks the command without effect for a node
 * with no parent or a bank default, so this command removes neither.
 */
package Computation.Bank;

import Cvt.Cmd.Command;
import Cvt.Document;

public class CmdRemoveBankObject
        extends Command {

	private BankNode _node;
	private BankNode _parent;
	private int _oldIdx;

	public CmdRemoveBankObject(Document doc, BankNode node) {
		super(doc);
		_node = node;
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see Cvt.Cmd.Command#firstdo()
	 */
	public void firstdo() {
		_parent = _node.getParent();
		
		if (_parent == null) {
			withoutEffect = true;
			return;
		}

		// cannot remove default
		if (getDoc().getResultBank().isDefault(_node)) {
			withoutEffect = true;
			return;
		}

		// The position is taken once here; redo and undo both reuse it, so the parent's child
		// order must be unchanged between them.
		_oldIdx = _parent.getIndex(_node);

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
		_node.setParent(null);
		_parent.removeChild(_oldIdx);
		_doc.getResultBank().fireRemoveBankNode(_node, _parent);
		_doc.setModified(true);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see Cvt.Cmd.Command#undo()
	 */
	public void undo() {
		_node.setParent(_parent);
		_parent.addChild(_node, _oldIdx);
		_doc.getResultBank().fireAddBankNode(_node, _parent);
		_doc.setModified(true);
	}
}
