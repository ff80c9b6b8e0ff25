/*
 * Table panel for initial events that shows the initial event icon, uses EModelTableInitialEvent
 * as its model and returns null for both the add and the delete actions.
 */
package ETree.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;

public class EPanelEditInitialEvent extends PanelEditLog {

    public EPanelEditInitialEvent(Appl appl) {
        super(appl);
        _icon = ResIcon.getIcon("initialEvent");
    }
    
    protected void createModelLog() {
        m_modelLog = new EModelTableInitialEvent(m_appl);
    }

    @Override
    protected GrifAbstractAction createAddAction() {
        return null;
    }

    @Override
    protected GrifAbstractAction createDelAction() {
        return null;
    }
}
