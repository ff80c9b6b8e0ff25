package Cvt.Util.Xml;

import Cvt.Logging.Loggeur;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtFloatEspsilon;

import java.io.File;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.LocatorImpl;

/**
 * Spécialisation du Default Handler SAX.
 * Permet l'utilisation d'une pile d'éléments, par la méthode pushElement, popElement.
 * Chaque Map est réutilisé pour simplifier les manipulations SAX.
 * Cette map contient une entré SONS, spécifiant les fils de l'élément.
 * Propose des méthodes utilitaires de récupération d'attributs courants.
 * La méthode process simplifie la manipulation, elle doit être appelée avec un Reader contenant un flux XML.
 */
public abstract class CvtXMLDefaultHandler extends DefaultHandler 
{

  /**
   * Internal keys start with '@', which XML forbids at the start of a name, so they never collide
   * with parsed attribute names stored in the same map.
   */
  public static final String NAME_KEY = "@Name"; // Entrée utilisé pour le nom    
  public static final String CHAR_KEY = "@Char"; // Entrée utilisé pour le texte parsé   
  public static final String SONS_KEY = "@Sons"; // Entrée utilisé pour la liste des fils   
    
  
  protected Locator _locator;
  /**
   * @return Pointeur vers le Locator SAX (permet d'obtenir le ligne en cours)
   */
  public Locator getLocator() {return _locator;}
  
  /**
   * The head of the list is the innermost open element. pushElement and popElement both work on
   * the first entry.
   */
  protected LinkedList<Map<String,Object>> _elementsStack = new LinkedList<Map<String,Object>>();

  /**
   * Constructeur pour localiser     
   */
  public CvtXMLDefaultHandler() {_locator = new LocatorImpl();}
  

  /**
   * SetDocumentLocator initialise le pointeur de locator.
   * Ceci permet d'obtenir ultérieurement le numéro de la ligne courante.
   */
  public void setDocumentLocator(Locator locator) {_locator = locator;}
  
  boolean _ignoreSpace = true;
  
  /**
   * Permet de forcer la prise en compte des espaces (par defaut ètant à true)
   * @param  ignoreSpace
   */
  public void setIgnoreSpace(boolean ignoreSpace){_ignoreSpace = ignoreSpace;}
  
  /**
   * Le parseur XML va enregistrer les espaces en tant que PCDATA si l'option setIgnoreSpace à false, 
   * Ainsi on ne pourra pas différenciés les espaces résultant des retours à la ligne avant les balises d'ouverture.
   * Le défaut est de 'chomper' tous les blancs, y compris les espaces en début de chaine.
   */
  public void ignorableWhitespace(char[] ch, int start, int length)throws SAXException
  {
    if (_ignoreSpace){
      super.ignorableWhitespace(ch,start,length);
    } else {
        // Every open element has a CHAR_KEY buffer, so this lookup always stops at the innermost
        // element.
        StringBuffer sb = (StringBuffer)getFatherAttribut(CHAR_KEY);
        // Whitespace is kept only once the element already has text, so leading blanks never reach
        // the buffer.
        if (sb !=null && sb.length()> 0){
          sb.append(new String(ch, start, length));
        }    
    }      
  }
  
  
  /**
   * Constitution du Map pour utilisation dans la pile.
   * La clé est toujours le nom de la balise ou celui de l'attribut lui-même.
   * Les *SONS* sont ajoutés au Map.get(SONS_KEY) par les méthodes de création d'entrée SAX
  */
  public void startElement(String uri, String localName, String name, Attributes attr)throws SAXException
  {
    // The element is pushed before startEntity runs, so lookups inside startEntity see the new
    // element first.
    Map attributes = createAttributsMap(attr);
    localName = getRealName(localName,name);
    pushElement(localName, attributes); // Ajout en file du noeud
    startEntity(localName,attributes);
  }   

