/*
 * Exports a generic block by adding a condition-to-run variable and handing the rest of the
 * variable creation to one of two shared exporters, chosen by whether the block is a utility.
 * Utility blocks are skipped for flow propagation and are not serializable; process blocks
 * delegate both to the process exporter. configureRdp copies each model property of the block into
 * the matching variable of the net: constants get an evaluated initial value, and variables get
 * the raw expression as their define.
 */
package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.GrifException;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtNumber;

import Petri12.Doc.QLogDomain;
import Petri12.Doc.QLogVar;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocGeneric;
import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OLogBlocWithAttributsAndUtilities;
import Petro.Doc.PetroManager;
import Petro.Export.OComponentExportPetri12;
import Petro.Export.OExpLogBlocWithRdp;
import Petro.Util.OLogBlocGenericUtils;

import java.util.Map;
import java.util.Set;

public class OExpLogBlocGeneric extends OExpLogBlocWithRdp {

    /**
     * Static exporters, so a single process exporter and a single utility exporter serve every
     * generic block, and any state they keep is shared across blocks.
     */
    private static OComponentExportPetri12 _petri12ExporterP = new OExpLogBlocProcess();
    private static OComponentExportPetri12 _petri12ExporterU = new OExpLogBlocUtility();

    @Override
    public void createVar(DataManager manager, OComponent component, Page compoPage) {
        // The component must be an OLogBlocGeneric, or the cast throws ClassCastException before
        // anything is added to the manager.
        Logical condToRunLog = createConditionToRun((OLogBlocGeneric) component);
        addToManager(manager, condToRunLog);

        if (component.isUtility()) {
            _petri12ExporterU.createVar(manager, component, compoPage);
        } else {
            _petri12ExporterP.createVar(manager, component, compoPage);
        }
    }

    private Logical createConditionToRun(OLogBlocWithAttributsAndUtilities compo) {
        // Built with type argument 0 and the literal expression "true", so the exported condition
        // is constantly true.
        return createVar(compo.getVarNameConditionToRun(), 0, "true");
    }

    @Override
    public void optimFlowPropagation(DataManager manager, OComponentWithFlow gen, long[] softConf) {
        // Utilities return before delegation, so their flows are never optimised and softConf is
        // left untouched.
        if (gen.isUtility()) {
            return;
        }
        _petri12ExporterP.optimFlowPropagation(manager, gen, softConf);
    }

    @Override
    public void configureRdp(QDoc rdp, OComponentWithRdp bloc, Page rdpPage, OLogBlocRessourceTeam defaultTeamWeb, OLogBlocRessourceSpare defaultSpareWeb, boolean allowBusinessParams) throws GrifException {
        OLogBlocGeneric genericBlock;
        LogVar logic;
        FormatLogicals values;

        genericBlock = (OLogBlocGeneric) bloc;
        PetroManager mng = (PetroManager) genericBlock.getDoc().getLogicalManager();
        // The map is raw: keys are cast to String and values to FormatLogicals, so an entry of
        // another type fails with ClassCastException inside the loop.
        Map propsModel = OLogBlocGenericUtils.getModelProperties(genericBlock);

        for (String propModel : (Set<String>) propsModel.keySet()) {
            values = (FormatLogicals) propsModel.get(propModel);
            String propName = OLogBlocGenericUtils.toPetriPropName(propModel);
            String varName = getVarNameFromRdp(genericBlock, propName);

            logic = OLogBlocGenericUtils.getProperty(rdp, varName);
            // The Domain property is read as a Long and narrowed to int; it is used for both
            // constant and variable properties.
            int domain = logic.getLongProperty("Domain").intValue();
            if (logic.getDataType() == DataTypes.CSTS) {
                try {
                    // The expression is evaluated by the document's PetroManager, and the result
                    // goes through String.valueOf before QLogDomain parses it in the variable's
                    // domain. A GrifException from either step is passed to throwException along
                    // with the block and the variable.
                    Object value = mng.evaluate(values);
                    String strValue = String.valueOf(value);
                    CvtNumber initValue = QLogDomain.parseValue(domain, strValue);
                    logic.setProperty("Init", initValue);
                } catch (GrifException ex) {
                    throwException(genericBlock, logic, ex);
                }
            } else if (logic.getDataType() == DataTypes.VARS) {
                // VARS variables are not evaluated; the expression text is stored as the define.
                // Data types other than CSTS and VARS match neither branch and are left unchanged.
                String define = values.toString();
                setVarDefine((QLogVar) logic, domain, define);
            }
        }
    }

    @Override
    public boolean isSerializable(OComponentWithFlow gen) {
        // Mirrors the utility test in optimFlowPropagation: only non-utility blocks are
        // serializable.
        if (gen.isUtility()) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    protected String[] getCstVars() {
        // Reports no constant variable names by returning null rather than an empty array.
        return null;
    }
}
