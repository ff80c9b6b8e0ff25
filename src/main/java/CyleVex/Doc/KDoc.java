/*
 * Builds and runs a block-diagram document on top of the generic Document framework. definePattern
 * creates a graphic manager, a KBlocManager and a KBlocMediator joining them, and initDoc wires
 * these together and picks the "Bool" domain before the base initialization runs. writeExternalXML
 * streams every section of the document in a fixed order between a root header and footer. Export
 * first checks the diagram through the current domain, then asks that domain to generate a QDoc,
 * which is prepared and saved. The class also supplies clipboard paste commands, the element lists
 * and filter names shown in the tree, and a default "moca" case analysis in the result bank.
 */
package CyleVex.Doc;

import TalveVel.Res.ResTalveVel;

import CyleVex.Cmd.KCmdClipboardPaste;
import CyleVex.Import.KXMLDocConnectHandler;
import CyleVex.Import.KXMLDocCreateHandler;
import CyleVex.KAppl;
import CyleVex.KBiblio;
import CyleVex.KDomain;
import CyleVex.KDomainBool;
import CyleVex.Res.ResCyleVex;

import Computation.Case.CaseAnalysis;

import Cvt.Bloc.ToolBlocId;
import Cvt.Box.BoxGlobalAction;
import Cvt.Box.BoxVerify;
import Cvt.Box.GlobalActionType;
import Cvt.Box.GlobalActionTypeForLogNodes;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolLink;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogCst;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Util.FileUtility;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;

import Petri12.QDoc;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

import org.xml.sax.SAXException;

/**
 * Document for the block diagram: installs its own managers and mediator, saves under the
 * JaGrif-CyleVex root and converts to a QDoc.
 */
public class KDoc extends Document{

    protected IdentityHashMap _mapKtoQ ;

    /**
     * The base page switch runs first, so the domain change and the state bar refresh both see the
     * new page.
     */
    public void setCurrentPage(Page p)
    {
        super.setCurrentPage(p) ;

        KBiblio.changeDomain((KAppl)getAppl(),getLogicalManager().getKDomain()) ;
        

        ((KAppl)getAppl()).updateStateBar() ;
    }



    /**
     * The mediator is built last because its constructor takes both managers; initDoc calls this
     * before touching any manager.
     */
    protected void definePattern()
    {
        _graphicManager = new GraphManager(this) ;
        

        _logicalManager = new KBlocManager(this) ;

        _mediator = new KBlocMediator(this,_graphicManager,_logicalManager) ;
    }

    public void initDoc()
    {
        // Must run first: each following line dereferences _graphicManager, _logicalManager or
        // _mediator.
        definePattern() ;
        _graphicManager.initGraphicPattern() ;
        _graphicManager.getCurrentPage().setMngType(8) ;
        _graphicManager.setMediator(_mediator) ;
        _logicalManager.setMediator(_mediator) ;


        // The graphic manager listens for logical changes, so edits to the model reach the
        // drawing.
        _logicalManager.addLogicalListener(_graphicManager) ;


        // The domain is looked up by the key "Bool" in the application's domain map and is set
        // before super.initDoc runs.
        getLogicalManager().setLogicalDomain (((KAppl)_appl).getLogicalDomains().get("Bool")) ;

        super.initDoc() ;
    }

    /**
     * correctly typed internal data manager
     * @return manager
     */
    public KBlocManager getLogicalManager() {
        
        // The cast holds because definePattern installs a KBlocManager; a subclass that installs
        // another manager type would make it throw ClassCastException.
        return (KBlocManager)_logicalManager ;
    }

    public String getBaseNameDoc()
    {
        return "BlocStoK" ;
    }

    public String getExtNameDoc()
    {
        return "jbk" ;
    }

    /**
     *
     * @param o
     * @throws java.io.IOException
     */
    public void writeExternalXML(IndentWriterForDoc o) throws IOException
    {
    	 // Sections are written as header, license, domain, general info, options, graphics,
    	 // attributes, logical manager, mediator, result bank, then footer; the footer closes the
    	 // root element the header opened.
    	 writeHeaderXML(o) ;
         
         writeLicenseXML(o) ;

         o.write("\n");
         
         writeDomainXML(o) ;

         o.write("\n");

         _genInfo.writeGeneralXML(o) ;

         o.write("\n");

        _optTools.writeExternalXML(o);
        o.write("\n");

         _graphicManager.writeExternalXML(o) ;

         o.write("\n");

        _attributs.writeExternalXML(o);

        o.write("\n");


         _logicalManager.writeExternalXML(o) ;

         o.write("\n");

         _mediator.writeExternalXML(o) ;

         o.write("\n");

         _resultBank.writeExternalXML(o);

         o.write("\n");
         
         writeFooterXML(o) ;
    }

