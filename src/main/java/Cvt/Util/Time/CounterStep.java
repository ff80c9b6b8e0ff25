/*
 * Holds a step name and a timestamp in milliseconds, and moves both to and from XML: writeXML
 * emits a self-closing counter-step element with the name escaped and the time as a plain decimal
 * long, and readXML fills both fields from parsed attributes.
 */
package Cvt.Util.Time;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.XMLEscape;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class CounterStep {
	private String _stepName=null;
	private long _stepDate=0;
	public CounterStep(String name,long date){
		_stepName=name;
		_stepDate=date;
	}
	public CounterStep(){

	}
	public String getStepName() {
		return _stepName;
	}
	public long getStepDate() {
		return _stepDate;
	}
	/**
	 * Package-private: DurationCounter.writeXML calls it once per step, in step order.
	 */
	void writeXML(Writer writer) throws IOException{
		writer.write("<counter-step name=\"");
		writer.write(XMLEscape.toXML(_stepName));
		writer.write("\" time=\"");
		writer.write(String.valueOf(_stepDate));
		writer.write("\"/>");
	}
	public void readXML(Map atts, XMLHelperReader r)throws SAXParseException {
		_stepDate=r.getLongAttribut(atts, "time");	
		_stepName=r.getAttribut(atts, "name");		
	}
}
