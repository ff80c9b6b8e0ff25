/*
 * Draws a Petri-net place as a filled ellipse, and builds its info, tooltip, name and icon from
 * the logical object that the document's mediator links to it; the token count comes from that
 * object's "Jets" property. doDraw paints in a fixed order, so each layer sits on the ones before
 * it: the fill, the outline, the centered ID, the extra outline for references, the selection
 * mark, the properties text and then incoming arrows. Printing uses flat colors where the screen
 * uses gradients. The document's "IEC62522" display option switches to black text and draws tokens
 * as dots. Icons are cached in static fields that every place shares.
 */
package Petri.Doc;

import Cvt.Appl;
import Cvt.Document;
import Cvt.FontManager;
import Cvt.Graphic.ToolNodeNet;
import Cvt.Logical.Logical;
import Cvt.Option.ViewOrToolTipOption;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

import Petri.PCmdPropertyPlace;
import Petri.Res.PlaceIcon;
import Petri.Res.ResPetri;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

import javax.swing.Icon;

public class PToolPlace extends ToolNodeNet
 {
  /**
   * Base ellipse size handed to the node base class; equal width and height give a circle.
   */
  protected int getArcWidth() { return 30; }
  protected int getArcHeight() { return 30; }
  protected int getReportWidth() { return 2; }
  protected double getZoomElement() { return (Double)getOption("Element", "Zoom");}
  protected double getFontSize() { return (Double)getOption("Place", "Size");}

  /**
   * Brown shades used by the fill gradients and outlines below; dark brown is also the outline
   * color when drawPlaceContour gets no color.
   */
  public static final Color PLACE_COLOR_DARK_BROWN = new Color(166, 83, 0);
  public static final Color PLACE_COLOR_LIGHT_BROWN = new Color(255, 198, 140);
  public static final Color PLACE_COLOR_VERY_LIGHT_BROWN = new Color(253, 214, 159);
  static final long serialVersionUID = 2284995895268999123L;

  public PToolPlace() { initialize(); }

  public Object clone() { PToolPlace c=new PToolPlace();c.copy(this);return c; }

  /*------------------------------------------------------------------------------
   * getInfo
   *------------------------------------------------------------------------------*/
  public String getInfo()
   { return getInfo(false); }


  /*------------------------------------------------------------------------------
   * getToolTip
   *------------------------------------------------------------------------------*/
  public String getToolTip(MouseEvent e)
   { return getInfo(true); }


  /*------------------------------------------------------------------------------
   * getInfo
   *------------------------------------------------------------------------------*/
  public String getInfo(boolean bTTT)
   {
	StringBuffer s=new StringBuffer(64);
    Logical l;

    // Without a logical object there is nothing to describe, so a fixed error text is returned.
    l=getParentDoc().getMediator().getLogical(this);
    if (l==null) return "Internal Error : no find logical information";
    // Each section is added only when its ViewOrToolTipOption allows it for the requested context
    // (bTTT true for tooltips, false for the info view). Every appended line ends with a newline,
    // so a non-empty result ends with one too.
    if (((ViewOrToolTipOption)getOption("Place", "Name")).getValue(bTTT))
	 { s.append(l.getProperty("Name")); s.append("\n"); }

    if (((ViewOrToolTipOption)getOption("Place","Jets")).getValue(bTTT))
     {
      s.append(__tokensShortName);
      s.append(" = ");
      s.append(l.getProperty("Jets"));
      s.append("\n");
     }

    if (((ViewOrToolTipOption)getOption("Place", "Logical")).getValue(bTTT))
	 {
      s.append("log = ");
      s.append(l.getProperty("ID"));
      s.append("\n");
     }

    return s.toString();
   }


  /**
   * Looked up once from the Petri resources when the class is initialized, and shared by every
   * place.
   */
  private static String __tokensShortName = ResPetri.getString("GLOBAL_PLACES_SHORT");

  /*------------------------------------------------------------------------------
   * drawRenvoi
   *------------------------------------------------------------------------------*/
  protected boolean drawRenvoi(Graphics2D g, long nb_jetons, boolean bStats)
   {
	// Nothing extra is drawn unless isReference() holds; the method returns true either way.
	if (isReference())
	{
		// A missing option counts as false.
		Boolean b = (Boolean)m_ParentDoc.getDocOptions().getProperty("Display", "IEC62522");
		if (b == null)
			b = false;
		// With the option on, the reference mark is a thicker (2.5) dark-brown outline over the
		// normal one. The caller's color and stroke are restored afterwards, so later drawing is
		// unaffected.
		if (b)
		{
			Color C = g.getColor();
			Stroke stroke = g.getStroke();
			g.setColor(PLACE_COLOR_DARK_BROWN);
			g.setStroke(new BasicStroke(2.5f));
			g.draw(new Ellipse2D.Double(_x, _y, _arcWidth, _arcHeight));
			g.setStroke(stroke);
			g.setColor(C);
		}
		else
		{
			// Otherwise an inner outline is drawn, inset by _renvoiOffsetY on each side, so a
			// width of 30 with an inset of 3 gives 24. It is dark brown on paper; on screen it is
			// white over the dark token gradient and black over the light empty one.
			Color C;
			if (g instanceof PrintGraphics)
			{
				C = PLACE_COLOR_DARK_BROWN;
			}
			else
			{
				if (nb_jetons > 0)
					C = Color.white;
				else
					C = Color.black;
			}
			drawPlaceContour(g, _x+_renvoiOffsetY, _y+_renvoiOffsetY, _arcWidth-2*_renvoiOffsetY, _arcHeight-2*_renvoiOffsetY, C, bStats);
		}
	}
    return true;
   }
  // ---------------------------------------------------------------------------
  // drawPlaceContour - dessine le contour de la place
  // ---------------------------------------------------------------------------
   private boolean drawPlaceContour(Graphics2D g, double x, double y, int width, int height, Color colorC, boolean bStats)
   {
      // A null color falls back to dark brown, and doDraw relies on this for the main outline.
      if(colorC == null){
        colorC = PLACE_COLOR_DARK_BROWN;
      }
      // The previous color is restored so the outline color does not leak into later drawing; the
      // stroke is left unchanged.
      Color C = g.getColor();
      g.setColor(colorC);
      g.draw(new Ellipse2D.Double(x,y,width,height));
      g.setColor(C);
      return true;
   }

  // ---------------------------------------------------------------------------
  // drawPlace - dessin de la place en elle meme
  // ---------------------------------------------------------------------------
  protected boolean drawPlace(Graphics2D g, long nb_jetons, boolean bStats)
   {
	 Boolean b = (Boolean)this.m_ParentDoc.getDocOptions().getProperty("Display","IEC62522");
	 if (b == null)
		 b = false;


    // On screen, a place with tokens gets a dark-to-light brown gradient and an empty one gets
    // very-light-brown to white. Printing uses flat very light brown or flat white instead. The
    // gradient runs horizontally from the left edge to one pixel past the right edge.
    if (nb_jetons > 0)
     {
      if (g instanceof PrintGraphics)
	   {
	    g.setColor(PLACE_COLOR_VERY_LIGHT_BROWN);
       }
	  else
	   g.setPaint(new GradientPaint((int)_x, (int)_y, PLACE_COLOR_DARK_BROWN, (int)(_x+_arcWidth+1), (int)_y, PLACE_COLOR_LIGHT_BROWN));
     }
    else
     {
      if (g instanceof PrintGraphics)
	   {
       g.setColor(Color.white);
      }
	  else
	    g.setPaint(new GradientPaint((int)_x, (int)_y, PLACE_COLOR_VERY_LIGHT_BROWN, (int)(_x+_arcWidth+1), (int)_y, Color.white));
     }
    // The fill is one pixel wider and taller than the outline that doDraw draws afterwards.
    g.fill(new Ellipse2D.Double(_x, _y, _arcWidth+1, _arcHeight+1));


	// In IEC mode, tokens are drawn as black dots 7 pixels across near the bottom of the align
	// bounds. With one or two tokens, the dots sit 3 pixels above that bottom.
	if ((b) && (nb_jetons > 0))
	{
		double size = 7;
		g.setPaint(Color.BLACK);
		Rectangle2D alignBounds = getAlignBounds();
		Ellipse2D.Double djet = new Ellipse2D.Double(0, 0, size, size);
		if (nb_jetons == 1)
		{
			djet.x = alignBounds.getCenterX()-size/2;	
			djet.y = alignBounds.getMaxY()-size-3;
			g.fill(djet);
		}
		// Two tokens give dots at centerX-8 and centerX+1, each 7 wide, which leaves a 2-pixel gap
		// centered on the place.
		if (nb_jetons == 2)
		{
			djet.x = alignBounds.getCenterX()-size-1;	
			djet.y = alignBounds.getMaxY()-size-3;
			g.fill(djet);

			djet.x = alignBounds.getCenterX()+1;	
			g.fill(djet);
		}
		// More than two tokens give dots at centerX-11.2 and centerX-3.5, with their tops at
		// maxY-12.6, followed by a plus sign. Its vertical bar spans centerX+7 to +9 and its
		// horizontal bar centerX+4.5 to +11.5, so both bars are centered on centerX+8 and on the
		// dots' middle height, maxY-9.1.
		if (nb_jetons > 2)
		{
			djet.width = size;
			djet.height = size;
			djet.x = alignBounds.getCenterX()-1.6*djet.width;	
			djet.y = alignBounds.getMaxY()-1.8*djet.height;
			g.fill(djet);

			djet.x = alignBounds.getCenterX()-djet.width/2;	
			g.fill(djet);
			g.fill(new Rectangle2D.Double(djet.getMaxX()+djet.width/2, djet.getY(), 2, djet.height));
			g.fill(new Rectangle2D.Double(djet.getMaxX()+1, djet.getCenterY()-1, djet.width, 2));
		}
	}
	return true;
   }
   
  // ---------------------------------------------------------------------------
  // drawPlaceString - dessin de la chaine de caractere
  // ---------------------------------------------------------------------------
  protected boolean drawPlaceString(Graphics2D g, long nb_jetons, boolean bStats, String strID)
   {
	// The font size is the "Place"/"Size" option rounded, less one, so 10.6 becomes 10.
	g.setFont(FontManager.addFont((int) Math.round(((Double)getOption("Place", "Size")).doubleValue()) - 1));
	 Boolean b = (Boolean)this.m_ParentDoc.getDocOptions().getProperty("Display","IEC62522");
	 if (b == null)
		 b = false;

    // White text is used only on screen, over the dark token gradient, with IEC off; printing and
    // IEC mode use black.
    if (g instanceof PrintGraphics)
	 g.setColor(Color.black);
    else
	 {
	  if ((b == false) && (nb_jetons > 0))
	   {
	    g.setColor(Color.white);
       }
      else
	   {
	    g.setColor(Color.black);
       }
     }

    // String.valueOf turns a null ID into the text "null" instead of failing.
    String strToPrint = String.valueOf(strID);
    // The text is centered in the ellipse, so with a width of 30 and a text 12 wide it starts 9
    // pixels in. In IEC mode with tokens it is raised 2 pixels to clear the dots.
    if (nb_jetons == 0)
     g.drawString(strToPrint, (int)(_x+(_arcWidth-g.getFontMetrics().stringWidth(strToPrint))/2), (int)(_y+(_arcHeight-g.getFontMetrics().getHeight())/2+g.getFont().getSize()));
    else
	 g.drawString(strToPrint, (int)(_x+(_arcWidth-g.getFontMetrics().stringWidth(strToPrint))/2), (int)(_y+(_arcHeight-g.getFontMetrics().getHeight())/2+g.getFont().getSize()-(b?2:0)));

    return true;
   }


  // ---------------------------------------------------------------------------
  // drawProperties - dessin des proprietes de la place
  // ---------------------------------------------------------------------------
  protected boolean drawProperties(Graphics2D g, boolean bStats)
    {
      // Italic, one size below the rounded "Place"/"Size" option.
      g.setFont(FontManager.addFont((int) Math.round(((Double)getOption("Place","Size")).doubleValue()) - 1,Font.ITALIC));
      // C1 is the view background on screen and white on paper. C2 is black, except in stats mode
      // on screen, where it is dark blue.
      Color C1 = (g instanceof PrintGraphics)?Color.white:getParentDoc().getAppl().getView().getBackground();
      Color C2;


      if (g instanceof PrintGraphics)
        C2 = Color.black;
      else if (bStats)
        C2 = new Color(4, 17, 136);
      else
        C2 = Color.black;

      _drawTxt.draw(g, C1, C2);

      return true;
   }


  // ---------------------------------------------------------------------------
  // doDraw - dessin global oblige
  // ---------------------------------------------------------------------------
  public void doDraw(Graphics2D g, boolean bMouse, boolean bStats)
   {
    VerifyOptions(g);

    Document docL = getParentDoc();
    Logical lObj = docL.getMediator().getLogical(this);
    // The token count is read as a CvtLong from the logical object's "Jets" property.
    long nb_jetons = ((CvtLong)lObj.getProperty("Jets")).Long();

    // The bStats argument is replaced by whether the document is currently in "stats" mode.
    bStats = docL.getAppl().getCurrentMode().isMode(m_ParentDoc, "stats");
    drawPlace(g, nb_jetons, bStats);
	// The null color means dark brown; the outline is drawn after the fill so the fill does not
	// cover it.
	drawPlaceContour(g, this._x, this._y, this._arcWidth, this._arcHeight,null, bStats);
    drawPlaceString(g, nb_jetons, bStats, lObj.getProperty("ID").toString());
	
    drawRenvoi(g, nb_jetons, bStats);
	
    // The selection is drawn only on screen and only when bMouse is set.
    if ((!(g instanceof PrintGraphics)) && (bMouse == true)) drawSelect(g);
	
    drawProperties(g, bStats);
    drawIncomingArrows(g);

   }


  // ---------------------------------------------------------------------------
  // setProperties - definit la boite de dialogue de proprietes
  // ---------------------------------------------------------------------------
  public void setProperties()
   {
     Document doc = getParentDoc();
     // The command runs once through firstdo and is then registered with the document's undo list.
     PCmdPropertyPlace cmd=new PCmdPropertyPlace(getParentDoc(), this);
     cmd.firstdo();
     doc.addCommandUndo(cmd);
   }


  /*------------------------------------------------------------------------------
   * getXMLType()
   *------------------------------------------------------------------------------*/
  protected String getXMLType()
   { return "pl"; }

  /*------------------------------------------------------------------------------
   * getDisplayedIcon()
   *------------------------------------------------------------------------------*/
  private static Icon _iconImg;
  private static Icon _iconImgJeton;

  /**
   * Two icons, one for empty places and one for places with tokens. Each is created on first use
   * at the application icon size and cached statically, so all places share them.
   */
  public Icon getDisplayedIcon()
   {
    if (getJets () == 0)
      {
	    if (_iconImg == null)
            _iconImg = new PlaceIcon(false, Appl.getIconSize(), Appl.getIconSize());
	    return _iconImg;
      }
	 else
      {
        if (_iconImgJeton == null)
         _iconImgJeton = new PlaceIcon(true, Appl.getIconSize(), Appl.getIconSize());
	    return _iconImgJeton;
       }
   }


  /**
   * In "simul" mode the current token count is appended, so a base name P1 with 3 tokens shows as
   * "P1 (3)".
   */
  public String getDisplayedName()
  {
      StringBuffer sb = new StringBuffer();
      sb.append(super.getDisplayedName());
      if(m_ParentDoc.getAppl().getCurrentMode().isMode(m_ParentDoc, "simul"))
	  {
		  sb.append(" (").append(String.valueOf(getJets())).append(")");
	  }
      return sb.toString();
  }

  /**
   * Returns 0 when there is no logical object or no "Jets" property, and otherwise the count as an
   * int.
   */
  private int getJets()
   {
    CvtNumber nb;
    Logical l = getParentDoc().getMediator().getLogical(this);

    if(l==null)
        return 0;

    nb = (CvtNumber) l.getProperty("Jets");
    if (nb!=null)
        return nb.Int();
    else
        return 0;
   }
 }
