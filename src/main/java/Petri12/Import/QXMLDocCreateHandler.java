/*
 * Creates Petri12 graphic and logical objects from XML elements on top of the parent Petri import
 * handler, and passes element names it does not handle to that parent. Unlike
 * QPXMLDocCreateHandler, constants and variables accept boolean, integer and double domains. Names
 * are used exactly as read, and curves from old formats also get a logical part.
 */
package Petri12.Import;

import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.Logical;

import Petri.Doc.PLogCst;
import Petri.Import.PXMLDocCreateHandler;

import Petri12.Doc.QLogLink;
import Petri12.Doc.QLogPlace;
import Petri12.Doc.QLogStat;
import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogTrans;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QToolCourbe;
import Petri12.Doc.QToolData;
import Petri12.Doc.QToolLink;
import Petri12.Doc.QToolPlace;
import Petri12.Doc.QToolTrans;

import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Adapt XMLDocCreateHandler to doc Petri12
 */
public class QXMLDocCreateHandler extends PXMLDocCreateHandler {
  public QXMLDocCreateHandler(Document doc, String version, String baseVersion) {
    super(doc, version, baseVersion);
  }

  ////////////////////////////////// Create Graphic ////////////////////////////


  /**
   * Creates the graphic component matching the element name;
   * courbes of old formats also get their logical part
   */
  protected ToolGraph createGraphic(String name, Map atts){
    if(name.equals("tr")) return new QToolTrans();
    else
    if(name.equals("pl")) return new QToolPlace();
    else
    if(name.equals("link")) return new QToolLink();
    else
    if(name.equals("data")) return new QToolData();
    else
    if(name.equals("cou")){
      QToolCourbe cou = new QToolCourbe();
      // Curves from base DTD versions below 5 also get their logical part created from the element
      // attributes.
      if(getBaseDtdVersion() < 5)
        createLogicalUtilForOldDocs(cou,atts);
      return cou;
    }
    else return super.createGraphic(name, atts);
  }




  ///////////////////////////////// Create Logical /////////////////////////////

  protected Logical createLogical(String name, Map atts) throws SAXParseException{
    if(name.equals("node")){
      Object type = atts.get("t");
      // A node with any other "t" value skips to the parent createLogical below.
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
      // dom: 0 boolean, 1 integer, 2 double
      long type = Long.parseLong(atts.get("dom").toString());
      String name_ = atts.get("name").toString();
      String val = atts.get("val").toString();
      try{
        // dom values 0, 1 and 2 select boolean, long and double values; any other dom leaves the
        // chain, and the parent handler receives the element. A boolean val other than "true" in
        // any case gives false.
        if(type == 0)
          return new PLogCst(name_, Boolean.valueOf(val).booleanValue());
        else
        if(type == 1)
          return new PLogCst(name_, Long.parseLong(val));
        else
        if(type == 2)
          return new PLogCst(name_, Double.parseDouble(val));
	   }
      catch(NumberFormatException nfe){
         throw new SAXParseException("Bad init value",_locator);
      }
    }
    else
    if(name.equals("var")){
        String name_ = atts.get("name").toString();
      	String init = atts.get("init").toString();
      	long dom = Long.parseLong(atts.get("dom").toString());
      	try{
      		// Double.NaN+"" is "NaN", so an init of exactly "NaN" gives a double NaN variable
      		// whatever the dom.
      		if (init.equals(Double.NaN+""))
      			return new QLogVar(name_, Double.NaN);
      		if(dom == 0)
        		return new QLogVar(name_, Boolean.valueOf(init).booleanValue());
      		else
      		if(dom == 1)
        		return new QLogVar(name_, Long.parseLong(init));
      		else
      		if(dom == 2)
        		return new QLogVar(name_, Double.parseDouble(init));
      	}
      	catch(NumberFormatException nfe){
      		throw new SAXParseException("Bad init value",_locator);
      	}
    }
    return super.createLogical(name, atts);
  }
}
