/*
 * Abstract graphic node for an event-tree column: a header strip with a centred label, an optional
 * outline of the whole column and an icon taken from the column's referenced item.
 * updateRessources lays out the label and width from the current options. doDraw paints from that
 * layout and then calls the drawOther hook. The XML methods store width, height and header height.
 */
package ETree.Doc;

import Bool.BooleanReference;
import Bool.WithBooleanReference;

import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.UtilDrawText;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Util.IndentWriter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.PrintGraphics;
import java.awt.Stroke;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.util.Map;

import javax.swing.Icon;

import org.xml.sax.SAXParseException;

public abstract class EToolColumn extends ToolNode
{

  public static int MIN_HEADER_HEIGHT = 20;

  /**
   * Read from the ShowColumn display option at each layout; when true, the full column rectangle
   * is outlined.
   */
  protected boolean _showColumn;

  /**
   * Height of the header strip: the label is centred in it and the icon sits on its bottom edge.
   */
  protected double _headerHeight;

  
  protected EToolColumn()
  {
    _x      = 0;
    _y      = 0;
    _width  = 0;
    _headerHeight  = 0;
    _height = 0;

    _showColumn = false;
  }


  public void copy(ToolGraph c)
  {
    super.copy(c);
    EToolColumn graph = (EToolColumn) c;

    _showColumn = graph._showColumn;
    _headerHeight = graph._headerHeight;
  }


  public String getInfo()
  {
  
  	Logical logical = getParentDoc().getMediator().getLogical(this);
	
    if (logical!=null)
    {
      return logical.getExportID();
    }
    else
      return "";
  
  }
  
	public double getHeaderHeight()
	{
		return _headerHeight;
	}
	
	public void setHeaderHeight(double hauteur_entete)
	{
		this._headerHeight = hauteur_entete;
	}



  public String toString()
  {
    return getInfo();
  }

  public void initialize()
  {
    super.initialize();
  }

  public boolean isPropertiesModificable()
  {
    return true;
  }

  public boolean isDraggable()
  {
    return false;
  }


  public Rectangle2D getHeaderBounds()
  {
    // The height here is the label text height, not _headerHeight.
    return new Rectangle2D.Double(_x,_y,_width,_drawTxt.getHeight());
  }
  
  public void updateRessources(Graphics g)
  {
	_showColumn = (Boolean) getOption("Display","ShowColumn");

    ELogColumn column = (ELogColumn) m_ParentDoc.getMediator().getLogical(this);    
    if (column==null)
      return;

    Graphics own = null;
    // With no caller graphics, the view's graphics is borrowed for measuring and disposed after
    // the base layout.
    if (g==null)
      g = own = getParentDoc().getAppl().getView().getGraphics();
    
    if ( g!= null )
    {
      _drawTxt .setBorder(1);
      _drawTxt .setInterLine(1);
      
      _drawTxt  .setXAlignment( UtilDrawText.CENTER_X_ALIGNMENT );
      _drawTxt .setYAlignment( UtilDrawText.CENTER_Y_ALIGNMENT );      
      _drawTxt .computeDimension(g);
	}
	        
    // Growing the width to at least the label width keeps the centred x at or right of _x; for
    // example, width 100 and label width 40 place the text at _x + 30. A label taller than the
    // header starts at _y.
    _width = Math.max(_width, _drawTxt.getWidth());
    _drawTxt.setCoord( Math.max(_x, _x + _width / 2 - _drawTxt.getWidth() / 2 ),
                       Math.max(_y, _y + _headerHeight / 2 - _drawTxt.getHeight() / 2 ) );

	
    super.updateRessources(g);
    if (own!=null) own.dispose();
    
	// Observers are notified with code 0x01 once layout is done.
	notifyObservers( 0x01);
  }

  public final void doDraw(Graphics2D g, boolean notForExport, boolean highLight)
  {
	VerifyOptions(g);

    Color backColor   = g.getColor();
    Stroke backStroke = g.getStroke();
    
    // Screen drawing uses red; printing or export uses black.
    if (notForExport && !(g instanceof PrintGraphics))
        g.setColor(Color.red);
      else
        g.setColor(Color.black);

    Logical column = getParentDoc().getMediator().getLogical(this);

    if (column!=null)
    {
      if (column instanceof WithBooleanReference)
      {
    	BooleanReference ref = ((WithBooleanReference)column).getBooleanReference();
      	
    	// For a barrier-law reference, the icon comes from the item that law refers to, one level
    	// further. Any other reference supplies its own icon.
    	if (ref instanceof ELogBarrierLaw)
    	  ref = ((WithBooleanReference)ref).getBooleanReference();
    	
    	    	
        if ((ref!=null)&&(ref instanceof Logical))
		{
          Icon notIcon = ref.getDisplayedIcon();
		  
          if (notIcon!=null)
		  {
            // The icon is placed 1 pixel in from the left edge and 1 pixel above the header's
            // bottom edge.
            notIcon.paintIcon(getView(),g,(int) _x + 1, (int)(_y + _headerHeight - notIcon.getIconHeight() -1));
		  }
		}
      }
    }
    

    if (_showColumn)
      g.draw(new Rectangle2D.Double(_x,_y,_width,_height));
    
    _drawTxt.draw(g);

    g.draw(new Rectangle2D.Double(_x,_y,_width,_headerHeight));

    // Colour and stroke are restored before drawOther, so subclasses start from the caller's
    // graphics state.
    g.setColor(backColor);
    g.setStroke(backStroke);
    
    drawOther(g, (ELogColumn) column, notForExport);
  }
  
  /**
   * Hook for subclasses, empty here; column is null when no logical is found for this tool.
   */
  protected void drawOther(Graphics2D g, ELogColumn column, boolean notForExport)
  {
  }

  public void readExternalXML(Map d, XMLHelperReader r) throws SAXParseException
  {
      // w, h and hh must all be present and numeric: a missing key throws NullPointerException and
      // bad text throws NumberFormatException. They are applied before the base class reads its
      // own attributes.
      double width = Double.parseDouble(d.get("w").toString());
      double height = Double.parseDouble(d.get("h").toString());
      double headerHeight = Double.parseDouble(d.get("hh").toString());
      
      setWidth(width);
      setHeight(height);
      setHeaderHeight(headerHeight);
      
      super.readExternalXML(d,r);
  }

  /**
   * Writes the same w, h and hh keys that readExternalXML parses, as decimal text such as 95.0.
   */
  protected void writeAttributXML(IndentWriter w) throws IOException
  {
    super.writeAttributXML(w);

    w.write(" w=\"");
    w.write( String.valueOf(_width));
    
    w.write("\" h=\"");
    w.write( String.valueOf(_height));

    w.write("\" hh=\"");
    w.write( String.valueOf(_headerHeight));
  	
    w.write("\"");
  }

}
