/*
 * Builds the document objects for a Petri12 import from parsed XML elements. createGraphic maps
 * element names to graphic tools, and createLogical maps them to logical items; each passes
 * unknown names to the parent handler. getAttribut fetches a required attribute, fails the parse
 * when it is absent, and rewrites dashes in names. Constants must have dom 2 and become double
 * constants. Variables must have dom 0, take a boolean init, and get their id folded into the
 * name.
 */
package Petri12.Import;

import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLDocCreateHandler;
import Cvt.Logical.Logical;

import Petri.Doc.PLogCst;
import Petri.Doc.PToolGroup;
import Petri.Doc.PToolReport;

import Petri12.Doc.QLogLink;
import Petri12.Doc.QLogPlace;
import Petri12.Doc.QLogStat;
import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogTrans;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QToolData;
import Petri12.Doc.QToolLink;
import Petri12.Doc.QToolPlace;
import Petri12.Doc.QToolTrans;

import java.util.Map;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Adapt XMLDocCreateHandler to doc Petri12
 */
public class QPXMLDocCreateHandler extends XMLDocCreateHandler {
  public QPXMLDocCreateHandler(Document doc, String version, String baseVersion) {
    super(doc, version, baseVersion);
  }

 /**
  * Give attribut of element
  * For String attribut : replace - chars by  _ char in name
  */
  public String getAttribut(Map attsName, String nameParam) throws SAXParseException{
    // A missing key raises a parse error carrying the current locator, so callers never receive
    // null; only the "name" key is rewritten, e.g. "in-put" becomes "in_put".
    Object obj = attsName.get(nameParam);
    if(obj == null)
      throw new SAXParseException("No find '"+nameParam+"' attribut",getLocator());
    if(nameParam.equals("name"))
      obj = obj.toString().replace('-','_');
    return obj.toString();
  }


  /**
   * Options are ignored
   */
  protected void startOption(String name, Map atts) throws SAXException{}





  /**
   * Creates the graphic component matching the element name
   */
  protected ToolGraph createGraphic(String name, Map atts){
    if(name.equals("tr")) return new QToolTrans();
    else
    if(name.equals("pl")) return new QToolPlace();
    else
    if(name.equals("rp")) return new PToolReport();
    else
    if(name.equals("link")) return new QToolLink();
    else
    if(name.equals("data")) return new QToolData();
    else
    if(name.equals("grp")){
      // The group and its tool refer to each other, so the tool is set on the group before being
      // returned.
      Group curGroup = new Group(getDoc());
      PToolGroup tool =  new PToolGroup(curGroup);
      curGroup.setToolGroup(tool);
      return tool;
    }
    else return super.createGraphic(name, atts);
  }


  protected Logical createLogical(String name, Map atts) throws SAXParseException{
    if(name.equals("node")){
      Object type = atts.get("t");
      // A node whose "t" is neither "tr" nor "pl" leaves this chain and reaches the parent
      // createLogical at the end.
      if("tr".equals(type))
        return new QLogTrans();
      else
      if("pl".equals(type))
        return new QLogPlace();
    }
    else
    if(name.equals("link"))
      return new QLogLink();
    else
    if(name.equals("tab"))
      return new QLogTab();
    else
    if(name.equals("stat"))
          return new QLogStat();
    else
    if(name.equals("cst")){
      // Both name and val must be present before dom is checked; a missing one fails here first.
      String name_ = getAttribut(atts,"name");
      String val = getAttribut(atts,"val");
      // only double constants are accepted
      if(Long.parseLong(atts.get("dom").toString()) != 2)
        throw new SAXParseException("Bad dom value",_locator);
      try{
        // val must parse as a double, e.g. "1.5"; text such as "abc" is turned into a parse error.
        return new PLogCst(name_, Double.parseDouble(val));
      }
      catch(NumberFormatException nfe){
        throw new SAXParseException("Bad init value",_locator);
      }
    }
    else
    if(name.equals("var")){
      // name syntax M<id>_<name> to not have bad name during conversion
      String initVal = getAttribut(atts,"init");
      String name_ = getAttribut(atts,"name");
      String id = getAttribut(atts,"id");
      // With id "3" and name "a-b", whose dash getAttribut already replaced, the built name is
      // "M3_a_b".
      StringBuffer buf = new StringBuffer();
      buf.append("M");
      buf.append(id);
      buf.append("_");
      buf.append(name_);
      // only boolean variables are accepted
      if(Long.parseLong(atts.get("dom").toString()) != 0)
        throw new SAXParseException("Bad dom value",_locator);
      try{
        // Boolean.valueOf yields true only for "true" in any case, so any other init gives a false
        // variable.
        return new QLogVar(buf.toString(), Boolean.valueOf(initVal).booleanValue());
       }
      catch(NumberFormatException nfe){
         throw new SAXParseException("Bad init value",_locator);
      }
    }
    return super.createLogical(name, atts);
  }
}
