package ETree.Doc;

import Bool.Doc.BoolDocument;

import Cvt.Appl;
import Cvt.Box.BoxGlobalAction;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdClipboardCopy;
import Cvt.Cmd.CmdClipboardCut;
import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLink;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.LogCst;
import Cvt.Option.OptionsTools;
import Cvt.Util.IndentWriter;

import ETree.Cmd.ECmdClipboardPaste;
import ETree.Cmd.ECmdOrganisePage;
import ETree.Cmd.ECmdRemoveBarrier;
import ETree.Cmd.ECmdRemoveBranch;
import ETree.Cmd.ECmdRemoveSequence;
import ETree.Import.EXMLDocConnectHandler;
import ETree.Import.EXMLDocCreateHandler;
import ETree.Res.ResETree;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * document Aralia
 */
public class EDoc extends BoolDocument {
    /**
     *  XML header name
     */
    public static final String XML_HEADER_NAME="JaGrif-ETree";
    
    /**
     * allow paste page, check ETree interdict (paste of 2 initial event page)
     * @param gt initial ToolGraph
     * @param pageTo destination page
     * @return if paste is allowable
     */
    public boolean allowPagePaste(ToolGraph gt, Page pageTo) {
        // A page may hold at most one initial event, so the scan stops at the first one found.
        boolean onceInitEventPlaced=false;
        for(ToolGraph graph: pageTo) {
            if (graph instanceof EToolInitEvt) {
                onceInitEventPlaced=true;
                break;
            }
        }
        
        // Once the destination page has an initial event, a node or a column cannot be pasted
        // there. Other graphs still go through the base checks.
        if (onceInitEventPlaced && ((gt instanceof EToolNode) || (gt instanceof EToolColumn))) return false;
        
        return super.allowPagePaste(gt, pageTo);
    }

    /**
     * update command post methode own command
     */
   public void modifEnabledCommand() {
        super.modifEnabledCommand();
        Appl appl=getAppl();
        ArrayList gts=_graphicManager.getSelectedGraphs();
        // These commands only follow an empty or single selection. With two or more graphs
        // selected, their enabled state stays as the base class left it.
        if (!(gts.isEmpty() || gts.size()== 1)) return;

        // gt is null on an empty selection, so every instanceof test below is false and all five
        // commands are disabled.
        ToolGraph gt=(gts.size()==1)? (ToolGraph)gts.get(0):null;
        appl.setEnabledCommand("addFailure",(gt instanceof EToolNodeBarrier));
        appl.setEnabledCommand("addAllFailures", ((gt instanceof EToolNodeBarrier) || (gt instanceof EToolInitEvt)));
        appl.setEnabledCommand("addAllFailuresAndSuccess", ((gt instanceof EToolNodeBarrier) || (gt instanceof EToolInitEvt)));
        appl.setEnabledCommand("insertBarrierLeft", (gt instanceof EToolBarrier));
        appl.setEnabledCommand("insertBarrierRight", (gt instanceof EToolBarrier));
    }

    public String getDtdLocation() { return "/Dtd/EDoc.dtd"; }


   /**
    * return to aralia document global action define by LOG (utils compilation and verification)
    * @param globalAction global action register
    */
   public void defineGlobalAction(BoxGlobalAction globalAction) {
        // The document's own logical types are registered before the base class adds its types.
        globalAction.addType(LogCst.getGlobalAction());
        globalAction.addType(ELogInitEvt.getGlobalAction());
        globalAction.addType(ELogBarrierLaw.getGlobalAction());
        globalAction.addType(ELogSequence.getGlobalAction());
        globalAction.addType(ELogConsequence.getGlobalAction());
        globalAction.addType(ELogAcceptability.getGlobalAction());
        globalAction.addType(ELogMatrixModel.getGlobalAction());
        super.defineGlobalAction(globalAction);
    }


    /* specific command delete */
    /**
     * return action allowing selection default
     * @param gt box graphic
     * @return state
     */
    public static final boolean defaultAction(ToolGraph gt) {
        // A graph takes the default action when the generic clipboard commands handle it. Null,
        // nodes, links and columns are excluded, and a group qualifies only if every member
        // qualifies, at any depth.
        if (gt==null) return false;
        if (gt instanceof EToolNode || gt instanceof EToolLink || gt instanceof EToolColumn) return false;
        if (gt instanceof ToolGroup) {
            for(final ToolGraph ptg: ((ToolGroup)gt).getGroup()) {
                if (defaultAction(ptg)==false) return false;
            }
        }
        return true;
    }

    /**
     * return action allowing delete for branch (link on arbo) from box graphic
     * @param gt box graphic
     * @return state
     */
    private static final boolean branchAction(ToolGraph gt) {
        if (gt==null) return false;
        if (gt instanceof EToolLink) return true;
        return false;
    }

