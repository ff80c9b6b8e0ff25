package Cvt.Util;

import Cvt.Import.XMLHelperReader;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public interface CloneableLogProperty 
	extends CvtCloneable
	{

	/**
	 * Element and attribute names shared by the writers and the readers; changing one breaks files
	 * already written.
	 */
	public static final String ENTITY_NAME = "logprop";
	public static final String ATTRIBUT_CLASS = "class";
	public static final String ATTRIBUT_VALUE = "value";
	public static final String ATTRIBUT_NAME = "name";

	/** write a logproperty to xml */
	void  writeLogPropertyXML(IndentWriter out,String propertyName)
		throws IOException;

	
	/** read an object from an attribute of an XML document */
	void readLogPropertyXML(Map atts,XMLHelperReader helper)
		throws SAXParseException;

	/** returns true if toString() can span multiple lines */
	public boolean isComplexProperty();
	}
