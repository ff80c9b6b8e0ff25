/*
 * A two-column point that pairs an arbitrary key object (column 0) with a double value (column 1).
 * It exposes them through the CAPoint column accessors with script names key and value, and has no
 * units, no bound columns and no uncertainty.
 */
package Computation.Case.Point;

import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.NoUnit;

public class CAPointKeyVal implements CAPoint
{
    public static final int KEY = 0;
    public static final int VALUE = 1;

    private Object _key;
    private double _value;

    public static final String SCRIPT_KEY   = "key";
    public static final String SCRIPT_VALUE = "value";

    /**
     * Leaves the key null and the value 0.0.
     */
    public CAPointKeyVal()
    {
        super();
    }

    public CAPointKeyVal(Object key,double val)
    {
        this._key=key;
        this._value=val;
    }

    public double getValue()
    {
        return _value;
    }

    public Object getKey()
    {
        return _key;
    }

    @Override
    public Object getValue(int ms, OptionsToolsInterface op)
    {
        switch (ms)
        {
            case KEY:
                return getKey();
            case VALUE:
                // The value is boxed, so both columns come back as Object.
                return Double.valueOf(getValue());
        }
        // An index other than 0 or 1 fails here when assertions are enabled; otherwise null is
        // returned.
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
            case KEY : return Object.class;
            case VALUE : return Double.class;
        }
        assert(false);
        return null;
    }

    @Override
    public String getColumnName(int column, OptionsToolsInterface op)
    {
        switch (column)
        {
            case KEY :
                return ResCvt.getString("GLOBAL_ID");
            case VALUE :
                return ResCvt.getString("GLOBAL_VALUE");
        }
        assert(false);
        return null;
    }

    @Override
    public String getScriptName(int i)
    {
        switch (i)
        {
            case KEY :
                return SCRIPT_KEY;
            case VALUE :
                return SCRIPT_VALUE;
        }
        assert(false);
        return null;
    }

    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        // Prints the key and then the value, e.g. key A with value 2.5 gives A val=2.5; a null key
        // prints as null.
        buf.append(_key);
        buf.append(" val=");
        buf.append(String.valueOf(_value));
        return buf.toString();
    }

    @Override
    public CvtUnit getUnit(int index)
    {
        return NoUnit.NO_UNIT;
    }

    @Override
    public int getBorneInfIdx()
    {
        // -1 means that no column holds a lower bound, and the same holds for the upper bound
        // below.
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
