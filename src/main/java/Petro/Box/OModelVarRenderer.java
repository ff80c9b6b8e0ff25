/*
 * Labels model variables in a combo: three component-level variables get fixed resource labels,
 * and every other variable is labelled from a flow of the component currently selected in a
 * companion combo.
 */
package Petro.Box;

import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OComponentWithFlow;
import Petro.Res.ResPetro;
import Petro.Util.ConditionUser.OModelVar;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

public class OModelVarRenderer extends BasicComboBoxRenderer {

    /**
     * Read at render time, so labels follow the companion combo's current selection rather than
     * its selection when this renderer was made.
     */
    private JComboBox _logsCombo;

    public OModelVarRenderer(JComboBox logsCombo) {
        super();
        _logsCombo = logsCombo;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus) {
        JLabel comp = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // A null value, such as an empty selection, keeps the base renderer's output.
        if (value == null) return comp;
        OModelVar modelVar = (OModelVar) value;

        if (modelVar.getVar().equals(OComponentWithAttributs.ComponentVar.Ak.name())) {
            comp.setText(ResPetro.getString("DLG_EDIT_TAB_START_CAPACITY"));
            return comp;
        }
        else if (modelVar.getVar().equals(OComponentWithAttributs.ComponentVar.Pk.name())) {
            String label = ResPetro.getString("DLG_EDIT_TAB_START_CAPACITY");
            comp.setText(label + " - " + ResPetro.getString("DLG_EDIT_TAB_START_POTENTIAL"));
            return comp;
        }
        else if (modelVar.getVar().equals(OComponentWithAttributs.ComponentVar.state.name())) {
            comp.setText(ResPetro.getString("COMPONENT_STATE"));
            return comp;
        }

        // Other variables need the selected component; when it is not an OComponentWithFlow, the
        // base text is kept.
        Object selectedLog = _logsCombo.getSelectedItem();
        if (selectedLog instanceof OComponentWithFlow) {
            OComponentWithFlow flow = (OComponentWithFlow) selectedLog;
            String flowName = "";
            // For a utility, K and P get a fixed output label instead of a flow name; for example,
            // P on a non-utility with flow index 2 shows the name of flow 2 followed by the
            // potential suffix.
            if (flow.isUtility()
                    && (modelVar.getVar().equals(OComponentWithFlow.OutputFlow.K.name())
                    || modelVar.getVar().equals(OComponentWithFlow.OutputFlow.P.name()))) {
                flowName = ResPetro.getString("DLG_EDIT_TAB_START_OUTPUT");
            }
            else {
                flowName = flow.getFlowName(modelVar.getFlowIdx());
            }
            if (modelVar.getVar().equals(OComponentWithFlow.OutputFlow.P.name())) {
                flowName += " - " + ResPetro.getString("DLG_EDIT_TAB_START_POTENTIAL");
            }
            comp.setText(flowName);
            return comp;
        }

        return comp;
	}
}
