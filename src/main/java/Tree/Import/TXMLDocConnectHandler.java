/*
 * Reads the logical part of a fault-tree XML document. Gates, events and links go to readLogical,
 * and other elements go to the boolean parent handler. Everything between the start and end of a
 * "sifcomp" element is ignored through a flag. When a "law" element closes, its law is set on the
 * enclosing logical. For base DTD versions below 5 the law is first translated by the Aralia law
 * manager, and any translation messages are reported as a launch error.
 */
package Tree.Import;

import Bool.Import.BooleanXMLDocConnectHandler;
import Bool.Law.ArlLawManager;

import Cvt.Import.XMLHelperReader;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.Logical;

import java.util.Map;

import org.xml.sax.SAXException;

public class TXMLDocConnectHandler extends BooleanXMLDocConnectHandler {
    
    public TXMLDocConnectHandler(XMLHelperReader aHelper, String version, String baseVersion) {
        super(aHelper, version, baseVersion);
    }
    
    /**
     * Set while inside a sifcomp element; both handlers return early until its end tag clears it.
     */
    private boolean inOld2010SILComp = false;

    protected void startLogical(String name, Map aAtt) throws SAXException {
        // skip the content of old 2010 SIL components
        if (inOld2010SILComp)
            return;
        if (name.equals("sifcomp")) {
            inOld2010SILComp = true;
            return;
        }    
        else if (name.equals("gate") || name.equals("evt") || name.equals("link")) 
            readLogical(aAtt);
        else super.startLogical(name, aAtt);
    }

    protected void endLogical(String name, Map aAtt) throws SAXException {
        // skip the content of old 2010 SIL components
        if (name.equals("sifcomp")) {
            inOld2010SILComp = false;
            return;
        }
        if (inOld2010SILComp)
            return;
        super.endLogical(name, aAtt);
        if ("law".equals(name)) {
            // The logical that owns the law is read from the "@Log" attribute of the parent
            // element.
            Logical p = (Logical)getFatherAttribut("@Log");
            if (getBaseDtdVersion() < 5) { // law translation for older documents
                StringBuffer buf = new StringBuffer();
                p.setProperty("Law", ((ArlLawManager)LawManager.getManager("Aralia")).createAlbiziaNewLaw((Law)aAtt.get("@Law"), buf));
                // A non-empty buffer means the translation produced messages. They get the
                // logical's export name and a newline before being added as a launch error.
                if (buf.length() > 0) {
                    buf.append(" : " + p.getExport());
                    buf.append("\n");
                    _doc.addLaunchError(buf.toString(), true);
                }
            }
            else p.setProperty("Law", aAtt.get("@Law"));
        }

    }
}
