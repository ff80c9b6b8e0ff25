/*
 * First reading pass over a Markov document. It maps element names to the Markov graphic and
 * logical classes, passing unknown names to the base handler. It also records each pconnect
 * element as a page ID and phase ID pair in two maps, which the connect handler later reuses.
 */
package Markov.Import;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLDocCreateHandler;
import Cvt.Logical.Logical;

import Markov.Courbe.MToolCourbe;
import Markov.Doc.MLogLink;
import Markov.Doc.MLogMatrix;
import Markov.Doc.MLogNode;
import Markov.Doc.MToolLink;
import Markov.Doc.MToolNode;
import Markov.Doc.MToolReport;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class MXMLDocCreateHandler extends XMLDocCreateHandler {
  protected Map _pgeToPhs, _phsToPge;

  public MXMLDocCreateHandler(
    Document doc, String version, String baseVersion)
  {
    super(doc, version, baseVersion);
    _pgeToPhs = new HashMap();
    _phsToPge = new HashMap();
  }

  // === Gestion de la generation memoire ===

  @Override
  protected ToolGraph createGraphic(String qName, Map atts) {
    if(qName.equals("node"))
      return new MToolNode();

    else if(qName.equals("rp"))
      return new MToolReport();

    else if(qName.equals("link"))
      return new MToolLink();

    else if(qName.equals("cou")) {
      MToolCourbe tool = new MToolCourbe();
      // Curve tools in documents before base DTD 5 need extra logical setup.
      if(getBaseDtdVersion() < 5)
        createLogicalUtilForOldDocs(tool, atts);
      return tool;
    }

    return super.createGraphic(qName, atts);
  }

  @Override
  protected Logical createLogical(String qName, Map atts) throws SAXParseException {
    if(qName.equals("node"))
      return new MLogNode();

    else if(qName.equals("link"))
      return new MLogLink();

    else if(qName.equals("phase"))
      return new MLogPhase();

    else if(qName.equals("matrix"))
      return new MLogMatrix();

    else
      return super.createLogical(qName, atts);
  }

  @Override
  protected void startMediator(String qName, Map atts) throws SAXException {
    if(qName.equals("pconnect")) {
      Long id = getLongAttribut(atts, "grph");
      Long lid = getLongAttribut(atts, "logic");
      // put returns any earlier value, so a second pconnect with the same graphic or logical ID is
      // rejected; each map must stay one-to-one.
      if(_pgeToPhs.put(id, lid) != null)
        throw new SAXParseException("Two pconnect with some grph : "+id, getLocator());
      if(_phsToPge.put(lid, id) != null)
        throw new SAXParseException("Two pconnect with some logic : "+lid, getLocator());
    }
  }
}
