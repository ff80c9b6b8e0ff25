/*
 * Boolean edit panel for sequences that shows the sequence icon, uses EModelTableSequence as its
 * model, edits result columns through EditScriptColumnAction and returns null for the delete
 * action.
 */
package ETree.Tables;

import Bool.Tables.BoolPanelEdit;
import Bool.Tables.EditScriptColumnAction;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Res.ResIcon;

public class EPanelEditSequence extends BoolPanelEdit {

    public EPanelEditSequence(Appl appl) {
        super(appl);
        _icon = ResIcon.getIcon("sequence");
    }

    protected void createModelLog() {
        m_modelLog = new EModelTableSequence(m_appl);
    }

    @Override
    protected GrifAbstractAction createResultColEditAction() {
        return new EditScriptColumnAction(this);
    }

    @Override
    protected GrifAbstractAction createDelAction() {
        return null;
    }
}
