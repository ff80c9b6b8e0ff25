/*
 * Turns the additional failures of a rotating or static machine into a Petri-net sub-model on a
 * page of the exported network. createFailures is the entry point. It skips machines whose
 * withAdditionalFailures flag is false, creates one group, and resolves the team and spare blocs
 * for each failure before calling createFailure. createFailure draws a chain of six transitions
 * and five places that links the machine's existing Work place to its SB place, and hands each
 * transition to one configureTr_ method that sets its delay law, guard and action text. The
 * generated actions share counters with the team and spare blocs (Team_Ask, Team_in,
 * Spare_stock_p, Spare_stock_r) and with the machine state variables, so counters taken by one
 * transition are given back by a later one.
 */
package Petro.Export.Blocs;

import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.GrifException;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Law.ParamNamed;
import Cvt.Law.ParamValue;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Util.CvtBool;

import Petri.Doc.PToolReport;

import Petri12.Doc.QLogPlace;
import Petri12.Doc.QLogTrans;
import Petri12.Doc.QNetManager;
import Petri12.Doc.QToolPlace;
import Petri12.Doc.QToolTrans;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.Blocs.OLogStaticMachine;
import Petro.Doc.LogProp.AdditionalFailure;
import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.PetroManager;
import Petro.Export.OExportUtils;
import Petro.Export.Petri12ToolFactory;

import java.awt.geom.Point2D;
import java.util.List;

/**
 * Export des additional failures de la machine tournante en Petri Reseaux.
 */
public class OExpLogRotatingMachineAdditionalFailures extends OExportUtils {
    /**
     * Name of the single group that holds every additional-failure chain created for one machine.
     */
    private static final String
            ADDITIONAL_FAILURES_GRP_NAME = "Additional failures" ;

    /**
     * Position standard des Additional Failures de la machine tournante
     */
    private static final Point2D ROTATING_MACHINE_POS = new Point2D.Double(400, 500) ;

    /**
     * Position standard des Additional Failures de la machine stabilisée
     */
    private static final Point2D STATIC_MACHINE_POS = new Point2D.Double(230, 70) ;

    /**
     * Position du prémier transistoire
     */
    private static final double X0 = 100;
    /**
     * With X0 the first chain starts at (100, 70): the Work report sits there and the Fail
     * transition sits DY below it.
     */
    private static final double Y0 = 70;
    /**
     * Differéntiel entre places et transititions
     */
    private static final double DX = 275;
    /**
     * DX is the horizontal step from one column to the next, and DY is the vertical gap between
     * the place row and the transition row. Each failure uses two rows, and the next failure
     * starts 3*DY lower.
     */
    private static final double DY = 100;

    /**
     * Constructeur par défaut.
     */
    public OExpLogRotatingMachineAdditionalFailures() {
    }

    /**
     * Génére les additional failures.
     */
    public void createFailures(PetroManager net, QNetManager qNet, OLogRotatingMachine src, Page page
            , OLogBlocRessourceSpare spareBloc, OLogBlocRessourceTeam teamBloc)
            throws GrifException {

        // Rien à générer si la machine n'a pas d'additional failures
        if (!src.getBoolProperty("withAdditionalFailures"))
            return;
        // The factory singleton is initialised with this document here, before createFailure and
        // the configureTr_ methods fetch the same instance through getInstance.
        QDoc doc = (QDoc) qNet.getDoc() ;

        Petri12ToolFactory fab = Petri12ToolFactory.getInstance();
        fab.initialize(doc) ;

        // The group is placed at STATIC_MACHINE_POS for a static machine and at
        // ROTATING_MACHINE_POS otherwise. It is then passed as the page argument of createFailure,
        // so every element of every chain is created inside it.
        Group g = fab.createGroup(page, ADDITIONAL_FAILURES_GRP_NAME,
                src instanceof OLogStaticMachine ? STATIC_MACHINE_POS : ROTATING_MACHINE_POS).getGroup();

        List lstSrc = src.getAdditionalFailures();
        double x = X0;
        double y = Y0;
        // The raw list is cast element by element; an empty list leaves only the empty group.
        for (AdditionalFailure af : (List<AdditionalFailure>) lstSrc) {
            OLogBlocRessourceTeam team1 = teamBloc;
            OLogBlocRessourceSpare spare1 = spareBloc;
            // A team or spare chosen on the failure itself overrides the bloc passed in. When the
            // property is null or holds no logical, the caller's bloc is kept.
            FormatLogicals param = (FormatLogicals) af.getProperty("team");
            if (param != null && param.getFirstLogical() != null)
                team1 = (OLogBlocRessourceTeam) param.getFirstLogical();
            param = (FormatLogicals) af.getProperty("spare");
            if (param != null && param.getFirstLogical() != null)
                spare1 = (OLogBlocRessourceSpare) param.getFirstLogical();
            createFailure(doc, g, src, af, x, y, spare1, team1);
            x = X0;
            // x returns to X0 and y grows by 300. With Y0 = 70 the first failure uses rows 70/170,
            // the second 370/470 and the third 670/770, leaving one empty DY between successive
            // failures.
            y = y + 3 * DY;
        }
    }

