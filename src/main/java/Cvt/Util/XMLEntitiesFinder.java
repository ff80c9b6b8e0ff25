/*
 * Collects every element of one chosen name from an XML input source as a map of its attributes
 * plus an "@Char" entry for its text. findEntities stores the name and runs a SAX parse with this
 * object as handler. During that parse, startElement starts a fresh text buffer and attribute map
 * at each matching element, and characters appends all text. endElement then adds "@Char" and a
 * copy of the map to _maps, which findEntities returns.
 */
package Cvt.Util;

import Cvt.Import.XMLVersionHandler;
import Cvt.Res.ResCvt;

import java.util.ArrayList;
import java.util.HashMap;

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
* <b>Titre :</b> XMLEntitiesFinder<br>
* <b>Description :</b> XML entities finder from XML file
*/

public class XMLEntitiesFinder extends XMLVersionHandler
{
    
    /** SAX locator */
    protected Locator _locator;
    
    protected HashMap _attMap;
    
    /** entity described by the current xml tag */
    protected String _curEntity;
    
    /** XML input source */
    protected InputSource _inputSource;
    
    /** key entity TAG */
    protected String _keyEntity;

    /** Found attribute */
    protected String _foundAttribute;

    protected StringBuffer _charactersBuffer;
    /** Liste of entities founded
     * 
     */
    protected ArrayList<HashMap<String, String>> _maps;
    
	public XMLEntitiesFinder(InputSource is)
	{
		super("", "");
		_inputSource = is;
		_attMap = new HashMap ();
		_locator = new LocatorImpl();
		_charactersBuffer=new StringBuffer();
		_maps = new ArrayList<HashMap<String, String> > ();
	}
	
	public void setDocumentLocator(Locator lctr)
	{
		_locator = lctr;
	}

	public void startElement
			(
			String uri,
		        String localName,
		        String qName,
		        Attributes atts
		    ) throws	SAXException
	{
	    // Uses the local name, or the qualified name when that is empty, as happens when the
	    // parser isn't namespace aware.
	    _curEntity = localName;
	    
	    // On s'approche de l'entit? recherch?e
	    if ("".equals(_curEntity))
               _curEntity = qName;

	   if (_curEntity.equals(_keyEntity)) 
	   {
		   _charactersBuffer = new StringBuffer();
		    _attMap = (HashMap) createAttributsMap(atts);
	   }
	}
	
        public void endElement
		(
		String uri,
	        String localName,
	        String qName
	    ) throws	SAXException
	    {
		        _curEntity = localName;
			// On s'approche de l'entit? recherch?e
	    	        if ("".equals(_curEntity))
	               _curEntity = qName;
	               
	               if (_curEntity.equals(_keyEntity))
	               {
	            	   _attMap.put("@Char", _charactersBuffer);
	                   // The clone gives each list entry its own map, so the next match's
	                   // attributes or "@Char" don't overwrite entries already stored.
	                   _maps.add((HashMap<String, String>)_attMap.clone());
	               }
	    }
	    
	    
	    public void characters
		    (
			char[] caracteres,
		        int debut,
		        int longueur
		    ) throws SAXException
	    {
		    // Text is appended for every element, but startElement replaces the buffer at each
		    // match, so "@Char" begins with the matching element's own text.
		    _charactersBuffer.append(new String(caracteres, debut, longueur));
	    }
	
	
	public ArrayList<HashMap<String, String>> findEntities(String entity) throws SAXException
	{
		// _maps is never cleared here, so a repeated call appends to and returns the same list.
		_keyEntity = entity;
		
		SAXParserFactory spf = newParserFactory();

		try
		{
			SAXParser saxParser = spf.newSAXParser();

			
			saxParser.parse(_inputSource,this);
		}
		catch(ParserConfigurationException e)
		{
			e.printStackTrace();
			// Parser setup and I/O failures are rethrown as SAXParseException with a localized
			// message and the locator's current position.
			throw new SAXParseException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"),_locator);
		}
		catch(java.io.IOException e)
		{
			e.printStackTrace();
			java.io.File file = new java.io.File(".\\");
			System.out.println(file.getAbsolutePath());
			throw new SAXParseException(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"),_locator);
		}

		return _maps;
	}

	// parser factory that does not resolve external entities
	private static SAXParserFactory newParserFactory()
	{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		try
		{
			// External general and parameter entities are turned off so the parse never loads
			// content the document refers to. A parser that rejects these features keeps its
			// defaults.
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch(ParserConfigurationException | SAXException e)
		{
			// features unsupported by this parser: keep its defaults
		}
		return spf;
	}

}
