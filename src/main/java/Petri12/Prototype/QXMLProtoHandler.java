/*
 * Fills a QPrototype from the prototype section of a petri file as a SAX content handler. Each
 * startElement stores the element name and attributes in shared fields and branches on that name:
 * gen sets header fields and starts collecting text, initvar and initval build the list of initial
 * states, var, cst, place and trans wrap a Logical looked up by id into a QProtoLogProp, and lf
 * and arg gather a format code with its argument logicals. endElement completes each case: it
 * stores the gen text as the comment, hands over the init list, and builds the FormatLogicals for
 * the property most recently opened. It then adds that property to the prototype.
 */
package Petri12.Prototype;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Import.XMLHelperReader;
import Cvt.Import.XMLVersionHandler;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.XMLEscape;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.LocatorImpl;

/**
 * This class is for parsing the prototype part of a petri file
 */
public class QXMLProtoHandler extends XMLVersionHandler {

  /**
   * Starts as an empty LocatorImpl so exceptions thrown before setDocumentLocator still get a
   * locator.
   */
  protected Locator _locator = new LocatorImpl();   
  protected String _xmlFile;
  protected Document _doc;
  /**
   * Name of the element last started or ended; characters() uses it to decide whether text belongs
   * to gen.
   */
  protected String _curEntity;  
  protected Page _curPage;

  /**
   * Attribute name to value for the current start tag, reused across elements.
   */
  protected HashMap _attMap = new HashMap();
  /**
   * Keyed by Long ids, since every lookup passes the result of getLongAttribut.
   */
  protected HashMap _logicalsMap;
  protected QPrototype _proto;
  
  /**
   * Text of the gen element, created fresh when gen starts.
   */
  protected StringBuffer _pcdata;
  
  protected ArrayList _initVar;
  /**
   * Zero-based position of the next initval inside the current initvar.
   */
  protected int _initDef;
  /**
   * Code and argument logicals of the lf being read, consumed at its end tag.
   */
  protected String _lfCode;  
  protected ArrayList _flArgs;

  protected FormatLogicals _curFL;
  protected Logical _curLog;
  protected QProtoLogProp _curProp;
  
  
  /**
   * Takes the logicals map, the document and its current page from the helper.
   */
  public QXMLProtoHandler(XMLHelperReader helper, QPrototype Proto, String xmlFile) {
  	
  	super(xmlFile,"");
    _proto = Proto;
    _logicalsMap = (HashMap) helper.getLogicalsMap();
    _doc = helper.getDoc();
    _curPage = _doc.getCurrentPage();
  }
  
  /**
   * A missing attribute becomes a SAXParseException carrying the current locator.
   */
  public String getAttribut(Map map, String name) throws SAXParseException {
    Object obj = map.get(name);
    if (obj == null) {
      throw new SAXParseException("No find '"+name+"' attribut", _locator);
    }
    return obj.toString();
  }

  /**
   * For example id="12" gives Long 12, while "12a" gives a SAXParseException wrapping the
   * NumberFormatException.
   */
  public Long getLongAttribut(Map map, String name) throws SAXParseException {
    String val = getAttribut(map, name);
    try {
      return new Long(val);
    }
    catch (NumberFormatException e) {
      throw new SAXParseException("No long '"+name+"' attribut", _locator, e);
    }
  }
    
  /**
   * Replaces the default locator so errors report the parser's position.
   */
  public void setDocumentLocator(Locator locator) {
    _locator = locator;
  }      
  
  public void	startDocument() throws SAXException {}
  
  public void	endDocument() throws SAXException {}
  
  public void	startPrefixMapping(String prefix, String uri) throws SAXException {}
  
  public void	endPrefixMapping(String prefix) throws SAXException {}
  
