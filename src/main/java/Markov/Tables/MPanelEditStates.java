/*
 * Edit panel for Markov states, built on an MModelTableStates model. It shows a state tool icon
 * sized by Appl.getIconSize in both dimensions. Its add and delete action factories return null
 * instead of building an action.
 */
package Markov.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Tables.PanelEditLog;

import Markov.Res.MToolNodeIcon;

public class MPanelEditStates extends PanelEditLog
{
    //=====================================================================
    // CONSTRUCTEURS
    //=====================================================================
    public MPanelEditStates(Appl appl)
    {
        super(appl);
        _icon = new MToolNodeIcon(false,Appl.getIconSize(),Appl.getIconSize());
    }

    /*=====================================================================
     *  METHODES
     *====================================================================*/
    protected void createModelLog()
    {
        m_modelLog = new MModelTableStates(m_appl);
    }

    protected GrifAbstractAction createDelAction() { return null; }
    protected GrifAbstractAction createAddAction() { return null; }
}