    /**
     * Génére une additional failure de la machine tournante.
     */
    private void createFailure(QDoc doc, Page page, OLogRotatingMachine src, AdditionalFailure af
            , double x0, double y0, OLogBlocRessourceSpare spare, OLogBlocRessourceTeam team)
            throws GrifException {
        Mediator m = doc.getMediator();
        QNetManager qNet = (QNetManager) doc.getLogicalManager();

        Petri12ToolFactory fab = Petri12ToolFactory.getInstance();
        String lbl = (String) af.getProperty("lbl");
        FormatLogicals pNkRelFail = (FormatLogicals) af.getProperty("nkRelFailure");  // NbkUSF
        // The nkRelFailure formula is evaluated by the machine's PetroManager. Any non-zero result
        // selects the degraded-failure path and zero selects the critical-failure path; the flag
        // is handed to every configureTr_ method.
        boolean useNbkUsf = ((PetroManager) src.getDoc().getLogicalManager()).evaluate(pNkRelFail) !=0.0;
        double x = x0, y = y0;
        // Work and SB are looked up by name in the existing net, so the machine's main net must
        // already be generated; the asserts check this only when assertions are enabled.
        QLogPlace pWork = (QLogPlace) qNet.findByName(DataTypes.PLACES,
                getVarNameFromRdp(src, new String[]{"Work"}));
        assert pWork != null;
        // A report of the existing Work place is drawn at the chain start so the new chain can be
        // linked to that place from this group.
        PToolReport pWorkExt = fab.createToolReport(page, (QToolPlace) m.getGraph(pWork),
                new Point2D.Double(x0, y0));
        // Positions zigzag: each transition is DY below the preceding place, and the next place is
        // DX to the right, back on the upper row. Traced from (100, 70): Fail transition
        // (100,170), Fail place (375,70), Ask_Ressources (375,170), Wait (650,70), and so on up to
        // the SB report at (1750,70).
        y += DY;
        QToolTrans trFail = fab.createTrans(page, getVarNameFromRdp(src, new String[]{"Fail", lbl}),
                new Point2D.Double(x, y));
        QLogTrans trLogFail = (QLogTrans) m.getLogical(trFail);
        configureTr_Fail(trLogFail, src, af, useNbkUsf, spare, team);
        x += DX;
        y -= DY;
        // Each link is created once both of its ends exist. The finished chain runs Work, Fail,
        // Fail place, Ask_Ressources, Wait, Ressources_Mobilization, Move, Approach_to_StartRep,
        // Rep, End_Rep, Remove, Team_Removal, SB.
        fab.createLink(pWorkExt, trFail);
        QToolPlace pFail = fab.createPlace(page, getVarNameFromRdp(src, new String[]{"Fail", lbl}),
                new Point2D.Double(x, y));
        y += DY;
        fab.createLink(trFail, pFail);
        QToolTrans trAskTeam = fab.createTrans(page, getVarNameFromRdp(src, new String[]{"Ask_Ressources", lbl}),
                new Point2D.Double(x, y));
        QLogTrans trLogAskTeam = (QLogTrans) m.getLogical(trAskTeam);
        configureTr_askTeam(trLogAskTeam, src, af, useNbkUsf, spare, team);
        x += DX;
        y -= DY;
        fab.createLink(pFail, trAskTeam);
        QToolPlace pWait = fab.createPlace(page, getVarNameFromRdp(src, new String[]{"Wait", lbl}),
                new Point2D.Double(x, y));
        y += DY;
        fab.createLink(trAskTeam, pWait);
        QToolTrans trStartRep = fab.createTrans(page, getVarNameFromRdp(src, new String[]{"Ressources_Mobilization", lbl}),
                new Point2D.Double(x, y));
        QLogTrans trLogStartRep = (QLogTrans) m.getLogical(trStartRep);
        configureTr_startRep(trLogStartRep, src, af, useNbkUsf, spare, team);
        x += DX;
        y -= DY;
        fab.createLink(pWait, trStartRep);
        QToolPlace pMove = fab.createPlace(page, getVarNameFromRdp(src, new String[]{"Move", lbl}),
                new Point2D.Double(x, y));
        y += DY;
        fab.createLink(trStartRep, pMove);
        QToolTrans trToRep = fab.createTrans(page, getVarNameFromRdp(src, new String[]{"Approach_to_StartRep", lbl}),
                new Point2D.Double(x, y));
        QLogTrans trLogToRep = (QLogTrans) m.getLogical(trToRep);
        configureTr_toMove(trLogToRep, src, af, useNbkUsf,  spare, team);
        x += DX;
        y -= DY;
        fab.createLink(pMove, trToRep);
        QToolPlace pRep = fab.createPlace(page, getVarNameFromRdp(src, new String[]{"Rep", lbl}),
                new Point2D.Double(x, y));
        y += DY;
        fab.createLink(trToRep, pRep);
        QToolTrans trEndRep = fab.createTrans(page, getVarNameFromRdp(src, new String[]{"End_Rep", lbl}),
                new Point2D.Double(x, y));
        QLogTrans trLogEndRep = (QLogTrans) m.getLogical(trEndRep);
        configureTr_endRep(trLogEndRep, src, af, useNbkUsf, spare, team);
        x += DX;
        y -= DY;
        fab.createLink(pRep, trEndRep);
        QToolPlace pRem = fab.createPlace(page, getVarNameFromRdp(src, new String[]{"Remove", lbl}),
                new Point2D.Double(x, y));
        y += DY;
        fab.createLink(trEndRep, pRem);
        QToolTrans trToIns = fab.createTrans(page, getVarNameFromRdp(src, new String[]{"Team_Removal", lbl}),
                new Point2D.Double(x, y));
        QLogTrans trLogToIns = (QLogTrans) m.getLogical(trToIns);
        configureTr_toRemove(trLogToIns, src, af, useNbkUsf,  spare, team);
        x += DX;
        y -= DY;
        fab.createLink(pRem, trToIns);
        QLogPlace pSb = (QLogPlace) qNet.findByName(DataTypes.PLACES,
                getVarNameFromRdp(src, new String[]{"SB"}));
        assert pSb != null;
        // The SB report ends the chain, so a token leaving Team_Removal goes back to the machine's
        // SB place in the main net.
        PToolReport pSbExt = fab.createToolReport(page, (QToolPlace) m.getGraph(pSb),
                new Point2D.Double(x, y));

        y += DY;
        fab.createLink(trToIns, pSbExt);
    }

