/*
 * Variable logical with convenience constructors for boolean, integer and floating values. A
 * Private flag chooses its data type and round-trips through the XML priv attribute.
 */
package CyleVex.Doc;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QLogVar;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class KLogVar extends QLogVar
{
	public KLogVar()
	{
	}

	public KLogVar(String s, boolean b)
	{
		// The three constructors pair type code 0 with a CvtBool, 1 with a CvtLong and 2 with a
		// CvtFloat.
		this(s, 0, new CvtBool(b));
	}

	public KLogVar(String s, long v)
	{
		this(s, 1, new CvtLong(v));
	}

	public KLogVar(String s, double v)
	{
		this(s, 2, new CvtFloat(v));
	}

	public KLogVar(String name, long type, CvtNumber value)
	{
	    super(name, type, value);
		// Only this constructor path marks the variable private; the no-argument constructor
		// leaves the flag to the superclass.
		setProperty("Private", new CvtBool(true));
	}

	// data type (override)

    public int getDataType()
    {
        return isPrivate()?DataTypes.VARSPRIV:DataTypes.VARS;            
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
        // An absent priv attribute keeps the current flag; values other than a case-insensitive
        // true give false.
        String valuebegf = (String)map.get("priv");
        if (valuebegf != null)
        	setProperty("Private", new CvtBool(Boolean.valueOf(valuebegf).booleanValue()));
    }

	public boolean isPrivate()
	{
		return getBoolProperty("Private"); 
	}

}
