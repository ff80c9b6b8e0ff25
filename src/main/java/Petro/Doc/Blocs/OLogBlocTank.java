/*
 * Models a tank bloc as a set of named properties: formula values (FormatLogicals), a boolean
 * flag, a packing enum and a user start condition set. The constructor gives every property a
 * default. isCorrect, compilFormat and writeContentXML then each walk the same list of formula
 * properties, so a new formula property has to be added in all three places as well as in the
 * constructor. The boolean and the enum travel as XML attributes, written in writeAttributXML and
 * read back in readExternalXML, while formulas go out as content. getNk turns the capacity
 * settings into a number through the document's PetroManager, so it needs the bloc to be attached
 * to a document.
 */
package Petro.Doc.Blocs;

import Cvt.Appl;
import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.EnumWithDesc;
import Cvt.Util.IndentWriter;

import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OLogBlocWithAttributsAndUtilities;
import Petro.Doc.PetroManager;
import Petro.Export.Blocs.OExpLogBlocTank;
import Petro.Export.OComponentExportPetri12;
import Petro.Res.ResPetro;
import Petro.Util.OComponentUtils;
import Petro.Util.OTabProfilsUtils;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

public class OLogBlocTank extends OLogBlocWithAttributsAndUtilities implements OComponentWithRdp {

