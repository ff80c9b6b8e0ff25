/*
 * Exports a process output block. createVar builds the output flows, then creates an observed
 * variable for each flow not listed in NotComputedFlows, reading entry i of the block's K table.
 * It adds a "_N" variable from Qt when Profiles has text, and a "_Ref" variable from QtRef when
 * WithProfilesRef is set and ProfilesRef has text. K and P copy the next component's tables. N is
 * not produced. Dr and Dp switch between profile-based and fallback expressions depending on
 * whether Profiles has text.
 */
package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;
import Cvt.Util.CvtBool;

import Petro.Doc.Blocs.OLogBlocProcessOutput;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogFlow;

import java.util.ArrayList;
import java.util.List;

public class OExpLogBlocProcessOutput extends OExpLogBlocProcess {

    /**
     * Appended to an output flow name so that the profile variables get names distinct from the
     * base flow variable.
     */
    public static final String PROFILS_DEMANDE_SUFF = "_N";
    public static final String PROFILS_REF_SUFF = "_Ref";

    public OExpLogBlocProcessOutput() {
    }

    public void createVar(DataManager manager, OComponent comp, Page compoPage) {

        Logical var;

        createOutputFlow(manager, (OComponentWithFlow) comp, OComponentWithFlow.OutputFlow.values());

        OLogBlocProcessOutput compo = (OLogBlocProcessOutput) comp;

        FormatLogicals flProfiles = compo.getFLProperty("Profiles");
        boolean wProfilesRef = compo.getBoolProperty("WithProfilesRef");
        FormatLogicals flProfilesRef = compo.getFLProperty("ProfilesRef");
        // A null list from getLogicals means every flow is computed. Otherwise flows are excluded
        // by List.contains, which matches on equals.
        List<Logical> not_computed = compo.getFLProperty("NotComputedFlows").getLogicals();

        int n = compo.getFlowSize();

        for (int i = 0; i < n; i++) {
            OLogFlow flow = compo.getFlow(i);
            if (not_computed == null || !not_computed.contains(flow)) {
                // Passes null as the neighbour when naming the K table, and reads element i for
                // this flow.
                var = createVar(compo.getOutputFlowName(i), 2, getTabVar(compo.getVarNameK(null), i));
                // TS2 is false and TS1, TS3 to TS7 and Observed are true. The two profile
                // variables below use exactly the same flags, so a change here should be made in
                // all three places.
                var.setProperty("TS1", new CvtBool(true));
                var.setProperty("TS2", new CvtBool(false));
                var.setProperty("TS3", new CvtBool(true));
                var.setProperty("TS4", new CvtBool(true));
                var.setProperty("TS5", new CvtBool(true));
                var.setProperty("TS6", new CvtBool(true));
                var.setProperty("TS7", new CvtBool(true));
                var.setProperty("Observed", new CvtBool(true));

                addToManager(manager, var);

                // A Profiles property with blank text is treated as if no profile were set.
                if (flProfiles != null && !flProfiles.getText().isEmpty()) {

                    var = createVar(compo.getOutputFlowName(i) + PROFILS_DEMANDE_SUFF, 2, getTabVar(compo.getVarNameQt(), i));
                    var.setProperty("TS1", new CvtBool(true));
                    var.setProperty("TS2", new CvtBool(false));
                    var.setProperty("TS3", new CvtBool(true));
                    var.setProperty("TS4", new CvtBool(true));
                    var.setProperty("TS5", new CvtBool(true));
                    var.setProperty("TS6", new CvtBool(true));
                    var.setProperty("TS7", new CvtBool(true));
                    var.setProperty("Observed", new CvtBool(true));
                    addToManager(manager, var);
                }
                
                // The reference variable needs both the WithProfilesRef switch and non-empty
                // ProfilesRef text; either one alone creates nothing.
                if (wProfilesRef && flProfilesRef != null && !flProfilesRef.getText().isEmpty()) {                
                    var = createVar(compo.getOutputFlowName(i) + PROFILS_REF_SUFF, 2, getTabVar(compo.getVarNameQtRef(), i));
                    var.setProperty("TS1", new CvtBool(true));
                    var.setProperty("TS2", new CvtBool(false));
                    var.setProperty("TS3", new CvtBool(true));
                    var.setProperty("TS4", new CvtBool(true));
                    var.setProperty("TS5", new CvtBool(true));
                    var.setProperty("TS6", new CvtBool(true));
                    var.setProperty("TS7", new CvtBool(true));
                    var.setProperty("Observed", new CvtBool(true));
                    addToManager(manager, var);
                }
            }
                
        }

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
        // This block produces no N table and returns null.
        return null;
    }

    public Logical createDr(OComponentWithFlow flowGen, OComponentWithFlow genNext, OComponentWithFlow genPrev) {

        OLogBlocProcessOutput compo = (OLogBlocProcessOutput) flowGen;

        int n = flowGen.getFlowSize();
        List<FormatLogicals> listVars = new ArrayList<FormatLogicals>();

        FormatLogicals flProfiles = compo.getFLProperty("Profiles");
        // Uses the same test as createVar, so the _N variables and the Qt-based Dr table appear
        // together.
        boolean withProfile = flProfiles != null && !flProfiles.getText().isEmpty();

        for (int i = 0; i < n; i++) {
            String val = null;

            if (withProfile) {
                val = getTabVar(compo.getVarNameQt(), i);
            } else {
                // Without a profile, each Dr entry copies the next component's N table entry for
                // this block.
                val = getTabVar(genNext.getVarNameN(flowGen), i);
            }
            listVars.add(new FormatLogicals(val));
        }

        return createTab(flowGen.getVarNameDr(genNext), listVars);
    }

    public Logical createDp(OComponentWithFlow flowGen, OComponentWithFlow genNext, OComponentWithFlow genPrev) {

        OLogBlocProcessOutput compo = (OLogBlocProcessOutput) flowGen;

        Logical logic;

        int n = flowGen.getFlowSize();

        FormatLogicals flProfiles = compo.getFLProperty("Profiles");
        boolean withProfile = flProfiles != null && !flProfiles.getText().isEmpty();

        String val = null;

        if (withProfile) {
            // With a profile, Dp is the sum over all n entries of Qt built by sumT; otherwise it
            // is the fixed literal 1.0E9.
            val = sumT(compo.getVarNameQt(), n);
        } else {
            val = "1.0E9";
        }

        logic = createVar(flowGen.getVarNameDp(genNext), 2, val);


        return logic;
    }
}
