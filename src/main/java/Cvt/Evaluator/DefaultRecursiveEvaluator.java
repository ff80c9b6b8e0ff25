/*
 * Evaluates named data depth first. Constants need no work. A variable first evaluates each data
 * logical in its "Define" formula, then stores the formula's result, or NaN when detached, in its
 * "Init" number. A flag on each logical and a shared track of logicals in progress let the walk
 * skip finished items and detect cycles.
 */
package Cvt.Evaluator;

import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Util.CvtNumber;

import java.util.List;

public class DefaultRecursiveEvaluator implements RecursiveEvaluator {

    protected EvaluateHelper _evaluateHelper;
    protected DataManager _mng;

    public DefaultRecursiveEvaluator(EvaluateHelper evaluateHelper, DataManager mng) {
        _evaluateHelper = evaluateHelper;
        _mng = mng;
    }

    @Override
    public final void evaluateNamedData(Logical logical, List<Logical> evaluationTrack) throws GrifException {
        // A finished logical returns at once, so a shared dependency is evaluated a single time
        // while its flag stays set.
        if (logical.getFlag() == ALREADY_EVALUATED_FAG) {
            return;
        }

        logical.setFlag(EVALUATING_FAG);
        evaluationTrack.add(logical);

        // The track holds the chain from the outermost logical down to this one, and the cycle
        // message is built from it.
        boolean result = doEvaluateNamedData(logical, evaluationTrack);
        // Only CSTS and VARS return true, so with assertions enabled any other type fails here.
        assert result;

        logical.setFlag(ALREADY_EVALUATED_FAG);
        evaluationTrack.remove(logical);
    }

    public boolean doEvaluateNamedData(Logical logical, List<Logical> evaluationTrack) throws GrifException {
        boolean done = false;

        if (logical.getDataType() == DataTypes.CSTS){
            done = true;
        } else if (logical.getDataType() == DataTypes.VARS) {
            evaluateNamedVars((LogVar)logical, evaluationTrack);
            done = true;
        }

        return done;
    }

    public void evaluateNamedVars(LogVar logVar, List<Logical> evaluationTrack) throws GrifException {
        // recherche récursive du texte à évaluer
        final FormatLogicals formatLogicals = (FormatLogicals) logVar.getProperty("Define");
        if (formatLogicals != null) {
            List<Logical> logicals = formatLogicals.getLogicals();
            if (logicals != null) {
                for (final Logical logical : logicals) {
                    if (_mng.isData(logical)){
                        // A dependency still flagged as evaluating is on the current chain.
                        // Example: if A is defined with B and B with A, evaluating A tracks [A],
                        // then B tracks [A, B], then A is found evaluating and the message lists
                        // A, B, A.
                        if (logical.getFlag() == EVALUATING_FAG) {
                            StringBuffer tmpS = new StringBuffer();
                            for (final Logical entry : evaluationTrack) {
                                tmpS.append("\n\t -> ");
                                tmpS.append(entry.getExport());
                            }
                            tmpS.append("\n\t -> ");
                            tmpS.append(logical.getExport());
                            throw new GrifException("GRIF : Circular definition :\n" + logical.getExport()+ "\n" + tmpS.toString());
                        }
                        evaluateNamedData(logical, evaluationTrack);
                    }
                }
            }
            CvtNumber init = (CvtNumber) logVar.getProperty("Init");

            if (formatLogicals.withDetach()) {
                init.setValue(Double.NaN);
            } else {
                // Evaluation de la formule stocké
                final double eval = _evaluateHelper.evaluate(formatLogicals);

                // Evaluation de la formule normalement stocké dans init !!!
                if(eval != init.Float()){
                    // The write is skipped when the value is unchanged, but a NaN result never
                    // equals itself, so NaN is written every time.
                    init.setValue(eval);
                }
            }
        }
    }
}
