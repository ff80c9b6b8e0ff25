/*
 * Pairs a ToolGraph with an int index in a holder whose public fields stay mutable; toString
 * prints both, e.g. "IndexingGraph : null : Idx = 3" when the graph is null.
 */
package Cvt.Cmd;

import Cvt.Graphic.ToolGraph;

/**
 * A ToolGraph together with its index.
 */
public class IndexingGraph
{
    public ToolGraph    graf;
    public int          idx;

    public IndexingGraph(ToolGraph graf, int idx)
    {
        this.graf = graf;
        this.idx  = idx;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("IndexingGraph : ");
        buf.append(graf != null ? graf.toString() : "null");
        buf.append(" : Idx = ");
        buf.append(String.valueOf(idx));
        return buf.toString();
    }

}
