/*
 * Holds the look of a drawn line (colour, dash style index, width and optional arrow heads with
 * their size) and turns it into Graphics2D state, copies and an XML element. configureGraphic
 * builds a stroke of the stored width that borrows cap, join, miter and dash settings from the
 * STROKES entry chosen by the style index, then sets the colour. writeExternalXML and
 * readExternalXML share the same seven attribute names, so the two must be kept in step.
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

public class LinePaintConfiguration implements CvtCloneable
{
    private Color _color = null;
    /**
     * Index into STROKES; configure only works for 0 to 3, and any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    private int   _strokeStyle;
    private int   _width;
    private boolean _arrowSrc  = false;
    private boolean _arrowDst  = false;
    private int _arrowWidth;
    private int _arrowHeight;

    /**
     * Templates by style index: 0 solid, 1 dashes of 5 on and 5 off, 2 dashes of 25 on and 25 off,
     * 3 a pattern of 10 on, 3 off, 3 on, 3 off. Their width of 1 is never used, since configure
     * substitutes the configured width.
     */
    public static final BasicStroke[] STROKES = 
    {
        new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER),
        new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{5,5}, 0),
        new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{25,25}, 0),
        new BasicStroke(1, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{10,3,3,3}, 0)
    };

    /**
     * Shared mutable instance: a black solid line of width 1, no arrows, arrow size 10 by 10.
     * Calling setDatas or copy on it changes it for every user, so use clone() to get an editable
     * copy.
     */
    public static final LinePaintConfiguration DEFAULT_CONFIGURATION = new LinePaintConfiguration(Color.BLACK, 0, 1, false, false, 10, 10);

    /**
     * Leaves _color null and every number 0; writeExternalXML and toString dereference the colour,
     * so fill it through setDatas, copy or readExternalXML first.
     */
    public LinePaintConfiguration ()
    {
    }

    public LinePaintConfiguration (Color color, int strokeStyle , int width,  boolean src, boolean dst, int arrowWidth, int arrowHeight)
    {
        setDatas (color, strokeStyle , width, src, dst, arrowWidth, arrowHeight);
    }

    public void setDatas (Color color, int strokeStyle, int width, boolean src, boolean dst, int arrowWidth, int arrowHeight)
    {
        _color       = color;
        _strokeStyle = strokeStyle;
        _width       = width;
        _arrowSrc    = src;
        _arrowDst    = dst;
        _arrowWidth  = arrowWidth;
        _arrowHeight = arrowHeight;
    }

    public Color getColor ()
    {
        return _color; 
    }

    public int getStrokeStyle ()
    {
        return _strokeStyle;
    }

    public boolean getArrowSrc ()
    {
        return _arrowSrc;
    }

    public boolean getArrowDst ()
    {
        return _arrowDst;
    }

    public int getArrowWidth ()
    {
        return _arrowWidth;
    }

    public int getArrowHeight ()
    {
        return _arrowHeight;
    }

    public int getWidth ()
    {
        return _width;
    }

    public void configureGraphic (Graphics2D graphics)
    {
        configure(graphics); 
    }

    private void configure (Graphics2D graphics)
    {
        // Dash lengths come from the template unscaled, so with width 4 and style 1 the pattern
        // stays 5 on and 5 off while the line is 4 wide.
        graphics.setStroke(new BasicStroke (
            _width,
            STROKES[_strokeStyle].getEndCap (),
            STROKES[_strokeStyle].getLineJoin (),
            STROKES[_strokeStyle].getMiterLimit (),
            STROKES[_strokeStyle].getDashArray (),
            STROKES[_strokeStyle].getDashPhase ()));
        
        graphics.setColor (_color);
    }

    public LinePaintConfiguration clone ()
    {
        // Color is immutable, so sharing the reference still gives an independent copy.
        return new LinePaintConfiguration (_color, _strokeStyle, _width, _arrowSrc, _arrowDst, _arrowWidth, _arrowHeight);
    }

    public void copy (LinePaintConfiguration configuration)
    {
        _color       =  configuration._color;
        _strokeStyle =  configuration._strokeStyle;
        _width       =  configuration._width;
        _arrowSrc    =  configuration._arrowSrc;
        _arrowDst    =  configuration._arrowDst;
        _arrowWidth  =  configuration._arrowWidth;
        _arrowHeight =  configuration._arrowHeight;
    }  
    
    public void writeExternalXML(IndentWriter output) throws IOException
    {
        output.write("<line-style style=\"");
        output.write(String .valueOf(_strokeStyle));
        output.write("\" color=\"");
        // getRGB packs alpha into the top byte, so opaque colours print as negative ints; for
        // example, opaque black 0xFF000000 is written as -16777216.
        output.write(String .valueOf(_color.getRGB ()));
        output.write("\" size=\"");
        output.write(String .valueOf(_width));
        output.write("\" src-arrow=\"");
        output.write(String .valueOf(_arrowSrc));
        output.write("\" dst-arrow=\"");
        output.write(String .valueOf(_arrowDst));
        output.write("\" w-arrow=\"");
        output.write(String .valueOf(_arrowWidth));
        output.write("\" h-arrow=\"");
        output.write(String .valueOf(_arrowHeight));
        output.write("\"/>\n");
    }
    
    public void readExternalXML(Map attrs, XMLHelperReader reader) throws NumberFormatException, SAXParseException
    {
        // The attributes are read in a different order from the writer, which is harmless because
        // each is looked up by name.
        _strokeStyle = reader.getIntAttribut (attrs, "style");    
        // The alpha bits written by getRGB are kept, so transparency is read back.
        _color       = new Color (reader.getIntAttribut (attrs, "color").intValue (), true);
        _width       = reader.getIntAttribut (attrs, "size");
        _arrowSrc    = reader.getBoolAttribut (attrs, "src-arrow");
        _arrowDst    = reader.getBoolAttribut (attrs, "dst-arrow");
        _arrowWidth  = reader.getIntAttribut (attrs, "w-arrow");
        _arrowHeight = reader.getIntAttribut (attrs, "h-arrow");
    }                                        
    
    public String toString ()
    {
        StringBuffer buffer = new StringBuffer ();
        buffer.append ("color :");
        buffer.append (_color.toString ());
        buffer.append ("width :");
        buffer.append (String.valueOf (_width));
        return buffer.toString ();
    }
}
