/*
 * A case analysis that keeps RISK and RISKFRQ results in its own maps and sends every other
 * compute type to the base class. addResult routes by compute type, getCAResult reads the results
 * back, and removeTarget and clearResults keep the maps in step with the base results. After
 * parsing, the engine manager calls processUFIToRiskFreq to build RISKFRQ results from the
 * inherited UFI results. The table-model methods feed ResultBoxRiskMatrix, which getEditBox opens.
 */
package Bool.Computation.Riskmatrix;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;
import Bool.Computation.BDDDefaultCaseAnalysis;
import Bool.Computation.BDDResultWithRiskProvider;
import Bool.Computation.Ihm.BDDResultBox;
import Bool.Computation.Ihm.RiskFreqTableModel;

import Computation.Case.CAResult;
import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;
import Computation.Case.CaseAnalysis;
import Computation.Ihm.CAResultBox;
import Computation.Ihm.TargetTypePointTableModel;
import Computation.ResultProvider;

import Cvt.Document;
import Cvt.Logical.DataTypes;

import ETree.Doc.EMatrixCoeff;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.TableModel;

public class CaseAnalysisRiskMatrix extends BDDDefaultCaseAnalysis {
    /** Map de result de type RisK */
    Map<CATarget, BDDCAResult> _risk = new TreeMap<CATarget, BDDCAResult>();
    /** Map de result de type RiskFrequence, la premiere clef donne la matice frequence/risque concernee au second niveau on va retrouver les consequences et leur score risk/freq */
    Map<CATarget, Map<CATarget, BDDCAResult>> _riskfreq = new TreeMap<CATarget, Map<CATarget, BDDCAResult>>();

    public CaseAnalysisRiskMatrix(String engine, String type) {
        super(engine, type);
    }

    @Override
    public BDDDefaultCaseAnalysis clone() {
        // Builds the same subtype before copying, so the clone keeps the risk maps and overrides.
        BDDDefaultCaseAnalysis rezCA = new CaseAnalysisRiskMatrix(_engineID, _caseType);
        rezCA.copy(this);
        return rezCA;
    }

    @Override
    public void copy(CaseAnalysis ref) {
        super.copy(ref);
        CaseAnalysisRiskMatrix ca = (CaseAnalysisRiskMatrix) ref;
        // putAll adds entries to whatever is already present and copies only references, so inner
        // maps and result objects stay shared with ref.
        _risk.putAll(ca._risk);
        _riskfreq.putAll(ca._riskfreq);
    }

    @Override
    public CAResultBox getEditBox(Window parent, Document doc) {
        BDDResultBox bdddisplay = new ResultBoxRiskMatrix(parent, doc);
        bdddisplay.setCaseAnalysis(this);
        return bdddisplay;
    }

    @Override
    public void addResult(CAResult result) {
        Object computeType = result.getComputeType();
        assert computeType != null;

        CATarget target = result.getTarget();
        // Example: a RISKFRQ result with matrix target M and consequence target C lands at
        // _riskfreq[M][C], with the inner map created on first use. RISKFRQ results must be
        // CAResultRiskFreq.
        if( computeType.equals(BDDComputeTypes.RISK) ) {
            _risk.put(target, (BDDCAResult) result);
        } else if( computeType.equals(BDDComputeTypes.RISKFRQ) ) {
            CAResultRiskFreq riskFreqRez = (CAResultRiskFreq) result;
            CATarget matrixTgt = riskFreqRez.getMatrixTgt();
            Map<CATarget, BDDCAResult> tgt2RiskFreqResult = _riskfreq.get(matrixTgt);
            if( tgt2RiskFreqResult == null ) {
                tgt2RiskFreqResult = new TreeMap<CATarget, BDDCAResult>();
                _riskfreq.put(matrixTgt, tgt2RiskFreqResult);
            }
            tgt2RiskFreqResult.put(target, riskFreqRez);
        } else {
            super.addResult(result);
        }
    }

    @Override
    public void removeTarget(CATarget target) {
        super.removeTarget(target);
        // The target is dropped both as a matrix key and as a consequence key inside every matrix.
        _risk.remove(target);
        _riskfreq.remove(target);
        Collection<Map<CATarget, BDDCAResult>> values = _riskfreq.values();
        for(Map<CATarget, BDDCAResult> m : values) {
            m.remove(target);
        }
    }

