/*
 * Builds document objects from a file that mixes tree, TALVEVEL, SIL and ETree content. Each SAX
 * start and end element is first offered to a delegator over the four module create handlers, and
 * the inherited Bool handling runs only when the delegator declines it. Locator and state changes
 * go to both sides so the module handlers stay in step. Curve styles named riskmatrix get the
 * ETree risk-matrix style.
 */
package Bool.Import;

import TalveVel.Doc.BXMLDocCreateHandler;

import Cvt.Courbe.CourbesStyle;
import Cvt.Document;
import Cvt.Import.XMLDocCreateHandler;

import ETree.Courbe.riskmatrix.CourbesStyleRiskMatrix;
import ETree.Import.EXMLDocCreateHandler;

import SIL.Import.SXMLDocCreateHandler;

import Tree.Import.TXMLDocCreateHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * A DocumentHandler that creates the right CvtObject for Tree File, TALVEVEL File, SIL
 * and ETree File
 */
public class MultiBoolXMLDocCreateHandler extends BooleanXMLDocCreateHandler
{
  XMLDocHandlerDelegator _deleg = null;
  
  public MultiBoolXMLDocCreateHandler(Document doc,String version,String baseVersion)
  {
    super(doc,version,baseVersion);
    
    Map handlers = new HashMap();
    // Same module keys as the connect handler: 1 tree, 3 TALVEVEL, 2 SIL, 10 ETree.
    handlers.put(new Integer(1),new TXMLDocCreateHandler(this,version,baseVersion));
    handlers.put(new Integer(3),new BXMLDocCreateHandler(this,version,baseVersion));
    handlers.put(new Integer(2),new SXMLDocCreateHandler(this,version,baseVersion));
    handlers.put(new Integer(10),new EXMLDocCreateHandler(this,version,baseVersion));

    _deleg = new XMLDocHandlerDelegator(this,handlers);
    
    // Clears the first-page setting on this handler and on each of the four module handlers, so
    // they all start from the same value.
    _firstPage = false;
    for(Iterator it = handlers.values().iterator();it.hasNext();)
      ((XMLDocCreateHandler)it.next()).setFirstPage(false);
  }
  
  @Override
  public void setDocumentLocator(Locator locator)
  {
    super.setDocumentLocator(locator);
    _deleg.setDocumentLocator(locator);
  }
  
  @Override
  public void changeState(int access)
  {
    super.changeState(access);
    _deleg.changeState(access);
  }
  
  @Override
  public void startElement(String uri,String local, String raw,Attributes attrs) throws SAXException
  {
    // The delegator's result says whether a module handler took the element; false falls back to
    // the Bool handling.
    if(!_deleg.startElement(uri, local, raw, attrs))
      super.startElement(uri, local, raw, attrs);
  }

  @Override
  public void endElement(String uri,String local, String raw)	
  	throws SAXException
  {
    if(!_deleg.endElement(uri, local, raw))
      super.endElement(uri, local, raw);
  }
  
    @Override 
  protected CourbesStyle createCourbeStyle(String name)
  {
    if("riskmatrix".equals(name))
      return new CourbesStyleRiskMatrix();
    else
      return super.createCourbeStyle(name);
  }
}