    /**
     * Configuration de la transition Tr_Fail
     */
    private void configureTr_Fail(QLogTrans q, OLogRotatingMachine src, AdditionalFailure af, boolean useNbkUsf
            , OLogBlocRessourceSpare spare, OLogBlocRessourceTeam team)
            throws GrifException {
        // The firing delay of Fail comes from the failure's lawFailure property.
        Law law = Petri12ToolFactory.copyLaw((Law) af.getProperty("lawFailure"));
        String state = useNbkUsf ? String.valueOf(OComponentWithAttributs.ComponentState.DegradedFailure.getValue()) :
                String.valueOf(OComponentWithAttributs.ComponentState.CriticalFailure.getValue());
        // A missing Nk value is written as 0.0 so the assignments to Ak and Pk below never receive
        // null.
        String nk = af.getNkFailure(src);
        if (nk == null)
            nk = "0.0";
        // Guard: the failure can fire only while the machine state variable differs from StandBy.
        String guard = src.getVarNameState() + "!=" +
                OComponentWithAttributs.ComponentState.StandBy.getValue();
        StringBuffer sb = new StringBuffer();
        // Before the state changes, the action saves _loss into the machine's previous_loss
        // variable and _nb_total into _previous_nb_total.
        appendVar(getVarNameFromRdp(src, new String[]{"previous_loss"}), "_loss", null, sb);
        appendVar("_previous_nb_total", "_nb_total", null, sb);
        // Critical path: if delay_BP is positive, the machine goes to ByPass and Ak and Pk are
        // left unchanged; otherwise it takes CriticalFailure and Ak and Pk are set to Nk. The
        // degraded path has no bypass test and sets DegradedFailure plus Ak and Pk.
        if (!useNbkUsf) {
            sb.append("if(");
            sb.append(getVarNameFromRdp(src, new String[]{"delay_BP"}));
            sb.append(">0){\n");
            appendVar(src.getVarNameState(), String.valueOf(OComponentWithAttributs.ComponentState.ByPass.getValue()), null, sb, 1);
            sb.append("}else{\n");
            appendVar(src.getVarNameState(), state, null, sb, 1);
            appendVar(src.getVarNameAk(), nk, null, sb, 1);
            appendVar(src.getVarNamePk(), nk, null, sb, 1);
            sb.append("}\n");
        } else {
            appendVar(src.getVarNameState(), state, null, sb, 1);
            appendVar(src.getVarNameAk(), nk, null, sb, 1);
            appendVar(src.getVarNamePk(), nk, null, sb, 1);
        }
        // real_state receives the failure state on both paths, including the case where the
        // visible state became ByPass.
        appendVar(getVarNameFromRdp(src, new String[]{"real_state"}), state, null, sb);
        // Each configureTr_ method passes the same true flag. All of them pass a null last
        // argument except Ressources_Mobilization, which passes a priority variable.
        Petri12ToolFactory.getInstance().configureTrans(q, law, guard, sb.toString(), true, null);
    }

