package Cvt.Script;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Util.IndentWriter;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * This interface define the xml interface for script item
 * A script item is an operator (or a term) whom one token 
 * is a equivalent  named
 */

public interface ScriptItem {

	/**
	 * the _separator_ is a '.'
	 */
	public static final String SEPARATOR_IN_SCRIPT = ".";
	
	/**
	 * In case of evaluation problem, 'error' is the result
	 */
	public static final String ERROR = "error";
	
	/**
	 * If a logical is not found in the result of the evaluation, 'not-found' is the result. 
	 */
	public static final String NOTFOUND = "not-found";


	/**
	 * write the script (token normalized and concatened)
	 * @return the script with formated number (more human readable) 
	 */
	public String getScript();

	/**
	 * Return the result displayed string value
	 * @return the string value
	 */
	public String getResult();
	
	/**
	 * propagate the logs compiler
	 * @param formatLogsCompiler
	 */
	public void compilFormat(FormatLogsCompiler formatLogsCompiler);

	/**
	 * assign this script item to a document ( useful for computing numeric format and thous)
	 * @param doc
	 */
	public void setDocument(Document doc);

	//--------------
	//---XML
	//--------------
	
	/**
	 * write the script item in the xml stream
	 * @param writer
	 * @throws IOException
	 */
	public void writeExternalXML(IndentWriter writer) throws IOException;

	/**
	 * read the xml stream to set up the script item
	 * @param attrs
	 * @param reader
	 * @throws SAXParseException
	 */
	public void readExternalXML(Map attrs, XMLHelperReader reader) throws SAXParseException;
	

	/**
	 * duplicate this script item
	 * @return a clone to this script item
	 */
	public ScriptItem clone();
}
