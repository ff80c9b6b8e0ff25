/*
 * Generates the exported variables for a torch connector that splits one incoming flow between a
 * flare branch and a process branch, and registers them with a DataManager. The public createVar
 * fixes the successor order as flare then process and builds the split coefficient tables S0 and
 * S1. It then emits one set of expressions per OutputFlow value: K scaled per branch, N scaled on
 * the flare branch only, P copied, and the Dr and Dp demands summed back upstream. When the
 * document's Supervisor/ConnectorFlare option is set, the coefficients become plain tables that a
 * supervisor recomputes, guarded by a crc of their inputs; otherwise they become inline
 * conditional expressions. optimFlowPropagation later finds the generated tables by the same names
 * and passes each to optimTab.
 */
package Petro.Export.Connector;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QLogTab;

import Petro.Doc.Connector.OLogConnectTorch;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Export.OComponentExportPetri12;

import java.util.ArrayList;
import java.util.List;

public class OExpLogConnectTorch extends OComponentExportPetri12{
    /**
     * Priority handed to createSuperviseur for the coefficient update supervisor.
     */
    public static final int SUPERVISOR_PRIORITY_FLARE_DIV_K = 1001;
    /**
     * Expects exactly one predecessor and two successors, one of them the TorchOutput flare; the
     * asserts only check this when assertions are enabled. In supervised mode only this method
     * declares the S tables and the crc variable, because createCoefS then emits just supervisor
     * code that assigns them.
     */
    public void createVar(DataManager manager, OComponent component, Page palme){
        // Interface
        OLogConnectTorch compo = (OLogConnectTorch)component;
        int nb = compo.getFlowSize();

        List prev = compo.getPreviousNodes();
        List succ = compo.getNextNodes();

        prev = convert(prev);
        succ = convert(succ);

        assert(prev.size() == 1 && succ.size() == 2);

        OComponentWithFlow prec = (OComponentWithFlow)prev.get(0);
        OComponentWithFlow compoFlare = (OComponentWithFlow)compo.getFLProperty("TorchOutput").getFirstLogical();

        assert(succ.contains(compoFlare));

        // succ2 fixes index 0 as the flare and index 1 as the process; createCoefS, createCrc and
        // every getVarNameInternCoeffS(numSucc) lookup rely on this order.
        OComponentWithFlow succProcess = succ.get(0) == compoFlare ? (OComponentWithFlow)succ.get(1) : (OComponentWithFlow)succ.get(0);
        List succ2 = new ArrayList();
        succ2.add(compoFlare);
        succ2.add(succProcess);

        boolean supervised = compo.getDoc().getDocOptions().isProperty("Supervisor", "ConnectorFlare");

        // Exportation des tableaux et variables
        if (supervised){
            // Starting values are S0 = 0.0 and S1 = 1.0 at every index, so before any supervisor
            // update all of K goes to the process branch.
            List tabCoefS0 = new ArrayList();
            for (int i = 0; i < nb; i++)
                tabCoefS0.add(new FormatLogicals("0.0"));
            addToManager(manager, createTab(compo.getVarNameInternCoeffS(0), tabCoefS0));

            List tabCoefS1 = new ArrayList();
            for (int i = 0; i < nb; i++)
                tabCoefS1.add(new FormatLogicals("1.0"));
            addToManager(manager, createTab(compo.getVarNameInternCoeffS(1), tabCoefS1));

            // Holds the last checksum computed by the supervisor; it is a scalar of the same type
            // code (2) as Dp.
            addToManager(manager, createVar(compo.getVarNameInternCrc(), 2, "0.0"));
        }
        createCoefS(manager, compo, prec, succ2, palme, supervised);

        // Every OutputFlow value is visited; the switch decides which ones produce variables.
        OComponentWithFlow.OutputFlow[] tabVarsOut = OComponentWithFlow.OutputFlow.values();
        for(OComponentWithFlow.OutputFlow var: tabVarsOut){
            createVar(manager, compo, prec, succ2, var);
        }
    }

    private void createVar(DataManager manager, OLogConnectTorch compo, OComponentWithFlow prec, List<OComponentWithFlow> succ, OComponentWithFlow.OutputFlow var) {
        switch (var){
            case K:
                createK(manager, compo, prec, succ); break;
            case P:
                createP(manager, compo, prec, succ); break;
            case N:
                // The break sits outside the if, so a utility connector simply emits no N tables.
                if (!compo.isUtility())
                    createN(manager, compo, prec, succ); break;
            case Dr:
                createDr(manager, compo, prec, succ); break;
            case Dp:
                createDp(manager, compo, prec, succ); break;
        }
    }

