/*
 * Turns a SAX stream into calls on abstract hooks that subclasses implement to fill a Document.
 * Each startElement wraps the element's attributes in a map and links it into a tree of maps held
 * on _elementsStack. It then does one of two things: a section tag (gen, initvar, options, atts,
 * logicals-manager, pages-manager, mediator, bank, others) sets _state and calls that section's
 * plural hook; any other element goes to the singular hook chosen by the current _state.
 * endElement pops the same map and mirrors this. The Document, current page and three lookup maps
 * can be shared with the reader the handler was built from, and the typed getters turn attribute
 * maps into values or SAXParseExceptions.
 */
package Cvt.Import;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Logging.Loggeur;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Handler permettant de faire un import global
 */
public abstract class XMLDocumentHandler extends XMLVersionHandler implements XMLHelperReader {

    /**
     * Locator du fichier
     */
    protected Locator _locator;
    /**
     * Document being filled, taken either from the Document argument or from another reader in the
     * constructors.
     */
    protected Document _doc;
    protected Page _curPage;
    /**
     * Lookup tables kept for the whole import and exposed through XMLHelperReader so a handler
     * built from this one can reuse them; subclasses decide their keys and values, and clean(true)
     * empties all three.
     */
    protected Map _pagesMap;
    protected Map _graphicsMap;
    protected Map _logicalsMap;
    /**
     * Exposed as appendDoc(), which is how a handler built from this one inherits it; the Document
     * constructor starts it at false.
     */
    protected boolean _needNewID;


    public Locator getLocator() {
        return _locator;
    }

    public Document getDoc() {
        return _doc;
    }

    public Page getCurPage() {
        return _curPage;
    }

    public Map getPagesMap() {
        return _pagesMap;
    }

    public Map getGraphicsMap() {
        return _graphicsMap;
    }

    public Map getLogicalsMap() {
        return _logicalsMap;
    }

    public boolean appendDoc() {
        return _needNewID;
    }

    public void setNeedNewID(boolean b){
        _needNewID = b;
    }

    public void setCurPage(Page p){
        _curPage = p;
    }

    /**
     * _state chooses which hook family receives non-section elements; _startingState only records
     * the value given to initState and is reported by getStartingState, because endElement always
     * resets to STATE_START.
     */
    private int _state;
    protected int _startingState;

    /**
     * Builds a handler that continues another reader's import: locator, Document, maps, current
     * page and append flag are taken from that reader instead of being created, so when the reader
     * hands out its own map objects both handlers see the same entries. Parsing state still begins
     * at STATE_START.
     */
    public XMLDocumentHandler(XMLHelperReader reader, String version, String baseVersion) {
        super(version, baseVersion);
        _state = STATE_START;
        _startingState = STATE_START;

        _locator = reader.getLocator();
        _doc = reader.getDoc();
        _graphicsMap = reader.getGraphicsMap();
        _logicalsMap = reader.getLogicalsMap();
        _pagesMap = reader.getPagesMap();
        _curPage = reader.getCurPage();
        _needNewID = reader.appendDoc();
    }

    /**
     * Builds a standalone handler with empty HashMaps, the Document's current page as starting
     * page, and a LocatorImpl used until the parser calls setDocumentLocator.
     */
    public XMLDocumentHandler(Document doc, String version, String baseVersion) {
        super(version, baseVersion);
        _state = STATE_START;
        _startingState = STATE_START;

        _locator = new LocatorImpl();
        _doc = doc;

        _graphicsMap = new HashMap();
        _logicalsMap = new HashMap();
        _pagesMap = new HashMap();
        _curPage = doc.getCurrentPage();
        _needNewID = false;
    }

    /**
     * Setting both values lets a handler begin already inside a section, so child elements reach
     * that section's singular hooks without its enclosing tag having been read.
     */
    public void initState(int value){
        _startingState = value;
        _state = value;
    }

    /**
     * Permet de changer l'etat
     *
     * @param state nouvel etat
     */
    public void changeState(int state) {
        _state = state;
    }

