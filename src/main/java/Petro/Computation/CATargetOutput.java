/*
 * Identifies a computation target for one flow leaving a logical block, pairing the block held by
 * CATargetLogical with an OLogFlow. The engine ID, the export label and equality all combine both
 * objects. Subclasses reuse the flow field and change only the ID suffix and the label.
 */
package Petro.Computation;

import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;

import Cvt.Document;
import Cvt.Logical.DataManager;

import Petro.Doc.OLogBloc;
import Petro.Doc.OLogFlow;

public class CATargetOutput extends CATargetLogical {

    /**
     * Protected so the Nominal and Reference subclasses can build their own IDs and labels from
     * it.
     */
    protected OLogFlow _flow;

    public CATargetOutput(OLogBloc logical, OLogFlow flow, String engineID) {
        super(logical, engineID);

        _flow = flow;
    }

    public OLogFlow getFlow() {
        return _flow;
    }

    @Override
    public void updateEngineID() {

        StringBuffer sb = new StringBuffer();

        sb.append(_logical.getProperty("Name"));
        sb.append("_");

        // A block named Pump with a flow named Oil gives the engine ID Pump_Oil.
        sb.append(_flow.getProperty("Name"));

        _engineID = sb.toString();
    }

    @Override
    public CATarget clone() {
        return new CATargetOutput((OLogBloc) _logical, _flow, _engineID);
    }

    @Override
    public String getUserFriendlyExport() {
        StringBuffer sb = new StringBuffer();

        sb.append(getTargetName());
        sb.append(" ( ");
        sb.append(_flow.getProperty("Name"));
        sb.append(" )");

        return sb.toString();
    }

    @Override
    public boolean isConnected() {
        Document doc = _logical.getDoc();
        if (doc == null) {
            return false;
        }

        DataManager dataManager = doc.getLogicalManager();
        // Both the block and the flow must still be in the logical manager. Removing either one
        // disconnects the target.
        return dataManager.containsData(_logical) && dataManager.containsData(_flow);
    }

    @Override
    public String toString() {
        return getUserFriendlyExport();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so this never equals a
        // CATargetOutputNominal or CATargetOutputRef on the same block and flow.
        if (!(CATargetOutput.class.equals(o.getClass()))) {
            return false;
        }

        return ((CATargetOutput) o)._logical == _logical && ((CATargetOutput) o)._flow == _flow;
    }
}
