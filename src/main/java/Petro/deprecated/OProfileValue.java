/*
 * Deprecated holder of one profile point: a time and an array of values, stored in XML as a single
 * profvalue element. Attribute t holds the time, and attribute values lists the array separated by
 * semicolons, so {1.0, 2.5} is written as values="1.0;2.5". readExternalXML reverses this and
 * turns an empty values string into an empty array.
 */
package Petro.deprecated;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

@Deprecated
public class OProfileValue 
{
	private double		_t;
	private double[] _values;
	
	public static final String ID_XML = "profvalue";
	
	public OProfileValue() {
	}

	public OProfileValue(int fc) {
		_values = new double[fc];
	}
	
	/**
	 * The varargs array is kept as given rather than copied, so a caller that passes an array
	 * shares it with this object.
	 */
	public OProfileValue(double t, double ... value) 
	{
		_t = t;
		_values = value;
		assert(_values!=null);
	}
	
	public double getTime() {
		return _t;
	}
	
	public void setTime(double t) {
		_t = t;
	}
	
	public double[] getValues() {
		return _values;
	}
	
	public double getFlowValue(int idx) {
		return _values[idx];
	}
	
	public void setFlowValue(double ... value) {
		_values = value;
	}
	
	public void setFlowValue(int idx, double value) {
		_values[idx] = value;
	}
	
	
	public void writeExternalXML (IndentWriter out) throws IOException
	{
		out.write("<"+ID_XML);
		
		writePropertyXML (out, "t", _t);
		
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < _values.length; i++)
		{
			sb.append(String.valueOf(_values[i]));
			if (i+1<_values.length)
				sb.append(";");
		}
		writePropertyXML (out, "values", sb.toString());
		
		out.write(" />\n");
	}

	
  public void readExternalXML (Map attributs, XMLHelperReader helper) throws SAXParseException
  {
    String val = helper.getAttribut(attributs, "t");
    _t = Double.parseDouble(val);
    
    val = helper.getAttribut(attributs, "values");
    String[] sv = val.length() == 0 ? new String[0] : val.split(";");
    _values = new double[sv.length];
    for (int i = 0; i < sv.length; i++)
    {
      _values[i] =  Double.parseDouble(sv[i]);
    }
    
  }
  
  private void writePropertyXML (IndentWriter out, String name, Object value) throws IOException
	{
		// Attribute names are lower-cased and values are XML-escaped before writing.
		out.write(" "+name.toLowerCase()+"=\""+XMLEscape.toXML(value.toString(),true)+"\"");
	}
}
