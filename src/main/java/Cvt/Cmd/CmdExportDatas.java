/*
 * Exports the logical data of one type to an XML file the user picks, and refuses when any data of
 * that type depends on other logical data. firstdo checks first, then asks for the file, then
 * leaves the writing to the document. The command cannot be undone, so undo and redo do nothing.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.FileUtility;

import java.io.File;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Cvt.Cmd.CmdExportDatas Datas exportation command.
 */
public class CmdExportDatas extends Command {

	protected int _type;

	protected File _file;

	// constructor
	public CmdExportDatas(Document doc, int type) {
		super(doc);
		_type = type;
	}

	// verify that only simple datas are exported
	protected boolean verifyExportation(int type, StringBuffer mssg) {
		Iterator it = _doc.getLogicalManager().iterator(type);
		while (it.hasNext()) {
			Logical log = (Logical) it.next();
			// Stops at the first data that uses other logicals, so the message names only that
			// one.
			if (log.useLogicals()) {
				mssg.append(log.getExport() + " : " +
						ResCvt.getString("DLG_MSG_EXPORT_NOT_SIMPLE_DATA"));
				mssg.append("\n");
				return false; // this data uses other logical datas
			}
		}
		return true;
	}

	public void firstdo() {
		// verify exportation
		StringBuffer buf = new StringBuffer();
		if (!verifyExportation(_type, buf)) {
			JOptionPane.showMessageDialog(_doc.getAppl(), buf.toString(),
					ResCvt.getString("GLOBAL_ERROR"),
					JOptionPane.ERROR_MESSAGE);
			withoutEffect = true;
			return;
		}
		// dest file choice
		_file = FileUtility.chooserSaveAsFile(_doc.getAppl(), "xml", null);
		// A cancelled file chooser returns null, and the command then has no effect.
		if (_file == null) {
			withoutEffect = true;
			return;
		}

		_doc.exportData(_file, _type, true);
	}

	public boolean isUndoable() {
		return false;
	}

	public void redo() {
	}

	public void undo() {
	}

}
