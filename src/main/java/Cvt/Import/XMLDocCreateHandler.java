package Cvt.Import;

import Cvt.Att.AttInterval;
import Cvt.Att.Attribut;
import Cvt.Att.Attributs;
import Cvt.Courbe.CourbeControleur;
import Cvt.Courbe.CourbesStyle;
import Cvt.Courbe.bar.CourbesStyleBar;
import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolComment;
import Cvt.Graphic.ToolCourbe;
import Cvt.Graphic.ToolDynaField;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLine;
import Cvt.Graphic.ToolRectangle;
import Cvt.Images.DocImage;
import Cvt.Logging.Loggeur;
import Cvt.Logical.LogComment;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogDynaField;
import Cvt.Logical.Logical;
import Cvt.Logical.LogicalUtil;
import Cvt.Res.ResCvt;

import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This class derives of XMLDocumentHandler class, for creation of
 * documents or insertion into a document.
 *
 */
public class XMLDocCreateHandler
  extends XMLDocumentHandler
{
  /** If entering in first page */
  protected boolean _firstPage = true;

  /**
   * Constructor
   */
  public XMLDocCreateHandler(XMLHelperReader hdlReader, String version, String baseVersion)
  {
    super(hdlReader, version, baseVersion);
  }

  public XMLDocCreateHandler(Document doc, String version, String baseVersion)
  {
    super(doc, version, baseVersion);
  }

  public void setFirstPage(boolean firstPage)
  {
    _firstPage = firstPage;
  }


  /**
    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.  */
  protected void startInfos(String name, Map map)
    throws SAXException
  {
  }

  /**

    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void startInfo(String name, Map map)
    throws SAXException
  {
  }

  /**
    * Ends the processing of this element.
    *
    * @param    name               The element type name.
    * @param    map                Map instance for attributes.
    * @throws   SAXException       If some error occurs during the processing.
    */
  protected void endInfo(String name, Map map)
    throws SAXException
  {
    // The id from the file is kept, so references to this image by id keep matching after load.
    if ("image".equals(name))
    {
      DocImage img = new DocImage();
      img.readXML(map, this);
      _doc.getGenInfo().getImages().addImageKeepingID(img);
    }
  }

  /**
    * Ends the processing of this element.
    *
    * @param    name               The element type name.
    * @param    map                Map instance for attributes.
    *
    * @throws   SAXException       If some error occurs during the processing.
    */
  protected void endInfos(String name, Map map)
    throws SAXException
  {
    if ("gen".equals(name))
      _doc.getGenInfo().readExternalXML(map, this);
  }

  /**
    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.  */
  protected void startProtoInits(String name, Map map)
    throws SAXException
  {
  }

  /**

    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void startProtoInit(String name, Map map)
    throws SAXException
  {
  }

  /**
    * Ends the processing of this element.
    *
    * @param    name               The element type name.
    * @param    map                Our map instance.
    * @throws   SAXException       If some error occurs during the processing.
    */
  protected void endProtoInit(String name, Map map)
    throws SAXException
  {
  }

  /**
    * Ends the processing of this element.
    *
    * @param    name               The element type name.
    * @param    map                Our map instance.
    *
    * @throws   SAXException       If some error occurs during the processing.
    */
  protected void endProtoInits(String name, Map map)
    throws SAXException
  {
  }

  /**
    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void startOptions(String name, Map map)
    throws SAXException
  {
  }

  /**
    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void startOption(String name, Map map)
    throws SAXException
  {
    // A bad option is logged and skipped, so it does not stop the whole load.
    if (name.equals("option"))
    {
      try
      {
        getDoc().getDocOptions().readExternalXML(map);
      }
      catch (Exception e)
      {
        Loggeur.log(Loggeur.WARNING,
          "Option error : " + map.toString());
      }
    }
  }

  /**
    * Ends the processing of this element.
    *
    * @param    name               The element type name.
    * @param    map                Our map instance.
    *
    * @throws   SAXException       If some error occurs during the processing.
    */
  protected void endOption(String name, Map map)
    throws SAXException
  {
  }
  /**
    * Ends the processing of this element.
    *
    * @param    name               The element type name.
    * @param    map                Our map instance.
    *
    * @throws   SAXException       If some error occurs during the processing.
    */
  protected void endOptions(String name, Map map)
    throws SAXException
  {
  }

  /**
    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void startGraphics(String name, Map map)
    throws SAXException
  {

  }
  /**
    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void startGraphic(String name, Map map)
    throws SAXException
  {
    // The first page element fills the existing _curPage. Later ones create a new page, register
    // it with the graphic manager and the mediator, and make it current. Calling
    // setFirstPage(false) beforehand makes every page element create a new page.
    if (name.equals("page"))
    {
      // Pages after the first one must be created
      if (!_firstPage)
      {
        // Create a new page
        Page page = new Page(getDoc());
        page.setMngType(getDoc().getLogicalManager().getType());
        // Add it to the document
        getDoc().getGraphicManager().addPage(page);
        // Add it to the mediator
        getDoc().getMediator().addPage(page);

        getDoc().setCurrentPage(page);
        _curPage = page;
      }

      _curPage.readExternalXML(map, this);
      // Put this page into pageMap, with its ID
      if (getPagesMap().put(getLongAttribut(map, "id"), _curPage) != null)
        throw new SAXParseException("Two page with some ID : " +
          getAttribut(map, "id"), getLocator());
      _firstPage = false;
    }
    else if (name.equals("grf"))
    {
      // Creates the graphic
      ToolGraph gra = createGraphic(map.get("t").toString(), map);
      // An unknown type is only a warning: the graphic is skipped and parsing goes on. The key
      // "cou" also ends here when assertions are off.
      if (gra != null)
      {
        if (getGraphicsMap().put(getLongAttribut(map, "id"), gra) != null)
          throw new SAXParseException("Two graphic with some ID : " + getAttribut(
            map, "id"), getLocator());
        gra.setParentDoc(getDoc());
        gra.setParentPage(getCurPage());
      }
      else
        // We must create a warning : unknow tag's attribute value
        warning(new SAXParseException(ResCvt.getString("DLG_XMLREAD_GRAPHIC_UNKNOWN"),
          _locator));
    }

    else if (name.equals("style"))
    {
      // Expects an enclosing element to have stored a CourbeControleur under "@Controleur".
      // createCourbeStyle may return null, and that null is passed on.
      CourbesStyle st = createCourbeStyle(getAttribut(map, "type"));
      ((CourbeControleur) getFatherAttribut("@Controleur")).setStyle(st);
    }
  }

  /**
   * Maps a type key to a new tool and returns null for unknown keys.
   */
  protected ToolGraph createGraphic(String key, Map map)
  {
    ToolGraph gra = null;
    // We use a warning to read bad named element
    if (key.equals("grp"))
    {
      Group g = new Group(getDoc());
      gra = new ToolGroup(g);
      // The group and its tool point at each other.
      g.setToolGroup((ToolGroup) gra);
    }
    else if (key.equals("rk"))
    {
      // User can put a dynamic field into 'RK' ?!!!!
      if ("true".equals(map.get("dyn")))
        gra = new ToolDynaField();
      else
        gra = new ToolComment();

      createLogicalUtilForOldDocs(gra, map);
    }
    else if (key.equals("cmt"))
    {
      gra = new ToolComment();
    }
    else if (key.equals("dyn"))
    {
      gra = new ToolDynaField();
    }
    else if (key.equals("glue"))
    {
      gra = new ToolGlue();
    }
    else if (key.equals("rect"))
    {
      gra = new ToolRectangle();
    }
    else if (key.equals("line"))
    {
      gra = new ToolLine();
    }
    else if (key.equals("cou"))
    {
      assert(false); // Now, see .util="cou"
    }
    return gra;
  }

  /**
   * Create a logicalUtil and put it into the logical list. Only use it for
   * old version documents (because they don't know the logicalUtil)
   *
   * @param gra is a ToolGraph instance
   */
  protected void createLogicalUtilForOldDocs(ToolGraph gra, Map map)
  {
    // Parent document and page are set before the mediator creates the logical.
    gra.setParentDoc(_doc);
    gra.setParentPage(_curPage);
    LogicalUtil logUtil = (LogicalUtil)_doc.getMediator().addLogical(gra);
    if (gra instanceof ToolCourbe)
      map.put("@Controleur", logUtil);
  }

  protected CourbesStyle createCourbeStyle(String key)
  {
    // Registered styles are matched by key and cloned, so each curve gets its own style instance.
    // "hist" is also accepted, and any other key gives null.
    for (CourbesStyle st : CourbeControleur.getStyleList())
      if (st.getKey().equals(key))
        return st.clone();

    if (key.equals("hist")) // Histogram
      return new CourbesStyleBar();
    return null;
  }

  /**
   * Ends the processing of this element.
   */
  protected void endGraphic(String name, Map map)
    throws SAXException
  {
  }

  /**
   * Ends the processing of this element.
   */
  protected void endGraphics(String name, Map map)
    throws SAXException
  {
  }

  /**
    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void startAttributs(String name, Map map)
    throws SAXException
  {
    // Nested att elements find the document's attribute list through this entry.
    map.put("@Attributs", _doc.getAttributs());
  }

  /**
    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void startAttribut(String name, Map map)
    throws SAXException
  {
    // Nesting is att, then attinterval, then possval. Each level stores itself in its map so its
    // children can find it. The attribute keeps the id from the file.
    if (name.equals("att"))
    {
      Attributs atts = (Attributs) getFatherAttribut("@Attributs");
      Attribut att = new Attribut();
      att.readExternalXML(map, this);
      atts.addAttributKeepingID(att);
      // the attribute kept: an existing one of that id took a copy of att
      map.put("@Att", atts.getAttribut(att.getId()));
    }
    else if (name.equals("attinterval"))
    {
      Attribut parentAtt = (Attribut) getFatherAttribut("@Att");
      AttInterval interval = new AttInterval();
      interval.readExternalXML(map, this);
      parentAtt.setInterval(interval);
      map.put("@AttInterval", interval);
    }
    else if (name.equals("possval"))
    {
      AttInterval parentAtt = (AttInterval) getFatherAttribut("@AttInterval");
      // A possible value needs both its interval and the domain of the enclosing attribute.
      parentAtt.addPossibleVal(map, ((Attribut)getFatherAttribut("@Att")).getDomain(), this);
    }
  }

  /**
    * Ends the processing of this element.
    *
    */
  protected void endAttribut(String name, Map map)
    throws SAXException
  {
  }

  /**
    * Ends the processing of this element.
    *
    */
  protected void endAttributs(String name, Map map)
    throws SAXException
  {
  }

  /**
    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void startLogicals(String name, Map map)
    throws SAXException
  {
    getDoc().getLogicalManager().readExternalXML(map, this);
  }

  /**
    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void startLogical(String name, Map map)
    throws SAXException
  {
    // Gives null for unknown names and for "style", which is handled below.
    Logical lg = createLogical(name, map);
    if (lg != null)
    {
      // Put this logical into the LogicalsMap
      Logical old = (Logical) getLogicalsMap().put(getLongAttribut(map, "id"), lg);
      // A duplicate logical id aborts the parse and names both logicals in the message.
      if (old != null)
        throw new SAXParseException("Two logical with same ID " + getAttribut(
          map, "id") + " : " + lg.toString() + " and " + old.toString(),
          getLocator());
      lg.setDocOnly(getDoc());

      // To use as parent for nested tags
      map.put("@Log", lg);
    }

    if (name.equals("style"))
    {
      CourbesStyle st = createCourbeStyle(getAttribut(map, "type"));
      ((CourbeControleur) getFatherAttribut("@Log")).setStyle(st);
    }
  }

  protected Logical createLogical(String name, Map map)
    throws SAXParseException
  {
    if (name.equals("cst"))
    {
      // Domain 0 means boolean, 1 long, 2 double, and any other domain gives null. Only parse
      // failures of the value become a SAXParseException. For a boolean, anything but "true" (any
      // case) gives false.
      long dom = Long.parseLong(map.get("dom").toString());
      String cstName = map.get("name").toString();
      String value = map.get("val").toString();
      try
      {
        if (dom == 0)
          return new LogCst(cstName, Boolean.valueOf(value).booleanValue());
        if (dom == 1)
          return new LogCst(cstName, Long.parseLong(value));
        if (dom != 2)
          return null;
        return new LogCst(cstName, Double.parseDouble(value));
      }
      catch (NumberFormatException ex)
      {
        throw new SAXParseException("Bad init value", _locator);
      }
    }
    else if (name.equals("util"))
    {
      LogicalUtil logUtil = null;
      String use = getAttribut(map, "t");

      // An unknown use gives null, so the element is not registered in the logicals map.
      if (use.equals("cmt"))
        logUtil = new LogComment();
      else if (use.equals("dyn"))
        logUtil = new LogDynaField();
      else if (use.equals("cou"))
        logUtil = new CourbeControleur();

      return logUtil;
    }
    return null;
  }

  /**
    * Ends the processing of this element.
    *
    */
  protected void endLogical(String name, Map map)
    throws SAXException
  {
  }

  /**
    *  Ends the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void endLogicals(String name, Map map)
    throws SAXException
  {
    // If there is a next-id tag, verify its value
    if ((map.get("next-id") != null)&&!appendDoc())
      verifyLogicalNextID(getLongAttribut(map, "next-id"));
  }

  /**
   * next-id must be at least every logical id read, and equal is allowed. With ids 3 and 7,
   * next-id 7 passes and next-id 5 fails. The caller skips this check when appending.
   */
  protected void verifyLogicalNextID(Long nextId)
    throws SAXException
  {
    // Test all id of logicalsMap, verify that they are all under nextId
    for (Long logId : (Set<Long>) getLogicalsMap().keySet())
      if (nextId.compareTo(logId) < 0)
        throw new SAXParseException("next-id < [atmost one logical id]",
          getLocator());
  }

  /**
    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void startMediators(String name, Map map)
    throws SAXException
  {
  }

  /**
    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void startMediator(String name, Map map)
    throws SAXException
  {
  }

  /**
    * Ends the processing of this element.
    *
    */
  protected void endMediator(String name, Map map)
    throws SAXException
  {
  }

  /**
    * Ends the processing of this element.
    *
    */
  protected void endMediators(String name, Map map)
    throws SAXException
  {
  }

  /**
    * Ends the processing of this element.
    *
    */
  protected void endBank(String name, Map map)
    throws SAXException
  {
  }

  /**
    * Ends the processing of this element.
    *
    */
  protected void endBanks(String name, Map map)
    throws SAXException
  {
  }

  /**
    * Starts the processing of this element.
    *
    */
  protected void startBank(String name, Map map)
    throws SAXException
  {
  }

  /**
    * Starts the processing of this element.
    *
    */
  protected void startBanks(String name, Map map)
    throws SAXException
  {
  }

  /**
    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void startOthers(String name, Map map)
    throws SAXException
  {
  }

  /**
    *  Starts the processing of this element.
    *
    *  @param  name     local name.
    *  @throws SAXException   If some error occurs during the processing.
    */
  protected void startOther(String name, Map map)
    throws SAXException
  {
  }

  /**
    * Ends the processing of this element.
    *
    */
  protected void endOther(String name, Map map)
    throws SAXException
  {
  }

  /**
    * Ends the processing of this element.
    *
    */
  protected void endOthers(String name, Map map)
    throws SAXException
  {
  }

  /**
  *  Starts the processing of this element.
  *
  *  @param  name     local name.
  *  @throws SAXException   If some error occurs during the processing.  */
protected void startUnknow(String name, Map map)
  throws SAXException
{
}

/**
  *  Ends the processing of this element.
  *
  *  @param  name     local name.
  *  @throws SAXException   If some error occurs during the processing.
  */
protected void endUnknow(String name, Map map)
  throws SAXException
{
}
}
