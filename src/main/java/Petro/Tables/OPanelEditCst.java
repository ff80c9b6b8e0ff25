/*
 * Rebuilds a constant as an OLogVar from the properties of a placeholder LogVar, choosing the
 * value type from its Domain property.
 */
package Petro.Tables;

import Cvt.Appl;
import Cvt.Logical.LogVar;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;

import Petri12.Tables.QPanelEditCst;

import Petro.Doc.OLogVar;

public class OPanelEditCst extends QPanelEditCst{

    public OPanelEditCst(Appl a){
        super(a);
    }

    public OPanelEditCst(Appl a, boolean userfilter, boolean createusers){
        super(a,  userfilter,  createusers);
    }
    
    @Override
    protected LogVar createNewLogVar(LogVar dummy){
        // Domain selects which typed Value getter is read; for example Domain 2 casts Value to
        // CvtFloat and passes its float to the OLogVar constructor, so Value must match the
        // declared domain or the cast fails.
        int domain = (int) ((CvtLong)dummy.getProperty("Domain")).Long();
        // 0: boolean, 1: integer, 2: float
        switch(domain){
            case 0:{
                return new OLogVar((dummy.getProperty("Name").toString()), (((CvtBool) dummy.getProperty("Value")).Bool()));
            }
            case 1:{
                return new OLogVar((dummy.getProperty("Name").toString()), (((CvtLong) dummy.getProperty("Value")).Long()));
            }
            case 2:{
                return new OLogVar((dummy.getProperty("Name").toString()), (((CvtFloat) dummy.getProperty("Value")).Float()));
            }
            default:
                // Any other domain trips the assertion when assertions are enabled and otherwise
                // yields null.
                assert(false);
                return null;
        }
    }

}
