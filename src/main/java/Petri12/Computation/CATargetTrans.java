/*
 * Case-analysis target for a transition, whose engine identifier is its indice among TRANSS
 * logicals in the document's manager, as text. clone copies the identifier without recomputing it.
 */
package Petri12.Computation;

import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;

import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

public class CATargetTrans extends CATargetLogical
{
    public CATargetTrans(Logical log, String engID)
    {
        super(log, engID);
    }

    public void updateEngineID()
    {
        _engineID = String.valueOf(_logical.getDoc().getLogicalManager()
                .indice(DataTypes.TRANSS, _logical));
    }

    public CATarget clone()
    {
        return new CATargetTrans(_logical, _engineID);
    }

}
