/*
 * Shows the outcome of a Moca case analysis. If the run's StdErr file contains text, that text
 * appears in an error box. Otherwise the computation results window opens for the analysis.
 */
package Petro.Computation;

import Cvt.Box.BoxLaunchError;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Util.FileCopyUtility;

import Moca.Computation.MocaCaseAnalysisForVars;

import Petro.Computation.Ihm.OBoxComputationResults;

import java.io.IOException;

public class OCmdShowSynthesisResults extends Command {

    private MocaCaseAnalysisForVars _ca;

    public OCmdShowSynthesisResults(Document doc, MocaCaseAnalysisForVars ca) {
        super(doc);

        _ca = ca;
    }

    public OCmdShowSynthesisResults(Document doc) {
        super(doc);
        // With no analysis given, uses the result bank's default analysis for the moca key. The
        // cast requires that analysis to be a MocaCaseAnalysisForVars.
        _ca = (MocaCaseAnalysisForVars) doc.getResultBank().getDefaultCaseAnalysis("moca");
    }
    
    @Override
    public void firstdo() {
        
        StringBuffer error = new StringBuffer();
        
        try {
            // A read failure is only logged and leaves the buffer empty, so the results window
            // opens instead of the error box.
            FileCopyUtility.readTextFile( _ca.getFile( "StdErr" ), error );
        }
        catch( IOException exc ) {
            Loggeur.log( exc );
        }
        
        // Any text at all in StdErr, even a warning, counts as an error and blocks the results
        // window.
        if( error.length() > 0 ) {
            BoxLaunchError box = new BoxLaunchError( _doc.getAppl(), ResCvt.getString( "GLOBAL_ERROR" ) );
            box.append( error.toString() );
            box.DoModal();
        }
        else {
            OBoxComputationResults box = OBoxComputationResults.create( _doc.getAppl(), _doc, _ca );
            box.DoVisible();
        }
    }

    
    @Override
    public void undo() {}

    @Override
    public void redo() {}

    @Override
    public boolean isUndoable() {
        return false;
    }
}
