/*
 * Exports a torch bloc: it creates one observed output variable per concerned flow and builds the
 * K, P, Dr and Dp expressions, and it configures the torch's Petri net. The K and P tables copy
 * the source component's tables entry by entry, and no N table is made. Dr spreads the torch's Dp
 * over the flows in proportion to the source's N entries, and Dp picks Nk or Pk depending on the
 * state. optimFlowPropagation prunes the four tables and removes the output variables for flows
 * whose flag does not match. configureRdp sets Nk, then Tm, Qm and delay_reset according to the
 * mode flags, and then S2 as the sum of the torch's own K entries.
 */
package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;

import Petri.Doc.PLogCst;

import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.Blocs.OLogBlocTorch;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithRdp;
import Petro.Export.OExpLogBlocWithRdp;
import Petro.Export.OExportUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Export of a torch bloc with RDP
 */
public class OExpLogBlocTorch extends OExpLogBlocWithRdp {

    /**
     * Create flow variables
     */
    @Override
    public void createVar(DataManager manager, OComponent component, Page page) {
        createOutputFlow(manager, (OComponentWithFlow) component, OComponentWithFlow.OutputFlow.values());
        OLogBlocTorch torch = (OLogBlocTorch) component;
        // Each concerned flow index gets a type-2 variable defined as that index's entry in the
        // torch's own K table.
        int[] torchOutputs = torch.getComponentConcernedFlowsIdx();
        for (int i = 0; i < torchOutputs.length; i++) {
            Logical output = createVar(torch.getOutputFlowName(torchOutputs[i]), 2,
                    getTabVar(torch.getVarNameK(null), torchOutputs[i]));
            // Every trace switch is set to true except TS2, and the variable is marked as
            // observed.
            output.setProperty("TS1", new CvtBool(true));
            output.setProperty("TS2", new CvtBool(false));
            output.setProperty("TS3", new CvtBool(true));
            output.setProperty("TS4", new CvtBool(true));
            output.setProperty("TS5", new CvtBool(true));
            output.setProperty("TS6", new CvtBool(true));
            output.setProperty("TS7", new CvtBool(true));
            output.setProperty("Observed", new CvtBool(true));
            addToManager(manager, output);
        }
    }

    @Override
    public void optimFlowPropagation(DataManager manager, OComponentWithFlow component, long[] flows) {
        OLogBlocTorch torch = (OLogBlocTorch) component;
        optimTab(manager, torch, (QLogTab) (manager.findByName(DataTypes.TABS, component.getVarNameK(null))), flows);

        optimTab(manager, torch, (QLogTab) (manager.findByName(DataTypes.TABS, component.getVarNameP(null))), flows);

        optimTab(manager, torch, (QLogTab) (manager.findByName(DataTypes.TABS, component.getVarNameN(null))), flows);

        optimTab(manager, torch, (QLogTab) (manager.findByName(DataTypes.TABS, component.getVarNameDr(null))), flows);

        // After the tables are optimised, the output variable named for each flow index is removed
        // when matchFlag rejects that index's flag.
        for (int i = 0; i < flows.length; i++) {
            if (!torch.matchFlag(flows[i])) {
                Logical output = manager.findByName(DataTypes.VARS, torch.getOutputFlowName(i));
                manager.removeLogical(new Logical[]{output});
            }
        }
    }

    @Override
    public Logical createK(OComponentWithFlow component, OComponentWithFlow sourceComponent, OComponentWithFlow targetComponent) {
        int flowSize = component.getFlowSize();
        List<FormatLogicals> list = new ArrayList<FormatLogicals>();
        for (int i = 0; i < flowSize; i++) {
            // Entry i is the source's K table entry i for this torch, so the torch passes K
            // through unchanged.
            list.add(new FormatLogicals(getTabVar(sourceComponent.getVarNameK(component), i)));
        }
        return createTab(component.getVarNameK(targetComponent), list);
    }

    @Override
    public Logical createP(OComponentWithFlow component, OComponentWithFlow sourceComponent, OComponentWithFlow targetComponent) {
        int flowSize = component.getFlowSize();
        List<FormatLogicals> list = new ArrayList<FormatLogicals>();
        for (int i = 0; i < flowSize; i++) {
            // P is passed through from the source in the same way as K.
            list.add(new FormatLogicals(getTabVar(sourceComponent.getVarNameP(component), i)));
        }
        return createTab(component.getVarNameP(targetComponent), list);
    }

    @Override
    public Logical createN(OComponentWithFlow component, OComponentWithFlow sourceComponent, OComponentWithFlow targetComponent) {
        // The torch has no N table.
        return null;
    }

