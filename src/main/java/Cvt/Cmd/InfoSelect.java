package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Mediator;
import Cvt.Res.ResCvt;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * For a given selection, this class gives:<BR>
 *  - IDs of elements<BR>
 *  - a Hash Table to associate original elements and copies<BR>
 * <BR><BR><BR>
 */
public class InfoSelect implements Transferable
{
    //*******************************************************************************
    // CONSTRUCTOR
    //*******************************************************************************

    /**
     * Constructor of InfoSelect.<BR>
     * @param doc origin document for this selection
     */
    public InfoSelect(Document doc)
    {
        // The origin document starts with counter 0, so the first addDoc for it returns 1, not 0.
        _pages = new ArrayList<>();
        _doc   = doc;
        _docs  = new HashMap<>();
        _docs.put(doc,new Cpt());
    }

    /**
     *  Get original document from which we are copying.<BR>
     * @return the inital document of InfoSelect
     */
    public Document getOriginDoc()
    {
        return _doc;
    }


    //*******************************************************************************
    // Dynamic counters-> to treate document numbers at paste time
    //*******************************************************************************
    /**
     * Counter inner class for the add operation.<BR>
     */
    class Cpt
    {
        int _cpt;

        /**
         * Constructor of the counter.<BR>
         */
        public Cpt()
        {
            _cpt = 0;
        }
    }
    /**
     * Table of Cpt for the set of documents.<BR>
     * Table is used for all possible clipboards.<BR>
     */
    protected Map<Document, Cpt>     _docs;

    /**
     *  Add a new document for a new paste.
     * For a selection origin document : size=1<BR>
     * @param doc document to add for the selection
     * @return number of same previous documents (actually we can get the same document few times)
     */
    public int addDoc(Document doc)
    {
        //Reset the son of all InfoGraph
        Iterator<InfoGraph> iter = graphicIterator();
        // Every copy link left by an earlier paste is cleared before counting, so sons never leak
        // between pastes. Page-level _son fields are not cleared here, unlike resetSon.
        while(iter.hasNext())
            iter.next()._son = null;
        //Do the add
        if (_docs.containsKey(doc))
            return ++_docs.get(doc)._cpt;
        else
        {
            // An unknown document returns 0 and is registered. Later calls pre-increment its
            // counter, so a new target gives 0, 1, 2 while the origin document gives 1, 2, 3.
            _docs.put(doc,new Cpt());
            return 0;
        }
    }

    /**
     *  Get Cpt for a given document
     * @param doc document of the selection
     * @return counter of the document, or null if the document is unknown
     */
    public Cpt getDocCpt(Document doc)
    {
        // Returns null for a document never passed to the constructor or addDoc.
        return _docs.get(doc);
    }


    //*******************************************************************************
    // STORAGE of InfoPage
    //*******************************************************************************

    /**
     * List of InfoPage objects
     */
    protected ArrayList<InfoPage>       _pages;
    /**
     * Document origin of the copy.<BR>
     * For a selection, means that it is the first document-clipboard filled.<BR>
     */
    protected Document                  _doc;

    /**
     *  Get the InfoPage corresponding to an original.
     * @param pge original page
     * @return InfoPage in this selection, with this page.
     */
    public InfoPage getInfoPage(Page pge)
    {
        // Identity match on the original page, first hit wins; null when the page is not in the
        // selection.
        for (int x=0 ; x<size() ; x++)
            if (get(x)._pge==pge)
                return get(x);
        return null;
    }

    /**
     * Add the elements explained by infoPage
     * @param   infoPage InfoPage to add
     */
    public void add(InfoPage infoPage)
    {
        _pages.add(infoPage);
    }

    /**
     *  Get the number elements in the selection
     * @return number of elements (=pages) in the selection
     */
    public int size()
    {
        return _pages.size();
    }

    /**
     *  Access the idx-th InfoPage element.
     * @return idx-th InfoPage
     */
    public InfoPage get(int idx)
    {
        return _pages.get(idx);
    }
    /**
     *  Number of graphic elements over all InfoPage.
     * @return number of graphic elements in the selection
     */
    public int getFullSize()
    {
        // Sum of the per-page counts. It equals the number of items graphicIterator yields,
        // because empty pages add 0.
        int nb = 0;
        for (int x=0 ; x<size() ; x++)
            nb += get(x).size();
        return nb;
    }


    //*******************************************************************************
    // Iterator on InfoGraph elements
    //*******************************************************************************

    /**
     *  Iterator class for the set of InfoGraph (graphical as selection or copy-result).
     * Needs to have a public interface => inner class
     */
    class GraphicIterator implements java.util.Iterator<InfoGraph>
    {
        Iterator<InfoGraph>  _iGr;
        Iterator  _iPg;

        InfoGraph _cur;

        /**
         * Constructor of GraphicIterator.
         */
        public GraphicIterator()
        {
            // The iterator reads ahead: _cur always holds the element next() will return, and null
            // means the end. Empty pages are skipped, so a selection of empty pages yields
            // nothing.
            _cur     = null;
            goFirst();
        }

