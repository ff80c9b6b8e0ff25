/*
 * Table panel for the consequence coefficients of one matrix model index, which it passes to
 * EModelTableConsequenceCoeff when the base class asks for its model; the add and delete actions
 * are null.
 */
package ETree.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Document;
import Cvt.Tables.PanelEditLog;

public class EPanelEditMatrixCoeff extends PanelEditLog {

    /**
     * Matrix model index given to the table model; EPanelEditConsequenceCoeff passes -1 for its
     * all-matrix tab.
     */
    private int _idxMatrixModel;

    public EPanelEditMatrixCoeff(Appl appl, int idxMatrixModel) {
        super(appl, true, false, false);
        _idxMatrixModel = idxMatrixModel;
    }

    @Override
    protected void createModelLog() {
        m_modelLog = new EModelTableConsequenceCoeff(m_appl, _idxMatrixModel);
    }

    @Override
    public void refreshDoc(Document newdoc) {
        super.refreshDoc(newdoc);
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
