/*
 * Supplies shared export logic for a converging connector. optimFlowPropagation finds, in the
 * DataManager, the logical tables tied to each neighbouring node and passes each one to optimTab.
 * The static helpers build the variable names that the generated code and those lookups must agree
 * on. Each name joins the connector's export name, an underscore and the other node's export name,
 * then a fixed suffix; indexed names count from one.
 */
package Petro.Export.Connector;

import Cvt.Logical.DataManager;
import Cvt.Logical.DataTypes;

import Petri12.Doc.QLogTab;

import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.OComponentWithFlow;
import Petro.Export.OComponentExportPetri12;

import java.util.List;

/**
 * Classe g√©rant l'exportation d'un convergent avec modele diverging
 */
abstract public class OExpLogConnectConvDiv extends OComponentExportPetri12 {

    @Override
    public boolean isSerializable(OComponentWithFlow obj) {
        // Returns false for every object passed in, so no connector handled here is serialized by
        // this exporter.
        return false;
    }

    @Override
    public void optimFlowPropagation(DataManager varManager, OComponentWithFlow globalObject, long[] optimized) {
        OLogConnectConvDiv logComp = (OLogConnectConvDiv) globalObject;
        List<OComponentWithFlow> in = (List) logComp.getPreviousNodes();
        List<OComponentWithFlow> out = (List) logComp.getNextNodes();
        // Both neighbour lists go through convert first; the loops below walk only the converted
        // lists, never in and out themselves.
        List<OComponentWithFlow> inFix = convert((List) in);
        List<OComponentWithFlow> outFix = convert((List) out);
        OLogConnectConvDiv thisOperators = logComp;

        // Verification des RC (105 : type des tableaux logiques)
        for (OComponentWithFlow comp : outFix) {
            // For each downstream node the K and P tables are always checked, the N table only
            // when the connector is not a utility, and then the internal CoeffK table; all four
            // lookups update the same optimized array.
            QLogTab tab = (QLogTab) varManager.findByName(DataTypes.TABS, globalObject.getVarNameK(comp));
            optimTab(varManager, thisOperators, tab, optimized);
            tab = (QLogTab) varManager.findByName(DataTypes.TABS, globalObject.getVarNameP(comp));
            optimTab(varManager, thisOperators, tab, optimized);
            if (!thisOperators.isUtility()) {
                tab = (QLogTab) varManager.findByName(DataTypes.TABS, globalObject.getVarNameN(comp));
                optimTab(varManager, thisOperators, tab, optimized);
            }

            tab = (QLogTab) varManager.findByName(DataTypes.TABS, getVarNameInternCoeffK(logComp, comp));
            optimTab(varManager, thisOperators, tab, optimized);
        }
        // Verification de l'ecoulement
        for (OComponentWithFlow comp : inFix) {
            // Each upstream node contributes only its Dr table, the per-input flow table.
            QLogTab tab = (QLogTab) varManager.findByName(DataTypes.TABS, globalObject.getVarNameDr(comp));
            optimTab(varManager, thisOperators, tab, optimized);
        }
    }

    /**
     * Nom du coefficient «k».
     *
     * @param traterObject
     * @return
     */
    public static String getVarNameInternCoeffK(OComponentWithFlow traterObject, OComponentWithFlow outputObject) {
        // Example: connector export C1 and output export A give C1_A_CoeffK. The lookup in
        // optimFlowPropagation uses this same builder, so the two must stay in step.
        StringBuilder b = new StringBuilder();
        b.append(traterObject.getExport());
        b.append("_");
        b.append(outputObject.getExport());
        b.append("_CoeffK");
        return b.toString();
    }

    /**
     * Nom du coefficient «p».
     *
     * @param traterObject
     * @return
     */
    public static String getVarNameInternCoeffP(OComponentWithFlow traterObject, OComponentWithFlow outputObject) {
        StringBuilder b = new StringBuilder();
        b.append(traterObject.getExport());
        b.append("_");
        b.append(outputObject.getExport());
        b.append("_CoeffP");
        return b.toString();
    }

    /**
     * Nom des coefficients.
     *
     * @param traterObject
     * @return
     */
    public static String getVarNameInternCoeffO(OComponentWithFlow traterObject, OComponentWithFlow outputObject, int flowIndice) {
        StringBuilder b = new StringBuilder();
        b.append(traterObject.getExport());
        b.append("_");
        b.append(outputObject.getExport());
        b.append("_CoeffO_");
        // The index is shifted by one, so flowIndice 0 yields a name ending in _CoeffO_1 and
        // flowIndice 2 one ending in _CoeffO_3.
        b.append(String.valueOf((flowIndice + 1)));
        return b.toString();
    }

    /**
     * Nom des variables W[0...i].
     *
     * @param traterObject
     * @return
     */
    public static String getVarNameInternW(OComponentWithFlow traterObject, OComponentWithFlow outputObject, int flowIndice) {
        StringBuilder b = new StringBuilder();
        b.append(traterObject.getExport());
        b.append("_");
        b.append(outputObject.getExport());
        b.append("_W_");
        b.append(String.valueOf((flowIndice + 1)));
        return b.toString();
    }

    /**
     * Nom des variables V[0...i].
     *
     * @param traterObject
     * @return
     */
    public static String getVarNameInternV(OComponentWithFlow traterObject, int flowIndice) {
        // V names use only the connector's export name, so a single V series is shared by all
        // inputs; flowIndice 0 gives the suffix _V_1.
        StringBuilder b = new StringBuilder();
        b.append(traterObject.getExport());
        b.append("_V_");
        b.append(String.valueOf((flowIndice + 1)));
        return b.toString();
    }
}
