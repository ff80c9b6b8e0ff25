package Petro.Doc.Blocs;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.DataTypes;
import Cvt.Util.IndentWriter;

import Petro.Doc.OComponentWithProfile;
import Petro.Doc.OLogBlocWithUtilities;
import Petro.Export.Blocs.OExpLogBlocProfiled;
import Petro.Export.OComponentExportPetri12;
import Petro.Res.ResPetro;
import Petro.Util.OComponentUtils;

import java.io.IOException;

/**
 * Objet bloc porteur de profils
 */
public class OLogBlocProcessProfiled extends OLogBlocWithUtilities implements OComponentWithProfile {

    /**
     * Exposed as a constant so the XML key can be used without an instance. getXMLKey returns it.
     */
    static public final String ID_XML = "bloc-prof";

    /**
     * Constructeur
     */
    public OLogBlocProcessProfiled() {
        // Profiles starts as an empty formula, so compilFormat, isCorrect and writeContentXML
        // always find a FormatLogicals under this name. Unlike the flow blocks, this constructor
        // sets no Src or Tgt flag.
        setProperty("Profiles", new FormatLogicals(""));
    }

    /**
     * Cloner
     *
     * @return clone
     */
    @Override
    public OLogBlocProcessProfiled clone() {
        // copy(this) runs after the constructor has installed the default Profiles formula.
        OLogBlocProcessProfiled doc = new OLogBlocProcessProfiled();
        doc.copy(this);
        return doc;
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
        writeFLRessource(out, "Profiles");
    }

    /**
     * Ajouter les entrees du compilateur
     *
     * @param compiler formula compiler
     */
    @Override
    public void compilFormat(FormatLogsCompiler compiler) {
        super.compilFormat(compiler);
        compiler.action(getFLProperty("Profiles"));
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
        // The &= always runs the profiles check, so its messages reach buf even after an inherited
        // failure.
        isCorrect &= OComponentUtils.isWithoutDetach(this, buf, option, getFLProperty("Profiles"), ResPetro.getString("DLG_EDIT_BLOC_PROCESS_PROFILES"));
        return isCorrect;
    }


    /**
     * Donner le type de donnees de l'objet
     *
     * @return type donnee
     */
    @Override
    public int getDataType() {
        return DataTypes.PETRO_PROCESS_PROFILED;
    }

    /**
     * Donner le nom de la cle de traduction de l'objet
     *
     * @return nom de la cle de traduction de l'objet
     */
    @Override
    public String getComponentTypeKeyName() {
        return "TOOL_BLOC_PROFILED";
    }

    /**
     * Donner la classe de l'outil associe d'edition
     *
     * @return classe de l'outil associe d'edition
     */
    @Override
    public Class getToolClass() {
        return OToolBlocProcessProfiled.class;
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
        return "Bprof";
    }

    /**
     * Donner le nom de la variable representant
     *
     * @return nom de la variable
     */
    @Override
    public String getVarNameQt() {
        // For an export name of "Bprof1" this gives "Bprof1_Qt".
        return getExport() + "_Qt";
    }

    //------------------------------------------------
    //  I M P L E M E N T A T I O N   O C O M P O N E N T W I T H R D P
    //-------------------------------------------------------------

    static private OComponentExportPetri12 _petri12Exporter = new OExpLogBlocProfiled();

    /**
     * Exporter un objet
     *
     * @return l'objet exporteur eventuel
     */
    @Override
    public OComponentExportPetri12 getPetri12Exporter() {
        // One static exporter serves every profiled block and must not hold per-block state.
        return _petri12Exporter;
    }
}
