package Bool;

import Bool.Computation.AlbiziaEngineManager;
import Bool.Doc.LogCCF;
import Bool.Law.ArlLawManager;
import Bool.Res.ResAralia;

import Computation.ComputeManager;
import Computation.EngineManager;

import Cvt.Evaluator.EvaluateHelper;
import Cvt.GrifException;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.LogSet;
import Cvt.Logical.Logical;
import Cvt.Option.OptionsToolsInterface;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * <strong>Class to help to use CCF inside the model</strong>
 */
public abstract class BoolCCFUtils {
    /**
     * Extension to compute the name of the law without CCF.
     */
    public static final String NO_CCF_SUFFIX = "_NO_CCF";

    /** Computes the list of CCF attached to the logical.
     * @param comp the logical to test
     * @return the list of LogCCF
     * @see LogSet#getLogSets(Logical,Class)
     */
    public static List<LogCCF> getCCF (Logical comp) {
        // Returns every LogSet of class LogCCF attached to the logical. printEquation prints them
        // in the order this list gives.
        return (List<LogCCF>) LogSet.getLogSets(comp, LogCCF.class);
    }

    /** Tests if the logical has CCF attached.
     * @param comp the logical to test
     * @return true if there is CCF attached
     * @param oti : Gets CCF activation  from user properties
     * @see LogSet#hasLogSet(Logical,Class)
     */
    public static boolean hasCCF(Logical comp, OptionsToolsInterface oti) {
        // A null options object skips the "CCFActivated" check, so isCorrect sees the attached CCF
        // whatever the user setting is. With the option off, the answer is false even when CCF are
        // attached.
        if (oti == null || oti.isProperty("Bool", "CCFActivated")) {
            return LogSet.hasLogSet(comp, LogCCF.class);
        }
        return false;
    }

    /**
     * Tests if the Evt Transformation for CCF start nodes is enabled
     * @param oti : Gets setting from user properties
     * @return true if the Evt Transformation for CCF start nodes is enabled
     */
    public static boolean withTransformation(OptionsToolsInterface oti) {
        // oti must not be null here. An undefined "EvtCCFTransform" property counts as enabled,
        // which matches the default defined in BoolModelOptions.
        Boolean use = (Boolean)oti.getProperty("Bool", "EvtCCFTransform");
        if( use == null ) {
            return true;
        } else {
            return use.booleanValue();
        }
    }
    /**
     * To execute additional tests for CCF usage.
     *<ul><li>CCF must be allowed for the component</li>
     * <li>the main law must be compatible with CCF</li>
     * <li>the sum of betas must be inferior to 1</li>
     * <li>the CCF type must be the same for all injectors</li>
     * <li>no more than one CCF of type beta factor</li>
     * </ul>
     * @param comp the architecture component to verify
     * @param errorMsg the message to display
     * @return true if the model is correct
     */
    public static boolean isCorrect(WithFailureMode comp, StringBuffer errorMsg) {
        // Components that are not Logical are always reported as incorrect, and no message is
        // added.
        if (comp instanceof Logical) {
            Logical log = (Logical) comp;
            // A component that carries CCF it is not allowed to have fails at once, and the
            // remaining checks are skipped.
            if (!comp.isCCFAllowed()
                && hasCCF(log, null)) {
                errorMsg.append(log.getExport()+" : "+ResAralia.getString("VERIFY_NOT_CCF_ALLOWED")+'\n');
                return false;
            }
            List<LogCCF> ccfs = getCCF(log);
            // With no CCF there is nothing else to verify, even when the law is missing.
            if (ccfs.isEmpty()) {
                return true; //le composant a pas de CCF
            }
            boolean ret = true;
            double beta = 0;
            LogCCF.CCFType ccfType = null;
            boolean multiCCFtype = false; //true si un des CCF a un type different aux autres
            Law refLaw = (Law)log.getProperty("Law");
            // A logical without a law fails without any message.
            if (refLaw == null) {
                return false;
            }
            // Betas are summed over all CCF. The type of the first CCF becomes the reference, and
            // once a different type is seen the comparison stops.
            for (LogCCF cause : ccfs) {
                beta += cause.getParamBeta(ArlLawManager.getEvaluator());
                if (!multiCCFtype) {
                    if( ccfType == null ) {
                        ccfType = (LogCCF.CCFType) cause.getProperty("Type");
                    } else {
                        if (ccfType != ((LogCCF.CCFType) cause.getProperty("Type"))) {
                            multiCCFtype = true;
                        }
                    }
                }
            }
            //L'element a une loi non compatible avec CCF
            if (!isAvailableLaw(refLaw.getID())) {
                // Every check from here on runs and appends its own message, so one call reports
                // all failures of the component rather than only the first.
                String leading = log.getExport() + " : ";
                errorMsg.append(leading).append(ResAralia.getString("VERIFY_COMPOSANT_LAW_INCOMPATIBLE")+'\n');

                //on ajoute la liste des lois valides
                for (int i = 0; i < leading.length(); i++) {
                    // Indents the second line by the length of the prefix, so the list of valid
                    // laws lines up under the first message text.
                    errorMsg.append(" ");
                }
                errorMsg.append(ResAralia.getString("VERIFY_COMPOSANT_LAW_INCOMPATIBLE_2")+'\n');
                ret = false;
            }
            //creerMessage
            if (multiCCFtype) {
                errorMsg.append(log.getExport() + " : " +
                    ResAralia.getString("VERIFY_MULTI_CCF_TYPE")+'\n');
                ret = false;
            }
            // The sum must stay strictly below 1, because the no-CCF law scales by 1 minus that
            // sum. For example, betas 0.6 and 0.4 sum to 1.0 and are rejected.
            if (beta >= 1.0) {
                errorMsg.append(log.getExport() + " : " +
                    ResAralia.getString("VERIFY_MULTI_CCF_BETA_INVALID")+'\n');
                ret = false;
            }
            // Only one CCF may be of the beta factor type. Mixed types are already reported above,
            // so this message is not added on top of that one.
            if (!multiCCFtype && (ccfs.size() > 1)
                && (ccfType == LogCCF.CCFType.BETA_FACTOR)) {
                errorMsg.append(log.getExport() + " : " +
                    ResAralia.getString("VERIFY_MULTI_CCF_LAW_BETANUCLEAR")+'\n');
                ret = false;
            }
            return ret;
        }
        return false;
    }