    /**
     * return action allowing delete for barrier from  box graphic
     * @param gt box graphic
     * @return state
     */
    private static final boolean barrierAction(ToolGraph gt) {
        if (gt==null) return false;
        if (gt instanceof EToolBarrier) return true;
        return false;
    }

    /**
     * return action allowing delete for sequence from  box graphic
     * @param gt box graphic
     * @return state
     */
    private static final boolean sequenceAction(ToolGraph gt) {
        if (gt==null) return false;
        if (gt instanceof EToolSequence) return true;
        return false;
    }

    /**
     * return action allowing delete for arboresence from  box graphic
     * @param gt box graphic
     * @return state
     */
    private static final boolean eTreeAction(ToolGraph gt) {
        if (gt==null) return false;
        if (gt instanceof EToolInitEvt) return true;
        return false;
    }

    /**
     * return action allowing delete for list of box graphic (group)
     * @param tg toolgroup (group)
     * @return state
     */
    private static final boolean eTreeActionGrp(ToolGroup tg) {
        // Depth-first search through nested groups. It returns true as soon as a member at any
        // depth is an initial event.
        for(final ToolGraph ptg: tg.getGroup()) {
            if (ptg instanceof ToolGroup) {
                if (eTreeActionGrp((ToolGroup)ptg)==true) return true;
            }
            if (eTreeAction(ptg)==true) return true;
        }
        return false;
    }

    /**
     * return delete command (overload defaut delete)
     * @param doc aralia document
     * @param selection list of selection
     * @return delete command
     */
    public static final Command getDeleteCmd(Document doc, List<ToolGraph> selection) {
        // The array runs the deletions in this order: plain graphs, whole initial-event trees,
        // barriers, branches, then sequences.
        final CmdArray cmdArr= new CmdArray(doc);
        //default action
        for(final ToolGraph ptg: selection) {
            if (defaultAction(ptg)) {

                // Each plain graph gets its own delete command, whose selection is that graph
                // marked by propagating flag 1.
                CmdClipboardDelete dlCmd= new CmdClipboardDelete(doc) {
                    protected void selectDelete() { ptg.propageFlag(1, null); }
                };
                cmdArr.add(dlCmd);
            }
        }
        //event
        for(final ToolGraph gt: selection) {
            if (eTreeAction(gt)==true) {
                // Deleting an initial event removes its whole tree. Every non-default graph on its
                // page is added to the current selection while the command is being built, then a
                // generic clipboard delete is queued.
                for(final ToolGraph ptg: gt.getParentPage()) {
                    if (defaultAction(ptg)==false) doc.getGraphicManager().setSelected(ptg, true);
                }
                cmdArr.add(new CmdClipboardDelete(doc));
            }
        }
        //delete barrier
        for(final ToolGraph gt: selection) {
            if (barrierAction(gt)==true) {
                // Barriers, branches and sequences use dedicated removal commands instead of the
                // clipboard delete.
                cmdArr.add(new ECmdRemoveBarrier(doc,gt));
            }
        }
        //branch
        for(final ToolGraph gt: selection) {
            if (branchAction(gt)==true) {
                cmdArr.add(new ECmdRemoveBranch(doc,gt));
            }
        }
        //sequence
        for(final ToolGraph gt: selection) {
            if (sequenceAction(gt)==true) {
                cmdArr.add(new ECmdRemoveSequence(doc,gt));
            }
        }
        return cmdArr;
    }

   /**
    * get delete command from selection
    * @param page current page or null
    * @param selection list of selection
    * @return delete command
    */
    public Command getDeleteCmd(Page page,List<ToolGraph> selection) {
        final Command cmd= getDeleteCmd(this,selection);
        // With a null page, the command's current page is left unchanged.
        if (page!=null) cmd.setCurrentPage(page);
        return cmd;
    }


    /**
     * delete selection
     */
    public void selectedDelete() {
        final Command cmd= getDeleteCmd(this,_graphicManager.getSelectedGraphs());
        // The command is run once with firstdo before it goes on the undo stack.
        cmd.firstdo();
        addCommandUndo(cmd);
    }



    /* specific command copy / cut */

