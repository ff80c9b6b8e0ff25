package Cvt.Cmd;

import Cvt.Graphic.NodeObservable;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

/**
 * This class is specific to the selection-ToolGraph. It contains :<BR>
 *  - relations with elements, like pages
 *  - calculation of the info for elements
 * <BR><BR><BR>
 */
public class InfoGraph
{
    //*******************************************************************************
    // CONSTRUCTORS
    //*******************************************************************************

    /**
    * Construtor
    * @param idx idex of the tool in his own page
    * @param grf ToolGraph to handle
    */
    public InfoGraph(int idx, ToolGraph grf)
    {
        // Only the index and the original graph are set here. The copy, logical and observer stay
        // null until filled from outside. addDoc and resetSon set _son back to null before each
        // new paste.
        _idx = idx;
        _grf = grf;
        _log = null;
        _obs = null;
        _son = null;
    }


    //*******************************************************************************
    // INFORMATIONS
    //*******************************************************************************

    //index of the tool in his own page
    public int          _idx;
    //original graph to handle
    public ToolGraph    _grf;
    //copy of the original graph
    public ToolGraph    _son;
    //original logical associated to _grf
    public Logical      _log;
    //original obsevator of the graph, if any
    public NodeObservable     _obs;


    /**
     * toString redefinition for InfoGraph class
     */
    public String toString()
    {
        // _idx and _obs are not printed, so two entries with the same graphs give the same text.
        StringBuffer buf = new StringBuffer();
        buf.append("InfoGraph\n");
        buf.append("Graph=").append(_grf != null ? _grf.toString() : "null");
        buf.append("\n");
        buf.append("Son=").append(_son != null ? _son.toString() : "null");
        buf.append("\n");
        buf.append("Log=").append(_log != null ? _log.toString() : "null");
        buf.append("\n");
        return buf.toString();
    }
}
