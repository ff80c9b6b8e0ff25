/*
 * Builds the exported logic for a tank bloc and fills in the constants and variables of its Petri
 * net (RDP). createVar first registers the output and utility flow variables, then the startup
 * condition, and then the run and start conditions; the run condition depends on the boolean
 * returned by the startup step, so that step must come first. createK, createP, createN and
 * createDr each build a table with one entry per flow, where only the tank's own flow index holds
 * an RDP output variable and every other entry is "0.0". configureRdp writes initial values and
 * defines from the tank's properties into the net. It then links the net's input variables to the
 * previous and next components' tables at that same flow index.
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
import Cvt.Util.Math.CvtUnit;

import Petri.Doc.PLogCst;

import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.Blocs.OLogBlocTank;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OComponentWithSIMOPS;
import Petro.Doc.OComponentWithStat;
import Petro.Doc.OComponentWithUtilities;
import Petro.Doc.OLogBlocWithAttributsAndUtilities;
import Petro.Doc.OLogFlow;
import Petro.Doc.PetroManager;
import Petro.Export.OExpLogBlocWithRdp;
import Petro.Export.OExportConditionProcess;

import java.util.ArrayList;
import java.util.List;

/**
 * Export of a tank bloc with RDP
 */
public class OExpLogBlocTank extends OExpLogBlocWithRdp {

    /**
     * Create flow variables and start/run conditions
     */
    @Override
    public void createVar(DataManager manager, OComponent component, Page page) {
        // The cast requires the component to be an OLogBlocTank; any other type throws
        // ClassCastException before any variable is created.
        OLogBlocTank tank = (OLogBlocTank) component;
        createOutputFlow(manager, (OComponentWithFlow) component, OComponentWithFlow.OutputFlow.values());
        createVar(manager, tank, OComponentWithUtilities.UtilityFlow.values());
        // The returned flag is passed on as withStartCond. With the flags used below (stop false,
        // user error true), a true flag makes the run condition the startup condition's variable
        // name, and a false flag makes it the constant "true".
        boolean startupCond = addConditionToStartup(manager, tank, page);
        addToManager(manager, createConditionToRun(tank, startupCond, false, true));
        addToManager(manager, createConditionToStart(tank));
    }

    /**
     * Runs optimTab on the tank's K, P, N and Dr tables in turn, looking each one up by its name
     * built with a null neighbour.
     */
    @Override
    public void optimFlowPropagation(DataManager manager, OComponentWithFlow component, long[] flows) {
        Logical logical = (Logical) component;
        optimTab(manager, logical, (QLogTab) (manager.findByName(DataTypes.TABS, component.getVarNameK(null))), flows);

        optimTab(manager, logical, (QLogTab) (manager.findByName(DataTypes.TABS, component.getVarNameP(null))), flows);

        optimTab(manager, logical, (QLogTab) (manager.findByName(DataTypes.TABS, component.getVarNameN(null))), flows);

        optimTab(manager, logical, (QLogTab) (manager.findByName(DataTypes.TABS, component.getVarNameDr(null))), flows);
    }

    /**
     * Non-utility tanks take the index of the first logical in their "Flow" property; utility
     * tanks always use index 0.
     */
    private int getFlowIndex(OLogBlocTank tank) {
        if (!tank.isUtility()) {
            OLogFlow flow = (OLogFlow) tank.getFLProperty("Flow").getFirstLogical();
            return tank.getFlowIdx(flow);
        } else {
            return 0;
        }
    }

    /**
     * Example: flowSize 3 and flowIdx 1 give ["0.0", my_Kout's RDP name, "0.0"]. If flowIdx is
     * outside 0..flowSize-1, every entry is "0.0".
     */
    @Override
    public Logical createK(OComponentWithFlow component, OComponentWithFlow sourceComponent, OComponentWithFlow targetComponent) {
        int flowSize = component.getFlowSize();
        OLogBlocTank tank = (OLogBlocTank) component;
        int flowIdx = getFlowIndex(tank);
        List<FormatLogicals> list = new ArrayList<FormatLogicals>();
        for (int i = 0; i < flowSize; i++) {
            if (i == flowIdx) {
                list.add(new FormatLogicals(getVarNameFromRdp(tank, "my_Kout")));
            } else {
                list.add(new FormatLogicals("0.0"));
            }
        }
        return createTab(component.getVarNameK(targetComponent), list);
    }

