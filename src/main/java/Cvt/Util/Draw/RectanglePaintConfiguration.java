/*
 * Holds how a rectangle is drawn: border colour, optional background colour, a stroke style index
 * into STROKES, a width and a rounded-corner flag. configureGraphic turns the style and width into
 * a BasicStroke and sets the border colour on a Graphics2D. The same fields are duplicated by
 * clone, overwritten in place by copy, and written to and read from a single rect-style XML
 * element.
 */
package Cvt.Util.Draw;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.CvtCloneable;
import Cvt.Util.IndentWriter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * This class define how to draw a rectangle
 * A rectangle has a border color, an optional background color, a style and a width
 */

public class RectanglePaintConfiguration implements CvtCloneable
{
	private Color _borderColor      = null;
  private Color _backgroundColor  = null;
	/**
	 * Index into STROKES; it must be 0 to 3, or configure throws ArrayIndexOutOfBoundsException.
	 */
	private int   _strokeStyle;
	private int   _width;
  private boolean _roundedRect;

	/**
	 * Templates of width 1 whose cap, join, miter limit and dash pattern are reused by configure;
	 * only the width is replaced.
	 */
	public static final BasicStroke[] STROKES =
				{ new BasicStroke( 1,  BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER ),          // Simple line
					new BasicStroke( 1,  BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,        // Doted line
							 new float[] { 5, 5 }, 0 ),
					new BasicStroke( 1,  BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,        // Dashed line
              new float[] { 25, 25 }, 0 ),
          new BasicStroke( 1,  BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10,        // Dash-dot line
              new float[] { 10, 3, 3,3 }, 0 )
        };

  public static final RectanglePaintConfiguration DEFAULT_CONFIGURATION = new RectanglePaintConfiguration( Color.BLACK, 0, 1, true );


  /**
   * Default constructor
   */
  public RectanglePaintConfiguration()
  {
  }

  /**
   * Simple constructor
   */
	public RectanglePaintConfiguration( Color  borderColor,
                                      int strokeStyle,
                                      int width,
                                      boolean roundedRect )
  {
    // No background colour is set here, so it stays null.
    this.setDatas( borderColor, null, strokeStyle, width, roundedRect );
  }
	public RectanglePaintConfiguration( Color  borderColor,
                                      Color  backgroundColor,
                                      int strokeStyle,
                                      int width,
                                      boolean roundedRect )
  {
    this.setDatas( borderColor, backgroundColor, strokeStyle, width, roundedRect );
  }

  public void setDatas( Color borderColor, Color backgroundColor, int strokeStyle, int width, boolean roundedRect )
  {
    _borderColor    = borderColor;
    _backgroundColor= backgroundColor;
    _strokeStyle = strokeStyle;
    _width       = width;
    _roundedRect = roundedRect;
  }
  public Color getBorderColor()
  {
    return _borderColor;
  }
  public Color getBackgroundColor()
  {
    return _backgroundColor;
  }
  public int getStrokeStyle()
  {
    return _strokeStyle ;
  }
  public boolean getRoundedRect()
  {
    return _roundedRect ;
  }

  public int getWidth()
  {
  	return _width;
  }
  public void configureGraphic( Graphics2D g ) {
    configure( g );
  }

  /**
   * Rebuilds the stroke from the template at the chosen width; style 1 with width 3 gives a
   * 3-pixel stroke dashed 5 on, 5 off. The background colour is not applied here.
   */
  private void configure( Graphics2D p_graphics )
  {
    p_graphics.setStroke( new BasicStroke( _width,
                                           STROKES[ _strokeStyle ].getEndCap(),
                                           STROKES[ _strokeStyle ].getLineJoin(),
                                           STROKES[ _strokeStyle ].getMiterLimit(),
                                           STROKES[ _strokeStyle ].getDashArray(),
                                           STROKES[ _strokeStyle ].getDashPhase() ) );
    p_graphics.setColor( _borderColor );
  }

  /**
   * Builds a new object with the same field values; the Color objects are shared rather than
   * copied.
   */
  public RectanglePaintConfiguration clone()
  {
    return new RectanglePaintConfiguration(
      _borderColor,
      _backgroundColor,
      _strokeStyle,
      _width,
      _roundedRect);
  }

  /**
   * Overwrites this object's fields in place from another configuration; the Color objects are
   * shared.
   */
  public void copy( RectanglePaintConfiguration original )
  {
    _borderColor     = original._borderColor;
    _backgroundColor = original._backgroundColor;
    _strokeStyle     = original._strokeStyle;
    _width           = original._width;
    _roundedRect     = original._roundedRect;
  }

  /**
   * Colours are written as getRGB integers, alpha included. The border colour must be non-null,
   * and the background attribute is written only when a background is set.
   */
  public void writeExternalXML( IndentWriter writer ) throws IOException
  {
    writer.write( "<rect-style"
           + " style=\""  + String.valueOf( _strokeStyle )
           + "\" border-color=\""  + String.valueOf( _borderColor.getRGB() ));
    if( _backgroundColor != null )
      writer.write( "\" background-color=\""  + String.valueOf( _backgroundColor.getRGB()));
    writer.write( "\" size=\""   + String.valueOf( _width )
           + "\" rounded=\""  + String.valueOf( _roundedRect )
           + "\"/>" );
  }

  /**
   * The background colour is set only when its attribute is present; otherwise this object keeps
   * its previous background.
   */
  public void readExternalXML( Map p_attributes, XMLHelperReader reader )
     throws NumberFormatException, SAXParseException
  {
    this._strokeStyle = reader.getIntAttribut( p_attributes, "style").intValue();
    // new Color(int, true) keeps the alpha byte, so translucent colours are read back as written.
    this._borderColor = new Color( reader.getIntAttribut( p_attributes, "border-color").intValue(), true );
    if( null != p_attributes.get( "background-color" ))
      this._backgroundColor = new Color( reader.getIntAttribut( p_attributes, "background-color").intValue(), true );
    this._width       = reader.getIntAttribut( p_attributes, "size").intValue();
    this._roundedRect = reader.getBoolAttribut( p_attributes, "rounded").booleanValue();
  }

  /**
   * Lists the border colour and width with no separator between the two parts.
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();

    buf.append( "border-color :" ); buf.append( _borderColor.toString());
    buf.append( "width :" );        buf.append( String.valueOf( _width ));

    return buf.toString();
  }

}
