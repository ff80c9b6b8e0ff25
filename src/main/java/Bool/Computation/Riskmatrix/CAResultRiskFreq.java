/*
 * A RISKFRQ result built by scaling every point and summary value of a UFI result by one
 * coefficient. It also remembers the matrix target the coefficient belongs to.
 * CaseAnalysisRiskMatrix.processUFIToRiskFreq creates it, fills it through copyUFI and files it
 * under that matrix target and then under the consequence target.
 */
package Bool.Computation.Riskmatrix;

import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;
import Bool.Computation.DefaultQuantilisableResult;

import Computation.Case.CATarget;
import Computation.Case.Point.CAPointTimeWithAvgSum;

/**
 * Contient les résultats UFI multiplié d'une conséquence et la frequence de cette conséquence
 * Le CATarget contenu dans le BDDCAResult represente la conséquence, le matrix target, quant a lui, represente la matrice freq/freq corresponandant
 */
public class CAResultRiskFreq extends BDDCAResult {
    /**
     * Used by CaseAnalysisRiskMatrix.addResult as the outer map key, so it must be set before the
     * result is added.
     */
    private CATarget _matrixTgt;

    public CAResultRiskFreq() {
        _computeType = BDDComputeTypes.RISKFRQ;
    }

    public CATarget getMatrixTgt() {
        return _matrixTgt;
    }

    public void setMatrixTgt(CATarget tgt) {
        _matrixTgt = tgt;
    }

    /**
     * Takes the consequence target from the source and appends one scaled point per source point;
     * the time is kept while value, time mean and time sum are multiplied. For example, value 2e-4
     * with factor 10 becomes 2e-3, and a NaN factor makes every value NaN. Source points must be
     * CAPointTimeWithAvgSum, and its mean, max and min results must be non-null.
     */
    public void copyUFI(BDDCAResult result, double facteurMultiplication) {
        _target = result.getTarget();

        int nbPoint = result.size();
        for(int i = 0; i < nbPoint; i++) {
            CAPointTimeWithAvgSum pt = (CAPointTimeWithAvgSum) result.get(i);
            CAPointTimeWithAvgSum ptRiskFreq = new CAPointTimeWithAvgSum();
            ptRiskFreq.setTime(pt.getTime());
            ptRiskFreq.setValue(pt.getValue() * facteurMultiplication);
            ptRiskFreq.setTimeMean(pt.getTimeMean() * facteurMultiplication);
            ptRiskFreq.setTimeSum(pt.getTimeSum() * facteurMultiplication);
            add(ptRiskFreq);
        }

        DefaultQuantilisableResult meanRiskFreq = new DefaultQuantilisableResult();
        meanRiskFreq.setValue( result.getTimeMean().getValue() * facteurMultiplication);
        setTimeMean(meanRiskFreq);

        DefaultQuantilisableResult maxRiskFreq = new DefaultQuantilisableResult();
        maxRiskFreq.setValue( result.getTimeMax().getValue() * facteurMultiplication);
        setTimeMax(maxRiskFreq);

        DefaultQuantilisableResult minRiskFreq = new DefaultQuantilisableResult();
        minRiskFreq.setValue( result.getTimeMin().getValue() * facteurMultiplication);
        setTimeMin(minRiskFreq);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(_computeType);
        if( _target != null ) {
            sb.append(" ");
            sb.append(String.valueOf(_target));
        }
        if( _matrixTgt != null ) {
            sb.append(" ");
            sb.append(String.valueOf(_matrixTgt));
        }
        return sb.toString();
    }

}