    /**
     * For numSucc 0 (flare) entry i is S0[i] times the predecessor's K[i], and for 1 (process)
     * S1[i] times K[i]; each table is stored under the name the connector gives that successor's
     * K.
     */
    private void createK(DataManager manager, OLogConnectTorch log, OComponentWithFlow prec, List<OComponentWithFlow> succ){
        for(int numSucc=0; numSucc<succ.size(); numSucc++){
            OComponentWithFlow compSucc = succ.get(numSucc);

            List tabNext = new ArrayList();
            // K'(j) = S(j) * K(j)
            for(int i=0; i<log.getFlowSize(); i++)
                tabNext.add(new FormatLogicals(prodV(log.getVarNameInternCoeffS(numSucc), prec.getVarNameK(log), i)));
            // Ajout
            addToManager(manager, createTab(log.getVarNameK(compSucc), tabNext));
        }
    }

    /**
     * Pressure passes unchanged to both branches, index by index.
     */
    private void createP(DataManager manager, OLogConnectTorch log, OComponentWithFlow prec, List<OComponentWithFlow> succ){
        for(int numSucc=0; numSucc<succ.size(); numSucc++){
            OComponentWithFlow compSucc = succ.get(numSucc);

            List tabNext = new ArrayList();
            // P'(j) = P(j)
            for(int i=0; i<log.getFlowSize(); i++)
                tabNext.add(new FormatLogicals(getTabVar(prec.getVarNameP(log), i)));
            // Ajout
            addToManager(manager, createTab(log.getVarNameP(compSucc), tabNext));
        }
    }

    /**
     * Demand flows upstream: each index of the predecessor's Dr is the sum of both branches' Dr at
     * that index.
     */
    private void createDr(DataManager manager, OLogConnectTorch log, OComponentWithFlow prec, List<OComponentWithFlow> succ){
        List tabPrec = new ArrayList();

        String[] vDr = new String[succ.size()];
        for(int i=0; i<succ.size(); i++) vDr[i] = succ.get(i).getVarNameDr(log);

        // Dr(j)(i) = Dr(n+1)(i) + Dr(n+2)(i)
        for(int i=0; i<log.getFlowSize(); i++)
            tabPrec.add(new FormatLogicals(sumV(vDr, i)));

        // Ajout
        addToManager(manager, createTab(log.getVarNameDr(prec), tabPrec));
    }

    /**
     * Dp is a scalar, built as one parenthesised sum of the branches' Dp names and declared with
     * type code 2.
     */
    private void createDp(DataManager manager, OLogConnectTorch log, OComponentWithFlow prec, List<OComponentWithFlow> succ){
        StringBuffer sDp = new StringBuffer();

        // Dp(j) = Dp(n+1) + Dp(n+2)
        sDp.append("(");
        for(int i=0; i<succ.size(); i++){
            sDp.append(succ.get(i).getVarNameDp(log));

            if (i+1 < succ.size())
                sDp.append(" + ");
        }
        sDp.append(")");

        // Ajout
        addToManager(manager, createVar(log.getVarNameDp(prec), 2, sDp.toString()));
    }

    /**
     * Only the flare branch is scaled, by S0; the process branch receives N unchanged rather than
     * scaled by S1.
     */
    private void createN(DataManager manager, OLogConnectTorch log, OComponentWithFlow prec, List<OComponentWithFlow> succ){
        for(int numSucc=0; numSucc<succ.size(); numSucc++){
            OComponentWithFlow compSucc = succ.get(numSucc);

            List tabNext = new ArrayList();
            // N'(num) = S(num) * N(j) si num == 0
            // N'(num) = N(j) sinon
            for(int i=0; i<log.getFlowSize(); i++) {
                if (numSucc == 0)
                    tabNext.add(new FormatLogicals(prodV(log.getVarNameInternCoeffS(numSucc), prec.getVarNameN(log), i)));
                else
                    tabNext.add(new FormatLogicals(getTabVar(prec.getVarNameN(log), i)));
            }
            // Ajout
            addToManager(manager, createTab(log.getVarNameN(compSucc), tabNext));
        }
    }