    /**
    * modif selection for obtain selection cmd
    * @param doc aralia document
    * @param selection list of selection
    */
    private static final void doSelectionForCopyCut(Document doc,List<ToolGraph> selection) {
        // onlyDefault stays true only when no initial event appears in the selection, either
        // directly or inside a group.
        boolean onlyDefault= true;

        for(final ToolGraph gt: selection) {
            if (gt instanceof ToolGroup) {
                // A group containing an initial event only clears onlyDefault. Unlike a bare
                // initial event, the group's page is not added to the selection.
                if (eTreeActionGrp((ToolGroup)gt)==true) {
                    onlyDefault=false;// one action aralia found
                    continue;
                }
            }
            if (eTreeAction(gt)==true ) {
                onlyDefault=false; // one action aralia found
                // A bare initial event pulls every non-default graph on its page into the
                // selection, so the whole tree is copied or cut.
                for(final ToolGraph ptg: gt.getParentPage()) {
                    if (defaultAction(ptg)==false) doc.getGraphicManager().setSelected(ptg, true);
                }
            }
        }
        // if is only default action
        if (onlyDefault==true) {
            // Without any tree, nodes, links and columns are deselected so that only plain graphs
            // reach the clipboard.
            for(final ToolGraph gt: selection) {
                if (defaultAction(gt)==false) doc.getGraphicManager().setSelected(gt, false);
            }
        }
    }

    /**
     * get copy command from selection (overload defaut copy)
     * @param doc aralia document
     * @param selection list of selection
     * @return copy command
     */
    public final static Command getCopyCmd(Document doc,List<ToolGraph> selection) {
        // The clipboard command is built from the document alone, so the selection has to be
        // adjusted before it is created.
        doSelectionForCopyCut(doc,selection);
        return new CmdClipboardCopy(doc);

    }

    /**
     * copy selection
     */
    public void selectedCopy() {
        final Command cmd= getCopyCmd(this,_graphicManager.getSelectedGraphs());
        cmd.firstdo();
        addCommandUndo(cmd);
    }

    /**
     * get cut command from selection (overload defaut cut)
     * @param doc aralia document
     * @param selection list of selection
     * @return cut command
     */
    public static final Command getCutCmd(Document doc, List<ToolGraph> selection) {
        doSelectionForCopyCut(doc,selection);
        return new CmdClipboardCut(doc);
    }

    /**
     * cut selection
     */
    public void selectedCut() {
        final Command cmd= getCutCmd(this,_graphicManager.getSelectedGraphs());
        cmd.firstdo();
        addCommandUndo(cmd);
    }


    /* specific command paste */

    /**
     * paste selection
     */
    public void selectedPaste() {
        final ECmdClipboardPaste cmd= new ECmdClipboardPaste(this);
        cmd.setAutoRenumAndRename(true);
        cmd.firstdo();
        addCommandUndo(cmd);
    }

    /**
     * paste selection with autoRenum
     */
    public void selectedPasteAndRenum() {
        final ECmdClipboardPaste cmd= new ECmdClipboardPaste(this);
        cmd.setAutoRenumAndRename(false);
        cmd.firstdo();
        addCommandUndo(cmd);
    }


   /**
    * return base name for aralia document
    * @return base name
    */
    public String getBaseNameDoc() { return "ETree"; }

   /**
    * return name for export aralia document
    * @return export name
    */
    public String getExtNameDoc() {return "jetr"; }

   /**
     *  write header xml format
     *  @param wxml indent xml
     */
    protected void writeHeaderXML(IndentWriter wxml) throws IOException {
        // The declared encoding is iso-8859-15, so the text written afterwards is read back with
        // that charset.
        wxml.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");
        wxml.write("<!DOCTYPE ");
        wxml.write(XML_HEADER_NAME); // name
        wxml.write(" SYSTEM \"file:");
        wxml.write(getDtdLocation());
        wxml.write("\">\n");

        // This root element and the indent added here are closed and removed in writeFooterXML, so
        // the two methods must stay paired.
        wxml.write("<" + XML_HEADER_NAME + ">\n");
        wxml.addIndent(1);
        writeDtdVersion(wxml);
    }

   /**
     *  write footer xml format
     *  @param wxml indent xml
     */
    protected void writeFooterXML(IndentWriter wxml) throws IOException {
        wxml.addIndent(-1);
        wxml.write("</" + XML_HEADER_NAME + ">");
    }

   /**
     * create xml handler for create document
     * @param version DTD version
     * @param baseVersion base DTD version
     * @param root root element
     * @param options reading options passed to readXMLDoc
     * @throws SAXException exception sax
     * @return xml handler
     */
     protected XMLDocumentHandler createXMLDocCreateHandler(String version,String baseVersion,String root,int options) throws SAXException {
        // root and options are not used; only the two versions reach the handler.
        return new EXMLDocCreateHandler(this,version,baseVersion);
    }

