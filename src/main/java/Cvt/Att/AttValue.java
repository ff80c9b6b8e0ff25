/*
 * Holds one value of one attribute. The attribute is named by its id in the document's attribute
 * table. The value is a CvtLong, CvtFloat, CvtBool or String depending on the attribute's domain.
 * setValueString parses user text and applies the attribute's interval check. readExternalXML
 * parses XML text without that check and falls back to the attribute default for a missing or
 * empty value. clone copies the value object, and compareTo orders by value.
 */
package Cvt.Att;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtCloneable;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class AttValue implements CvtCloneable,Comparable
{
    protected Document _doc;
    protected int _attID;
    protected Object _value;

    public AttValue(Document doc,int attid,Object value)
    {
        super();
        _doc = doc;
        _attID = attid;
        _value = value;
    }

    /**
     * The default is cloned or turned into a string so that this value never shares the
     * attribute's default object.
     */
    public AttValue(Document doc, int attid)
    {
        this(doc,attid,null);
        Object val = _doc.getAttributs().getAttribut(_attID).getDefaultVal();
        Object nval = null;
        if (val instanceof CvtNumber)
            nval = ((CvtNumber)val).clone();
        else {
            assert val instanceof String;
            nval = val.toString();
        }
        setValue(nval);
    }

    public AttValue(Document doc)
    {
        // Id 0 and a null value are placeholders; readExternalXML sets both.
        this(doc,0,null);
    }

    public void setValue(Object v)
    {
        _value=v;
    }

    /**
     * Parse failures propagate as NumberFormatException: "3.5" fails for an INT attribute. Boolean
     * parsing never fails: "TRUE" gives true and any other text, such as "yes", gives false. A
     * value rejected by the attribute's matchInterval also raises NumberFormatException, and in
     * both cases _value keeps its old content.
     */
    public void setValueString(String str) throws NumberFormatException
    {
        Attribut att = _doc.getAttributs().getAttribut(_attID);
        Object value = null;
        switch(att.getDomain())
        {
	case Attribut.INT : // long
	    value = new CvtLong(Long.parseLong(str));
	    break;
	case Attribut.FLOAT : // float
	    value = new CvtFloat(Double.parseDouble(str));
	    break;
	case Attribut.BOOL : // bool
	    value =  new CvtBool(new Boolean(str).booleanValue());
	    break;
	case Attribut.STRING : // string
	    value = str;
	    break;
        }
        if (att.matchInterval(value)) {
            _value = value;
        }
        else {
            throw new NumberFormatException();
        }
    }

    public Object getValue()
    {
        return _value;
    }

    public Object clone()
    {
        AttValue atv = null;
        Object valueCopy = null;

        // Numbers are cloned and strings copied, so the clone and this value never share a value
        // object.
        if (_value instanceof CvtNumber) {
            valueCopy = ((CvtNumber)_value).clone();
            atv = new AttValue(_doc,_attID,valueCopy);
        }
        else {
            assert _value instanceof String;
            valueCopy = new String((String)_value);
            atv = new AttValue(_doc,_attID,valueCopy);
        }

        return atv;
    }

    public int getAttributID()
    {
        return _attID;
    }

    public void writeExternalXML(IndentWriter writer) throws IOException
    {
        writer.write("<attval attid=\"");
        writer.write(String.valueOf(_attID));
        writer.write("\" val=\"");
        // The value text is escaped so that quotes or angle brackets cannot break the attribute;
        // _value must not be null here.
        writer.write(XMLEscape.toXML(_value.toString()));
        writer.write("\"/>");
    }

    /**
     * The id must name an attribute in the reader's document, otherwise parsing stops with the id
     * in the message. A missing or empty val takes the attribute default, as in the two-argument
     * constructor. No interval check is made on values read from XML.
     */
    public void readExternalXML(Map attrib,XMLHelperReader reader) throws SAXParseException
    {
        Long attId=reader.getLongAttribut(attrib,"attid");
        Attributs attrs = reader.getDoc().getAttributs();
        Attribut att = attrs.getAttribut(attId.intValue());
        if ( att == null ) {
            throw new SAXParseException("Unknow attribut id : "+attId.intValue(),reader.getLocator());
        }
        else {
            _attID = attId.intValue();
        }
        String strval = (String)attrib.get("val");
        if (strval==null || strval.length()==0) {
            Object def = att.getDefaultVal();
            _value = (def instanceof CvtNumber) ? ((CvtNumber)def).clone() : def.toString();
            return;
        }
        int domain = att.getDomain();
        try
        {
            switch (domain) {
            case Attribut.INT: // long
                _value = new CvtLong(Long.parseLong(strval));
                break;
            case Attribut.FLOAT: // float
                _value=new CvtFloat(Double.parseDouble(strval));
                break;
            case Attribut.BOOL: // bool
                _value=new CvtBool(new Boolean(strval).booleanValue());
                break;
            case Attribut.STRING: // string
                _value=strval;
                break;
            }
        }
        catch(NumberFormatException e)
        {
            throw new SAXParseException("Bad value",reader.getLocator());
        }
    }

    public String toString()
    {
        // An id with no matching attribute prints as an empty string; otherwise a string attribute
        // named color with value red prints as "color = red".
        Attribut att = _doc.getAttributs().getAttribut(_attID);
        if (att == null)
            return ("");
        StringBuffer strBuf = new StringBuffer();
        strBuf.append(att.getName());
        strBuf.append(" = ");
        strBuf.append(_value.toString());

        return strBuf.toString();
    }

    /**
     * Return a negative integer, zero, or a positive integer if this AttValue is less than, equal to, or
     * greater than the specified AttValue BASED on the values ( _value, not _attID )
     *
     * If either values are not Comparable or o is not a AttValue, return a comparaison based on toString().
     * Return -1 if o is null.
     */
    public int compareTo(Object o)
    {
        if ( o != null && o instanceof AttValue )
        {
            AttValue thisA = this;
            AttValue otherA = (AttValue)o;
            if ( thisA._value instanceof Comparable &&
                 otherA._value instanceof Comparable)
            {
                return ((Comparable)thisA._value).compareTo(otherA._value);
            }
        }
        if ( o != null )
        {
            return this.toString().compareTo(o.toString());
        }
        else
            return -1;
    }
}
