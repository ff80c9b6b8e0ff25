/*
 * Case-analysis target for a place, whose engine identifier is refreshed from the logical's "ID"
 * property; clone keeps the same logical and current identifier.
 */
package Petri12.Computation;

import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;

import Cvt.Logical.Logical;

public class CATargetPlace extends CATargetLogical
{
    public CATargetPlace(Logical log, String engID)
    {
        super(log, engID);
    }

    public void updateEngineID()
    {
        _engineID = _logical.getProperty("ID").toString();
    }

    public CATarget clone()
    {
        return new CATargetPlace(_logical, _engineID);
    }

}
