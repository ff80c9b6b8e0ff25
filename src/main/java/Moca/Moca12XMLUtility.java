/*
 * Writes and reads the Moca attributes of the logicals-manager XML element for a Moca12Manager.
 */
package Moca;

import Cvt.Import.XMLHelperReader;
import Cvt.Util.IndentWriter;
import Cvt.Util.XMLEscape;

import java.io.IOException;
import java.util.Map;

//################################################

    public   abstract    class   Moca12XMLUtility
    //###############################################
    {
        public      static void  writeAttributXML(final Moca12Manager pManager,final long next_id, final IndentWriter idtwrt)
        throws IOException
        {
            idtwrt.write("<logicals-manager next-id=\"");
            idtwrt.write(Long.toString(next_id));
            idtwrt.write("\" stat-type=\"");
            idtwrt.write(XMLEscape.toXML(pManager.getComputeTypes()));
            idtwrt.write("\">\n");
            // The element is left open with the indent raised by one, so its children and closing
            // tag must follow.
            idtwrt.addIndent(1);
        }

        public      static void  readAttributXML(  final Map             hattr,
                                                   final XMLHelperReader  xmlHelp,
                                                   final Moca12Manager    pManager)
        {
            String st = (String)hattr.get("stat-type"); //$NON-NLS-1$
            // A missing or empty stat-type keeps the manager's current compute types.
            if ((st!=null) && (!st.equals("")))         //$NON-NLS-1$
                pManager.setComputeTypes(XMLEscape.fromXML(st));

            st = (String)hattr.get("compute-time"); //$NON-NLS-1$
            // compute-time is only copied into the Moca ComputeTimes document option for files
            // whose base DTD version is below 7; e.g. version 6 copies it and version 7 ignores
            // it.
            if ((st!=null) && (!st.equals("")) && (xmlHelp.getBaseDtdVersion()<7)) //$NON-NLS-1$
                xmlHelp.getDoc().getDocOptions().setProperty("Moca","ComputeTimes",XMLEscape.fromXML(st));
        }

    }
