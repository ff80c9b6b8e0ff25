/*
 * Resource bloc tool for a spare logical, saved under the blocspare type. Its info shows only the
 * exported name, and its property editing runs an undoable spare command.
 */
package CyleVex.Doc;

import CyleVex.Cmd.KCmdPropertySpare;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;

import java.awt.event.MouseEvent;

public class KToolBlocSpare extends KToolBlocRessource
{
	public KToolBlocSpare()
	{
		// Recomputes the layout after the KToolBloc constructor's own initialize call.
		initialize();
	}
	
	public Object clone() 
	{
	    KToolBlocSpare cl = new KToolBlocSpare();
	    cl.copy(this);
	    return cl;
	}

	public void copy(ToolGraph source)
	{
		super.copy(source);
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
        Logical log = getParentDoc().getMediator().getLogical(this);
        
    	// A missing paired logical yields an error message rather than empty text.
    	if (log == null)
    		return "Internal Error : no find logical information";

		ViewOrToolTipOption opt;
		
		opt = (ViewOrToolTipOption)getOption("Bloc", "Name");
		if (opt.getValue(forToolTip))
		{
			String name = log.getExport();
			if (name.length() > 0) {
				sb.append(name);
				sb.append("\n");
			}
		}
		
		opt = (ViewOrToolTipOption)getOption("Bloc", "Desc");
		if (opt.getValue(forToolTip))
		{
		}

        return sb.toString();
    }

    public void setProperties()
    {
        Document doc = getParentDoc();
        KCmdPropertySpare cmd = new KCmdPropertySpare(
        	doc, 
        	this);
        // The command is applied before it is pushed for undo.
        cmd.firstdo();
        doc.addCommandUndo(cmd);
    }
	
	public String getXMLType()
    {
	    return "blocspare";
    }    

}
