/*
 * SAX handler for reading XML inside a plugin; it ignores the start and end of every entity, so
 * parsing builds nothing, and it only stores the handler passed to setDocHandler.
 */
package Cvt.Plugin;

import Cvt.Import.XMLDocConnectHandler;
import Cvt.Util.Xml.CvtXMLDefaultHandler;

import java.util.Map;

import org.xml.sax.SAXException;

/**
 * 
 * A handler to read XML in a plugin  
 * 
 */
public class PluginXMLDefaultHandler extends CvtXMLDefaultHandler {
  private XMLDocConnectHandler _docHandler;

  @Override
  protected void startEntity(String name, Map attributes) throws SAXException {

  }

  @Override
  protected void endEntity(String name, Map attributes) throws SAXException {
  }
  
  public void setDocHandler(XMLDocConnectHandler docConnectHandler) {
    this._docHandler = docConnectHandler;
  }

}
