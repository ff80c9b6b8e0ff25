/*
 * Undoable command that erases a case analysis's results, connection map and files. firstdo
 * snapshots the case with clone before the first erase, and undo copies that snapshot back into
 * the same object, so other holders of that case see the restored data.
 */
package Computation.Bank;

import Computation.Case.CaseAnalysis;

import Cvt.Cmd.Command;
import Cvt.Document;

public class CmdEraseResultOfCase
        extends Command
 {

	private CaseAnalysis _nodeClone;
	
	private CaseAnalysis _node;
	
	public CmdEraseResultOfCase(Document doc, CaseAnalysis node)
	{
		super(doc);
		_node = node;
	}
	
	/**
	 * (non-Javadoc)
	 * @see Cvt.Cmd.Command#firstdo()
	 */
	public void firstdo()
	{
		_nodeClone = _node.clone();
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
		_node.clearResults();
		_node.clearConnectionMap();
		_node.clearFiles();
		_doc.getResultBank().fireChangeBankNode(_node);
		_doc.setModified(true);
	}
	
	/**
	 * (non-Javadoc)
	 * @see Cvt.Cmd.Command#undo()
	 */
	public void undo()
	{
		_node.copy(_nodeClone);
		_doc.getResultBank().fireChangeBankNode(_node);
		_doc.setModified(true);
	}
}