  /**
   * Ceci peut être un peu lourd en débuggage.
   */
  public void endElement(String uri, String localName, String name) throws SAXException
  {
    localName = getRealName(localName,name);
    // popElement runs before endEntity, so the closing element is already off the stack and
    // lookups in endEntity start at its parent. On a name mismatch the result is null.
    Map tabAttribut = popElement(localName);   
    endEntity(localName,tabAttribut);       
  }
  
  /**
   * Texte d'une balise.
   * Faire attention avec ce qui est appelé à multiple reprise pour une gestion brute de la table
   */
  public void characters(char[] ch, int start, int length) throws SAXException
  {
      // Text can arrive in several chunks. Each chunk is appended to the innermost open element's
      // buffer.
      StringBuffer sb = (StringBuffer)getFatherAttribut(CHAR_KEY);
      sb.append(new String(ch, start, length));
  } 
  
  
  /**
   * Renvoie l'exception sur une erreur
   * @param exception
   * @throws SAXException
   */
  public void error(SAXParseException exception) throws SAXParseException{throw(exception);} // an error occurred
  
  /**
   * Journalise le warning.
   * L'utilisateur redéfinira cette méthode selon ses besoins.
   * @param exception
   * @throws SAXException
   */
  public void warning(SAXParseException exception) throws SAXParseException
  {
	    // Warnings are only logged and parsing goes on. error() rethrows instead, which stops the
	    // parse.
	    Loggeur.log(getClass(),Loggeur.SEVERE,  "** Warning, line " + exception.getLineNumber() + ", uri " + exception.getSystemId());
	    Loggeur.log(getClass(),Loggeur.SEVERE,  "   " + exception.getMessage());	    
  }
  
  
  //---------------------------------------------------
  // Les deux méthodes utilisateurs à redéfinir pour gérer le parsing
  //---------------------------------------------------  
  
  /**
   * Appelé à la création d'un nouvel élément
   * A la création de cette MAP on lui ajoute deux clès.
   *  - CHAR_KEY : String buffer de stockage du texte entre les balises
   *  - SONS_KEY : Liste des fils au fur et à mesure que ceux-ci sont traités
   * @param name L'élément en création
   * @param attributes Les tags
   * @throws SAXException erreur fatale
   */
  protected abstract void startEntity(String name, Map attributes) throws SAXException;
  
  
  /**
   * Appelé à la fermeture de l'élément.
   * @param name l'élément en cours de fermeture
   * @param attributes Les tags sur l'élément    
   * @throws SAXException Est lancée si une erreur fatale et nécessaire à l'arret est rencontré
   */
  protected abstract void endEntity(String name, Map attributes) throws SAXException;
  
 
  /**
   * Empile l'élément dans la file.
   * Utilise la clé CHAR_KEY : String buffer de stockage du texte entre les balises
   * Utilise la clé NAME_KEY
   * @param name le nom de la balise
   * @param amap Les tags attachés à la balise
   */
  protected void pushElement(String name, Map amap){
    // The bookkeeping keys are written into the attribute map itself, so one map holds both an
    // element's attributes and its state.
    amap.put(NAME_KEY,name);
    amap.put(CHAR_KEY,new StringBuffer(32));
    // Liaison de la map au père
    if (_elementsStack.size() > 0){
      Map fatherMap = (Map)_elementsStack.getFirst();
      // Ajout sur la liste des fils
      LinkedList<Map<String,Object>> sons =(LinkedList<Map<String,Object>>)fatherMap.get(SONS_KEY);
      if (sons ==null){
	sons = new LinkedList<Map<String,Object>>();
	fatherMap.put(SONS_KEY,sons);
      }
      // Sons are added at the head, so the list is in reverse document order: the last son parsed
      // comes first.
      sons.addFirst(amap);
    }
    // Empilement de l'élément
    _elementsStack.addFirst(amap);
  }