    /**
     * opens the root markup of a xml file to be loaded by the convertor
     * @param i
     * @throws java.io.IOException
     */
    protected void writeHeaderXML(IndentWriter i) throws IOException {
        
        // The header writes the XML declaration, a DOCTYPE whose system id is "file:" plus
        // getDtdLocation(), then opens the root element and raises the indent by one.
        i.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n") ;

        i.write("<!DOCTYPE JaGrif-CyleVex SYSTEM \""+"file:") ;

        i.write(getDtdLocation()) ;

        i.write("\">\n") ;
        
        i.write("<JaGrif-CyleVex>\n") ;
        
        i.addIndent(1) ;
        
        // The DTD version goes inside the root element, at the raised indent.
        writeDtdVersion(i);
    }

    @Override
    public String getDtdLocation() {
        // With the "file:" prefix from writeHeaderXML, the DOCTYPE reads "file:/Dtd/KDoc.dtd".
        return "/Dtd/KDoc.dtd";
    }
    
    /**
     *  close the root markup
     * @param i
     * @throws IOException
     */
    protected void writeFooterXML(IndentWriter i) throws IOException {
        
        // Undoes the indent raised in writeHeaderXML before the root element is closed.
        i.addIndent(-1) ;
        
        i.write("</JaGrif-CyleVex>") ;
    }

    /**
     * writes the domain markup of a xml file
     * @param i
     * @throws java.io.IOException
     */
    protected void writeDomainXML(IndentWriter i) throws IOException {
        
        i.write("<domain name=\"") ;
        
        // Writes the current domain's key as an attribute of an empty domain element.
        i.write(getLogicalManager().getKDomain().getKey()) ;
               
        i.write("\"/>") ;
    }

    /**
     *
     * @param version
     * @param baseVersion
     * @param root
     * @param options
     * @return
     * @throws org.xml.sax.SAXException
     */
    protected XMLDocumentHandler createXMLDocCreateHandler(String version,String baseVersion, String root,
                                                           int options)
    throws SAXException
    {
        XMLDocumentHandler docHandler ;

        docHandler = new KXMLDocCreateHandler(this, version, baseVersion) ;

        // Any positive options value makes the handler assign new IDs to the elements it loads.
        if (options > 0)
        {
            docHandler.setNeedNewID(true) ;
        }

        return docHandler ;
    }

