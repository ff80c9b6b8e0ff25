/*
 * A two-column point that pairs a CATarget (column 0) with a double value (column 1). The target
 * column uses the script name key, the name CAPointKeyVal gives its key column, so scripts address
 * the first column of both point kinds the same way. It has no units, bound columns or
 * uncertainty.
 */
package Computation.Case.Point;

import Computation.Case.CATarget;

import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.NoUnit;

public class CAPointTargetVal implements CAPoint
{
    public static final int TARGET_IDX = 0;
    public static final int VALUE_IDX  = 1;

    CATarget _tgt;
    double _value;

    public static final String SCRIPT_TARGET = "key";
    public static final String SCRIPT_VALUE = "value";

    public CAPointTargetVal(CATarget abTarget, double value)
    {
        // The target must be non-null, because getTargetName, getTargetID and toString all
        // dereference it.
        assert(abTarget!=null);
        this._tgt=abTarget;
        this._value=value;
    }

    public double getValue()
    {
        return this._value;
    }

    public String getTargetName()
    {
        return this._tgt.getTargetName();
    }

    public Long getTargetID()
    {
        // The target's id object is converted with its Long method.
        return this._tgt.getTargetID().Long();
    }

    public CATarget getTarget()
    {
        return this._tgt;
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        // Prints the target name and then the value, e.g. target T1 with 3.0 gives T1 val=3.0.
        buf.append(this._tgt.getTargetName());
        buf.append(" val=");
        buf.append(String.valueOf(this._value));
        return buf.toString();
    }

    @Override
    public Object getValue(int ms, OptionsToolsInterface op)
    {
        switch (ms)
        {
            case TARGET_IDX:
                // Column 0 returns the target object itself, not its name, which matches the
                // CATarget column class.
                return getTarget();
            case VALUE_IDX:
                return Double.valueOf(getValue());
        }
        assert(false);
        return null;
    }

    @Override
    public int size(){ return 2;}

    @Override
    public Class getColumnClass(int i)
    {
        switch (i)
        {
            case TARGET_IDX : return CATarget.class;
            case VALUE_IDX : return Double.class;
        }
        assert(false);
        return null;
    }

    @Override
    public String getColumnName(int i, OptionsToolsInterface op)
    {
        switch (i)
        {
            case TARGET_IDX : return ResCvt.getString("DLG_CASEANALYSIS_COLUMN_TITLE_TARGET");
            case VALUE_IDX : return ResCvt.getString("DLG_CASEANALYSIS_COLUMN_TITLE_VALUE");
        }
        assert(false);
        // An unknown index yields an empty title when assertions are disabled.
        return "";
    }

    @Override
    public String getScriptName(int i)
    {
        switch(i)
        {
            case TARGET_IDX : return SCRIPT_TARGET;
            case VALUE_IDX : return SCRIPT_VALUE;
        }
        assert(false);
        return null;
    }

    @Override
    public CvtUnit getUnit(int index)
    {
        return NoUnit.NO_UNIT;
    }

    @Override
    public int getBorneInfIdx()
    {
        return -1;
    }

    @Override
    public int getBorneSupIdx()
    {
        return -1;
    }

    @Override
    public boolean hasIncertitude(int index)
    {
        return false;
    }
}
