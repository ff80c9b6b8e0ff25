package Petro.Doc.LogProp;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Util.IndentWriter;
import Cvt.Util.LogPropParent;
import Cvt.Util.Xml.LogXMLUtils;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Statistical event containing the statistical event name and the fastest and
 * the slowest delays.
 */
public class OStatEvent implements LogPropParent
{
    private String _name = "";
    /**
     * The default delays are "8.0" for min and "10.0" for max, held as formula text.
     */
    private FormatLogicals _delayMin = new FormatLogicals("8.0");
    private FormatLogicals _delayMax = new FormatLogicals("10.0");
    private double _quantity = 1.0;

    /**
     * @param statEvent StatEvent to copy from.
     */
    public void copy(OStatEvent statEvent)
    {
        _name = statEvent._name;
        // The delays are rebuilt from their formatted text, not cloned. The copy holds that text
        // only, and the two objects share no state.
        _delayMin = new FormatLogicals(statEvent._delayMin.getFormatedText());
        _delayMax = new FormatLogicals(statEvent._delayMax.getFormatedText());
        _quantity = statEvent._quantity;
    }

    @Override
    public Object clone()
    {
        OStatEvent retValue = new OStatEvent();
        retValue.copy(this);
        return retValue;
    }

    /**
     * @return the name of the current StatEvent.
     */
    public String getName()
    {
        return _name;
    }

    /**
     * Sets the name of the current StatEvent.
     * @param name new name of the current StatEvent.
     */
    public void setName(String name)
    {
        _name = name;
    }

    /**
     * @return the delayMin for the current statEvent.
     */
    public FormatLogicals getDelayMin()
    {
        return _delayMin;
    }

    /**
     * Sets the delayMin for the current statEvent.
     * @param delayMin new delayMin for the current statEvent.
     */
    public void setDelayMin(FormatLogicals delayMin)
    {
        _delayMin = delayMin;
    }

    /**
     * @return the delayMax for the current statEvent.
     */
    public FormatLogicals getDelayMax()
    {
        return _delayMax;
    }

    /**
     * Sets the delayMax for the current statEvent.
     * @param delayMax new delayMax for the current statEvent.
     */
    public void setDelayMax(FormatLogicals delayMax)
    {
        _delayMax = delayMax;
    }

    /**
     * @return the quantity for the current statEvent.
     */
    public double getQuantity()
    {
        return _quantity;
    }

    /**
     * Sets the quantity for the current statEvent.
     * @param quantity new quantity for the current statEvent.
     */
    public void setQuantity(double quantity)
    {
        _quantity = quantity;
    }

    //*************************************************************************
    //* LogPropParent file methods
    public static final String ID_XML  = "statevent";

    public void writeExternalXML (IndentWriter writer, String eltName ) throws IOException
    {
        writer.append( "<" + ID_XML );
        LogXMLUtils.writePropertyXML( writer, "name", eltName );
        // "name" carries the element name chosen by the caller. The event's own name goes in
        // "lbl".
        LogXMLUtils.writePropertyXML( writer, "lbl", _name );
        LogXMLUtils.writePropertyXML(writer, "quantity", Double.valueOf(_quantity));
        writer.append(  ">\n");
        writer.addIndent( 1 );

        // These keys must stay equal to the names that setProperty accepts.
        LogXMLUtils.writeFLProperty( writer, "delaymin", _delayMin );
        LogXMLUtils.writeFLProperty( writer, "delaymax", _delayMax );

        writer.addIndent( -1 );

            writer.append( "</" + ID_XML + ">\n" );
    }

    public void readAttributsXML(Map xmlAttributs, XMLHelperReader xmlHR) throws SAXParseException
    {
        _name = LogXMLUtils.readStringPropertyXML( xmlAttributs, xmlHR, "lbl", true);
        // Only the label and quantity are attributes. The delays are child properties.
        _quantity = LogXMLUtils.readFloatPropertyXML( xmlAttributs, xmlHR, "quantity");
    }

    @Override
    public Object setProperty(String name, Object value)
    {
        // Unknown names are ignored. The result is always this, not the replaced value.
        if( "delaymin".equals( name ))
            _delayMin = (FormatLogicals)value;
        else if( "delaymax".equals( name ))
            _delayMax = (FormatLogicals)value;
        return this;
    }
}