  /** 
   * Désempile l'élément mais ne le maj pas dans l'arbre (log, ...).
   * @param elementName
   * @return La map contenant les données de l'élément (enlevé de la pile)
   */
  protected Map popElement(String elementName)
  {
    // Only the top of the stack is checked. On a name mismatch nothing is removed and null is
    // returned.
    Map amap = (Map)_elementsStack.getFirst();
    if (elementName.equals((String)amap.get(NAME_KEY))){
      _elementsStack.removeFirst(); // Enlève l'indice du dernier.
      return amap;
    } else {
      return null;      
    }
  }
  
  /**
   * Renvoi les attributs attachés au premier parent possèdant un attribut de ce nom.
   * S'arrète au premier trouvé.
   * @param name
   * @return
   */
  protected Object getFatherAttribut(String name){
    // Searches from the innermost open element outwards and returns the first non-null value. The
    // result is null if no open element has the key.
    Map amap = null;
    Iterator iter = _elementsStack.iterator();
    while (iter.hasNext()){
      amap = (Map)iter.next();      
      Object obj = amap.get(name);
      if (obj != null){
	return obj;
      }      
    }
    return null;
  }

  /**
   * Renvoi le premier élément de la pile portant ce nom.
   * S'arrète au premier trouvé.
   * @param name
   * @return
   */
  protected Map<String,Object> getFatherEntity(String name){
    // Commence avec le courant
    Map<String,Object> amap;
    Iterator<Map<String,Object>> iter = _elementsStack.iterator();
    while (iter.hasNext()){
      amap = iter.next();      
      if (name.equals((String)amap.get(NAME_KEY))){
	return amap;
      }      
    }
    return null;
  }
  
  /**
   * @return le nom du père.
   */
  protected Object getFatherName(){
    
    // Skips the top entry, which is the current element. The result is null when fewer than two
    // elements are open.
    Iterator iter = _elementsStack.iterator();
    if (!iter.hasNext()) return null;
    iter.next(); // On vire le premier puisque c'est le nom courant
    if (!iter.hasNext()) return null;
    Map amap = (Map)iter.next();      
    return amap.get(NAME_KEY);
    
  }
  
  /**
   * Renvoi la liste des fils de l'élément courant. 
   * Celui-ci est remplit dans la méthode pushElement
   * @param elemt
   * @return La liste, null si pas trouvé...
   */
  protected List<Map<String,Object>> getSons(Map<String,Object> elemt){
    // The result is null when no son was ever pushed under this element.
    return (List<Map<String,Object>>)elemt.get(SONS_KEY);
  }
  
  /**
   * Recherche un fils dans la liste formée au préalable par pushElement().
   * S'arrète au premier élément trouvé.
   */
  protected Map<String,Object> getSonEntity(Map<String,Object> elemt,String name){
    // Attention la liste est peut être vide.
    List<Map<String,Object>> sons = getSons(elemt);
    if (sons == null)
      return null;
    // Sons are stored newest first, so this returns the last matching son in document order.
    Iterator<Map<String,Object>> iter = sons.iterator();
    while (iter.hasNext()){
      Map<String,Object> amap = iter.next();      
      if (name.equals((String)amap.get(NAME_KEY))){
	return amap;
      }      
    }
    return null;
  }
  
