/*
 * Adds risk-matrix results to what the base engine manager produces for a case analysis. compute
 * switches on parameter export and then delegates. parseResult first runs the base parse. It then
 * turns each connected consequence target's engine target list into risk-matrix points, stores
 * them as RISK results and removes those list entries as targets. Finally it asks the case
 * analysis to derive risk/frequency results from its UFI results for every matrix model. The casts
 * in parseResult require the case analysis built by createEmptyCaseAnalysis.
 */
package Bool.Computation.Riskmatrix;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;
import Bool.Computation.BDDDefaultCaseAnalysis;
import Bool.Doc.DagVariable;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;
import Computation.Case.CaseAnalysis;
import Computation.Case.Point.CAPoint;
import Computation.Case.Point.CAPointTimeValue;
import Computation.ComputationException;
import Computation.EngineComputeHelper;
import Computation.ResultDisplayer;
import Computation.WrongResultsComputationException;

import Cvt.Logging.Loggeur;
import Cvt.Logical.DataTypes;
import Cvt.Util.StoppableAction;

import ETree.Doc.ELogConsequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbiziaEngineManagerRiskMatrix extends AlbiziaEngineManager {
    @Override
    protected StoppableAction compute(CaseAnalysis ca, EngineComputeHelper helper, ResultDisplayer rd) throws ComputationException {
        // Set on the case parameters before delegating, so the base compute already runs with
        // parameter export enabled.
        ca.getParams().setProperty("Aralia", "ExportParams", Boolean.TRUE);
        return super.compute(ca, helper, rd);
    }

    @Override
    public CaseAnalysis createEmptyCaseAnalysis(String engineId) {
        // Only these two engine ids are accepted, and only when assertions are enabled is this
        // checked.
        assert engineId.equals("arnicaDefault") || engineId.equals("default");
        // The risk-matrix subtype is required: parseResult casts to CaseAnalysisRiskMatrix and
        // would throw ClassCastException on a plain BDDDefaultCaseAnalysis.
        BDDDefaultCaseAnalysis ca = new CaseAnalysisRiskMatrix("arnica", engineId);
        ca.setName("default-Albizia");
        return ca;
    }

    @Override
    protected void parseResult(CaseAnalysis ca, EngineComputeHelper helper) throws WrongResultsComputationException {
        super.parseResult(ca, helper);
        BDDDefaultCaseAnalysis bdca = (BDDDefaultCaseAnalysis) ca;
        // A copy is iterated because removeTargets inside the loop removes targets from the same
        // case analysis, which must not alter the collection being walked.
        List<BDDCAResult> results = new ArrayList<BDDCAResult>(bdca.getWResults());
        for( BDDCAResult result : results ) {
            CATarget tgt = result.getTarget();
            if (isConsequenceTgt(tgt)) {
                ELogConsequence csq = (ELogConsequence) ((CATargetLogical) tgt).getLogical();
                // The list is read in pairs, a frequency name at each even index followed by its
                // risk name.
                List<String> matricesTargets = csq.getEngineTargets();
                Map<String, CAPoint> capoints = createCAPoints(ca, helper, tgt, matricesTargets);
                addResults(ca, helper, capoints);
                //Suppression du target de l'arbre
                removeTargets(bdca, helper, matricesTargets);
            }
        }

        // Unlike in removeTargets, a failing getTarget here is not caught and aborts the rest of
        // parseResult.
        Collection<?> matrixModels = helper.getDoc().getLogicalManager().logicals(DataTypes.ETREE_MATRIX_MODELS);
        List<CATarget> cts = new ArrayList<CATarget>();
        for(Object v : matrixModels) {
            cts.add(ca.getTarget(helper, ((DagVariable) v).getVariableName()));
        }

        ((CaseAnalysisRiskMatrix)ca).processUFIToRiskFreq(cts);
    }

    private void removeTargets(BDDDefaultCaseAnalysis ca, EngineComputeHelper helper, List<String> matricesTargets) {
        for(int i = 0; i < matricesTargets.size(); i++) {
            String bddQName = matricesTargets.get(i);
            try {
                CATarget target = ca.getTarget(helper, bddQName);
                ca.removeTarget(target);
            } catch (WrongResultsComputationException e) {
                Loggeur.log(e);
            }
        }
    }

    private void addResults(CaseAnalysis ca, EngineComputeHelper helper, Map<String, CAPoint> capoints) {
        // For RISK, the getCAResult override reads only the compute type and target, so the
        // leading number has no effect there.
        Set<String> keys = capoints.keySet();
        for(String key : keys) {
            CATarget tgt = null;
            try {
                tgt = ca.getTarget(helper, key);
            } catch (WrongResultsComputationException e) {
                Loggeur.log(e);
                continue;
            }

            CAResult fredRez = ca.getCAResult(50, BDDComputeTypes.RISK, tgt);
            if (fredRez == null) {
                fredRez = new BDDCAResult();
                fredRez.setComputeType(BDDComputeTypes.RISK);
                fredRez.setTarget(tgt);
                // A new RISK result is filed in the _risk map under tgt; when one already exists,
                // the point is simply appended to it.
                ca.addResult(fredRez);
            }
            fredRez.add(capoints.get(key));

        }
    }

    private boolean isConsequenceTgt(CATarget target) {
        // Only connected logical targets whose logical is an ELogConsequence qualify; anything
        // else returns false.
        if( target.isConnected() && (target instanceof CATargetLogical) ) {
            return ((CATargetLogical)target).getLogical() instanceof ELogConsequence;
        }

        return false;
    }

    /**
     * Example with pair F1, R1, UFI 0.5, R1 = 3 and F1 = 2: the point gets x = 3 and y = 0.5 * 2 =
     * 1.0, keyed by the export name of F1. Pairs missing either parameter value are skipped, and
     * equal export names overwrite earlier points.
     */
    private Map<String, CAPoint> createCAPoints(CaseAnalysis ca, EngineComputeHelper helper, CATarget csqTgt, List<String> matricesTargets) {
        Map<String, CAPoint> capoints = new HashMap<String, CAPoint>();
        for(int i = 0; i < matricesTargets.size(); i+=2) {
            String frequenceBDDName = matricesTargets.get(i);
            String riskBDDName = matricesTargets.get(i + 1);
            // If the UFI lookup failed this is NaN, which makes y NaN as well.
            double ufi = getSelectedCsqValue(ca, helper, csqTgt.getEngineID(), BDDComputeTypes.UFI);
            Double risk = ca.getParameterValue(riskBDDName);
            Double frequence = ca.getParameterValue(frequenceBDDName);
            if( risk != null && frequence != null ) {
                double x = risk;
                double y = ufi * frequence;
                CAPointRiskMatrix point = new CAPointRiskMatrix(csqTgt, x, y);
                String matrixName = ELogConsequence.getMatrixExportName(frequenceBDDName);
                capoints.put(matrixName , point);
            }
        }
        return capoints;
    }

    /**
     * With RiskCompMax set, takes the maximum value over all points; for example 1e-3, 4e-3, 2e-3
     * give 4e-3, and no points give -Double.MAX_VALUE. Otherwise takes column 2 of the last point.
     * Any exception, such as a missing target, a null or empty result, or a wrong point type, is
     * logged and yields NaN.
     */
    private double getSelectedCsqValue(CaseAnalysis ca, EngineComputeHelper helper, String bddTgtName, BDDComputeTypes ufi) {
        double result = Double.NaN;
        try {
            CATarget tgt = ca.getTarget(helper, bddTgtName);
            CAResult rez = ca.getCAResult(0, ufi, tgt);
            if( ca.getParams().isProperty("Bool", "RiskCompMax") ) {
                result = -Double.MAX_VALUE;
                for(int i = 0; i < rez.size(); i++) {
                    CAPointTimeValue pt = (CAPointTimeValue) rez.get(i);
                    result = Math.max(result, pt.getValue());
                }
            } else {
                CAPoint point = (CAPoint) rez.get(rez.size() - 1);//Getting Last value...
                result = (Double) point.getValue(2, ca.getParams());
            }
        } catch (Exception e) {
            Loggeur.log(e);
            result = Double.NaN;
        }
        return result;
    }
}
