package Cvt.Util.Draw;

import Cvt.Graphic.UtilDrawText;
import Cvt.Util.CvtCloneable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Configuration for the Text paint.
 */
public class TextPaintConfiguration implements CvtCloneable
{
    // Vars
    private Color   _color      = Color.BLACK;
    private String  _font       = "SansSerif";
    private boolean _bold       = false;
    private boolean _italic     = false;
    private boolean _underlined = false;
    private int     _size       = 12;
    /**
     * Alignment 1 is the default: Left / Top in the XLS export. writeXML omits it and readXML
     * falls back to it.
     */
    private int     _xAlignment = UtilDrawText.LEFT_ALIGNMENT;
    private int     _yAlignment = UtilDrawText.TOP_ALIGNMENT;
    private double  _rotation   = 0;
    private static final String SEPARATOR_IN_OPTIONS = ",";

    /*******************************************************************************************/
    /** Setters and getters                                                                    */
    /*******************************************************************************************/
    /**
     * Returns the font name of this configuration.
     * @return Name of the font.
     */
    public String  getFontName() { return _font; }

    /**
     * Return the size of the font of this configuration.
     * @return Size of the font.
     */
    public int getFontSize() { return _size;  }

    /**
     * @return True if the font is bold, false otherwise.
     */
    public boolean isFontBold() { return _bold; }
    /**
     * @return True if the font is italic, false otherwise.
     */
    public boolean isFontItalic() { return _italic;  }

    /**
     * Set the text font.
     * @param name Name of the font.
     * @param size Size of the font.
     * @param bold Bold or not ?
     * @param italic Italic or not ?
     */
    public void    setFont(String name, int size, boolean bold, boolean italic)
    {
        _font   = name;
        _size   = size;
        _bold   = bold;
        _italic = italic;
    }

    /**
     * Set the color.
     * @param color Color to define.
     */
    public void    setColor(Color color) { _color  = color; }

    /**
     * Returns the color.
     * @return This color.
     */
    public Color   getColor() { return _color;}

    /**
     * Set the underline property.
     * @param value True for underline, false otherwise.
     */
    public void setUnderline(boolean value) { _underlined = value; }

    /**
     * @return True for underline, false otherwise.
     */
    public boolean isUnderlined() { return _underlined; }

    /**
     * @return The x alignement.
     */
    public int getXAlignment() { return _xAlignment; }

    /**
     * Set the x alignment.
     * @param xAlignment x alignment.
     */
    public void setXAlignment(int xAlignment) { _xAlignment = xAlignment; }

    /**
     * @return The y alignement.
     */
    public int getYAlignment() { return _yAlignment; }

    /**
     * Set the y alignment.
     * @param yAlignment y alignment.
     */
    public void setYAlignment(int yAlignment) { _yAlignment = yAlignment; }

    /**
     * @return Return the rotation.
     */
    public double getRotation() { return _rotation; }

    /**
     * Set the rotation.
     * @param rot Rotation.
     */
    public void setRotation(double rot) { _rotation = rot; }

    /*******************************************************************************************/
    /** Configurate the graphics                                                               */
    /*******************************************************************************************/
    /**
     * Set the font and color in the graphics.
     * @param graphics Graphics to set.
     * @return The old configuration.
     */
    public TextPaintConfiguration configureGraphic(Graphics graphics)
    {
        // Only font and color are captured, because Graphics holds no underline, rotation or
        // alignment. The returned object can be passed back to configureGraphic to restore the
        // graphics.
        TextPaintConfiguration config = getConfig(graphics);
        configure(graphics);
        return config;
    }

    /**
     * Return the configuration of the graphics.
     * @return The corresponding configuration.
     */
    private TextPaintConfiguration getConfig(Graphics graphics)
    {
        TextPaintConfiguration configuration = new TextPaintConfiguration();
        configuration.setColor(graphics.getColor());
        configuration.setFont(graphics.getFont().getName(),
                graphics.getFont().getSize(),
                graphics.getFont().isBold(),
                graphics.getFont().isItalic());
        return configuration;
    }

