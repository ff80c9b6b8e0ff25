/*
 * A one-column point holding a single double, reported as Double under the value column title and
 * the script name value, with no unit, bounds or uncertainty.
 */
package Computation.Case.Point;

import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.NoUnit;

public class CAPointNumVal implements CAPoint
{
    public static final int VALUE = 0;
    double _value;
    public static final String SCRIPT_VALUE = "value";

    //1 CAPoint

    public CAPointNumVal(double value)
    {
        this._value = value;
    }

    public double getValue()
    {
        return _value;
    }
    @Override
    public String toString()
    {
        return String.valueOf(this._value);
    }

    //2 Interface CAPoint
    @Override
    public Object getValue(int i, OptionsToolsInterface op)
    {
        // Any index is answered with the value; the index is checked only when assertions are
        // enabled.
        assert (i==0);
        return Double.valueOf(this.getValue());
    }
    @Override
    public int size()
    {
        return 1;
    }
    @Override
    public Class getColumnClass(int i)
    {
        assert (i==0);
        return Double.class;
    }
    @Override
    public String getColumnName(int i, OptionsToolsInterface op)
    {
        // The same title is returned whatever the index.
        return ResCvt.getString("DLG_CASEANALYSIS_COLUMN_TITLE_VALUE");
    }

    @Override
    public String getScriptName(int i)
    {
        // Only index 0 has a script name; any other index asserts and otherwise returns null.
        switch(i)
        {
            case VALUE :
                 return SCRIPT_VALUE;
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
