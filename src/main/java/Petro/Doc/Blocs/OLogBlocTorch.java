/*
 * Models a flare bloc with flows. It follows the same pattern as the other blocs: constructor
 * defaults, formula validation, formula compilation and XML save, with boolean flags as attributes
 * and formulas as content. Capacity can be absolute (Nk) or a percentage (NkRel), chosen by
 * WithNkRel, and getNk evaluates the chosen one through the document's PetroManager. The bloc also
 * builds its output flow names and its exported variable names by joining its export name with a
 * suffix: a flow name or a ComponentVar constant name.
 */
package Petro.Doc.Blocs;

import Cvt.Appl;
import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OLogBlocWithFlow;
import Petro.Doc.OLogFlow;
import Petro.Doc.PetroManager;
import Petro.Export.Blocs.OExpLogBlocTorch;
import Petro.Export.OComponentExportPetri12;
import Petro.Res.ResPetro;
import Petro.Util.OComponentUtils;
import Petro.Util.OTabProfilsUtils;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Unlike the tank, this bloc extends OLogBlocWithFlow directly and also declares
 * OComponentWithAttributs.
 */
public class OLogBlocTorch extends OLogBlocWithFlow implements OComponentWithRdp, OComponentWithAttributs {

    // ******************************************************* Properties *******************************************************************
    public static final String PROP_NK = "Nk";
    public static final String PROP_WITH_NK_REL = "WithNkRel";
    public static final String PROP_NK_REL = "NkRel";
    /**
     * ModeTm and ModeQm are two independent flags, not one choice; here they are only stored and
     * saved, and both the Tm and Qm formulas are validated and compiled whatever their values.
     */
    public static final String PROP_MODE_TM = "ModeTm";
    public static final String PROP_MODE_QM = "ModeQm";
    public static final String PROP_TM = "Tm";
    public static final String PROP_QM = "Qm";
    /**
     * DelayReset defaults to 8760.0, and like Qm and Tm it only has to pass the detach check.
     */
    public static final String PROP_DELAY_RESET = "DelayReset";

    public OLogBlocTorch() {
        // The superclass constructor runs first so that its defaults exist, and the "Tgt" flag set
        // just after it overrides the inherited value.
        super();
        // Target
        setProperty("Tgt", CvtBool.True);
        // Capacité
        setProperty(PROP_NK, new FormatLogicals("100.0"));
        // Capacité relative
        setProperty(PROP_NK_REL, new FormatLogicals("100.0"));
        // NK rel?
        setProperty(PROP_WITH_NK_REL, new CvtBool(true));
        // Mode Tm
        setProperty(PROP_MODE_TM, new CvtBool(true));
        // Mode Qm
        setProperty(PROP_MODE_QM, new CvtBool(false));
        // Qm
        setProperty(PROP_QM, new FormatLogicals("6000.0"));
        // Tm
        setProperty(PROP_TM, new FormatLogicals("24.0"));
        // Délai de réinitialisation
        setProperty(PROP_DELAY_RESET, new FormatLogicals("8760.0"));
    }
    @Override
    public Logical clone(){
        // Builds a fresh flare with defaults, then copy(this) overwrites them from this instance.
        OLogBlocTorch res = new OLogBlocTorch();
        res.copy(this);
        return res;
    }
    @Override
    public Class getToolClass() { return OToolBlocTorch.class; }
    // **************************************** Constantes ****************************************************************************
    public int getDataType() { return DataTypes.PETRO_BLOC_TORCH; }
    public String getComponentTypeKeyName() { return "TOOL_BLOC_TORCH"; }
    @Override
    public String getBaseName() { return "Flare"; }
    // ************************************************* XML ***************************************************************************
    public String getXMLKey() { return "bloc-torch"; }
    // La lecture XML s'effectue par agrégation
    @Override
    public void readExternalXML(Map attMap, XMLHelperReader xmlHelper) throws SAXParseException {
        // Reads back the three flags written by writeAttributXML; the two lists must stay in step.
        super.readExternalXML(attMap, xmlHelper);
        readBoolPropertyXML(attMap, xmlHelper, PROP_WITH_NK_REL);
        readBoolPropertyXML(attMap, xmlHelper, PROP_MODE_TM);
        readBoolPropertyXML(attMap, xmlHelper, PROP_MODE_QM);
    }
    @Override
    public void writeAttributXML(IndentWriter iw) throws IOException {
        // Writes the three boolean flags as attributes, after the superclass attributes.
        super.writeAttributXML(iw);
        writePropertyXML(iw, PROP_WITH_NK_REL);
        writePropertyXML(iw, PROP_MODE_TM);
        writePropertyXML(iw, PROP_MODE_QM);
    }
    @Override
    public void writeContentXML(IndentWriter iw)  throws IOException {
        // Writes formula properties as content, after whatever the superclass writes.
        super.writeContentXML(iw);
        writeFLRessource(iw, PROP_NK);
        writeFLRessource(iw, PROP_NK_REL);
        writeFLRessource(iw, PROP_QM);
        writeFLRessource(iw, PROP_TM);
        writeFLRessource(iw, PROP_DELAY_RESET);
    }

