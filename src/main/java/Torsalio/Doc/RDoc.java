package Torsalio.Doc;

import Bool.Doc.BoolDocument;

import Cvt.Box.BoxGlobalAction;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.LogCst;
import Cvt.Logical.NetManager;
import Cvt.Util.IndentWriter;

import Torsalio.Import.RXMLDocConnectHandler;
import Torsalio.Import.RXMLDocCreateHandler;
import Torsalio.Res.ResTorsalio;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * Specialisation du document de Bool
 * @see BoolDocument
 */
public class RDoc extends BoolDocument {

	/// Identifiant serialisation
	static final long serialVersionUID = -1563950834843381172L;

	
	//////////////////////////////////////////////////////////////
	// Les creations
	//////////////////////////////////////////////////////////////

	/** Definition des elements utilises
	 * Ici les 3 composants du document de Torsalio
	 */
	protected void definePattern() {
		// The mediator takes both managers, so they must be created before it.
		_graphicManager = new GraphManager( this);
		_logicalManager = new RNetManager( this);
		_mediator       = new RNetMediator( this, _graphicManager, _logicalManager);
	}


	/** Initialisation du document
	 */
	public void initDoc() {
		// definePattern must run first because every later call uses the managers it creates.
		// super.initDoc runs last, after the mediator and listener are wired.
		definePattern();
		_graphicManager.initGraphicPattern();
		_graphicManager.getCurrentPage().setMngType( 4);
		_graphicManager.setMediator( _mediator);
		_logicalManager.setMediator( _mediator);
		((NetManager)_logicalManager).addLogicalListener( _graphicManager);
		super.initDoc();
	}


	//////////////////////////////////////////////////////////////
	// Identification
	//////////////////////////////////////////////////////////////

	/** Renvoie la racine du type de document
	 *  @return la racine du nom de document
	 */
	public String getBaseNameDoc() {
		return "Torsalio";
	}

	
    /** Donne l'extension du nom du document
	 * @return extension du nom du document
	 */
	public String getExtNameDoc() {
		// The extension has no leading dot.
		return "jra";
	}

	
	//////////////////////////////////////////////////////////////
	// Sauvegarde du document
	//////////////////////////////////////////////////////////////

	/**  Ecriture de l'entete XML.
	 * @param writer : le writer
	 */
	protected void writeHeaderXML(IndentWriter writer) throws IOException {
		// The declared encoding must match how the writer actually encodes characters.
		writer.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");
		// The system ID is "file:" followed by getDtdLocation, for example "file:/Dtd/RDoc.dtd".
		writer.write("<!DOCTYPE JaGrif-Torsalio SYSTEM \"file:");
		writer.write(getDtdLocation());
		writer.write("\">\n");
		writer.write("<JaGrif-Torsalio>\n");
		// This indent is undone by addIndent(-1) in writeFooterXML, so the two must stay paired.
		writer.addIndent(1);
		// This writes <dtd-version id="8" baseid="10" appl="6.0.0"/>.
		writer.write("<dtd-version id=\"");
		writer.write(String.valueOf(8));
		writer.write("\" baseid=\"");
		writer.write(String.valueOf(10));
		writer.write("\" appl=\"");
		writer.write("6.0.0");
		writer.write("\"/>\n");
	}

	/** Donner l'emplacement du DTD
	 * @return adresse du DTD
	 */
	public String getDtdLocation() {
		return "/Dtd/RDoc.dtd";
	}

	/** Ecriture des derniers mots XML.
	 * @param writer : ecrivain
	 */
	protected void writeFooterXML(IndentWriter writer) throws IOException {
		writer.addIndent(-1);
		writer.write("</JaGrif-Torsalio>");
	}

	//////////////////////////////////////////////////////////////
	// Chargement/Creation du document
	//////////////////////////////////////////////////////////////

	/** Acces au createur de document XML. 
	 * la creation depend du type de document, est definie par une methode. 
	 * @param version      Version DTD
	 * @param baseVersion  Version DTD base
	 * @param root         Element racine
	 * @param options      Options de lecture passees a readXMLDoc
	 * @return creatuer du document
	 */
	protected XMLDocumentHandler createXMLDocCreateHandler( String version, String baseVersion, 
			String root, int options) throws SAXException {
		return new RXMLDocCreateHandler( this, version, baseVersion);
	}


