/*
 * Edit panel for event nodes: it gives the base panel a TModelTableEvent model, an ELEM event
 * icon, a script edit action for the results column, and no delete action.
 */
package Tree.Tables;

import Bool.Tables.BoolPanelEdit;
import Bool.Tables.EditScriptColumnAction;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;

import Tree.Doc.LogEvt;
import Tree.Res.ToolEventIcon16;

public class TPanelEditEvent extends BoolPanelEdit {


    public TPanelEditEvent(Appl p_app) {
        super(p_app);
        _icon = new ToolEventIcon16( LogEvt.ELEM);
    }

    protected void createModelLog() {
        m_modelLog = new TModelTableEvent(m_appl);
    }

    protected GrifAbstractAction createResultColEditAction() {
        return new EditScriptColumnAction( this);
    }

    protected GrifAbstractAction createDelAction() {
        return null;
    }
}
