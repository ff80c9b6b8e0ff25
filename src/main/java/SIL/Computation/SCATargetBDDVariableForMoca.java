/*
 * Specialises the BDD variable target for a variable paired with a MocaVarType, so one variable
 * can yield separate UNRELIAB and UNAVAIL targets. The type adds a prefix to the engine ID in
 * updateEngineID. Equality by variable identity also requires the same type.
 */
package SIL.Computation;

import Computation.Case.CATarget;

import SIL.Doc.SBDDVariable;

public class SCATargetBDDVariableForMoca extends SCATargetBDDVariable
{

    // ---------------------------attributs-------------------------------------

    private MocaVarType _mocaType;

    public enum MocaVarType
    {
        UNRELIAB, UNAVAIL
    }

    // ---------------------------constructeurs---------------------------------

    public SCATargetBDDVariableForMoca(SBDDVariable bddVar, String engineID,
                                       MocaVarType mocaType)
    {
        // The engine ID passed here is kept as is; the prefix appears only once updateEngineID
        // runs.
        super(bddVar, engineID);

        _mocaType = mocaType;
    }

    // ---------------------------methodes--------------------------------------

    @Override
    public void updateEngineID()
    {
        // Resetting to the bare variable name first means repeated calls never stack prefixes: a
        // variable named V1 gives UnReliab.V1 with UNRELIAB and UnAvail.V1 with UNAVAIL.
        super.updateEngineID();
        switch (_mocaType)
        {
            case UNRELIAB:
                StringBuffer buf = new StringBuffer("UnReliab.");
                buf.append(_engineID);
                _engineID = buf.toString();
                break;
            case UNAVAIL:
                buf = new StringBuffer("UnAvail.");
                buf.append(_engineID);
                _engineID = buf.toString();
                break;
        }
    }

    @Override
    public String getTargetName()
    {
        if (!isConnected())
            return toHtmlWarning(getUserName());

        return getUserName();
    }

    private String getUserName()
    {
        return _engineID;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == null)
            return false;

        if (o == this)
            return true;

        if (!(o instanceof CATarget))
            return false;

        if (o instanceof SCATargetBDDVariableForMoca)
        {
            SCATargetBDDVariableForMoca other = (SCATargetBDDVariableForMoca) o;
            // Both the variable instance and the type must match; otherwise it falls back to
            // comparing engine IDs, which differ by prefix for the two types after an update.
            if (other._bddVar == _bddVar && other._mocaType == _mocaType)
                return true;
        }

        return ((CATarget) o).getEngineID().equals(getEngineID());
    }

    @Override
    public CATarget clone()
    {
        return new SCATargetBDDVariableForMoca(_bddVar, _engineID, _mocaType);
    }

}