    public int getState() {
        return _state;
    }

    public int getStartingState(){
        return _startingState;
    }


    // Called when the Locator is set up
    public void setDocumentLocator(Locator locator) {
        _locator = locator;
    }

    /**
     * Example: <pages-manager><page/></pages-manager> calls startGraphics for the first tag,
     * switching to STATE_GRAPHICAL, then startGraphic for page because that is now the state. The
     * map is pushed before dispatch, so hooks receive the same map that later collects the
     * element's children and text.
     */
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        Map hAttribut = createAttributsMap(atts);
        String name = createRealName(localName, qName);

        pushElement(name, hAttribut);

        // On recherche dans le handler de base
        if (name.equals("dtd-version")) {
            // Reads the versions as XMLVersionHandler.startElement does but without throwing, so
            // parsing goes on; a non-numeric id gives 0, a missing baseid gives "1" and a missing
            // appl gives "4.0.0". dtd-version is not a section tag, so it also reaches the state
            // switch below.
            _dtd_version = atts.getValue("id");
            try {
                _dtd_version_int = Integer.parseInt(_dtd_version);
            } catch (Exception dd) {
                _dtd_version_int = 0;
            }
            _base_version = atts.getValue("baseid");
            if (_base_version == null) {
                _base_version = "1";
            }
            _appl_version = atts.getValue("appl");
            if (_appl_version == null) {
                _appl_version = "4.0.0";
            }
        }

        // Section tags are tested before the state, so they open their section whatever state is
        // current; this chain and the one in endElement list the same nine names.
        if (name.equals("gen")) {
            changeState(STATE_INFO);
            startInfos(name, hAttribut);
        } else if (name.equals("initvar")) {
            changeState(STATE_INITVAL);
            startProtoInits(name, hAttribut);
        } else if (name.equals("options")) {
            changeState(STATE_OPTION);
            startOptions(name, hAttribut);
        } else if (name.equals("atts")) {
            changeState(STATE_ATTRIBUTS);
            startAttributs(name, hAttribut);
        } else if (name.equals("logicals-manager")) {
            changeState(STATE_LOGICAL);
            startLogicals(name, hAttribut);
        } else if (name.equals("pages-manager")) {
            changeState(STATE_GRAPHICAL);
            startGraphics(name, hAttribut);
        } else if (name.equals("mediator")) {
            changeState(STATE_MEDIATOR);
            startMediators(name, hAttribut);
        } else if (name.equals("bank")) {
            changeState(STATE_BANK);
            startBanks(name, hAttribut);
        } else if (name.equals("others")) {
            changeState(STATE_OTHER);
            startOthers(name, hAttribut);
        } else {
            // Every other element goes to the singular hook of the open section; with STATE_START
            // or any unlisted value it goes to startUnknow.
            switch (_state) {
                case STATE_ATTRIBUTS:
                    startAttribut(name, hAttribut);
                    break;
                case STATE_LOGICAL:
                    startLogical(name, hAttribut);
                    break;
                case STATE_GRAPHICAL:
                    startGraphic(name, hAttribut);
                    break;
                case STATE_MEDIATOR:
                    startMediator(name, hAttribut);
                    break;
                case STATE_OTHER:
                    startOther(name, hAttribut);
                    break;
                case STATE_INFO:
                    startInfo(name, hAttribut);
                    break;
                case STATE_INITVAL:
                    startProtoInit(name, hAttribut);
                    break;
                case STATE_OPTION:
                    startOption(name, hAttribut);
                    break;
                case STATE_BANK:
                    startBank(name, hAttribut);
                    break;
                default:
                    startUnknow(name, hAttribut);
                    break;
            }
        }
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        String name = createRealName(localName, qName);

        Map hAttribut = popElement(name);