	/** Acces au connecteur de document XML. 
	 * La connexion depend du type de document, est definie par une methode.
	 * @param maitre      Document maitre
	 * @param version      Version DTD
	 * @param baseVersion  Version DTD base
	 * @param root         Element racine
	 * @param options      Options de lecture passees a readXMLDoc
	 * @return connecteur du document
	 */
	protected XMLDocumentHandler createXMLDocConnectHandler( XMLDocumentHandler maitre, 
			String version, String baseVersion, String root, int options)
	throws SAXException {
		return new RXMLDocConnectHandler( maitre, version, baseVersion);
	}

	//////////////////////////////////////////////////////////////
	// Gestion des actions globales
	//////////////////////////////////////////////////////////////

	/** Definitions standards : Logical & Law
	 * @param ag actions globales : tableau montrant les types actifs
	 */
	public void defineGlobalAction( BoxGlobalAction ag) {
		// Torsalio's node, link and constant types are added before the types added by the base
		// class.
		ag.addType( RLogNode.getGlobalAction());
		ag.addType( RLogLink.getGlobalAction());
		ag.addType( LogCst.getGlobalAction());
		super.defineGlobalAction( ag);
	}

	
	//////////////////////////////////////////////////////////////
	// Gestion des elements
	//////////////////////////////////////////////////////////////

	/** Retourne la liste des elements qui sont affectes par edition ou
	 * lors de l'ajout d'elements au document.
	 * @param liste (output) des elements disponibles devant etre remplie.
	 */
	public static void getAvalaibleElements( Collection<Class> liste) {
		// Static, so this hides Document.getAvalaibleElements rather than overriding it. RToolNode
		// is added only when the call resolves to RDoc.
		Document.getAvalaibleElements( liste);
		liste.add( RToolNode.class);
	}

	
	/** Methode devant etre surchargee par les docs derivant de ce document
	 * Retourne la liste des elements qui sont affectes par defaut
	 * lors de l'ajout d'elements au document.
	 * @param liste (output) des elements disponibles devant etre remplie.
	 */
	public static void getDefaultElements( Collection<Class> liste) {
		Document.getDefaultElements( liste);
		liste.add( RToolNode.class);
	}

	/** Methode de classe permettant de traduire le nom public des elements
	 * @param classEl el la classe de l'element
	 * @return nom publique de l'element
	 */
	public static String getElementFilterName( Class classEl) {
		// This is an identity test, so subclasses of RToolNode fall through to the base name.
		if (classEl==RToolNode.class) {
			return ResTorsalio.getString("GLOBAL_NODES");
		}
		return Document.getElementFilterName( classEl);
	}

	
	/** Retourne la liste des elements qui sont affectes par edition ou
	 * lors de l'ajout d'elements au document.
	 * @return liste des elements disponibles
	 * Utiliser plutot getAvalaibleElements( liste) !
	 */
	public List<Class> getAvalaibleElements() {
		// The unqualified static call resolves to RDoc's version at compile time. A subclass that
		// adds elements must also override this instance method.
		ArrayList<Class> acc = new ArrayList<Class>();
		getAvalaibleElements( acc);
		return acc;
	}

	
	/** Retourne la liste des elements qui sont affectes par defaut
	 * lors de l'ajout d'elements au document.
	 * @return liste (output) des elements disponibles devant etre remplie.
	 * Utiliser plutot getDefaultElements( liste) !
	 */
	public List<Class> getDefaultElements() {
		ArrayList<Class> acc = new ArrayList<Class>();
		getDefaultElements( acc);
		return acc;
	}

	
   /** Nom de l'element pour l'aspect utilisateur.
     * Methode utilisee lors du filtrage selon le type d'element.
     * Methode de classe utilise getElementFilterName.
     * @param classEl el la classe de l'element
     * @return nom publique de l'element
     */
    public String getElementName( Class classEl) {
        // This resolves statically to RDoc's getElementFilterName, even when called on a subclass.
        return getElementFilterName( classEl);
    }

    
}
