package Bool.Computation;

import Bool.AraliaOptions;
import Bool.BoolModelOptions;

import Computation.Case.CaseAnalysis;

import Cvt.Util.FileCopyUtility;

import Moca.CmdsGenHelper.Moca12CmdGenerator;
import Moca.Computation.MocaCaseAnalysisForVars;
import Moca.MocaOptions;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * This class contains a Case Analysis that has been generated for Vars.
 */
public class BoolMocaCaseAnalysisForVars extends MocaCaseAnalysisForVars
        implements CaseAnalysisWithDags {

    /**
     * Boolean options go into _params at construction, so clones carry them as well.
     */
    public BoolMocaCaseAnalysisForVars() {
        /* adds boolean model options */
        BoolModelOptions.addOptions(null, _params);
        /* and the aralia ones, as the BDD case does (the models' verifyModel reads its target) */
        AraliaOptions.addOptions(null, _params);
    }

    @Override
    public CaseAnalysis clone() {
        BoolMocaCaseAnalysisForVars ca = new BoolMocaCaseAnalysisForVars();
        ca.copy(this);
        return ca;
    }

    /* ************************
     * for DAg computation
     ************************** */

    @Override
    public void mergeDagPartsToFullDag() throws IOException {
        // The mode must be 0, 1 or 2. Otherwise the file is null and FileWriter throws
        // NullPointerException.
        FileWriter fw = new FileWriter(getFullDagOfGenMode());
        BufferedWriter bw = new BufferedWriter(fw);
        try {
            mergeDagParts(bw);
            bw.flush();
        } finally {
            bw.close();
        }
    }

    @Override
    public void mergeDagParts(Appendable out) throws IOException {
        // get the path to the file that contains the computed formula
        File dag = getFormulaFileOfGenMode();
        // get the path to the file that contains laws needed for the formula
        File laws = getLawsAndParamsFileOfGenMode();
        // write the header
        MocaOptions.updateDurationFromComputeTime(getParams());
        // Output order is fixed: header, formulas, laws and params, then footer.
        Moca12CmdGenerator.generateMocaHeaderForDAG(out, getParams());

        // copy the dag into the result file
        FileCopyUtility.readTextFile(dag, out);
        // copy laws and params
        FileCopyUtility.readTextFile(laws, out);
        // complete datafile
        Moca12CmdGenerator.generateMocaFooter(out);
    }

    @Override
    public File getFormulaFileOfGenMode() throws IOException {
        // Mode 0 selects failure files, 1 component files and 2 systems files; any other value
        // returns null.
        long mode = getParams().getLongProperty("Bool", "SysCompMode");
        if (mode == 0L)
            return getFile(CaseAnalysisWithDags.FILE_FAILURE_DAG_FORMULAS);
        else if (mode == 1L)
            return getFile(CaseAnalysisWithDags.FILE_COMPONENT_DAG_FORMULAS);
        else if (mode == 2L)
            return getFile(CaseAnalysisWithDags.FILE_SYSTEMS_DAG_FORMULAS);
        else
            return null;
    }

    @Override
    public File getLawsAndParamsFileOfGenMode() throws IOException {
        long mode = getParams().getLongProperty("Bool", "SysCompMode");
        if (mode == 0L)
            return getFile(CaseAnalysisWithDags.FILE_FAILURE_DAG_LAWS_AND_PARAMS);
        else if (mode == 1L)
            return getFile(CaseAnalysisWithDags.FILE_COMPONENT_DAG_LAWS_AND_PARAMS);
        else if (mode == 2L)
            return getFile(CaseAnalysisWithDags.FILE_SYSTEMS_DAG_LAWS_AND_PARAMS);
        else
            return null;
    }

    @Override
    public File getFullDagOfGenMode() throws IOException {
        long mode = getParams().getLongProperty("Bool", "SysCompMode");
        if (mode == 0L)
            return getFile(CaseAnalysisWithDags.FILE_FAILURE_DAG_FULL);
        else if (mode == 1L)
            return getFile(CaseAnalysisWithDags.FILE_COMPONENT_DAG_FULL);
        else if (mode == 2L)
            return getFile(CaseAnalysisWithDags.FILE_SYSTEMS_DAG_FULL);
        else
            return null;
    }

}
