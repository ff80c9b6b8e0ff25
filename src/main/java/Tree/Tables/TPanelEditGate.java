/*
 * Edit panel for gate nodes: it gives the base panel a TModelTableGate model, an AND gate icon, a
 * script edit action for the results column, and no delete action.
 */
package Tree.Tables;

import Bool.Tables.BoolPanelEdit;
import Bool.Tables.EditScriptColumnAction;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;

import Tree.Doc.LogGate;
import Tree.Res.ToolGateIcon16;

public class TPanelEditGate extends BoolPanelEdit {


    public TPanelEditGate(Appl p_app) {
        super(p_app);
        _icon = new ToolGateIcon16( LogGate.AND);
    }


    protected void createModelLog() {
        m_modelLog = new TModelTableGate(m_appl);
    }

    protected GrifAbstractAction createResultColEditAction() {
        return new EditScriptColumnAction( this);
    }

    protected GrifAbstractAction createDelAction() {
        return null;
    }

}
