/*
 * Abstract base panel for Boolean model tables that adds nothing to PanelEditLog. Each of its
 * three constructors passes its arguments straight to the matching superclass constructor, so
 * subclasses choose exclusivity, analyse mode, user changes and detachment there.
 */
package Bool.Tables;

import Cvt.Appl;
import Cvt.Tables.PanelEditLog;

abstract public class BoolPanelEdit extends PanelEditLog
{
    //---------------------------------------------------------------------------
    public BoolPanelEdit(Appl appl)
    //---------------------------------------------------------------------------
    {
        super(appl);
    }
    //---------------------------------------------------------------------------
    public BoolPanelEdit(Appl appl, boolean bExclusive, boolean bAnalyseMode)
    //---------------------------------------------------------------------------
    {
        super(appl, bExclusive,bAnalyseMode);
    }
    //---------------------------------------------------------------------------
    public BoolPanelEdit(Appl appl, boolean bExclusive, boolean bCanChangeUsers, boolean bDetached)
    //---------------------------------------------------------------------------
    {
        super(appl, bExclusive,bCanChangeUsers,bDetached);
    }
}
