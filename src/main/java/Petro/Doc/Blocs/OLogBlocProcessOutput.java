package Petro.Doc.Blocs;

import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import Petro.Doc.OComponentWithProfile;
import Petro.Doc.OLogBlocWithFlow;
import Petro.Export.Blocs.OExpLogBlocProcessOutput;
import Petro.Export.OComponentExportPetri12;
import Petro.Res.ResPetro;
import Petro.Util.OComponentUtils;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Objet blocSuiveur ou il se cree des outputs
 */
public class OLogBlocProcessOutput extends OLogBlocWithFlow implements OComponentWithProfile {

    static public final String PROP_NOT_COMPUTED_FLOWS = "NotComputedFlows"; // Contient les flux non calcules
    static public final String PROP_WITH_PROFILES_REF = "WithProfilesRef";
    static public final String PROP_PROFILES_REF = "ProfilesRef";

    /**
     * Exposed as a constant so the XML key can be used without an instance. getXMLKey returns it.
     */
    static public final String ID_XML = "blocpo";

    /**
     * Constructeur
     */
    public OLogBlocProcessOutput() {
        // Starts as a target only, with Src cleared and Tgt set, the reverse of
        // OLogBlocProcessInput.
        setProperty("Src", CvtBool.False);
        setProperty("Tgt", CvtBool.True);

        // Every formula property starts as an empty FormatLogicals, so compiling, checking and
        // writing never meet a missing value.
        setProperty(PROP_NOT_COMPUTED_FLOWS, new FormatLogicals(""));
        setProperty("Profiles", new FormatLogicals(""));
        // Reference profiles are off by default. The false given when writing and reading this
        // attribute matches this initial value.
        setProperty(PROP_WITH_PROFILES_REF, new CvtBool(false));
        setProperty(PROP_PROFILES_REF, new FormatLogicals(""));
    }

    /**
     * Cloner
     *
     * @return clone
     */
    @Override
    public OLogBlocProcessOutput clone() {
        OLogBlocProcessOutput doc = new OLogBlocProcessOutput();
        doc.copy(this);
        return doc;
    }

    /**
     * Ecrire les propres attributs de l'objet
     *
     * @param out sortie XML
     * @throws IOException .
     */
    @Override
    public void writeAttributXML(IndentWriter out) throws IOException {
        super.writeAttributXML(out);
        writePropertyXML(out, PROP_WITH_PROFILES_REF, CvtBool.False);
    }

    /**
     * Ecrire le contenu de l'objet
     *
     * @param out sortie XML
     * @throws IOException .
     */
    @Override
    public void writeContentXML(IndentWriter out) throws IOException {
        super.writeContentXML(out);
        // All three formulas are written whatever WithProfilesRef says, so reference profiles
        // entered before the flag was switched off are kept in the file.
        writeFLRessource(out, PROP_NOT_COMPUTED_FLOWS);
        writeFLRessource(out, "Profiles");
        writeFLRessource(out, PROP_PROFILES_REF);
    }

    /**
     * Lire les propres attributs de l'objet
     *
     * @param hAttr    map contenant les attributs de l'objet
     * @param txtInput source XML
     * @throws SAXParseException au parsing XMl
     */
    @Override
    public void readExternalXML(Map hAttr, XMLHelperReader txtInput) throws SAXParseException {
        super.readExternalXML(hAttr, txtInput);
        readBoolPropertyXML(hAttr, txtInput, PROP_WITH_PROFILES_REF, false);
    }

    /**
     * Ajouter les entrees du compilateur
     *
     * @param compiler formula compiler
     */
    @Override
    public void compilFormat(FormatLogsCompiler compiler) {
        super.compilFormat(compiler);
        // Reference profiles are compiled even when WithProfilesRef is off. Only isCorrect depends
        // on the flag.
        compiler.action(getFLProperty(PROP_NOT_COMPUTED_FLOWS));
        compiler.action(getFLProperty("Profiles"));
        compiler.action(getFLProperty(PROP_PROFILES_REF));
    }


