/*
 * Base SAX handler that tracks document and DTD versions and serves DTDs from the classpath. Used
 * on its own, startElement records the root element name, reads the dtd-version attributes and
 * then throws a SAXException to end the parse, so the versions are known without reading the whole
 * file. XMLDocumentHandler overrides startElement to read them while parsing continues.
 * resolveEntity uses the stored versions to pick a versioned DTD resource.
 */
package Cvt.Import;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handler permettant de facilitée l'importe des documents XML
 */
public class XMLVersionHandler extends DefaultHandler {
    /**
     * Stays the string "null" until resolveEntity handles a DTD path without "Base" while a DTD
     * version is set.
     */
    protected String _docType = "null";
    /**
     * Filled by the constructor arguments and by the dtd-version element; an empty string turns
     * off the matching versioned lookup in resolveEntity.
     */
    protected String _dtd_version = "";
    protected String _base_version = "";
    protected String _appl_version = "";
    protected int _dtd_version_int = 0;

    public XMLVersionHandler(String dtd_version, String base_version) {
        _dtd_version = dtd_version;
        _base_version = base_version;
    }

    public String getVersion() {
        return _dtd_version;
    }

    public String getApplVersion() {
        return _appl_version;
    }

    public String getBaseVersion() {
        return _base_version;
    }

    public String getDocType() {
        return _docType;
    }

    /**
     * Pour eviter d'imposer un path complet des dtd...
     */
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        // Example: systemId "file:/dtd/Plan.dtd" with version "12" gives local "/dtd/Plan.dtd",
        // base "/dtd/Plan", _docType "Plan" and resource "/dtd/Plan12.dtd". A path containing
        // "Base" gets the base version instead, e.g. "/dtd/PlanBase.dtd" with "3" becomes
        // "/dtd/PlanBase3.dtd". If no versioned resource exists, the unversioned path is tried,
        // and returning null lets the parser open the system id itself.
        InputStream in;
        try {
            // Normalement c'est une url
            // Sur Mac : file://<nom utilisateur>/Patate Express/xxx.aqcxml/CVTBase0500111.dtd
            // Sous Windows : file:///C:/Program Files/Cvt/resources/ActionBase0100016.dtd
            // Sous Linux probablement la forme précédente
            if (!systemId.startsWith("file:")) {
                // Ids not starting with "file:", such as http URLs, are left to the parser.
                return null;
            }
            String local = systemId.substring(5);
            // Malheureusement sous mac par d'initial '/'... a pachoter...
            if (!(local.startsWith("/"))) {
                local = '/' + local;
            }
            if ((_dtd_version.length() > 0) && !local.contains("Base")) {
                // Drops the last four characters, taken as ".dtd"; _docType is whatever follows
                // the first '/' found from index 2 on.
                String base = local.substring(0, local.length() - 4);
                int pos = base.indexOf("/", 2);
                _docType = base.substring(pos + 1);
                StringBuffer buf = new StringBuffer();
                buf.append(base);
                buf.append(_dtd_version);
                buf.append(".dtd");
                in = getClass().getResourceAsStream(buf.toString());
                if (null != in) {
                    return new InputSource(in);
                }
            }
            if (local.contains("Base") && (_base_version.length() > 0)) {
                String base = local.substring(0, local.length() - 4);
                StringBuffer buf = new StringBuffer();
                buf.append(base);
                buf.append(_base_version);
                buf.append(".dtd");
                in = getClass().getResourceAsStream(buf.toString());
                if (null != in) {
                    return new InputSource(in);
                }
            }
            in = getClass().getResourceAsStream(local);
            if (null == in) {
                return null;
            }
            return new InputSource(in);
        } catch (Exception e) {
            // Any failure, such as a path shorter than four characters, also falls back to the
            // parser's own resolution.
            return null;
        }
    }

    /**
     * First element name seen by this class's startElement; stays null in a subclass that
     * overrides startElement without calling it.
     */
    String _rootElement = null;

    public String getRootElement() {
        return _rootElement;
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        if (localName.length() == 0) {
            localName = qName;
        }
        if (_rootElement == null) {
            _rootElement = localName;
        }
        if (localName.equals("dtd-version")) {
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
            // Ends the parse by exception once the versions are known, so the parse call reports
            // this message even when reading succeeded.
            throw new SAXException("Close ReadVersionHandler");
        }
    }

    /**
     * fct qui determine le nom de la balise
     */
    public String createRealName(String localName, String qName) {
        // localName is empty when the parser is not namespace-aware, so the qualified name is used
        // instead.
        if (localName.length() > 0) {
            return localName;
        }
        return qName;
    }

    public Map createAttributsMap(Attributes atts) {
        Map table = new HashMap();
        String sAttribut;
        int iCount = atts.getLength();
        for (int i = 0; i < iCount; i++) {
            sAttribut = atts.getLocalName(i);
            if (sAttribut.length() == 0) {
                sAttribut = atts.getQName(i);
            }
            table.put(sAttribut, atts.getValue(i));
        }
        return table;
    }
}
