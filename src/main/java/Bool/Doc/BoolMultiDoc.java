package Bool.Doc;

import TalveVel.Doc.BBlocManager;
import TalveVel.Doc.BDoc;
import TalveVel.Doc.BXMLDocConnectHandler;
import TalveVel.Doc.BXMLDocCreateHandler;

import Bool.Import.MultiBoolXMLDocConnectHandler;
import Bool.Import.MultiBoolXMLDocCreateHandler;

import Cvt.Appl;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdClipboardCopy;
import Cvt.Cmd.CmdClipboardCut;
import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.CmdClipboardPaste;
import Cvt.Cmd.CmdPageNew;
import Cvt.Cmd.CmdPasteAndRenum;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Import.XMLDocCreateHandler;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Import.XMLHelperReader;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResIcon;
import Cvt.Util.IndentWriter;

import ETree.Cmd.ECmdClipboardPaste;
import ETree.Cmd.ECmdNewETree;
import ETree.Doc.EDoc;
import ETree.Doc.EToolBarrier;
import ETree.Doc.EToolColumn;
import ETree.Doc.EToolInitEvt;
import ETree.Doc.EToolNode;
import ETree.Doc.EToolNodeBarrier;
import ETree.Doc.ETreeManager;
import ETree.Import.EXMLDocConnectHandler;
import ETree.Import.EXMLDocCreateHandler;

import SIL.Cmd.SCmdCreateSSIF;
import SIL.Cmd.SCmdPasteAndRenum;
import SIL.Doc.SDoc;
import SIL.Doc.SManager;
import SIL.Doc.SToolCourbe;
import SIL.Doc.ToolSIF;
import SIL.Import.SXMLDocConnectHandler;
import SIL.Import.SXMLDocCreateHandler;

import Tree.Doc.TDoc;
import Tree.Doc.TreeManager;
import Tree.Import.TXMLDocConnectHandler;
import Tree.Import.TXMLDocCreateHandler;

