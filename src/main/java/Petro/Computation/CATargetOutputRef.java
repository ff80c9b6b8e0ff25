/*
 * Marks the reference variant of a block-and-flow output target. It keeps the parent's fields and
 * connection check, and differs only by the _Ref ID suffix, the Reference label and exact-class
 * equality.
 */
package Petro.Computation;

import Computation.Case.CATarget;

import Petro.Doc.OLogBloc;
import Petro.Doc.OLogFlow;

public class CATargetOutputRef extends CATargetOutput {

    public CATargetOutputRef(OLogBloc logical, OLogFlow flow, String engineID) {
        super(logical, flow, engineID);
    }

    @Override
    public void updateEngineID() {

        StringBuffer sb = new StringBuffer();

        sb.append(_logical.getProperty("Name"));
        sb.append("_");

        sb.append(_flow.getProperty("Name"));
        // Block Pump with flow Oil gives Pump_Oil_Ref, distinct from the nominal Pump_Oil_N and
        // the plain Pump_Oil.
        sb.append("_Ref");

        _engineID = sb.toString();
    }

    @Override
    public CATarget clone() {
        // Builds a CATargetOutputRef, since the inherited clone would return the parent type and
        // fail equals against this object.
        return new CATargetOutputRef((OLogBloc) _logical, _flow, _engineID);
    }

    @Override
    public String getUserFriendlyExport() {
        StringBuffer sb = new StringBuffer();

        sb.append(getTargetName());
        sb.append(" ( ");
        sb.append(_flow.getProperty("Name"));
        sb.append(" )");
        sb.append(" Reference");

        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        // The exact class check keeps plain and nominal outputs on the same block and flow unequal
        // to this one.
        if (!(CATargetOutputRef.class.equals(o.getClass()))) {
            return false;
        }

        return ((CATargetOutputRef) o)._logical == _logical && ((CATargetOutputRef) o)._flow == _flow;
    }
}