    /**
     * Builds v minus the smaller of an absolute margin delta and a relative margin epsilon times
     * v. For v = 100 and delta 0.5, epsilon 0.01 gives min(0.5, 1.0), so 100 - 0.5 = 99.5; epsilon
     * 0.001 gives min(0.5, 0.1), so 99.9.
     */
    private static final String approximatly(String v, double delta, double epsilon){
        StringBuffer s = new StringBuffer();

        s.append("(");
        s.append(v);
        s.append(" - ");
        s.append(min(String.valueOf(delta), String.valueOf(epsilon) + " * " + v));
        s.append(")");

        return s.toString();
    }

    /**
     * Per index, builds expressions for the flare-active case (flare Dp > 1E-8) and the inactive
     * case. When active, S1 is the process demand over a slightly lowered pressure, capped at 1 (0
     * when P <= 0), and S0 is the remainder but never below noK. When inactive, S1 = 1 and S0 =
     * noK. noK is 1E-10 when process demand reaches the pressure and K > 0, else 0.
     */
    private void createCoefS(DataManager manager, OLogConnectTorch op, OComponentWithFlow prec, List<OComponentWithFlow> succ, Page palme,  boolean supervisor) {
        int nb = op.getFlowSize();

        OComponentWithFlow compFlare = succ.get(0);
        OComponentWithFlow compProcess = succ.get(1);

        List tabCoefS0Cond = new ArrayList();
        List tabCoefS1Cond = new ArrayList();
        List tabCoefS0Else = new ArrayList();
        List tabCoefS1Else = new ArrayList();

        // Calcul de S
        for (int i = 0; i < nb; i++){
            String vCS1 = getTabVar(op.getVarNameInternCoeffS(1), i);
            String vDr1 = getTabVar(compProcess.getVarNameDr(op), i);
            String vP = getTabVar(prec.getVarNameP(op), i);
            String vK = getTabVar(prec.getVarNameK(op), i);

            // Delta comes from the ConnectorFlare document options and is read again on every
            // iteration.
            double delta = op.getDoc().getDocOptions().getFloatProperty("Delta", "ConnectorFlare");

            String vCond = vDr1 + " >= " + approximatly(vP, delta, 0.01) + " & " + vK + " > 0";
            String noK = ite(vCond, "1E-10", "0.0");
            // Example: P = 100, delta 0.5, Dr1 = 50 gives S1 = 50/99.9 ≈ 0.5005; the condition 50
            // >= 99.5 is false, so noK = 0 and S0 ≈ 0.4995. With Dr1 = 100 and K > 0, S1 = min(1,
            // 1.001) = 1 and the condition holds, so S0 = max(0, 1E-10) = 1E-10.
            tabCoefS1Cond.add(ite(vP + " > 0", min("1.0", "(" + vDr1  + "/" + approximatly(vP, delta, 0.001) + ")"), "0.0"));

            tabCoefS0Cond.add(max("1.0 -" + vCS1, noK));
            tabCoefS1Else.add("1.0");
            tabCoefS0Else.add(noK);
        }
        // Un superviseur pour tout calculer
        if (supervisor){
            // Declaration du superviseur
            StringBuffer code = new StringBuffer();

            StringBuffer cond = new StringBuffer();

            cond.append("if(");
            // Condition
            cond.append(compFlare.getVarNameDp(op));
            cond.append(" > 1E-8) {\n");
            // Partie if
            appendTab(op.getVarNameInternCoeffS(1), tabCoefS1Cond, null, cond);
            appendTab(op.getVarNameInternCoeffS(0), tabCoefS0Cond, null, cond);

            cond.append("} else {\n");
            // Partie else
            appendTab(op.getVarNameInternCoeffS(1), tabCoefS1Else, null, cond);
            appendTab(op.getVarNameInternCoeffS(0), tabCoefS0Else, null, cond);
            cond.append("}\n");

            StringBuffer guard = new StringBuffer();
            // Appends the crc assignment to cond after the if/else and fills guard with the test
            // that the stored crc differs from a fresh one.
            createCrc(manager, op, prec, succ, guard, cond);

            code.append("\n");
            code.append(cond);

            // The supervisor is named from the connector's export name plus a fixed suffix.
            createSuperviseur(manager, op.getExport() + "_Coef_S_update", palme, guard.toString(), code.toString(), SUPERVISOR_PRIORITY_FLARE_DIV_K, false);
        }
        else{
            List tabCoefS1 = new ArrayList();
            List tabCoefS0 = new ArrayList();
            // Calcul des coefs S
            for(int i = 0; i<nb; i++){
                // Without a supervisor, each entry is one conditional choosing the active or
                // inactive expression, and the S0 entries still refer to the S1 table.
                tabCoefS1.add(new FormatLogicals(ite(compFlare.getVarNameDp(op) + " > 1E-8", (String)tabCoefS1Cond.get(i), (String)tabCoefS1Else.get(i))));
                tabCoefS0.add(new FormatLogicals(ite(compFlare.getVarNameDp(op) + " > 1E-8", (String)tabCoefS0Cond.get(i), (String)tabCoefS0Else.get(i))));
            }

            // Ajout des tableaux
            addToManager(manager, createTab(op.getVarNameInternCoeffS(1), tabCoefS1));
            addToManager(manager, createTab(op.getVarNameInternCoeffS(0), tabCoefS0));
        }
    }

