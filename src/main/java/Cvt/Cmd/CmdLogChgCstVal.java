/*
 * Asks the user for a new numeric value for a constant logical and sets its Value property with
 * undo. firstdo builds a prompt from resource strings and the constant's export name. It then
 * keeps showing an input dialog until the entry is parsed by CvtFloat or the user cancels, and
 * calls redo. undo writes back the value read before the prompt.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logical.LogCst;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtNumber;

import javax.swing.JOptionPane;

/**
 * Command to change value of a cst logical
 *
 */
public class CmdLogChgCstVal extends Command {
    LogCst _cst;
    CvtNumber _oldValue;
    CvtNumber _newValue;

    public CmdLogChgCstVal(Document doc, LogCst log) {
    	super(doc);
        _cst = log;
    }

    public void firstdo() {
        // The old value is also the dialog's preset entry and the value undo restores.
        _oldValue = (CvtNumber)_cst.getProperty("Value");
        StringBuffer buf = new StringBuffer();
    	buf.append(ResCvt.getString("GLOBAL_VALUE")); //$NON-NLS-1$
    	buf.append(" "); //$NON-NLS-1$
    	buf.append(ResCvt.getString("GLOBAL_OF")); //$NON-NLS-1$
    	buf.append(" "); //$NON-NLS-1$
    	buf.append(_cst.getExport());
    	buf.append(" : ");	//$NON-NLS-1$
    	// Loops until the entry parses or the dialog is cancelled, with no limit on retries.
    	while(true)
        {
            Object inputValue = JOptionPane.showInputDialog(_doc.getAppl(),
                                                            buf.toString(),
                                                            ResCvt.getString("GLOBAL_WARNING"),
                                                            JOptionPane.INFORMATION_MESSAGE,
                                                            null,
                                                            null,
                                                            _oldValue);
            // saisie annulee par l'utilisateur
            if (inputValue == null) {
                withoutEffect = true;
                return;
            }

        	// Any exception from the CvtFloat constructor shows an error message and asks again.
        	try {
				_newValue = new CvtFloat(inputValue);
			} catch (Exception e) {
				JOptionPane.showMessageDialog(_doc.getAppl(),
						ResCvt.getString("DLG_MSG_VALUE_ERROR"));
				continue;
			}
        	
        	// Reached only after a successful parse.
        	break;
        }
        redo();
    }

    public boolean isUndoable() {
        return true;
    }

    public void redo() {
        _cst.setProperty("Value", _newValue);
    }

    public void undo() {
        _cst.setProperty("Value", _oldValue);
    }
}
