/*
 * Checks evaluation code with the Moca simulator and, when the check fails, shows the code and the
 * message in a modal dialog whose answer decides whether the evaluation is interrupted.
 */
package Moca;

import Cvt.Appl;
import Cvt.Box.BoxParseFileError;
import Cvt.Res.ResCvt;

import Petri12.QHelpVerifyEvaluation;

import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

public   class  Moca12Verifier
//#########################################################
{
    public static BoxParseFileError getSimulErrorDlg()
    {
        final BoxParseFileError  dlg=new BoxParseFileError(Appl.getAppl().getCurrentModal(),true)
        {
            @Override
            protected String getLineRegex() {return "^[^\\(]*\\(([0-9]+)\\) ";}
            @Override
            protected int    getGroupLine() {return 1;}
        };

        return dlg;
    }
    public static   void    verifyEvaluation(final QHelpVerifyEvaluation   eval,final String key)
    {
        try
        {
            MoKSimulator.verifyCode(eval);
        }
        catch(final MocaException eMoca)
        {
            final BoxParseFileError errorDlg=Moca12Verifier.getSimulErrorDlg();
            errorDlg.prepareArea(eval.getCode(),ResCvt.getString(key)+
                                                "\n"+
                                                eMoca.getMessage());
            errorDlg.setIdTitle("DLG_MSG_VAR_EVAL_CONFIRM");

            // A false answer from the dialog marks the evaluation as interrupted by the user; when
            // the code verifies, the flag is left untouched.
            eval.setUserInterrupt(! errorDlg.DoModal());
        }
    }

}