    /**
     * Writes into two caller buffers: code receives the assignment of the crc variable to the
     * fresh checksum, and condGuard receives the comparison of the stored value against it.
     */
    private void createCrc(DataManager manager, OLogConnectTorch op, OComponentWithFlow prec, List<OComponentWithFlow> succ, StringBuffer condGuard, StringBuffer code) {
        int nb = op.getFlowSize();

        // Calcul crc
        StringBuffer crcSynthComb = new StringBuffer("crc(");
        // The crc covers the process demand, the pressure and K for every index, plus the flare's Dp,
        // which are the inputs that the S formulas read.
        for (int i = 0; i<nb; i++){
            crcSynthComb.append(getTabVar(succ.get(1).getVarNameDr(op), i));
            crcSynthComb.append(", ");
            crcSynthComb.append(getTabVar(prec.getVarNameP(op), i));
            crcSynthComb.append(", ");
            crcSynthComb.append(getTabVar(prec.getVarNameK(op), i));
            crcSynthComb.append(", ");
        }
        // The flare's Dp closes the argument list after the loop's trailing separator.
        crcSynthComb.append(succ.get(0).getVarNameDp(op));
        crcSynthComb.append(")");

        // Affectation
        appendVar(op.getVarNameInternCrc(), crcSynthComb.toString(), null, code);

        // Condition
        appendCondVar(op.getVarNameInternCrc(), "!=", crcSynthComb.toString(), condGuard);
    }

    /**
     * Looks up tables under the same names createK, createP, createN and createDr used; Dp is a
     * scalar and is not looked up here. Successors come in getNextNodes order, which is harmless
     * because the names depend on the component, not its position.
     */
    public void optimFlowPropagation(DataManager manager, OComponentWithFlow op, long[] knownVars) {
        // On suppose qu'un matériel ne propage que des valeurs qui le concernent

        // Interface
        List prev = ((OLogConnectTorch)op).getPreviousNodes();
        List succ = ((OLogConnectTorch)op).getNextNodes();

        prev = convert(prev);
        succ = convert(succ);

        // 105 : type tableau
        for(OComponentWithFlow o: (List<OComponentWithFlow>) succ){
            // K
            QLogTab  var = (QLogTab )manager.findByName(DataTypes.TABS, op.getVarNameK(o));
            optimTab(manager, (OLogConnectTorch)op, var, knownVars);
            // P
            var = (QLogTab )manager.findByName(DataTypes.TABS, op.getVarNameP(o));
            optimTab(manager, (OLogConnectTorch)op, var, knownVars);

            // N
            if (!((OLogConnectTorch) op).isUtility()) {
                // N tables exist only for non-utility connectors, matching the check in createVar.
                var = (QLogTab) manager.findByName(DataTypes.TABS, op.getVarNameN(o));
                optimTab(manager, (OLogConnectTorch) op, var, knownVars);
            }
        }
        for(OComponentWithFlow o: (List<OComponentWithFlow>) prev){
            // Dr
            QLogTab  var = (QLogTab )manager.findByName(DataTypes.TABS, op.getVarNameDr(o));
            optimTab(manager, (OLogConnectTorch)op, var, knownVars);
        }
    }
}
