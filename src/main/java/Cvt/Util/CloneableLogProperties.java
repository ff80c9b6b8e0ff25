package Cvt.Util;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.Math.CvtDimension;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Reads and writes logprop XML elements: a class attribute names the Java type to build, a value
 * attribute carries strings and enum constants, and a name attribute holds the property name.
 * Other classes are built through a public no-argument constructor and then fill themselves from
 * the attributes.
 */
public abstract class CloneableLogProperties
{
	/** create a Property object from an attribute of an xml file */
	public static Object createProperty(Map atts,XMLHelperReader helper)
	throws SAXParseException
		{
		String cname = helper.getAttribut(atts,CloneableLogProperty.ATTRIBUT_CLASS);
		try {
			Class cls = ClassLoader.getSystemClassLoader().loadClass(cname);
			// Strings are unescaped directly from the value attribute; no constructor is involved.
			if(cls==String.class)
				{
				return XMLEscape.fromXML(helper.getAttribut(atts,CloneableLogProperty.ATTRIBUT_VALUE), true);
				}
			if(cls.isEnum())
				{
				String s=helper.getAttribut(atts, CloneableLogProperty.ATTRIBUT_VALUE);
				for(Object o: cls.getEnumConstants())
					{
					Enum e=(Enum)o;
					// Enum constants are matched on name(), the same text writeEnumProperty writes
					// out.
					if(e.name().equals(s)) return e;
					}
				throw new SAXParseException("Bad enum "+s,helper.getLocator() );
				}
			return createCloneableLogProperty(atts,helper);
			}
		catch(Exception err)
			{
			// Every failure, including the bad-enum error above, is rethrown as a
			// SAXParseException carrying the reader's locator, so the message points at the XML
			// position.
			throw new SAXParseException(err.getMessage(),helper.getLocator(),err);
			}
		}
	
	/** create a Property object from an attribute of an xml file */
	public static CloneableLogProperty createCloneableLogProperty(Map atts,XMLHelperReader helper)
	throws SAXParseException
		{
		String cname = helper.getAttribut(atts,CloneableLogProperty.ATTRIBUT_CLASS);
		try {
			Class cls = ClassLoader.getSystemClassLoader().loadClass(cname);
			// Rejects classes that do not implement CloneableLogProperty before any instance is
			// built.
			if(!CloneableLogProperty.class.isAssignableFrom(cls))
				{
				throw new SAXParseException("Bad class "+cname,helper.getLocator());
				}
			// The class needs a public no-argument constructor; otherwise the reflective lookup
			// throws and the error is rewrapped below.
			Constructor cstrct = cls.getConstructor();
			CloneableLogProperty prop = (CloneableLogProperty)cstrct.newInstance();
			prop.readLogPropertyXML(atts, helper);
			return prop;
			}
		catch(Exception err)
			{
			throw new SAXParseException(err.getMessage(),helper.getLocator(),err);
			}
		}
	
	/** write a string property */
	public static void  writeStringProperty(IndentWriter out,String value,String propertyName)
	throws IOException
		{
		out.append("<");
		out.append(CloneableLogProperty.ENTITY_NAME);
		out.append(" ");
		out.append(CloneableLogProperty.ATTRIBUT_VALUE);
		out.append("=\"");
		out.append(XMLEscape.toXML(value,true));
		out.append("\" ");
		out.append(CloneableLogProperty.ATTRIBUT_NAME);
		out.append("=\"");
		out.append(propertyName);
		out.append("\"");
		out.append("/>\n");
		}
	
	
	/** write an enum property */
	public static void  writeEnumProperty(IndentWriter out,Enum value,String propertyName)
	throws IOException
		{
		out.append("<");
		out.append(CloneableLogProperty.ENTITY_NAME);
		out.append(" ");
		out.append(CloneableLogProperty.ATTRIBUT_CLASS);
		out.append("=\"");
		// getDeclaringClass gives the enum type itself even for constants with their own bodies,
		// whose getClass would be an anonymous subclass.
		out.append(value.getDeclaringClass().getCanonicalName());				
		out.append("\" ");
		out.append(CloneableLogProperty.ATTRIBUT_VALUE);
		out.append("=\"");
		out.append(value.name());
		out.append("\" ");
		out.append(CloneableLogProperty.ATTRIBUT_NAME);
		out.append("=\"");
		out.append(propertyName);
		out.append("\"");
		out.append("/>\n");
		}


public static void main(String[] args) {
	System.out.println(CvtDimension.FACTOR.getDeclaringClass().getCanonicalName());
}
}
