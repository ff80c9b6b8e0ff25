/*
 * A tag output node that tag inputs observe. setProperties displays the first observer that is a
 * NodeReport. getInfo(boolean) builds text from the logical export name, shown according to the
 * "Tag"/"Name" option's setting for tooltip or view. It then adds the page name of each observing
 * OToolTagInput that sits on a page. getColor gives the fill colour for codes 10 to 12.
 */
package Petro.Doc;

import Cvt.Appl;
import Cvt.Bloc.ToolTagOutput;
import Cvt.Graphic.NodeObserver;
import Cvt.Graphic.NodeReport;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.util.List;

public class OToolTagOutput extends ToolTagOutput
{

    @Override
    public Object clone()
    {
        final OToolTagOutput cop = new OToolTagOutput ();
        cop.copy (this);
        return cop;
    }

    @Override
    public void setProperties()
    {
        // Only the first NodeReport observer is displayed; the loop stops there.
        for (NodeObserver ob : getObservers ())
        {
            if (ob instanceof NodeReport)
            {
                // The cast assumes every NodeReport observer is also a ToolGraph.
                final ToolGraph rep = (ToolGraph)ob;
                Appl.getAppl ().displayGraphical (rep, true, false, false, false);
                break;
            }
        }
    }

    @Override
    public String getInfo ()
    {
        return this.getInfo (false);
    }

    @Override
    public String getToolTip (MouseEvent event)
    {
       return this.getInfo (true);
    }

    public String getInfo (boolean toolTip)
    {
        StringBuffer tempo = new StringBuffer (64);
        // Without a logical counterpart an error text is returned.
        Logical log = getParentDoc().getMediator().getLogical(this);
        
        if (log == null)
        {
            return "Internal Error : no find logical information";
        }

        // The option holds separate settings for view and tooltip, and the flag picks one.
        if (((ViewOrToolTipOption)getOption ("Tag", "Name")).getValue(toolTip))
        {
            String name = log.getExport();
            if (name.length() > 0)
            	tempo.append(name + "\n");
        }

        if ((Boolean)getOption ("Tag", "Location"))
        {
            final List<NodeObserver> observers = getObservers();
            if (observers != null)
            {
                for (NodeObserver ob : observers)
                {
                    // Every observer is cast to ToolGraph before the type test, so non-ToolGraph
                    // observers would throw here.
                    final ToolGraph tool = (ToolGraph)ob;
                    if (tool instanceof OToolTagInput)
                    {
                        // Input tags with no parent page are skipped; empty page names add
                        // nothing.
                        if (tool.getParentPage() != null)
                        {
                            final String page = tool.getParentPage().getName();
                            if (page.length() > 0) tempo.append(page + "\n");
                        }
                    }
                }
            }
        }

        return tempo.toString();
    }

    @Override
    protected Color getColor (int n)
    {
        // Code 1 returns the view background, codes 10 to 12 return the fill colour, and all
        // others return black.
        switch (n)
        {
            case 1						: return Appl.getAppl().getView().getBackground ();
            case 10						:
            case 11						:
            case 12						: return __ColorBack;
            case 20						:
            case 21						:
            case 22						: return Color.black;
            case 30						:
            case 31						:
            case 32						: return Color.black;
            default						: return Color.black;
        }
    }

    private static final Color __ColorBack = new Color (100,100,255);

}
