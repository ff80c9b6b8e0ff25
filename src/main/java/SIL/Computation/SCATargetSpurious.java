/*
 * Wraps a WithSpuriousTrip as a CATarget whose engine ID is the holder's spurious variable name;
 * for a LogSILBDDVariable named V1 that is V1_Spurious. The ID is captured at construction and
 * re-read only through updateEngineID. Name, export text and toString return it unchanged, and
 * equality follows the same instance-then-engine-ID rule as the BDD variable target.
 */
package SIL.Computation;

import Computation.Case.CATarget;

import Cvt.Util.CvtLong;

import SIL.Doc.WithSpuriousTrip;

public class SCATargetSpurious extends CATarget
{

    // ---------------------------attributs-------------------------------------

    protected WithSpuriousTrip _bddVar;
    protected String _engineID;

    // ---------------------------constructeurs---------------------------------

    public SCATargetSpurious(WithSpuriousTrip bddVar)
    {
        // With a null holder, the call to getSpuriousVarName throws NullPointerException before
        // the assert in the other constructor is reached.
        this(bddVar, bddVar.getSpuriousVarName());
    }

    public SCATargetSpurious(WithSpuriousTrip bddVar, String engineID)
    {
        assert bddVar != null;
        _bddVar = bddVar;
        _engineID = engineID;
    }

    // ---------------------------selecteurs------------------------------------

    @Override
    public String getEngineID()
    {
        return _engineID;
    }

    @Override
    public void updateEngineID()
    {
        _engineID = _bddVar.getSpuriousVarName();
    }

    @Override
    public String getTargetName()
    {
        // Unlike the BDD variable target, the name is never wrapped as an HTML warning.
        return _engineID;
    }

    @Override
    public CvtLong getTargetID()
    {
        return new CvtLong(-1L);
    }

    @Override
    public String getUserFriendlyExport()
    {
        return getTargetName();
    }

    @Override
    public boolean isConnected()
    {
        return true;
    }

    @Override
    public String toString()
    {
        return getUserFriendlyExport();
    }

    // ---------------------------divers----------------------------------------

    @Override
    public boolean equals(Object o)
    {
        if (o == null)
            return false;

        if (o == this)
            return true;

        if (!(o instanceof CATarget))
            return false;

        if (o instanceof SCATargetSpurious)
            if (((SCATargetSpurious) o)._bddVar == _bddVar)
                return true;

        return ((CATarget) o).getEngineID().equals(getEngineID());
    }

    @Override
    public CATarget clone()
    {
        return new SCATargetSpurious(_bddVar, _engineID);
    }

}
