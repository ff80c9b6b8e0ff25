/*
 * Constant panel whose only change is that newly added constants are created as BoolLogCst
 * objects, which carry the given name and value.
 */
package Bool.Tables;

import Bool.Doc.BoolLogCst;

import Cvt.Appl;
import Cvt.Logical.LogCst;
import Cvt.Tables.PanelEditCst;

/**
 * Constant panel for Boolean models:
 * add and edit constants.
 *
 */
public class PanelEditBoolCst extends PanelEditCst
{
    //---------------------------------------------------------------------------
    public PanelEditBoolCst(Appl appl)
    //---------------------------------------------------------------------------
    {
        super(appl);
    }

    @Override
	protected LogCst createNewCst(String sName, double dValue)
    {
        return new BoolLogCst(sName,dValue);
    }

}