import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import javax.swing.Icon;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class BoolMultiDoc extends BoolDocument {
	
  /**
   * Page names are built from these bases plus a space and a per-type counter.
   */
  public static final String BASE_PAGE_NAME_TREE  = "FaultTree";
  
  public static final String BASE_PAGE_NAME_BLOC  = "BlocDiagram";  
  
  public static final String BASE_PAGE_NAME_SIL   = "SafetyLoop";

  public static final String BASE_PAGE_NAME_ETREE = "EventTree";  
  
  
// ===============================================================================
// ===============================================================================
//
// SECTION : getDtdLocation()
//
// ===============================================================================
// ===============================================================================

	public String getDtdLocation() {
		return "/Dtd/MultiBool.dtd"; 
	}	
	
// ===============================================================================
// ===============================================================================
//
// SECTION : initDoc()
//
// ===============================================================================
// ===============================================================================
 
 public void initDoc() {
 	// definePattern must run first because it creates the managers and mediator used by the next
 	// calls. Registering the graphic manager as a logical listener lets logical changes reach the
 	// graphics.
 	definePattern();
 	_graphicManager.initGraphicPattern();
 	_graphicManager.setMediator(_mediator);
 	_logicalManager.setMediator(_mediator);
 	_logicalManager.addLogicalListener(_graphicManager);
	Page currentPage = _graphicManager.getCurrentPage();
	currentPage.setMngType(TreeManager.TYPE);
	// The first page of a new document is always a fault-tree page, with counter 1.
	currentPage.setName(BoolMultiDoc.BASE_PAGE_NAME_TREE+" 1");
	getAppl().displayTabbedPanelEdit("DLG_EDIT_EVT");
	// The parent initialisation runs only after the managers, mediator and first page are set up.
	super.initDoc();
 }
 
 private void definePattern() {
 	_graphicManager = new GraphManager(this);
 	_logicalManager = new BoolMultiManager(this);
 	// The mediator is built last because it receives both managers.
 	_mediator       = new BoolMultiMediator(this, _logicalManager, _graphicManager);
 }

// ===============================================================================
// ===============================================================================
//
// SECTION : Gestion des pages
//
// ===============================================================================
// ===============================================================================

/** Définition du préfixe de nom de page associé à un type de page
 * @param ref le type de manager pour la page dans le document
 * @return le préfixe de nom de page
 */
public String getPagePrefix(int ref) {
		// The returned value is the full next page name, counter included, for example
		// "BlocDiagram 2".
		return getNewPageName(ref);
}

/** Renvoie le nom d'une nouvelle page d'un type de manager
 * @param ref le type de manager pour lequel se fait la recherche
 * @return le nom de page utilisable
 */
public String getNewPageName(int ref) {
	// The counter starts at 1 and adds one per existing page of the same type. For example, with
	// two fault-tree pages the result is "FaultTree 3". The number comes only from this count, not
	// from the names already in use.
	int i = 1;
	for(Page page : _graphicManager.getPages()) 
		if (page.getMngType() == ref) i++;
	// Page types: 1 fault tree, 2 SIL loop, 3 bloc diagram, 10 event tree. The same codes are used
	// in getIcon, selectedPageNew and both paste methods, so they must stay in step.
	switch(ref) {
		case TreeManager.TYPE :  return BoolMultiDoc.BASE_PAGE_NAME_TREE  + " "+i;
		case BBlocManager.TYPE :  return BoolMultiDoc.BASE_PAGE_NAME_BLOC  + " "+i;
		case SManager.TYPE :  return BoolMultiDoc.BASE_PAGE_NAME_SIL   + " "+i;
		case ETreeManager.TYPE:  return BoolMultiDoc.BASE_PAGE_NAME_ETREE + " "+i;
	}
 // Reached for any type other than 1, 2, 3 or 10.
 return null;
}

/** surcharge de la méthode de selection de page 
 * @param page
 */
public void setCurrentPage(Page page) {
 super.setCurrentPage(page);
}

/** Méthode de la gestion des pages 
 * @param defaultTree indique si on construit une nouvelle page avec un arbre par défaut
 */
public void selectedPageNew(boolean defaultTree) {
	// The new page and its initial content are grouped in one CmdArray, so one undo removes both.
	// The array is recorded even when the page command had no effect.
	CmdArray undo = new CmdArray(this);
	CmdPageNew cmd = new CmdPageNew(this, defaultTree);
	cmd.firstdo();
	undo.add(cmd);
	if (!cmd.noEffect()) {
		Page page = cmd.getNewPage();
		switch (page.getMngType()) {
			case TreeManager.TYPE : break;
			case BBlocManager.TYPE : break;
			// An event-tree page starts with an event tree created right after the page.
			case ETreeManager.TYPE: {Command cmdEtree = new ECmdNewETree(this); 
														cmdEtree.firstdo();
														undo.add(cmdEtree); }
														break;
			// A SIL page starts with an SSIF created right after the page.
			case SManager.TYPE : {Command cmdSil  = new SCmdCreateSSIF(this);
														cmdSil.firstdo();
														undo.add(cmdSil);}
														break;	
		}
	}
	addCommandUndo(undo);
}

/** indique si l'opération de copie-collage hors page est autorisée sur une page du document
 * @param activeEdit une source
 * @param a_page une destination
 * @return true si l'opération est autorisée false dans le cas contraire
 */
public boolean allowPagePaste(ToolGraph activeEdit, Page a_page) {
	// Test sur les composants
	//================
	if (a_page.size()>0 && ( activeEdit instanceof ToolSIF     || activeEdit instanceof SToolCourbe) ) return false;
	// SIL loops and curves, and event-tree nodes and columns, may only be pasted onto an empty
	// page. Every other case is decided by the parent class.
	if (a_page.size()>0 && ( activeEdit instanceof EToolNode   || activeEdit instanceof EToolColumn) ) return false;
	return super.allowPagePaste(activeEdit, a_page);
}

/** mise à jour de l'état des commandes selon la sélection
 */
public void modifEnabledCommand() {
	super.modifEnabledCommand();
	Appl appl = getAppl();
	ArrayList<ToolGraph> selectedGraphs = _graphicManager.getSelectedGraphs();
	//-------------------------------------
	if (selectedGraphs.isEmpty() || selectedGraphs.size()==1) {
		ToolGraph toolGraph = (selectedGraphs.size()==1) ? selectedGraphs.get(0):null;
		appl.setEnabledCommand("addFailure", toolGraph instanceof EToolNodeBarrier);
		appl.setEnabledCommand("addAllFailures", toolGraph instanceof EToolNodeBarrier || toolGraph instanceof EToolInitEvt );
		appl.setEnabledCommand("addAllFailuresAndSuccess", toolGraph instanceof EToolNodeBarrier || toolGraph instanceof EToolInitEvt);
		appl.setEnabledCommand("insertBarrierLeft", toolGraph instanceof EToolBarrier);
		appl.setEnabledCommand("insertBarrierRight", toolGraph instanceof EToolBarrier);		
	}
}  

// ===============================================================================
// ===============================================================================
//
// SECTION : repéres dans le navigateur
//
// ===============================================================================
// ===============================================================================

/** icones dans le navigateur
 */
private final Icon TREE_ICON  = ResIcon.getIcon("Tree16.gif"); 	
private final Icon TALVEVEL_ICON = ResIcon.getIcon("TalveVel16.gif");
private final Icon ETREE_ICON = ResIcon.getIcon("ETree16.gif");
private final Icon SIL_ICON   = ResIcon.getIcon("SIF16.gif");

/** Gestion des icones selon le panel courant
 * @return un icône
 */
public Icon getIcon(int mngType) {
		// Types not listed here fall back to the parent class icon.
		if      (mngType==TreeManager.TYPE) return TREE_ICON;
		else if (mngType==BBlocManager.TYPE) return TALVEVEL_ICON;
		else if (mngType==SManager.TYPE) return SIL_ICON;
		else if (mngType==ETreeManager.TYPE)return ETREE_ICON; 
		else return super.getIcon(mngType);
}

// ===============================================================================
// ===============================================================================
//
// SECTION : listes des objets à afficher
//
// ===============================================================================
// ===============================================================================

/** getAvalaibleElements
 * @return la liste de tous les objets du model de Mutli
 */
public List<Class> getAvalaibleElements() {
 // The set removes classes contributed by more than one document type. The returned list has no
 // defined order.
 HashSet<Class> all = new HashSet<Class>();
 Document.getAvalaibleElements(all);
 TDoc.getAvalaibleElements(all);
 BDoc.getAvalaibleElements(all);
 SDoc.getAvalaibleElements(all);
 EDoc.getAvalaibleElements(all);
 return new ArrayList<Class>(all);
}

/** getDefaultElements
 * @return la liste par défaut des objets à afficher
 */
public List<Class> getDefaultElements() {
 HashSet<Class> all = new HashSet<Class>();
 Document.getDefaultElements(all);
 TDoc.getDefaultElements(all);
 BDoc.getDefaultElements(all);
 SDoc.getDefaultElements(all);
 EDoc.getDefaultElements(all);
 return new ArrayList<Class>(all);	
}

/** messageFilterELement
 * @param className un nom de classe
 * @return  retourne le nom du filtre pour la classe en entrée
 */
public String getElementName(Class className) {
 // The first non-null, non-empty name wins, checked in the order Document, TDoc, BDoc, SDoc, EDoc.
 // An empty string means no type names the class.
 String name1 = Document.getElementFilterName(className);
 if (name1 != null && ! name1.isEmpty()) return name1;
 
 String name2 = TDoc.getElementFilterName(className);
 if (name2 != null && ! name2.isEmpty()) return name2;
 
 String name3 = BDoc.getElementFilterName(className);
 if (name3 != null && ! name3.isEmpty()) return name3;
 
 String name4 = SDoc.getElementFilterName(className);
 if (name4 != null && ! name4.isEmpty()) return name4;
 
 String name5 = EDoc.getElementFilterName(className);
 if (name5 != null && ! name5.isEmpty()) return name5;
 return "";
}
	
// ===============================================================================
// ===============================================================================
//
// SECTION : lecture d'un document XML du même type
//
// ===============================================================================
// ===============================================================================

/** creation du handler XML adapté au type du fichier 
 * @param version la version de la DTD
 * @param baseVersion la version de la DTD de base
 * @param root l'element racine, qui donne le type du fichier
 * @param options les options de lecture passees a readXMLDoc
 * @return le handler XML adapté au type du fichier
 */
protected XMLDocumentHandler createXMLDocCreateHandler(String version,String baseVersion,String root,int options) 
  throws SAXException {
	// The root element selects the handler. Every non-MultiBool handler gets setFirstPage(false),
	// while the MultiBool handler keeps its default. "grif-part" is read by the SIL handler. An
	// unknown type returns null.
	if      (root.equals(   "JaGrif-MultiBool")) return new MultiBoolXMLDocCreateHandler(this, version, baseVersion);
	else if (root.equals(        "JaGrif-Tree")) {XMLDocCreateHandler xmlDocCreate = new TXMLDocCreateHandler(this, version, baseVersion);
							                                     xmlDocCreate.setFirstPage(false);
										                              return xmlDocCreate;}
	else if (root.equals(       "JaGrif-TalveVel")) {XMLDocCreateHandler xmlDocCreate = new BXMLDocCreateHandler(this, version, baseVersion);
							                                     xmlDocCreate.setFirstPage(false);
							                                     return xmlDocCreate;}
	else if (root.equals(       "JaGrif-ETree")) {XMLDocCreateHandler xmlDocCreate = new EXMLDocCreateHandler(this, version, baseVersion);
	                                             xmlDocCreate.setFirstPage(false);
							                                     return xmlDocCreate;}
	else if (root.equals(         "JaGrif-Sil")) {XMLDocCreateHandler xmlDocCreate = new SXMLDocCreateHandler(this, version, baseVersion);
							                                     xmlDocCreate.setFirstPage(false);
							                                     return xmlDocCreate;}
	else if (root.equals(          "grif-part")) {XMLDocCreateHandler xmlDocCreate = new SXMLDocCreateHandler(this, version, baseVersion);
							                                     xmlDocCreate.setFirstPage(false);
							                                     return xmlDocCreate;}
	return null;								                   
}

/** creation du handler XML adapté au type du fichier
 * @param xmlDocHandler un objet d'associé au handler de lecture de fichier XML
 * @param version la version de la DTD
 * @param baseVersion la version de la DTD de base
 * @param root l'element racine, qui donne le type du fichier
 * @param options les options de lecture passees a readXMLDoc
 * @return le handler XML adapté au type du document
 */
protected XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler xmlDocHandler,String version,String baseVersion,String root,int options) 
  throws SAXException {
	// The type-to-handler mapping must match createXMLDocCreateHandler, including "grif-part"
	// going to the SIL handler. An unknown type returns null.
	if      (root.equals(   "JaGrif-MultiBool")) return new MultiBoolXMLDocConnectHandler(xmlDocHandler, version, baseVersion);
	else if (root.equals(        "JaGrif-Tree")) return new TXMLDocConnectHandler(xmlDocHandler, version, baseVersion); 
	else if (root.equals(       "JaGrif-TalveVel")) return new BXMLDocConnectHandler(xmlDocHandler, version, baseVersion);
	else if (root.equals(       "JaGrif-ETree")) return new EXMLDocConnectHandler(xmlDocHandler, version, baseVersion);	
	else if (root.equals(         "JaGrif-Sil")) return new SXMLDocConnectHandler(xmlDocHandler, version, baseVersion);
	else if (root.equals(          "grif-part")) return new SXMLDocConnectHandler(xmlDocHandler, version, baseVersion);
	return null;								                   
}

