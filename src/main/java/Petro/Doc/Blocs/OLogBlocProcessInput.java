package Petro.Doc.Blocs;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.DataTypes;
import Cvt.Util.CvtBool;
import Cvt.Util.IndentWriter;

import Petro.Doc.OComponentWithProfile;
import Petro.Doc.OLogBlocWithFlow;
import Petro.Export.Blocs.OExpLogBlocProcessInput;
import Petro.Export.OComponentExportPetri12;
import Petro.Res.ResPetro;
import Petro.Util.OComponentUtils;

import java.io.IOException;

/**
 * Objet blocEndosseur ou il se cree des inputs
 */
public class OLogBlocProcessInput extends OLogBlocWithFlow implements OComponentWithProfile {

    /**
     * Exposed as a constant so the XML key can be used without an instance. getXMLKey returns it.
     */
    static public final String ID_XML = "blocpi";

    /**
     * Constructeur
     */
    public OLogBlocProcessInput() {
        // Starts as a source only, with Src set and Tgt cleared, the reverse of
        // OLogBlocProcessOutput.
        setProperty("Src", CvtBool.True);
        setProperty("Tgt", CvtBool.False);
        // Profiles starts as an empty formula, so compilFormat, isCorrect and writeContentXML
        // always find a FormatLogicals under this name.
        setProperty("Profiles", new FormatLogicals(""));
    }

    /**
     * Cloner
     *
     * @return clone
     */
    @Override
    public OLogBlocProcessInput clone() {
        OLogBlocProcessInput doc = new OLogBlocProcessInput();
        doc.copy(this);
        return doc;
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
        // The &= still runs the profiles check when the inherited check already failed, so its
        // messages also reach buf.
        isCorrect &= OComponentUtils.isWithoutDetach(this, buf, option, getFLProperty("Profiles"), ResPetro.getString("DLG_EDIT_BLOC_PROCESS_INPUT_PROFILES"));
        return isCorrect;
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
     * Donner le type de donnees de l'objet
     *
     * @return type donnee
     */
    @Override
    public int getDataType() {
        return DataTypes.PETRO_PROCESS_INPUT;
    }

    /**
     * Donner le nom de la cle de traduction de l'objet
     *
     * @return nom de la cle de traduction de l'objet
     */
    @Override
    public String getComponentTypeKeyName() {
        return "MENU_NET_SOURCE";
    }

    /**
     * Donner la classe de l'outil associe d'edition
     *
     * @return classe de l'outil associe d'edition
     */
    @Override
    public Class getToolClass() {
        return OToolBlocProcessInput.class;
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
        return "Bin";
    }

    /**
     * Donner le nom de la variable representant
     *
     * @return nom de la variable
     */
    @Override
    public String getVarNameQt() {
        // For an export name of "Bin1" this gives "Bin1_Qt".
        return getExport() + "_Qt";
    }

    //------------------------------------------------
    //  I M P L E M E N T A T I O N   O C O M P O N E N T W I T H R D P
    //-------------------------------------------------------------

    static private OComponentExportPetri12 _petri12Exporter = new OExpLogBlocProcessInput();

    /**
     * Exporter un objet
     *
     * @return l'objet exporteur eventuel
     */
    @Override
    public OComponentExportPetri12 getPetri12Exporter() {
        // One static exporter instance is shared by all blocks of this class and must not hold
        // per-block state.
        return _petri12Exporter;
    }
}
