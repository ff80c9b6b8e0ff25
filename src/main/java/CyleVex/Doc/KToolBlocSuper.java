/*
 * Bloc tool for a super-bloc logical, saved under blocsuper. It shows only the exported name,
 * opens an undoable super-bloc edit, ignores toolbar right-clicks and draws like KToolBloc.
 */
package CyleVex.Doc;

import CyleVex.Cmd.KCmdEditBlocSuper;

import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

public class KToolBlocSuper extends KToolBloc
{
	public KToolBlocSuper()
	{
		// Recomputes the layout after the KToolBloc constructor's own initialize call.
		initialize();
	}
	
// Internal

	public Object clone()
	{
		KToolBlocSuper cl = new KToolBlocSuper();
		cl.copy(this);
		return cl;
	}

    public void copy(ToolGraph sourceG)
    {
    	super.copy(sourceG);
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
    	// Unlike KToolBloc.getInfo, a missing logical gives an error message, and no prototype is
    	// consulted.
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
        // The paired logical must be a KLogBlocRefSuper; the edit is applied, then recorded for
        // undo.
        KLogBlocRefSuper log = (KLogBlocRefSuper)m_ParentDoc.getMediator().getLogical(this);
        KCmdEditBlocSuper cmd = new KCmdEditBlocSuper(getParentDoc(), log, this);
		cmd.firstdo();
		m_ParentDoc.addCommandUndo(cmd);
    }
    
    /**
     * Empty, so no prototype chooser opens for super blocs.
     */
    public void rightClickInToolBar(MouseEvent e)
    {
    }

    protected void drawBackground(Graphics2D g2, Logical log)
    {
        // Keeps KToolBloc's drawing, which uses a prototype icon when one is available.
        super.drawBackground(g2, log);
    }
    
	public String getXMLType()
    {
	    return "blocsuper";
    }    
	
}