    /**
     * @see BoolCCFUtils#isCompatible(int, int)
     */
    public static boolean isAvailableLaw(int lawId) {
        // Passes for law ids 4, 24, 20 and 6 through the compatibility group of 4, and for 23 and
        // 1 exactly. Any other id fails.
        boolean ok = false;

        ok = ok || isCompatible(lawId, 4);
        ok = ok || isCompatible(lawId, 23);
        ok = ok || isCompatible(lawId, 1);
        return ok;
    }

    /**
     *
     * @param lawId1 Id loi 1
     * @param lawId2 Id loi 2
     * @return vrai si compatibles
     */
    public static boolean isCompatible( int lawId1, int lawId2) {
        // Ids 4, 24, 20 and 6 are all compatible with each other. Any other pair is compatible
        // only when the ids are equal, and the test is symmetric.
        if( ( ( lawId1 == 4 )  || ( lawId1 == 24 ) || ( lawId1 == 20 ) || (lawId1 == 6) ) &&
            ( ( lawId2 == 4 ) || ( lawId2 == 24 ) || ( lawId2 == 20 ) || (lawId2 == 6) ) )
            return true;
        else
            return lawId1 == lawId2;
    }

    /**
     * Retrieves the name of the law without CCF consideration.
     * This is the exporting name of the component with the suffix
     * BoolCCFUtils#NO_CCF_SUFFIX.
     * @param comp the component to compute the name
     * @return the name
     */
    public static String getNameOfNOCCF(Logical comp) {
        return getNameOfNOCCF(comp.getExport());
    }
    /**
     * Retrieves the name of the NO CCF law.
     * @param primary the name of the component
     * @return the the name of the law
     */
    public static String getNameOfNOCCF(String primary) {
        // The name is unquoted before the suffix is added and quoted again after, so the suffix
        // ends up inside the quotes: a quoted P1 becomes the quoted form of P1_NO_CCF.
        StringBuffer buffer = new StringBuffer();
        buffer
            .append(AlbiziaEngineManager.unQuote(primary))
            .append(BoolCCFUtils.NO_CCF_SUFFIX);
        return AlbiziaEngineManager.quote(buffer.toString());
    }
    /**
     * Prints the equation for the component and its law.
     * @param comp the logical with CCF to print
     * @param equOut the output for the equation; <code>f := f_1|...|f_n;</code> where <code>f=VarComp</code>,<code>f_1=Var_no_CCF</code> and the others are for CCF
     * @param lawOut the output for the law; <code>Var_no_CCF Name (...)</code>
     * @param helper to transform parameters into literal or "exact" value using the evaluator
     * @throws IOException an error occurred
     */
    public static void printEquation(Logical comp, Appendable equOut, Appendable lawOut, EvaluateHelper helper) throws IOException {
        //Propriete de la loi
        Law loi = (Law)comp.getProperty("Law");
        //Nom de l'equation
        String varNoCCF = getNameOfNOCCF(comp);
        // Precondition: comp is a BooleanReference with a law and at least one CCF. The output has
        // the form "V := (V_NO_CCF | C1 | C2);".
        equOut.append(((BooleanReference)comp).getVariableName());
        equOut.append(" := (");
        equOut.append(varNoCCF);
        equOut.append(" | ");
        //list of CCFs
        List<LogCCF> list = getCCF(comp);
        for (Iterator<LogCCF> itCCF = list.iterator(); itCCF.hasNext(); ) {
            LogCCF ccf = itCCF.next();
            equOut.append(ccf.getVariableName());
            if (itCCF.hasNext()) {
                equOut.append(" | ");
            }
        }
        equOut.append(")");
        equOut.append(";\n");
        //Impression de la loi
        lawOut.append("law ");
        lawOut.append(varNoCCF);
        lawOut.append(" ");
        //No CCF law = Law * (1-sum(CCF_i)
        LogCCF first = list.get(0); //The model doesnot allow different CCF type so the first is the good
        boolean isBetaFactor = ((LogCCF.CCFType) first.getProperty("Type") == LogCCF.CCFType.BETA_FACTOR);
        //Infos loi
        ArlLawManager lawMgr = (ArlLawManager)LawManager.getManager("Aralia");
        EngineManager lawEngine = ComputeManager.getInstance().getEngine("arnica");
        // Beta factor prints the CCF's own parameter law, not the component's law, with each
        // scaled parameter multiplied by (1 - beta). Example: beta 0.1 and parameter 2e-5 give
        // "((1 - 0.1) * 2e-5)", or 1.8e-5 when a helper evaluates it.
        if (isBetaFactor) {
            lawOut.append(first.getParamLawExportName());
            lawOut.append(" ");
            //param law
            Law ccfLaw = first.getParamLaw();
            for (int i = 0; i < ccfLaw.getNbrParam(); i++) {
                //Verification que l'on prend en compte le parametre
                if (lawMgr.isFacultativParam(ccfLaw.getParamAt(i).getID())) {
                    continue;
                }
                //parameter scaled by (1 - beta)
                if (printBetaFactor(ccfLaw.getParamAt(i).getID())) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("((1 - ").append(first.getParamBetaString(helper))
                        .append(") * ").append(LawManager.getParam(ccfLaw, i, helper, lawEngine)).append(")");
                    lawOut.append(" ");
                    // Without a helper the expression is printed as text for the engine. With a
                    // helper it is reduced to a single number.
                    if (helper == null) {
                        lawOut.append(buf);
                    } else {
                        try {
                            lawOut.append(String.valueOf(helper.evaluate(buf.toString())));
                        } catch (GrifException exc) {
                            // Evaluation failures are rethrown as IOException, so callers handle a
                            // single exception type.
                            throw new IOException(exc);
                        }
                    }
                } else {
                    lawOut.append(" ");
                    lawOut.append(LawManager.getParam(ccfLaw, i, helper, lawEngine));
                }
            }
        } else { //macro beta factor or alpha
            //loi
            lawOut.append(lawMgr.getLawExport(loi.getID()));
            lawOut.append(" ");
            for (int i = 0; i < loi.getNbrParam(); i++) {
                //Verification que l'on prend en parametre
                if (lawMgr.isFacultativParam(loi.getParamAt(i).getID())) {
                    continue;
                }
                //parameter scaled by (1 - sum of betas)
                if (printBetaFactor(loi.getParamAt(i).getID())) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("((1");
                    for (LogCCF ccf : list) {
                        buf.append(" - ").append(ccf.getParamBetaString(helper));
                    }
                    buf.append(") * ").append(LawManager.getParam(loi, i, helper, lawEngine)).append(")");
                    lawOut.append(" ");
                    if (helper == null) {
                        lawOut.append(buf);
                    } else {
                        try {
                            lawOut.append(String.valueOf(helper.evaluate(buf.toString())));
                        } catch (GrifException exc) {
                            throw new IOException(exc);
                        }
                    }
                } else {
                    lawOut.append(" ");
                    lawOut.append(LawManager.getParam(loi, i, helper, lawEngine));
                }
            }
        }
        lawOut.append(";\n");
    }
    /**
     * Usefully for method #printEquation(Logical, Appendable, Appendable, EvaluateHelper).
     * @param idAttribute the attribute
     * @return true if the attribute is susceptible for printing the beta factor
     */
    public static boolean printBetaFactor(int idAttribute) {
        // Only these attribute ids are scaled by the beta terms; every other parameter is printed
        // unchanged.
        switch (idAttribute) {
            case 1:
            case 8:
            case 9:
            case 20:
            case 53:
            case 65:
            case 66:
            case 68:
            case 69:
                return true;
            default:
                return false;
        }
    }
}