	public void	startElement(String nameSpaceURI, String localName, String qName, Attributes atts) throws SAXException {

		// Cleared so attributes of the previous element cannot be read for this one.
		_attMap.clear();
		_curEntity = localName;	
		
		// localName is empty when the parser is not namespace-aware, so the qualified name is used
		// instead.
		if ("".equals(_curEntity)) {
			_curEntity = qName;
		}

	  for (int i = 0; i < atts.getLength(); i++) {
	    String name = atts.getLocalName(i);
	    // Same fallback for attribute names.
	    if ("".equals(name)) name = atts.getQName(i);
	    String value = atts.getValue(i);
	    _attMap.put(name,value);
	  }

		if (_curEntity.equals("gen")) {
	    // Header attributes are unescaped from XML before being stored.
	    String name = XMLEscape.fromXML(_attMap.get("name").toString());
	    String date = XMLEscape.fromXML(_attMap.get("date").toString());
	    String version = XMLEscape.fromXML(_attMap.get("vers").toString());
	    String author = XMLEscape.fromXML(_attMap.get("aut").toString());
	    _proto.setName(name);
	    _proto.setDate(date);
	    _proto.setVersion(version);
	    _proto.setAuthor(author);
	    // A fresh buffer makes characters() collect only this gen's text.
	    _pcdata = new StringBuffer();
	    return;
		}		

		// Cas d'un initvar
		if(_curEntity.equals("initvar")){
			// Each initvar starts a new list and restarts initval counting at zero.
			_initVar = new ArrayList();
			_initDef = 0;
			return;
		}
			
		// Cas d'un initval
		if(_curEntity.equals("initval")){
			_initVar.add(_attMap.get("name").toString());
			// The index is the initval's position: a third initval with def="true" gives
			// setInitDefault(2). If several are marked, the last one wins.
			if("true".equals(_attMap.get("def"))) _proto.setInitDefault(_initDef);
			_initDef++;
			return;
		}

		// Cas d'une Variable, d'une constante ou d'un predicat 
		if(_curEntity.equals("var") 
				|| _curEntity.equals("cst") 
				|| _curEntity.equals("place") 
				|| _curEntity.equals("trans"))
		{
			// The property always wraps the Logical whose id matches, and lf elements later attach
			// to it.
			_curLog = (Logical) _logicalsMap.get(getLongAttribut(_attMap,"id"));
			_curProp = new QProtoLogProp(_curLog);
		}

		// Cas d'une Variable
		if(_curEntity.equals("var")){
			// Boolean.valueOf gives true only for "true" in any case; every other value is false.
			boolean priv = Boolean.valueOf(_attMap.get("priv").toString()).booleanValue();
			_curProp.setPriv(priv);
			boolean intern = Boolean.valueOf(_attMap.get("intern").toString()).booleanValue();
			_curProp.setIntern(intern);
			String initStr = _attMap.get("init").toString();
			// An empty or "null" init leaves the property without an init value and skips the
			// remaining branches.
			if(initStr.equals("") || initStr.equals("null"))
				return;
			// The Logical's Domain selects the init type; a domain other than 0, 1 or 2 leaves the
			// init unset.
			CvtLong domain = (CvtLong) _curLog.getProperty("Domain");
			try {
				// domain: 0 = bool, 1 = long, 2 = float
				if(domain.Long() == 0L){
					CvtBool initProp = new CvtBool(Boolean.valueOf(initStr).booleanValue());
					_curProp.setInit(initProp);
				}
				else if (domain.Long() == 1L){
					CvtLong initProp = new CvtLong(Long.valueOf(initStr).longValue());
					_curProp.setInit(initProp);
				}
				else if (domain.Long() == 2L) {
					CvtFloat initProp = new CvtFloat(Double.valueOf(initStr).doubleValue());
					_curProp.setInit(initProp);
				}
			}
			catch (NumberFormatException e) {
				// Any unparsable number is reported at the current position.
				throw new SAXParseException("Bad init value", _locator);
			}
		}
		
		// Cas d'une Constante
		if(_curEntity.equals("cst")){
			boolean priv = Boolean.valueOf(_attMap.get("priv").toString()).booleanValue();
			_curProp.setPriv(priv);
			boolean intern = Boolean.valueOf(_attMap.get("intern").toString()).booleanValue();
			_curProp.setIntern(intern);
			String initStr = _attMap.get("init").toString();
			if (initStr.equals("") || initStr.equals("null")) 
				return;
			CvtLong domain = (CvtLong) _curLog.getProperty("Domain");
			try {
				// Same conversion as for var; at most one branch matches a given domain.
				if(domain.Long() == 0L){
					CvtBool initProp = new CvtBool(Boolean.valueOf(initStr).booleanValue());
					_curProp.setInit(initProp);
				}
				if (domain.Long() == 1L) {
					CvtLong initProp = new CvtLong(Long.valueOf(initStr).longValue());
					_curProp.setInit(initProp);
				}
				if (domain.Long() == 2L) {
					CvtFloat initProp = new CvtFloat(Double.valueOf(initStr).doubleValue());
					_curProp.setInit(initProp);
				}
			}
			catch (NumberFormatException e) {
				throw new SAXParseException("Bad init value", _locator);
			}
		}

		//Cas d'une place
		if(_curEntity.equals("place")){
			boolean priv = Boolean.valueOf(_attMap.get("priv").toString()).booleanValue();
			_curProp.setPriv(priv);
			boolean intern = Boolean.valueOf(_attMap.get("intern").toString()).booleanValue();
			_curProp.setIntern(intern);
			String initStr = _attMap.get("init").toString();
			if(initStr.equals("") || initStr.equals("null"))
				return;
			// A place's init is always parsed as a long, whatever its Domain, so init="3" gives
			// CvtLong(3).
			CvtLong domain = null;
			try {
				domain = new CvtLong(Long.valueOf(initStr).longValue());	
			}
			catch (NumberFormatException e) {
				throw new SAXParseException("Bad init value", _locator);
			}
			_curProp.setInit(domain);
			return;
		}

		//Cas d'une transition
		if(_curEntity.equals("trans")){
			// A transition takes only the priv flag, with no intern or init.
			boolean priv = Boolean.valueOf(_attMap.get("priv").toString()).booleanValue();
			_curProp.setPriv(priv);
		}

		// Cas d'un Logical Format
		if(_curEntity.equals("lf")){
			// The code is unescaped first, and an empty code is rejected.
			_lfCode = XMLEscape.fromXML(_attMap.get("code").toString());
			if("".equals(_lfCode))
				throw new SAXParseException("lf code error", _locator);
			_flArgs = new ArrayList();
			return;
		}

		if(_curEntity.equals("arg")){
			// Arguments keep document order in _flArgs.
			_flArgs.add(_logicalsMap.get(getLongAttribut(_attMap,"id")));
			return;
		} 
  }
  
