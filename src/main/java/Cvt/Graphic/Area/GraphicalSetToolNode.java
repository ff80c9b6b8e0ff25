/*
 * Specialises the drawing wrapper for a ToolNode, casting the stored drawing back to ToolNode on
 * reading.
 */
package Cvt.Graphic.Area;

import Cvt.Graphic.ToolNode;

public class GraphicalSetToolNode extends GraphicalSetToolDraw
{
    public GraphicalSetToolNode(ToolNode toolNode)
    {
        super(toolNode);
    }

    public ToolNode getToolNode()
    {
        return (ToolNode)super.getToolDraw();
    }
}
