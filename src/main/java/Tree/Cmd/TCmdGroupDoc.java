package Tree.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;

import Tree.Doc.ToolGate;
import Tree.TCmdGroupSubSytem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Command to cut the trees of the document into subsystems<br>
 * A subsystem is created for each gate found at the cutting depth<br>
 * 
 * internal use only
 */
public class TCmdGroupDoc extends Command 
{
  private CmdArray _cmds;
  /**
   * Number of gate levels below a top gate at which a subsystem is cut.
   */
  private long _deapth;
  
  public TCmdGroupDoc(Document d, long i)
  {
		super(d);
	  _deapth=i;
	  _cmds= new CmdArray(d);
  }
  
	public TCmdGroupDoc(Document d)
	{
	  // Depth comes from the application option Import/Cutdeapth.
	  this(d,d.getAppl().getApplOptions().getLongProperty("Import", "Cutdeapth"));
	}
	
	@Override
	public void firstdo()
	{

		List<ToolGate> out=new ArrayList<ToolGate>();
		// get top gates (no successor)
		for (Iterator it = _grfManager.graphicIterator(); it.hasNext();)
		{
			ToolGraph tg = (ToolGraph) it.next();

			if (tg instanceof ToolGate)
			{
				ToolGate tgate=(ToolGate) tg;
				// Top gates have no successor; cutting starts from each at depth 0.
				if (tgate.getNexts().size() == 0)
				{
					out.add(tgate);
				}
			}
		}
		// process
		for(ToolGate res : out) {
			deepCutForward(res,0);
		}
	}

	private void deepCutForward(ToolGate nextsTarget, int subLvl)
	{

		// cut-out subsystem ?
		if (subLvl == _deapth)
		{
			// no input => nothing to group
			if (	nextsTarget.getPrevs().size() == 0 		) {
				return;				
			}
			// group the sub-tree of this gate into a subsystem
			TCmdGroupSubSytem group = new TCmdGroupSubSytem(_doc, nextsTarget);
			group.setAutoName(true);
			group.setCurrentPage(nextsTarget.getParentPage());
			group.firstdo();
			
			// Each grouping is kept so undo and redo act on all of them. The same gate is then
			// revisited at depth 0, unless _deapth is 0: it would be grouped again endlessly.
			_cmds.add(group);
			
			// process the gate again from depth 0
			if (_deapth > 0)
				deepCutForward(nextsTarget,0);
		}else {	
			// Only gate inputs are followed; other nodes add no depth.
			for (ToolNode step : nextsTarget.getPrevs()) {
				if( step instanceof ToolGate) 
					deepCutForward((ToolGate)step, subLvl+1);	
			}	
		}
	}

	@Override
	public boolean isUndoable() {
		return true;
	}
	@Override
	public void redo() {
		_cmds.redo();
		_doc.setCurrentPage(_page);
	}
	@Override
	public void undo() {
		_cmds.undo();
		 _doc.setCurrentPage(_page);
	}

}
