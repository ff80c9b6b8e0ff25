/*
 * Returns the XSL stylesheet file for one of the two integer codes below. With no application
 * instance, each code maps to a fixed path on disk; otherwise the path is read from the
 * application options, section "Xsl". Any other code reaches the assertion and returns null.
 */
package SIL;

import Cvt.Appl;

import java.io.File;

public class SilStyleSheetFinder
{
    /** Key for the internal DBKSIL stylesheet */
    public static final  int GRIF2DBKSILINT = 1;
    /** Key for the external DBKSIL stylesheet */
    public static final  int GRIF2DBKSILEXT = 2;

    public static File getStyleSheet(int codeXsl)
    {
        // No running application means no options to read, so the fixed paths are used.
        if(Appl.getAppl() == null)
        {
            switch(codeXsl)
            {
            case GRIF2DBKSILINT:
                return new File("E:\\workspace\\JaGrif4\\src\\Cvt\\Util\\Xsl\\grif2dbksilint.xsl");
            case GRIF2DBKSILEXT:
                return new File("E:\\workspace\\JaGrif4\\src\\Cvt\\Util\\Xsl\\grif2dbksilext.xsl");
            }
        } else 
        {
        switch(codeXsl)
        {
        case GRIF2DBKSILINT:
            return new File(Appl.getAppl().getApplOptions().getProperty("Xsl","Grif2dbkSilInt").toString());
        case GRIF2DBKSILEXT:
            return new File(Appl.getAppl().getApplOptions().getProperty("Xsl","Grif2dbkSilExt").toString());
        }
        }
        // Reached only for a code other than the two keys, in either branch.
        assert (false);
        return null;
    }
}
