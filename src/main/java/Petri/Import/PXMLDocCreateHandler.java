/*
 * Builds the graphic and logical objects for Petri net XML tags, choosing the class from the tag
 * name and, for "node", from its "t" attribute. Unknown tags go to the parent XMLDocCreateHandler.
 * "cst" and "var" logicals are built from checked attribute values, and bad values are reported as
 * SAXParseException at the parser's current location.
 */
package Petri.Import;

import Cvt.Document;
import Cvt.Graphic.Group;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLDocCreateHandler;
import Cvt.Logical.Logical;

import Petri.Doc.PLogCst;
import Petri.Doc.PLogLink;
import Petri.Doc.PLogMsg;
import Petri.Doc.PLogPlace;
import Petri.Doc.PLogStat;
import Petri.Doc.PLogTab;
import Petri.Doc.PLogTrans;
import Petri.Doc.PToolGroup;
import Petri.Doc.PToolLink;
import Petri.Doc.PToolPlace;
import Petri.Doc.PToolReport;
import Petri.Doc.PToolTrans;

import java.util.Map;

import org.xml.sax.SAXParseException;

public class PXMLDocCreateHandler extends XMLDocCreateHandler {

    public PXMLDocCreateHandler( Document doc , String version , String baseVersion )
    {
        super(doc,version,baseVersion);
    }

    protected ToolGraph createGraphic( String qName , Map atts )
    {
        if ( qName.equals("tr") )
            return new PToolTrans();

        else if ( qName.equals("pl") )
            return new PToolPlace();

        else if (qName.equals("rp"))
            return new PToolReport();

        else if ( qName.equals("link") )
            return new PToolLink();
            
        else if ( qName.equals("grp") )
        {
            // The group and its wrapper refer to each other: the PToolGroup wraps the Group, the
            // Group is given the PToolGroup back, and the wrapper is returned.
            Group group = new Group( getDoc() );
            PToolGroup grp=new PToolGroup(group);
            group.setToolGroup( grp );
            return grp;
        }
        else
            return super.createGraphic(qName,atts);
    }

    protected Logical createLogical( String qName , Map atts )
                                                    throws SAXParseException
    {
        if ( qName.equals("node") )
        {
            // A "node" whose "t" is neither "tr" nor "pl" leaves this block without returning and
            // reaches super.createLogical at the end.
            if ( "tr".equals( atts.get("t") ) )
                return new PLogTrans();

            else if ( "pl".equals( atts.get("t") ) )
                return new PLogPlace();
        }

        else if (qName.equals("link"))
                return new PLogLink();
        
        else if (qName.equals("tab"))
            return new PLogTab();
                                
        else if (qName.equals("stat"))
            return new PLogStat();

        else if ( qName.equals("cst") )
        {
            // All three attributes must be present, since toString is called on each. "dom" must
            // be an integer, because a NumberFormatException from parseLong is not caught here.
            String name     = atts.get("name").toString();
            String val      = atts.get("val").toString();
            String dom      = atts.get("dom").toString();
            if (Long.parseLong(dom) != 2)
                    throw new SAXParseException("Bad dom value" ,_locator);
            try
            {
                 // For example, val "2.5" gives a constant of 2.5, while "abc" becomes "Bad init
                 // value".
                 return new PLogCst( name, Double.parseDouble(val) );
            }
            catch(NumberFormatException e)
            {
                throw new SAXParseException("Bad init value" ,_locator);
            }
        }

        else if ( qName.equals("var") )
        {
            String init     = atts.get("init").toString();
            String dom      = atts.get("dom").toString();
            if (Long.parseLong(dom) != 0)
                throw new SAXParseException("Bad dom value" ,_locator);
            // Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1" make
            // the value false.
            return new PLogMsg(-1L, Boolean.valueOf(init).booleanValue());
        }
        return super.createLogical(qName,atts);
    }

}
