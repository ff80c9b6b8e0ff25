/*
 * Defines the TalveVel bloc document: its managers, file naming, XML framing and the element types
 * it offers. initDoc calls definePattern to create the graphic manager, a BBlocManager and a
 * BBlocMediator tied to both, wires them together, then hands over to the base initialization.
 * writeHeaderXML and writeFooterXML open and close the root element, and loading uses the
 * B-prefixed create and connect handlers. The element lists and filter names extend those of
 * Document with the bloc, bloc ID, connector and tag tools.
 */
package TalveVel.Doc;

import TalveVel.Res.ResTalveVel;

import Bool.Doc.BoolDocument;

import Cvt.Bloc.LogBloc;
import Cvt.Bloc.LogConnect;
import Cvt.Bloc.ToolBlocId;
import Cvt.Box.BoxGlobalAction;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolLink;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.LogCst;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xml.sax.SAXException;

/*****************************************************************************/
public class BDoc extends BoolDocument
{
  /* Constantes                                                            */
  /* --------------------------------------------------------------------- */
  public static final String XML_HEADER_NAME = "JaGrif-TalveVel";

  /* definePattern()                                                       */
  /*-----------------------------------------------------------------------*/
  protected void definePattern()
    {
      // The mediator is built last because it takes the two managers just created.
      _graphicManager = new GraphManager(this);
      _logicalManager = new BBlocManager(this);
      _mediator       = new BBlocMediator(this, _graphicManager, _logicalManager);
    }

  /* initDoc()                                                             */
  /*-----------------------------------------------------------------------*/
  public void initDoc()
  {
    // definePattern must run first, since each following line uses the managers it creates;
    // super.initDoc runs only after they are wired.
    definePattern();
    _graphicManager.initGraphicPattern();
    _graphicManager.getCurrentPage().setMngType(3);
    _graphicManager.setMediator(_mediator);
    _logicalManager.setMediator(_mediator);
    // Registers the graphic manager as a listener of the logical manager.
    _logicalManager.addLogicalListener(_graphicManager);

    super.initDoc();
  }
  
  /* getBaseNameDoc()                                                      */
  /*-----------------------------------------------------------------------*/
  public String getBaseNameDoc()
    {  return( "BlocFiab" );  }

  /* getExtNameDoc()                                                       */
  /*-----------------------------------------------------------------------*/
  public String getExtNameDoc()
    {  return( "jbd" );  }
      

  /* writeHeaderXML(IndentWriter)                                          */
  /*-----------------------------------------------------------------------*/
  protected void writeHeaderXML(IndentWriter writer)
    throws IOException
    {
      writer.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");
      String dtdLocation = getDtdLocation();
      // With the root name and getDtdLocation this writes <!DOCTYPE JaGrif-TalveVel SYSTEM
      // "file:/Dtd/BDoc.dtd">, followed by the opening root tag.
      writer.write("<!DOCTYPE " + XML_HEADER_NAME + " SYSTEM \"file:");
      writer.write(dtdLocation);
      writer.write("\">\n");
      writer.write("<" + XML_HEADER_NAME + ">\n");
      // Content is indented one level deeper; writeFooterXML lowers the indent again before
      // closing the root, so the two must stay paired.
      writer.addIndent(1);
      writeDtdVersion(writer);
    }

  /* getDtdLocation()                                                      */
  /*-----------------------------------------------------------------------*/
  public String getDtdLocation()
    {  return( "/Dtd/BDoc.dtd" );  }

  /* writeFooterXML(IndentWriter)                                           */
  /*-----------------------------------------------------------------------*/
  protected void writeFooterXML(IndentWriter writer)
    throws IOException
  {
    writer.addIndent(-1);
    writer.write("</" + XML_HEADER_NAME + ">");
  }

  /* createXMLDocCreateHandler(String, String, String, int)                */
  /*-----------------------------------------------------------------------*/
  protected XMLDocumentHandler createXMLDocCreateHandler(
					       String version, String baseVersion, 
					       String root, int options)
    throws SAXException
    {  return( new BXMLDocCreateHandler(this, version, baseVersion) );  }

  /* createXMLDocConnectHandler(XMLDocumentHandler, String, String, String, int) */
  /*-----------------------------------------------------------------------*/
  protected XMLDocumentHandler createXMLDocConnectHandler(
					       XMLDocumentHandler parent, String version, 
					       String baseVersion, String root, int options)
    throws SAXException
    {  return( new BXMLDocConnectHandler(parent, version, baseVersion) );  }

  /**
   * Definition des types d'elements possibles pour les actions globales */
  public void defineGlobalAction(BoxGlobalAction globalAction) {
      // Bloc, connector and constant types are added before the base class adds its own.
      globalAction.addType(LogBloc.getGlobalAction());
      globalAction.addType(LogConnect.getGlobalAction());
      globalAction.addType(LogCst.getGlobalAction());
      super.defineGlobalAction(globalAction);
  }
  /* getAvalaibleElements(Collection)                                      */
  /*-----------------------------------------------------------------------*/
  static public void getAvalaibleElements(Collection<Class> list)
    {
      // The base list comes first, then the five TalveVel tool classes.
      Document.getAvalaibleElements(list);
      list.add(BToolBloc.class);
      list.add(ToolBlocId.class);
      list.add(BToolConnect.class);
      list.add(BToolTagInput.class);
      list.add(BToolTagOutput.class);
    }
  /* getDefaultElements(Collection)                                        */
  /*-----------------------------------------------------------------------*/
  static public void getDefaultElements(Collection<Class> list)
  {
    Document.getDefaultElements(list);
    // ToolLink is removed from the defaults but stays among the available elements.
    list.remove(ToolLink.class);
    list.add(BToolBloc.class);
    list.add(ToolBlocId.class);
    list.add(BToolConnect.class);
    list.add(BToolTagInput.class);
    list.add(BToolTagOutput.class);
  }
  /* getElementFilterName(Class)                                           */
  /*-----------------------------------------------------------------------*/
  static public String getElementFilterName(Class selected)
  {
    // Classes are compared by identity, so a subclass of one of these tools falls through to
    // Document's name.
    if(selected == BToolBloc.class)
      return( ResTalveVel.getString("DLG_ARBO_FILTER_BLOC") );
    else if(selected == ToolBlocId.class)
      return( ResTalveVel.getString("DLG_ARBO_FILTER_BLOC_ID") );
    else if(selected == BToolConnect.class)
      return( ResTalveVel.getString("DLG_ARBO_FILTER_CONN") );
    else if(selected == BToolTagInput.class) 
      return( ResTalveVel.getString("DLG_ARBO_FILTER_TAG_INPUT"));
    else if(selected == BToolTagOutput.class)
      return( ResTalveVel.getString("DLG_ARBO_FILTER_TAG_OUTPUT"));
    else
      return( Document.getElementFilterName(selected));
    }
  /* getAvalaibleElements()                                                */
  /*-----------------------------------------------------------------------*/
  public List<Class> getAvalaibleElements()
  {  List<Class> list = new ArrayList<Class>();
    // A new list is built on each call and filled by the static method of the same name.
    getAvalaibleElements(list);
    return( list );
  }
  /* getDefaultElements()                                                  */
  /*-----------------------------------------------------------------------*/
  public List<Class> getDefaultElements()
  {  List<Class> list = new ArrayList<Class>();
    getDefaultElements(list);
    return( list );
  }
  /* getElementName(Class)                                                 */
  /*-----------------------------------------------------------------------*/
  public String getElementName(Class cls)
    {  return( getElementFilterName(cls) );  }
 }
