package Cvt;

import Cvt.Courbe.CourbeControleur;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolComment;
import Cvt.Graphic.ToolCourbe;
import Cvt.Graphic.ToolDynaField;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolReport;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogComment;
import Cvt.Logical.LogDynaField;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Util.CvtLong;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Keeps a two-way link between graphic tools and their logical objects. Subclasses override the
 * page and creation hooks below.
 */
public abstract class Mediator {

    /**
     * When false, a new link is initialised but never attached, given endpoints or registered with
     * the data manager.
     */
    protected boolean _addToManager = true;

    /** Document associe */
    protected Document _document;

    /** Graphic data container */
    protected GraphManager _graphManager;

    /** Logical data container */
    protected DataManager _dataManager;

    public Mediator(Document doc, GraphManager grifMan, DataManager logMan, boolean addToManager) {
        _document = doc;
        _dataManager = logMan;
        _graphManager = grifMan;
        _addToManager = addToManager;
    }

    public Mediator(Document doc, GraphManager grifMan, DataManager logMan) {
        this(doc, grifMan, logMan, true);
    }

    public GraphManager getGraphManager() {
        return _graphManager;
    }

    public boolean setGraphManager(GraphManager graphManager) {
        assert graphManager != null;

        _graphManager = graphManager;
        return true;
    }

    public DataManager getDataManager() {
        return _dataManager;
    }

    public Document getDoc() {
        return _document;
    }

    /**
     * After this the mediator holds no document or managers, and the getters return null.
     */
    public void trash() {
        _logToGrf.clear();
        _grfToLog.clear();
        _document = null;
        _graphManager = null;
        _dataManager =  null;
    }

    /**
     * The two maps mirror each other. addConnect and removeConnect always update both, so go
     * through them rather than touching one map.
     */
    protected Map<Logical, ToolGraph> _logToGrf = new HashMap<>(); // HashMap Logic -> ToolGraph
    protected Map<ToolGraph, Logical> _grfToLog = new HashMap<>(); // HashMap Grif -> Logical

    //////////////////////////////////////////////////////////////////////////
    // Load/Save attention aux pages n'existant pas ...
    //////////////////////////////////////////////////////////////////////////

    /**
     * Read Element in import
     * <li>GRF_ATTR = numero cree avec le generateur
     * @param attr Attributs du Element
     * @param reader Read
     * @throws SAXParseException Incoherence
     */
    public void readConnectXML(java.util.Map attr, XMLHelperReader reader) throws SAXParseException {
        // The attributes carry ids that the reader resolves through its own maps. If either side
        // is unknown, nothing is connected and the parse fails.
        ToolGraph grf = (ToolGraph)reader.getGraphicsMap().get(reader.getLongAttribut(attr, "grph"));
        Logical log = (Logical)reader.getLogicalsMap().get(reader.getLongAttribut(attr, "logic"));
        if (log == null || grf == null) {
            throw new SAXParseException("Invalid connect", reader.getLocator());
        }

        try {

            // Connect
            addLogical(grf, log);
        } catch (Exception e) {
            // Any failure while connecting becomes a parse error tied to the element's location.
            throw new SAXParseException("Invalic connect",
                reader.getLocator(),
                e);
        }
    }