    /**
     * Configuration de la transition Tr_AskRc
     */
    private void configureTr_askTeam(QLogTrans q, OLogRotatingMachine src
            , AdditionalFailure af, boolean useNbkUsf
            , OLogBlocRessourceSpare spare, OLogBlocRessourceTeam team) {

        // A Delay12 law whose only parameter is 0.0 gives Ask_Ressources a zero delay.
        LawManager lawManager = LawManager.getManager("Delay12");
        Law law = lawManager.createLaw(0);
        law.setParamAt(0, new ParamValue(0, lawManager, 0.0));
        StringBuffer sb = new StringBuffer();
        // prio is computed from Team_Ask before the increment. With Team_Ask = 0, this failure
        // gets prio 100 and Team_Ask becomes 1, so the next request gets 99. The same firing
        // lowers Spare_stock_p by one.
        appendVar(getVarNameFromRdp(src, new String[]{"prio"}),
                "100-" + getVarNameFromRdp(team, new String[]{"Team_Ask"}), null, sb);
        appendVar(getVarNameFromRdp(team, new String[]{"Team_Ask"}),
                getVarNameFromRdp(team, new String[]{"Team_Ask"}) + "+1", null, sb);
        appendVar(getVarNameFromRdp(spare, new String[]{"Spare_stock_p"}),
                getVarNameFromRdp(spare, new String[]{"Spare_stock_p"}) + "-1", null, sb);
        Petri12ToolFactory.getInstance().configureTrans(q, law, null, sb.toString(), true, null);
    }

