/*
 * Groups children under a union Area like its parent and keeps a top ToolNode that can be read but
 * never replaced.
 */
package Cvt.Graphic.Area;

import Cvt.Graphic.ToolNode;

import java.util.List;

public class GraphicalSetListWithTop extends GraphicalSetList
{
    private ToolNode _top;
    
    public GraphicalSetListWithTop(ToolNode top, List<? extends GraphicalSet> children)
    {
        super(children);
        
        _top = top;
    }
    
    public ToolNode getTop()
    {
        return _top;
    }
}
