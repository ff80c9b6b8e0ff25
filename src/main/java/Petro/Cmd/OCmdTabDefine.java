/*
 * Table definition command that differs from its parent only in its evaluator, which is switched
 * to constant mode.
 */
package Petro.Cmd;

import Cvt.Document;
import Cvt.Logical.FormatLogicals.FormatLogicals;

import Petri12.Cmd.QCmdTabDefine;
import Petri12.Doc.QLogTab;
import Petri12.QHelpVerifyEvaluation;

import Petro.Util.Compiler.OHelpVerifyEvaluation;

import java.util.List;

public class OCmdTabDefine extends QCmdTabDefine {

    public OCmdTabDefine(Document doc, QLogTab tab, List<FormatLogicals> flTab) {
        super(doc, tab, flTab);
    }

/**
 * evtAnimOn :true if defineTab is called during an animated simulation
 */
    public OCmdTabDefine(Document doc, QLogTab tab, List<FormatLogicals> flTab, boolean evtAnimOn) {
        super(doc,tab,flTab,evtAnimOn);
    }

    @Override
    protected QHelpVerifyEvaluation getEvaluate() {
        // The cast relies on the parent returning an OHelpVerifyEvaluation. setConstant(true) is
        // applied on every call before the evaluator is handed back.
        OHelpVerifyEvaluation evaluate = (OHelpVerifyEvaluation)super.getEvaluate();
        evaluate.setConstant(true);
        return evaluate;
    }

}