  /**
   * Renvoie le PCDATA d'un fils de l'élément courant
   */
  protected String getSonPcData(Map<String,Object> elem, String name){
    Map son = getSonEntity(elem,name);
    if (son == null){
      // A missing son gives an empty string, not null.
      return "";
    } else {
      // CHAR_KEY holds a StringBuffer, so this is the son's accumulated text.
      return String.valueOf(son.get(CHAR_KEY));
    }
  }
    
 
  /**
   * Renvoi un attribut string 
   * @param map : tableau des attributs de la balise
   * @param attName nom de l'attribut à extraire
   * @return lance SAXParseException si pas trouvé
   * @throws SAXParseException
   */
  public String getAttribut(Map map, String attName) throws SAXParseException{
    Object obj = map.get(attName);    
    // A missing attribute raises an exception that carries the current locator, so the message can
    // report the line.
    if (obj==null)
      throw new SAXParseException("No find '" + attName + "' attribut", getLocator());
    return obj.toString();
  }
  
  
  /**
   * Extrait un attribut long 
   * @param map : tableau des attributs de la balise
   * @param attName nom de l'attribut à extraire
   * @return lance SAXParseException en erreur de format ou si pas trouvé.
   * @throws SAXParseException
   */
  public Long getLongAttribut(Map map, String attName) throws SAXParseException{
    String attribut = getAttribut(map,attName);
    try{
      // Surrounding blanks are allowed: " 42 " gives 42.
      return new Long(attribut.trim());
    } catch (NumberFormatException _nfo){
      throw(new SAXParseException("No long '"+attName+"' attribut",getLocator(),_nfo));
    }
  }
  
  /**
   * Extrait un attribut booléean 
   * @param map : tableau des attributs de la balise
   * @param attName nom de l'attribut à extraire
   * @return lance SAXParseException en erreur de format ou si pas trouvé.
   * @throws SAXParseException
   */
  public Boolean getBoolAttribut(Map map, String attName)  throws SAXParseException{
    String attribut = getAttribut(map,attName);
    // The match ignores case but the value is not trimmed: "TRUE" is accepted, while " true" and
    // "1" are rejected.
    if (attribut.equalsIgnoreCase("true")) return true;
    if (attribut.equalsIgnoreCase("false")) return false;
    throw(new SAXParseException("No bool '"+attName+"' attribut",getLocator()));
  }
  
  /**
   * Extrait un attribut float
   * @param map : tableau des attributs de la balise
   * @param attName nom de l'attribut à extraire
   * @return lance SAXParseException en erreur de format ou si pas trouvé. Les valeurs spéciales NC, 1.#INF et -1.#INF sont prises en compte
   * @throws SAXParseException
   */
  public Double getFloatAttribut(Map map, String attName) throws SAXParseException{
	 return getFloatAttribut( map,  attName,  null) ; 
  }
  
  /**
   * Extrait un attribut float
   * @param map : tableau des attributs de la balise
   * @param attName nom de l'attribut à extraire
   * @return lance SAXParseException en erreur de format ou si pas trouvé, sauf si une valeur par défaut est donnée. Les valeurs spéciales NC, 1.#INF et -1.#INF sont prises en compte
   * @throws SAXParseException
   */
  public Double getFloatAttribut(Map map, String attName, Double defaultValue) throws SAXParseException{
    try{
    // Any failure below, including a missing attribute, falls back to defaultValue when one is
    // given.
    String attribut = getAttribut(map,attName).trim();
    if (attribut.equalsIgnoreCase("NC")){
      return Double.NaN;
    } else if (attribut.startsWith("1.#INF") || attribut.startsWith("#INF")) {
    	return Double.POSITIVE_INFINITY;
    } else if (attribut.startsWith("-1.#INF") || attribut.startsWith("-#INF")) {
    	return Double.NEGATIVE_INFINITY;
    } else {
      try{
	return new Double(attribut);
      } catch (NumberFormatException _nfo){
	throw(new SAXParseException("No float '"+attName+"' attribut",getLocator(),_nfo));
      }
    }
    } catch (SAXParseException ex) {
    	if (defaultValue != null) {
    		return defaultValue;
    	} else {
    		throw ex;
    	}
    }
  }
  