    /**
     * Configure the graphics with the configuration.
     * @param graphics Graphics to configure.
     */
    private void configure(Graphics graphics)
    {
        int style = 0;
        // The style flags add up as bits, so bold plus italic gives Font.BOLD + Font.ITALIC = 3.
        if (_bold)          style += Font.BOLD;
        if (_italic)  style += Font.ITALIC;
        graphics.setFont(new Font(_font,style,_size));
        graphics.setColor(_color);
    }

    /**
     * Configure an UtilDrawText.
     *
     * @param drawText Text to configure.
     */
    public void configureDrawText(UtilDrawText drawText)
    {
        // These are the properties Graphics cannot carry; they are applied to the UtilDrawText
        // instead.
        drawText.setRotation(_rotation);
        drawText.setXAlignment(_xAlignment);
        drawText.setYAlignment(_yAlignment);
        drawText.setUnderlined(_underlined);
    }

    /*******************************************************************************************/
    /** Copyable / clonable / equality                                                         */
    /*******************************************************************************************/
    /**
     * Copy the current configuration.
     * @return Copied configuration.
     */
    public TextPaintConfiguration clone()
    {
        TextPaintConfiguration configuration = new TextPaintConfiguration();
        configuration.copy(this);
        return configuration;
    }

    /**
     * Copy another configuration to the current.
     * @param configuration Configuration to copy.
     */
    public void copy(TextPaintConfiguration configuration)
    {
        // Color and String are immutable, so sharing the references gives an independent copy.
        _color       = configuration._color;
        _font        = configuration._font;
        _bold        = configuration._bold;
        _italic      = configuration._italic;
        _size        = configuration._size;
        _rotation    = configuration._rotation;
        _xAlignment  = configuration._xAlignment;
        _yAlignment  = configuration._yAlignment;
        _underlined  = configuration._underlined;
    }

    /**
     * Two configuration are equals if all the properties are equals.
     * @param o Comparison object.
     * @return True, if equals.
     */
    public boolean equals(Object o)
    {
        // Color and font must be non-null here, or the comparison throws NullPointerException.
        if (o == null) return false;
        if (!(o instanceof TextPaintConfiguration)) return false;
        TextPaintConfiguration configuration = (TextPaintConfiguration)o;
        // Testing
        return _color.equals(configuration._color)              &&
                _font.equals(configuration._font)               &&
                _bold        == configuration._bold             &&
                _italic      == configuration._italic           &&
                _size        == configuration._size             &&
                _rotation    == configuration._rotation         &&
                _xAlignment  == configuration._xAlignment       &&
                _yAlignment  == configuration._yAlignment       &&
                _underlined  == configuration._underlined;
    }

    /*******************************************************************************************/
    /** Read and write options                                                                 */
    /*******************************************************************************************/
    /**
     * @return This configuration in an options string.
     */
    public String getOptionsTxt()
    {
        // The field order must match readFromOptionsTxt exactly. Default black text gives
        // "SansSerif,-16777216,12,false,false,0.0,1,1,false". A font name containing a comma would
        // shift every later field.
        StringBuffer buffer = new StringBuffer();
        buffer.append(_font);
        buffer.append(SEPARATOR_IN_OPTIONS);
        buffer.append(String.valueOf(_color.getRGB()));
        buffer.append(SEPARATOR_IN_OPTIONS);
        buffer.append(String.valueOf(_size));
        buffer.append(SEPARATOR_IN_OPTIONS);
        buffer.append(String.valueOf(_italic));
        buffer.append(SEPARATOR_IN_OPTIONS);
        buffer.append(String.valueOf(_bold));
        buffer.append(SEPARATOR_IN_OPTIONS);
        buffer.append(String.valueOf(_rotation));
        buffer.append(SEPARATOR_IN_OPTIONS);
        buffer.append(String.valueOf(_xAlignment));
        buffer.append(SEPARATOR_IN_OPTIONS);
        buffer.append(String.valueOf(_yAlignment));
        buffer.append(SEPARATOR_IN_OPTIONS);
        buffer.append(String.valueOf(_underlined));
        return buffer.toString();
    }

