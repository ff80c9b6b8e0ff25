package Bool.Computation;

import Cvt.Script.ScriptItemResult;

/**
 * This class translate Scripts results to Math formulas.<br>
 * Indexes allowed :<br>
 * -<i>avg</i> appends avg <br>
 * -<i>sum</i> appends sum <br>
 * -<i>value</i> become the value (in the case filter is 'last') <br>
 * -<i>time</i> become t \ <br>
 * 
 * Filters allowed :<br>
 * -<i>time<i> become (matching) <br>
 * -<i>last<i> become (last value) <br>
 * -<i>max<i> become Max(...) <br>
 * -<i>avg<i> (without matching) appends avg <br>
 * -<i>min<i> become Min(...) <br>
 * -<i>others<i> become (others=matching) <br>
 * 
 * @see Cvt.Script.ScriptItemResult
 */
public class BDDResultScriptToMathTranslator {

    private static final String SUFFIX_SUM = "sum";

    private static final String SUFFIX_AVG = "avg";

    private static final String FUNCTION_MIN = "Min";

    private static final String FUNCTION_MAX = "Max";

    private static final String FUNCTION_TIME = "t";

    private static final String MISSION_TIME = "mission-time";

    /**
     * Returns "" for a null src and "error" for a path shorter than 2. path[1] must be a
     * BDDComputeTypes, and idx and filter must be non-null. With symbol X, idx "avg" and filter
     * "min" give "Min(Xavg)".
     */
    public static String getFormula(ScriptItemResult src, String doubleLast) {
        if (src == null)
            return "";

        Object[] path = src.getResultPath();
        if (path == null || path.length < 2)
            return "error";

        StringBuffer ret = new StringBuffer();
        ret.append(((BDDComputeTypes) path[1]).getMathSymbol());

        String idx = src.getIdx();
        String filtering = src.getIdxFilter();

        // The pair time/last short-circuits to the fixed text, so no symbol is written.
        if (idx.equals("time")
                && filtering
                        .equals("last"))
            return MISSION_TIME;

        if (!idx.equals("value")) {
            if (idx.equals("avg"))
                ret.append(SUFFIX_AVG);
            else if (idx.equals("sum"))
                ret.append(SUFFIX_SUM);
            else if (idx.equals("time")) {
                // Two inserts at position 0 build the prefix back to front. With symbol X, idx
                // "time" and filter "max" give "Max(t \ X)".
                ret.insert(0, " \\ ");
                ret.insert(0, FUNCTION_TIME);
            }
        }

        if (filtering.equals("min")) {
            ret.insert(0, "(");
            ret.insert(0, FUNCTION_MIN);
            ret.append(")");
        } else if (filtering.equals("max")) {
            ret.insert(0, "(");
            ret.insert(0, FUNCTION_MAX);
            ret.append(")");
        } else if (filtering.equals("avg") && (src.getMatching() == null || src.getMatching().trim().length() == 0)) {
            // the mean over the times, as ScriptItemResult reads "avg" without matching text
            ret.append(SUFFIX_AVG);
        } else if (filtering
                .equals("last")) {
            // it should be the case where idx=value
            if (idx.equals("value")) {
                ret.append("(");
                ret.append(doubleLast);
                ret.append(")");
            }
        } else {
            String m = src.getMatching();
            if (filtering.equals("time")) {
                ret.append("(");
                ret.append(m);
                ret.append(")");
            } else {
                ret.append("(");
                ret.append(filtering);
                ret.append("=");
                ret.append(m);
                ret.append(")");
            }
        }

        return ret.toString();
    }

}
