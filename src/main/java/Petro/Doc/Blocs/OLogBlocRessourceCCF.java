package Petro.Doc.Blocs;

import Cvt.Appl;
import Cvt.Import.XMLHelperReader;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Util.IndentWriter;

import Petro.Doc.OLogBlocRessource;
import Petro.Export.Blocs.OExpLogBlocRessourceCCF;
import Petro.Export.OComponentExportPetri12;
import Petro.Res.ResPetro;
import Petro.Util.OComponentUtils;

import java.io.IOException;
import java.util.Map;

import org.xml.sax.SAXParseException;

/**
 * Definition d'un bloc ressource de defaillance de cause commune (CCF)
 */
public class OLogBlocRessourceCCF extends OLogBlocRessource
{

    /**
     * Property name of the common cause failure rate formula.
     */
    static public final String PROP_LAMBDA_CCF = "lambdaCCF";
    

    /**
     * Constructeur
     */

    public OLogBlocRessourceCCF()
    {
    		
    	// The default rate is the formula text "1E-4", that is 0.0001, which compilFormat compiles
    	// later.
    	setProperty(PROP_LAMBDA_CCF, new FormatLogicals("1E-4"));
    }
    
    /**
     * Cloner
     * @return clone
     */
    @Override
    public Logical clone()
    {
        // copy(this) runs after the constructor has installed the default lambdaCCF formula.
        OLogBlocRessourceCCF doc = new OLogBlocRessourceCCF();
        doc.copy(this);
        return doc;
    }

    /**
     * Donner le nom de base
     * @return nom de base
     */
    public String getBaseName() {
        return "ccf";
    }
    
    /**
     * Donner la classe de l'outil associe d'edition
     * @return classe de l'outil associe d'edition
     */
    public Class getToolClass() {
        return OToolBlocRessourceCCF.class;
    }
    
    /**
     * Donner le nom de la cle XML
     * @return nom de la cle XML
     */
    @Override
    public String getXMLKey() {return "blocr-ccf";}

    
    /**
     * Donner le type de donnees de l'objet
     * @return type donnee
     */
    @Override
    public int getDataType() {return DataTypes.PETRO_BLOC_CCF;}

    /**
     * Donner le nom de la cle de traduction de l'objet
     * @return nom de la cle de traduction de l'objet
     */
    @Override
    public String getComponentTypeKeyName() { return "MENU_NET_BLOC_CCF";}

    /**
     * Ajouter les entrees du compilateur
     * @param compiler formula compiler
     */
    @Override
    public void compilFormat(FormatLogsCompiler compiler)
    {
        super.compilFormat(compiler);
        compiler.action(getFLProperty(PROP_LAMBDA_CCF));
    }

    /**
     * Ecrire les propres attributs de l'objet
     * @param out sortie XML
     * @throws IOException .
     */
    @Override
    public void writeAttributXML(IndentWriter out) throws IOException
    {
        super.writeAttributXML(out);
    }

    /**
     * Ecrire le contenu de l'objet
     * @param out sortie XML
     * @throws IOException .
     */
    @Override
    public void writeContentXML(IndentWriter out) throws IOException
    {
        super.writeContentXML(out);
        // The rate is stored as a formula resource in the content, not as an attribute. This is
        // why writeAttributXML and readExternalXML add nothing to the inherited behaviour.
        writeFLRessource(out, PROP_LAMBDA_CCF);
    }

    /**
     * Lire les propres attributs de l'objet
     * @param hAttr map contenant les attributs de l'objet
     * @param txtInput source XML
     * @throws SAXParseException au parsing XMl
     */
    @Override
    public void readExternalXML(Map hAttr, XMLHelperReader txtInput) throws SAXParseException
    {
        super.readExternalXML(hAttr, txtInput);
    }

	/**
     * Tester s'il y a des erreurs pouvant fausser l'export vers petri net
     * @param buf      buffer destine a recevoir les erreurs
     * @param option    valident la verification de certaines options (la casse...)
     * @return   	    true si aucun erreur
     */
    @Override
    public boolean isCorrect(StringBuffer buf,int option)
    {

        boolean isCorrect = super.isCorrect(buf,option);
        // The &= still runs the rate check after an inherited failure, so its message is appended
        // to buf as well.
        isCorrect &= OComponentUtils.isWithoutDetach(this,buf,option,getFLProperty(PROP_LAMBDA_CCF), ResPetro.getString("DLG_BLOC_CCF_LAMBDA"));

        return isCorrect;
    }
    
    //---------------------------------------------------------------------
    //					I M P L M E N T A T I O N   O C O M P O N E N T W I T H R D P
    //---------------------------------------------------------------------
    
    private static OComponentExportPetri12 exporter = new OExpLogBlocRessourceCCF();
    /**
     * One static exporter is shared by every CCF block, so it must not hold state tied to one
     * block.
     */
    public OComponentExportPetri12 getPetri12Exporter() { return exporter; }

    /**
     * Donner le chemin absolu du fichier modele des reseaux de petri
     * @return le chemin absolu
     */
    @Override
	public String getPetriFilePath()
	{
		// There is no per-block override here. The model path always comes from the "CCF" entry of
		// the document options, or of the application options when the block belongs to no
		// document.
		if(_doc != null) return (String)_doc.getDocOptions().getProperty("Path", "CCF");
		return (String)Appl.getAppl().getDocOptions().getProperty("Path", "CCF");
	}
}
