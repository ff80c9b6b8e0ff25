/*
 * Resource bloc tool for a CCF logical: its info shows the name and the CCFLaw property, its
 * property editing runs an undoable CCF command, and it is saved under the blocccf type.
 */
package CyleVex.Doc;

import CyleVex.Cmd.KCmdPropertyCCF;
import CyleVex.Res.ResCyleVex;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;

import java.awt.event.MouseEvent;

public class KToolBlocCCF extends KToolBlocRessource
{
	public KToolBlocCCF()
	{
		// initialize already ran in the KToolBloc constructor; this call recomputes the geometry
		// once the subclass is constructed.
		initialize();
	}
	
	public Object clone() 
	{
	    KToolBlocCCF cl = new KToolBlocCCF();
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
    	// A missing paired logical returns an error message as the info text, instead of an empty
    	// string.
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
		if (opt.getValue(forToolTip) )
		{
		    // The Desc option shows the CCF law after a localised label, or nothing when the
		    // property is unset.
		    Law law = (Law) log.getProperty("CCFLaw");
			if (law != null)
			{
			    sb.append(ResCyleVex.getString("DLG_BLOC_CCF_LAW_SHORT"));
			    sb.append(" : ");
			    sb.append(law);
				sb.append("\n");
			}
		}

        return sb.toString();
    }
    
    public void setProperties()
    {
        Document doc = getParentDoc();
        KCmdPropertyCCF cmd = new KCmdPropertyCCF(
        	doc, 
        	this);
        // The command is applied first, then recorded for undo.
        cmd.firstdo();
        doc.addCommandUndo(cmd);
    }
	
	public String getXMLType()
    {
	    return "blocccf";
    }    

}
