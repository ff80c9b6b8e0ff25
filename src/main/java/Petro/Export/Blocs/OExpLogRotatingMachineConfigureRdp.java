/*
 * Writes a rotating machine's parameters into its Petri net. Parameter expressions go into net
 * variables, evaluated numbers go into net constants, and the machine's resource variables are
 * paired through switchLogs with the matching variables of the spare, team and CCF blocks it
 * shares. Places, transitions and constants that the chosen options leave unused are removed or
 * neutralised. The entry point sets Nk first and then runs the sections in a fixed order: critical
 * failures, optional fail-to-start, optional degraded failure, CCF, bypass, teething problems,
 * SIMOPS and contribution to loss. Generic machines get their model-defined properties applied
 * last. No state is kept between calls; every read and write goes through the QNetManager passed
 * in.
 */
package Petro.Export.Blocs;

import Cvt.Box.DialogException;
import Cvt.Graphic.NodeObserver;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolNode;
import Cvt.GrifException;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;

import Petri.Doc.PLogCst;

import Petri12.Cmd.QCmdTransLaw;
import Petri12.Doc.QLogDomain;
import Petri12.Doc.QLogPlace;
import Petri12.Doc.QLogTrans;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocRessourceCCF;
import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.LogProp.CriticalFailure;
import Petro.Doc.LogProp.OtherFailure;
import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.PetroManager;
import Petro.Export.OExportUtils;
import Petro.Util.ComponentCheck;
import Petro.Util.OComponentUtils;
import Petro.Util.OLogBlocGenericUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * Configure the rdp file attached to this machine.
 */
public class OExpLogRotatingMachineConfigureRdp extends OExportUtils {

    /**
     * Writes all machine parameters into the Petri net of the machine.
     */
    public void configure(QNetManager netManager, PetroManager petroManager, OLogRotatingMachine machine, 
                            OLogBlocRessourceTeam ressourceTeam, OLogBlocRessourceSpare ressourceSpare, 
                                boolean contribMode) throws GrifException {
        // The Petri file name is read as a plain String and may be null; it is used only to decide
        // the generic case below.
        String rdpFile = (String) machine.getProperty("PetriFile");
        // A machine counts as generic only when its own flag is set and it also names a non-null,
        // non-empty Petri file. This single boolean both triggers configureGeneric at the end and
        // is negated into the checkData flag when Fail_C, pb_C, Fail_C_i, SB_Fire and FTS are
        // removed.
        boolean isGeneric = machine.isGeneric() && rdpFile != null && !rdpFile.isEmpty();
        
        // Get Nk before configuring PC
        QLogVar var = (QLogVar) netManager.findByName(DataTypes.VARS, machine.getVarNameNk());
        // Unlike the other lookups, which build names with getVarNameFromRdp, Nk is found by the
        // machine's own variable-name accessor. It is checked under the enum constant name "Nk",
        // and it is written before any section runs.
        if(checkData(netManager, machine, var, DataTypes.VARS, OComponentWithAttributs.ComponentVar.Nk.name(), true)) {
            String valNk = machine.getNk();
            // A machine with no Nk value gets the large constant 1.0E9 as the variable's
            // definition instead of being left undefined; the bypass and degraded-failure sections
            // apply the same fallback.
            setVarDefine(var, valNk==null ? "1.0E9" : valNk);
        }
        // Configure all
        configurePC(netManager, petroManager, machine, ressourceSpare, ressourceTeam, isGeneric);
        // Fail-to-start structure is configured only when the machine reports FTS. Otherwise no
        // FTS variable is touched here and the net keeps whatever values it already holds.
        if(machine.withFTS())
            configureFTS(netManager, petroManager, machine, ressourceSpare, ressourceTeam, isGeneric);
        // Degraded failures need both withDF() here and the WithDegradedFailure property tested
        // inside configureDegradedFailure. With withDF() false, lambda_D is not even set to 0.0.
        if(machine.withDF())
            configureDegradedFailure(netManager, petroManager, machine, ressourceSpare, ressourceTeam);
        // CCF, bypass and teething sections are called every time; each tests its own boolean
        // property and writes neutral values when the option is off.
        configureCCF(netManager, petroManager, machine, ressourceSpare, ressourceTeam);
        configureByPass(netManager, petroManager, machine);
        configureTeethingProblems(netManager, petroManager, machine);
        // SIMOPS writes only when its option is on; it has no neutral branch.
        configureSIMOPS(netManager, machine);
        // contribMode comes from the caller and selects between marking the contribution variables
        // for observation and forcing the condition-to-contribute variable to true.
        configureContribToLoss(netManager, machine, contribMode);
        // Generic properties are written after every other section, so any net variable they share
        // with a section ends with the generic value.
        if(isGeneric)
            configureGeneric(netManager, petroManager, machine);
    }
    