    // ******************************************************* Properties *******************************************************************
    public static final String PROP_FLOW = "Flow";
    /**
     * Nk is an absolute capacity and NkRel a percentage of the profile maximum; WithNkRel decides
     * which of the two isCorrect validates and getNk evaluates.
     */
    public static final String PROP_NK = "Nk";
    public static final String PROP_WITH_NK_REL = "WithNkRel";
    public static final String PROP_NK_REL = "NkRel";
    public static final String PROP_USERCOND_START = "UserCondStart";
    public static final String PROP_PACKING = "Packing";
    public static final String PROP_STOCK_INIT = "StockInit";
    public static final String PROP_STOCK_MAX = "StockMax";
    public static final String PROP_NH = "Nh";
    public static final String PROP_NB = "Nb";
    public static final String PROP_COEFF_NH = "CoeffNh";
    public static final String PROP_COEFF_NB = "CoeffNb";
    public static final String PROP_OVERCAPACITY = "OverCapacity";
    /**
     * Constructeur.
     */
    public OLogBlocTank() {
        // Flow
        setProperty(PROP_FLOW, new FormatLogicals(""));
        // Capa
        setProperty(PROP_NK, new FormatLogicals("100.0"));
        // Capacité relative
        setProperty(PROP_NK_REL, new FormatLogicals("100.0"));
        // Relative capacity is on by default, so with NkRel at 100.0 a new tank's getNk returns
        // the full profile maximum from OTabProfilsUtils.getMaxNk.
        setProperty(PROP_WITH_NK_REL, new CvtBool(true));
        // The start condition is an OConditionSet rather than a FormatLogicals, so it is
        // validated, compiled and written through its own methods instead of the per-formula
        // helpers.
        setProperty(PROP_USERCOND_START, new OConditionSet());
        // Conditionnement
        setProperty(PROP_PACKING, Packing.P1);
        // Stockage initial
        setProperty(PROP_STOCK_INIT, new FormatLogicals("0.0"));
        // Stockage max
        setProperty(PROP_STOCK_MAX, new FormatLogicals("200.0"));
        // Haut de jauge
        setProperty(PROP_NH, new FormatLogicals("160"));
        // Bas de jauge
        setProperty(PROP_NB, new FormatLogicals("40"));
        // Coeff haut de jauge
        setProperty(PROP_COEFF_NH, new FormatLogicals("0.8"));
        // Coeff bas de jauge
        setProperty(PROP_COEFF_NB, new FormatLogicals("0.8"));
        // Surcapa
        setProperty(PROP_OVERCAPACITY, new FormatLogicals("0.0"));
    }
    /**
     * Builds a fresh tank with constructor defaults, then copy(this) overwrites them with this
     * instance's property values.
     */
    @Override
    public Logical clone(){
        OLogBlocTank res = new OLogBlocTank();
        res.copy(this);
        return res;
    }
    @Override
    public Class getToolClass() { return OToolBlocTank.class; }
    @Override
    public String getBaseName() { return "Tank"; }
    // **************************************** Constantes ****************************************************************************
    public int getDataType() { return DataTypes.PETRO_BLOC_TANK; }
    public String getComponentTypeKeyName() { return "TOOL_BLOC_TANK"; }
    // ************************************************* XML ***************************************************************************
    public String getXMLKey() { return "bloc-tank"; }
    /**
     * Each check is combined with &= rather than returning early, so every check runs and can
     * append its message to s; the result is true only if all of them pass.
     */
    @Override
    public boolean isCorrect(StringBuffer s, int mode) {
        // Nom et flow
        boolean isCorrect=super.isCorrect(s,mode);
        // pour les logiques
        if(getBoolProperty(PROP_WITH_NK_REL)){
            // Only the capacity selected by WithNkRel is required to be a constant; the unused one
            // is not checked here, although compilFormat still compiles both.
            isCorrect &= OComponentUtils.isCorrectConstant(this, s, mode, getFLProperty(PROP_NK_REL), ResPetro.getString("DLG_BLOC_TANK_NK_REL"));
        } else{
            // Absolute capacity branch, taken when WithNkRel is false.
            isCorrect &= OComponentUtils.isCorrectConstant(this, s, mode, getFLProperty(PROP_NK), ResPetro.getString("DLG_BLOC_TANK_NK_REAL"));
        }
        // Flow
        if(!isUtility())
            isCorrect &= OComponentUtils.isWithoutDetach(this, s, mode, getFLProperty(PROP_FLOW), ResPetro.getString("DLG_BLOC_TANK_FLOW"), false);
        // Condition utilisateur
        isCorrect &= ((OConditionSet)getProperty(PROP_USERCOND_START)).isCorrect(s, mode, getExport()+" "+ResPetro.getString("DLG_BLOC_TANK_CONDITION_USER"));
        // Correction des logiques
        isCorrect &= OComponentUtils.isWithoutDetach(this, s, mode, getFLProperty(PROP_STOCK_INIT), ResPetro.getString("DLG_BLOC_TANK_STOCK_INIT"));
        // Stock and gauge formulas only need to pass the detach check, unlike capacity and
        // overcapacity, which must be constants.
        isCorrect &= OComponentUtils.isWithoutDetach(this, s, mode, getFLProperty(PROP_STOCK_MAX), ResPetro.getString("DLG_BLOC_TANK_STOCK_MAX"));
        isCorrect &= OComponentUtils.isWithoutDetach(this, s, mode, getFLProperty(PROP_NH), ResPetro.getString("DLG_BLOC_TANK_NH"));
        isCorrect &= OComponentUtils.isWithoutDetach(this, s, mode, getFLProperty(PROP_NB), ResPetro.getString("DLG_BLOC_TANK_NB"));
        isCorrect &= OComponentUtils.isWithoutDetach(this, s, mode, getFLProperty(PROP_COEFF_NH), ResPetro.getString("DLG_BLOC_TANK_COEFF_NH"));
        isCorrect &= OComponentUtils.isWithoutDetach(this, s, mode, getFLProperty(PROP_COEFF_NB), ResPetro.getString("DLG_BLOC_TANK_COEFF_NB"));
        // Overcapacity is held to the constant rule, like capacity.
        isCorrect &= OComponentUtils.isCorrectConstant(this, s, mode, getFLProperty(PROP_OVERCAPACITY), ResPetro.getString("DLG_BLOC_TANK_OVERCAPACITY"));
    return isCorrect;
    }
    // ***********************************************************************************************************************************
    //                                                  FormatLogicals
    // ***********************************************************************************************************************************
    @Override
    public void compilFormat(FormatLogsCompiler fc) {
        // The superclass formats are compiled first, then every formula property of the tank,
        // including both Nk and NkRel whatever the WithNkRel flag says.
        super.compilFormat(fc);
        fc.action(getFLProperty(PROP_FLOW));
        fc.action(getFLProperty(PROP_NK));
        fc.action(getFLProperty(PROP_NK_REL));
        fc.action(getFLProperty(PROP_STOCK_INIT));
        fc.action(getFLProperty(PROP_STOCK_MAX));
        fc.action(getFLProperty(PROP_NH));
        fc.action(getFLProperty(PROP_NB));
        fc.action(getFLProperty(PROP_COEFF_NH));
        fc.action(getFLProperty(PROP_COEFF_NB));
        // The condition set compiles its own formulas, since it is not a single FormatLogicals.
        fc.action(getFLProperty(PROP_OVERCAPACITY));
        ((OConditionSet)getProperty(PROP_USERCOND_START)).compilFormat(fc);
    }
    // Conditionnement
    public enum Packing implements EnumWithDesc {
        /**
         * Each constant stores a resource key, and the display text is looked up through ResCvt on
         * every getDesc call.
         */
        P1("DLG_BLOC_TANK_PACKING_P1"),
        P2("DLG_BLOC_TANK_PACKING_P2");
        public String getDesc(){ return ResCvt.getString(_descKey); }
        public EnumWithDesc[] getValues(){ return values(); }
        /**
         * toString returns the localized description, so anything that prints a Packing shows the
         * translated text rather than P1 or P2.
         */
        public String toString() { return getDesc(); }
        Packing(String desc){
            _descKey = desc;
        }
        private String _descKey;
    }
    // ************************************************* XML ***************************************************************************
    // La lecture XML s'effectue par agrégation
    @Override
    public void readExternalXML(Map attMap, XMLHelperReader xmlHelper) throws SAXParseException{
        // Reads back the two attributes that writeAttributXML writes; the two lists must stay
        // matched or a saved value comes back at its constructor default.
        super.readExternalXML(attMap, xmlHelper);
        readBoolPropertyXML(attMap, xmlHelper, PROP_WITH_NK_REL);
        readEnumPropertyXML(attMap, xmlHelper, PROP_PACKING, Packing.class);
    }
    @Override
    public void writeAttributXML(IndentWriter iw) throws IOException{
        // Only the boolean and the enum are written as attributes here; formula properties are
        // written as content in writeContentXML.
        super.writeAttributXML(iw);
        writePropertyXML(iw, PROP_WITH_NK_REL);
        writeEnumPropertyXML(iw, PROP_PACKING);
    }
    @Override
    public void writeContentXML(IndentWriter iw) throws IOException{
        // The formulas are written in the same order as in compilFormat, followed by the condition
        // set under the UserCondStart key.
        super.writeContentXML(iw);
        writeFLRessource(iw, PROP_FLOW);
        writeFLRessource(iw, PROP_NK);
        writeFLRessource(iw, PROP_NK_REL);
        writeFLRessource(iw, PROP_STOCK_INIT);
        writeFLRessource(iw, PROP_STOCK_MAX);
        writeFLRessource(iw, PROP_NH);
        writeFLRessource(iw, PROP_NB);
        writeFLRessource(iw, PROP_COEFF_NH);
        writeFLRessource(iw, PROP_COEFF_NB);
        writeFLRessource(iw, PROP_OVERCAPACITY);
        ((OConditionSet)getProperty(PROP_USERCOND_START)).writeExternalXML(iw, PROP_USERCOND_START);
    }

