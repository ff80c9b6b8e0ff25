/*
 * Registers four PR computations with PFD intervals in the document's default case analysis. They
 * target the solvers, sensors and actuators parts of one SSIF and the SSIF itself, and each
 * created result is also kept in _addedResults.
 */
package SIL.Cmd;

import Bool.Computation.BDDCAResult;
import Bool.Computation.BDDComputeTypes;
import Bool.Computation.BDDDefaultCaseAnalysis;

import Computation.Case.CAResult;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logical.DataManager;

import SIL.Doc.SPart;
import SIL.Doc.SSIF;

import java.util.ArrayList;
import java.util.List;

/**
 * Create BDDCAResult to compute PRs to default case analysis for SSIF
 * and its parts.
 * 
 */
public class SCmdInitBDDCAResult
    extends Command
{
    private SSIF              _ssif;
    /**
     * Results added to the default case analysis by firstdo, in the order solvers, sensors,
     * actuators, SSIF.
     */
    private List<CAResult> _addedResults;

    /**
     *
     * @param doc the document
     * @param ssif the SSIF
     */
    public SCmdInitBDDCAResult(final Document doc, final SSIF ssif)
    {
        super(doc);
        _ssif = ssif;
        _addedResults = new ArrayList<CAResult>();
    }

    @SuppressWarnings("unchecked")
    public void firstdo()
    {
        final DataManager dMan = _doc.getLogicalManager();
        
        final SPart solvers = _ssif.getPart(SPart.PartID.SOLVERS);
        final SPart sensors = _ssif.getPart(SPart.PartID.SENSORS);
        final SPart actuators = _ssif.getPart(SPart.PartID.ACTUATORS);
        
        // The cast expects the bank's default case analysis to be the BDD one; any other type
        // throws ClassCastException here.
        final BDDDefaultCaseAnalysis dca = 
            (BDDDefaultCaseAnalysis)_doc.getResultBank().getDefaultCaseAnalysis();
        
        final BDDCAResult res1 = new BDDCAResult();
        res1.setComputeType(BDDComputeTypes.PR);
        // The data manager builds each target from a part's variable name, binding the result to
        // that variable within dca.
        res1.setTarget(dMan.createTarget(dca, solvers.getVariableName()));
        res1.addPFDIntervals();
        dca.addResult(res1);
        _addedResults.add(res1);
        
        final BDDCAResult res2 = new BDDCAResult();
        res2.setComputeType(BDDComputeTypes.PR);
        res2.setTarget(dMan.createTarget(dca, sensors.getVariableName()));
        res2.addPFDIntervals();
        dca.addResult(res2);
        _addedResults.add(res2);
        
        final BDDCAResult res3 = new BDDCAResult();
        res3.setComputeType(BDDComputeTypes.PR);
        res3.setTarget(dMan.createTarget(dca, actuators.getVariableName()));
        res3.addPFDIntervals();
        dca.addResult(res3);
        _addedResults.add(res3);
        
        final BDDCAResult res4 = new BDDCAResult();
        res4.setComputeType(BDDComputeTypes.PR);
        res4.setTarget(dMan.createTarget(dca, _ssif.getVariableName()));
        res4.addPFDIntervals();
        dca.addResult(res4);
        _addedResults.add(res4);
    }
    
    public void undo()
    {
        //TODO method
    }

    public void redo()
    {
        //TODO method
    }

    public boolean isUndoable()
    {
        return true;
    }
}
