/*
 * Anonymises the whole document once the user confirms a warning. The logical data is anonymised
 * first, then each case analysis in the result bank loses its results, connection map and files,
 * and then the graphic layer is anonymised. The command reports itself as not undoable, so undo
 * and redo do nothing.
 */
package Cvt.Cmd;

import Computation.Case.CaseAnalysis;

import Cvt.Document;
import Cvt.Res.ResCvt;

import java.awt.Cursor;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Anonymise un document.
 */
public class CmdDocAnonymiser extends Command
{
    /**
     * Constructeur à partir d'un document.
     * @param doc le document à anonymiser
     */
    public CmdDocAnonymiser(Document doc)
    {
		super(doc);
    }

    /**
     * Effectue l'anonymisation.
     */
    @Override
    public void firstdo()
    {
		// Any answer other than Yes, including closing the dialog, marks the command as without
		// effect and leaves the document untouched.
		if (JOptionPane.showConfirmDialog(_view, ResCvt.getString("MENU_DEBUG_ANONYMISER_WARNING"), ResCvt.getString("GLOBAL_WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) != JOptionPane.YES_OPTION)
		{
			withoutEffect = true;
			return;
		}
		_doc.getAppl().selectedNew();
		_doc.getAppl().setCursor(Cursor.WAIT_CURSOR);
		_doc.getLogicalManager().anonymise();
		// The result bank holds untyped entries, and each one is cast to CaseAnalysis.
		for (Iterator it = _doc.getResultBank().iterator(); it.hasNext();)
		{
			CaseAnalysis ca = (CaseAnalysis)it.next();
			ca.clearResults();
			ca.clearConnectionMap();
			ca.clearFiles();
		}
		_doc.getGraphicManager().anonymise();
		_doc.setModified(true);
		_doc.getAppl().selectedClose();
		_doc.getAppl().setCursor(Cursor.DEFAULT_CURSOR);
    }

    /**
     * Returning false means the empty undo and redo below are never expected to restore anything.
     */
    @Override
    public boolean isUndoable()
    {  return false;
    }

    @Override
    public void redo()
	{  
    }
	
    @Override
    public void undo()
	{  
    }
}
