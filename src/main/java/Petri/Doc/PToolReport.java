/*
 * Draws a tag that stands for a place: a rectangle showing the place's ID, optionally followed by
 * its name, and tinted when that place holds tokens. A tag is created by releasing the mouse over
 * a place, which becomes its observed node. Reading a tag from XML fails unless its observed node
 * is a place. The place's logical object, looked up through getSource, supplies the text and the
 * token count.
 */
package Petri.Doc;

import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolReportNet;
import Cvt.Graphic.UtilDrawText;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;
import Cvt.Util.CvtLong;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import javax.swing.Icon;

import org.xml.sax.SAXParseException;

public class PToolReport extends ToolReportNet
 {
  protected int getRectWidth() { return 30; }
  protected int getRectHeight() { return 15; }

  protected double getZoomElement() 	{ return (Double)getOption("Element", "Zoom");}
  protected double getFontSize() 		{ return (Double)getOption("Place", "Size");}

  /**
   * Colors for a tag whose place has tokens: black text on an orange fill.
   */
  static final Color INPUT_TAG_COLOR_FOREGROUND = Color.black; 
  static final Color INPUT_TAG_COLOR_BACKGROUND = new Color(255,188,155); 

  public Object clone() { PToolReport c=new PToolReport();c.copy(this);return c; }

  /*------------------------------------------------------------------------------
   * readExternalXML
   *------------------------------------------------------------------------------*/
  public void readExternalXML(Map vMap, XMLHelperReader xmlHelper) throws SAXParseException
  {
    // The base class reads the tag first; the check that follows rejects any tag whose observed
    // node is not a place and reports the parser's current location.
    super.readExternalXML(vMap, xmlHelper);
	if (!(_observed instanceof PToolPlace))
		throw new SAXParseException ("Only place can be with report", xmlHelper.getLocator());
  }

  /*------------------------------------------------------------------------------
   * onCreateRelease
   *------------------------------------------------------------------------------*/
  public void onCreateRelease(MouseEvent e, Document doc, Graphics g)
   {
    ToolGraph d;

    // The tag is created only when the release lands on a place; anywhere else it is dropped. In
    // both cases the tool then goes back to Select.
    d = doc.getGraphicManager().findToolGraphForConnection(e);
    if (d!=null && (d instanceof PToolPlace))
     {
      setObserved((PToolPlace)d);
      create(doc);
     }

    doc.getAppl().getCurrentMode().setCurrentTool("Select");

   }


  /*------------------------------------------------------------------------------
   * getInfo
   *------------------------------------------------------------------------------*/
  public String getInfo()
  {
    Logical l = getParentDoc().getMediator().getLogical(getSource());

    // "?" is shown when the source has no logical object.
    if (l==null) return "?";

    StringBuffer s = new StringBuffer();
    s.append(l.getProperty("ID").toString());

    // With NameOnShortCut set, an ID of P3 and a name of Input give "P3 : Input".
    if ((Boolean)getOption("Place", "NameOnShortCut"))
    {
        s.append(" : ");
        s.append(l.getProperty("Name"));
    }

    return s.toString();
  }


  /*------------------------------------------------------------------------------
   * doDraw
   *------------------------------------------------------------------------------*/
  public void doDraw(Graphics2D g, boolean bMouse, boolean bStats)
   {
    VerifyOptions(g);
    Document docL=getParentDoc();

    Logical l = docL.getMediator().getLogical(getSource());
    // A missing logical object counts as zero tokens.
    int nb = (l==null) ? 0 : (int)(((CvtLong)l.getProperty("Jets")).Long());
    
    // Tokens tint the rectangle. The text background C1 then matches that tint; otherwise it
    // matches the view background on screen, or white on paper.
    if (nb>0)
     {
      g.setStroke(new java.awt.BasicStroke(1.01f));
      g.setColor(INPUT_TAG_COLOR_BACKGROUND);
      g.fill(new Rectangle2D.Double(_x,_y,_width,_height));
     }

    if ((!(g instanceof PrintGraphics)) && (bMouse == true)) drawSelect(g);

    g.setFont(FontManager.addFont((int) Math.round(getFontSize()) - 1, Font.ITALIC));

    Color C1 = (nb>0)?INPUT_TAG_COLOR_BACKGROUND:(g instanceof PrintGraphics)?Color.white:docL.getAppl().getView().getBackground();

    // alignement horizontal du texte
    _drawTxt.setXAlignment(UtilDrawText.CENTER_X_ALIGNMENT);
    _drawTxt.draw(g, C1, Color.black);

    drawIncomingArrows(g);
   }


  protected int getTxtBorder() { return 2; }

  /*------------------------------------------------------------------------------
   * getDisplayedIcon
   *------------------------------------------------------------------------------*/
   private static Icon _iconImg;
  public Icon getDisplayedIcon()
   {
    // Loaded once from the icon resources and shared by every tag.
    if (_iconImg == null)
     _iconImg = ResIcon.getIcon("icon-renvoi.gif");
    return _iconImg;
   }


 }