// ===============================================================================
// ===============================================================================
//
// SECTION : Gestion d'un document (écriture XML)
//
// ===============================================================================
// ===============================================================================

/** Retourne le nom type d'un document sans son chemin (pour une nouvelle fenêtre par exemple)
 * @return un nom type d'un document
 */
public String getBaseNameDoc() { 
	return "Model";
}

/** Retourne l'extension d'un fichier XML pour du même type que ce document
 * @return  une extension
 */
public String getExtNameDoc() { 
	return "bool";
}
	
/** Ecriture de l'entete du fichier XML 
 * @param out un flux d'écriture de type IndentWriter
 * @throws IOException propagation d'exception ou 
 */
protected void writeHeaderXML(IndentWriter out) throws IOException {
	out.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");
	// The DOCTYPE name must match the root element opened below and closed in writeFooterXML. The
	// DTD path is written after "file:".
	out.write("<!DOCTYPE JaGrif-MultiBool SYSTEM \"file:");
	out.write(getDtdLocation());
	out.write("\">\n");
	out.write("<JaGrif-MultiBool>\n"); 
	// This indent is undone by addIndent(-1) in writeFooterXML, so the two must stay balanced.
	out.addIndent(1);
	writeDtdVersion(out);
}

/** Ecriture des entetes du fichier XML
 * @param out un flux de sortie Indentwriter
 * @throws IOException propagation d'exception de type IOException
 */
