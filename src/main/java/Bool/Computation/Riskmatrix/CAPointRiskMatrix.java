/*
 * A three-column point for a risk-matrix table: frequency (y) at index 0, risk (x) at index 1 and
 * the consequence target at index 2. Each accessor switches on that index and returns null for any
 * other index.
 */
package Bool.Computation.Riskmatrix;

import Computation.Case.CATarget;
import Computation.Case.Point.CAPoint;

import Cvt.Option.OptionsToolsInterface;
import Cvt.Util.Math.CvtUnit;
import Cvt.Util.Math.NoUnit;
import Cvt.Util.Math.RateUnit;

import ETree.Res.ResETree;

public class CAPointRiskMatrix implements CAPoint {
    public final static int TARGET_IDX = 2;
    public final static int XVALUE_IDX = 1;
    public final static int YVALUE_IDX = 0;

    protected double _xValue, _yValue;
    protected CATarget _tgt;

    public CAPointRiskMatrix(CATarget tgt, double xValue, double yValue) {
        this._tgt = tgt;
        this._xValue = xValue;
        this._yValue = yValue;
    }

    /**
     * The options argument is ignored; x and y are boxed to Double, matching getColumnClass.
     */
    public Object getValue(int idx, OptionsToolsInterface options) {
        switch(idx) {
            case TARGET_IDX:
                return _tgt;
            case XVALUE_IDX:
                return _xValue;
            case YVALUE_IDX:
                return _yValue;
        }

        return null;
    }

    public int size() {
        return 3;
    }

    public Class getColumnClass(int idx) {
        switch(idx) {
            case TARGET_IDX:
                return CATarget.class;
            case XVALUE_IDX:
                return Double.class;
            case YVALUE_IDX:
                return Double.class;
        }

        return null;
    }

    /**
     * Headers come from resource keys, with the x column labelled risk and the y column labelled
     * frequency.
     */
    public String getColumnName(int idx, OptionsToolsInterface options) {
        switch(idx) {
            case TARGET_IDX:
                return ResETree.getString("MENU_NET_CONSEQUENCE");
            case XVALUE_IDX:
                return ResETree.getString("DLG_DATABOX_RISK");
            case YVALUE_IDX:
                return ResETree.getString("DLG_DATABOX_FREQUENCE");
        }

        return null;
    }

    public String getScriptName(int idx) {
        switch(idx) {
            case XVALUE_IDX:
                return SCRIPT_XVALUE;
            case YVALUE_IDX:
                return SCRIPT_YVALUE;
            case TARGET_IDX:
                return SCRIPT_TARGET;
        }

        return null;
    }

    public CvtUnit getUnit(int idx) {
        // Only the frequency column carries a per-hour rate unit; the other two are unitless.
        return (CvtUnit) ((idx == YVALUE_IDX) ? RateUnit.HOUR_1 : NoUnit.NO_UNIT);
    }

    /**
     * -1 here and in getBorneSupIdx means the point has no lower or upper bound column, and
     * hasIncertitude is false for every column.
     */
    public int getBorneInfIdx() {
        return -1;
    }

    public int getBorneSupIdx() {
        return -1;
    }

    public boolean hasIncertitude(int idx) {
        return false;
    }

    /**
     * Script names for the three columns, returned by getScriptName.
     */
    public static final String SCRIPT_TARGET = "key";
    public static final String SCRIPT_XVALUE = "xvalue";
    public static final String SCRIPT_YVALUE = "yvalue";
}
