package Cvt.Script;

import Cvt.Document;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.DigitsFormater;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
* The script expression: $data
*
* This expression permit to retrieve the simulation value for specific logicals
* and apply an optional format 
*/
public class ScriptItemData implements ScriptItem {

	/**
	 * The identifier $data
	 */
	public static final String DATA = "$data";

	/**
	 * The filter key word for filtering logical by name
	 */
	public static final String NAME = "name";
	
	/**
	 * The fiter key word for filtering logical by id
	 */
	public static final String ID = "id";
	
	/**
	 * The data type concerned
	 */
	private int _dataType;
	

	/**
	 * The filter key word ("name" or "id") used to identify the logical
	 */
	private String _propKeyForFilter;

	/**
	 * The name or id value the filter matches against
	 */
	private String _matchingText;
	
	/**
	 * the displayed property which will be returned as result
	 */
	private String _diplayedKeyWord;

    // optionnaly a format
    private FormatLogicals _dataFL;

	
    private Document _doc;
    

	/**
	 * @constructor
	 * @param doc
	 * @param dataType
	 * @param propKeyForFilter
	 * @param matchingText
	 * @param displayedKeyWord
	 * @param fl
	 */
	public ScriptItemData(Document doc, int dataType, String propKeyForFilter, String matchingText, String displayedKeyWord, FormatLogicals fl) {
		super();
		_doc = doc;
		_dataType = dataType;
		_propKeyForFilter = propKeyForFilter;
		_matchingText = matchingText;
	    _diplayedKeyWord = displayedKeyWord;
	    _dataFL = fl;
    }

	public ScriptItemData clone() {
	    // The format is cloned and the document is shared. An item built with only a document has
	    // no format, and its clone has none either.
	    return new ScriptItemData(_doc, _dataType, _propKeyForFilter, _matchingText, _diplayedKeyWord, _dataFL == null ? null : _dataFL.clone());
    }
	
	public ScriptItemData(Document doc) {
		_doc = doc;
	}

    public void setDocument(Document doc) {
        _doc = doc;
    }
	
	public void setDataFL(FormatLogicals fl) {
	    _dataFL = fl;
    }
	
	
	/**
	 * The watched logical is the first logical of the format. It is null when there is no format
	 * or the format holds no logical.
	 */
	private Logical getWathedLog() {
		if (_dataFL == null) 
			return null;
		List logs = _dataFL.getLogicals();
		if (logs == null || logs.size()==0)
			return null;
		return (Logical) logs.get(0);
	}

	public void compilFormat(FormatLogsCompiler formatLogsCompiler) {
	    if (_dataFL != null)
	    	formatLogsCompiler.action(_dataFL);
    }

    public String getResult() {
		// determine the logical to watch
		Logical log = getWathedLog();
        // A missing logical or a detached format gives ERROR instead of a value.
        if (log == null || _dataFL.withDetach())
            return ScriptItem.ERROR;
		
		//retrieve the property key
			Object key = log.getProperty( log.getPropertyID(_diplayedKeyWord));

			if (key == null)
				return ScriptItem.ERROR;
			// Without a "Digits"/"Format" document option, the raw value is shown unformatted.
			DigitsFormater df = (DigitsFormater) _doc.getDocOptions().getProperty("Digits", "Format");
            if (df == null)
    			return key.toString();
            else 
            	return format(key, df);
    }

    /**
     * CvtFloat and CvtLong are converted through Float() before formatting, and other Numbers are
     * formatted directly. Lists are formatted element by element, e.g. [1.5,2]. Anything else uses
     * toString.
     */
    private String format(Object key, NumberFormat df) {
    	if (key instanceof CvtFloat || key instanceof CvtLong)
    		return df.format(((CvtNumber) key).Float());
        if (key instanceof Number) 
            return df.format(key);
        if (key instanceof List) {
            StringBuffer sb = new StringBuffer();
            sb.append("[");
            List arr = (List) key;
            for (int i = 0; i < arr.size(); i++) {
            if (i > 0) sb.append(",");
            sb.append(format(arr.get(i), df));
            }
            sb.append("]");
            return sb.toString();
        }
        return key.toString();
    }

    public String getScript() {
        StringBuffer sb = new StringBuffer();
        sb.append(DATA);
        sb.append(SEPARATOR_IN_SCRIPT);
        // The script has the form $data.<type short name>.<filter>(<matching text>).<displayed key
        // word>.
        sb.append(_doc.getLogicalManager().getTypeShortName(_dataType));
        sb.append(SEPARATOR_IN_SCRIPT);
        sb.append(_propKeyForFilter);
        sb.append("(");
        Logical log = getWathedLog();
        // As a side effect, the matching text is refreshed from the watched logical, so a renamed
        // logical is written with its current name or ID. Any filter other than "name" uses the
        // ID.
        if (log != null)
            _matchingText = (_propKeyForFilter.equals(NAME)) ? 
            		log.getProperty("Name").toString() : 
            			log.getProperty("ID").toString();
        sb.append(_matchingText);
        sb.append(")");
        sb.append(SEPARATOR_IN_SCRIPT);
        sb.append(_diplayedKeyWord);
        return sb.toString();
    }

    
    /* (non-Javadoc)
     * @see Cvt.Script.ScriptItem#writeExternalXML(Cvt.Util.IndentWriter)
     */
    public void writeExternalXML(IndentWriter out) throws IOException {
        out.append("<script-item");
        out.append(" type=\"");
        out.append(DATA);
        out.append("\"");
        out.append(" datatype=\"");
        out.append(String.valueOf(_dataType));
        out.append("\"");
        out.append(" displayed=\"");
        out.append(XMLEscape.toXML(_diplayedKeyWord));
        out.append("\"");
        out.append(" filterprop=\"");
        out.append(XMLEscape.toXML(_propKeyForFilter));
        out.append("\"");
        out.append(" matching=\"");
        out.append(XMLEscape.toXML(_matchingText));
        out.append("\"");
        out.append(">");
    	// A format is required here; an item without one fails while writing.
    	_dataFL.writeExternalXML(out);
        out.append("</script-item>");
    }
    
    /**
     * Only the four attributes are read; the type attribute is not checked.
     */
    public void readExternalXML(Map attrs, XMLHelperReader reader) throws SAXParseException {
        _dataType = reader.getLongAttribut(attrs, "datatype").intValue();
        _diplayedKeyWord = reader.getAttribut(attrs, "displayed");
        _propKeyForFilter = reader.getAttribut(attrs, "filterprop");
        _matchingText = reader.getAttribut(attrs, "matching");
    }
}
