/*
 * Lists what an import handler exposes so another can be built from it: XMLDocumentHandler's first
 * constructor reads the Document, locator, three maps, current page and append flag through it,
 * alongside typed attribute readers and version getters.
 */
package Cvt.Import;

import Cvt.Document;
import Cvt.Graphic.Page;

import java.util.Map;

import org.xml.sax.Locator;
import org.xml.sax.SAXParseException;

public interface XMLHelperReader {

    public Document getDoc();

    public Locator getLocator();

    public Map getPagesMap();

    public Map getLogicalsMap();

    public Map getGraphicsMap();

    public Page getCurPage();

    public boolean appendDoc();

    public String getAttribut(Map map, String key) throws SAXParseException;

    public Long getLongAttribut(Map map, String key) throws SAXParseException;

    public Integer getIntAttribut(Map map, String key) throws SAXParseException;

    public Double getFloatAttribut(Map map, String key) throws SAXParseException;

    public Boolean getBoolAttribut(Map map, String key) throws SAXParseException;

    public Enum getEnumAttribut(Map map, String key, Class cl) throws SAXParseException;

    public int getDtdVersion();

    public int getBaseDtdVersion();

    public int getStartingState();

    public String getDocType();
}