protected void writeFooterXML(IndentWriter out) throws IOException {
	out.addIndent(-1);
	out.write("</JaGrif-MultiBool>");
}

// ===============================================================================
// ===============================================================================
//
// SECTION : Ouverture d'un nouveau document
//
// ===============================================================================
// ===============================================================================

/** Ouverture d'un nouveau document
 * Ici => suppression de la page par defaut du document
 * @param parent la fenêtre parent
 * @param re l'inputSOurce de lecture
 * @param options les options
 * @param currentPageNum booleen indiquant si on ouvre une ou convertit 
 * @param connect booleen indiquant si on ouvre une ou connecte
 * @return le helper de lecture
 */
public XMLHelperReader readXMLDoc(Window parent, InputSource re, int options, boolean currentPageNum, boolean connect) { 
	// Drops the default page that initDoc created, so only the pages read from the file remain.
	// This assumes the document still holds that page at index 0 when reading starts.
	getGraphicManager().removePage(pageAt(0));
	return super.readXMLDoc(parent, re, options, currentPageNum, connect);
}
    
// ===============================================================================
// ===============================================================================
//
// SECTION : Gestion des commandes Edition
//
// ===============================================================================
// ===============================================================================

    // ======================================
    // Action de suppression d'éléments
    // ======================================
 