    /**
     * Sauvegarde des donnees
     * @param writer ecriture
     * @exception IOException Probleme de flux
     */
    public void writeExternalXML(IndentWriter writer) throws IOException {
        // Writes one connect element per graphic tool that has a logical object. Anomalies are
        // gathered and reported only after the whole element is written.
        writer.write("<mediator>\n");
        writer.addIndent(1);

        // Faire deux map : une avec $Create pour le graph et l'autre pour le log
        // On doit retrouver le $create equivalent
        Map< String, ToolGraph> grfByCreate = new HashMap<>();  // String = $create
        Map<String, Logical> logByCreate = new HashMap<>(); // String = $create
        Map<Logical, ToolGraph> firstGrfByLog = new HashMap<>();
        Iterator<ToolGraph> itr = getDoc().getGraphicManager().graphicIterator();
        String $create;
        // Liste des bugs eventuels
        StringBuffer errorLog = new StringBuffer();

        while (itr.hasNext()) {
            ToolGraph atool = itr.next();
            Logical alog = getLogical(atool);

            // A report tool with a logical object is flagged but is still written.
            if (atool instanceof ToolReport && alog != null) {
                errorLog.append("Report with log " + alog.getExport());
                errorLog.append("\n");
            }

            if (alog == null) {
                continue;
            }

            writer.write("<connect grph=\"");
            // Every connected tool needs an id in the document's graphics map, or the cast result
            // is null here.
            String grfCreate = getDoc().getGrfsMap().get(atool).toString();
            // put returns the earlier tool with the same id, which is how duplicates are detected.
            ToolGraph grfYet = grfByCreate.put(grfCreate, atool);
            writer.write(grfCreate);
            writer.write("\" logic=\"");
            $create = (alog.getProperty("$Create")).toString();
            Logical logYet = logByCreate.put($create, alog);
            writer.write($create);
            writer.write("\"/>\n");
            if (grfYet != null) {
                errorLog.append("grfCreate " + grfCreate + " twice in mediator --1:" + atool.getInfo() + " --2:" + grfYet.getInfo());
                errorLog.append("\n");
            }

            if (logYet != null) {
                errorLog.append("logCreate " + $create + " twice in mediator --1:" + alog.getUserUnderstandableName() + " --2:" + logYet.getUserUnderstandableName());
                errorLog.append("\n");
            }

            // The first tool seen for each logical object is kept so the shared-logic message can
            // name both tools.
            if (grfYet == null && logYet == null) {
                firstGrfByLog.put(alog, atool);
            } else {
                // A new graphic id whose logical object was already seen means two tools point at
                // the same logic.
                if (grfYet == null && logYet == alog) {
                    errorLog.append("Les tools :\n\t " + firstGrfByLog.get(logYet).getParentPage().getPath() + " " + firstGrfByLog.get(logYet).getDisplayedName() + "\n\t" + atool.getParentPage().getPath() + " " + atool.getDisplayedName() + "\npointent sur la meme logique :" + alog.getProperty("Name"));
                    errorLog.append("\n");
                }
            }
        }
        writer.addIndent(-1);
        writer.write("</mediator>");
        // The closing tag is written first, then the document is dumped and every collected
        // message is thrown at once.
        if (errorLog.length() > 0) {
            _document.dump();
            throw new IOException(errorLog.toString());
        }
    }

