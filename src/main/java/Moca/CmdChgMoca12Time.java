/*
 * Undoable command that sets "ComputeTimes" in the document's "Moca" options. firstdo saves the
 * current value for undo and, when it already equals the new time, marks the command without
 * effect instead of applying it.
 */
package Moca;

import Cvt.Cmd.Command;
import Cvt.Document;

public class CmdChgMoca12Time extends Command {

	private String _newTime;

	private String _oldTime;

	public CmdChgMoca12Time(Document doc, String time) {
		super(doc);
		assert (doc.getLogicalManager() instanceof Moca12Manager);
		_newTime = time;
		_oldTime = "";
	}

	public void firstdo() {
		_oldTime = (String)((_doc.getDocOptions()).getProperty("Moca", "ComputeTimes"));
		if (_oldTime.equals(_newTime)) {
			withoutEffect = true;
			return;
		}

		redo();
	}

	public boolean isUndoable() {
		return (true);
	}

	public void redo() {
		(_doc.getDocOptions()).setProperty("Moca", "ComputeTimes", _newTime);
	}

	public void undo() {
		(_doc.getDocOptions()).setProperty("Moca", "ComputeTimes", _oldTime);
	}

}