public static final Command getDeleteCmd(final Document doc, final List<ToolGraph> grphs) {
	// Each graph goes to exactly one group. EDoc is asked first, SDoc only if EDoc keeps the
	// default action, and the rest go to the generic delete. Unlike copy and cut, each non-empty
	// group gets its own sub-command inside one CmdArray, so a single undo restores all of them.
	// An empty list yields an empty CmdArray.
	List<ToolGraph> eGraphs         = new ArrayList<ToolGraph>();
	List<ToolGraph> sGraphs         = new ArrayList<ToolGraph>();
	final List<ToolGraph> grphsDefaults   = new ArrayList<ToolGraph>();
	// On va tester chaque graphique
	for(ToolGraph graph : grphs) 
		if (!EDoc.defaultAction(graph))      eGraphs.add(graph);
		else if (!SDoc.defaultAction(graph)) sGraphs.add(graph);
		else                                 grphsDefaults.add(graph);
	// On découpe la commande en plusieurs
	//=====================================
	CmdArray dCmd = new CmdArray(doc);
	if (!eGraphs.isEmpty()) dCmd.add(EDoc.getDeleteCmd(doc, eGraphs));
	if (!sGraphs.isEmpty()) dCmd.add(SDoc.getDeleteCmd(doc, sGraphs));
	if (!grphsDefaults.isEmpty()) dCmd.add(
	new CmdClipboardDelete(doc) {
      // Only the graphs left to the default action are flagged here. The event-tree and SIL groups
      // are handled by their own commands.
      protected void selectDelete() {for(ToolGraph g : grphsDefaults)  g.propageFlag(1, null);}  
		});
	// on retourne la commande
	//=======================
	return dCmd;
}
   
@Override
public Command getDeleteCmd(Page page, List<ToolGraph> grphs) {
	Command dCmd = getDeleteCmd(this, grphs);
	// A null page leaves the command's current page unchanged.
	if (page!=null) dCmd.setCurrentPage(page);
	return dCmd;
}
	
@Override
public void selectedDelete() {
	Command dCmd = getDeleteCmd(this, _graphicManager.getSelectedGraphs());
	dCmd.firstdo();
	addCommandUndo(dCmd);
}


public static final Command getCopyCmd(Document doc, final List<ToolGraph> grphs) {
	List<ToolGraph> eGraphs           = new ArrayList<ToolGraph>();
	List<ToolGraph> sGraphs           = new ArrayList<ToolGraph>();
	List<ToolGraph> otherGraphsOfDoc  = new ArrayList<ToolGraph>();
	for(ToolGraph graph : grphs) 
		if (!EDoc.defaultAction(graph))      eGraphs.add(graph);
		else if (!SDoc.defaultAction(graph)) sGraphs.add(graph);
		else                                 otherGraphsOfDoc.add(graph);
	// The whole selection is passed on, not only the graphs sorted into that group. A selection
	// holding any event-tree graph is copied entirely by EDoc, even if it also holds SIL graphs.
	// SDoc is used only when no graph goes to EDoc.
	if      (!eGraphs.isEmpty())     return EDoc.getCopyCmd(doc, grphs);
	else if (!sGraphs.isEmpty()) return SDoc.getCopyCmd(doc, grphs);
	return new CmdClipboardCopy(doc) {
     // All selected graphs are flagged, not only the unsorted ones.
     protected void selectDelete() {for(ToolGraph g : grphs)  g.propageFlag(1, null);}
  };
}
	    
