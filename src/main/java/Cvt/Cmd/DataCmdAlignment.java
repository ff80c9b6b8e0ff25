package Cvt.Cmd;

import Cvt.Graphic.ToolGraph;

/**
 * A graph moved by an alignment and the offset it was moved by (the graph goes by -dx, -dy).
 */
public class DataCmdAlignment
{
    public final ToolGraph graf;
    public double dx;
    public double dy;

    public DataCmdAlignment(ToolGraph graf)
    {
        this.graf = graf;
    }

    public void setDelta(double dx, double dy)
    {
        this.dx = dx;
        this.dy = dy;
    }

    public void addDelta(double dx, double dy)
    {
        this.dx += dx;
        this.dy += dy;
    }
}
