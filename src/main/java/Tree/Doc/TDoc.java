package Tree.Doc;

import Bool.Doc.BoolDocument;

import Cvt.Box.BoxGlobalAction;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolLink;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.LogCst;
import Cvt.Util.IndentWriter;

import Tree.Import.TXMLDocConnectHandler;
import Tree.Import.TXMLDocCreateHandler;
import Tree.Res.ResTree;

import java.io.IOException;
import java.util.List;

/** Gestion d'un document de Tree statique
 *
 */
public class TDoc extends BoolDocument {
    //==================================================================
    //						STATIC DEFINITIONS
    //==================================================================
    public static final String XML_HEADER_NAME = "JaGrif-Tree";

    //==================================================================
    //						constructor
    //==================================================================
    protected void definePattern() {
        // The mediator takes both managers, so they have to be created before it.
        _graphicManager = new GraphManager(this);
        _logicalManager = new TreeManager(this);

        _mediator = new TreeMediator(this, _graphicManager, _logicalManager);
    }

    /** Initialise le document.
     */
    public void initDoc() {
        // definePattern must run first: every later step uses the managers and the mediator it
        // creates.
        definePattern();

        // The graphic pattern is set up before getCurrentPage is called, so the page exists by
        // then.
        _graphicManager.initGraphicPattern();

        //pour etre uniquement graphique
        _graphicManager.getCurrentPage().setMngType(TreeManager.TYPE);

        // Both managers get the same mediator that definePattern built around them.
        _graphicManager.setMediator(_mediator);
        _logicalManager.setMediator(_mediator);

        //---[ Listener des element logique
        _logicalManager.addLogicalListener(_graphicManager);

        //iniatisation spécifique du document
        super.initDoc();
    }

    // ==================================================================
    //						BASIC CONTEXT
    // ==================================================================
    //nom de base du document
    public String getBaseNameDoc() {
        // Base name of the document, paired with the "jtr" extension below.
        return "Tree";
    }

    public String getExtNameDoc() {
        return "jtr";
    }

    // ==================================================================
    //						XML : Implementation de xml.Section
    // ==================================================================
    protected void writeHeaderXML(IndentWriter iw) throws IOException {
        // header
        iw.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");
        // The DOCTYPE root name has to match the root element opened below. With the values shown
        // it reads <!DOCTYPE JaGrif-Tree SYSTEM "file:/Dtd/TDoc.dtd">.
        iw.write("<!DOCTYPE ");
        iw.write(XML_HEADER_NAME);
        iw.write(" SYSTEM \"file:");
        iw.write(getDtdLocation());
        iw.write("\">\n");

        // The root element opened here is closed by writeFooterXML. The addIndent(1) that follows
        // is undone by its addIndent(-1).
        iw.write("<");
        iw.write(XML_HEADER_NAME);
        iw.write(">\n");
        // on indente un peu cette partie premiere partie
        iw.addIndent(1);

        // The DTD version goes inside the root element, at the added indent.
        writeDtdVersion(iw);
    }

    public String getDtdLocation() {
        return "/Dtd/TDoc.dtd";
    }

    protected void writeFooterXML(IndentWriter iw) throws IOException {
        // Undoes the addIndent(1) from writeHeaderXML before the root element is closed.
        iw.addIndent(-1);
        iw.write("</");
        iw.write(XML_HEADER_NAME);
        iw.write(">");
    }

    // ======================================================================
    //						XML : Import ou XML
    // ======================================================================
    protected XMLDocumentHandler createXMLDocCreateHandler(String version, String baseVersion, String root, int options)
            throws org.xml.sax.SAXException {
        // root and options are not passed on. Only version and baseVersion reach the handler.
        return new TXMLDocCreateHandler(this, version, baseVersion);
    }

    protected XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler parent, String version, String baseVersion, String root, int options)
            throws org.xml.sax.SAXException {
        // As with the create handler, root and options are ignored here.
        return new TXMLDocConnectHandler(parent, version, baseVersion);
    }

    // ==================================================================
    //				BEHAVIOR				HIERARCHIE
    // ==================================================================
    /** Permet d'ajouter les global action à une box.
     */
    public void defineGlobalAction(BoxGlobalAction bma) {
        //les actions du type BooleanOperator
        bma.addType(LogGate.getGlobalAction());
        // Tree actions are registered before the inherited ones, so they come first in the box.
        bma.addType(LogEvt.getGlobalAction());
        bma.addType(LogCst.getGlobalAction());

        super.defineGlobalAction(bma);
    }

    //lorsque la selection change, on met à jour les items du menu
    public void modifEnabledCommand() {
        // The base class runs first, so the groupSubSystem state set below is the one that stays.
        // It is enabled once at least one graph is selected.
        super.modifEnabledCommand();

        //commande arbo
        java.util.ArrayList vSel = _graphicManager.getSelectedGraphs();

        //l'item pour grouper un sous_système
        getAppl().setEnabledCommand("groupSubSystem", vSel.size() >= 1);
    }

    // ==================================================================
    //						PUBLICS METHODS
    // ==================================================================
	/* Renvoie la liste des éléments
	 */
    public static void getAvalaibleElements(java.util.Collection<Class> vClass) {
        // Starts from the common elements and adds the four tree elements. Whether duplicates
        // appear depends on the collection passed in.
        Document.getAvalaibleElements(vClass);

        //Et seulement ces éléments
        vClass.add(ToolEvent.class);
        vClass.add(ToolGate.class);
        vClass.add(TReportEvent.class);
        vClass.add(TReportGate.class);
    }

    /** Renvoie la liste des éléments par défaut lors des imports
     */
    public static void getDefaultElements(java.util.Collection<Class> vClass) {
        // ToolLink is removed after the common defaults are added, so imports never get links by
        // default. Collection.remove drops one occurrence only.
        Document.getDefaultElements(vClass);

        //on enleve les liens
        vClass.remove(ToolLink.class);

        //Et seulement ces éléments
        vClass.add(ToolEvent.class);
        vClass.add(ToolGate.class);

        vClass.add(TReportEvent.class);
        vClass.add(TReportGate.class);
    }

    /** Renvoie le nom d'un type de filtre
     */
    public static String getElementFilterName(Class type) {
        // Classes are compared by identity, so a subclass of these types falls through to the
        // standard names.
        if (type == ToolEvent.class) {
            return ResTree.getString("DLG_ARBO_FILTER_EVENTS");
        } else if (type == ToolGate.class) {
            return ResTree.getString("DLG_ARBO_FILTER_GATES");
        } else if (type == TReportEvent.class) {
            return ResTree.getString("MENU_NET_REPORT_EVENT");
        } else if (type == TReportGate.class) {
            return ResTree.getString("MENU_NET_REPORT_GATE");
        } else {
            // les items standarts
            return Document.getElementFilterName(type);
        }
    }

    // --------------------------------------------------------------------
    //						IMPLEMENTATION : IGraphicOwner
    // --------------------------------------------------------------------
    /** Recherche les élément qui peuvent apparaitre dans un document
     */
    public List<Class> getAvalaibleElements() {
        // A new list is built on each call, so callers may change it freely.
        List<Class> result = new java.util.ArrayList<Class>();
        getAvalaibleElements(result);
        return result;
    }

    /** Recherche les élément qui peuvent apparaitre dans un document par défaut
     */
    public List<Class> getDefaultElements() {
        List<Class> result = new java.util.ArrayList<Class>();
        getDefaultElements(result);
        return result;
    }

    /** renvoie une chaine de caractère représentant un type
     */
    public String getElementName(Class type) {
        // Element names are the same strings as the filter names.
        return getElementFilterName(type);
    }
}
