/*
 * Turns expression text into a double for the document. Text containing "<undef>" yields NaN. A
 * plain unsigned decimal literal is parsed directly. Anything else goes to
 * `MoKSimulator.evaluateCode` through a reused QHelpEvaluateCode, which gets the current
 * DataManager and code on each call. MocaException is logged and rethrown as GrifException by
 * evaluate, or passed straight through by verifyCode.
 */
package Petri12;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.GrifException;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.util.regex.Pattern;

public class QEvaluateHelper implements EvaluateHelper {

    /**
     * Set by setDataManager before evaluation; it is passed to the code helper on every
     * non-literal evaluation.
     */
    private DataManager _mng;

    public void setDataManager(DataManager mng) {
        _mng = mng;
    }

    public double evaluate(FormatLogicals logic) throws GrifException {
        return evaluate(logic.toString());
    }

    /**
     * Logs the simulator's message together with the failing code at WARNING, then wraps the
     * exception in a GrifException.
     */
    public double evaluate(String code) throws GrifException {
        double val = Double.NaN;

        try {
            return evaluateWithError(code);
        } catch (MocaException err) {
            Loggeur.log(Loggeur.WARNING, err.getMessage() + " " + code);
            throw new GrifException(err);
        }
    }

    protected QHelpEvaluateCode _mocaCodeHelper = null;

    /**
     * Examples: "3.5e2" gives 350.0 with no simulator call. "x+1" and "-1" (no sign is allowed in
     * the pattern) go through the simulator. "a<undef>" gives NaN.
     */
    private double evaluateWithError(String code) throws MocaException {
        if (code != null && code.contains("<undef>")) {
            return Double.NaN;
        }

        if (DOUBLE_PATTERN.matcher(code).matches()) {
            return Double.parseDouble(code);
        } else {
            // The helper is created on first use and reused. Manager and code are set again each
            // time, so no earlier call's values remain.
            if (_mocaCodeHelper == null) {
                _mocaCodeHelper = new QHelpEvaluateCode();
            }
            _mocaCodeHelper.setManager(_mng);
            _mocaCodeHelper.setCode(code);
            return MoKSimulator.evaluateCode(_mocaCodeHelper);
        }
    }






    /**
     * Accepts "12", "1.", ".5" and "2E-3", with optional exponent; leading signs and spaces do not
     * match.
     */
    private static final Pattern DOUBLE_PATTERN = Pattern.compile(
        "([0-9]+(\\.[0-9]*)?|\\.[0-9]+)([Ee][-+]?[0-9]+)?");


    /**
     * Cette methode verifie qu'une chaine est evaluable.
     */
    public boolean verifyCode(String code) throws MocaException {
        // False whenever evaluation gives NaN, including any text containing "<undef>". Simulator
        // errors propagate as MocaException.
        return !(Double.isNaN(evaluateWithError(code)));
    }
}
