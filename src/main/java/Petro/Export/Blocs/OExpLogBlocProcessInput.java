/*
 * Exports a process input block as flow tables with one entry per flow, where the flow count comes
 * from getFlowSize. createVar builds only the output flows; the tables are built by the create
 * methods. createK computes a single factor shared by all flows from the previous component's Dr
 * table and this block's Qt table, then applies it to every Qt entry. P and N both copy Qt, Dr
 * copies the previous component's Dr table entry by entry, and Dp is a scalar that names the
 * previous component's Dp.
 */
package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Petro.Doc.Blocs.OLogBlocProcessInput;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;

import java.util.ArrayList;
import java.util.List;

public class OExpLogBlocProcessInput extends OExpLogBlocProcess{


    public OExpLogBlocProcessInput() {
    }

    public void createVar(DataManager manager, OComponent compo, Page compoPage) {
        createOutputFlow(manager, (OComponentWithFlow) compo, OComponentWithFlow.OutputFlow.values());
    }


    public Logical createK(OComponentWithFlow flowGen, OComponentWithFlow genNext, OComponentWithFlow genPrev) {
        OLogBlocProcessInput compo = (OLogBlocProcessInput) flowGen;
        int n = flowGen.getFlowSize();
        List<FormatLogicals> listVars = new ArrayList<FormatLogicals>();

        // Starting from "1.0" caps the common factor at 1. With zero flows the loop does not run
        // and the factor stays "1.0".
        String minWidth = "1.0";

        StringBuffer mins = new StringBuffer();

        for (int i = 0; i < n; i++) {
            StringBuffer width = new StringBuffer();
            // The ite guard avoids dividing by a zero or negative Qt and falls back to 1.0 for
            // that flow. Example: Qt = [10, 4] and previous Dr = [5, 4] give ratios 0.5 and 1.0,
            // and the minimum with 1.0 is 0.5.
            width.append(ite(getTabVar(compo.getVarNameQt(), i) + " > 0",
                    getTabVar(genPrev.getVarNameDr(flowGen), i) + "/" + getTabVar(compo.getVarNameQt(), i),
                    "1.0"));
            // Each pass wraps the previous expression in another min, so the expression text grows
            // with the number of flows.
            minWidth = min(minWidth, width.toString());
        }

        mins.append(minWidth);

        for (int i = 0; i < n; i++) {
            // Every element receives the same minimum expression, combined by prodSVi with Qt
            // entry i.
            listVars.add(new FormatLogicals(prodSVi(mins.toString(), compo.getVarNameQt(), i)));
        }

        return createTab(flowGen.getVarNameK(genPrev), listVars);
    }

    public Logical createP(OComponentWithFlow flowGen, OComponentWithFlow genNext, OComponentWithFlow genPrev) {
        OLogBlocProcessInput compo = (OLogBlocProcessInput) flowGen;

        int n = flowGen.getFlowSize();

        List<FormatLogicals> listVars = new ArrayList<FormatLogicals>();

        for (int i = 0; i < n; i++) {
            listVars.add(new FormatLogicals(getTabVar(compo.getVarNameQt(), i)));
        }

        return createTab(flowGen.getVarNameP(genPrev), listVars);
    }

    public Logical createN(OComponentWithFlow flowGen, OComponentWithFlow genNext, OComponentWithFlow genPrev) {
        OLogBlocProcessInput compo = (OLogBlocProcessInput) flowGen;

        int n = flowGen.getFlowSize();

        List<FormatLogicals> listVars = new ArrayList<FormatLogicals>();

        for (int i = 0; i < n; i++) {
            listVars.add(new FormatLogicals(getTabVar(compo.getVarNameQt(), i)));
        }

        return createTab(flowGen.getVarNameN(genPrev), listVars);
    }

    public Logical createDr(OComponentWithFlow flowGen, OComponentWithFlow genNext, OComponentWithFlow genPrev) {
        int n = flowGen.getFlowSize();
        List<FormatLogicals> listVars = new ArrayList<FormatLogicals>();
        for (int i = 0; i < n; i++) {
            listVars.add(new FormatLogicals(getTabVar(genPrev.getVarNameDr(flowGen), i)));
        }

        return createTab(flowGen.getVarNameDr(genNext), listVars);
    }

    public Logical createDp(OComponentWithFlow flowGen, OComponentWithFlow genNext, OComponentWithFlow genPrev) {
        // Type argument 2; the expression is just the name of the previous component's Dp
        // variable.
        return createVar(flowGen.getVarNameDp(genNext), 2, genPrev.getVarNameDp(flowGen));
    }

}
