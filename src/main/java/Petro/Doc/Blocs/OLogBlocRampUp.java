package Petro.Doc.Blocs;

import Cvt.Appl;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OLogBlocWithAttributsAndUtilities;
import Petro.Export.Blocs.OExpLogBlocRampUp;
import Petro.Export.OComponentExportPetri12;
import Petro.Res.ResPetro;
import Petro.Util.OComponentUtils;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Definition d'un bloc de montee en charge : un bloc specifie par un reseau de petri base sur un modele
 */
public class OLogBlocRampUp extends OLogBlocWithAttributsAndUtilities implements OComponentWithRdp {

    /**
     * Property names for the ramp-up settings. Each value is a formula, except WithPreservation,
     * which is a boolean.
     */
    static public final String PROP_DELAY_BEFORE_RAMPUP = "DelayBeforeRampUp";
    static public final String PROP_WITH_PRESERVATION = "WithPreservation";
    static public final String PROP_DELAY_BEFORE_PRESERVATION = "DelayBeforePreservation";
    static public final String PROP_DELAY_PRESERVATION = "DelayPreservation";
    static public final String PROP_DELAY_WARM_COLD = "DelayWarmCold";
    static public final String PROP_DELAY_WARM = "DelayWarm";
    static public final String PROP_DELAY_COLD = "DelayCold";
    /**
     * Constructeur
     */
    public OLogBlocRampUp() {
        // Defaults are formula texts that compilFormat compiles later. The delay before ramp-up is
        // 0.5, the two preservation delays are 4.0 and 19.0, and the warm-cold, warm and cold
        // delays are 2.0, 10.0 and 18.0.
        setProperty(PROP_DELAY_BEFORE_RAMPUP, new FormatLogicals("0.5"));
        // Preservation is off by default, so its two delays are not checked until it is switched
        // on.
        setProperty(PROP_WITH_PRESERVATION, new CvtBool(false));
        setProperty(PROP_DELAY_BEFORE_PRESERVATION, new FormatLogicals("4.0"));
        setProperty(PROP_DELAY_PRESERVATION, new FormatLogicals("19.0"));
        setProperty(PROP_DELAY_WARM_COLD, new FormatLogicals("2.0"));
        setProperty(PROP_DELAY_WARM, new FormatLogicals("10.0"));
        setProperty(PROP_DELAY_COLD, new FormatLogicals("18.0"));
    }

    /**
     * Cloner
     *
     * @return clone
     */
    @Override
    public Logical clone() {
        // copy(this) runs after the constructor has installed all the default delays.
        OLogBlocRampUp doc = new OLogBlocRampUp();
        doc.copy(this);
        return doc;
    }

    /**
     * Donner la classe de l'outil associe d'edition
     *
     * @return classe de l'outil associe d'edition
     */
    @Override
    public Class getToolClass() {
        return OToolBlocRampUp.class;
    }

    /**
     * Donner le nom de base
     *
     * @return nom de base
     */
    @Override
    public String getBaseName() {
        return "RampUp";
    }

    /**
     * Donner le type de donnees de l'objet
     *
     * @return type donnee
     */
    @Override
    public int getDataType() {
        return DataTypes.PETRO_BLOC_RAMPUP;
    }

    /**
     * Donner le nom de la cle de traduction de l'objet
     *
     * @return nom de la cle de traduction de l'objet
     */
    @Override
    public String getComponentTypeKeyName() {
        return "TOOL_BLOC_RAMPUP";
    }


