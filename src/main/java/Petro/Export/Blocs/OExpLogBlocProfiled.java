package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Petro.Doc.Blocs.OLogBlocProcessProfiled;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithUtilities;

import java.util.ArrayList;
import java.util.List;

/**
 * Export of a profiled bloc: the flows go through it capped by its profile Qt (one entry per
 * flow), under its utility conditions.
 */
public class OExpLogBlocProfiled extends OExpLogBlocProcess {

    /**
     * The profile table itself is exported by OExportPetri12 for every OComponentWithProfile.
     */
    @Override
    public void createVar(DataManager manager, OComponent component, Page page) {
        createOutputFlow(manager, (OComponentWithFlow) component, OComponentWithFlow.OutputFlow.values());
        createVar(manager, (OComponentWithUtilities) component, OComponentWithUtilities.UtilityFlow.values());
    }

    /**
     * K[i] = min(upstream K[i], Qt[i]).
     */
    @Override
    public Logical createK(OComponentWithFlow component, OComponentWithFlow prec, OComponentWithFlow next) {
        OLogBlocProcessProfiled bloc = (OLogBlocProcessProfiled) component;
        List<FormatLogicals> list = new ArrayList<FormatLogicals>();
        for (int i = 0; i < component.getFlowSize(); i++) {
            list.add(new FormatLogicals(min(getTabVar(prec.getVarNameK(component), i), getTabVar(bloc.getVarNameQt(), i))));
        }
        return createTab(component.getVarNameK(next), list);
    }

    /**
     * P[i] = min(upstream P[i], Qt[i]) while the utilities are present, else 0.
     */
    @Override
    public Logical createP(OComponentWithFlow component, OComponentWithFlow prec, OComponentWithFlow next) {
        OLogBlocProcessProfiled bloc = (OLogBlocProcessProfiled) component;
        List<FormatLogicals> list = new ArrayList<FormatLogicals>();
        for (int i = 0; i < component.getFlowSize(); i++) {
            list.add(new FormatLogicals(ite(bloc.getVarNameConditionUtilitiesP(),
                    min(getTabVar(prec.getVarNameP(component), i), getTabVar(bloc.getVarNameQt(), i)), "0.0")));
        }
        return createTab(component.getVarNameP(next), list);
    }

    /**
     * N is passed through unchanged.
     */
    @Override
    public Logical createN(OComponentWithFlow component, OComponentWithFlow prec, OComponentWithFlow next) {
        List<FormatLogicals> list = new ArrayList<FormatLogicals>();
        for (int i = 0; i < component.getFlowSize(); i++) {
            list.add(new FormatLogicals(getTabVar(prec.getVarNameN(component), i)));
        }
        return createTab(component.getVarNameN(next), list);
    }

    /**
     * Dr[i] = min(downstream Dr[i], Qt[i]) while the utilities are present, else 0. As for every
     * bloc, Dr runs against the flow.
     */
    @Override
    public Logical createDr(OComponentWithFlow component, OComponentWithFlow prec, OComponentWithFlow next) {
        OLogBlocProcessProfiled bloc = (OLogBlocProcessProfiled) component;
        List<FormatLogicals> list = new ArrayList<FormatLogicals>();
        for (int i = 0; i < component.getFlowSize(); i++) {
            list.add(new FormatLogicals(ite(bloc.getVarNameConditionUtilitiesK(),
                    min(getTabVar(next.getVarNameDr(component), i), getTabVar(bloc.getVarNameQt(), i)), "0.0")));
        }
        return createTab(component.getVarNameDr(prec), list);
    }

    /**
     * Dp = min(downstream Dp, sum of Qt) while the utilities are present, else 0.
     */
    @Override
    public Logical createDp(OComponentWithFlow component, OComponentWithFlow prec, OComponentWithFlow next) {
        OLogBlocProcessProfiled bloc = (OLogBlocProcessProfiled) component;
        return createVar(component.getVarNameDp(prec), 2, ite(bloc.getVarNameConditionUtilitiesP(),
                min(next.getVarNameDp(component), sumT(bloc.getVarNameQt(), component.getFlowSize())), "0.0"));
    }

    /**
     * Duc holds when P comes in and Dp comes back.
     */
    @Override
    public Logical createDuc(OComponentWithUtilities component, OComponentWithFlow prec, OComponentWithFlow next) {
        StringBuffer sBuf = new StringBuffer();
        sBuf.append("(");
        sBuf.append(sumT(prec.getVarNameP(component), component.getFlowSize()));
        sBuf.append(" > 0 & ");
        sBuf.append(next.getVarNameDp(component));
        sBuf.append(" > 0 )");
        return createVar(component.getVarNameDuc(), 0, sBuf.toString());
    }
}
