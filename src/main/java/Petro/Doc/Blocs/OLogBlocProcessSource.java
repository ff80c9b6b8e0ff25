package Petro.Doc.Blocs;

import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.DataTypes;
import Cvt.Util.IndentWriter;

import Petro.Doc.OLogBlocWithFlow;
import Petro.Export.Blocs.OExpLogBlocProcessSource;
import Petro.Export.OComponentExportPetri12;
import Petro.Res.ResPetro;
import Petro.Util.OComponentUtils;

import java.io.IOException;

/**
 * Objet blocSuiveur ou il se cree des sources
 */
public class OLogBlocProcessSource extends OLogBlocWithFlow {

    /**
     * Property holding the formula of the flow to export. It starts empty and is checked under the
     * PSP label.
     */
    static public final String PROP_FLOW = "Flow"; // Le flux a exporter
    public enum SourceFlow {
        /**
         * The constant's name is used verbatim as a variable suffix by getVarNamePsp, so renaming
         * the constant renames the generated variables.
         */
        Psp
    }  // Pour les variables


    //-------------------------------------------------------------
    //  C O N S T R U C T E U R	 &   D.O
    //-------------------------------------------------------------

    /**
     * Constructeur
     */
    public OLogBlocProcessSource() {
        // Starts as an empty formula, so compilFormat and isCorrect always find a FormatLogicals
        // under Flow.
        setProperty(PROP_FLOW, new FormatLogicals(""));
    }

    /**
     * Cloner
     *
     * @return clone
     */
    @Override
    public OLogBlocProcessSource clone() {
        OLogBlocProcessSource doc = new OLogBlocProcessSource();
        doc.copy(this);
        return doc;
    }

    /**
     * Donner le type de donnees de l'objet
     *
     * @return type donnee
     */
    @Override
    public int getDataType() {
        return DataTypes.PETRO_PROCESS_SOURCE;
    }

    /**
     * Donner le nom de la cle de traduction de l'objet
     *
     * @return nom de la cle de traduction de l'objet
     */
    @Override
    public String getComponentTypeKeyName() {
        return "TOOL_SOURCE_PROCESS";
    }

    /**
     * Donner la classe de l'outil associe d'edition
     *
     * @return classe de l'outil associe d'edition
     */
    @Override
    public Class getToolClass() {
        return OToolBlocProcessSource.class;
    }

    //-------------------------------------------------------------
    //  S E R I A L I S A T I O N   X M L
    //-------------------------------------------------------------

    /**
     * Ecrire le contenu de l'objet
     *
     * @param out sortie XML
     * @throws IOException .
     */
    @Override
    public void writeContentXML(IndentWriter out) throws IOException {
        super.writeContentXML(out);
        writeFLRessource(out, PROP_FLOW);
    }

    /**
     * Ajouter les entrees du compilateur
     *
     * @param compiler formula compiler
     */
    @Override
    public void compilFormat(FormatLogsCompiler compiler) {
        super.compilFormat(compiler);
        compiler.action(getFLProperty(PROP_FLOW));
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
        // The &= runs the flow check even after an inherited failure, so its message is still
        // appended to buf.
        isCorrect &= OComponentUtils.isWithoutDetach(this, buf, option, getFLProperty(PROP_FLOW), ResPetro.getString("DLG_EDIT_BLOC_PROCESS_PSP"));
        return isCorrect;
    }


    /**
     * Donner le nom de la cle XML
     *
     * @return nom de la cle XML
     */
    @Override
    public String getXMLKey() {
        return "blocps";
    }


    /**
     * Donner le nom de base
     *
     * @return nom de base
     */
    @Override
    public String getBaseName() {
        return "Bsrc";
    }


    //-------------------------------------------------------------
    //  P R O P R E S   E N R I C H I S S E M E N T	  V A R I A B L E !
    //-------------------------------------------------------------

    public final String getVarNamePsp() {
        // SourceFlow.Psp.name() is "Psp", so an export name of "Bsrc1" gives "Bsrc1_Psp".
        return getExport() + "_" + SourceFlow.Psp.name();
    }

    //------------------------------------------------
    //  I M P L E M E N T A T I O N   O C O M P O N E N T W I T H R D P
    //-------------------------------------------------------------

    static private OComponentExportPetri12 _petri12Exporter = new OExpLogBlocProcessSource();

    /**
     * Exporter un objet
     *
     * @return l'objet exporteur eventuel
     */
    @Override
    public OComponentExportPetri12 getPetri12Exporter() {
        // One static exporter is shared by all source blocks and must not hold per-block state.
        return _petri12Exporter;
    }

}