    /**
     * Same layout as the K table, but the selected entry refers to the RDP variable my_Pout.
     */
    @Override
    public Logical createP(OComponentWithFlow component, OComponentWithFlow sourceComponent, OComponentWithFlow targetComponent) {
        int flowSize = component.getFlowSize();
        OLogBlocTank tank = (OLogBlocTank) component;
        int flowIdx = getFlowIndex(tank);
        List<FormatLogicals> list = new ArrayList<FormatLogicals>();
        for (int i = 0; i < flowSize; i++) {
            if (i == flowIdx) {
                list.add(new FormatLogicals(getVarNameFromRdp(tank, "my_Pout")));
            } else {
                list.add(new FormatLogicals("0.0"));
            }
        }
        return createTab(component.getVarNameP(targetComponent), list);
    }

    /**
     * Utility tanks get no N table (null). Other tanks follow the same layout as K, using my_Nout.
     */
    @Override
    public Logical createN(OComponentWithFlow component, OComponentWithFlow sourceComponent, OComponentWithFlow targetComponent) {
        OLogBlocTank tank = (OLogBlocTank) component;
        if (tank.isUtility()) {
            return null;
        } else {
            int flowIdx = getFlowIndex(tank);
            int flowSize = component.getFlowSize();
            List<FormatLogicals> list = new ArrayList<FormatLogicals>();
            for (int i = 0; i < flowSize; i++) {
                if (i == flowIdx) {
                    list.add(new FormatLogicals(getVarNameFromRdp(tank, "my_Nout")));
                } else {
                    list.add(new FormatLogicals("0.0"));
                }
            }
            return createTab(component.getVarNameN(targetComponent), list);
        }
    }

    @Override
    public Logical createDr(OComponentWithFlow component, OComponentWithFlow sourceComponent, OComponentWithFlow targetComponent) {
        int flowSize = component.getFlowSize();
        OLogBlocTank tank = (OLogBlocTank) component;
        int flowIdx = getFlowIndex(tank);
        List<FormatLogicals> list = new ArrayList<FormatLogicals>();
        for (int i = 0; i < flowSize; i++) {
            if (i == flowIdx) {
                list.add(new FormatLogicals(getVarNameFromRdp(tank, "my_Drout")));
            } else {
                list.add(new FormatLogicals("0.0"));
            }
        }
        // Unlike K, P and N, the Dr table is named after the source component rather than the
        // target. configureRdp relies on this naming when it reads next.getVarNameDr(tank).
        return createTab(component.getVarNameDr(sourceComponent), list);
    }

    @Override
    public Logical createDp(OComponentWithFlow component, OComponentWithFlow sourceComponent, OComponentWithFlow targetComponent) {
        OLogBlocTank tank = (OLogBlocTank) component;
        // Dp is a single variable of type 2 rather than a table, defined directly by the RDP
        // variable my_Dpout.
        return createVar(component.getVarNameDp(sourceComponent), 2, getVarNameFromRdp(tank, "my_Dpout"));
    }


    /**
     * Delegates to OExportConditionProcess.createCondition with the user's "UserCondStart"
     * condition set and the startup variable name; "true", 1020 and true are passed as given. The
     * boolean result is returned unchanged to createVar.
     */
    private boolean addConditionToStartup(DataManager manager, OComponentWithAttributs component, Page page) {
        OLogBlocTank bloc = (OLogBlocTank) component;
        return OExportConditionProcess.createCondition(manager, component, page,
                (OConditionSet) bloc.getProperty("UserCondStart"),
                component.getVarNameConditionToStartup(), "true", 1020, true);
    }


    /**
     * Builds "(utilitiesK & run" and appends " & !simops" and " & !shutdown" only when the bloc
     * implements the matching interface. Example: a bloc with both interfaces gives "(U & R & !S &
     * !D)".
     */
    private Logical createConditionToStart(OComponentWithAttributs component) {
        OLogBlocTank bloc = (OLogBlocTank) component;

        StringBuffer sBuf = new StringBuffer();
        sBuf.append("(");
        sBuf.append(bloc.getVarNameConditionUtilitiesK());
        sBuf.append(" & ");
        sBuf.append(bloc.getVarNameConditionToRun());
        if (component instanceof OComponentWithSIMOPS) {
            sBuf.append(" & !");
            OComponentWithSIMOPS tmp = (OComponentWithSIMOPS) bloc;
            sBuf.append(tmp.getVarNameConditionToSimops());
        }
        if (component instanceof OComponentWithStat) {
            sBuf.append(" & !");
            OComponentWithStat tmp = (OComponentWithStat) bloc;
            sBuf.append(tmp.getVarNameConditionToShutdown());
        }
        sBuf.append(")");

        return createVar(component.getVarNameConditionToStart(), 0, sBuf.toString());
    }


