package Petro.Doc.Blocs;

import Cvt.Appl;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.IndentWriter;

import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OLogBlocWithAttributsAndUtilities;
import Petro.Export.Blocs.OExpLogBlocGeneric;
import Petro.Export.OComponentExportPetri12;
import Petro.Util.OLogBlocGenericUtils;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import org.xml.sax.SAXParseException;

/**
 * Definition d'un bloc generique : un bloc specifie par un reseau de petri base sur un modele
 */
public class OLogBlocGeneric extends OLogBlocWithAttributsAndUtilities implements OComponentWithRdp {

    /**
     * Name of the property holding an explicit path to the petri net model file. When it is unset,
     * getPetriFilePath falls back to the document options or the application options.
     */
    static public final String PROP_PETRI_FILE = "PetriFile";

    /**
     * Cloner
     *
     * @return clone
     */
    @Override
    public Logical clone() {
        OLogBlocGeneric doc = new OLogBlocGeneric();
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
        return OToolBlocGeneric.class;
    }

    /**
     * Donner le type de donnees de l'objet
     *
     * @return type donnee
     */
    @Override
    public int getDataType() {
        return DataTypes.PETRO_BLOC_GENERIC;
    }

    /**
     * Donner le nom de la cle de traduction de l'objet
     *
     * @return nom de la cle de traduction de l'objet
     */
    @Override
    public String getComponentTypeKeyName() {
        return "TOOL_BLOC";
    }

    /**
     * Donner le nom de la cle XML
     *
     * @return nom de la cle XML
     */
    @Override
    public String getXMLKey() {
        return "blocgen";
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
        readStringPropertyXML(hAttr, txtInput, PROP_PETRI_FILE, true);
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
        writePropertyXML(out, PROP_PETRI_FILE);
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
        // One resource is written per key of the model properties, so the saved content follows
        // whatever properties the model currently declares.
        for (String str : OLogBlocGenericUtils.getModelProperties(this).keySet()) {
            writeFLRessource(out, str);
        }
    }

    /**
     * Ajouter les entrees du compilateur
     *
     * @param compiler formula compiler
     */
    @Override
    public void compilFormat(FormatLogsCompiler compiler) {
        super.compilFormat(compiler);
        Map hVar = OLogBlocGenericUtils.getModelProperties(this);
        // Every value in the model properties map is cast to FormatLogicals. Any other value type
        // would throw ClassCastException here.
        for (String propId : (Set<String>) hVar.keySet()) {
            compiler.action((FormatLogicals) hVar.get(propId));
        }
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
        // The &= operator evaluates its right side every time, so the model check still appends
        // its messages to buf after the inherited check has failed.
        isCorrect &= OLogBlocGenericUtils.isCorrect(this, buf, option);
        return isCorrect;
    }

    //------------------------------------------------
    //  I M P L E M E N T A T I O N   O C O M P O N E N T W I T H R D P
    //-------------------------------------------------------------

    static private OComponentExportPetri12 _petri12Exporter = new OExpLogBlocGeneric();

    /**
     * Exporter un objet
     *
     * @return l'objet exporteur eventuel
     */
    @Override
    public OComponentExportPetri12 getPetri12Exporter() {
        // A single exporter, created when the class is initialised, is shared by every generic
        // block, so it must not keep state tied to one block.
        return _petri12Exporter;
    }

    /**
     * Donner le chemin absolu du fichier modele des reseaux de petri
     *
     * @return le chemin absolu
     */
    @Override
    public String getPetriFilePath() {
        // Lookup order: the block's own PetriFile property, then the "Generic" path of its
        // document options, then the application options when the block belongs to no document.
        String path = (String) getProperty(PROP_PETRI_FILE);
        if (path != null) return path;

        if (_doc != null) return (String) _doc.getDocOptions().getProperty("Path", "Generic");
        return (String) Appl.getAppl().getDocOptions().getProperty("Path", "Generic");
    }
}
