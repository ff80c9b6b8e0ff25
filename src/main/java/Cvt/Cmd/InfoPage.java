package Cvt.Cmd;

import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This class contains all relations with elements, like associated
 * ToolGraphs ans ToolLogs objects. We get the total set for an original
 * page, and components for a copied page.
 */
public class InfoPage
{
    //*******************************************************************************
    // CONSTRUCTORS
    //*******************************************************************************

    //*******************************************************************************
    /**
     * Constructor<BR>
     * @param pge original page
     */
    public InfoPage(Page pge)
    {
        // _son is not set here and stays null until a copied page is assigned. InfoSelect.resetSon
        // clears it again for the next paste.
        _pge   = pge;
        _grfs  = new ArrayList<>();
    }

    /**
     * Add a new ToolGraph for the Page. This function is used to create
     * the Selection (original case).
     * @param grf ToolGraph belonging to the page (original)
     */
    public InfoGraph add(int idx, ToolGraph grf)
    {
        // Duplicates are not checked, so adding the same graph twice makes findInfoGraph return
        // only the first entry.
        InfoGraph igr = new InfoGraph(idx,grf);
        _grfs.add(igr);
        return igr;
    }

    /**
     * Size of the array.<BR>
     * @return number of ToolGraph stored in 
     */
    public int size()
    {
        return _grfs.size();
    }

    /**
     * Access to one ToolGraph.<BR>
     * @return idx th infogrpah.
     */
    public InfoGraph get(int idx)
    {
        // Valid idx runs from 0 to size()-1; outside that range the ArrayList throws
        // IndexOutOfBoundsException.
        return _grfs.get(idx);
    }

    /**
     * Iterator on tool graph of this page
     * @return Iterator
     */
    public Iterator iterator()
    {
        return _grfs.iterator();
    }


    //*******************************************************************************
    // INFORMATIONS
    //*******************************************************************************

    /**
     * original page
     */
    public Page                        _pge;
    /**
     * copied page
     */
    public Page                        _son;
    /**
     * List of graphic tools (InfoGraph) in page
     */
    protected ArrayList<InfoGraph>              _grfs;


    /**
     * toString redefinition for InfoPage class
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("InfoPage\n");
        buf.append("Pge = ");
        buf.append(_pge != null ? _pge.toString() : "null");
        buf.append(" Son = ");
        buf.append(_son != null ? _son.toString() : "null");
        buf.append("\nGraphs\n");
        InfoGraph igr;
        // The raw iterator needs the cast; null entries print as "null".
        for (Iterator i = _grfs.iterator(); i.hasNext(); )
        {
            igr = (InfoGraph)i.next();
            buf.append(igr != null ? igr.toString() : "null");
            buf.append("\n");
        }
        return buf.toString();
    }

    /**
     * Matches by identity (==), not equals, in insertion order, and returns null if absent. A null
     * tgr matches the first entry whose _grf is null.
     */
    public InfoGraph findInfoGraph(ToolGraph tgr)
    {
        int     nb = size();
        InfoGraph igr;

        for (int iter = 0 ; iter < nb ; iter++)
        {
            igr = get(iter);
            if (igr._grf == tgr)
                return igr;
        }
        return null;
    }

}
