/*
 * Shows Moca results when the compute manager asks for them. showResult parses the case's results
 * into the result bank and opens a modal Moca result box. It returns 0 when nothing could be
 * parsed, the box's new history count when the box is confirmed, and -1 when it is dismissed.
 */
package Moca.Computation;

import Computation.Case.CaseAnalysis;
import Computation.ResultDisplayer;

import Cvt.Document;
import Cvt.Res.ResCvt;

import Moca.Computation.Ihm.MocaResultBoxForVars;
import Moca.ResMoca;

import java.awt.Window;

import javax.swing.JOptionPane;

public class DefaultMocaResultDisplayer implements ResultDisplayer {
    private CaseAnalysis _ca;
    private Document _doc;
    private CaseAnalysis _defaultDest;

    public DefaultMocaResultDisplayer(CaseAnalysis ca, Document doc, CaseAnalysis defaultDest) {
        _ca = ca;
        _doc = doc;
        _defaultDest = defaultDest;
    }

    @Override
    public long showResult(Window parent) {
        try {
            // Any exception while starting the step or parsing is reported as "no result yet", and
            // the method returns 0 without showing the box.
            _ca.getChrono().startStep(ResMoca.getString("DLG_COMPUTATION_CHRONO_READING_RESULTS"));
            _doc.getAppl().getComputeManager().parseResult(_ca, _doc.getLogicalManager(), _doc.getResultBank());
        } catch (Exception e) {
            // No result yet
            JOptionPane.showMessageDialog(_doc.getAppl().getCurrentModal(), ResCvt.getString("DLG_COMPUTE_NO_RESULT_YET"));
            return 0;
        }
        MocaResultBoxForVars box = (MocaResultBoxForVars) _ca.getEditBox(parent, _doc);
        box.setType(1);
        // The destination given at construction becomes the box's default save location.
        box.setSaveLocation(_defaultDest);
        if (box.DoModal())
            return box.getNewNbOfHistories();
        return -1;
    }
}