    @Override
    public CAResult getCAResult(Object... data) {
        CAResult result = null;
        if( data.length >= 3) {
            CATarget k = (CATarget) data[2];
            if( k == null )
                return null;
            Object argument = data[1];

            if( argument.equals(BDDComputeTypes.RISK)) {
                result = _risk.get(k);
            } else if( argument.equals(BDDComputeTypes.RISKFRQ)) {
                if( data.length < 4)
                    return null;
                CATarget cible = (CATarget) data[3];
                Map<CATarget, BDDCAResult> tgt2RiskFreqResult = _riskfreq.get(k);
                if( tgt2RiskFreqResult == null )
                    return null;
                result = tgt2RiskFreqResult.get(cible);
            } else {
                result = super.getCAResult(data);
            }
        }
        return result;
    }

    @Override
    public void clearResults() {
        super.clearResults();
        _risk.clear();
        _riskfreq.clear();
    }

    public TableModel getRiskTableModel() {
        List<CAResult> rez = new ArrayList<CAResult>();
        Collection<BDDCAResult> values = _risk.values();
        for(BDDCAResult r : values) {
            rez.add(r);
        }

        // The template point with a null target only tells the table model which columns to show.
        TargetTypePointTableModel t = new TargetTypePointTableModel(this, new CAPointRiskMatrix(null, -1, -1), false);
        t.setResult(rez);
        return t;
    }

    public TableModel getRiskFreqTableModel() {
        List<CAResult> rez = new ArrayList<CAResult>();
        Collection<BDDCAResult> riskFreqCsqResults = getRiskFreqResults();
        for(BDDCAResult r : riskFreqCsqResults) {
            rez.add(r);
        }

        // Rows are all risk/frequency results across every matrix, in map order.
        RiskFreqTableModel t = new RiskFreqTableModel(this, createProbabilityPoint(withMean(), withSum(), false));
        t.setResult(rez);
        return t;
    }

    public Collection<BDDCAResult> getRiskResults() {
        // Returns the live map view, so later changes to _risk show through it.
        return _risk.values();
    }

    public Collection<BDDCAResult> getRiskFreqResults() {
        List<BDDCAResult> rez = new ArrayList<BDDCAResult>();
        Collection<Map<CATarget, BDDCAResult>> matrices = _riskfreq.values();
        for(Map<CATarget, BDDCAResult> targetMap : matrices) {
            rez.addAll(targetMap.values());
        }
        return rez;
    }

    public void processUFIToRiskFreq(Collection<CATarget> cibles) {
        // Example: consequence id C1 and matrix id M1 look up the parameter named by the quoted
        // form of C1::M1::FREQUENCE. When it is missing, the factor is NaN. Each matrix gets one
        // RISKFRQ result per UFI result whose target is a consequence logical, and rerunning
        // replaces the results at the same keys.
        for( CATarget cible : cibles ) {//Pour chaque matrice
            Collection<BDDCAResult> values = _ufi.values();
            for( BDDCAResult ufiresult : values ) {//Pour chaque résultat
                CAResultRiskFreq resultRiskFreq = new CAResultRiskFreq();
                CATarget tgt = ufiresult.getTarget();
                if(  (tgt instanceof CATargetLogical) && ((CATargetLogical)tgt).getLogical().getDataType() == DataTypes.ETREE_CONSEQUENCES ) {//N'enregistre que les results/consequences
                    resultRiskFreq.setMatrixTgt(cible);
                    //On recupere le coefficient
                    Double coefficient = getParameterValue(getTypeParameterName(AlbiziaEngineManager.unQuote(tgt.getEngineID()), AlbiziaEngineManager.unQuote(cible.getEngineID()), EMatrixCoeff.Type.FREQUENCE.name()));
                    if( coefficient == null)
                        coefficient = Double.NaN;
                    resultRiskFreq.copyUFI(ufiresult, coefficient.doubleValue());
                    this.addResult(resultRiskFreq);
                }
            }//Pour chaque résultat
        }//Pour chaque matrices
    }

    /**
     * Joins the three parts with SEP and quotes the whole string.
     */
    public static String getTypeParameterName(String q0, String q1, String q2) {
        StringBuffer sb = new StringBuffer();
        sb.append(q0);
        sb.append(SEP);
        sb.append(q1);
        sb.append(SEP);
        sb.append(q2);
        return AlbiziaEngineManager.quote(sb.toString());
    }

    /** On cree le provider des résultats */
    @Override
    public ResultProvider createResultProvider() {
        return new BDDResultWithRiskProvider(this);
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<CATarget, Map<CATarget, BDDCAResult>> getRiskFreqMap() {
      return _riskfreq;
    }

    public final static String SEP = "::";
}
