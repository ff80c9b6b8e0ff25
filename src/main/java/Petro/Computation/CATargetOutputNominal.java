/*
 * Marks the nominal variant of a block-and-flow output target. It keeps the parent's fields and
 * connection check, and differs only by the _N ID suffix, the Nominal label and exact-class
 * equality.
 */
package Petro.Computation;

import Computation.Case.CATarget;

import Petro.Doc.OLogBloc;
import Petro.Doc.OLogFlow;

public class CATargetOutputNominal extends CATargetOutput {

    public CATargetOutputNominal(OLogBloc logical, OLogFlow flow, String engineID) {
        super(logical, flow, engineID);
    }

    @Override
    public void updateEngineID() {

        StringBuffer sb = new StringBuffer();

        sb.append(_logical.getProperty("Name"));
        sb.append("_");

        sb.append(_flow.getProperty("Name"));
        // The suffix keeps this ID apart from the plain and reference targets: block Pump with
        // flow Oil gives Pump_Oil_N.
        sb.append("_N");

        _engineID = sb.toString();
    }

    @Override
    public CATarget clone() {
        // Builds this subclass, since the inherited clone would return a plain CATargetOutput that
        // fails the exact-class equals.
        return new CATargetOutputNominal((OLogBloc) _logical, _flow, _engineID);
    }

    @Override
    public String getUserFriendlyExport() {
        StringBuffer sb = new StringBuffer();

        sb.append(getTargetName());
        sb.append(" ( ");
        sb.append(_flow.getProperty("Name"));
        sb.append(" )");
        sb.append(" Nominal");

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
        // The exact class check keeps a plain or reference output on the same block and flow
        // unequal to this one.
        if (!(CATargetOutputNominal.class.equals(o.getClass()))) {
            return false;
        }

        return ((CATargetOutputNominal) o)._logical == _logical && ((CATargetOutputNominal) o)._flow == _flow;
    }
}
