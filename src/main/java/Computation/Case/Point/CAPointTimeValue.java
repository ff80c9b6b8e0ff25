/*
 * A two-column point that pairs a time (column 0, a CvtFloatEspsilon in hours) with a double value
 * (column 1). The time can be set directly, as plain hours, or as hours with a precision type, and
 * the value can be changed afterwards. DEFAULT holds NaN for both.
 */
package Computation.Case.Point;

import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtFloatEspsilon;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Math.TimeUnit;

public class CAPointTimeValue implements CAPoint
{
    /**
     * A single shared instance with NaN time and value; since setTime and setValue change it in
     * place, any change is seen by every user.
     */
    public static final CAPointTimeValue DEFAULT = new CAPointTimeValue(new CvtFloatEspsilon(Double.NaN),Double.NaN);
    //1 CAPoint

    public static final int TIME_IDX = 0;
    public static final int VALUE_IDX = 1;
    
    public static final String SCRIPT_TIME = "time";
    public static final String SCRIPT_VALUE = "value";

    CvtFloatEspsilon _time;
    double _value = Double.NaN;

    /**
     * Leaves the time null and the value NaN, so a time must be set before getTimeInDouble or
     * toString is called.
     */
    public CAPointTimeValue()
    {
    }
    public CAPointTimeValue(CvtFloatEspsilon time, double value)
    {
        this._time = time;
        this._value = value;
    }

    public CvtFloatEspsilon getTime()
    {
        return _time;
    }

    public double getTimeInDouble()
    {
        return _time.Float();
    }

    public void setTime(CvtFloatEspsilon val)
    {
        this._time = val;
    }

    public void setTime(double hour)
    {
        // Wraps the hours in a CvtFloatEspsilon built with its single-argument constructor.
        this._time = new CvtFloatEspsilon(hour);
    }

    public void setTime(double hour, CvtFloat.TYPE precision)
    {
        this._time = new CvtFloatEspsilon(hour,precision);
    }

    public double getValue()
    {
        return _value;
    }

    public void setValue(double val)
    {
        this._value = val;
    }

    //2 Interface CAPoint
    @Override
    public Object getValue(int i, OptionsToolsInterface op)
    {
        switch (i)
        {
            case TIME_IDX:
                return getTime();
            case VALUE_IDX:
                return Double.valueOf(getValue());
        }
        // Here an unknown index returns null without an assertion, unlike the other column
        // methods.
        return null;
    }

    @Override
    public int size() { return 2; }

    @Override
    public Class getColumnClass(int i)
    {
        switch (i)
              {
                  case TIME_IDX : return CvtFloatEspsilon.class;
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
            case TIME_IDX : return ResCvt.getString("DLG_CASEANALYSIS_COLUMN_TITLE_TIME");
            case VALUE_IDX : return ResCvt.getString("DLG_CASEANALYSIS_COLUMN_TITLE_VALUE");
        }
        assert(false);
        return "";
    }

    @Override
    public String getScriptName(int i)
    {
        switch(i)
        {
            case TIME_IDX:return SCRIPT_TIME;
            case VALUE_IDX: return SCRIPT_VALUE;
        }
        assert(false);
        return "";
    }

    @Override
    public CvtUnit getUnit(int index)
    {
        // Index 0 is in hours, and every other index, out-of-range ones included, gets no unit.
        return index==0?TimeUnit.HOUR:NoUnit.NO_UNIT;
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

    @Override
    public String toString()
    {
        StringBuffer res = new StringBuffer();
        res.append("t=");
        // The output has the form t=<time> , v=<value>, so a value of 2.5 ends in v=2.5.
        res.append(this._time.toString());
        res.append(" , v=");
        res.append(this._value);
        return res.toString();
    }
}