    /**
     *
     * @param parent
     * @param version
     * @param baseVersion
     * @param root
     * @param options
     * @return
     * @throws org.xml.sax.SAXException
     */
    protected XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler parent,
                                                            String version, String baseVersion, String root,
                                                            int options)
    throws SAXException
    {
        XMLDocumentHandler docHandler ;

        // The connect handler is built on top of the parent handler rather than on the document.
        docHandler = new KXMLDocConnectHandler(parent, version, baseVersion) ;

        // As in createXMLDocCreateHandler, any positive options value turns on new IDs; here it
        // also sets the handler's current page to the current page of the parent's document.
        if (options > 0)
        {
            docHandler.setNeedNewID(true) ;

            docHandler.setCurPage(parent.getDoc().getCurrentPage()) ;
        }

        return docHandler ;
    }

    public void defineGlobalAction(BoxGlobalAction a)
    {
        //Ajout du filtrage sur le type block
        a.addType(getBlocGlobalAction()) ;

        //Ajout du filtrage sur le type connect
        a.addType(getConnectGlobalAction()) ;

        // Adds three filters, for blocks, connectors and the one from LogCst, before the base
        // class adds its own.
        a.addType(LogCst.getGlobalAction()) ;

        super.defineGlobalAction(a) ;
    }

    static public GlobalActionType getBlocGlobalAction()
    {
        return _globalActionBloc ;
    }

    static public GlobalActionType getConnectGlobalAction()
    {
        return _globalActionConnector ;
    }

    /**
     * Static, so every KDoc shares the same filter instances; the display name is read from
     * resources on each call.
     */
    protected static GlobalActionType _globalActionBloc = new GlobalActionTypeForLogNodes(DataTypes.BLOCS)
    {
        public String getTypeName()
        {
            return ResTalveVel.getString("GLOBAL_BLOC") ;
        }
    } ;

    protected static GlobalActionType _globalActionConnector = new GlobalActionTypeForLogNodes(DataTypes.CONNECTORS)
    {
        public String getTypeName()
        {
            return ResTalveVel.getString("GLOBAL_CONNECT") ;
        }
    } ;

    /**
     *      Verify the coherence of the diagram
     */
    public boolean verify(boolean displayMsgOK, int typeCalc)
    {
        int intraCalculation = 1 ;

        StringBuffer display = new StringBuffer(256) ;

        // check the logical part
        if (!getLogicalManager().getKDomain().isCorrect(
                getLogicalManager(), display)) {

            BoxVerify cBox = BoxVerify.create(getAppl()) ;

            cBox.setText(display.toString()) ;

            cBox.DoModal() ;
            return false ;
        }

        if (displayMsgOK) {

            // The success dialog appears only when the diagram passed and displayMsgOK is true.
            JOptionPane.showMessageDialog(getAppl(), ResCvt.getString("VERIFY_NO_ERROR")) ;

        }

        return true ;
    }

    private boolean verifyForRdP(boolean fromRdP, int typeCalc){

        int intraCalculation=1;

        StringBuffer display = new StringBuffer(256) ;
         // Same pattern as verify, but the check is the manager's RdP export test for typeCalc,
         // and fromRdP controls the success dialog.
         if(!getLogicalManager().isRdPExportable(display, typeCalc)){

             BoxVerify cBox = BoxVerify.create(getAppl()) ;

             cBox.setText(display.toString()) ;

             cBox.DoModal() ;
             return false ;
         }
        if (fromRdP) {
            JOptionPane.showMessageDialog(getAppl(), ResCvt.getString("VERIFY_NO_ERROR")) ;
        }

        return true ;
    }

    /**
     *
     * @param FileToOpen
     * @return
     */
    public boolean doSaveSpecial(File FileToOpen)
    {
     
	 // Passing false suppresses the success dialog, so a clean diagram goes straight to
	 // conversion.
	 if (!verify(false, 0)) return false ;
        

         QDoc qdoc = getLogicalManager().getKDomain().generateRDP(this) ;

         // A null QDoc from the domain aborts the save and reports failure.
         if (qdoc == null) return false ;

	 // If the QDoc's create IDs do not pass its own check, they are reassigned before the maps are
	 // built and the file is written.
	 if (! qdoc.getLogicalManager().verifyCreateID()) {
         
             qdoc.getLogicalManager().reaffectCreateIdx();
	 }
         
         qdoc.makeGrfsMap() ;
         qdoc.makePagesMap() ;
         
         return qdoc.save(FileToOpen, false) ;
    }

    private boolean verifyConnectorPairs(){
        StringBuffer errorReport=new StringBuffer(64);
        Iterator connIt=this.getLogicalManager().iterator(DataTypes.CONNECTORS);
        boolean ok=true;
        while(connIt.hasNext()){
            KLogConnect connector=(KLogConnect)connIt.next();
            // ok is cleared without breaking out of the loop, so every faulty connector adds its
            // text to the single report.
            if(!connector.isCorrectForRdpConvert(errorReport))ok=false;
        }
        
        if(!ok){
            BoxVerify cBox = BoxVerify.create(getAppl()) ;
            cBox.setText(errorReport.toString()) ;
            cBox.DoModal() ;
            return false ;
        }
        return true;

    }

    protected QDoc convertAsRdP()
    {
        // A failed check already showed its modal box, so callers only need to handle null.
        if (!verify(false, 0)) {

            return null ;
        }



        QDoc qdoc = getLogicalManager().getKDomain().generateRDP(this) ;

        if (qdoc == null) {
               return null ;

        }

        DataManager logic = qdoc.getLogicalManager() ;

        // The cleaning command removes the QDoc's unused logicals; firstdo runs it at once, and it
        // is not added to this document's undo list.
        logic.createCleaningCmds(logic.getUnusedLogs()).firstdo() ;

        return qdoc ;

    }
    /**
     *
     * @param FileToOpen
     */
    public void saveAsRDP(File FileToOpen)
    {
        QDoc qdoc = convertAsRdP() ;
        if (qdoc == null) return ;

        // Unlike doSaveSpecial, this path skips the create-ID check and passes true to save.
        qdoc.makeGrfsMap() ;
        qdoc.makePagesMap() ;

        qdoc.save(FileToOpen, true) ;
    }

    public void saveAsRDP()
    {
        // The chooser filters on the "jpp" extension; a cancelled dialog returns null and nothing
        // is saved.
        File FileToOpen = FileUtility.chooserSaveAsFile (_appl, "jpp", null) ;

        if (FileToOpen == null) return ;

        saveAsRDP(FileToOpen) ;
    }
    
    public void selectedPaste()
    {
        KCmdClipboardPaste cm = new KCmdClipboardPaste(this) ;
        // The only difference from selectedPasteAndRenum is this flag; both run the command once
        // and then push it onto the undo list so the paste can be undone.
        cm.setAutoRenumAndRename(true) ;
        cm.firstdo() ;

        addCommandUndo(cm) ;

    }

   public void selectedPasteAndRenum()
   {
        KCmdClipboardPaste cm = new KCmdClipboardPaste(this) ;

        cm.firstdo() ;

        addCommandUndo(cm) ;

   }

       
    public void modifEnabledCommand()
    {
        super.modifEnabledCommand() ;

        // "Negation" is enabled only while the current domain is a KDomainBool.
        getAppl().setEnabledCommand("Negation",getLogicalManager().getKDomain() instanceof KDomainBool) ;
    }

    /**
     *
     * @param c
     */
    public static void getAvalaibleElements(Collection<Class> c)
   {
       // The base elements come first, then five block-diagram tool classes.
       Document.getAvalaibleElements(c) ;

       c.add(KToolBloc.class) ;

       c.add(ToolBlocId.class) ;

       c.add(KToolConnect.class) ;

       c.add(KToolTagInput.class) ;
       
       c.add(KToolTagOutput.class);
   }

    /**
     *
     * @param c
     */
    public static void getDefaultElements(Collection<Class> c)
   {
       Document.getDefaultElements(c) ;

       // ToolLink is dropped from the defaults; the tag input and output tools are offered in the
       // available list but not included by default.
       c.remove(ToolLink.class) ;

       c.add(KToolBloc.class) ;

       c.add(ToolBlocId.class) ;

       c.add(KToolConnect.class) ;
   }


    /**
     *
     * @param cl
     */
    public static String getElementFilterName(Class cl)
   {
       // Matching uses Class identity, so a subclass of a listed tool falls through to Document's
       // name.
       if (cl == KToolBloc.class) {

           return ResTalveVel.getString("DLG_ARBO_FILTER_BLOC") ;

       } else if (cl == ToolBlocId.class) {

           return ResTalveVel.getString("DLG_ARBO_FILTER_BLOC_ID") ;

       }else if (cl == KToolConnect.class) {

           return ResCyleVex.getString("DLG_ARBO_FILTER_CONN") ;

       }else if (cl == KToolTagInput.class) {

           return ResCyleVex.getString("DLG_ARBO_FILTER_TAG_INPUT") ;

       }else if (cl == KToolTagOutput.class) {

           return ResCyleVex.getString("DLG_ARBO_FILTER_TAG_OUTPUT") ;

       }

       return Document.getElementFilterName(cl) ;
   }

    public List<Class> getAvalaibleElements()
    {
        // Each call returns a fresh list, filled by the static method of the same name.
        ArrayList<Class> res = new ArrayList<Class>() ;

        getAvalaibleElements(res) ;

        return res ;
    }

    public List<Class> getDefaultElements()
    {
        ArrayList<Class> res = new ArrayList<Class>() ;

        getDefaultElements(res) ;

        return res ;
    }
    /**
     *
     * @param cl
     * @return
     */
    public String getElementName(Class cl)
    {
        // Element names are the same strings as the filter names.
        return getElementFilterName(cl) ;
    }


    @Override
    protected void createResultBank() {
        
       // The base bank is created first; the "moca" engine then supplies an empty case analysis
       // named "default", which is registered as the default for that engine.
       super.createResultBank();

       // create basic analysis and register it
       CaseAnalysis BaseCaseAnalysis = getAppl().getComputeManager().getEngine("moca").createEmptyCaseAnalysis("default");
       getResultBank().addDefautCaseAnalysis(BaseCaseAnalysis, "moca");
        
    }

}