    /**
     * The flags pick one of six branches in order; the first branch that matches wins, so
     * withUErrorCond matters only after the start/stop combination has been checked.
     */
    private Logical createConditionToRun(OComponentWithAttributs component,
                                         boolean withStartCond, boolean withStopCond, boolean withUErrorCond) {
        OLogBlocWithAttributsAndUtilities tank = (OLogBlocWithAttributsAndUtilities) component;

        String my_test = "";

        // Builds the text "<state var> == <StandBy value>", which is used as the first argument to
        // ite in the start-only and stop-only branches.
        StringBuffer standByTest = new StringBuffer();
        standByTest.append(component.getVarNameState());
        standByTest.append(" == ");
        standByTest.append(OComponentWithAttributs.ComponentState.StandBy.getValue());

        if (withStartCond && withStopCond) {
            my_test = ite(standByTest.toString(), tank.getVarNameConditionToStartup(),
                    "!" + tank.getVarNameConditionToStop());
        } else if (withStartCond && withUErrorCond) {
            // This is the branch createVar reaches when the startup flag is true: the startup
            // variable name is used alone, and no standby test applies.
            my_test = tank.getVarNameConditionToStartup();
        } else if (withStartCond) {
            my_test = ite(standByTest.toString(), tank.getVarNameConditionToStartup(), "true");
        } else if (withStopCond) {
            my_test = ite(standByTest.toString(), "true", "!" + tank.getVarNameConditionToStop());
        } else if (withUErrorCond) {
            my_test = "true";
        } else {
            my_test = "true";
        }

        return createVar(component.getVarNameConditionToRun(), 0, my_test);

    }


    @Override
    public Logical createDuc(OComponentWithUtilities component, OComponentWithFlow sourceComponent, OComponentWithFlow targetComponent) {
        // The cast requires a component that is an OLogBlocWithAttributsAndUtilities, so that
        // getVarNamePk is available.
        OLogBlocWithAttributsAndUtilities tank = (OLogBlocWithAttributsAndUtilities) component;

        StringBuffer sBuf = new StringBuffer();
        sBuf.append("(");
        // The expression requires three things together: the sumT text over the source's P table
        // for this tank is positive, the target's Dp for this tank is positive, and the tank's Pk
        // is positive.
        sBuf.append(sumT(sourceComponent.getVarNameP(component), component.getFlowSize()));
        sBuf.append(" > 0 & ");
        sBuf.append(targetComponent.getVarNameDp(component));
        sBuf.append(" > 0 & ");
        sBuf.append(tank.getVarNamePk());
        sBuf.append(" > 0 )");
        return createVar(component.getVarNameDuc(), 0, sBuf.toString());
    }


    @Override
    public Logical createConditionUtilitiesK(OComponentWithUtilities component) {
        // Defined as the constant "true", so the utilities term in the start condition is always
        // satisfied for tanks.
        return createVar(component.getVarNameConditionUtilitiesK(), 0, "true");
    }


    @Override
    public Logical createConditionUtilitiesP(OComponentWithUtilities component) {
        // Also defined as the constant "true" for tanks.
        return createVar(component.getVarNameConditionUtilitiesP(), 0, "true");
    }

