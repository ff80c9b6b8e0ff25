/*
 * Answers single questions about an XML input source with a SAX parse. It can tell whether an
 * element name occurs, give the value of one of its attributes, its text, or its attributes and
 * text as a map. Each public find method sets the key element name and the _searchingForAttribut
 * mode, resets part of the shared state, then parses the whole source with this object as handler.
 * startElement, characters and endElement fill _found, _foundAttribute, _attMap, _charactersBuffer
 * and _characters, which the method then returns. Nothing stops the parse early, so when the key
 * element occurs several times the last match's values win. Fields that one method doesn't reset
 * keep what an earlier call left.
 */
package Cvt.Util;

import Cvt.Import.XMLVersionHandler;
import Cvt.Res.ResCvt;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.LocatorImpl;

/**
 * <b>Titre :</b> XMLUtility<br>
 * <b>Description :</b> searches entities, attributes and characters in an XML source
 */
public class XMLUtility extends XMLVersionHandler {

    /** SAX locator */
    protected Locator _locator;

    /** attributes Map */
    protected HashMap _attMap;

    /** entity described by the current xml tag */
    protected String _curEntity;

    /** XML input source */
    protected InputSource _inputSource;

    /** key entity TAG */
    protected String _keyEntity;

    /** key attrubut name */
    protected String _keyAttribute;

    /** Found attribute */
    protected String _foundAttribute;

    /** Characters between 2 tags */
    protected String _characters;

    /** bufefr for li loaded characters */
    protected StringBuffer _charactersBuffer;

    /** flag for found entity buy user */
    protected boolean _found;

    /**if true ,1 seaching fot attribut else, seaching for entity*/
    protected boolean _searchingForAttribut;


    public  XMLUtility(InputSource is) {
        super("", "");
        _inputSource = is;
        _attMap = new HashMap();
        _locator = new LocatorImpl();
        _found = false;
        _charactersBuffer = new StringBuffer();
    }

    // parser factory that does not resolve external entities
    private static SAXParserFactory newParserFactory() {
        SAXParserFactory spf = SAXParserFactory.newInstance();
        try {
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException | SAXException e) {
            // features unsupported by this parser: keep its defaults
        }
        return spf;
    }

    public String findAttribute(String entity, String attributeName) throws SAXException {
        _keyEntity = entity;
        _keyAttribute = attributeName;
        // Stays null when no key element carries the attribute; otherwise it holds the value from
        // the last one that does.
        _foundAttribute= null;
        _searchingForAttribut = true;

        SAXParserFactory spf = newParserFactory();

        try {
           SAXParser saxParser = spf.newSAXParser();

           saxParser.parse(_inputSource, this);
         } catch (ParserConfigurationException e) {
            e.printStackTrace();
            throw new SAXParseException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"),
                                        _locator);
         } catch (IOException e) {
            e.printStackTrace();
            File file = new File(".\\");
            System.out.println(file.getAbsolutePath());
            throw new SAXParseException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"),
                                        _locator);
         }

        return _foundAttribute;
    }

    public String findCharacters(String entity) throws SAXException {
        _keyEntity = entity;
        _found = false;
        _searchingForAttribut = false;
        _charactersBuffer = new StringBuffer();
        // Null is returned when no key element is closed during the parse.
        _characters = null;

        SAXParserFactory spf = newParserFactory();

        try {
           SAXParser saxParser = spf.newSAXParser();
           saxParser.parse(_inputSource, this);
         } catch (ParserConfigurationException e) {
            throw new SAXParseException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"),
                                        _locator);
         } catch (IOException e) {
             throw new SAXParseException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"),
                                         _locator);
         }

        return _characters;

    }

    public Map findEntity(String entity) throws SAXException {
         _keyEntity = entity;
         _found = false;
         _searchingForAttribut = true;
         _charactersBuffer = new StringBuffer();
         // Replaced by the attribute map of each matching element. With no match the empty map is
         // returned; with several, the last one's map plus "@Char" wins.
         _attMap = new HashMap();

         SAXParserFactory spf = newParserFactory();

         try {
            SAXParser saxParser = spf.newSAXParser();
            saxParser.parse(_inputSource, this);
          } catch (ParserConfigurationException e) {
            throw new SAXParseException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"),
                                        _locator);
          } catch (IOException e) {
              throw new SAXParseException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"),
                                          _locator);
          }

            return _attMap;
    }

    public boolean hasEntity(String entity) throws SAXException {
         _keyEntity = entity;
         _found = false;
         _searchingForAttribut = false;

         SAXParserFactory spf = newParserFactory();

         try {
            SAXParser saxParser = spf.newSAXParser();
            saxParser.parse(_inputSource, this);
          } catch (ParserConfigurationException e) {
             throw new SAXParseException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"),
                                         _locator);
          } catch (IOException e) {
             throw new SAXParseException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"),
                                         _locator);
          }

            // True once any element of that name was started; the parse still runs to the end.
            return _found;
    }

    public void setDocumentLocator(Locator lctr) {
        _locator = lctr;
    }

    public void startElement(String uri,
                             String localName,
                             String qName,
                             Attributes atts) throws SAXException {
        _curEntity = localName;

        // On s'approche de l'entité recherchée
        if ("".equals(_curEntity))
            _curEntity = qName;

        // _found stays set for the rest of the parse, and characters relies on it before
        // collecting text.
        if (_curEntity.equals(_keyEntity)) {
            _found = true;
            if (_searchingForAttribut) {

                _attMap = (HashMap) createAttributsMap(atts);
                // Only a present, non-null attribute overwrites _foundAttribute, so a later match
                // lacking the attribute keeps an earlier value.
                if (_attMap.get(_keyAttribute) != null) {
                    _foundAttribute = _attMap.get(_keyAttribute).toString();
            }

          }
        }
    }

    public void endElement(String uri, String localName, String qName) throws
            SAXException {
        _curEntity = localName;
        // On s'approche de l'entité recherchée
        if ("".equals(_curEntity))
            _curEntity = qName;

        if (_curEntity.equals(_keyEntity)) {
            // The buffer isn't cleared per element, so with several key elements _characters holds
            // the collected text of all of them in document order.
            _characters = _charactersBuffer.toString();
            _attMap.put("@Char", _characters);
        }
    }

    public void characters(char[] caracteres, int debut, int longueur) throws
            SAXException {
        // Collects text only while the latest start or end tag was the key's. For key a in
        // <a>x<b>y</b>z</a>, "x" is kept, while "y" and "z" are skipped because _curEntity is then
        // "b".
        if (_found && _curEntity.equals(_keyEntity))
            _charactersBuffer.append(new String(caracteres, debut, longueur));
    }

    public static boolean isXMLFile(String filename) {
        FileReader file = null;
        try {
            file = new FileReader(filename);

            char[] buf = new char[5];
            file.read(buf);
            // Reads the first five characters with the platform's default charset and requires
            // exactly "<?xml". Leading whitespace, a shorter file or a different letter case
            // therefore gives false.
            if (!(new String(buf).equals("<?xml"))) {
                return false;
            }
            return true;
        } catch (IOException ioex) {
            // Any read failure, including a missing file, is reported as false rather than thrown.
            return false;
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                }
            }
        }
    }

   public static boolean isXMLFile(File file) {
         return isXMLFile(file.getAbsolutePath());
     }

    public static void main(String[] args) {

    }

}
