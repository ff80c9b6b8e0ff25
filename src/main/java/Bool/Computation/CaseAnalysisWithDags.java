package Bool.Computation;

import java.io.File;
import java.io.IOException;

/**
 * This interface defines methods for case analysis that uses dags for the
 * analysis, in this case we need to perform some operations.
 */
public interface CaseAnalysisWithDags {

    /**
     * The names form three sets selected by SysCompMode: 0 for failure, 1 for component and 2 for
     * systems. Each set has a full file, a laws and params file, and a formulas file. In
     * BoolMocaCaseAnalysisForVars the full file is written as the header, then the formulas, then
     * the laws and params, then the footer. A new mode needs all three names here and a matching
     * branch in each getter.
     */
    public final static String FILE_FAILURE_DAG_FULL = "Data";// First pass
                                                              // result
                                                              // (operators)

    public final static String FILE_FAILURE_DAG_LAWS_AND_PARAMS = "DagLawsAndParams";// containing
                                                                                     // the
                                                                                     // definition
                                                                                     // for
                                                                                     // events
                                                                                     // that
                                                                                     // have
                                                                                     // a
                                                                                     // dag
                                                                                     // formula

    public final static String FILE_FAILURE_DAG_FORMULAS = "DagFormula";// contains
                                                                        // dag
                                                                        // formula
                                                                        // for
                                                                        // events

    public final static String FILE_COMPONENT_DAG_FULL = "DagWithComp";// First
                                                                       // pass
                                                                       // result
                                                                       // (operators)

    public final static String FILE_COMPONENT_DAG_LAWS_AND_PARAMS = "DagWithCompLawsAndParams";// containing
                                                                                               // the
                                                                                               // definition
                                                                                               // for
                                                                                               // events
                                                                                               // that
                                                                                               // have
                                                                                               // a
                                                                                               // dag
                                                                                               // formula

    public final static String FILE_COMPONENT_DAG_FORMULAS = "DagWithCompFormula";// contains
                                                                                  // dag
                                                                                  // formula
                                                                                  // for
                                                                                  // events

    public final static String FILE_SYSTEMS_DAG_FULL = "DagWithSystems";// First
                                                                        // pass
                                                                        // result
                                                                        // (operators)

    public final static String FILE_SYSTEMS_DAG_LAWS_AND_PARAMS = "DagWithSystemsLawsAndParams";// containing
                                                                                                // the
                                                                                                // definition
                                                                                                // for
                                                                                                // events
                                                                                                // that
                                                                                                // have
                                                                                                // a
                                                                                                // dag
                                                                                                // formula

    public final static String FILE_SYSTEMS_DAG_FORMULAS = "DagWithSystemsFormula";// contains
                                                                                   // dag
                                                                                   // formula
                                                                                   // for
                                                                                   // events

    /**
     * merges the dag parts to create the full dag (saved in the full dag file)
     * 
     * @throws IOException
     */
    public void mergeDagPartsToFullDag() throws IOException;

    /**
     * writes the full dag (containing formulas and laws and parameters) to the
     * given output.
     * 
     * @throws IOException
     */
    public void mergeDagParts(Appendable out) throws IOException;

    /**
     * returns the <code>File</code> containing the formulas of the dag. this
     * file depends on the system compensation mode of the case analysis.
     * 
     * @throws IOException
     */
    public File getFormulaFileOfGenMode() throws IOException;

    /**
     * returns the <code>File</code> containing the laws and params of the dag.
     * this file depends on the system compensation mode of the case analysis.
     * 
     * @throws IOException
     */
    public File getLawsAndParamsFileOfGenMode() throws IOException;

    /**
     * returns the <code>File</code> containing the full dag. this file depends
     * on the system compensation mode of the case analysis.
     * 
     * @throws IOException
     */
    public File getFullDagOfGenMode() throws IOException;

}