@Override
public void selectedCopy() {
	Command dCmd = getCopyCmd(this, _graphicManager.getSelectedGraphs());
	dCmd.firstdo();
	addCommandUndo(dCmd);
}


public static final Command getCutCmd(Document doc, final List<ToolGraph> grphs) {
	List<ToolGraph> eGraphs        = new ArrayList<ToolGraph>();
	List<ToolGraph> sGraphs        = new ArrayList<ToolGraph>();
	List<ToolGraph> otherGraphsOfDoc  = new ArrayList<ToolGraph>();
	for(ToolGraph graph : grphs) 
		if (!EDoc.defaultAction(graph))      eGraphs.add(graph);
		else if (!SDoc.defaultAction(graph)) sGraphs.add(graph);
		else                                 otherGraphsOfDoc.add(graph);
	// As in getCopyCmd, the full selection goes to the first matching handler. Event-tree graphs
	// take precedence over SIL graphs.
	if      (!eGraphs.isEmpty())     return EDoc.getCutCmd(doc, grphs);
	else if (!sGraphs.isEmpty()) return SDoc.getCutCmd(doc, grphs);
	return new CmdClipboardCut(doc) {
     // All selected graphs are flagged, not only the unsorted ones.
     protected void selectDelete() {for(ToolGraph g : grphs)  g.propageFlag(1, null);}
  };
}	    
		    
@Override
public void selectedCut() {
	Command dCmd = getCutCmd(this, _graphicManager.getSelectedGraphs());
	dCmd.firstdo();
	addCommandUndo(dCmd);
}


/**
 * Défaut = Le même graphisme avec ses dépendances
 */
public void selectedPaste() {
	int mngType = getCurrentPage().getMngType();
	// Plain paste turns on automatic renumbering and renaming, using the command class that
	// matches the page type.
	if (mngType == ETreeManager.TYPE) {
		ECmdClipboardPaste renum = new ECmdClipboardPaste(this);
		renum.setAutoRenumAndRename(true);
		renum.firstdo();
		addCommandUndo(renum);
	}
	else if (mngType == SManager.TYPE) {
		SCmdPasteAndRenum renum = new SCmdPasteAndRenum(this);
		renum.setAutoRenumAndRename(true);
		renum.firstdo();
		addCommandUndo(renum);
	}
	else {
		CmdPasteAndRenum renum = new CmdPasteAndRenum(this);
		renum.setAutoRenumAndRename(true);
		renum.firstdo();
		addCommandUndo(renum);
	}
}

/**
 * Edition => coller à un autre endroit => Tout le graphisme copié, avec ses dépendances, renumérotées
 */
 public void selectedPasteAndRenum() {
 	int mngType = getCurrentPage().getMngType();
	// Unlike selectedPaste, setAutoRenumAndRename is not called here, so each command keeps its
	// own default.
	if (mngType == ETreeManager.TYPE) {
		CmdPasteAndRenum renum = new ECmdClipboardPaste(this);
		renum.firstdo();
		addCommandUndo(renum);
	}
	else if (mngType == SManager.TYPE) {
	  CmdClipboardPaste renum = new SCmdPasteAndRenum(this);
		renum.firstdo();
		addCommandUndo(renum);
	}
	else {
		CmdPasteAndRenum renum = new CmdPasteAndRenum(this);
	  renum.firstdo();
	  addCommandUndo(renum);
	}
 }

// ===============================================================================
// ===============================================================================
//
// SECTION : Options -> suite à modification
//
// ===============================================================================
// ===============================================================================

/** Surcharge de la méthode suite aux modifications de l'utilisateur sur les options
 * @param oldProp anciennes préférences
 * @param newProp nouvelles préférences
 */
public void doAfterOptionChanged(OptionsTools oldProp, OptionsTools newProp) {
	super.doAfterOptionChanged(oldProp, newProp);
	// The event-tree option handling runs after the common handling.
	EDoc.doAfterOptionChanged(this, oldProp, newProp);
}

// ===============================================================================
// ===============================================================================

}
