/*
 * Exports a ramp-up bloc in two parts. Its flow variables and flow optimization are handed to a
 * shared process-bloc exporter. configureRdp writes the bloc's delay properties into its own Petri
 * model as defined variables. createVar first adds a condition-to-run variable fixed to "true",
 * then lets the process exporter add the flow variables. getCstVars reports the six delay names
 * that configureRdp defines on every call, whichever preservation branch runs.
 */
package Petro.Export.Blocs;

import Cvt.Graphic.Page;
import Cvt.GrifException;
import Cvt.Logical.DataManager;

import Petri12.Doc.QNetManager;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocRampUp;
import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OLogBlocWithAttributsAndUtilities;
import Petro.Doc.OComponentWithRdp;
import Petro.Export.OComponentExportPetri12;
import Petro.Export.OExpLogBlocWithRdp;

/**
 * Export of a ramp-up bloc. Its flow variables are those of a process bloc, its model receives
 * the ramp-up and preservation delays.
 */
public class OExpLogBlocRampUp extends OExpLogBlocWithRdp {

    /**
     * One static process exporter is shared by every instance and is used only for delegation, so
     * a ramp-up bloc gets the same flow variables as a process bloc.
     */
    private static OComponentExportPetri12 _petri12ExporterP = new OExpLogBlocProcess();

    /**
     * The condition to run is always true: the model itself decides when the bloc produces.
     */
    @Override
    public void createVar(DataManager manager, OComponent component, Page page) {
        // The component must also be an OLogBlocWithAttributsAndUtilities, or this cast throws
        // ClassCastException.
        OLogBlocWithAttributsAndUtilities rampUp = (OLogBlocWithAttributsAndUtilities) component;
        addToManager(manager, createVar(rampUp.getVarNameConditionToRun(), 0, "true"));
        _petri12ExporterP.createVar(manager, component, page);
    }

    @Override
    public void optimFlowPropagation(DataManager manager, OComponentWithFlow component, long[] flows) {
        // Forwarded unchanged, so flow optimization matches the process bloc exactly.
        _petri12ExporterP.optimFlowPropagation(manager, component, flows);
    }

    /**
     * Without preservation its delay before preservation is infinite, so it never happens.
     */
    @Override
    public void configureRdp(QDoc rdp, OComponentWithRdp component, Page page,
                             OLogBlocRessourceTeam teamComponent, OLogBlocRessourceSpare spareComponent, boolean isNodeCfg) throws GrifException {
        OLogBlocRampUp rampUp = (OLogBlocRampUp) component;
        QNetManager petriManager = (QNetManager) rdp.getLogicalManager();

        setRdpVarDefine(petriManager, rampUp, "Delay_before_rampup",
                rampUp.getFLProperty(OLogBlocRampUp.PROP_DELAY_BEFORE_RAMPUP).getFormatedText());
        // Both branches define the same two names, so the model always finds
        // Delay_before_preservation and Delay_preservation whatever the flag.
        if (rampUp.getBoolProperty(OLogBlocRampUp.PROP_WITH_PRESERVATION)) {
            setRdpVarDefine(petriManager, rampUp, "Delay_before_preservation",
                    rampUp.getFLProperty(OLogBlocRampUp.PROP_DELAY_BEFORE_PRESERVATION).getFormatedText());
            setRdpVarDefine(petriManager, rampUp, "Delay_preservation",
                    rampUp.getFLProperty(OLogBlocRampUp.PROP_DELAY_PRESERVATION).getFormatedText());
        } else {
            setRdpVarDefine(petriManager, rampUp, "Delay_before_preservation", TRUE_INFINI_STR);
            // A zero preservation duration completes the set of defines in this branch.
            setRdpVarDefine(petriManager, rampUp, "Delay_preservation", "0.0");
        }
        setRdpVarDefine(petriManager, rampUp, "Delay_warm_cold",
                rampUp.getFLProperty(OLogBlocRampUp.PROP_DELAY_WARM_COLD).getFormatedText());
        setRdpVarDefine(petriManager, rampUp, "Delay_warm",
                rampUp.getFLProperty(OLogBlocRampUp.PROP_DELAY_WARM).getFormatedText());
        setRdpVarDefine(petriManager, rampUp, "Delay_cold",
                rampUp.getFLProperty(OLogBlocRampUp.PROP_DELAY_COLD).getFormatedText());
    }

    /**
     * Only non-utility blocs are serializable, as for the generic bloc.
     */
    @Override
    public boolean isSerializable(OComponentWithFlow component) {
        return !component.isUtility();
    }

    /**
     * Holds the six names that configureRdp defines; a delay added there needs its name added here
     * too.
     */
    private static final String[] cstsVars = {"Delay_before_rampup", "Delay_before_preservation",
            "Delay_preservation", "Delay_warm_cold", "Delay_warm", "Delay_cold"};

    @Override
    protected String[] getCstVars() {
        return cstsVars;
    }
}
