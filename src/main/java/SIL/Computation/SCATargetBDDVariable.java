/*
 * Wraps an SBDDVariable as a CATarget with an engine ID string that starts as the variable's name,
 * or as a given value, and is refreshed from the variable only when updateEngineID is called. The
 * target name, export text and toString all resolve to that engine ID. Two targets are equal when
 * they share the same variable object, or else when their engine IDs match.
 */
package SIL.Computation;

import Computation.Case.CATarget;

import Cvt.Util.CvtLong;

import SIL.Doc.SBDDVariable;

public class SCATargetBDDVariable extends CATarget
{

    // ---------------------------attributs-------------------------------------

    protected SBDDVariable _bddVar;
    /**
     * Cached identifier; it does not follow renames of _bddVar until updateEngineID runs.
     */
    protected String _engineID;

    // ---------------------------constructeurs---------------------------------

    public SCATargetBDDVariable(SBDDVariable bddVar)
    {
        assert bddVar != null;
        _bddVar = bddVar;
        _engineID = bddVar.getVariableName();
    }

    /**
     * Takes the engine ID as given instead of reading the variable's name; clone uses this to copy
     * the current ID.
     */
    public SCATargetBDDVariable(SBDDVariable bddVar, String engineID)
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
        _engineID = _bddVar.getVariableName();
    }

    @Override
    public String getTargetName()
    {
        if (!isConnected())
            return toHtmlWarning(_engineID);

        return _engineID;
    }

    @Override
    public CvtLong getTargetID()
    {
        if (!isConnected())
            return new CvtLong(-1L);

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

    public SBDDVariable getBDDVariable()
    {
        return _bddVar;
    }

    /**
     * A target built on the same variable instance is equal even if the engine IDs differ; any
     * other CATarget is compared by engine ID string.
     */
    @Override
    public boolean equals(Object o)
    {
        if (o == null)
            return false;

        if (o == this)
            return true;

        if (!(o instanceof CATarget))
            return false;

        if (o instanceof SCATargetBDDVariable)
            if (((SCATargetBDDVariable) o)._bddVar == _bddVar)
                return true;

        return ((CATarget) o).getEngineID().equals(getEngineID());
    }

    @Override
    public CATarget clone()
    {
        return new SCATargetBDDVariable(_bddVar, _engineID);
    }

}