    /**
     * Configuration de la transition Tr_startRep
     */
    private void configureTr_startRep(QLogTrans q, OLogRotatingMachine src
            , AdditionalFailure af, boolean useNbkUsf
            , OLogBlocRessourceSpare spare, OLogBlocRessourceTeam team) {

        LawManager lawManager = LawManager.getManager("Delay12");
        Law law = lawManager.createLaw(0);
        law.setParamAt(0, new ParamValue(0, lawManager, 0.0));
        StringBuffer sb = new StringBuffer();
        // Guard of Ressources_Mobilization: Team_in and Spare_stock_r must both be positive, and
        // the action decrements both counters.
        sb.append(getVarNameFromRdp(team, new String[]{"Team_in"}));
        sb.append(">0 & ");
        sb.append(getVarNameFromRdp(spare, new String[]{"Spare_stock_r"}));
        sb.append(">0");
        StringBuffer an = new StringBuffer();
        appendVar(getVarNameFromRdp(team , new String[]{"Team_in"}),
                getVarNameFromRdp(team,new String[]{"Team_in"}) + "-1", null, an);
        appendVar(getVarNameFromRdp(spare, new String[]{"Spare_stock_r"}),
                getVarNameFromRdp(spare, new String[]{"Spare_stock_r"}) + "-1" ,null, an);
        // The approach variable stays true until Approach_to_StartRep writes false.
        appendVar(src.getVarNameApproach(), "true", null, an);
        // The prio variable written by Ask_Ressources is passed as the last argument, tying this
        // transition to the priority computed for this failure.
        Petri12ToolFactory.getInstance().configureTrans(q, law, sb.toString(), an.toString(), true
                , getVarNameFromRdp(src, new String[]{"prio"}));
    }

    /**
     * Configuration de la transition Tr_ToMove
     */
    private void configureTr_toMove(QLogTrans q, OLogRotatingMachine src
            , AdditionalFailure af, boolean useNbkUsf
            , OLogBlocRessourceSpare spare, OLogBlocRessourceTeam team) throws GrifException {
        // The failure state is chosen the same way as in configureTr_Fail, so the test below
        // compares against the state Fail wrote.
        String state = useNbkUsf ? String.valueOf(OComponentWithAttributs.ComponentState.DegradedFailure.getValue()) :
                String.valueOf(OComponentWithAttributs.ComponentState.CriticalFailure.getValue());
        String nk = af.getNkRep(src);
        if (nk == null)
            nk = "0.0";
        LawManager lawManager = LawManager.getManager("Delay12");
        Law law = lawManager.createLaw(0);
        // The delay is a named parameter, so the value of delay_SIMOPS_Approach in the net is used
        // rather than a constant.
        law.setParamAt(0, new ParamNamed(0, lawManager,
                getVarNameFromRdp(src, new String[]{"delay_SIMOPS_Approach"})));
        StringBuffer sb = new StringBuffer();
        sb.append("if(");
        sb.append(src.getVarNameState());
        sb.append("==");
        sb.append(state);
        sb.append("){\n");
        // The state change is applied only while the state still equals the failure state, so a
        // machine that Fail put in ByPass is left unchanged. On the degraded path, ByPass is
        // chosen when delay_BP and the repair Nk are both positive. Otherwise the state becomes
        // Reperation and Ak and Pk take the Nk from getNkRep.
        if (useNbkUsf) {
            sb.append("if(");
            sb.append(getVarNameFromRdp(src, new String[]{"delay_BP"}));
            sb.append(">0 & ");
            sb.append(nk);
            sb.append(">0){\n");
            appendVar(src.getVarNameState(), String.valueOf(OComponentWithAttributs.ComponentState.ByPass.getValue()), null, sb, 1);
            sb.append("}else{\n");
            appendVar(src.getVarNameState(), String.valueOf(OComponentWithAttributs.ComponentState.Reperation.getValue()), null, sb, 1);
            appendVar(src.getVarNameAk(), nk, null, sb, 1);
            appendVar(src.getVarNamePk(), nk, null, sb, 1);
            sb.append("}\n");
        } else {
            appendVar(src.getVarNameState(), String.valueOf(OComponentWithAttributs.ComponentState.Reperation.getValue()), null, sb);
            appendVar(src.getVarNameAk(), nk, null, sb, 1);
            appendVar(src.getVarNamePk(), nk, null, sb, 1);
        }
        sb.append("}\n");
        // Outside that test, real_state becomes Reperation and the approach and intervention flags
        // switch, whatever the visible state is.
        appendVar(getVarNameFromRdp(src, new String[]{"real_state"}),
                String.valueOf(OComponentWithAttributs.ComponentState.Reperation.getValue()), null, sb);
        appendVar(src.getVarNameApproach(), "false", null, sb);
        appendVar(src.getVarNameIntervention(), "true", null, sb);
        Petri12ToolFactory.getInstance().configureTrans(q, law, null, sb.toString(), true, null);
    }

