package Computation;

import Computation.Case.CaseAnalysis;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtDesktop;
import Cvt.Util.Excel.XMLExcelWriter;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Subclasses supply the sheets. _ca and _file must be set, by a constructor or by the setters,
 * before firstdo.
 */
public abstract class CmdExportCAToXMLSS extends Command {
	protected CaseAnalysis _ca;
	protected File _file;
        
        // should we open the file after export ?
        protected boolean _openFile;

	/**
	 * This leaves _ca and _file null and _openFile false, so the setters must be called before
	 * firstdo.
	 */
	public CmdExportCAToXMLSS(Document doc) {
		super(doc);
	}

	public CmdExportCAToXMLSS(Document doc, File f, CaseAnalysis ca, boolean openFileAfterWrite) {
		super(doc);
                assert(f != null);
                assert(ca != null);
		_file = f;
		_ca = ca;
                _openFile = openFileAfterWrite;
	}
        
        /*
         * Openfile is set to false -> do not open file after export
         */
        public CmdExportCAToXMLSS(Document doc, File f, CaseAnalysis ca) {
                this(doc, f, ca, false);
	}

	public void setCa(CaseAnalysis ca){
		_ca = ca;
	}

	public void setFile(File f){
		_file = f;
	}
        
        public void setOpenFile(boolean open) {
            _openFile = open;
        }

	@Override
	public void firstdo() {
		try {
			// FileWriter creates the file or truncates an existing one.
			FileWriter fwrit = new FileWriter(_file);
			try {
			XMLExcelWriter x = new XMLExcelWriter(fwrit);
			x.startWorkbook();

                        createWorkSheets(x);

			// The workbook has to be ended before flush and close, or the closing markup is not
			// written.
			x.endWorkbook();

			fwrit.flush();
			} finally {
			fwrit.close();
			}

			// The file is opened only after the writer is closed, so the viewer sees the complete
			// file.
			if(_openFile) {
				CvtDesktop.open(_file);
			}
		}
		catch(Exception exc) {
			// Any failure, including one from createWorkSheets, is shown in a dialog and not
			// rethrown, so callers cannot tell that it failed.
			exc.printStackTrace();
			JOptionPane.showMessageDialog(_doc.getAppl(),
					ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR") +
					" :\n" + exc.getMessage(), ResCvt.getString("GLOBAL_ERROR"),
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Process a undo on the Command.
	 */
	@Override
	public void undo() {
	}

	/**
	 * Process a redo on the Command.
	 */
	@Override
	public void redo() {
	}

	/**
	 * Indicate if the Command can process a undo.
	 */
	@Override
	public boolean isUndoable()  {
		// Undo and redo leave the written file as it is.
		return true;
	}

        
        /*
         * To override on child class in order to add custom work sheets
         */
        protected abstract void createWorkSheets(XMLExcelWriter x)  throws IOException;
}
