/*
 * Removes each selected logical from the "Logicals" list of every LogCCF that uses it. The
 * constructor turns the selection, whether graphics or logicals, into logicals through the
 * mediator. firstdo then walks each logical's users, keeps the FormatLogicals whose parent is a
 * LogCCF, and gives that CCF a new list without the logical. Each CCF change is a modifier command
 * stored in _cmds, so undo and redo replay the detachment as one group.
 */
package Bool.Cmd;

import Bool.Doc.LogCCF;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CmdDetachCCF extends Command
{
  /**
   * Holds the modifier commands already executed by firstdo; undo and redo act only on this
   * collection.
   */
  private CmdArray _cmds;
  private List<Logical> _logs;
  
  /** Constructeur
   * @param doc Document
   * @param sel Collection sur laquelle on applique la commande (ToolGraph ou Logical)
   */
  public CmdDetachCCF(Document doc, List sel) {
    super(doc);
    _cmds = new CmdArray(doc);
    _logs = new ArrayList<Logical>();
    // Selection entries that are neither ToolGraph nor Logical are skipped without notice.
    for (Object o : sel) {
    	if (o instanceof ToolGraph) {
        ToolGraph gr = (ToolGraph) o;
        Logical l = _doc.getMediator().getLogical(gr);
        _logs.add(l);
      }
      else if (o instanceof Logical) {
      	Logical l = (Logical) o;
      	_logs.add(l);
      }
    }
  }
    
  
  public void firstdo() {
    for (Logical l : _logs) {
			Collection users = l.getUsers();
      if (users != null) {
				// The parent CCFs are collected first and changed in a second loop, so no change
				// is made while the users collection is being iterated.
				List rv = new ArrayList();
				for (Object o : users) {
	  			if (o instanceof FormatLogicals) {
	    			FormatLogicals fl = (FormatLogicals) o;
	    			if (fl.getParent() != null && fl.getParent() instanceof LogCCF) {
              rv.add((LogCCF) fl.getParent());
	    			}
	  			}
				}
				for(Iterator ite = rv.iterator(); ite.hasNext(); ) {
	  			LogCCF ccf = (LogCCF)ite.next();
					FormatLogicals flLog = ccf.getFLProperty("Logicals");
					// Going through a HashSet drops l and also any duplicates, and the result
					// follows hash order rather than the original order; for example [A,B,A,C]
					// minus B gives the two elements A and C.
					Set s = new HashSet(flLog.getLogicals());
					s.remove(l);
					// The new value is a fresh, unnamed FormatLogicals parented to the CCF, so it
					// becomes that CCF's own list.
					flLog = new FormatLogicals("", new ArrayList(s));
					flLog.setParent(ccf);
	  			CmdLogModifierFLCollectionCompiler cmdFL = new CmdLogModifierFLCollectionCompiler(_doc, ccf);
	  			cmdFL.setNewValue("Logicals", flLog);
	  			// The change is applied at once and the command is kept so that undo can reverse
	  			// it.
	  			cmdFL.firstdo();
	          
	  			_cmds.add(cmdFL);
				}
      }
    }
  }


	
  public void undo() {
    _cmds.undo();
  }
  

  public void redo() {
    _cmds.redo();
  }
	

  public boolean isUndoable() { return true; }    
}
