/*
 * Evaluates formulas made of one known constant, and identifiers that name a constant. Everything
 * else returns NaN.
 */
package Cvt.Evaluator;

import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogCst;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;

import java.util.List;

public class LogCstEvaluateHelper implements EvaluateHelper {

    private DataManager _mng;

    public LogCstEvaluateHelper(DataManager mng) {
        _mng = mng;
    }

    /**
     * NaN comes from a detached formula, from any count of logicals other than one, from a logical
     * the manager lacks, or from one that is not a LogCst.
     */
    @Override
    public double evaluate(FormatLogicals formatLogicals) {
        if (formatLogicals.withDetach()) {
            return Double.NaN;
        }

        List<Logical> logicals = formatLogicals.getLogicals();
        if (logicals.size() != 1) {
            return Double.NaN;
        }

        final Logical logical = logicals.get(0);
        if (_mng.containsData(logical)) {
            if (logical instanceof LogCst) {
                return ((LogCst) logical).getValue(null).Float();
            } else {
                return Double.NaN;
            }
        } else {
            return Double.NaN;
        }
    }

    @Override
    public double evaluate(String ident) {
        // Only the CSTS category is searched, and a missing name or a match that is not a LogCst
        // gives NaN.
        final Logical logical = _mng.findByName(DataTypes.CSTS, ident);
        if (logical == null) {
            return Double.NaN;
        }

        if (logical instanceof LogCst) {
            return ((LogCst) logical).getValue(null).Float();
        } else {
            return Double.NaN;
        }
    }

}