    /**
     * Configuration de la transition Tr_EndRep
     */
    private void configureTr_endRep(QLogTrans q, OLogRotatingMachine src
            , AdditionalFailure af, boolean useNbkUsf
            , OLogBlocRessourceSpare spare, OLogBlocRessourceTeam team) {
        // The repair duration of End_Rep is the failure's lawRep law.
        Law law = Petri12ToolFactory.copyLaw((Law) af.getProperty("lawRep"));
        StringBuffer sb = new StringBuffer();
        // Guard !Team_Stop keeps End_Rep from firing while the team's Team_Stop variable is true.
        sb.append("!");
        sb.append(getVarNameFromRdp(team, new String[]{"Team_Stop"}));
        StringBuffer an = new StringBuffer();
        appendVar(src.getVarNameIntervention(), "false", null, an);
        // Approach is set true again for the removal phase, and Team_Removal sets it false.
        appendVar(src.getVarNameApproach(), "true", null, an);
        Petri12ToolFactory.getInstance().configureTrans(q, law, sb.toString(), an.toString(), true, null);
        // Among the transitions built here, only End_Rep gets the Memory property set to true.
        q.setProperty("Memory", new CvtBool(true));
    }

    /**
     * Configuration de la transition Tr_ToRemove
     */
    private void configureTr_toRemove(QLogTrans q, OLogRotatingMachine src
            , AdditionalFailure af, boolean useNbkUsf
            , OLogBlocRessourceSpare spare, OLogBlocRessourceTeam team) {

        // Team_Removal uses the same delay_SIMOPS_Approach delay as the approach step.
        LawManager lawManager = LawManager.getManager("Delay12");
        Law law = lawManager.createLaw(0);
        law.setParamAt(0, new ParamNamed(0, lawManager,
                getVarNameFromRdp(src, new String[]{"delay_SIMOPS_Approach"})));
        StringBuffer sb = new StringBuffer();
        // The state becomes Simops when the machine's condition-to-Simops variable holds and
        // StandBy otherwise. real_state is set to StandBy in either case, and Pk is reset to Nk.
        appendVar(src.getVarNameState(),
                ite(src.getVarNameConditionToSimops(),
                        String.valueOf(OComponentWithAttributs.ComponentState.Simops.getValue()),
                        String.valueOf(OComponentWithAttributs.ComponentState.StandBy.getValue())), null, sb);
        appendVar(getVarNameFromRdp(src, new String[]{"real_state"}),
                String.valueOf(OComponentWithAttributs.ComponentState.StandBy.getValue()), null, sb);
        appendVar(src.getVarNamePk(), src.getVarNameNk(), null, sb, 1);
        appendVar(src.getVarNameApproach(), "false", null, sb);
        // Team_Ask and Team_in are restored here, balancing the increment in Ask_Ressources and
        // the decrement in Ressources_Mobilization.
        appendVar(getVarNameFromRdp(team, new String[]{"Team_Ask"}),
                getVarNameFromRdp(team, new String[]{"Team_Ask"}) + "-1", null, sb);
        appendVar(getVarNameFromRdp(team, new String[]{"Team_in"}),
                getVarNameFromRdp(team, new String[]{"Team_in"}) + "+1", null, sb);
        Petri12ToolFactory.getInstance().configureTrans(q, law, null, sb.toString(), true, null);
    }

}   //Fin de la classe OExpLogRotatingMachineAdditionalFailures.