    @Override
    public Logical createDr(OComponentWithFlow component, OComponentWithFlow sourceComponent, OComponentWithFlow targetComponent) {
        int flowSize = component.getFlowSize();
        List<FormatLogicals> list = new ArrayList<FormatLogicals>();
        // The sum and its "> 0" test are built once and shared by every entry; the test guards the
        // division, with "1E-8" used when the sum is not positive.
        String sum = sumT(sourceComponent.getVarNameN(component), flowSize);
        String cdt = sum + " > 0";
        for (int i = 0; i < flowSize; i++) {

            StringBuffer body = new StringBuffer();
            body.append("(");
            body.append(component.getVarNameDp(sourceComponent));
            body.append(" * ");
            body.append(getTabVar(sourceComponent.getVarNameN(component), i));
            body.append(")/");
            body.append(sum);

            // Example: Dp 4 with source N entries 2 and 6 gives a sum of 8 and entries 4*2/8 = 1
            // and 4*6/8 = 3.
            list.add(new FormatLogicals(ite(cdt, body.toString(), "1E-8")));
        }
        return createTab(component.getVarNameDr(sourceComponent), list);
    }

    @Override
    public Logical createDp(OComponentWithFlow component, OComponentWithFlow sourceComponent, OComponentWithFlow targetComponent) {
        OLogBlocTorch bloc = (OLogBlocTorch) component;
        // When the state is anything other than 7, Dp is Nk; otherwise it is Pk.
        String cdt = bloc.getVarNameState() + " != 7";

        String var = bloc.getVarNameNk();
        String varLast = bloc.getVarNamePk();

        return createVar(component.getVarNameDp(sourceComponent), 2, ite(cdt, var, varLast));
    }


    @Override
    public void configureRdp(QDoc rdp, OComponentWithRdp component, Page page,
                             OLogBlocRessourceTeam teamComponent, OLogBlocRessourceSpare spareComponent, boolean isNodeCfg) throws GrifException {
        OLogBlocTorch torch = (OLogBlocTorch) component;
        QNetManager petriManager = (QNetManager) rdp.getLogicalManager();

        //nk : NaN or +inf => 1E9
        PLogCst nkCst = (PLogCst) (petriManager.findByName(DataTypes.CSTS, torch.getVarNameNk()));

        try {
            double val = torch.getNk();
            // Unlike the tank, NaN is also replaced here, so both NaN and infinite Nk values are
            // written as 1E9.
            if (Double.isNaN(val) || Double.isInfinite(val)) {
                val = 1000000000;
            }
            nkCst.setProperty("Init", new CvtFloat(val));
        } catch (GrifException e) {
            throwException(torch, nkCst, e);
        }

        boolean modeTm = torch.getBoolProperty("ModeTm");
        boolean modeQm = torch.getBoolProperty("ModeQm");

        // When ModeTm is off, Tm is defined as TRUE_INFINI_STR instead of the "Tm" property.
        if (modeTm) {
            //Tm
            QLogVar tm = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(torch, "Tm")));
            setVarDefine(tm, torch.getFLProperty("Tm").getFormatedText());
        } else {
            QLogVar tm = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(torch, "Tm")));
            setVarDefine(tm, TRUE_INFINI_STR);
        }

        // Qm and delay_reset are switched together: both come from properties when ModeQm is on,
        // and both are TRUE_INFINI_STR when it is off.
        if (modeQm) {
            //Qm
            QLogVar qm = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(torch, "Qm")));
            setVarDefine(qm, torch.getFLProperty("Qm").getFormatedText());

            //delay_reset
            QLogVar delayReset = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(torch, "delay_reset")));
            setVarDefine(delayReset, torch.getFLProperty("DelayReset").getFormatedText());
        } else {
            QLogVar qm = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(torch, "Qm")));
            setVarDefine(qm, TRUE_INFINI_STR);

            QLogVar delayReset = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(torch, "delay_reset")));
            setVarDefine(delayReset, TRUE_INFINI_STR);
        }

        //S2 : sum of the K flows
        QLogVar s2 = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(torch, "S2")));

        // Builds the entries joined by " + ", for example three flows give "k0 + k1 + k2" using
        // getTabVar's text for each entry; with zero flows the define is an empty string.
        StringBuffer sumK = new StringBuffer();
        int flowSize = torch.getFlowSize();
        for (int i = 0; i < flowSize; i++) {
            sumK.append(OExportUtils.getTabVar(torch.getVarNameK(null), i));
            if (i + 1 < flowSize) {
                sumK.append(" + ");
            }
        }

        // S2 is set through the "Define" property directly, not through setVarDefine as the other
        // variables are.
        s2.setProperty("Define", new FormatLogicals(sumK.toString()));

    }


    /**
     * These are the names that getCstVars reports for the torch; the same static array is returned
     * on every call.
     */
    private static final String[] cstsVars = {"Tm", "Qm", "delay_reset"};

    @Override
    public String[] getCstVars() {
        return cstsVars;
    }

}