    // Petri Export
    private static OComponentExportPetri12 _petri12Exporter = new OExpLogBlocTank();
    /**
     * One static exporter instance is shared by every tank.
     */
    public OComponentExportPetri12 getPetri12Exporter(){ return _petri12Exporter; }
    // file path des res petri
    @Override
    public String getPetriFilePath(){
        // Reads the "Path" option from the owning document with "Tank" as the default, and falls
        // back to the application options when the bloc has no document.
        if(_doc!=null){
            return (String)_doc.getDocOptions().getProperty("Path", "Tank");
        } else{
            return (String)Appl.getAppl().getDocOptions().getProperty("Path", "Tank");
        }
    }

    /**
     * Unlike getPetriFilePath there is no fallback when _doc is null. For example, NkRel
     * evaluating to 50 with a profile maximum of 400 gives 50*400/100.0 = 200.0. Evaluation errors
     * propagate as GrifException.
     */
    public double getNk() throws GrifException {
        PetroManager man = (PetroManager)_doc.getLogicalManager();
        if(getBoolProperty(PROP_WITH_NK_REL)){
            double rel = man.evaluate(getFLProperty(PROP_NK_REL));
            return rel*OTabProfilsUtils.getMaxNk(man, this)/100.0;
        } else{
            return man.evaluate(getFLProperty(PROP_NK));
        }
    }
 }
