package Bool.Computation;

import Bool.Doc.BooleanManager;

import Computation.Case.CAParams;
import Computation.Case.CaseAnalysis;
import Computation.EngineComputeHelper;

import Moca.Computation.MocaEngineManagerForVars;

/**
 * This engine manager is able to generate Case analysis for Boolean models
 * with the Moca engine.
 *
 * @see MocaEngineManagerForVars
 */
public class BoolMocaEngineManager extends MocaEngineManagerForVars {
    

    @Override
    protected void prepareGeneration(EngineComputeHelper evh, CaseAnalysis ca) {
        /* set the flag of all dag variables */
        ((BooleanManager) evh).flagAllDagVar(0L);
        /* flag all dag */
        ((BooleanManager) evh).flagDAGChildren(4L, ComputationTarget.TARGET_ALL, evh.getDoc().getDocOptions());
        /* transformation of cCFs */
        CAParams caParam = ca.getParams();
        // Mode 0 makes the case analysis read the failure DAG files. These properties are set
        // before the base preparation, so that step sees them.
        caParam.setProperty("Bool",
                "SysCompMode",
                0L); // no compensation in the new DAG
        caParam.setProperty("Bool",
                "EvtCCFTransform",
                true);
        super.prepareGeneration(evh, ca);
    }


    @Override
    public CaseAnalysis createEmptyCaseAnalysis(String scenario) {
        BoolMocaCaseAnalysisForVars ca = new BoolMocaCaseAnalysisForVars();
        // The name is always the same, whatever scenario is passed in.
        ca.setName("default-Moca");
        return ((CaseAnalysis) ca);
    }
}
