/*
 * Checks whether a number is allowed for an attribute. With no listed values, the test is an
 * inclusive range from _min to _max. Once any value is listed, only the listed values pass and the
 * range is ignored. The object is written as an attinterval element with one possval child per
 * listed value. readExternalXML restores only the bounds, and listed values come back one at a
 * time through addPossibleVal. clone gives a new list that holds the same CvtNumber objects.
 */
package Cvt.Att;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtCloneable;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class AttInterval implements CvtCloneable   
{
    protected double _min;
    protected double _max;
    protected ArrayList<CvtNumber> _possiblevals = new ArrayList<CvtNumber>();
    public AttInterval()
    {
	// -Double.MAX_VALUE is the most negative finite double, so the default interval accepts every
	// finite number.
	this(-Double.MAX_VALUE,Double.MAX_VALUE);
    }
    public AttInterval(double min,double max)
    {
	_min=min;
	_max=max;
	_possiblevals=new ArrayList<CvtNumber>();
    }
    public boolean matchInterval(CvtNumber val)
    {
	// Both bounds are inclusive: with min 0 and max 10, a value of 10 matches and 10.5 does not.
	if(_possiblevals.size()==0)
	{
	    return ((val.Float()>=_min)&&(val.Float()<=_max));
	}
	else
	{
	    // Each value is compared with == on its Float() result, so with listed values 1, 2 and 3
	    // the value 2 matches even if it lies outside _min and _max.
	    for(Iterator<CvtNumber> i=_possiblevals.iterator();i.hasNext();)
	    {
		if(i.next().Float()==val.Float())
		    return true;
	    }
	    return false;
	}
    }
    public void writeExternalXML(IndentWriter write) throws IOException
    {
	write.write("<attinterval min=\"");
	write.write(String.valueOf(_min));
	write.write("\" max=\"");
	write.write(String.valueOf(_max));
	write.write("\"");
	// With no listed values the element closes itself and has no children.
	if(_possiblevals.size()==0)
	{
	    write.write("/>");
	}
	else
	{
	    write.write(">");
	    for(Iterator<CvtNumber> i=_possiblevals.iterator();i.hasNext();)
	    {
		write.write("<possval val=\"");
		write.write(i.next().toString());
		write.write("\"/>");
	    }
	    write.write("</attinterval>");
	}
    }
    public void readExternalXML(Map attrib,XMLHelperReader reader) throws SAXParseException
    {
	_min=reader.getFloatAttribut(attrib,"min");
	_max=reader.getFloatAttribut(attrib,"max");
    }
    /**
     * Parses the element's "val" attribute according to the attribute domain. A parse failure
     * becomes a SAXParseException at the reader's position. A domain other than the three handled
     * ones leaves the list unchanged.
     */
    public void addPossibleVal(Map attrib,int domain, XMLHelperReader reader) throws SAXParseException
    {
	String strval=(String)attrib.get("val");
	try
	{
	    switch(domain)
		{
		case Attribut.INT: // long
		    _possiblevals.add(new CvtLong(strval));
		    break;
		case Attribut.FLOAT: // float
		    _possiblevals.add(new CvtFloat(strval));
		    break; 
		case Attribut.BOOL: // bool
		    _possiblevals.add(new CvtBool(strval));
		    break;
		}
	}
	catch(NumberFormatException e)
	{
	    throw new SAXParseException("Wrong possible value",reader.getLocator());
	}
    }
    public void addPossibleVal(CvtNumber val)
    {
	_possiblevals.add(val);
    }
    public Object clone()
    {
	AttInterval nw=new AttInterval(_min,_max);
	nw._possiblevals.addAll(_possiblevals);
	return nw;
    }
}