        /**
         * Go to the first graph of the first page holding graphs.
         * _cur stays null if no page holds any graph.<BR>
         */
        protected void goFirst()
        {
            for (_iPg=_pages.iterator() ; _iPg.hasNext() ; )
            {
                _iGr = ((InfoPage)_iPg.next())._grfs.iterator();
                if (_iGr.hasNext())
                {
                    _cur = _iGr.next();
                    break;
                }
            }
        }

        /**
         * Go to the next element to handle.<BR>
         */
        protected void goNext()
        {
            // No more graphs in the current page: seek the next page holding graphs
            if (!_iGr.hasNext())
            {
                // Cleared first so that hasNext turns false when no later page holds a graph.
                _cur = null;
                for ( ; _iPg.hasNext() ; )
                {
                    _iGr = ((InfoPage)_iPg.next())._grfs.iterator();
                    if (_iGr.hasNext())
                    {
                        _cur = _iGr.next();
                        break;
                    }
                }
            }
            // Next graph of the current page
            else
                _cur = _iGr.next();
        }

        /**
         * Are there still elements to run on.<BR>
         * @return true if there are more objects, else false
         */
        public boolean hasNext()
        {
            return (_cur!=null);
        }

        /**
         * Access to the next original infograph object in the stack.<BR>
         * @return next InfoGraph object
         */
        public InfoGraph next()
        {
            // Advances before returning, so hasNext already reflects the element after this one.
            // Call next only after hasNext returned true. Adding pages while iterating makes the
            // page iterator throw ConcurrentModificationException once it moves to another page.
            StConst =  _cur;
            goNext();
            return StConst;
        }
        private InfoGraph StConst;

        /**
         * Delete an object.<BR>
         */
        public void remove() throws UnsupportedOperationException {throw new UnsupportedOperationException();}
    }

    /**
     * Iterator on pages containing elements (graphics : ToolGraph).<BR>
     * @return iterator on ToolGraph elements.
     */
    public Iterator<InfoGraph> graphicIterator()
    {
        // A new iterator each call, always starting from the first page.
        return new GraphicIterator();
    }
    /**
     *  Iterator on InfoPage element.
     * Carefull >>> to implement only for achive-linked clipboard => Collapse
     * @return iterator on the pages in the selection.
     */
    public Iterator pageIterator()
    {
        return _pages.iterator();
    }


    //*******************************************************************************
    // TEST/INFO UTILITY-METHODS
    //*******************************************************************************

    /**
     *  Find if an original ToolGraph is among the sons of the selection.
     * Warning !! => the handled filter is _son field in the InfoSelection.
     * After a paste and after a link-pass 1, we do not get directly these sons,
     * this test says if the graph is or is not in the copied objects => in the copy-result.
     * @return true if the ToolGraph graf is among the sons of the selection.
     */
    public boolean isSonOfSelection(ToolGraph grf)
    {
        // Matches on the copy (_son), not the original. A null grf matches any entry whose son is
        // still null, which is every entry right after addDoc or resetSon.
        for (Iterator i=graphicIterator() ; i.hasNext() ; )
        {
            InfoGraph igr = (InfoGraph)i.next();
            if (igr._son==grf)
                return true;
        }
        return false;
    }

    /**
     * Find the InfoGraph element corresponding to an original graph.
     * The parent page of the graph is searched first.
     * @param grf graph to seek
     * @return reference on the InfoGraph.
     */
    public InfoGraph findInfoGraph(ToolGraph grf)
    {
        InfoGraph igr;
        // grf must not be null. The parent page is tried first as the likely owner. The second
        // loop rescans every page, the parent page included, so a graph filed under another page
        // is still found.
        Page      pge = grf.getParentPage();
        int       nb  = size();

        for (int iter = 0 ; iter < nb ; iter++)
        {
            InfoPage ipg = get(iter);
            if (ipg._pge == pge)
            {
                igr = ipg.findInfoGraph(grf);
                if (igr != null)
                    return igr;
            }
        }
        // If not found in the parent page, test all pages
        for (int iter = 0 ; iter < nb ; iter++)
        {
            igr = get(iter).findInfoGraph(grf);
            if (igr != null)
                return igr;
        }
        return null;
    }

    /**
     * Find the InfoGraph element corresponding to an original logical.
     * @param log logical to search.
     */
    public InfoGraph findInfoGraph(Logical log)
    {
        // Identity match on _log in page order. A null log matches the first entry whose _log is
        // still null, as the InfoGraph constructor leaves it.
        InfoGraph igr;
        int       nb  = size();

        for (int iter = 0 ; iter < nb ; iter++)
        {
            InfoPage ipg = get(iter);
            int  n = ipg.size();
            for (int iter2 = 0 ; iter2 < n ; iter2++)
            {
                igr = ipg.get(iter2);
                if (igr._log == log)
                    return igr;
            }
        }
        return null;
    }