    // **************************************************** Validation ***************************************************************************
    /**
     * Correction des formats du bloc.
     */
    @Override
    public boolean isCorrect(StringBuffer s, int mode) {
        // Nom et flow
        boolean isCorrect=super.isCorrect(s,mode);
        // pour les logiques
        if(getBoolProperty(PROP_WITH_NK_REL))
            isCorrect&=OComponentUtils.isCorrectConstant(this, s, mode, getFLProperty(PROP_NK_REL), ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK"));
        else
            isCorrect&=OComponentUtils.isCorrectConstant(this, s, mode, getFLProperty(PROP_NK), ResPetro.getString("DLG_EDIT_BLOC_TORCH_NK"));
        // Only the capacity chosen by WithNkRel must be a constant; Qm, Tm and DelayReset only
        // need the detach check. Both capacity branches report under the same resource label.
        isCorrect&=OComponentUtils.isWithoutDetach(this, s, mode, getFLProperty(PROP_QM), ResPetro.getString("DLG_EDIT_BLOC_TORCH_QM"));
        isCorrect&=OComponentUtils.isWithoutDetach(this, s, mode, getFLProperty(PROP_TM), ResPetro.getString("DLG_EDIT_BLOC_TORCH_TM"));
        isCorrect&=OComponentUtils.isWithoutDetach(this, s, mode, getFLProperty(PROP_DELAY_RESET), ResPetro.getString("DLG_EDIT_BLOC_TORCH_DELAY_RESET"));
        // Every check ran through &=, so s holds every failure message, not only the first.
        return isCorrect;
    }
    
    // ***********************************************************************************************************************************
    //                                                  FormatLogicals
    // ***********************************************************************************************************************************
    @Override
    public void compilFormat(FormatLogsCompiler fc) {
        // Compiles both Nk and NkRel regardless of WithNkRel, so a formula that is not in use is
        // still compiled.
        super.compilFormat(fc);
        fc.action(getFLProperty(PROP_NK));
        fc.action(getFLProperty(PROP_NK_REL));
        fc.action(getFLProperty(PROP_QM));
        fc.action(getFLProperty(PROP_TM));
        fc.action(getFLProperty(PROP_DELAY_RESET));
    }

    // Petri Export
    public String getOutputFlowName(int id){
        // Joins the export name and the flow name with an underscore; for example, export "F1" and
        // flow name "Gas" give "F1_Gas".
        return getExport()+"_"+getFlowName(id);
    }
    /**
     * A single static exporter instance is shared by every flare.
     */
    private static OComponentExportPetri12 _petri12Exporter = new OExpLogBlocTorch();
    public OComponentExportPetri12 getPetri12Exporter(){ return _petri12Exporter; }
    // file path des res petri
    @Override
    public String getPetriFilePath(){
        // Uses the document's "Path" option with "Torch" as the default, and the application
        // options when the bloc has no document.
        if(_doc!=null){
            return (String)_doc.getDocOptions().getProperty("Path", "Torch");
        } else{
            return (String)Appl.getAppl().getDocOptions().getProperty("Path", "Torch");
        }
    }
    @Override
    public List<OLogFlow> getComponentConcernedFlows(){
        // Returns the superclass list unchanged.
        return super.getComponentConcernedFlows();
    }
    // Export Capacité nominale
    public double getNk() throws GrifException {
        // Needs _doc to be set; with WithNkRel true, NkRel 80 and a profile maximum of 500, the
        // result is 80*500/100.0 = 400.0.
        PetroManager man = (PetroManager)_doc.getLogicalManager();
        if(getBoolProperty(PROP_WITH_NK_REL)){
            double rel = man.evaluate(getFLProperty(PROP_NK_REL));
            return rel*OTabProfilsUtils.getMaxNk(man, this)/100.0;
        } else{
            return man.evaluate(getFLProperty(PROP_NK));
        }
    }
    //*********************************************   Variables *****************************************************************************
    @Override
    public String getVarNameAk() {
        // Every variable name below follows the same rule: export name, an underscore, then the
        // ComponentVar constant's name, e.g. export "F1" gives "F1_Ak".
        return getExport() + "_" + ComponentVar.Ak.name();
    }

    @Override
    public String getVarNamePk() {
        return getExport() + "_" + ComponentVar.Pk.name();
    }

    @Override
    public String getVarNameNk() {
        return getExport() + "_" + ComponentVar.Nk.name();
    }

    @Override
    public String getVarNameState() {
        // The suffix comes from name(), so renaming a ComponentVar constant changes the exported
        // variable name.
        return getExport() + "_" + ComponentVar.state.name();
    }

    @Override
    public String getVarNameConditionToRun() {
        return getExport() + "_" + ComponentVar.condition_to_run.name();
    }

    @Override
    public String getVarNameConditionToStartup() {
        return getExport() + "_" + ComponentVar.condition_to_startup.name();
    }

    @Override
    public String getVarNameConditionToStart() {
        return getExport() + "_" + ComponentVar.condition_to_start.name();
    }

    @Override
    public String getVarNameConditionToStop() {
        return getExport() + "_" + ComponentVar.condition_to_stop.name();
    }

    @Override
    public String getVarNameConditionToFail() {
        return getExport() + "_" + ComponentVar.condition_to_fail.name();
    }

    @Override
    public String getVarNameConditionToRepairD() {
        return getExport() + "_" + ComponentVar.condition_to_repair_D.name();
    }

    public String getVarNameConditionToContrib() {
        return getExport() + "_" + ComponentVar.condition_to_contrib.name();
    }
}
