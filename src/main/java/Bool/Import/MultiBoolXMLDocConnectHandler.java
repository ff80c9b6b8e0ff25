package Bool.Import;

import Bool.BoolMultiAppl;

import TalveVel.Doc.BXMLDocConnectHandler;

import Cvt.Import.XMLHelperReader;

import ETree.Import.EXMLDocConnectHandler;

import SIL.Import.SXMLDocConnectHandler;

import Tree.Import.TXMLDocConnectHandler;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * A DocumentHandler that reads Tree, TALVEVEL, SIL and ETree content by delegating
 * to the handler of each module.
 */
public class MultiBoolXMLDocConnectHandler extends BooleanXMLDocConnectHandler
{
  XMLDocHandlerDelegator _deleg = null;
  
  public MultiBoolXMLDocConnectHandler(XMLHelperReader reader, String version, String baseVersion)
  {
    super(reader,version,baseVersion);
    // Module handlers are keyed 1 tree, 3 TALVEVEL, 2 SIL, 10 ETree, each built with this handler as
    // parent.
    Map handlers = new HashMap();
    
    // The module handlers never see the file's dtd-version element, so each one reads its part in
    // the format the multi-model writes it, its module's current one.
    final BoolMultiAppl appl = (BoolMultiAppl) reader.getDoc().getAppl();
    handlers.put(new Integer(1),new TXMLDocConnectHandler(this,version,baseVersion) {
      public int getDtdVersion() { return appl.getMaxDtdVersion(BoolMultiAppl.XML_FLAG_TREE); } });
    handlers.put(new Integer(3),new BXMLDocConnectHandler(this,version,baseVersion) {
      public int getDtdVersion() { return appl.getMaxDtdVersion(BoolMultiAppl.XML_FLAG_TALVEVEL); } });
    handlers.put(new Integer(2),new SXMLDocConnectHandler(this,version,baseVersion) {
      public int getDtdVersion() { return appl.getMaxDtdVersion(BoolMultiAppl.XML_FLAG_SIL); } });
    handlers.put(new Integer(10),new EXMLDocConnectHandler(this,version,baseVersion) {
      public int getDtdVersion() { return appl.getMaxDtdVersion(BoolMultiAppl.XML_FLAG_ETREE); } });

    _deleg = new XMLDocHandlerDelegator(this,handlers);
  }
  
   /**
    * The locator and state changes reach both this handler and the delegated ones, so all report
    * the same parse position and state.
    */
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
  public void startElement(String uri, String local, String raw, Attributes attrs)
          throws SAXException
  {
    // The delegator gets first chance at each element. Only when it returns false does this
    // handler process it.
    if(!_deleg.startElement(uri, local, raw, attrs))
      super.startElement(uri, local, raw, attrs);
  }

  @Override 
  public void endElement(String uri,String local, String raw) throws SAXException
  {
    if(!_deleg.endElement(uri, local, raw))
      super.endElement(uri, local, raw);
  }
  
  @Override
  public void endDocument() throws SAXException
  {
    // The base endDocument, which adds the default case analyses, runs before the delegated
    // handlers finish.
    super.endDocument();
    _deleg.endDocument();
  }
  
  @Override
  public void updateGroups()
  {
    super.updateGroups();
    _deleg.updateGroups();
  }
}
