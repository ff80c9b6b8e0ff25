/*
 * Extends the generic XML connect handler with table handling. An opening "args" element starts an
 * empty list under "@TabArgs". Each closing "lf" adds its "@Result" to that list, and the closing
 * "args" stores the list as the "Args" property of the enclosing logical. The closing "tab"
 * registers the table with the data manager. Under base DTD version 10, a "colnames" property of a
 * QLogTab is dropped.
 */
package Petri.Import;

import Cvt.Import.XMLDocConnectHandler;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QLogTab;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXException;

public abstract class MocaXMLDocConnectHandler extends XMLDocConnectHandler {

	public MocaXMLDocConnectHandler(XMLHelperReader xmlHelperReader,String version,String baseVersion) {
		super(xmlHelperReader,version,baseVersion);
		
	}

    protected void startLogical(String qName, Map atts) throws SAXException
    {
        // The two tests are independent, so a "tab" element is read here and then also handed to
        // super.startLogical by the else branch below.
        if (qName.equals("tab"))
              readLogical(atts);
        if (qName.equals("args"))
            atts.put("@TabArgs", new ArrayList());
        else
            super.startLogical(qName, atts);
    }

    protected void endLogical(String qName, Map atts) throws SAXException
    {
        // Only version 10 skips the property; other "propfl" elements, and every version's other
        // names, continue down the chain to the parent handler.
        if (getBaseDtdVersion()==10 && qName.equals("propfl"))
        {
            Logical logFather=(Logical)getFatherAttribut("@Log");
            String  name=getAttribut(atts,"name");
            // column names of a table are ignored
            if (logFather instanceof QLogTab && name.equals("colnames"))
              return;
        }
        if ("lf".equals(qName))
        {
            endLawOrFL(qName, atts);
            // collect the result into the enclosing argument list, if any
            List l=(List)getFatherAttribut("@TabArgs");
            // Without a "@TabArgs" list on the father, the result is not collected.
            if (l!=null)
                l.add(atts.get("@Result"));
        }
        else if ("args".equals(qName))
            ((Logical)getFatherAttribut("@Log")).setProperty("Args", (List)atts.get("@TabArgs"));
        else if ("tab".equals(qName))
        {
            Logical Log=getLogical(atts);
            // multi-column tables and simple tables go to different data kinds
            if (getBaseDtdVersion()>=8 && getLongAttribut(atts,"colcount")>1)
                addDataToManager(DataTypes.TABS_PROFIL, Log);
            else
                addDataToManager(DataTypes.TABS, Log);
        }
        else
            super.endLogical(qName, atts);
    }
}