    /**
     *  Find the InfoGraph of a graph within the InfoPage of a given original page.
     * @param ipage     Page -> page referent of the graph
     * @param grf       ToolGraph -> graph referent to seek
     * @return the InfoGraph, or null if the page or the graph is not found
     */
    public InfoGraph findInfoGraph(Page ipage, ToolGraph grf)
    {
        InfoPage ipg;
        // Null both when the page is not in this selection and when the graph is not in that page.
        ipg = getInfoPage(ipage);
        if (ipg==null)
            return null;
        return ipg.findInfoGraph(grf);
    }

    /**
     *  Test if the selection is well formated.
     * Test if there is detached values typed in Global fields.
     * All is tested, original objects
     * @param msg if there is a bad format, insert error message here
     * @return true if the formating is correct, else false
     */
    public boolean isCorrect(StringBuffer msg)
    {
        // Log iteration and follow format
        Iterator iter = graphicIterator();
        // Needs a non-null origin document. Errors gather in a separate buffer, so msg is changed
        // only when something is wrong.
        Mediator med = _doc.getMediator();
        StringBuffer msg_Err = new StringBuffer();
        SelectionVerifier fmtVerif = new SelectionVerifier(msg_Err);

        // Analyze all selection of logicals
        Logical log;
        while(iter.hasNext())
        {
            // The logical comes from the mediator for the original graph, not from the _log field;
            // graphs without one are skipped.
            log = med.getLogical(((InfoGraph)iter.next())._grf);
            if (log==null)
                continue;
            log.compilFormat(fmtVerif);
        }
        if (msg_Err.length()==0)
            return true;
        msg.append(msg_Err);
        return false;
    }

    /**
     * Collects errors about detached globals in formatted fields.
     */
    class SelectionVerifier implements FormatLogsCompiler
    {
        /** Error message receiver */
        private final StringBuffer _errors;

        public SelectionVerifier(StringBuffer msg)
        { _errors = msg; }

        /**
         * Called if any field with correct structure is found.
         * @param fmt the field structure checked
         * @return false if there is a detached global, else true for continue.
         */
        public boolean action(FormatLogicals fmt)
        {
            // Each detached global adds one line of the form "message parent->text". Returning
            // false reports it; true lets the walk continue.
            if (fmt.withDetach())
            {
                if (_errors.length() == 0)
                {
                    // The header is written only once, before the first error line.
                    _errors.append(ResCvt.getString("GLOBAL_ERROR"));
                    _errors.append("\n------------\n");
                }
                _errors.append(ResCvt.getString("VERIFY_GLOBAL_VALUE_ERROR"));
                // The parent name is added only when there is a parent.
                Logical par = fmt.getParent();
                if (par != null)
                {
                    _errors.append(" ");
                    _errors.append(par.getUserUnderstandableName());
                }
                _errors.append("->");
                _errors.append(fmt.getFormatedText());
                _errors.append("\n");
                return false;
            }
            return true;
        }
    }


    /**
     *  Initialize for new sequence of original/copy-grahics.
     * Needed when we launch several times the paste action on the
     * same clipboard.
     */
    public void resetSon()
    {
        // Clear old relations between orig and cpy objects
        for (Iterator iter=pageIterator() ; iter.hasNext() ; )
            ((InfoPage)iter.next())._son = null;
        // Both page and graph links are cleared; this must run before repeating a paste from the
        // same clipboard.
        for (Iterator iter=graphicIterator() ; iter.hasNext() ; )
            ((InfoGraph)iter.next())._son = null;
    }


    /**
     * toString redefinition for InfoSelect class
     * @return debugging information
     */
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("InfoSelect\n");
        // Null pages are skipped rather than printed.
        for(InfoPage ipg : _pages)
        {
            if (ipg == null)
                continue;
            buf.append(ipg.toString());
        }
        return buf.toString();
    }

    //*******************************************************************************
    // Flavor
    //*******************************************************************************

    /**
     * Clipboard flavor for InfoSelect clipboard transfer.<BR>
     */
    public static final DataFlavor __CvtGraphInfo = new DataFlavor(InfoSelect.class, "GraphInfo.Grif.Total.fr");

    /**
     * List of flavors (only this one in Cvt)
     */
    private static DataFlavor[] __flavors = { __CvtGraphInfo };

    public DataFlavor[] getTransferDataFlavors()
    {
        // Returns the shared static array itself, so a caller changing it changes the flavors of
        // every instance.
        return __flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        // Only the single Cvt flavor is accepted; a null flavor throws NullPointerException from
        // equals.
        return (flavor.equals(__flavors[0]));
    }

    /**
     * Returns this object, not a copy, so the receiver works on the live selection and sees later
     * changes.
     */
    public synchronized Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException,
                                                                         IOException
    {
        if (flavor.equals(__flavors[0]))
            return this;
        throw new UnsupportedFlavorException(flavor);
    }
    
    //*******************************************************************************
    // for Cut
    //*******************************************************************************
    protected boolean _flagcut =false;//To know if this selection comes from a cut operation.
    
    /**
     * get the flagcut .
     */
    public boolean getFlagCut(){
	// Stays false unless a subclass or a class of this package sets the protected field.
	return _flagcut;
    }

}