    @Override
    public void configureRdp(QDoc rdp, OComponentWithRdp component, Page page,
                             OLogBlocRessourceTeam teamComponent, OLogBlocRessourceSpare spareComponent, boolean isNodeCfg) throws GrifException {
        // docPetro is used only to evaluate StockInit numerically; petriManager is where every
        // constant and variable below is looked up by name.
        OLogBlocTank tank = (OLogBlocTank) component;
        PetroManager docPetro = (PetroManager) tank.getDoc().getLogicalManager();
        QNetManager petriManager = (QNetManager) rdp.getLogicalManager();

        //nk : +inf => 1E9
        PLogCst nkCst = (PLogCst) (petriManager.findByName(DataTypes.CSTS, tank.getVarNameNk()));

        try {
            double val = tank.getNk();
            // Any infinite Nk, of either sign, is written as 1E9; a NaN value is passed through as
            // it is.
            if (Double.isInfinite(val)) {
                val = 1000000000;
            }
            nkCst.setProperty("Init", new CvtFloat(val));
        } catch (GrifException e) {
            // A GrifException from reading Nk or setting "Init" is forwarded through
            // throwException with both the tank and the constant.
            throwException(tank, nkCst, e);
        }

        // t_unit is written only for non-utility tanks, which is the same condition under which
        // getFlowIndex reads the "Flow" property.
        if (!tank.isUtility()) {
            OLogFlow flow = (OLogFlow) tank.getFLProperty("Flow").getFirstLogical();

            //t_unit : one time unit of the flow in standard value
            PLogCst tUnitCst = (PLogCst) (petriManager.findByName(DataTypes.CSTS, getVarNameFromRdp(tank, "t_unit")));
            // The flow's TimeUnit converts a quantity of 1.0 into the standard unit, so the
            // constant holds the length of one time unit in standard units.
            double t_unit = ((CvtUnit) flow.getProperty("TimeUnit")).toStandardValue(1.0);
            tUnitCst.setProperty("Init", new CvtFloat(t_unit));
        }

        //Condition_limit1 : true when Packing is P1
        PLogCst conditionLimitCst = (PLogCst) (petriManager.findByName(DataTypes.CSTS, getVarNameFromRdp(tank, "Condition_limit1")));
        // The constant is true only when the "Packing" property is exactly P1.
        boolean val = ((OLogBlocTank.Packing) tank.getProperty("Packing")) == OLogBlocTank.Packing.P1;
        conditionLimitCst.setProperty("Init", new CvtBool(val));

        //Stock_init
        PLogCst stockInitCst = (PLogCst) (petriManager.findByName(DataTypes.CSTS, getVarNameFromRdp(tank, "Stock_init")));
        try {
            // StockInit is evaluated to a number, whereas the variables below receive the
            // property's formatted text as their define, so those stay formulas in the net.
            double d = docPetro.evaluate(tank.getFLProperty("StockInit"));
            stockInitCst.setProperty("Init", new CvtFloat(d));
        } catch (GrifException e) {
            throwException(tank, stockInitCst, e);
        }

        //Capa_Tank
        QLogVar tankCapaCst = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(tank, "Capa_Tank")));
        setVarDefine(tankCapaCst,
                tank.getFLProperty("StockMax").getFormatedText());

        //N_h
        QLogVar tankNhCst = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(tank, "N_h")));
        setVarDefine(tankNhCst,
                tank.getFLProperty("Nh").getFormatedText());

        //N_l
        QLogVar tankNlCst = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(tank, "N_l")));
        // N_l is taken from the property "Nb", and Coef_N_l below is taken from "CoeffNb".
        setVarDefine(tankNlCst,
                tank.getFLProperty("Nb").getFormatedText());

        //Coef_N_h
        QLogVar tankCoefNhCst = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(tank, "Coef_N_h")));
        setVarDefine(tankCoefNhCst,
                tank.getFLProperty("CoeffNh").getFormatedText());

        //Coef_N_l
        QLogVar tankCoefNlCst = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(tank, "Coef_N_l")));
        setVarDefine(tankCoefNlCst,
                tank.getFLProperty("CoeffNb").getFormatedText());

        //Overcapacity
        QLogVar tankOverCapaCst = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(tank, "Overcapacity")));
        setVarDefine(tankOverCapaCst,
                tank.getFLProperty("OverCapacity").getFormatedText());


        // The same flow index drives every link below, and both neighbours must be
        // OComponentWithFlow, or the cast throws.
        int idx = getFlowIndex(tank);
        OComponentWithFlow prev = (OComponentWithFlow) tank.getPrevious();
        OComponentWithFlow next = (OComponentWithFlow) tank.getNext();


        //my_Drin
        QLogVar my_Drin = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(tank, "my_Drin")));
        // Dr is read from the next component, while K, P and N are read from the previous one.
        setVarDefine(my_Drin, getTabVar(next.getVarNameDr(tank), idx));

        //my_Kin
        QLogVar my_Kin = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(tank, "my_Kin")));
        setVarDefine(my_Kin, getTabVar(prev.getVarNameK(tank), idx));

        //my_Pin
        QLogVar my_Pin = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(tank, "my_Pin")));
        setVarDefine(my_Pin, getTabVar(prev.getVarNameP(tank), idx));

        // my_Nin is linked only for non-utility tanks, which matches createN returning no table
        // for utility tanks.
        if (!tank.isUtility()) {
            //my_Nin
            QLogVar my_Nin = (QLogVar) (petriManager.findByName(DataTypes.VARS, getVarNameFromRdp(tank, "my_Nin")));
            setVarDefine(my_Nin, getTabVar(prev.getVarNameN(tank), idx));
        }
    }

    /**
     * This shared static array is returned directly by getCstVars, so every caller sees the same
     * instance.
     */
    private static final String[] cstsVars = {"Stock_init", "Capa_Tank", "N_h", "N_l", "Coef_N_h", "Coef_N_l", "Overcapacity"};

    @Override
    public String[] getCstVars() {
        return cstsVars;
    }

}