    /**
     * Read the information from an options string.
     *
     * @param optionsTxt Options string to decompress.
     */
    public void readFromOptionsTxt(String optionsTxt)
    {
        // StringTokenizer skips empty tokens, so an empty field moves every following value into
        // the wrong place.
        StringTokenizer tokenizer = new StringTokenizer(optionsTxt,SEPARATOR_IN_OPTIONS);
        try
        {
            // Fields are assigned in order. If the string is short or a value is malformed, the
            // fields already read keep their new values, the rest keep their old ones, and the
            // exception is dropped.
            _font        =     tokenizer.nextToken();
            // Color(int) ignores the alpha byte of the stored RGB value, so the color is always
            // read back as opaque.
            _color       = new Color(Integer.parseInt(tokenizer.nextToken()));
            _size        = new Integer(tokenizer.nextToken()).intValue();
            _italic      = new Boolean(tokenizer.nextToken()).booleanValue();
            _bold        = new Boolean(tokenizer.nextToken()).booleanValue();
            _rotation    = new Double(tokenizer.nextToken()).doubleValue();
            _xAlignment  = new Integer(tokenizer.nextToken()).intValue();
            _yAlignment  = new Integer(tokenizer.nextToken()).intValue();
            _underlined  = new Boolean(tokenizer.nextToken()).booleanValue();
        }
        catch (Exception e) {}
    }

    /*******************************************************************************************/
    /** XML reading / writing                                                                  */
    /*******************************************************************************************/
    public void writeXML(Writer writer) throws IOException
    {
        // Each write opens with the quote that closes the previous attribute; the final "\"/>"
        // closes the last one. Defaults produce <paint font="SansSerif" color="-16777216"
        // size="12"/>.
        writer.write("<paint font=\"");
        writer.write(_font);
        writer.write("\" color=\"");
        writer.write(String.valueOf(_color.getRGB()));
        writer.write("\" size=\"");
        writer.write(String.valueOf(_size));
        // Italic, bold, angle, alignments and underline are written only when they differ from
        // their defaults.
        if (_italic)
        {
            writer.write("\" italic=\"");
            writer.write(String.valueOf(_italic));
        }
        if (_bold)
        {
            writer.write("\" bold=\"");
            writer.write(String.valueOf(_bold));
        }
        if (_rotation != 0)
        {
            writer.write("\" angle=\"");
            writer.write(String.valueOf(_rotation));
        }
        if (_xAlignment != UtilDrawText.LEFT_ALIGNMENT)
        {
            writer.write("\" xalign=\"");
            writer.write(String.valueOf(_xAlignment));
        }
        if (_yAlignment != UtilDrawText.TOP_ALIGNMENT)
        {
            writer.write("\" yalign=\"");
            writer.write(String.valueOf(_yAlignment));
        }
        if (_underlined)
        {
            writer.write("\" underlined=\"");
            writer.write(String.valueOf(_underlined));
        }
        writer.write("\"/>");
    }

