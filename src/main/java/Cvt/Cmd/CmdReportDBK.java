package Cvt.Cmd;

import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Util.Xsl.CvtStyleSheetFinder;
import Cvt.Util.Xsl.XSLUtilities;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * Writes the document's report as DocBook: the report XML goes through the GRIF2DBK style sheet
 * of the options (Xsl/Grif2dbk) into the chosen file.
 */
public class CmdReportDBK extends CmdReportXML
{
    public CmdReportDBK(Document doc)
    {
        super(doc);
    }

    @Override
    public void firstdo()
    {
        File dbk = chooseFile("dbk");
        if (dbk == null)
        {
            withoutEffect = true;
            return;
        }
        try
        {
            File xml = File.createTempFile("report", ".xml");
            xml.deleteOnExit();
            if (!_doc.reportXML4XSL(xml))
            {
                withoutEffect = true;
                return;
            }
            XSLUtilities.transformGRIF2DBK(xml, dbk, CvtStyleSheetFinder.getStyleSheet(CvtStyleSheetFinder.GRIF2DBK));
            xml.delete();
        }
        catch (Exception ex)
        {
            Loggeur.log(ex);
            JOptionPane.showMessageDialog(_doc.getAppl(), ex.getMessage());
            withoutEffect = true;
        }
    }
}
