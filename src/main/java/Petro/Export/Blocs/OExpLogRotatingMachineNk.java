/*
 * Builds a supervision transition that keeps a rotating machine's Ak and Pk variables in line with
 * its Nk variable. createNk first evaluates Nk and copies its value into Pk's definition, then
 * stops if Nk is a constant. Otherwise it registers an Nk "_old" variable and builds a guard that
 * fires when Nk differs from that copy while the state is one of the enabled ones. The action is
 * an if/else-if chain with one branch per enabled state or failure place, each assigning Ak and
 * Pk. It then creates the transition and compiles its MsgIn and MsgOut properties with the shared
 * compiler helper.
 */
package Petro.Export.Blocs;

import Cvt.Evaluator.RecursiveEvaluator;
import Cvt.Graphic.Page;
import Cvt.GrifException;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtFloat;

import Petri.Doc.PLogCst;

import Petri12.Doc.QLogPlace;
import Petri12.Doc.QLogTrans;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;
import Petri12.QCompilHelper;

import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.LogProp.AdditionalFailure;
import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.PetroManager;
import Petro.Export.OExportPetri12;
import Petro.Export.OExportUtils;
import Petro.Util.OComponentUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Cette classe supervise les variables Nk d'une Machine tournante.
 */

public class OExpLogRotatingMachineNk extends OExportUtils {
    /**
     * The component's optional properties (StartUpDelay, WithDegradedFailure, NkDegRepair,
     * WithByPass, withAdditionalFailures) decide which states enter the guard and which branches
     * enter the action; each degraded, repair and additional-failure place it needs is looked up
     * by name and passed to checkData.
     */
    public void createNk(PetroManager petro, QNetManager net, OLogRotatingMachine copo, Page page) throws GrifException {
        net.setFlagLogicals(0L);
        RecursiveEvaluator eval = net.getRecursiveEvaluator();
        // Nk is looked up first among variables and, if absent, among constants, so either kind
        // can back it.
        LogVar var_nk_orig = (QLogVar) net.findByName(DataTypes.VARS, copo.getVarNameNk());// Variable d'origine
        if (var_nk_orig == null) {
            var_nk_orig = (PLogCst) net.findByName(DataTypes.CSTS, copo.getVarNameNk());
        }
        // Evaluating Nk before reading getValue gives Pk a computed starting value, not an
        // unevaluated one.
        eval.evaluateNamedData(var_nk_orig, new ArrayList());

        // On calcule la Pk_init
        QLogVar var_pk_min = (QLogVar) net.findByName(DataTypes.VARS, copo.getVarNamePk());
        // Pk's definition is set from Nk's value for both variables and constants, so this runs
        // before the constant check returns.
        setVarDefine(var_pk_min, new CvtFloat(var_nk_orig.getValue()));

        // Une constante n'a pas besoin de supervision
        if (var_nk_orig instanceof PLogCst) {
            // A constant never changes, so no "_old" copy, guard or transition is made for it.
            return;
        }

        // On créé la variable Nk_old
        Logical var_old = createVar(copo.getVarNameNk() + "_old", 2, "0.0");
        // The "_old" variable is registered in the net so the generated guard and action can refer
        // to it by its exported name.
        addToManager(net, var_old);// On ajoute la variable old au gestionnaire de réseau

        // On récupère la gestion du redémarrage
        boolean withFTS = copo.withFTS();

        // Pas de redémarrage si le délai de démarrage est nul
        if (withFTS) {
            // Restart handling is dropped when StartUpDelay is a valid constant that evaluates to
            // NaN or 0.0; a delay that is not a valid constant leaves withFTS unchanged.
            FormatLogicals fl = copo.getFLProperty("StartUpDelay");
            if (OComponentUtils.isCorrectConstant(copo, new StringBuffer(), 0, fl, "")) {
                double val = petro.evaluate(fl);
                if (Double.isNaN(val) || val == 0.0) {
                    withFTS = false;
                }
            }
        }

        boolean withDegFailure = copo.getBoolProperty("WithDegradedFailure");
        // NkDegRepair only counts when WithDegradedFailure is also set.
        boolean withNkDegRep = withDegFailure && copo.getBoolProperty("NkDegRepair");
        boolean withByPass = copo.getBoolProperty("WithByPass");
        boolean withAdditionnalFailure = copo.getBoolProperty("withAdditionalFailures");

        // Transition
        StringBuffer condition = new StringBuffer();

        // Nk a changé et le composant est dans un état concerné
        condition.append(var_old.getExport()).append(" != ").append(copo.getVarNameNk());
        // The guard reads as "old != Nk & (State==Work ... | State==StandBy)"; with every option
        // off only Work and StandBy are listed, and each enabled option inserts one more state
        // test before StandBy.
        condition.append(" & ");
        condition.append("(").append(copo.getVarNameState()).append("==").append(OComponentWithAttributs.ComponentState.Work.getValue());
        if (withFTS) {
            condition.append(" | ").append(copo.getVarNameState()).append("==").append(OComponentWithAttributs.ComponentState.Restart.getValue());
        }
        if (withDegFailure) {
            condition.append(" | ").append(copo.getVarNameState()).append("==").append(OComponentWithAttributs.ComponentState.DegradedFailure.getValue());
        }
        if (withNkDegRep) {
            condition.append(" | ").append(copo.getVarNameState()).append("==").append(OComponentWithAttributs.ComponentState.Reperation.getValue());
        }
        if (withByPass) {
            condition.append(" | ").append(copo.getVarNameState()).append("==").append(OComponentWithAttributs.ComponentState.ByPass.getValue());
        }
        condition.append(" | ").append(copo.getVarNameState()).append("==").append(OComponentWithAttributs.ComponentState.StandBy.getValue()).append(")");

        // Mise à jour de la variable Nk et Pk
        StringBuffer action = new StringBuffer();

        // Normal
        action.append("if(").append(copo.getVarNameState()).append("==").append(OComponentWithAttributs.ComponentState.Work.getValue()).append("){\n");
        appendVar(copo.getVarNameAk(), copo.getVarNameNk(), null, action, 1);
        appendVar(copo.getVarNamePk(), copo.getVarNameNk(), null, action, 1);
        action.append("}\n");

        // Inactif froid (StandBy)
        action.append("else if(").append(copo.getVarNameState()).append("==").append(OComponentWithAttributs.ComponentState.StandBy.getValue()).append("){\n");
        // In StandBy, Ak is forced to 0.0 while Pk still follows Nk.
        appendVar(copo.getVarNameAk(), "0.0", null, action, 1);
        appendVar(copo.getVarNamePk(), copo.getVarNameNk(), null, action, 1);
        action.append("}\n");

        // Restart
        if (withFTS) {
            action.append("else if(").append(copo.getVarNameState()).append("==").append(OComponentWithAttributs.ComponentState.Restart.getValue()).append("){\n");
            // On Restart, Ak becomes Nk scaled by the component's Coef_SU variable and Pk copies
            // Ak.
            appendVar(copo.getVarNameAk(), getVarNameFromRdp(copo, "Coef_SU") + " * " + copo.getVarNameNk(), null, action, 1);
            appendVar(copo.getVarNamePk(), copo.getVarNameAk(), null, action, 1);
            action.append("}\n");
        }

        // The degraded branch tests places rather than the state variable: it applies when the
        // Fail_D, Wait_D or Move_D place passes its "#ID>0" test, each place being written by its
        // numeric ID property.
        if (withDegFailure) {
            // Mode dégradé Nk
            action.append("else if(");
            QLogPlace place = (QLogPlace) net.findByName(DataTypes.PLACES, getVarNameFromRdp(copo, "Fail", "_D"));
            checkData(net, copo, place, DataTypes.PLACES, "Fail_D", true);
            long fail_ID = place.getLongProperty("ID");
            action.append("#").append(fail_ID).append(">0");

            action.append(" | ");
            place = (QLogPlace) net.findByName(DataTypes.PLACES, getVarNameFromRdp(copo, "Wait", "_D"));
            checkData(net, copo, place, DataTypes.PLACES, "Wait_D", true);
            fail_ID = place.getLongProperty("ID");
            action.append("#").append(fail_ID).append(">0");

            action.append(" | ");
            place = (QLogPlace) net.findByName(DataTypes.PLACES, getVarNameFromRdp(copo, "Move", "_D"));
            checkData(net, copo, place, DataTypes.PLACES, "Move_D", true);
            fail_ID = place.getLongProperty("ID");
            action.append("#").append(fail_ID).append(">0");

            action.append("){\n");

            // In this branch and in the next two, Ak takes the mode's own Nk variable (Nk_D or
            // Nk_BP) and Pk copies Ak.
            appendVar(copo.getVarNameAk(), getVarNameFromRdp(copo, "Nk_D"), null, action, 1);
            appendVar(copo.getVarNamePk(), copo.getVarNameAk(), null, action, 1);
            action.append("}\n");
        }

        // The repair branch covers the Rep_D and Remove_D places and reuses Nk_D, so degraded
        // repair gives Ak the same value as degraded failure.
        if (withNkDegRep) {
            // Mode dégradé / reparation
            action.append("else if(");
            QLogPlace place = (QLogPlace) net.findByName(DataTypes.PLACES, getVarNameFromRdp(copo, "Rep", "_D"));
            checkData(net, copo, place, DataTypes.PLACES, "Rep_D", true);
            long fail_ID = place.getLongProperty("ID");
            action.append("#").append(fail_ID).append(">0");

            action.append(" | ");
            place = (QLogPlace) net.findByName(DataTypes.PLACES, getVarNameFromRdp(copo, "Remove", "_D"));
            checkData(net, copo, place, DataTypes.PLACES, "Remove_D", true);
            fail_ID = place.getLongProperty("ID");
            action.append("#").append(fail_ID).append(">0");

            action.append("){\n");

            appendVar(copo.getVarNameAk(), getVarNameFromRdp(copo, "Nk_D"), null, action, 1);
            appendVar(copo.getVarNamePk(), copo.getVarNameAk(), null, action, 1);
            action.append("}\n");
        }

        if (withByPass) {
            // ByPass
            action.append("else if(").append(copo.getVarNameState()).append("==").append(OComponentWithAttributs.ComponentState.ByPass.getValue()).append("){\n");
            appendVar(copo.getVarNameAk(), getVarNameFromRdp(copo, "Nk_BP"), null, action, 1);
            appendVar(copo.getVarNamePk(), copo.getVarNameAk(), null, action, 1);
            action.append("}\n");
        }

        // Each additional failure adds two branches, in list order: one for its Fail and Wait
        // places, using its failure Nk, then one for its Move, Rep and Remove places, using its
        // repair Nk.
        if (withAdditionnalFailure) {
            // Mode dégradé Nk additionel
            Iterator<AdditionalFailure> iter = copo.getAdditionalFailures().iterator();
            while (iter.hasNext()) {
                AdditionalFailure af = iter.next();
                // The "lbl" property is the suffix used to find this failure's places and to name
                // them for checkData.
                String lbl = (String) af.getProperty("lbl");
                String fail_nk = af.getNkFailure(copo);
                // A missing failure or repair Nk is written as 0.0, so Ak and Pk drop to zero in
                // that mode.
                if (fail_nk == null) {
                    fail_nk = "0.0";
                }
                String rep_nk = af.getNkRep(copo);
                if (rep_nk == null) {
                    rep_nk = "0.0";
                }

                // On ecrit le Nk en defaillance
                action.append("else if(");
                QLogPlace place = (QLogPlace) net.findByName(DataTypes.PLACES, getVarNameFromRdp(copo, "Fail", lbl));
                checkData(net, copo, place, DataTypes.PLACES, "Fail_" + lbl, true);
                long fail_ID = place.getLongProperty("ID");
                action.append("#").append(fail_ID).append(">0");

                action.append(" | ");
                place = (QLogPlace) net.findByName(DataTypes.PLACES, getVarNameFromRdp(copo, "Wait", lbl));
                checkData(net, copo, place, DataTypes.PLACES, "Wait_" + lbl, true);
                fail_ID = place.getLongProperty("ID");
                action.append("#").append(fail_ID).append(">0");

                action.append("){\n");

                appendVar(copo.getVarNameAk(), fail_nk, null, action, 1);
                appendVar(copo.getVarNamePk(), copo.getVarNameAk(), null, action, 1);
                action.append("}\n");

                // On ecrit le Nk en reparation
                action.append("else if(");
                place = (QLogPlace) net.findByName(DataTypes.PLACES, getVarNameFromRdp(copo, "Move", lbl));
                checkData(net, copo, place, DataTypes.PLACES, "Move_" + lbl, true);
                fail_ID = place.getLongProperty("ID");
                action.append("#").append(fail_ID).append(">0");

                action.append(" | ");
                place = (QLogPlace) net.findByName(DataTypes.PLACES, getVarNameFromRdp(copo, "Rep", lbl));
                checkData(net, copo, place, DataTypes.PLACES, "Rep_" + lbl, true);
                fail_ID = place.getLongProperty("ID");
                action.append("#").append(fail_ID).append(">0");

                action.append(" | ");
                place = (QLogPlace) net.findByName(DataTypes.PLACES, getVarNameFromRdp(copo, "Remove", lbl));
                checkData(net, copo, place, DataTypes.PLACES, "Remove_" + lbl, true);
                fail_ID = place.getLongProperty("ID");
                action.append("#").append(fail_ID).append(">0");

                action.append("){\n");

                appendVar(copo.getVarNameAk(), rep_nk, null, action, 1);
                appendVar(copo.getVarNamePk(), copo.getVarNameAk(), null, action, 1);
                action.append("}\n");
            }
        }

        // On sauvegarde la valeur actuelle
        appendVar(var_old.getExport(), copo.getVarNameNk(), null, action);

        // On créé la transition
        QLogTrans trans = createSuperviseur(net, copo.getVarNameNk() + "_update", page, condition.toString(), action.toString(), 1, true, true);
        // Seq, MsgIn and MsgOut are read from the transition just created.
        boolean seq = trans.getBoolProperty("Seq");
        FormatLogicals msgIn = trans.getFLProperty("MsgIn");
        FormatLogicals msgOut = trans.getFLProperty("MsgOut");

        // On compile les surcharges de CI
        QCompilHelper helper = OExportPetri12.getQCompilerInstance();
        // The helper is shared, so it is re-initialised on this net and transition before it
        // compiles anything.
        helper.init(net, trans);

        // MsgIn is compiled with type 2 and MsgOut with type 7 when Seq is set or 4 otherwise;
        // attachs is called on each property right after it is compiled.
        helper.setType(2);
        helper.action(msgIn);
        msgIn.attachs();

        helper.setType(seq ? 7 : 4);
        helper.action(msgOut);
        msgOut.attachs();
    }

}
