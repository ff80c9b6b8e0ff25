/*
 * Opens the result box of the most recently computed case analysis in the document's result bank,
 * doing nothing when the bank is empty. The command is not undoable, so undo and redo do nothing.
 */
package Cvt.Cmd;

import Computation.Case.CaseAnalysis;
import Computation.Ihm.CAResultBox;

import Cvt.Document;

import java.util.Iterator;

/**
 * Display last case analysis results in current document.
 */
public class CmdDisplayResults extends Command
{
  public CmdDisplayResults (Document doc)
  {
    super (doc);
  }
  public void firstdo ()
  {
    // Find the most recently computed result.
    CaseAnalysis last = null;
    Iterator it = _doc.getResultBank ().iterator ();
    while (it.hasNext ())
    {
      CaseAnalysis crt = (CaseAnalysis)it.next ();
      if (last != null)
      {
        // Only a strictly later computation replaces the current pick, so when two results share
        // the latest time the first one found is kept.
        if (!crt.getLastComputing ().after (last.getLastComputing ()))
          continue;
      }
      last = crt;
    }
    if (last == null)
      return;

    CAResultBox dlg = last.getEditBox (_doc.getAppl (), _doc);
    dlg.setType (0);
    dlg.DoVisible ();
  }

  public boolean isUndoable ()
  { return false;}

  public void redo ()
  {
  }
  public void undo ()
  {
  }
}
