/*
 * Table panel listing matrix models, with duplicate, add and edit actions and no switch action.
 * Adding builds a new model with the next ID, a default name and a risk key, adds it to the
 * document, then runs the editor command. Both commands go into one undo entry, and if the editor
 * has no effect the addition is undone and nothing is recorded. Editing runs the editor command
 * for the selected model, or beeps when nothing is selected.
 */
package ETree.Tables;

import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogDataAdd;
import Cvt.Document;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Res.ResIcon;
import Cvt.Tables.DuplicationAction;
import Cvt.Tables.PanelEditLogWithUsers;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import ETree.Cmd.ECmdEditMatrixModel;
import ETree.Doc.ELogMatrixModel;
import ETree.Res.ResETree;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

/**
 * Fenetre pour visualiser et editer les matrices
 */
public class EPanelEditMatrixModel extends PanelEditLogWithUsers {

    public EPanelEditMatrixModel(Appl appl) {
        super(appl, true, false, true);
    }

    @Override
    protected void createModelLog() {
        m_modelLog = new EModelTableMatrixModel(m_appl);
    }

    @Override
    protected GrifAbstractAction createDuplicateAction() {
        return new DuplicationAction(this);
    }

    /* Creates a new matrix model and opens its editor
     */
    @Override
    protected GrifAbstractAction createAddAction() {
        return new GrifAbstractAction("GLOBAL_ADD", ResIcon.getIcon("Global.Add")) {

            public void actionPerformed(ActionEvent e) {
                if (m_appl.getDocument() == null) {
                    return;
                }
                DataManager manager = getManager();
                // The new ID is one past the highest ID of this type: a last ID of 4 gives 5 and
                // the name "MatrixModel5".
                long newId = manager.getLastID(m_modelLog.getType()) + 1;
                String name = "MatrixModel" + newId;
                ELogMatrixModel matrixModel = new ELogMatrixModel();
                ((CvtLong) matrixModel.getProperty("ID")).setValue(newId);
                matrixModel.setProperty("Name", name);
                // Check if the name is the default one:
                if (!matrixModel.getExportID().equals(name)) {
                    matrixModel.setProperty("AutoName", new CvtBool(false));
                }
                // create riskKey name and id:
                matrixModel.getRiskKey().setId(manager.nextIdx());
                matrixModel.getRiskKey().setName(ResETree.getString("DLG_RISK_KEY_DEFAULT_NAME"));

                Document document = m_appl.getDocument();
                CmdArray array = new CmdArray(document);
                CmdLogDataAdd add = new CmdLogDataAdd(document, manager, m_modelLog.getType(), matrixModel);
                // The add runs at once, before the editor; its undo below reverses it if editing
                // has no effect.
                add.firstdo();
                array.add(add);
                // Ajoute la commande pour afficher la matrice editeur
                ECmdEditMatrixModel edit = new ECmdEditMatrixModel(document, matrixModel);
                edit.firstdo();
                if (edit.noEffect()) {
                    // Reverting the add and returning before addCommandUndo leaves the document
                    // and the undo history unchanged.
                    add.undo();
                    return;
                }
                array.add(edit);
                // Both commands form one undo entry, so a single undo reverses the editing and
                // removes the new model.
                document.addCommandUndo(array);
            }
        };
    }

    @Override
    protected GrifAbstractAction createEditAction() {
        return new GrifAbstractAction("GLOBAL_EDIT", ResIcon.getIcon("new.gif"), KeyStroke.getKeyStroke("alt ENTER")) {

            public void actionPerformed(ActionEvent e) {
                if (m_appl.getDocument() == null) {
                    return;
                }
                Logical selected = getSelectedLog();
                if (selected == null) {
                    Toolkit.getDefaultToolkit().beep();
                    return;
                }
                Document document = m_appl.getDocument();
                // The cast relies on this table listing only matrix models.
                ECmdEditMatrixModel editCmd = new ECmdEditMatrixModel(document, (ELogMatrixModel) selected);
                editCmd.firstdo();
                document.addCommandUndo(editCmd);
            }
        };
    }

    @Override
    protected GrifAbstractAction createSwitchAction() {
        return null;
    }
}
