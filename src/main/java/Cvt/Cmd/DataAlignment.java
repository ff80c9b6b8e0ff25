package Cvt.Cmd;

import Cvt.Graphic.ToolGraph;

/**
 * A graph moved by an equidistance command and its offset, as for an alignment.
 */
public class DataAlignment extends DataCmdAlignment
{
    public DataAlignment(ToolGraph graf)
    {
        super(graf);
    }
}