   /**
     * create xml handler for connect document
     * @param dch parent xml handler
     * @param version DTD version
     * @param baseVersion base DTD version
     * @param root root element
     * @param options reading options passed to readXMLDoc
     * @throws SAXException exception sax
     * @return xml handler
     */
    protected XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler dch,String version,String baseVersion,String root,int options) throws SAXException {
        return new EXMLDocConnectHandler(dch,version,baseVersion);
    }

   /**
    * initialise document for graphic (setup page, and grapgic pattern)
    */
    public void initDoc() {
        // definePattern must run first, because it creates the managers and the mediator wired
        // below.
        definePattern();
        _graphicManager.initGraphicPattern();

        // Pages with management type 10 are the ones doAfterOptionChanged reorganises.
        _graphicManager.getCurrentPage().setMngType(10);
        _graphicManager.setMediator(_mediator);
        _logicalManager.setMediator(_mediator);
        _logicalManager.addLogicalListener(_graphicManager);

        super.initDoc();
    }


    //modification option

    /**
    * do after option changed
    * @param doc  document
    * @param oldOpt old option
    * @param newOpt new option
    */
    public static void doAfterOptionChanged(Document doc, OptionsTools oldOpt, OptionsTools newOpt) {
        // The current page is saved and restored at the end, so the user stays on it after the
        // type-10 pages are reorganised.
        Page page= doc.getGraphicManager().getCurrentPage();
        CmdArray undoCmds=new CmdArray(doc);
       
        for (final Page lpage : doc.getGraphicManager().getPages()) {
            if (lpage.getMngType()==10) {
                // Each organise command runs immediately with firstdo, on its own page.
                ECmdOrganisePage cmd = new ECmdOrganisePage(doc);
                cmd.setCurrentPage(lpage);
                cmd.firstdo();
                undoCmds.add(cmd);
            }
        }
        doc.addCommandUndo(undoCmds);
        doc.setCurrentPage(page);
    }

    /**
    * do after option changed
    * @param oldOpt old option
    * @param newOpt new option
    */
    public void doAfterOptionChanged(OptionsTools oldOpt, OptionsTools newOpt) {
        super.doAfterOptionChanged(oldOpt, newOpt);
        // Base option handling runs before the pages are reorganised.
        doAfterOptionChanged(this,oldOpt,newOpt);
    }

    //pattern

    /**
    * create graphic manager, logical manager and mediator
    */
    protected void definePattern() {
        // All three are recreated on each call. The mediator must be built after the two managers
        // it receives.
        _graphicManager= new GraphManager(this);
        _logicalManager= new ETreeManager(this);
        _mediator= new ETreeMediator(this, _graphicManager, _logicalManager);
    }



    // ----------------------------------------------------------------------
    // Filter
    // ----------------------------------------------------------------------

    /**
     * return all avalaible element meta controleur graphic
     * @param elts collection element
     */
    public static void getAvalaibleElements(Collection<Class> elts) {
        // The base element list is filled first, then the four ETree tool types are appended.
        Document.getAvalaibleElements(elts);
        elts.add(EToolInitEvt.class);
        elts.add(EToolNodeBarrier.class);
        elts.add(EToolSequence.class);
        elts.add(EToolBarrier.class);

    }

    /**
     * return array list of possible graphic element
     * @param elts collection element
     */
    public static void getDefaultElements(Collection<Class> elts) {
        Document.getDefaultElements(elts);
        // Plain links are not offered by default in this document.
        elts.remove(ToolLink.class);
    }


    /**
     * return element Name
     * @param c class to tool graph
     */
    public static String getElementFilterName(Class c) {
        //ETree
        if (c==EToolInitEvt.class) return ResETree.getString("MENU_ARBO_INIT_EVT");
        // ETree tool classes take their names from the ETree resources. Any other class falls back
        // to the base document's name.
        if (c==EToolNodeBarrier.class) return ResETree.getString("MENU_ARBO_NODE");
        if (c==EToolSequence.class) return ResETree.getString("MENU_ARBO_SEQUENCE");
        if (c==EToolBarrier.class) return ResETree.getString("MENU_ARBO_BARRIER");
        if (c==EToolLink.class) return ResETree.getString("MENU_ARBO_LINK");
        else return Document.getElementFilterName(c);
    }

    /**
     * return array list of possible graphic element
     * @return elements array
     */
    public List<Class> getAvalaibleElements() {
        // A new list is built on every call, so callers may modify it.
        List<Class> elements= new ArrayList<Class>();
        getAvalaibleElements(elements);
        return elements;
    }

    /**
     * return array list of possible graphic element
     * @return elements array
     */
    public List<Class> getDefaultElements() {
        List<Class> elements= new ArrayList<Class>();
        getDefaultElements(elements);
        return elements;
    }

    // --------------------------------------------------
    //Element Manager
    // --------------------------------------------------
    /**
     * return element Name
     * @param c class to tool graph
     */
    public String getElementName(Class c) {
        return EDoc.getElementFilterName(c);
    }
    
}
