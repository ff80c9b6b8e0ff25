/*
 * Undoable command that replaces the compute types held by the document's Moca12Manager. firstdo
 * saves the manager's current types for undo; if they equal the requested string the command is
 * marked without effect, otherwise redo applies them.
 */
package Moca;

import Cvt.Cmd.Command;
import Cvt.Document;

public class CmdChgMoca12Types extends Command {

	private String _newTypes;

	private String _oldTypes;

	public CmdChgMoca12Types(Document doc, String ctype) {
		super(doc);
		assert (doc.getLogicalManager() instanceof Moca12Manager);
		_newTypes = ctype;
		_oldTypes = "";
	}

	public void firstdo() {
		_oldTypes = ((Moca12Manager)(_doc.getLogicalManager())).getComputeTypes();
		if (_oldTypes.equals(_newTypes)) {
			withoutEffect = true;
			return;
		}

		redo();
	}

	public boolean isUndoable() {
		return (true);
	}

	public void redo() {
		((Moca12Manager)(_doc.getLogicalManager())).setComputeTypes(_newTypes);
	}

	public void undo() {
		((Moca12Manager)(_doc.getLogicalManager())).setComputeTypes(_oldTypes);
	}

}
