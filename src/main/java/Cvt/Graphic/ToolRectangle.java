/*
 * Draws a plain or rounded rectangle whose fill, border and shape come from a
 * RectanglePaintConfiguration. Creation is mouse driven: the press sets one corner, the drag
 * previews, and the release normalises the size and runs an undoable create command on a copy of
 * this tool. The size, the anchor flag and any non-default configuration are saved to and read
 * from XML attributes and content.
 */
package Cvt.Graphic;

import Cvt.Cmd.CmdCreateRectangle;
import Cvt.Cmd.CmdGraphEditRectangle;
import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Res.ResCvt;
import Cvt.Res.ToolRectangleIcon;
import Cvt.Util.CvtBool;
import Cvt.Util.Draw.RectanglePaintConfiguration;
import Cvt.Util.IndentWriter;
import Cvt.Util.Xml.LogXMLUtils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RectangularShape;
import java.awt.geom.RoundRectangle2D;
import java.io.IOException;
import java.util.Map;

import javax.swing.Icon;

import org.xml.sax.SAXParseException;

public class ToolRectangle 
	extends ToolDraw {
  static final long serialVersionUID = 6005983606032771287L;
  
  /**
   * All rectangles share the default configuration object until they are given one of their own;
   * code that changes a configuration must not change this shared instance.
   */
  protected RectanglePaintConfiguration _configuration = 
	  RectanglePaintConfiguration.DEFAULT_CONFIGURATION;
  
  public ToolRectangle() {
    super();
    initialize();
  } ;

  public boolean isAnchorable()
  {
	  return true;
  }
  
  public Object clone() {
    ToolRectangle t = new ToolRectangle();
    t.copy(this);
    return t;
  }

  public void copy(ToolGraph obj) {
    super.copy(obj);
    if (obj instanceof ToolRectangle)  
    {
    	ToolRectangle r = (ToolRectangle) obj;
    	if (r._configuration == null)
    	{
    		this._configuration = null;
    	}
    	else if (r._configuration.equals(RectanglePaintConfiguration.DEFAULT_CONFIGURATION))
    	{
    		// The default instance is shared rather than cloned, and any other configuration is
    		// cloned so that edits to the copy do not reach the source.
    		this._configuration = r._configuration;
    	}
    	else
    	{
    		this._configuration = r._configuration.clone();    		
    	}
    }
  }

  public RectanglePaintConfiguration getConfiguration() 
  {
	  return _configuration;
  }
 

	  public void setConfiguration(RectanglePaintConfiguration conf) 
	  {
		  _configuration = conf;
	  }
	  
  /**
   * The copy, not this tool, is added to the current page, so the tool keeps its settings for the
   * next rectangle.
   */
  public void create(Document m_ParentDoc){
    ToolRectangle t = new ToolRectangle();
    t.copy(this);
    t.m_ParentDoc = m_ParentDoc;
    t.m_ParentPage = m_ParentDoc.getCurrentPage();

    CmdCreateRectangle c = new CmdCreateRectangle(m_ParentDoc,t);
    c.firstdo();
    m_ParentDoc.addCommandUndo(c);
  }

  public void setProperties() {
    CmdGraphEditRectangle c = new CmdGraphEditRectangle(getParentDoc());
    c.firstdo();
    getParentDoc().addCommandUndo(c);
  }

  public void readExternalXML(Map att, XMLHelperReader helper) throws SAXParseException {
    try {
		// A missing or unparsable w or h throws inside the try; before DTD version 5 the size is
		// then left unchanged, and from version 5 on it is a parse error.
		double w = Double.parseDouble(att.get("w").toString());
		double h = Double.parseDouble(att.get("h").toString());
		setWidth(w);
		setHeight(h);
    }
    catch (Exception ex) {
      if (helper.getBaseDtdVersion()>=5) throw new SAXParseException("Invalid size",helper.getLocator());
    }
    // An absent anchor attribute falls back to false; a null result leaves _isAnchor as it was.
    Boolean bool = LogXMLUtils.readBoolPropertyXML(att,helper,"anchor",false);
    if (bool!=null) _isAnchor = bool.booleanValue();
    super.readExternalXML(att, helper);
  }

   public String getXMLType(){
    return "rect";
  }
  
  @Override
  public void writeAttributXML(IndentWriter writer) throws IOException {
    super.writeAttributXML(writer);
    LogXMLUtils.writePropertyXML(writer,"anchor",CvtBool.False,new CvtBool(_isAnchor));
    writer.write(" w=\"");writer.write(String.valueOf(_width));writer.write("\"");
    writer.write(" h=\"");writer.write(String.valueOf(_height));writer.write("\"");
    
  }

  @Override
  protected void writeContentXML(IndentWriter writer) throws IOException {
    super.writeContentXML(writer);
    // Configuration content is written only when it differs from the default, which matches copy
    // keeping the default shared.
    if(!_configuration.equals(RectanglePaintConfiguration.DEFAULT_CONFIGURATION))
    {
        writer.write("\n");
    	_configuration.writeExternalXML(writer);
    }
  }

  public void onCreatePress(MouseEvent e, Document m_ParentDoc, Graphics g) {
    super.onCreatePress(e,m_ParentDoc,g);
    if (_selectGraph==null) {
      // Re-initialising clears any state from the previous rectangle before the press point
      // becomes its first corner.
      initialize();
      oldDx = oldDy = 0;
      _x = e.getX();
      _y = e.getY();
      _boundsSelect.setFrame(_x, _y, _boundsSelect.getWidth(), _boundsSelect.getHeight());
    }
  }

  public void onCreateDrag(MouseEvent e, Document m_ParentDoc, Graphics g) {
    if (_selectGraph==null) {
      Graphics2D g2 = (Graphics2D)g;
      drawForModifyHeatPoint(22,e.getX()-_x,e.getY()-_y,g2);
    }
    else super.onCreateDrag(e,m_ParentDoc,g);
  }

  public void onCreateRelease(MouseEvent e, Document m_ParentDoc, Graphics g) {
    if (_selectGraph==null) {
      // Dragging in any direction gives a positive size; for example, pressing at x 100 and
      // releasing at 60 gives _x 60 and width 40.
      int x = e.getX(); if (_x>x) {_width = _x-x; _x = x;} else _width = x-_x;
      int y = e.getY(); if (_y>y) {_height = _y-y; _y = y;} else _height = y-_y;
      int hp = getWidthHeatPoint();
      // Very small drags are enlarged to at least one heat-point width, so the new rectangle can
      // still be grabbed.
      if (_width<hp) _width =  hp;
      if (_height<hp) _height =  hp;
      create(m_ParentDoc);
    }
    else
    {
    	super.onCreateRelease(e,m_ParentDoc,g);
    }
  }

  public boolean isPropertiesModificable() {
    return true;
  }

  public void doDraw(Graphics2D g, boolean bSelect, boolean bDrawName) {
    RectangularShape shape = null;
    if (_configuration.getRoundedRect())
    {
    	shape= new RoundRectangle2D.Double(_x,_y,_width, _height,10,10);
    }
    else
    {
    	shape= new Rectangle2D.Double(_x,_y,_width,_height);    	
    }
    _configuration.configureGraphic(g);
    // With a background colour, the fill is painted first and the border colour is drawn over it;
    // otherwise only the outline is drawn, in whatever colour configureGraphic set.
    if (_configuration.getBackgroundColor()!=null)
    {
		g.setColor(_configuration.getBackgroundColor());
		g.fill(shape);
		g.setColor(_configuration.getBorderColor());
		g.draw(shape);
    }
    else
    {
    	g.draw(shape);
    }
    if (bSelect && !(g instanceof PrintGraphics)) drawSelect(g);
  }

  /**
   * A single icon is shared by all rectangles and reconfigured on each call, so it shows the
   * configuration of the last caller.
   */
  private static ToolRectangleIcon _iconImg = null;
  public Icon getDisplayedIcon() {
    if (_iconImg==null) _iconImg = new ToolRectangleIcon();
    _iconImg.setConfiguration(_configuration);
    return _iconImg;
  }


  public String getDisplayedName() {
    return ResCvt.getString("MENU_NET_RECTANGLE");
  }


}