    /**
     * Tester s'il y a des erreurs pouvant fausser l'export vers petri net
     *
     * @param buf    buffer destine a recevoir les erreurs
     * @param option valident la verification de certaines options (la casse...)
     * @return true si aucun erreur
     */
    @Override
    public boolean isCorrect(StringBuffer buf, int option) {
        boolean isCorrect = super.isCorrect(buf, option);
        // Each &= still runs its check, so every faulty formula adds its own message to buf.
        isCorrect &= OComponentUtils.isWithoutDetach(this, buf, option, getFLProperty(PROP_NOT_COMPUTED_FLOWS), ResPetro.getString("DLG_EDIT_BLOC_PROCESS_OUTPUT_FLOWS"));
        isCorrect &= OComponentUtils.isWithoutDetach(this, buf, option, getFLProperty("Profiles"), ResPetro.getString("DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES"));

        // Profils de reference verifies seulement s'ils sont actives
        if (getBoolProperty(PROP_WITH_PROFILES_REF)) {
            // Reference profiles reuse the profiles label, so their messages read the same as
            // those for the plain profiles.
            isCorrect &= OComponentUtils.isWithoutDetach(this, buf, option, getFLProperty(PROP_PROFILES_REF), ResPetro.getString("DLG_EDIT_BLOC_PROCESS_OUTPUT_PROFILES"), false);
        }
        return isCorrect;
    }

    //-------------------------------------------------------------
    //  O V E R L O A D S   O C O M P O N E N T W I T H F L O W
    //-------------------------------------------------------------

    /**
     * Donner le type de donnees de l'objet
     *
     * @return type donnee
     */
    @Override
    public int getDataType() {
        return DataTypes.PETRO_PROCESS_OUTPUT;
    }

    /**
     * Donner le nom de la cle de traduction de l'objet
     *
     * @return nom de la cle de traduction de l'objet
     */
    @Override
    public String getComponentTypeKeyName() {
        return "MENU_NET_TARGET";
    }

    /**
     * Donner la classe de l'outil associe d'edition
     *
     * @return classe de l'outil associe d'edition
     */
    @Override
    public Class getToolClass() {
        return OToolBlocProcessOutput.class;
    }

    /**
     * Donner le nom de la cle XML
     *
     * @return nom de la cle XML
     */
    @Override
    public String getXMLKey() {
        return ID_XML;
    }

    /**
     * Donner le nom de base
     *
     * @return nom de base
     */
    @Override
    public String getBaseName() {
        return "Bout";
    }

    /**
     * Donner le nom de la variable representant
     *
     * @return nom de la variable
     */
    public String getOutputFlowName(int i) {
        // With an export name of "Bout1" and a flow name of "Oil" at index i, this gives
        // "Bout1_Oil".
        return getExport() + "_" + getFlowName(i);
    }

    /**
     * Donner le nom de la variable representant
     *
     * @return nom de la variable
     */
    @Override
    public String getVarNameQt() {
        return getExport() + "_Qt";
    }

    /**
     * Donner le nom de la variable representant la quantite de reference de l'output
     *
     * @return nom de la variable
     */
    public String getVarNameQtRef() {
        // The "_QtRef" suffix keeps this name apart from getVarNameQt, which shares the same
        // prefix. For "Bout1" the two names are "Bout1_Qt" and "Bout1_QtRef".
        return getExport() + "_QtRef";
    }

    //------------------------------------------------
    //  I M P L E M E N T A T I O N   O C O M P O N E N T W I T H R D P
    //-------------------------------------------------------------

    static private OComponentExportPetri12 _petri12Exporter = new OExpLogBlocProcessOutput();

    /**
     * Exporter un objet
     *
     * @return l'objet exporteur eventuel
     */
    @Override
    public OComponentExportPetri12 getPetri12Exporter() {
        return _petri12Exporter;
    }
}
