/*
 * Undoable command that inserts a bank node under a parent at a given position and reports it to
 * the bank's listeners. An index of -1 is resolved once in firstdo to the parent's child count, so
 * redo after undo puts the node back in the same slot: with three children it is stored as 3.
 */
package Computation.Bank;

import Cvt.Cmd.Command;
import Cvt.Document;

public class CmdAddBankObject
        extends Command 
{
	private BankNode _node;
	
	private BankNode _parent;
	
	private int _idx = -1;
	
	public CmdAddBankObject(Document doc, BankNode node, BankNode parent)
	{
		super(doc);
		
		assert(parent != null);
		
		_node = node;
		_parent = parent;
	}
	
	public CmdAddBankObject(Document doc, BankNode node, BankNode parent, int index)
	{
		super(doc);
		
		assert(parent != null);
		
		_node = node;
		_parent = parent;
		_idx = index;
	}
	
	/**
	 * (non-Javadoc)
	 * @see Cvt.Cmd.Command#firstdo()
	 */
	public void firstdo()
	{
		if (_parent == null);
		if (_parent == null)
		{
			return;
		}

		if (_idx == -1)
		{
			_idx = _parent.getChildCount();
		}

		redo();
	}
	
	/**
	 * (non-Javadoc)
	 * @see Cvt.Cmd.Command#isUndoable()
	 */
	public boolean isUndoable()
	{
		return true;
	}
	
	/**
	 * (non-Javadoc)
	 * @see Cvt.Cmd.Command#redo()
	 */
	public void redo()
	{
		_node.setParent(_parent);
		_parent.addChild(_node, _idx);
		_doc.getResultBank().fireAddBankNode(_node, _parent);
		_doc.setModified(true);
	}
	
	/**
	 * (non-Javadoc)
	 * @see Cvt.Cmd.Command#undo()
	 */
	public void undo()
	{
		// Undo removes by the stored index, so the parent's children must be unchanged since redo.
		_parent.removeChild(_idx);
		_doc.getResultBank().fireRemoveBankNode(_node, _parent);
		_node.setParent(null);
		_doc.setModified(true);
	}
}
