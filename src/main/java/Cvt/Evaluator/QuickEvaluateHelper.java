/*
 * Wraps another EvaluateHelper and answers some formulas itself before delegating the rest.
 */
package Cvt.Evaluator;

import Cvt.GrifException;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Util.CvtNumber;

// For a single LogVar reference, read its value directly; otherwise fall back to
// a EvaluateHelper.
public class QuickEvaluateHelper  implements EvaluateHelper {

    private EvaluateHelper _baseEvaluator;

    public QuickEvaluateHelper(EvaluateHelper evaluateHandler) {
        _baseEvaluator = evaluateHandler;
    }

    @Override
    public double evaluate(FormatLogicals formatLogicals) throws GrifException {
        final String text = formatLogicals.getText();
        // When the text is exactly "$1$" and the first logical is a LogVar, its stored "Value"
        // number is returned even for a detached formula, because the detach check comes later.
        if (text.equals("$1$")) {
            Logical firstLogical = formatLogicals.getFirstLogical();
            if (!(firstLogical instanceof LogVar)) {
                // Not a "classic" LogVar. Fall back !
            } else {
                return ((CvtNumber) firstLogical.getProperty("Value")).Float();
            }
        }

        // Detached formulas and text containing "<undef>" give NaN without calling the wrapped
        // evaluator.
        if (formatLogicals.withDetach() || text.contains("<undef>")) {
            return Double.NaN;
        }

        return _baseEvaluator.evaluate(formatLogicals);
    }

    @Override
    public double evaluate(String ident) throws GrifException {
        // Identifier lookups go straight to the wrapped evaluator.
        return _baseEvaluator.evaluate(ident);
    }
}
