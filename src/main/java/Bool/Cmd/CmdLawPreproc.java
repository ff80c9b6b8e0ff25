/*
 * Keeps the empiric Markov logicals from the selection, or from an explicit list, and hands them
 * to a CmdEmpiricMarkovPreproc that preprocesses every one of them. That command is stored in
 * _cmds, so undo and redo simply delegate to it.
 */
package Bool.Cmd;

import Bool.Law.ArlLawManager;

import Cvt.Cmd.AbstractContextualCommand;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.List;

public class CmdLawPreproc  extends AbstractContextualCommand
{
    private final CmdArray _cmds;
    private List<Logical> _logs;
    
    public CmdLawPreproc(Document doc)
    {
        super(doc);
        _cmds = new CmdArray(doc);
    }
    
    @Override
    public void firstdo()
    {
        if (_logs == null)
        {
            // The selection is read only when no list was set. The result is stored, so any later
            // firstdo reuses it.
            _logs = getSelectedLogs();
        }
        
        List<Logical> logs2Test = new ArrayList<Logical>();
        for (Logical log: _logs)
        {
            Law law = (Law)log.getProperty("Law");
            if (law == null || law.getID() != ArlLawManager.IDLAW_EMPIRIC_MARKOV)
            {
                continue;
            }
            logs2Test.add(log);
        }
        
        // Even an empty list is passed on; being non-null, it stops the inner command from falling
        // back to every DAG variable, so nothing is preprocessed.
        CmdEmpiricMarkovPreproc cmd = new CmdEmpiricMarkovPreproc(_doc);
        // Every selected law is preprocessed
        cmd.setOnlyTheNecessary(false);
        cmd.setLogsToBePreprocessed(logs2Test);
        _cmds.add(cmd);
        // Runs the inner command through the array.
        _cmds.firstdo();
    }
    
    /**
     * @see CmdAbstract#undo()
     */
    public void undo()
    {
        _cmds.undo();
    }
    
    /**
     * @see CmdAbstract#redo()
     */
    public void redo()
    {
        _cmds.redo();
    }
    
    /**
     * @see CmdAbstract#isUndoable()
     */
    public boolean isUndoable()
    {
        return true;
    }

    public void setLogsToBePreprocessed(List<Logical> logs)
    {
        _logs = logs;
    }
}
