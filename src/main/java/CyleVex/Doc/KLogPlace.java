/*
 * Place logical carrying a Private flag, true by default, that selects its data type and is saved
 * and restored through the XML priv attribute.
 */
package CyleVex.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QLogPlace;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class KLogPlace extends QLogPlace
{
	public KLogPlace()
	{
		setProperty("Private", new CvtBool(true));
	}

	// data type (override)

    public int getDataType()
    {
        // Private places are filed under PLACESPRIV, others under PLACES.
        return isPrivate()?DataTypes.PLACESPRIV:DataTypes.PLACES;
    }
    
    public void writeAttributXML(IndentWriter writer) throws IOException
    {
        super.writeAttributXML(writer);
        writer.write(" priv=\"");
        writer.write(String.valueOf(isPrivate()));
        writer.write("\"");
    }

    public void readExternalXML(Map map, XMLHelperReader reader)
        throws SAXParseException
    {
        super.readExternalXML(map, reader);
        // Without a priv attribute the constructor's default of true stays; any value other than a
        // case-insensitive true reads as false.
        String valuebegf = (String)map.get("priv");
        if (valuebegf != null)
        	setProperty("Private", new CvtBool(Boolean.valueOf(valuebegf).booleanValue()));
    }

	public boolean isPrivate()
	{
		return getBoolProperty("Private"); 
	}
	
}