    /**
     * Donner le nom de la cle XML
     *
     * @return nom de la cle XML
     */
    @Override
    public String getXMLKey() {
        return "bloc-rampup";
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
        // Each &= evaluates its check, so every faulty delay adds its own message to buf.
        isCorrect &= OComponentUtils.isWithoutDetach(this, buf, option, getFLProperty(PROP_DELAY_BEFORE_RAMPUP), ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_BEFORE_RAMPUP"));
        // The two preservation delays are checked only when WithPreservation is set. The other
        // four delays are always checked.
        if(getBoolProperty(PROP_WITH_PRESERVATION))
        {
        	isCorrect &= OComponentUtils.isWithoutDetach(this, buf, option, getFLProperty(PROP_DELAY_BEFORE_PRESERVATION), ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_BEFORE_PRESERVATION"));
        	isCorrect &= OComponentUtils.isWithoutDetach(this, buf, option, getFLProperty(PROP_DELAY_PRESERVATION), ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_PRESERVATION"));
        }
        isCorrect &= OComponentUtils.isWithoutDetach(this, buf, option, getFLProperty(PROP_DELAY_WARM_COLD), ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_WARM_COLD"));
        isCorrect &= OComponentUtils.isWithoutDetach(this, buf, option, getFLProperty(PROP_DELAY_WARM), ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_WARM"));
        isCorrect &= OComponentUtils.isWithoutDetach(this, buf, option, getFLProperty(PROP_DELAY_COLD), ResPetro.getString("DLG_BLOC_RAMPUP_DELAY_COLD"));
        return isCorrect;
    }

    /**
     * Ajouter les entrees du compilateur
     *
     * @param compiler formula compiler
     */
    @Override
    public void compilFormat(FormatLogsCompiler compiler) {
        super.compilFormat(compiler);
        compiler.action(getFLProperty(PROP_DELAY_BEFORE_RAMPUP));
        // All six delays are compiled whatever WithPreservation says. Only isCorrect depends on
        // the flag.
        compiler.action(getFLProperty(PROP_DELAY_BEFORE_PRESERVATION));
        compiler.action(getFLProperty(PROP_DELAY_PRESERVATION));
        compiler.action(getFLProperty(PROP_DELAY_WARM_COLD));
        compiler.action(getFLProperty(PROP_DELAY_WARM));
        compiler.action(getFLProperty(PROP_DELAY_COLD));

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
        // WithPreservation is the only attribute this class reads and writes itself. The six
        // delays go into the content through writeFLRessource.
        readBoolPropertyXML(hAttr, txtInput, PROP_WITH_PRESERVATION);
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
        writePropertyXML(out, PROP_WITH_PRESERVATION);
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
        writeFLRessource(out, PROP_DELAY_BEFORE_RAMPUP);
        // Preservation delays are written even when preservation is off, so values entered earlier
        // are kept in the saved file.
        writeFLRessource(out, PROP_DELAY_BEFORE_PRESERVATION);
        writeFLRessource(out, PROP_DELAY_PRESERVATION);
        writeFLRessource(out, PROP_DELAY_WARM_COLD);
        writeFLRessource(out, PROP_DELAY_WARM);
        writeFLRessource(out, PROP_DELAY_COLD);
    }


    //------------------------------------------------
    //  I M P L E M E N T A T I O N   O C O M P O N E N T W I T H R D P
    //-------------------------------------------------------------

    static private OComponentExportPetri12 _petri12Exporter = new OExpLogBlocRampUp();

    /**
     * Exporter un objet
     *
     * @return l'objet exporteur eventuel
     */
    @Override
    public OComponentExportPetri12 getPetri12Exporter() {
        // One static exporter is shared by all ramp-up blocks and must not hold per-block state.
        return _petri12Exporter;
    }

    /**
     * Donner le chemin absolu du fichier modele des reseaux de petri
     *
     * @return le chemin absolu
     */
    @Override
    public String getPetriFilePath() {
        // Unlike the generic block, there is no per-block override. The path always comes from the
        // "Rampup" entry of the document options, or of the application options when the block
        // belongs to no document.
        if (_doc != null) return (String) _doc.getDocOptions().getProperty("Path", "Rampup");
        return (String) Appl.getAppl().getDocOptions().getProperty("Path", "Rampup");
    }
}