        // Closing a section calls its plural hook and then sets STATE_START, which is neither the
        // value given to initState nor the state of an enclosing section.
        if (name.equals("gen")) {
            endInfos(name, hAttribut);
            changeState(STATE_START);
        } else if (name.equals("initvar")) {
            endProtoInits(name, hAttribut);
            changeState(STATE_START);
        } else if (name.equals("options")) {
            endOptions(name, hAttribut);
            changeState(STATE_START);
        } else if (name.equals("atts")) {
            endAttributs(name, hAttribut);
            changeState(STATE_START);
        } else if (name.equals("logicals-manager")) {
            endLogicals(name, hAttribut);
            changeState(STATE_START);
        } else if (name.equals("pages-manager")) {
            endGraphics(name, hAttribut);
            changeState(STATE_START);
        } else if (name.equals("mediator")) {
            endMediators(name, hAttribut);
            changeState(STATE_START);
        } else if (name.equals("bank")) {
            endBanks(name, hAttribut);
            changeState(STATE_START);
        } else if (name.equals("others")) {
            endOthers(name, hAttribut);
            changeState(STATE_START);
        } else {
            switch (_state) {
                case STATE_ATTRIBUTS:
                    endAttribut(name, hAttribut);
                    break;
                case STATE_LOGICAL:
                    endLogical(name, hAttribut);
                    break;
                case STATE_GRAPHICAL:
                    endGraphic(name, hAttribut);
                    break;
                case STATE_MEDIATOR:
                    endMediator(name, hAttribut);
                    break;
                case STATE_OTHER:
                    endOther(name, hAttribut);
                    break;
                case STATE_INFO:
                    endInfo(name, hAttribut);
                    break;
                case STATE_INITVAL:
                    endProtoInit(name, hAttribut);
                    break;
                case STATE_OPTION:
                    endOption(name, hAttribut);
                    break;
                case STATE_BANK:
                    endBank(name, hAttribut);
                    break;
                default:
                    endUnknow(name, hAttribut);
                    break;
            }
        }


    }

    /**
     * Stays 0 until a dtd-version element with a numeric id has been read.
     */
    public int getDtdVersion() {
        return _dtd_version_int;
    }

    public int getBaseDtdVersion() {
        // Throws NumberFormatException if baseid was not numeric. Before dtd-version is read, this
        // parses the baseVersion given to the constructor.
        return Integer.parseInt(_base_version);
    }

    // Accumule le texte de l'element courant dans son attribut "@Char"
    public void characters(char[] ch, int start, int length) throws SAXException {
        ((StringBuffer) getFatherAttribut("@Char")).append(new String(ch, start, length));
    }

    /**
     * Only equality between these codes matters: they serve as switch labels and as arguments to
     * changeState and initState.
     */
    public static final int STATE_START = 0;
    public static final int STATE_INFO = 6;
    public static final int STATE_INITVAL = 7;
    public static final int STATE_OPTION = 1;
    public static final int STATE_GRAPHICAL = 2;
    public static final int STATE_ATTRIBUTS = 8;
    public static final int STATE_LOGICAL = 3;
    public static final int STATE_MEDIATOR = 4;
    public static final int STATE_OTHER = 5;
    public static final int STATE_BANK = 9;

    // Gestion des éléments
    protected LinkedList _elementsStack = new LinkedList();
    /**
     * Children of the element most recently popped, in reverse document order, or null if it had
     * none; each popElement whose name matches the stack top replaces it.
     */
    protected LinkedList _sonsList = null;

    protected void pushElement(String name, Map map) {
        map.put("@Name", name);
        if (!_elementsStack.isEmpty()) {
            Map father = (Map) _elementsStack.getFirst();
            LinkedList sons = (LinkedList) father.get("@Sons");
            if (sons == null) {
                sons = new LinkedList();
                father.put("@Sons", sons);
            }
            sons.addFirst(map);
        }
        _elementsStack.addFirst(map);
    }

    protected Map popElement(String name) {
        Map me = (Map) _elementsStack.getFirst();
        if (name.equals(me.get("@Name"))) {
            _elementsStack.removeFirst();
            _sonsList = (LinkedList) me.get("@Sons");
            return me;
        }
        return null;
    }

    protected Object getFatherAttribut(String key) {
        Iterator it = _elementsStack.iterator();
        Map map;
        Object v;
        while (it.hasNext()) {
            map = (Map) it.next();
            v = map.get(key);
            if (v != null) {
                return v;
            } else if (key.equals("@Char")) {
                v = new StringBuffer(32);
                map.put("@Char", v);
                return v;
            }
        }
        return null;
    }

    /**
     * Searches the children of the last popped element, latest child first, so when several
     * children carry the key, the one closest to the end tag wins. It gives results from end
     * hooks, after popElement has set _sonsList.
     */
    protected Object getSonsAttribut(String key) {
        if (_sonsList == null) {
            return null;
        }
        Iterator it = _sonsList.iterator();
        Map map;
        Object v;
        while (it.hasNext()) {
            map = (Map) it.next();
            v = map.get(key);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    public String getAttribut(Map map, String key) throws SAXParseException {
        Object o = map.get(key);
        if (o == null) {
            throw new SAXParseException("No find '" + key + "' attribut", getLocator());
        }
        return o.toString();
    }

    /**
     * The numeric readers share one pattern: the key must be present (see getAttribut) and its
     * text must parse, otherwise a SAXParseException wrapping the NumberFormatException is thrown.
     * For example "12" gives 12, while "1.5" fails here but gives 1.5 in getFloatAttribut.
     */
    public Long getLongAttribut(Map map, String key) throws SAXParseException {
        String s = getAttribut(map, key);
        try {
            return new Long(s);
        } catch (NumberFormatException e) {
            throw new SAXParseException("No long '" + key + "' attribut", getLocator(), e);
        }
    }

    public Integer getIntAttribut(Map map, String key) throws SAXParseException {
        String s = getAttribut(map, key);
        try {
            return new Integer(s);
        } catch (NumberFormatException e) {
            throw new SAXParseException("No integer '" + key + "' attribut", getLocator(), e);
        }
    }

    /**
     * Returns a Double parsed with Double's own syntax, so "1e3" gives 1000.0.
     */
    public Double getFloatAttribut(Map map, String key) throws SAXParseException {
        String s = getAttribut(map, key);
        try {
            return new Double(s);
        } catch (NumberFormatException e) {
            throw new SAXParseException("No float '" + key + "' attribut", getLocator(), e);
        }
    }

    /**
     * Boolean(String) yields true only for "true" in any letter case; any other present text, such
     * as "1" or "yes", gives false.
     */
    public Boolean getBoolAttribut(Map map, String key) throws SAXParseException {
        String s = getAttribut(map, key);
        try {
            return new Boolean(s);
        } catch (NumberFormatException e) {
            throw new SAXParseException("No float '" + key + "' attribut", getLocator(), e);
        }
    }

    /**
     * The text must match a constant's name of the given enum class exactly, case included: "RED"
     * matches RED, but "red" raises a SAXParseException naming the class.
     */
    public Enum getEnumAttribut(Map map, String key, Class cl) throws SAXParseException {
        String s = getAttribut(map, key);
        if (s == null) {
            return null;
        }
        try {
            return Enum.valueOf(cl, s);
        } catch (IllegalArgumentException e) {
            throw new SAXParseException("Invalid " + cl.getName(), getLocator());
        }
    }

    // 
    // GESTION DE LA LECTURE PROPREMENT DIT DU DOCUMENT
    //
    protected abstract void startInfos(String name, Map map) throws SAXException;

    /**
     * Each section has a plural pair called on its own tag and a singular pair called for every
     * other element inside it. All hooks receive the element name and its attribute map, which is
     * null for an end tag that did not match the stack top.
     */
    protected abstract void startInfo(String name, Map map) throws SAXException;

    protected abstract void endInfo(String name, Map map) throws SAXException;

    protected abstract void endInfos(String name, Map map) throws SAXException;

    protected abstract void startProtoInits(String name, Map map) throws SAXException;

    protected abstract void startProtoInit(String name, Map map) throws SAXException;

    protected abstract void endProtoInit(String name, Map map) throws SAXException;

    protected abstract void endProtoInits(String name, Map map) throws SAXException;

    protected abstract void startOptions(String name, Map map) throws SAXException;

    protected abstract void startOption(String name, Map map) throws SAXException;

    protected abstract void endOption(String name, Map map) throws SAXException;

    protected abstract void endOptions(String name, Map map) throws SAXException;

    protected abstract void startGraphics(String name, Map map) throws SAXException;

    protected abstract void startGraphic(String name, Map map) throws SAXException;

    protected abstract void endGraphic(String name, Map map) throws SAXException;

    protected abstract void endGraphics(String name, Map map) throws SAXException;

    protected abstract void startAttributs(String name, Map map) throws SAXException;

    protected abstract void startAttribut(String name, Map map) throws SAXException;

    protected abstract void endAttributs(String name, Map map) throws SAXException;

    protected abstract void endAttribut(String name, Map map) throws SAXException;

    protected abstract void startLogicals(String name, Map map) throws SAXException;

    protected abstract void startLogical(String name, Map map) throws SAXException;

    protected abstract void endLogical(String name, Map map) throws SAXException;

    protected abstract void endLogicals(String name, Map map) throws SAXException;

    protected abstract void startMediators(String name, Map map) throws SAXException;

    protected abstract void startMediator(String name, Map map) throws SAXException;

    protected abstract void endMediator(String name, Map map) throws SAXException;

    protected abstract void endMediators(String name, Map map) throws SAXException;

    // Gestion des Banks
    protected abstract void startBanks(String name, Map map) throws SAXException;

    protected abstract void startBank(String name, Map map) throws SAXException;

    protected abstract void endBanks(String name, Map map) throws SAXException;

    protected abstract void endBank(String name, Map map) throws SAXException;

    protected abstract void startOthers(String name, Map map) throws SAXException;

    protected abstract void startOther(String name, Map map) throws SAXException;

    protected abstract void endOther(String name, Map map) throws SAXException;

    protected abstract void endOthers(String name, Map map) throws SAXException;

    /**
     * Receive elements met while _state is STATE_START or an unlisted value, which includes the
     * root element unless initState chose a section.
     */
    protected abstract void startUnknow(String name, Map map) throws SAXException;

    protected abstract void endUnknow(String name, Map map) throws SAXException;

    /**
     * Rethrowing makes recoverable parser errors, such as validity errors, stop the parse; fatal
     * errors keep DefaultHandler's behaviour of throwing.
     */
    public void error(SAXParseException exception) throws SAXParseException {
        throw exception;
    }

    /**
     * Warnings are only logged, with their line and system id, and parsing continues.
     */
    public void warning(SAXParseException exception) throws SAXParseException {
        Loggeur.log(getClass(), Loggeur.SEVERE, "** Warning" + ", line " + exception.getLineNumber() + ", uri " + exception.getSystemId());
        Loggeur.log(getClass(), Loggeur.SEVERE, "   " + exception.getMessage());
    }

    /**
     * With all set, the three lookup maps are emptied as well, which affects any other reader
     * holding the same map objects.
     */
    public void clean(boolean all) {
        removeSons();
        if (all) {
            _graphicsMap.clear();
            _logicalsMap.clear();
            _pagesMap.clear();
        }
    }

    protected void removeSons() {
        while (_elementsStack.size() != 0) {
            removeSons((Map) _elementsStack.remove());
        }
        if (_sonsList != null) {
            while (_sonsList.size() != 0) {
                removeSons((Map) _sonsList.remove());
            }
        }
    }

    /**
     * Depth-first: children are cleared before their parent, and the parent map is cleared whether
     * or not it had children.
     */
    protected void removeSons(Map father) {
        LinkedList sons = (LinkedList) father.get("@Sons");
        if (sons != null) {
            while (sons.size() != 0) {
                removeSons((Map) sons.remove());
            }
        }
        father.clear();
    }

    /**
     * Does nothing here; subclasses can override it.
     */
    public void finalizeHandler() {
    }


}