    /**
     * Writes only hash codes, which are enough to compare identities between dumps.
     */
    public void dump(IndentWriter writer) throws IOException {
        Iterator< Map.Entry<ToolGraph, Logical>> itr = _grfToLog.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<ToolGraph, Logical> entry = itr.next();
            if (entry != null) {
                writer.write("grf=");
                writer.write(String.valueOf(entry.getKey().hashCode()));
                writer.write(" log=");
                writer.write(String.valueOf(entry.getValue().hashCode()));
                writer.write("\n");
            }
        }
    }

    /** Methode permettant de voir si un $CreateIdx est associe */
    public boolean verifyCreateIdxNotUsed(long createIdx) {
        Iterator< Logical> itr = _logToGrf.keySet().iterator();
        while (itr.hasNext()) {
            Logical log = itr.next();
            if (createIdx == log.getLongProperty("$Create").longValue()) {
                Loggeur.log(Loggeur.SEVERE, "CreateIdx twice in mediator : " + createIdx);
                return false;
            }
        }
        return true;
    }

    //////////////////////////////////////////////////////////////////////////
    // Objet Graphic
    //////////////////////////////////////////////////////////////////////////

    /**
     * Add connection between a Graphic object and a Logical object
     */
    public final void addConnect(ToolGraph grf, Logical log) {
        _logToGrf.put(log, grf);
        _grfToLog.put(grf, log);
    }

    /**
     * Remove connection between a Graphic object and a Logical object
     */
    public final void removeConnect(ToolGraph grf, Logical log) {
        // Each map is cleared by its own key, so a null logical object only removes the graphic
        // side.
        _logToGrf.remove(log);
        _grfToLog.remove(grf);
    }

    /**
     * Determine logical object associ
     * @param grf Objet graphic
     * @return Objet logique
     */
    public Logical getLogical(ToolGraph grf) {
        return _grfToLog.get(grf);
    }

    /** Determine l'objet graphic associe */
    public ToolGraph getGraph(Logical log) {
        return _logToGrf.get(log);
    }

    //////////////////////////////////////////////////////////////////////////
    // Link Management
    //////////////////////////////////////////////////////////////////////////

    /**
     * Checks whether the link is in the links of the node
     * @param link Logical link
     * @param node Logical node
     * @return true if the node holds the link
     */
    private boolean attached(LogLink link, LogNode node) {
        Iterator< LogLink> iLink = node.linkIterator();
        while (iLink.hasNext()) {
            if (iLink.next() == link) {
                return true;
            }
        }
        return false;
    }
    //////////////////////////////////////////////////////////////////////////
    // Logical connection method
    //////////////////////////////////////////////////////////////////////////

    /**
     * Add l'objet logique en connection avec l'objet graphic
     * @param grf Component graphic
     * @param log Component logic
     */
    public void addLogical(ToolGraph grf, Logical log) {
        // Connect first, then register with the data manager as a one-element array.
        addConnect(grf, log);
        getDataManager().addLogical(new Logical[]{log});
    }

    /**
     * Supression of l'objet logique en connection with the graphic
     * @param grf Component graphic
     * @return Component logic
     */
    public Logical removeLogical(ToolGraph grf) {
        // With no logical object connected, null is returned and the data manager is left alone.
        Logical log = getLogical(grf);
        removeConnect(grf, log);
        if (log != null) {
            getDataManager().removeLogical(new Logical[]{log});
        }
        return log;
    }

    /**
     * Add a tool at this mediator.
     * If the tool want has logical object
     * - we add logical object at dataManager
     * - we put the reference in grifTool for delete etc. ...
     * - we set the chaining
     * @param grifTool new tool
     * @return the logical object
     */
    public Logical addLogical(ToolGraph grifTool) {
        if (grifTool instanceof ToolLink) {
            assert false;

            // Wire
            ToolLink gLink = (ToolLink)grifTool;
            LogLink lLink = (LogLink)createLogical(gLink);
            if (lLink == null) {
                return null;
            }
            initLogical(lLink, gLink);
            // Without _addToManager the link stays detached and out of both maps.
            if (_addToManager) {

                // On doit relier les 2
                lLink.attach();

                // On met l'objet en connection Logique
                addLogical(gLink, lLink);
            }
            return lLink;
        } else {

            Page page = grifTool.getParentPage();
            // The tool must already belong to a page.
            assert page != null;

            // On cree le nouvel objet
            Logical resu = createLogical(grifTool);
            if (resu == null) {
                return null;
            }
            // The document comes from the tool itself, not from this mediator.
            resu.setDoc(grifTool.getParentDoc());

            // On met l'objet en connection Logique
            addLogical(grifTool, resu);
            return resu;
        }
    }

    /**
     * The ID is one past the last ID of the same data type, so a last ID of 41 gives 42. Name is
     * set after the ID.
     */
    public LogLink initLogical(LogLink lLink, ToolLink gLink) {
        // On l'associe au document : debug
        lLink.setDoc(getDoc());

        // Init et l'id
        ((CvtLong)lLink.getProperty("ID")).setValue(getDataManager().getLastID(lLink.getDataType()) + 1L);

        // Init name link
        lLink.setProperty("Name", lLink.getExportID());

        // Connect objects
        if (_addToManager) {
            // The endpoints are the logical objects of the tools owning the link's source and
            // destination, so those tools must be connected first.
            lLink.setConnect((LogNode)getLogical(gLink.getSource().getSource()), (LogNode)getLogical(gLink.getDestination().getSource()));
        }

        return lLink;
    }

    /**
     * To be overrided
     * @param tool Graphic tool
     * @return New logical object, null if the tool has none
     */
    public Logical createLogical(ToolGraph tool) {
        // Default mapping from tool type to logical type. Any other tool gets null.
        if (tool instanceof ToolDynaField) {
            return new LogDynaField();
        }
        if (tool instanceof ToolComment) {
            return new LogComment();
        }
        if (tool instanceof ToolCourbe) {
            return new CourbeControleur();
        }
        return null;
    }

    //////////////////////////////////////////////////////////////////////////
    // Page Management
    //////////////////////////////////////////////////////////////////////////

    /**
     * Add a page on page structure
     * Construct the manager link with model
     * @param p Page
     * @return Objet logique associ
     */
    public Logical addPage(Page p) {
        // The page hooks do nothing here and return null; subclasses that manage pages override
        // them.
        return null;
    }

    /**
     * Add une page si l'objet logique enter en reference
     * @param p Page
     * @param log Objet logique associ
     */
    public void addPage(Page p, Logical log) {
        return;
    }

    /**
     * Allow to delete a page of this mediator
     * @param p Page
     * @return Logical object associated with the page
    */
    public Logical removePage(Page p) {
        return null;
    }

    //////////////////////////////////////////////////////////////////////////
    // Objet Logique
    //////////////////////////////////////////////////////////////////////////

    /**
     * Determine l'objet logique associe a la page
     * @param page Page
     * @return Objet logique
    */
    public Logical getLogical(Page page) {
        return null;
    }

    /**
     * Determine la page associee
     * @param log Objet logique
     * @return Objet de la page
    */
    public Page getPage(Logical log) {
        return null;
    }

    /** Methode permettant de recuperer le bon mediateur */
    protected Mediator getTrueMediator() {
        // Goes through the document, so the result can be a different mediator than this one.
        return getDoc().getMediator();
    }
}
