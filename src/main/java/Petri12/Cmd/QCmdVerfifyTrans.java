/*
 * Checks the code of every transition in the document with the simulator's verifier, collecting a
 * text report and an error flag. For each transition it sends the Delay and Fire laws, written for
 * the "moca" engine, to MoKSimulator.verifyCode. It also sends the MsgIn and MsgOut texts when
 * they are not empty. One shared evaluation helper is used, with its target changed before each
 * check. Failures and missing data go into _messages under a banner naming the transition and the
 * part checked. getMessages and withErrors read the outcome after firstdo.
 */
package Petri12.Cmd;

import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Document;
import Cvt.Law.Law;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;

import Petri.Doc.PLogTrans;

import Petri12.QHelpVerifyEvaluation;

import com.total.moca.MoKSimulator;
import com.total.moca.MocaException;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class QCmdVerfifyTrans extends QCmdPropertyCode
{
    /**
     * Grows over all transitions and is never cleared, so a second firstdo appends to the first
     * report.
     */
    private StringBuffer _messages   = new StringBuffer();
    /**
     * Stays true once any check fails.
     */
    private boolean      _withError;

    public QCmdVerfifyTrans(Document doc)
    {
        super(doc);
    }

    public String getMessages()
    {
        return _messages.toString();
    }

    public void firstdo()
    {
        QHelpVerifyEvaluation eval = getEvaluate();
        EngineManager engMng = ComputeManager.getInstance().getEngine("moca");
        
        Iterator<PLogTrans> iter = (Iterator) _doc.getLogicalManager().iterator(DataTypes.TRANSS);
        while (iter.hasNext())
        {
            verifyEvaluation(engMng, eval, iter.next());
        }
    }

    protected QHelpVerifyEvaluation getEvaluate()
    {
        QHelpVerifyEvaluation e = super.getEvaluate();
        e.setNoCreate(true);
        
        return e;
    }
    
    
    /**
     * Checks run in the order Delay, Fire, MsgIn, MsgOut. If writing either law throws
     * IOException, the rest of this transition is skipped without a message or setting the error
     * flag.
     */
    protected void verifyEvaluation(EngineManager engMng, 
            QHelpVerifyEvaluation eval, PLogTrans trans)
    {
        eval.setTarget(5);
        StringBuffer code = new StringBuffer(64);
        try
        {
            ((Law) trans.getProperty("Delay"))
                    .writeForEngine(code, null, engMng);
        } catch (IOException e1)
        {
            return;
        }
        eval.setCode(code.toString());
        verifyEvaluation(eval, "GLOBAL_DELAY", trans);

        eval.setTarget(6);
        code = new StringBuffer(64);
        try
        {
            ((Law) trans.getProperty("Fire"))
                    .writeForEngine(code, null, engMng);
        } catch (IOException e1)
        {
            return;
        }
        eval.setCode(code.toString());
        verifyEvaluation(eval, "GLOBAL_FIRE", trans);

        // Guard and assignment texts are checked only when their formatted text is not empty.
        String code2 = ((FormatLogicals) trans.getProperty("MsgIn"))
                        .getFormatedText();
        if (code2.length() > 0)
        {
            eval.setTarget(2);
            eval.setCode(code2);
            verifyEvaluation(eval, "GLOBAL_GUARDS", trans);
        }

        code2 = ((FormatLogicals) trans.getProperty("MsgOut"))
                        .getFormatedText();
        if (code2.length() > 0)
        {
            // The Seq flag picks target 7 instead of 4 for the MsgOut text.
            if (((CvtBool) trans.getProperty("Seq")).Bool())
            {
                eval.setTarget(7);
            } else
            {
                eval.setTarget(4);
            }

            eval.setCode(code2);
            verifyEvaluation(eval, "GLOBAL_AFFECTS", trans);
        }
    }

    /**
     * A thrown MocaException and each missing-data entry add their own bannered block. The entry
     * key is the data name, and the entry value is a type code turned into a name by the logical
     * manager.
     */
    protected void verifyEvaluation(QHelpVerifyEvaluation eval, 
                                    String msgKey, PLogTrans log)
    {
        try
        {
            MoKSimulator.verifyCode(eval);
        } catch (MocaException e)
        {
            _messages.append("\n##########################\n");
            _messages.append(log.getProperty("Name").toString());
            _messages.append(" : ");
            _messages.append(ResCvt.getString(msgKey));
            _messages.append("\n##########################\n");
            _messages.append(eval.getCode());
            _messages.append("\n");
            _messages.append(e.getMessage());
            _messages.append("\n");

            _withError = true;
        }

        if (!eval.getMissingDatas().isEmpty())
        {
            Iterator iter = eval.getMissingDatas().entrySet().iterator();
            while (iter.hasNext())
            {
                _messages.append("\n##########################\n");
                _messages.append(log.getProperty("Name").toString());
                _messages.append(" : ");
                _messages.append(ResCvt.getString(msgKey));
                _messages.append("\n##########################\n");

                Map.Entry ent = (Map.Entry) iter.next();
                _messages.append((String) ent.getKey());
                _messages.append(" : is missing in ");
                _messages.append(_doc.getLogicalManager().getTypeName(
                        ((Integer) ent.getValue()).intValue()));
                _messages.append("\n");
            
                _withError = true;
            }
            
            // Clearing the shared helper's missing data stops those entries from being reported
            // again for the next code checked.
            eval.getMissingDatas().clear();
        }
    }

    public boolean withErrors()
    {
        return _withError;
    }
}