  /**
   * Extrait un attribut CvtFloatEspsilon
   * @param map : tableau des attributs de la balise
   * @param attName nom de l'attribut à extraire
   * @return lance SAXParseException en erreur de format ou si pas trouvé.
   * @throws SAXParseException
   */
  public CvtFloatEspsilon getFloatEspsilonAttribut(Map map, String attName) throws SAXParseException{
    String attribut = getAttribut(map,attName);
    if (attribut.trim().equalsIgnoreCase("NC")){
      return new CvtFloatEspsilon(Double.NaN);     
    } else {
      try{
	String strAtt = attribut.trim();
        // A trailing sign gives the epsilon direction: "1.5+" becomes "1.5" with PLUS_EPSIPLON,
        // and "1.5-" becomes "1.5" with MINUS_EPSILON.
        if ( strAtt.endsWith("+")){
	        return new CvtFloatEspsilon(strAtt.substring(0,strAtt.length()-1),CvtFloat.TYPE.PLUS_EPSIPLON);
        } else if (strAtt.endsWith("-")){
                return new CvtFloatEspsilon(strAtt.substring(0,strAtt.length()-1),CvtFloat.TYPE.MINUS_EPSILON);
        } else {
                return new CvtFloatEspsilon(strAtt, CvtFloat.TYPE.NORMAL);
        }
      } catch (NumberFormatException _nfo){
	throw(new SAXParseException("No float '"+attName+"' attribut",getLocator(),_nfo));
      }
    }
  }
    
  //---------------------------------------------------
  // Fonctions utilitaires SAX
  //---------------------------------------------------
  
  /**
   * Renvoie le nom local s'il existe, sinon le nom qualifié.
   */
  protected String getRealName(String localName,String rawName)
  {
    // Without namespace processing the local name can be empty, and the qualified name is used
    // instead.
    if (localName.length() > 0) 
      return(localName); 
    else 
      return(rawName);
  }
  
  /** 
   * Construction d'un tableau associatif {nom,valeur} à partir d'une liste d'attributs
   * @param attributes attribut d'une balise
   * @return Map
   */
  protected Map createAttributsMap(Attributes attributes)
  {
    Map amap = new HashMap();
    for (int i = 0; i < attributes.getLength(); i++)
      {
        String name = attributes.getLocalName(i); // Attr name
        // Attribute names use the same fallback as getRealName.
        if (name.length() == 0) name = attributes.getQName(i);
				amap.put(name, attributes.getValue(i));
      }   
    return(amap);
  }
 
    /**
     * A utiliser pour obtenir un descriptif précis de l'erreur sur la console.
     * @param exception
     * @return Formatage de la ligne pour dump
     */
    public static String formatException(SAXParseException exception)
    {
        // Example output: "msg\nL:12\nC:5\nID:null\nSYSID:null\n". A missing public or system id
        // prints as "null".
        StringBuffer _sb = new StringBuffer();
        _sb.append(exception.getMessage());
        _sb.append("\n");
        _sb.append("L:");
        _sb.append(exception.getLineNumber());
        _sb.append("\n");
        _sb.append("C:");
        _sb.append(exception.getColumnNumber());
        _sb.append("\n");
        _sb.append("ID:");
        _sb.append(exception.getPublicId());
        _sb.append("\n");
        _sb.append("SYSID:");
        _sb.append(exception.getSystemId());
        _sb.append("\n");

        return(_sb.toString());
    }
    
    
    //---------------------------------------------------
    // Fonctions en entrée
    //---------------------------------------------------
    public void process(Reader reader) throws Exception{
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(false);
        // Pas de résolution d'entités externes
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser sp = spf.newSAXParser();
        sp.parse(new InputSource(reader), this);
    }
    
    public void process(Reader reader, String encoding) throws Exception{
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(false);
        // Pas de résolution d'entités externes
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser sp = spf.newSAXParser();
        InputSource is = new InputSource(reader);
        is.setEncoding(encoding);
        sp.parse(is, this);
    }
    
    public void process(File file) throws Exception{
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setValidating(false);
        // Pas de résolution d'entités externes
        spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
        spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SAXParser sp = spf.newSAXParser();
        sp.parse(file, this);
    }
  
}