    //<editor-fold defaultstate="collapsed" desc="configure PC">
    private void configurePC(QNetManager netManager, PetroManager petroManager, OLogRotatingMachine machine, 
                                OLogBlocRessourceSpare ressourceSpare, OLogBlocRessourceTeam ressourceTeam,
                                    boolean isGeneric) throws GrifException {
        // Without critical failures the whole critical-failure structure is left in place and only
        // lambda_C is defined as 0.0, in the else branch at the end.
        if(machine.getBoolProperty("WithCF")) {

            // lambdaC
            FormatLogicals FL_LambdaC = machine.getFLProperty("LambdaC");
            // getFormatedText gives the expression text, not a number. The rate can therefore
            // reference other variables, and the strings built below are expressions for the net
            // to evaluate.
            String str_lambdaC = FL_LambdaC.getFormatedText();

            // MttrC
            FormatLogicals FL_MttrC = machine.getFLProperty("MttrC");
            String str_MttrC = FL_MttrC.getFormatedText();

            // The total critical rate expression is opened with a parenthesis here and closed
            // after the loop. With lambdaC "1e-4" and one other failure of lambda "2e-5" and
            // quantity 2, it ends as "(1e-4 + (2e-5)*(2))".
            StringBuffer sb_lambdaC = new StringBuffer("("+str_lambdaC);
            
            // lambdaC.MTTR
            StringBuffer sb_lambdaCMTTR = new StringBuffer("((" + str_lambdaC + ")*(" + str_MttrC + ")");

            // size is reused later for the critical-failure count; at this point it holds the
            // number of other failures.
            int size = machine.getOtherFailures().size();
            for (int idx = 0; idx < size; idx++) {
                OtherFailure otherPC = machine.getOtherFailures().get(idx);

                // Each other failure contributes its own rate and MTTR as text, wrapped in
                // parentheses below, so compound expressions keep their precedence.
                String str_LambdaC = otherPC.getLambda().getFormatedText();
                String str_MTTR = otherPC.getMttr().getFormatedText();
                String str_Qte = String.valueOf(otherPC.getQuantity());

                // Each other failure's rate is weighted by its quantity, so two identical units
                // count twice in lambda_C.
                sb_lambdaC.append(" + (" + str_LambdaC + ")*(" + str_Qte + ")");
                // The repair-time term is also multiplied by quantity. This keeps the weights in
                // the MTTR sum consistent with those in the rate sum.
                sb_lambdaCMTTR.append(" + (" + str_LambdaC + ")*(" + str_MTTR + ")*(" + str_Qte + ")");
            }

            // Closing both buffers here balances the parentheses opened at their creation. With no
            // other failures, the results are "(lambdaC)" and "((lambdaC)*(MttrC))".
            sb_lambdaC.append(")");
            sb_lambdaCMTTR.append(")");

            String str_lambda_C = sb_lambdaC.toString();
            String str_mu_C = null;
            // The numeric value is used only to detect a constant product of exactly zero; error
            // records that the product is not a usable constant.
            double dbl_lambdaCMTTR = 0.0;
            boolean error = false;

            // lambdaC MTTR->double value
            try {
                // The combined rate-times-MTTR text is first checked as a constant and only then
                // evaluated. A DialogException from this block sets error rather than stopping the
                // export.
                ComponentCheck.checkConstant(petroManager, null, null, sb_lambdaCMTTR.toString());
                try {
                    dbl_lambdaCMTTR = ComponentCheck.getCstValue(petroManager, sb_lambdaCMTTR.toString());
                } catch (GrifException e) {
                    // A GrifException from evaluation is rethrown as a new GrifException carrying
                    // only the original message. It leaves configure and aborts the remaining
                    // sections.
                    throw new GrifException(e.getMessage());
                }
            } catch (DialogException e) {
                error = true;
            }

            // mu_C is the total rate divided by the rate-weighted MTTR sum, i.e. the inverse of
            // the mean repair time. A constant zero product short-cuts to 1.0E9 because the
            // division would be by zero.
            if (!error && dbl_lambdaCMTTR == 0.) {
                str_mu_C = "1.0E9";
            } else {
                // Non-constant products, and constants other than zero, are wrapped in a guard.
                // With no other failures and lambdaC "1e-4", MttrC "24": ite("((1e-4)*(24))>0",
                // "(1e-4)/((1e-4)*(24))", "1.0E9"), which is 1/24 when positive.
                str_mu_C = ite(sb_lambdaCMTTR + ">0", sb_lambdaC + "/" + sb_lambdaCMTTR, "1.0E9");
            }

            // lambda_C
            QLogVar var_lambda_C = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "lambda_C"));
            // lambda_C receives the quantity-weighted total rate text built above.
            if (checkData(netManager, machine, var_lambda_C, DataTypes.VARS,
                    "lambda_C", true)) {
                // The definition is written only when checkData accepts the looked-up variable, so
                // a net without lambda_C skips this assignment.
                setVarDefine(var_lambda_C, str_lambda_C);
            }
            // mu_C
            QLogVar var_mu_C = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "mu_C"));
            if (checkData(netManager, machine, var_mu_C, DataTypes.VARS,
                    "mu_C", true)) {
                // mu_C gets either 1.0E9 or the guarded quotient chosen above.
                setVarDefine(var_mu_C, str_mu_C);
            }
            // pb_C_i, Spare_stock_r_C_i, Spare_stock_p_C_i, Team_Ask_C_i, Team_in_C_i, Team_Stop_C_i
            int maxNumberOfCriticalPC = machine.getNumberMaxPanneCritique();
            // size now counts critical failures and decides below between zeroing spare pb_C slots
            // and removing the multi-failure structure.
            size = machine.getCriticalFailures().size();
            for (int idx = 0; idx < size; idx++) {
                CriticalFailure criticalPC = machine.getCriticalFailures().get(idx);

                // pb_C_i
                if (idx < maxNumberOfCriticalPC - 1) {
                    // pb_C exists only for indices 0 to max-2. The index passed here is zero-based
                    // while the checked name is one-based, so with max 3 failure 0 sets pb_C_1,
                    // failure 1 sets pb_C_2, and failure 2 sets none.
                    PLogCst var_pb_C = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "pb_C", idx));
                    if (checkData(netManager, machine, var_pb_C, DataTypes.CSTS,
                            "pb_C_" + String.valueOf(idx + 1), true)) {
                        // A constant's Init takes a numeric CvtFloat from the failure's
                        // percentage. Variables, by contrast, receive expression text through
                        // setVarDefine.
                        var_pb_C.setProperty("Init", new CvtFloat(criticalPC.getLambdaPrct()));
                    }
                }

                // Spare_stock_r_C_i
                OLogBlocRessourceSpare component = (OLogBlocRessourceSpare) 
                        criticalPC.getSpare().getFirstLogical();
                // A failure with no spare block of its own falls back to the spare block passed to
                // configure. The same component serves both spare-stock pairs below.
                if (component == null) {
                    component = ressourceSpare;
                }
                QLogVar var_SpareStockR_C = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Spare_stock_r_C", idx));
                // The resource-side variable is named from the spare component, not from the
                // machine, so all machines sharing that block resolve to the same Spare_stock_r.
                QLogVar var_SpareStockR = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(component, "Spare_stock_r"));
                // Pairing needs both sides. The machine's indexed variable is checked against the
                // machine and the block's variable against the component; if either fails, nothing
                // is switched.
                if (checkData(netManager, machine, var_SpareStockR_C, DataTypes.VARS,
                        "Spare_stock_r_C_" + (idx + 1), true)) {
                    if (checkData(netManager, component, var_SpareStockR, DataTypes.VARS,
                            "Spare_stock_r", true)) {
                        // The machine-side logical is passed first and the shared resource logical
                        // second; every pairing in this class keeps that order.
                        switchLogs(netManager, var_SpareStockR_C, var_SpareStockR);
                    }
                }

                // Spare_stock_p_C_i
                QLogVar var_SpareStockP_C = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Spare_stock_p_C", idx));
                QLogVar var_SpareStockP = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(component, "Spare_stock_p"));
                if (checkData(netManager, machine, var_SpareStockP_C, DataTypes.VARS,
                        "Spare_stock_p_C_" + (idx + 1), true)) {
                    if (checkData(netManager, component, var_SpareStockP, DataTypes.VARS,
                            "Spare_stock_p", true)) {
                        switchLogs(netManager, var_SpareStockP_C, var_SpareStockP);
                    }
                }

                // Team_Ask_C_i
                OLogBlocRessourceTeam teamComponent = (OLogBlocRessourceTeam) criticalPC.getTeam().getFirstLogical();
                // Team resolution mirrors the spare fallback: the failure's own team block when
                // set, otherwise the team passed to configure. It covers Ask, in and Stop.
                if (teamComponent == null) {
                    teamComponent = ressourceTeam;
                }
                QLogVar var_Team_Ask_C = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Team_Ask_C", idx));
                // Team_Ask, Team_in and Team_Stop are resolved on the team component, so machines
                // sharing a team share these three variables.
                QLogVar var_Team_Ask = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(teamComponent, "Team_Ask"));
                if (checkData(netManager, machine, var_Team_Ask_C, DataTypes.VARS,
                        "Team_Ask_C_" + (idx + 1), true)) {
                    if (checkData(netManager, teamComponent, var_Team_Ask, DataTypes.VARS,
                            "Team_Ask", true)) {
                        switchLogs(netManager, var_Team_Ask_C, var_Team_Ask);
                    }
                }

                // Team_in_C_i
                QLogVar var_Team_in_C = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Team_in_C", idx));
                QLogVar var_Team_in = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(teamComponent, "Team_in"));
                if (checkData(netManager, machine, var_Team_in_C, DataTypes.VARS,
                        "Team_in_C_" + (idx + 1), true)) {
                    if (checkData(netManager, teamComponent, var_Team_in, DataTypes.VARS,
                            "Team_in", true)) {
                        switchLogs(netManager, var_Team_in_C, var_Team_in);
                    }
                }

                // Team_Stop_C_i
                QLogVar var_Team_Stop_C = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Team_Stop_C", idx));
                QLogVar var_Team_Stop = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(teamComponent, "Team_Stop"));
                if (checkData(netManager, machine, var_Team_Stop_C, DataTypes.VARS,
                        "Team_Stop_C_" + (idx + 1), true)) {
                    if (checkData(netManager, teamComponent, var_Team_Stop, DataTypes.VARS,
                            "Team_Stop", true)) {
                        switchLogs(netManager, var_Team_Stop_C, var_Team_Stop);
                    }
                }
            }
            // With two or more failures, the pb_C constants past the last configured failure are
            // zeroed. With 2 failures and max 4, only index 2 (pb_C_3) is set to 0.0. The checks
            // pass false here instead of true.
            if (size > 1) {
                for (int idx = size; idx < maxNumberOfCriticalPC - 1; idx++) {
                    // pb_C_i
                    PLogCst var_pb_C = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "pb_C", idx));
                    if (checkData(netManager, machine, var_pb_C, DataTypes.CSTS,
                            "pb_C_" + String.valueOf(idx + 1), false)) {
                        // Zero is written as a constant Init; the constants are kept, unlike the
                        // one-failure case, which removes them.
                        var_pb_C.setProperty("Init", new CvtFloat(0.0));
                    }
                }

            } else {
                // Fail_C
                QLogTrans var_Fail_C = (QLogTrans) netManager.findByName(DataTypes.TRANSS, getVarNameFromRdp(machine, "Fail_C"));
                // With zero or one critical failure, the Fail_C transition gets a new law from the
                // Fire12 manager. The check flag is !isGeneric, so generic machines pass false.
                if (checkData(netManager, machine, var_Fail_C, DataTypes.TRANSS,
                        "Fail_C", !isGeneric)) {
                    // Law
                    LawManager lawManager = LawManager.getManager("Fire12");
                    // The law is created by the manager and then linked back to it before being
                    // handed to the transition command.
                    Law law = lawManager.createLaw(0);
                    law.setManager(lawManager);
                    // Running the command through firstdo applies the law change to the document
                    // rather than only building the command object.
                    new QCmdTransLaw(netManager.getDoc(), var_Fail_C, 6, law).firstdo();
                }
                // idx starts at 1, so pb_C_1 and place Fail_C_1 are kept. With max 3, pb_C_2 and
                // places Fail_C_2 and Fail_C_3 are removed.
                for (int idx = 1; idx < maxNumberOfCriticalPC; idx++) {
                    // pb_C_i
                    if (idx < maxNumberOfCriticalPC - 1) {
                        PLogCst var_pb_C = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "pb_C", idx));
                        if (checkData(netManager, machine, var_pb_C, DataTypes.CSTS,
                                "pb_C_" + String.valueOf(idx + 1), !isGeneric)) {
                            // removeLogical takes an array; one constant is removed per call here.
                            netManager.removeLogical(new Logical[]{var_pb_C});
                        }
                    }

                    // The suffix is one-based: idx 1 gives "_C_2", and with "Fail" gives the place
                    // name Fail_C_2.
                    String str_suffix = "_C_" + String.valueOf(idx + 1);

                    // Fail_C_i
                    QLogPlace var_Fail = (QLogPlace) netManager.findByName(DataTypes.PLACES, getVarNameFromRdp(machine, "Fail" + str_suffix));
                    // Places are checked against DataTypes.PLACES and, as with Fail_C, the flag is
                    // !isGeneric.
                    if (checkData(netManager, machine, var_Fail, DataTypes.PLACES,
                            "Fail" + str_suffix, !isGeneric)) {
                        // A place is removed through its graphical node, which the mediator maps
                        // from the logical place.
                        ToolNode toolNode = (ToolNode) netManager.getMediator().getGraph(var_Fail);
                        // Removal goes through the helper at the end of this class, which detaches
                        // the place's links before dropping the node.
                        removeToolNodeWithoutReports((QDoc) netManager.getDoc(), toolNode);                      
                    }
                }
            }

        } else {
            // lambda_C
            QLogVar var_lambda_C = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "lambda_C"));
            if (checkData(netManager, machine, var_lambda_C, DataTypes.VARS,
                    "lambda_C", true)) {
                // Without critical failures only the rate is zeroed; mu_C, pb_C, the Fail_C places
                // and the resource pairings are left as they are.
                setVarDefine(var_lambda_C, "0.0");
            }
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="configure FTS">
    private void configureFTS(QNetManager netManager, PetroManager petroManager, OLogRotatingMachine machine, 
                                OLogBlocRessourceSpare ressourceSpare, OLogBlocRessourceTeam ressourceTeam,
                                    boolean isGeneric) throws GrifException {

        // delay_StartUp
        QLogVar var_delay_StartUp = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "delay_StartUp"));
        // The first three FTS variables copy their property expression text unchanged; the
        // property names differ from the net names (StartUpDelay, NbStep).
        if (checkData(netManager, machine, var_delay_StartUp, DataTypes.VARS,
                "delay_StartUp", true)) {
            FormatLogicals FL_DelayStartUp = machine.getFLProperty("StartUpDelay");
            setVarDefine(var_delay_StartUp, FL_DelayStartUp.getFormatedText());
        }

        // nb_step
        QLogVar var_nb_step = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "nb_step"));
        if (checkData(netManager, machine, var_nb_step, DataTypes.VARS,
                "nb_step", true)) {
            FormatLogicals FL_NbStep = machine.getFLProperty("NbStep");
            setVarDefine(var_nb_step, FL_NbStep.getFormatedText());
        }

        // delay_Before_StartUp
        QLogVar var_delay_Before_StartUp = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "delay_Before_StartUp"));
        if (checkData(netManager, machine, var_delay_Before_StartUp, DataTypes.VARS,
                "delay_Before_StartUp", true)) {
            FormatLogicals FL_DelayBeforeStartUp = machine.getFLProperty("CoolDownDelay");
            // delay_Before_StartUp is fed from the CoolDownDelay property, not from a property of
            // the same name.
            setVarDefine(var_delay_Before_StartUp, FL_DelayBeforeStartUp.getFormatedText());
        }

        // gamma
        QLogVar var_gamma = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "gamma"));
        if (checkData(netManager, machine, var_gamma, DataTypes.VARS,
                "gamma", true)) {
            FormatLogicals FL_gammaFTS = machine.getFLProperty("GammaFTS");
            // gamma gets GammaFTS as text; the same property is read again below to decide whether
            // it is numerically zero.
            setVarDefine(var_gamma, FL_gammaFTS.getFormatedText());
        }

        // mu_FTS
        QLogVar var_mu_FTS = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "mu_FTS"));
        // mu_FTS follows the same constant-check pattern as mu_C, but over the MTTR alone.
        if (checkData(netManager, machine, var_mu_FTS, DataTypes.VARS,
                "mu_FTS", true)) {
            FormatLogicals FL_MttrFTS = machine.getFLProperty("MttrFTS");
            String mttrFTSStr = FL_MttrFTS.getFormatedText();
            String muFTSStr = null;

            // The value is kept only to test for an exact constant zero; error marks a text that
            // is not a usable constant.
            double dbl_mttrFTS = 0.0;
            boolean error = false;

            // mttrFTS->double value
            try {
                // A DialogException from the check sets error. A GrifException from evaluation is
                // rethrown with its message only and stops configure.
                ComponentCheck.checkConstant(petroManager, null, null, mttrFTSStr);
                try {
                    dbl_mttrFTS = ComponentCheck.getCstValue(petroManager, mttrFTSStr);
                } catch (GrifException e) {
                    throw new GrifException(e.getMessage());
                }
            } catch (DialogException e) {
                error = true;
            }

            // mu_FTS is 1/MttrFTS. A constant MTTR of exactly 0 gives 1.0E9. Any other MTTR is
            // wrapped in a guard that gives 1.0E9 when it is not positive, e.g. MttrFTS "12"
            // becomes ite("12>0", "1./(12)", "1.0E9").
            if (!error && dbl_mttrFTS == 0.) {
                muFTSStr = "1.0E9";
            } else {
                muFTSStr = ite(mttrFTSStr + ">0", "1./(" + mttrFTSStr + ")", "1.0E9");
            }
            setVarDefine(var_mu_FTS, muFTSStr);
        }

        // delay_Before_FTS
        QLogVar var_delay_Before_FTS = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "delay_Before_FTS"));
        if (checkData(netManager, machine, var_delay_Before_FTS, DataTypes.VARS,
                "delay_Before_FTS", true)) {
            FormatLogicals FL_DelayBeforeFTS = machine.getFLProperty("DelayBeforeFTS");
            setVarDefine(var_delay_Before_FTS, FL_DelayBeforeFTS.getFormatedText());
        }

        // gammaIs0 starts false, so a GammaFTS that fails the constant test counts as non-zero and
        // the resources are linked.
        boolean gammaIs0 = false;
        FormatLogicals FL_GammaFTS = machine.getFLProperty("GammaFTS");
        StringBuffer str = new StringBuffer();
        // The constant test must pass before evaluating; only then does the numeric value of
        // GammaFTS decide the branch.
        boolean testOK = OComponentUtils.isCorrectConstant(machine, str, 0, FL_GammaFTS, "");
        if(testOK) {
            double dblGammaFTS = petroManager.evaluate(FL_GammaFTS);
            // NaN is treated like zero. Either value sends the method to the branch that
            // neutralises SB_Fire and removes the FTS place.
            if(Double.isNaN(dblGammaFTS) || dblGammaFTS==0) gammaIs0 = true;
        }
        // A non-zero or non-constant gamma keeps fail-to-start active, so its spare and team
        // variables are paired with the shared resource blocks.
        if (!gammaIs0) {
            
            // Spare_stock_r_FTS
            OLogBlocRessourceSpare component = (OLogBlocRessourceSpare) 
                    machine.getFLProperty("SpareFTS").getFirstLogical();
            // The SpareFTS property's linked block is used when present, otherwise the spare
            // passed in; the cast assumes that block is a spare resource.
            if (component == null) {
                component = ressourceSpare;
            }
            QLogVar var_SpareStockR_FTS = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Spare_stock_r_FTS"));
            // Spare_stock_r and Spare_stock_p are resolved on the spare component, so the FTS
            // pairs share stock with other users of that block.
            QLogVar var_SpareStockR = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(component, "Spare_stock_r"));
            if (checkData(netManager, machine, var_SpareStockR_FTS, DataTypes.VARS,
                    "Spare_stock_r_FTS", true)) {
                if (checkData(netManager, component, var_SpareStockR, DataTypes.VARS,
                        "Spare_stock_r", true)) {
                    switchLogs(netManager, var_SpareStockR_FTS, var_SpareStockR);
                }
            }

            // Spare_stock_p_FTS
            QLogVar var_SpareStockP_FTS = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Spare_stock_p_FTS"));
            QLogVar var_SpareStockP = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(component, "Spare_stock_p"));
            if (checkData(netManager, machine, var_SpareStockP_FTS, DataTypes.VARS,
                    "Spare_stock_p_FTS", true)) {
                if (checkData(netManager, component, var_SpareStockP, DataTypes.VARS,
                        "Spare_stock_p", true)) {
                    switchLogs(netManager, var_SpareStockP_FTS, var_SpareStockP);
                }
            }

            // Team_Ask_FTS
            OLogBlocRessourceTeam teamComponent = (OLogBlocRessourceTeam) machine.getFLProperty("TeamFTS").getFirstLogical();
            // TeamFTS falls back to the caller's team in the same way, and that component serves
            // the three team pairings.
            if (teamComponent == null) {
                teamComponent = ressourceTeam;
            }
            QLogVar var_Team_Ask_FTS = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Team_Ask_FTS"));
            QLogVar var_Team_Ask = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(teamComponent, "Team_Ask"));
            if (checkData(netManager, machine, var_Team_Ask_FTS, DataTypes.VARS,
                    "Team_Ask_FTS", true)) {
                if (checkData(netManager, teamComponent, var_Team_Ask, DataTypes.VARS,
                        "Team_Ask", true)) {
                    switchLogs(netManager, var_Team_Ask_FTS, var_Team_Ask);
                }
            }

            // Team_in_FTS
            QLogVar var_Team_in_FTS = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Team_in_FTS"));
            QLogVar var_Team_in = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(teamComponent, "Team_in"));
            if (checkData(netManager, machine, var_Team_in_FTS, DataTypes.VARS,
                    "Team_in_FTS", true)) {
                if (checkData(netManager, teamComponent, var_Team_in, DataTypes.VARS,
                        "Team_in", true)) {
                    switchLogs(netManager, var_Team_in_FTS, var_Team_in);
                }
            }

            // Team_Stop_FTS
            QLogVar var_Team_Stop_FTS = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Team_Stop_FTS"));
            QLogVar var_Team_Stop = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(teamComponent, "Team_Stop"));
            if (checkData(netManager, machine, var_Team_Stop_FTS, DataTypes.VARS,
                    "Team_Stop_FTS", true)) {
                if (checkData(netManager, teamComponent, var_Team_Stop, DataTypes.VARS,
                        "Team_Stop", true)) {
                    switchLogs(netManager, var_Team_Stop_FTS, var_Team_Stop);
                }
            }
        } else {
            // SB_Fire
            QLogTrans var_SBFire = (QLogTrans) netManager.findByName(DataTypes.TRANSS, getVarNameFromRdp(machine, "SB_Fire"));
            // With gamma zero, the SB_Fire transition gets a fresh law from the Fire12 manager,
            // checked with !isGeneric as in the critical-failure cleanup.
            if (checkData(netManager, machine, var_SBFire, DataTypes.TRANSS,
                    "SB_Fire", !isGeneric)) {
                // Law
                LawManager lawManager = LawManager.getManager("Fire12");
                Law law = lawManager.createLaw(0);
                law.setManager(lawManager);
                // The law change is applied through the transition-law command rather than set
                // directly on the transition.
                new QCmdTransLaw(netManager.getDoc(), var_SBFire, 6, law).firstdo();
            }

            // FTS
            QLogPlace var_FTS = (QLogPlace) netManager.findByName(DataTypes.PLACES, getVarNameFromRdp(machine, "FTS"));
            // The FTS place is then removed through the node helper; the SB_Fire transition itself
            // is kept.
            if (checkData(netManager, machine, var_FTS, DataTypes.PLACES,
                    "FTS", !isGeneric)) {
                ToolNode toolNode = (ToolNode) netManager.getMediator().getGraph(var_FTS);
                // The resource pairings are not made in this branch, so FTS stock and team
                // variables stay unlinked.
                removeToolNodeWithoutReports((QDoc) netManager.getDoc(), toolNode);
            }
        }
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="configure Degraded Failure">
        private void configureDegradedFailure(QNetManager netManager, PetroManager petroManager, OLogRotatingMachine machine, 
                                    OLogBlocRessourceSpare ressourceSpare, OLogBlocRessourceTeam ressourceTeam) throws GrifException {

            // This property is the second gate for degraded failures, after withDF() in configure.
            if (machine.getBoolProperty("WithDegradedFailure")) {
                // Nk_D
                QLogVar var_Nk_D = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Nk_D"));
                if (checkData(netManager, machine, var_Nk_D, DataTypes.VARS,
                        "Nk_D", true)) {
                    String valNk_D = machine.getNkDeg();
                    // A missing degraded Nk falls back to 1.0E9 like the main Nk.
                    setVarDefine(var_Nk_D, valNk_D==null ? "1.0E9" : valNk_D);
                }

                // Nk_D_repair
                PLogCst var_Nk_D_Repair = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "Nk_D_Repair"));
                if (checkData(netManager, machine, var_Nk_D_Repair, DataTypes.CSTS,
                        "Nk_D_Repair", true)) {
                    boolean nkRepair = machine.getBoolProperty("NkDegRepair");
                    // Nk_D_Repair is a constant whose Init is a CvtBool taken from the NkDegRepair
                    // property.
                    var_Nk_D_Repair.setProperty("Init", new CvtBool(nkRepair));
                }

                // lambda_D
                QLogVar var_lambda_D = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "lambda_D"));
                if (checkData(netManager, machine, var_lambda_D, DataTypes.VARS,
                        "lambda_D", true)) {
                    FormatLogicals FL_LambdaD = machine.getFLProperty("LambdaD");
                    // lambda_D and lambda_DC copy their property expressions as text.
                    setVarDefine(var_lambda_D, FL_LambdaD.getFormatedText());
                }

                // lambdaDC
                QLogVar var_lambda_DC = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "lambda_DC"));
                if (checkData(netManager, machine, var_lambda_DC, DataTypes.VARS,
                        "lambda_DC", true)) {
                    FormatLogicals FL_LambdaDC = machine.getFLProperty("LambdaDC");
                    setVarDefine(var_lambda_DC, FL_LambdaDC.getFormatedText());
                }

                // mu_D
                QLogVar var_mu_D = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "mu_D"));
                if (checkData(netManager, machine, var_mu_D, DataTypes.VARS,
                        "mu_D", true)) {
                    FormatLogicals FL_MttrD = machine.getFLProperty("MttrD");
                    String muD = FL_MttrD.getFormatedText();
                    // mu_D wraps MttrD as "1./(...)" with no zero guard, unlike mu_FTS and mu_C;
                    // MttrD "48" yields "1./(48)".
                    muD = "1./(" + muD + ")";
                    setVarDefine(var_mu_D, muD);
                }

                // Spare_stock_r_D
                OLogBlocRessourceSpare component = (OLogBlocRessourceSpare) 
                        machine.getFLProperty("SpareD").getFirstLogical();
                // The degraded spare (SpareD) falls back to the caller's spare block; both stock
                // pairs use it.
                if (component == null) {
                    component = ressourceSpare;
                }
                QLogVar var_SpareStockR_D = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Spare_stock_r_D"));
                QLogVar var_SpareStockR = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(component, "Spare_stock_r"));
                if (checkData(netManager, machine, var_SpareStockR_D, DataTypes.VARS,
                        "Spare_stock_r_D", true)) {
                    if (checkData(netManager, component, var_SpareStockR, DataTypes.VARS,
                            "Spare_stock_r", true)) {
                        switchLogs(netManager, var_SpareStockR_D, var_SpareStockR);
                    }
                }

                // Spare_stock_p_D
                QLogVar var_SpareStockP_D = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Spare_stock_p_D"));
                QLogVar var_SpareStockP = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(component, "Spare_stock_p"));
                if (checkData(netManager, machine, var_SpareStockP_D, DataTypes.VARS,
                        "Spare_stock_p_D", true)) {
                    if (checkData(netManager, component, var_SpareStockP, DataTypes.VARS,
                            "Spare_stock_p", true)) {
                        switchLogs(netManager, var_SpareStockP_D, var_SpareStockP);
                    }
                }

                // Team_Ask_D
                OLogBlocRessourceTeam teamComponent = (OLogBlocRessourceTeam) machine.getFLProperty("TeamD").getFirstLogical();
                // The degraded team (TeamD) falls back to the caller's team block; it supplies the
                // Ask, in and Stop pairings.
                if (teamComponent == null) {
                    teamComponent = ressourceTeam;
                }
                QLogVar var_Team_Ask_D = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Team_Ask_D"));
                QLogVar var_Team_Ask = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(teamComponent, "Team_Ask"));
                if (checkData(netManager, machine, var_Team_Ask_D, DataTypes.VARS,
                        "Team_Ask_D", true)) {
                    if (checkData(netManager, teamComponent, var_Team_Ask, DataTypes.VARS,
                            "Team_Ask", true)) {
                        switchLogs(netManager, var_Team_Ask_D, var_Team_Ask);
                    }
                }

                // Team_in_D
                QLogVar var_Team_in_D = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Team_in_D"));
                QLogVar var_Team_in = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(teamComponent, "Team_in"));
                if (checkData(netManager, machine, var_Team_in_D, DataTypes.VARS,
                        "Team_in_D", true)) {
                    if (checkData(netManager, teamComponent, var_Team_in, DataTypes.VARS,
                            "Team_in", true)) {
                        switchLogs(netManager, var_Team_in_D, var_Team_in);
                    }
                }

                // Team_Stop_D
                QLogVar var_Team_Stop_D = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Team_Stop_D"));
                QLogVar var_Team_Stop = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(teamComponent, "Team_Stop"));
                if (checkData(netManager, machine, var_Team_Stop_D, DataTypes.VARS,
                        "Team_Stop_D", true)) {
                    if (checkData(netManager, teamComponent, var_Team_Stop, DataTypes.VARS,
                            "Team_Stop", true)) {
                        switchLogs(netManager, var_Team_Stop_D, var_Team_Stop);
                    }
                }
            } else {
                // lambda_D
                QLogVar var_lambda_D = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "lambda_D"));
                if (checkData(netManager, machine, var_lambda_D, DataTypes.VARS,
                        "lambda_D", true)) {
                    // With degraded failures off, only lambda_D is zeroed; the other degraded
                    // variables keep their net values.
                    setVarDefine(var_lambda_D, "0.0");
                }
            }
        }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="configure CCF">
    private void configureCCF(QNetManager netManager, PetroManager petroManager, OLogRotatingMachine machine, 
                                OLogBlocRessourceSpare ressourceSpare, OLogBlocRessourceTeam ressourceTeam) throws GrifException {
        
        // With CCF on, the machine's CCF condition and its resource variables are paired with
        // shared blocks. With CCF off, the condition is forced false.
        if(machine.getBoolProperty("WithCCF")) {
            
            // Condition_to_CCF
            OLogBlocRessourceCCF component = (OLogBlocRessourceCCF) 
                    machine.getFLProperty("CCF").getFirstLogical();
            
            // Unlike spare and team, the CCF block has no fallback; the component read from the
            // CCF property is used as found.
            QLogVar var_Condition_to_CCF = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Condition_to_CCF"));
            // The block-side Condition_to_CCF is named from the CCF component, so machines sharing
            // the block share the condition.
            QLogVar var_Condition_to_CCF_comp = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(component, "Condition_to_CCF"));
            if (checkData(netManager, machine, var_Condition_to_CCF, DataTypes.VARS,
                    "Condition_to_CCF", true)) {
                if (checkData(netManager, component, var_Condition_to_CCF_comp, DataTypes.VARS,
                        "Condition_to_CCF", true)) {
                    // The pairing keeps the machine-then-resource order used throughout.
                    switchLogs(netManager, var_Condition_to_CCF, var_Condition_to_CCF_comp);
                }
            }

            // Spare_stock_r_CCF
            OLogBlocRessourceSpare component2 = (OLogBlocRessourceSpare)
                    machine.getFLProperty("SpareCCF").getFirstLogical();
            // Spare for CCF repairs falls back to the caller's spare block when SpareCCF links
            // none.
            if (component2 == null) {
                component2 = ressourceSpare;
            }
            
            QLogVar var_SpareStockR_CCF = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Spare_stock_r_CCF"));
            QLogVar var_SpareStockR = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(component2, "Spare_stock_r"));
            if (checkData(netManager, machine, var_SpareStockR_CCF, DataTypes.VARS,
                    "Spare_stock_r_CCF", true)) {
                if (checkData(netManager, component2, var_SpareStockR, DataTypes.VARS,
                        "Spare_stock_r", true)) {
                    switchLogs(netManager, var_SpareStockR_CCF, var_SpareStockR);
                }
            }

            // Spare_stock_p_CCF
            QLogVar var_SpareStockP_CCF = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Spare_stock_p_CCF"));
            QLogVar var_SpareStockP = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(component2, "Spare_stock_p"));
            if (checkData(netManager, machine, var_SpareStockP_CCF, DataTypes.VARS,
                    "Spare_stock_p_CCF", true)) {
                if (checkData(netManager, component2, var_SpareStockP, DataTypes.VARS,
                        "Spare_stock_p", true)) {
                    switchLogs(netManager, var_SpareStockP_CCF, var_SpareStockP);
                }
            }

            // Team_Ask_CCF
            OLogBlocRessourceTeam teamComponent = (OLogBlocRessourceTeam) machine.getFLProperty("TeamCCF").getFirstLogical();
            if (teamComponent == null) {
                teamComponent = ressourceTeam;
            }
            QLogVar var_Team_Ask_CCF = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Team_Ask_CCF"));
            QLogVar var_Team_Ask = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(teamComponent, "Team_Ask"));
            if (checkData(netManager, machine, var_Team_Ask_CCF, DataTypes.VARS,
                    "Team_Ask_CCF", true)) {
                if (checkData(netManager, teamComponent, var_Team_Ask, DataTypes.VARS,
                        "Team_Ask", true)) {
                    switchLogs(netManager, var_Team_Ask_CCF, var_Team_Ask);
                }
            }

            // Team_in_CCF
            QLogVar var_Team_in_CCF = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Team_in_CCF"));
            QLogVar var_Team_in = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(teamComponent, "Team_in"));
            if (checkData(netManager, machine, var_Team_in_CCF, DataTypes.VARS,
                    "Team_in_CCF", true)) {
                if (checkData(netManager, teamComponent, var_Team_in, DataTypes.VARS,
                        "Team_in", true)) {
                    switchLogs(netManager, var_Team_in_CCF, var_Team_in);
                }
            }

            // Team_Stop_CCF
            QLogVar var_Team_Stop_CCF = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Team_Stop_CCF"));
            QLogVar var_Team_Stop = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(teamComponent, "Team_Stop"));
            if (checkData(netManager, machine, var_Team_Stop_CCF, DataTypes.VARS,
                    "Team_Stop_CCF", true)) {
                if (checkData(netManager, teamComponent, var_Team_Stop, DataTypes.VARS,
                        "Team_Stop", true)) {
                    switchLogs(netManager, var_Team_Stop_CCF, var_Team_Stop);
                }
            }
        } else {
            // Condition_to_CCF
            QLogVar var_Condition_to_CCF = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Condition_to_CCF"));
            if (checkData(netManager, machine, var_Condition_to_CCF, DataTypes.VARS,
                    "Condition_to_CCF", true)) {
                // Condition_to_CCF is set with a CvtBool Init of false, even though it is a
                // variable looked up under DataTypes.VARS.
                var_Condition_to_CCF.setProperty("Init", new CvtBool(false));
            }
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="configure ByPass">
    private void configureByPass(QNetManager netManager, PetroManager petroManager, OLogRotatingMachine machine) throws GrifException {
        // Both branches write Nk_BP and delay_BP. With bypass on, the checks pass true; with it
        // off, they pass false.
        if (machine.getBoolProperty("WithByPass")) {
            // Nk_BP
            QLogVar var_Nk_BP = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Nk_BP"));
            if (checkData(netManager, machine, var_Nk_BP, DataTypes.VARS,
                    "Nk_BP", true)) {
                // The bypass Nk comes from its own accessor, and null falls back to 1.0E9.
                String valNk_BP = machine.getNkBP();
                setVarDefine(var_Nk_BP, valNk_BP==null ? "1.0E9" : valNk_BP);
            }
            // delay_BP
            QLogVar var_delay_BP = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "delay_BP"));
            if (checkData(netManager, machine, var_delay_BP, DataTypes.VARS,
                    "delay_BP", true)) {
                FormatLogicals FL_DelayBP = machine.getFLProperty("DelayBP");
                setVarDefine(var_delay_BP, FL_DelayBP.getFormatedText());
            }
        } else {
            // Nk_BP
            QLogVar var_Nk_BP = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "Nk_BP"));
            if (checkData(netManager, machine, var_Nk_BP, DataTypes.VARS,
                    "Nk_BP", false)) {
                // With bypass off, Nk_BP takes the machine's main Nk, with the same 1.0E9
                // fallback, instead of a bypass-specific value.
                String valNk = machine.getNk();
                setVarDefine(var_Nk_BP, valNk==null ? "1.0E9" : valNk);
            }
            // delay_BP
            QLogVar var_delay_BP = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "delay_BP"));
            // The bypass delay is zeroed when bypass is off.
            if (checkData(netManager, machine, var_delay_BP, DataTypes.VARS,
                    "delay_BP", false)) {
                setVarDefine(var_delay_BP, "0.0");
            }
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="configure Teething Problems">
    private void configureTeethingProblems(QNetManager netManager, PetroManager petroManager, OLogRotatingMachine machine) throws GrifException {

        // Teething constants receive numbers evaluated by the petro manager, not expression text,
        // because they are constants set through Init.
        if (machine.getBoolProperty("WithTeethingProblems")) {
            // teething_period_1
            PLogCst var_TeethingPeriod1 = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "teething_period_1"));
            if (checkData(netManager, machine, var_TeethingPeriod1, DataTypes.CSTS,
                    "teething_period_1", true)) {
                try {
                    FormatLogicals FL_TeethingPeriod1 = machine.getFLProperty("TeethingPeriod1");
                    // Evaluation can throw GrifException, for example on a text that does not
                    // reduce to a number; each constant is evaluated inside its own try.
                    double TeethingPeriod1 = petroManager.evaluate(FL_TeethingPeriod1);
                    var_TeethingPeriod1.setProperty("Init", new CvtFloat(TeethingPeriod1));
                } catch (GrifException e) {
                    // Failures are passed to throwException with the machine and the constant, so
                    // the error is tied to the exact logical that failed.
                    throwException(machine, var_TeethingPeriod1, e);
                }
            }

            // teething_period_2
            PLogCst var_TeethingPeriod2 = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "teething_period_2"));
            if (checkData(netManager, machine, var_TeethingPeriod2, DataTypes.CSTS,
                    "teething_period_2", true)) {
                try {
                    FormatLogicals FL_TeethingPeriod2 = machine.getFLProperty("TeethingPeriod2");
                    double TeethingPeriod2 = petroManager.evaluate(FL_TeethingPeriod2);
                    var_TeethingPeriod2.setProperty("Init", new CvtFloat(TeethingPeriod2));
                } catch (GrifException e) {
                    throwException(machine, var_TeethingPeriod2, e);
                }
            }

            // teething_period_3
            PLogCst var_TeethingPeriod3 = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "teething_period_3"));
            if (checkData(netManager, machine, var_TeethingPeriod3, DataTypes.CSTS,
                    "teething_period_3", true)) {
                try {
                    FormatLogicals FL_TeethingPeriod3 = machine.getFLProperty("TeethingPeriod3");
                    double TeethingPeriod3 = petroManager.evaluate(FL_TeethingPeriod3);
                    var_TeethingPeriod3.setProperty("Init", new CvtFloat(TeethingPeriod3));
                } catch (GrifException e) {
                    throwException(machine, var_TeethingPeriod3, e);
                }
            }

            // teething_coef_1
            PLogCst var_TeethingCoef1 = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "teething_coef_1"));
            if (checkData(netManager, machine, var_TeethingCoef1, DataTypes.CSTS,
                    "teething_coef_1", true)) {
                try {
                    FormatLogicals FL_TeethingCoef1 = machine.getFLProperty("TeethingCoef1");
                    double TeethingCoef1 = petroManager.evaluate(FL_TeethingCoef1);
                    var_TeethingCoef1.setProperty("Init", new CvtFloat(TeethingCoef1));
                } catch (GrifException e) {
                    throwException(machine, var_TeethingCoef1, e);
                }
            }

            // teething_coef_2
            PLogCst var_TeethingCoef2 = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "teething_coef_2"));
            if (checkData(netManager, machine, var_TeethingCoef2, DataTypes.CSTS,
                    "teething_coef_2", true)) {
                try {
                    FormatLogicals FL_TeethingCoef2 = machine.getFLProperty("TeethingCoef2");
                    double TeethingCoef2 = petroManager.evaluate(FL_TeethingCoef2);
                    var_TeethingCoef2.setProperty("Init", new CvtFloat(TeethingCoef2));
                } catch (GrifException e) {
                    throwException(machine, var_TeethingCoef2, e);
                }
            }

            // teething_coef_3
            PLogCst var_TeethingCoef3 = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "teething_coef_3"));
            if (checkData(netManager, machine, var_TeethingCoef3, DataTypes.CSTS,
                    "teething_coef_3", true)) {
                try {
                    FormatLogicals FL_TeethingCoef3 = machine.getFLProperty("TeethingCoef3");
                    double TeethingCoef3 = petroManager.evaluate(FL_TeethingCoef3);
                    var_TeethingCoef3.setProperty("Init", new CvtFloat(TeethingCoef3));
                } catch (GrifException e) {
                    throwException(machine, var_TeethingCoef3, e);
                }
            }
        } else {
            // teething_period_1
            double dbl = 0.;
            // With teething problems off, the three periods are set to 0.0 and the three
            // coefficients to 1.0, with checks passing false.
            PLogCst var_TeethingPeriod1 = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "teething_period_1"));
            if (checkData(netManager, machine, var_TeethingPeriod1, DataTypes.CSTS,
                    "teething_period_1", false)) {
                var_TeethingPeriod1.setProperty("Init", new CvtFloat(dbl));
            }

            // teething_period_2
            PLogCst var_TeethingPeriod2 = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "teething_period_2"));
            if (checkData(netManager, machine, var_TeethingPeriod2, DataTypes.CSTS,
                    "teething_period_2", false)) {
                var_TeethingPeriod2.setProperty("Init", new CvtFloat(dbl));
            }

            // teething_period_3
            PLogCst var_TeethingPeriod3 = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "teething_period_3"));
            if (checkData(netManager, machine, var_TeethingPeriod3, DataTypes.CSTS,
                    "teething_period_3", false)) {
                var_TeethingPeriod3.setProperty("Init", new CvtFloat(dbl));
            }

            // teething_coef_1
            dbl = 1.;
            // dbl is reassigned to 1.0 before each coefficient, so all three coefficients receive
            // the same neutral multiplier.
            PLogCst var_TeethingCoef1 = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "teething_coef_1"));
            if (checkData(netManager, machine, var_TeethingCoef1, DataTypes.CSTS,
                    "teething_coef_1", false)) {
                var_TeethingCoef1.setProperty("Init", new CvtFloat(dbl));
            }

            // teething_coef_2
            dbl = 1.;
            PLogCst var_TeethingCoef2 = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "teething_coef_2"));
            if (checkData(netManager, machine, var_TeethingCoef2, DataTypes.CSTS,
                    "teething_coef_2", false)) {
                var_TeethingCoef2.setProperty("Init", new CvtFloat(dbl));
            }

            // teething_coef_3
            dbl = 1.;
            PLogCst var_TeethingCoef3 = (PLogCst) netManager.findByName(DataTypes.CSTS, getVarNameFromRdp(machine, "teething_coef_3"));
            if (checkData(netManager, machine, var_TeethingCoef3, DataTypes.CSTS,
                    "teething_coef_3", false)) {
                var_TeethingCoef3.setProperty("Init", new CvtFloat(dbl));
            }
        }
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="configure SIMOPS">

    private void configureSIMOPS(QNetManager netManager, OLogRotatingMachine machine) throws GrifException {

        // Only the enabled case is handled; with SIMOPS off, delay_SIMOPS_Approach is left as the
        // net defines it.
        if (machine.getBoolProperty("WithSIMOPS")) {
            // delay_SIMOPS_Approach
            FormatLogicals FL_DelaySIMOPSApproach = machine.getFLProperty("SimopsDelay");
            // The SimopsDelay text is read before the lookup, even when the variable turns out to
            // be absent.
            String str_DelaySIMOPSApproach = FL_DelaySIMOPSApproach.getFormatedText();

            QLogVar var_delay_SIMOPS = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "delay_SIMOPS_Approach"));
            if (checkData(netManager, machine, var_delay_SIMOPS, DataTypes.VARS,
                    "delay_SIMOPS_Approach", true)) {
                setVarDefine(var_delay_SIMOPS, str_DelaySIMOPSApproach);
            }
        }
    }
    //</editor-fold>    
    
    //<editor-fold defaultstate="collapsed" desc="configure Contrib To Loss">
    private void configureContribToLoss(QNetManager netManager, OLogRotatingMachine machine, boolean contribMode) throws GrifException {
        // In contribution mode, four contribution variables get the same TS1 to TS7 flag pattern
        // (false, false, true, false, true, false, true) and Observed set to true.
        if (contribMode) {
            // contrib_fail
            QLogVar var_contrib_fail = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "contrib_fail"));
            // contrib_fail, contrib_PM and contrib_SIMOPS are checked through checkData with
            // false.
            if (checkData(netManager, machine, var_contrib_fail, DataTypes.VARS,
                    "contrib_fail", false)) {
                // The flags are CvtBool property values, so each TS entry is stored as a boolean
                // on the variable.
                var_contrib_fail.setProperty("TS1", new CvtBool(false));
                var_contrib_fail.setProperty("TS2", new CvtBool(false));
                var_contrib_fail.setProperty("TS3", new CvtBool(true));
                var_contrib_fail.setProperty("TS4", new CvtBool(false));
                var_contrib_fail.setProperty("TS5", new CvtBool(true));
                var_contrib_fail.setProperty("TS6", new CvtBool(false));
                var_contrib_fail.setProperty("TS7", new CvtBool(true));
                var_contrib_fail.setProperty("Observed", new CvtBool(true));
            }
            
            // contrib_PM
            QLogVar var_contrib_PM = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "contrib_PM"));
            if (checkData(netManager, machine, var_contrib_PM, DataTypes.VARS,
                    "contrib_PM", false)) {
                var_contrib_PM.setProperty("TS1", new CvtBool(false));
                var_contrib_PM.setProperty("TS2", new CvtBool(false));
                var_contrib_PM.setProperty("TS3", new CvtBool(true));
                var_contrib_PM.setProperty("TS4", new CvtBool(false));
                var_contrib_PM.setProperty("TS5", new CvtBool(true));
                var_contrib_PM.setProperty("TS6", new CvtBool(false));
                var_contrib_PM.setProperty("TS7", new CvtBool(true));
                var_contrib_PM.setProperty("Observed", new CvtBool(true));
            }
            
            // contrib_restart
            QLogVar var_contrib_restart = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "contrib_restart"));
            // contrib_restart is tested only for null instead of going through checkData, so its
            // absence is skipped without any check call.
            if (var_contrib_restart != null) {
                var_contrib_restart.setProperty("TS1", new CvtBool(false));
                var_contrib_restart.setProperty("TS2", new CvtBool(false));
                var_contrib_restart.setProperty("TS3", new CvtBool(true));
                var_contrib_restart.setProperty("TS4", new CvtBool(false));
                var_contrib_restart.setProperty("TS5", new CvtBool(true));
                var_contrib_restart.setProperty("TS6", new CvtBool(false));
                var_contrib_restart.setProperty("TS7", new CvtBool(true));
                var_contrib_restart.setProperty("Observed", new CvtBool(true));
            }

            // contrib_SIMOPS
            QLogVar var_contrib_SIMOPS = (QLogVar) netManager.findByName(DataTypes.VARS, getVarNameFromRdp(machine, "contrib_SIMOPS"));
            if (checkData(netManager, machine, var_contrib_SIMOPS, DataTypes.VARS,
                    "contrib_SIMOPS", false)) {
                var_contrib_SIMOPS.setProperty("TS1", new CvtBool(false));
                var_contrib_SIMOPS.setProperty("TS2", new CvtBool(false));
                var_contrib_SIMOPS.setProperty("TS3", new CvtBool(true));
                var_contrib_SIMOPS.setProperty("TS4", new CvtBool(false));
                var_contrib_SIMOPS.setProperty("TS5", new CvtBool(true));
                var_contrib_SIMOPS.setProperty("TS6", new CvtBool(false));
                var_contrib_SIMOPS.setProperty("TS7", new CvtBool(true));
                var_contrib_SIMOPS.setProperty("Observed", new CvtBool(true));
            }
        } else {
            // Outside contribution mode, the condition variable is named by the machine's own
            // accessor, and the same name is passed to checkData.
            QLogVar var_conditionToContrib = (QLogVar) netManager.findByName(DataTypes.VARS, machine.getVarNameConditionToContrib());
            if (checkData(netManager, machine, var_conditionToContrib, DataTypes.VARS,
                    machine.getVarNameConditionToContrib(), false)) {
                // The condition is defined as the literal expression "true", so it always holds in
                // the net.
                setVarDefine(var_conditionToContrib, "true");
            }
        }
    }
    //</editor-fold>    

    //<editor-fold defaultstate="collapsed" desc="configure Generic">
    private void configureGeneric(QNetManager netManager, PetroManager petroManager, OLogRotatingMachine block) throws GrifException {
        // Retrieve properties defined in the model
        Map<String, FormatLogicals> properties = OLogBlocGenericUtils.getModelProperties(block);
        // Now set them in the network
        for(String key : properties.keySet()) {
            // Each model property keeps its FormatLogicals value; the key is only used to build
            // the net name.
            FormatLogicals flgc = properties.get(key);
            // The key is first converted to a Petri property name, then prefixed for this block by
            // getVarNameFromRdp.
            String name = getVarNameFromRdp(block, OLogBlocGenericUtils.toPetriPropName(key));
            // The logical is fetched through the generic helper from the net's document, not
            // through findByName. It may be a constant or a variable.
            LogVar var = OLogBlocGenericUtils.getProperty((QDoc)netManager.getDoc(), name);
            // Domain is stored as a long property and narrowed to int for the parse and define
            // calls below.
            int domain = var.getLongProperty("Domain").intValue();
            // Constants get a number: the expression is evaluated, turned to text and parsed by
            // the domain. For example, 3 evaluates to 3.0, and "3.0" is parsed per that domain.
            if(var.getDataType()==DataTypes.CSTS) {
                try {
                    double value = petroManager.evaluate(flgc);
                    // Evaluation failures are reported via throwException with the block and
                    // logical, like the teething constants.
                    var.setProperty("Init", QLogDomain.parseValue(domain, String.valueOf(value)));
                } catch(GrifException exc) {
                    throwException(block, var, exc);
                }
            } else if(var.getDataType()==DataTypes.VARS) {
                // Variables get the expression's toString text with the domain, not
                // getFormatedText as the other sections use; logicals of any other data type are
                // left unchanged.
                setVarDefine((QLogVar)var, domain, flgc.toString());
            }
        }
    }
    //</editor-fold>    
    
    protected void removeToolNodeWithoutReports(QDoc doc, ToolNode toolNode) {
        // The mediator links graphical objects to their logical counterparts and is used to drop
        // both kinds of object.
        Mediator medi = doc.getMediator();
        Page page = toolNode.getParentPage();
        // Iterating over a copy of the observer list lets the detach calls below change the node's
        // observers without disturbing the loop.
        for(NodeObserver obs : new ArrayList<NodeObserver>(toolNode.getObservers())) {
            if(obs instanceof ToolLink) {
                ToolLink link = (ToolLink)obs;
                // Only ToolLink observers are treated as links and removed; other observers are
                // left attached.
                page.remove(link);
                LogLink llink = (LogLink)medi.getLogical(link);
                // The logical link is detached first, so the net no longer routes through the
                // removed arc.
                llink.detach();
                // The link is detached from both its source and destination nodes, so no node
                // keeps a reference to the removed arc.
                link.getSource().detach(link);
                link.getDestination().detach(link);
                // The link's logical is removed from the mediator after its graphical removal,
                // mirroring the node's removal order below.
                medi.removeLogical(link);
            }
        }
        // The node is removed from its page only after all its links are gone, so no link points
        // to a removed node.
        page.remove(toolNode);
        medi.removeLogical(toolNode);
    }
    
}
