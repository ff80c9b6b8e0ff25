/*
 * Adds Petri net elements on top of the table-aware connect handler. The logical of "node",
 * "link", "var" and "stat" is read when the element opens. On closing, "delay", "msg-in",
 * "msg-out" and "define" copy a child's result onto the enclosing logical, while "var" and "stat"
 * logicals are registered with the data manager. Other tags, including "tab" and "lf", fall
 * through to the parent.
 */
package Petri.Import;

import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petri.Doc.PLogTrans;

import java.util.Map;

import org.xml.sax.SAXException;

public class PXMLDocConnectHandler extends MocaXMLDocConnectHandler {

	public PXMLDocConnectHandler(XMLHelperReader xmlHelperReader,String version,String baseVersion) {
		super(xmlHelperReader,version,baseVersion);
	}
    
    protected void startLogical(String qName, Map atts) throws SAXException
    {
        if (qName.equals("node") || qName.equals("link") || qName.equals("var") || qName.equals("stat"))
              readLogical(atts);
        else
            super.startLogical(qName,atts);
    }
    
    protected void endLogical(String qName, Map atts) throws SAXException
    {
        if ("delay".equals(qName))
            ((PLogTrans)getFatherAttribut("@Log")).setInitialDelay((Law)getSonsAttribut("@Law"));
        else if ("msg-in".equals(qName))
            ((Logical)getFatherAttribut("@Log")).setProperty("MsgIn", getSonsAttribut("@Result"));
        else if ("msg-out".equals(qName))
            ((Logical)getFatherAttribut("@Log")).setProperty("MsgOut", getSonsAttribut("@Result"));
        else if ("define".equals(qName))
            ((Logical)getFatherAttribut("@Log")).setProperty("Define", getSonsAttribut("@Result"));
        else if ("var".equals(qName))
            addDataToManager(DataTypes.VARS, getLogical(atts));
        else if ("stat".equals(qName))
            addDataToManager(DataTypes.STATS, getLogical(atts));
        else
            super.endLogical(qName, atts);
    }
}