    /**
     * Read the xml attributes.
     * @param attributes Attributes.
     */
    public  void readXML(Map attributes)
    {
        // Read all attributes
        String color     = (String)attributes.get("color");
        // A missing or malformed color, font or size keeps the current value.
        if (color != null)
            try { _color = new Color(Integer.parseInt(color)); }
            catch (NumberFormatException e) {}
        String font = (String)attributes.get("font");
        if (font != null) _font       = font;
        String size = (String)attributes.get("size");
        if (size != null)
            try { _size = Integer.parseInt(size); }
            catch (NumberFormatException e) {}
        // A missing boolean attribute parses as false, which restores the default that writeXML
        // left out.
        _italic     = new Boolean((String)attributes.get("italic")).booleanValue();
        _bold       = new Boolean((String)attributes.get("bold")).booleanValue();
        // Attributes left at their default value are not written
        String xAlign = (String)attributes.get("xalign");
        // Missing alignments fall back to 1 and a missing angle to 0. A malformed value throws
        // NumberFormatException after the earlier fields are already set.
        _xAlignment = xAlign != null ? new Integer(xAlign).intValue() : UtilDrawText.LEFT_ALIGNMENT;
        String yAlign = (String)attributes.get("yalign");
        _yAlignment = yAlign != null ? new Integer(yAlign).intValue() : UtilDrawText.TOP_ALIGNMENT;
        String angle = (String)attributes.get("angle");
        _rotation   = angle != null ? new Double(angle).doubleValue() : 0;
        _underlined = new Boolean((String)attributes.get("underlined")).booleanValue();
    }

    /*******************************************************************************************/
    /** To string methods                                                                      */
    /*******************************************************************************************/
    /**
     * @return toString() value of this class.
     */
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(_font);
        buffer.append(" ");
        buffer.append(_color.toString());
        buffer.append(" ");
        buffer.append(String.valueOf(_size));
        if (_bold)                 buffer.append(" bold");
        if (_italic)               buffer.append(" italic");
        if (_underlined)           buffer.append(" underlined");
        if (_rotation != 0)        buffer.append(" rotation " + _rotation);
        // Only the x alignment is shown; the y alignment is left out of this text.
        buffer.append(" align " + _xAlignment);
        return buffer.toString();
    }

    /**
     * Transforme the current text configuration into a XLS style.
     *
     * @param styleId Id of the style.
     * @return Xml style in string format.
     */
    public String toXLS2003SpreedSheetStyle(String styleId)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("<Style ss:ID='");
        buffer.append(styleId);
        buffer.append("'>\n");
        buffer.append(" <Alignment ss:Vertical='");
        // Only values 1 to 3 are mapped. Any other alignment leaves the attribute empty.
        switch (_yAlignment)
        {
            case UtilDrawText.TOP_ALIGNMENT: buffer.append("Top");break;
            case UtilDrawText.CENTER_Y_ALIGNMENT: buffer.append("Center");break;
            case UtilDrawText.BOTTOM_ALIGNMENT: buffer.append("Bottom");break;
        }
        buffer.append("' ss:Horizontal='");
        switch (_xAlignment)
        {
            case UtilDrawText.LEFT_ALIGNMENT: buffer.append("Left");break;
            case UtilDrawText.CENTER_X_ALIGNMENT: buffer.append("Center");break;
            case UtilDrawText.RIGHT_ALIGNMENT: buffer.append("Right");break;
        }
        buffer.append("'/>\n");
        buffer.append(" <Font ss:FontName='");
        buffer.append(_font);
        buffer.append("' ss:Size='");
        buffer.append(_size);
        buffer.append("' ss:Color='#");
        // getRGB gives alpha in the top byte. Masking it off and padding to six hex digits
        // gives ff0000 for red.
        buffer.append(String.format("%06x", _color.getRGB() & 0xFFFFFF));
        buffer.append("' ");
        if (_bold)                 buffer.append("ss:Bold='1' ");
        if (_italic)               buffer.append("ss:Italic='1' ");
        if (_underlined)           buffer.append("ss:Underline='Single' ");
        buffer.append("/>\n");
        buffer.append(" <Borders/>\n");
        buffer.append(" <Interior/>\n");
        buffer.append(" <NumberFormat/>\n");
        buffer.append(" <Protection/>\n");
        buffer.append("</Style>");
        return buffer.toString();
    }
}
