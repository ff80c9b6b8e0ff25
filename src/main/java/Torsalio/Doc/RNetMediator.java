package Torsalio.Doc;

import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogLink;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

/**
 * Creates Torsalio logicals for graphic components and applies the default laws taken from the
 * document options.
 */
public class RNetMediator extends Mediator {

	/** Constructeur 
	 * @param doc Document
	 * @param gm gestionnaire graphique
	 * @param lm gestionnaire logique
	 * @param bReseau type du reseau, vrai si un reseau logique, faux si un arbre
	 */
	public RNetMediator( Document doc, GraphManager gm, DataManager lm, boolean bReseau) {
		super( doc, gm, lm, bReseau);
	}

	/** Constructeur 
	 * @param doc Document
	 * @param gm gestionnaire graphique
	 * @param lm gestionnaire logique
	 */
	public RNetMediator( Document doc, GraphManager gm, DataManager lm) {
		super( doc, gm, lm);
	}
	
    /** Fabrique l'objet Logical associe a un composant graphique. 
     * Methode redefinie par les applications.
     * \par Attention: cette methode doit etre surchargee par les applications
     * devant creer des objets autres que les objets présents.
     * \par Note: il faut utiliser le type du composant pour decider de
     * la creation des Logicals.
     * @param toolGr composant graphique
     * @return le composant logique
     */
    public Logical createLogical( ToolGraph toolGr) { 
    	// Nodes become RLogNode and any ToolLink becomes RLogLink. Everything else goes to the
    	// base class.
    	if (toolGr instanceof RToolNode) {
    		return new RLogNode();
    	}
    	if (toolGr instanceof ToolLink) {
    		return new RLogLink();
    	}
    	return super.createLogical( toolGr);
    }

    
    /** Ajoute un Logical lie au composant graphique. 
     * Methode redefinie par les applications.
     * Methode surchargee pour permettre le remplissage du compilateur.
     * @param toolGr composant graphique
     * @return le composant logique
     */
    public Logical addLogical( ToolGraph toolGr) {
    	Logical result = null;
    	// Only RToolNode is handled here; every other component goes to the base addLogical.
    	if (toolGr instanceof RToolNode) {
        	// Creation 
        	result = createLogical( toolGr);
        	// Choix du numero logique
        	((CvtLong)result.getProperty( "ID")).setValue( getDataManager().getLastID( DataTypes.NODES) + 1L);
        	// Definition des attibuts par defaut
        	if (((Boolean)_document.getDocOptions().getProperty("Node", "Law.Default.Used")).booleanValue()) {
        		// The default law is cloned so each node owns its copy. The option values must be
        		// a Boolean and a Law, or the casts throw.
        		result.setProperty( "Law", ((Law)_document.getDocOptions().getProperty("Node", "Law.Default")).clone());
    		}
        	// This is set after the ID so the name comes from getExportID with the new ID.
        	result.setProperty( "Name", result.getExportID());
    	}
    	if (result!=null) {
    		result.setDoc( toolGr.getParentDoc());
    		addLogical( toolGr, result);
    		return result;
    	}
    	// Methode de la classe mere
    	return super.addLogical( toolGr);
    }

    
    /** Initialise les parametres du Logical associe au composant graphique. 
     * Methode redefinie par les applications.
     * Methode surchargee pour definir les valeurs par defaut.
     * @param logLink composant logique associe
     * @param toolLink composant graphique
     */
    public LogLink initLogical( LogLink logLink, ToolLink toolLink) {
    	LogLink logLinkInit = super.initLogical( logLink, toolLink); 
    	// Definition des attibuts par defaut
    	if (((Boolean)_document.getDocOptions().getProperty("Link", "Law.Default.Used")).booleanValue()) {
    		logLinkInit.setProperty( "Law", ((Law)_document.getDocOptions().getProperty("Link", "Law.Default")).clone());
    	}
    	// This assumes every ToolLink reaching here is an RToolLink. bidirect is set only when
    	// true and otherwise left untouched.
    	if (((RToolLink)toolLink)._bidirect) {
    		logLinkInit.setProperty( "bidirect", CvtBool.True);
    	}     
    	return logLinkInit;
    }	
	
}