  public void	endElement(String nameSpaceURI, String localName, String qName) throws SAXException {

		_curEntity = localName;

		if ("".equals(_curEntity)) {
			_curEntity = qName;
		}

		if (_curEntity.equals("gen")) {
			// The collected gen text is unescaped and stored as the prototype comment.
			_proto.setComment(XMLEscape.fromXML(_pcdata.toString(),true));
			return;
		}		

		if(_curEntity.equals("initvar")){
			// Hands the list object itself to the prototype.
			_proto.setInitVar(_initVar);
			return;
		}

		if("lf".equals(_curEntity)){
			try {
				// With no arg elements, the code-only constructor is used.
				if(_flArgs.size() != 0){
					_curFL = new FormatLogicals(_lfCode, _flArgs);
				}
				else{
					_curFL = new FormatLogicals(_lfCode);
				}
				// The definition points back to its Logical and is set on the current property.
				_curFL.setParent(_curLog);
				_curProp.setDefine(_curFL);
				return;
			}
			catch (Exception e) {
				// Any exception from building the format becomes a SAXParseException at the
				// current position, without the original cause.
				throw new SAXParseException("Logical format error", _locator);
			}
		}

		if(_curEntity.equals("var") 
				|| _curEntity.equals("cst") 
				|| _curEntity.equals("place") 
				|| _curEntity.equals("trans"))
		{
			// The property is added at its end tag, so any nested lf definition is already set on
			// it.
			_proto.addProperty(_curProp);
		}
	}
  
  public void	ignorableWhitespace(char[] text, int start, int length) throws SAXException {}
  
  public void	processingInstruction(java.lang.String target, java.lang.String data) throws SAXException {
      // Processing instructions are only printed to standard output.
      System.out.println("Instruction de fonctionnement : "+target);
      System.out.println("  dont les arguments sont : "+data);
  }
  
  public void	skippedEntity(java.lang.String name) throws SAXException {}
  
  /**
   * Errors are rethrown and stop the parse, while warnings are only logged.
   */
  public void error(SAXParseException e) throws SAXParseException {
    throw e;
  }       
    
  public void warning(SAXParseException e) throws SAXParseException {
    	Loggeur.log(getClass(),Loggeur.SEVERE,"** Warning, line "+e.getLineNumber()+", uri "+e.getSystemId());
    	Loggeur.log(getClass(),Loggeur.SEVERE,"   " + e.getMessage());
  }
  
  public void characters(char text[],int start, int length )throws SAXException {
    // Only text inside gen is kept; all other character data is dropped.
    if (_curEntity.equals("gen")) {
      _pcdata.append(new String(text, start, length));
    }
  }   
}

// EOF
