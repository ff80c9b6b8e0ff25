/*
 * Exports a process source block. createVar builds the output flows and adds a Psp variable that
 * requires both the previous component's P entry for the selected flow and the next component's Dp
 * to be positive. The K, P and N tables copy the next component's entries, stored under names
 * keyed by the previous component. The Dr table copies the previous component's entries, and Dp is
 * a scalar that names the previous component's Dp.
 */
package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import Petro.Doc.Blocs.OLogBlocProcessSource;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogFlow;

import java.util.ArrayList;
import java.util.List;

public class OExpLogBlocProcessSource extends OExpLogBlocProcess {

    public OExpLogBlocProcessSource() {
    }

    public void createVar(DataManager manager,OComponent comp, Page compoPage) {
        OComponentWithFlow prev, next;

        createOutputFlow(manager, (OComponentWithFlow) comp, OComponentWithFlow.OutputFlow.values());

        OLogBlocProcessSource compo = (OLogBlocProcessSource) comp;

        // Both neighbours are cast to OComponentWithFlow, so the source must sit between two flow
        // components.
        prev = (OComponentWithFlow) compo.getPrevious();
        next = (OComponentWithFlow) compo.getNext();

        // Only the first logical of the Flow property is used; its index picks which element of
        // the previous P table is tested.
        OLogFlow flow = (OLogFlow) compo.getFLProperty("Flow").getFirstLogical();
        int idx = compo.getFlowIdx(flow);

        StringBuffer exp = new StringBuffer();

        // Example: with idx 2 the expression reads "(" + entry 2 of previous P + " > 0 & " + next
        // Dp + " > 0 )", which holds only when both values are positive.
        exp.append("(");
        exp.append(getTabVar(prev.getVarNameP(compo), idx));
        exp.append(" > 0 & ");
        exp.append(next.getVarNameDp(compo));
        exp.append(" > 0 )");

        // Type argument 0, the same as the generic block's condition-to-run variable.
        addToManager(manager, createVar(compo.getVarNamePsp(), 0, exp.toString()));
    }

    public Logical createK(OComponentWithFlow flowGen, OComponentWithFlow genNext, OComponentWithFlow genPrev) {
        int n = flowGen.getFlowSize();
        List<FormatLogicals> listVars = new ArrayList<FormatLogicals>();
        for (int i = 0; i < n; i++) {
            listVars.add(new FormatLogicals(getTabVar(genNext.getVarNameK(flowGen), i)));
        }
        return createTab(flowGen.getVarNameK(genPrev), listVars);
    }

    public Logical createP(OComponentWithFlow flowGen, OComponentWithFlow genNext, OComponentWithFlow genPrev) {
        int n = flowGen.getFlowSize();
        List<FormatLogicals> listVars = new ArrayList<FormatLogicals>();
        for (int i = 0; i < n; i++) {
            listVars.add(new FormatLogicals(getTabVar(genNext.getVarNameP(flowGen), i)));
        }
        return createTab(flowGen.getVarNameP(genPrev), listVars);
    }

    public Logical createN(OComponentWithFlow flowGen, OComponentWithFlow genNext, OComponentWithFlow genPrev) {
        int n = flowGen.getFlowSize();
        List<FormatLogicals> listVars = new ArrayList<FormatLogicals>();

        for (int i = 0; i < n; i++) {
            listVars.add(new FormatLogicals(getTabVar(genNext.getVarNameN(flowGen), i)));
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
        return createVar(flowGen.getVarNameDp(genNext), 2, genPrev.getVarNameDp(flowGen));
    }

}
