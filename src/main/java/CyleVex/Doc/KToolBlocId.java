/*
 * Tool for a bloc repetition that refers to another bloc. Its info walks from this graph to its
 * LogBlocRep logical, then to the referenced logical, then to that logical's graph, and shows the
 * items chosen by the BlocId view options. setProperties opens an undoable edit whose negation
 * choice depends on the domain of the paired logical.
 */
package CyleVex.Doc;

import CyleVex.Cmd.KCmdEditBlocId;

import Cvt.Bloc.LogBlocRep;
import Cvt.Bloc.ToolBlocId;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Mediator;
import Cvt.Option.ViewOrToolTipOption;

import java.awt.event.MouseEvent;

public class KToolBlocId extends ToolBlocId
{
	public Object clone()
	{
	    KToolBlocId cl = new KToolBlocId();
	    cl.copy(this);
	    return cl;
	}

    public String getInfo()
    {
    	return getInfo(false);
    }
    
    public String getToolTip(MouseEvent e)
    {
        return getInfo(true);
    }
    
    public String getInfo(boolean forToolTip)
    {
        StringBuffer sb = new StringBuffer(64);
   		Mediator mediator = getParentDoc().getMediator();
        Logical log = mediator.getLogical(this);
        
    	// Each broken step of the chain returns its own error message, so the text shows where the
    	// lookup stopped.
    	if (log == null || !(log instanceof LogBlocRep))
    		return "Internal Error : no find logical information";

     	Logical sourcLog = ((LogBlocRep)log).getRef();
    	if (sourcLog == null)
    		return "Internal Error : no find logical source";
    	
   		// The source's graph is needed for the Location item, which names the page that graph sits
   		// on.
   		ToolGraph toolGraph = mediator.getGraph(sourcLog);
    	if (toolGraph == null)
			return "Internal Error : no find source";

		ViewOrToolTipOption opt;
		
		opt = (ViewOrToolTipOption)getOption("BlocId", "Ref");
		if (opt.getValue(forToolTip))
		{
			// The referenced bloc appears wrapped as Ref={name}; an exported name B1 gives
			// Ref={B1} on its own line.
			String name = sourcLog.getExport();
			if (name.length() > 0) {
				sb.append("Ref={"); 
				sb.append(name);
				sb.append("}\n");
			}
		}
		
		opt = (ViewOrToolTipOption)getOption("BlocId", "Name");
		if (opt.getValue(forToolTip))
		{
			String name = log.getExport();
			if (name.length() > 0) {
				sb.append(name);
				sb.append("\n");
			}
		}
		
		opt = (ViewOrToolTipOption)getOption("BlocId", "Desc");
		if (opt.getValue(forToolTip))
		{
			String str = log.getProperty("Desc").toString();
			if (str.length() > 0) {
				sb.append(str);
				sb.append("\n");
			}
		}
		
		opt = (ViewOrToolTipOption)getOption("BlocId", "Location");
		if (opt.getValue(forToolTip))
		{
			String str = toolGraph.getParentPage().getName();
			if (str.length() > 0) {
				sb.append(str);
				sb.append("\n");
			}
		}
		
        return sb.toString();
    }

    public void setProperties()
    {
        KCmdEditBlocId cmd = new KCmdEditBlocId(getParentDoc(), this);
        // Negation is offered only when the paired logical's domain reports it as negatable. The
        // logical is found from the observed graph and must be a KLogBlocRef.
        if (((KLogBlocRef)getParentDoc().getMediator().getLogical((ToolGraph) getObserved())).getKDom().isNegatable())
            cmd.setNegateEnable(true);
        else
            cmd.setNegateEnable(false);
        cmd.firstdo();
        getParentDoc().addCommandUndo(cmd);
    }
}
