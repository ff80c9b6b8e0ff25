/*
 * Undoable command that flips a link's inverse flag. firstdo records the current flag and its
 * negation, then applies the change through redo, and undo restores the old flag.
 */
package Markov.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;

import Markov.Doc.MToolLink;

public class MCmdInverseLink extends Command 
{
	boolean _oldInverse;
	boolean _newInverse;
	private MToolLink _trans;

	public MCmdInverseLink(Document doc, MToolLink trans) 
	{ 
		super(doc); 
		_trans = trans;
	}

	public void firstdo() 
	{		
		_oldInverse = _trans.getInverse();
		_newInverse = !_oldInverse;
		redo(); 
	}
	public boolean isUndoable(){return true;}

	public void redo(){
		// The link's area is marked before and after the update so both the old and the new
		// drawing are repainted.
		addClipArea(_trans);

		_trans.setInverse(_newInverse);
		_trans.updateRessources(null);

		addClipArea(_trans);
		refresh();
	}

	public void undo() 
	{
		addClipArea(_trans);
		_trans.setInverse(_oldInverse);
		_trans.updateRessources(null);
		addClipArea(_trans);
		refresh();			
	}
}
