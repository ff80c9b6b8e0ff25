/*
 * Defines the abstract base of an application document, which ties together a graphic manager, a
 * logical (data) manager, a mediator between them, per-document options, general info, attributes
 * and a result bank. User actions such as delete, copy, paste or new page run as commands: firstdo
 * is called, then addCommandUndo records them, and _commandHisto with _commandIdx form the
 * undo/redo list that selectedUndo and selectedRedo walk. Saving first numbers pages and graphics
 * with makeGrfsMap and makePagesMap, then serializes everything through writeExternalXML into a
 * temporary file. Loading parses the same XML in three SAX passes: a version check, a creation
 * pass and a connection pass whose handlers subclasses supply. A background autosave keeps a
 * ".autosave" copy next to the file, saving is gated by the licence checks in saveForbiden, and
 * the class serves as a Pageable over a list of page groups for printing.
 */
package Cvt;

import Aladdin.CvtHasp;

import Computation.Bank.ResultBank;
import Computation.Case.CaseAnalysis;

import Cvt.Att.Attributs;
import Cvt.Box.BoxAbout;
import Cvt.Box.BoxGlobalAction;
import Cvt.Box.BoxGrid;
import Cvt.Box.BoxLaunchError;
import Cvt.Box.BoxVerify;
import Cvt.Box.CommentDialog;
import Cvt.Box.GlobalActionType;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdClipboardCopy;
import Cvt.Cmd.CmdClipboardCut;
import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.CmdCommentDynEdit;
import Cvt.Cmd.CmdCourbesRefresh;
import Cvt.Cmd.CmdGlobalMerge;
import Cvt.Cmd.CmdPageNew;
import Cvt.Cmd.CmdPasteAndRenum;
import Cvt.Cmd.CmdPrintDocument;
import Cvt.Cmd.CmdSaveToRtf;
import Cvt.Cmd.Command;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolComment;
import Cvt.Graphic.ToolCourbe;
import Cvt.Graphic.ToolData;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolLink;
import Cvt.Graphic.ToolRectangle;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Import.XMLHelperReader;
import Cvt.Import.XMLVersionHandler;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCollectionCompiler;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogComment;
import Cvt.Logical.LogDynaField;
import Cvt.Logical.LogEventOneProp;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionProvider;
import Cvt.Option.OptionsTools;
import Cvt.Option.PageFormatOption;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtDesktop;
import Cvt.Util.CvtLong;
import Cvt.Util.Debug;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.File.TemporaryFileCreator;
import Cvt.Util.FileUtility;
import Cvt.Util.IndentWriter;
import Cvt.Util.IndentWriterForDoc;
import Cvt.Util.Xsl.XML4XSLExporter;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.logging.LogManager;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * <p>Title: Doc </p>
 * <p>Description: Classe mere des documents au sens application du terme</p>
 */
public abstract class Document implements Pageable, OptionProvider, XML4XSLExporter {
    /**
     * Object limit passed to hasNbObjectsOK by verifySaveEval; when it is zero or negative the
     * warning is shown without a number appended.
     */
    protected static int NB_SAVE_MAX_OBJS=50; // Pour les versions limités le nombre max est 50

    /**
     * Used with a number and getExtNameDoc by createDocumentFile(int) to build default names of
     * the form base, number, dot, extension.
     */
    public String getBaseNameDoc () {
        return "Document";
    }

    //  Renvoie l'extension standard du nom du document: Jdoc par defaut.
    public String getExtNameDoc () {
        return "JDoc";
    }
    /**
     * Shared by both getPagePrefix overloads; it is public and not final, so a change affects
     * every document.
     */
    public static String PAGE_PREFIX="Page ";
    /**
     * Filled only by makePagesMap, which the save, export and autosave paths call just before
     * writing; it stays null until the first such call.
     */
    protected IdentityHashMap<Page, Long> _pagesMap;
    /**
     * Filled only by makeGrfsMap, rebuilt before each write so graphics added or removed since the
     * last save get fresh numbers.
     */
    protected IdentityHashMap<ToolGraph, Long> _grfsMap;
    protected Appl _appl;
    /**
     * When false, selectedSave goes through Save As; save and a full load (stat 0) set it, and
     * forceFileNew clears it.
     */
    protected boolean _bFileSave=false; //true si le document a ete enregistre dans un fichier
    protected File _file;
    /**
     * Armed by every setModified call and cleared by the autosave task, so an autosave writes only
     * when something changed since the previous one.
     */
    private boolean _autosaveModif;
    /**
     * Created lazily as the document path plus ".autosave"; deleteAutoSave removes the file and
     * resets this to null.
     */
    protected File _autosaveFile;
    /**
     * Background thread writing the autosave text to disk; it is joined before another write
     * starts and before the file is deleted, so two writes never overlap on the same file.
     */
    private Thread _writingFileThread;

    /** Préfixe des pages */
    public String getPagePrefix() {return PAGE_PREFIX;}
    /**
     * The index is ignored here, so every page gets the same prefix.
     */
    public String getPagePrefix(int index) {return PAGE_PREFIX;}

    public Appl getAppl(){return _appl;}
    public void setAppl(Appl appl){_appl=appl;}

    public File getFile(){ return _file; }
    public void setFile(File file){_file=file;}

    //Nom du fichier sans chemin d'accees
    public String getFileName(){
        // Returns the literal text "null" rather than a null reference when no file is attached.
        return (_file!=null) ? _file.getName():"null";
    }

    //  Oblige a faire demander le nom du document
    public void forceFileNew(){_bFileSave=false;}

    /**
     * Only sets the path; the file is not created or checked for existence, so this always
     * succeeds.
     */
    public boolean createDocumentFile(String pauseName){
        _file=new File(pauseName);
        return true;
    }

    /**
     * The numbering starts at pause and skips every name whose file already exists in the user
     * module directory or that is already used by an open document, which is looked up by its
     * full path. For example, if Document1.JDoc exists, Document2.JDoc is tried next.
     */
    public boolean createDocumentFile(int pause){
        // The path is the current user's module home, a separator, the base name, the number and
        // the extension, for example Document3.JDoc for pause 3.
        String filePause=GrifDirectories.getModuleHomeForUser(Appl.getAppl().getID())
                + File.separator + getBaseNameDoc() +pause + "." + getExtNameDoc();
        _file=new File(filePause);
        // Both the file system and the open-document table keyed by full path are checked on each
        // try, so a name is skipped even if its document is open but not yet saved.
        while(_file.exists() || Appl.getAppl().getCurrentDocs().get(filePause)!=null){
            pause++;
            filePause=GrifDirectories.getModuleHomeForUser(Appl.getAppl().getID())
                + File.separator + getBaseNameDoc() +pause + "." + getExtNameDoc();
            _file=new File(filePause);
        }
        Document doc=Appl.getAppl().getCurrentDocs().get(filePause);
        while(doc!=null){
            pause++;
            filePause=GrifDirectories.getModuleHomeForUser(Appl.getAppl().getID())
            + File.separator + getBaseNameDoc() + pause + "." + getExtNameDoc();
            doc=Appl.getAppl().getCurrentDocs().get(filePause);

            if( doc == null ){
                _file = new File( filePause );
            }
        }
        return true;
    }
    /**
     * Used as a Runnable: autoSave hands it to SwingUtilities.invokeLater, so run executes on the
     * Swing event thread where the model is read.
     */
    private Thread _autosaveThread = new Thread() {
        public void run() {
            // Nothing is written unless setModified(true) was called since the last autosave.
            if(!_autosaveModif)return;
            Appl.getAppl().setCursor(Cursor.WAIT_CURSOR);
            // The whole document is serialized into memory first, so only the finished text is
            // passed to the writer thread and the model is never read off the event thread.
            Writer writer=new java.io.StringWriter();
            try {
                IndentWriterForDoc iw=new IndentWriterForDoc(writer, "\t", Document.this);
                // The numbering maps are rebuilt in the same order as doSaveXML does before
                // writing.
                makeGrfsMap();
                makePagesMap();
                writeExternalXML(iw);
            } catch (IOException ex) {
                Loggeur.log(getClass(), Loggeur.SEVERE,ex);
            }
            final java.io.StringWriter buffoutput=(java.io.StringWriter)writer;
            // Waits for any previous disk write so the new one cannot interleave with it on the
            // same file.
            if (_writingFileThread!=null){
               try {
                   _writingFileThread.join();
               } catch (InterruptedException ex1) {}
               _writingFileThread=null;
           }

            _writingFileThread=new Thread(new Runnable() {
                public void run() {
                    // Derives the autosave name from _file, which must therefore be set before the
                    // first autosave.
                    if(_autosaveFile==null)
                        _autosaveFile=new File(_file.getAbsolutePath()+".autosave");
                    try {
                        Loggeur.log(Loggeur.FINEST,"writing "+_autosaveFile.getAbsolutePath());
                        // ISO-8859-15 matches the encoding declared by writeHeaderXML.
                        Writer writer=new OutputStreamWriter(new FileOutputStream(_autosaveFile),"ISO-8859-15");
                        try {
                            writer.write(buffoutput.getBuffer().toString());
                        } finally {
                            writer.close();
                        }
                    } catch (IOException ex) {
                        Loggeur.log(getClass(), Loggeur.SEVERE,ex);
                    }
                }
            });
            _writingFileThread.start();
            // The flag is cleared once the write thread is started, not when it finishes; a failed
            // write is only logged.
            _autosaveModif=false;
            Appl.getAppl().setCursor(Cursor.DEFAULT_CURSOR);
        }
    };

    //fait un autosave asynchrone
    // mais il n'y a question que si il y a eu des modifications du document
    public void autoSave() {
        // Returns at once; the serialization runs later on the event thread and the disk write on
        // its own thread.
        SwingUtilities.invokeLater(_autosaveThread);
    }


    /**
     * Joining the pending write first keeps that write from recreating the file after it has been
     * deleted.
     */
    public void deleteAutoSave(){
        if (_writingFileThread!=null){
           try {
               _writingFileThread.join();
           } catch (InterruptedException ex1) {}
           _writingFileThread=null;
       }
        if(_autosaveFile!=null){
            _autosaveFile.delete();
            _autosaveFile=null;
        }
    }

    /**
     * Called after a successful save: the old autosave is removed and replaced by a copy of the
     * file just written, so both match. _file must not be null.
     */
    public void updateAutoSave(){
        deleteAutoSave();
        if( _autosaveFile==null)
            _autosaveFile=new File(_file.getAbsolutePath()+".autosave");
        try {
            FileUtility.copyFile(_file,_autosaveFile);
        } catch (IOException ex) {
            Loggeur.log(getClass(), Loggeur.SEVERE,ex);
        }
    }
    protected boolean _bModif;              // true si le doc a ete modifie
    /**
     * True while there are changes not yet written by save.
     */
    public boolean isModified() {
        return _bModif;
    }

    /**
     * Appl is notified only when the state actually changes, while the autosave flag follows every
     * call, so repeated setModified(true) calls each arm a new autosave.
     */
    public void setModified(boolean b) {
        if (_bModif!=b){
            _bModif=b;
            _appl.docModified(this);
        }
        _autosaveModif=b;
    }

    protected GraphManager _graphicManager;
    protected DataManager _logicalManager;
    protected Mediator _mediator;
    public GraphManager getGraphicManager() {
        return _graphicManager;
    }
    public DataManager getLogicalManager() {
        return _logicalManager;
    }
    public Mediator getMediator() {
        return _mediator;
    }

    static final float __CurrentVersion = 401.1F; // Version en cours du document

    protected GeneralInfo _genInfo;
    protected Attributs _attributs;
    public Attributs getAttributs() {
        return _attributs;
    }
    /**
     * Copies into the existing Attributs object, so references already held elsewhere see the new
     * values; copy(Document) instead replaces the field with a clone.
     */
    public void setAttributs(Attributs atr) {
        _attributs.copy(atr);
    }

    // Version du document lu/affecte par le XML
    protected float _version;
    public float getVersion()
    {   return _version; }

    /**
       Le zoom du document
       @return le zoom
     */
    public double getZoom(){return _optTools.getFloatProperty("Document", "Zoom");}

    /**
       Détermine si le zoom est global ou fixé par document
       @return le zoom est Global
     */
    public boolean getZoomGlobal(){return _optTools.isProperty("Document", "ZoomGlobal");}

    /**
       Modifie le zoom du document
       @param fZoom le zoom
     */
    public void setZoom(double fZoom){
        // Stored as a Double so getFloatProperty can read it back.
        _optTools.setProperty("Document", "Zoom", new Double(fZoom));
    }

    /**
       Détermine si le zoom est global ou fixé par document
       @param bGlobal le zoom est Global
     */
    public void setZoomGlobal(boolean bGlobal){
        // Stored as a Boolean, which isProperty reads in getZoomGlobal.
        _optTools.setProperty("Document", "ZoomGlobal", new Boolean(bGlobal));
    }
    /**
     * Drapeau du document (par exemple TEMPLATE_FLAG), -1 par defaut
     */
    protected int _flag=-1;
    /**
     * Returns -1 unless setFlag was called, for example with TEMPLATE_FLAG.
     */
    public int getFlag(){return _flag;}
    public void setFlag(int flag ){ _flag=flag; }
    public static final int TEMPLATE_FLAG=1000;

    public static final String NOPROTEC="NOPROTEC";
    public static final String PROTEC="PROTEC";
    public static final String SOC_DEMO="SOC_DEMO";

    protected OptionsTools _optTools; /* Option propre au document */

    /**
     * Upper bound applied by getSizeHistoCommand to the Undomax option.
     */
    protected static final int MAXRAISONNABLE = 20;
    /**
     * Entries before _commandIdx are done and can be undone; entries from _commandIdx on have been
     * undone and can be redone.
     */
    public List<Command> _commandHisto; //Historique des commands

    /**
     * Managers, mediator, options and result bank are left null here; initDoc and the writing
     * methods dereference them, so they have to be set before those calls.
     */
    public Document() {
        _commandHisto = new ArrayList<Command>();
        _bModif = false;
        _bFileSave = false;
        _genInfo = new GeneralInfo();
        _attributs = new Attributs();
    }
    /**
     * General info is copied in place while attributes and options are cloned; managers, mediator
     * and the command history are not copied.
     */
    public void copy(Document doc){
        _genInfo.copy( doc.getGenInfo() );
        _attributs = doc._attributs.clone();
        _optTools = doc.getDocOptions().clone();
    }
    public GeneralInfo getGenInfo () {
        return _genInfo;
    }


    /**
     * Order matters: the current page needs the graphic manager, options are cloned from Appl
     * before doAfterOptionChanged sees them, and the result bank is created before the graphic
     * manager is registered as its listener.
     */
    public void initDoc() {
        getCurrentPage().setSize(getStandardSizePage());
        _optTools = getAppl().getDocOptions().clone();
        _genInfo.setAuthor( System.getProperty( "user.name" ) );
        // MMMMM gives the full month name in the ResCvt locale, and the author comes from the
        // user.name system property.
        SimpleDateFormat dt = new SimpleDateFormat("dd MMMMM yyyy", ResCvt.getLocale());
        _genInfo.setDate( dt.format(new Date()) );
        createResultBank();
        doAfterOptionChanged( _optTools,_optTools);
        getResultBank().addListenner(_graphicManager);
    }

    /**
     * Sections are written in a fixed order that the reading handlers follow; the result bank is
     * skipped when null, though its separating newline is still written.
     */
    public void writeExternalXML(IndentWriterForDoc iw) throws IOException {
        writeHeaderXML(iw);
        writeLicenseXML(iw);
        iw.write("\n");
        _genInfo.writeGeneralXML(iw);
        iw.write("\n");
        _optTools.writeExternalXML(iw);
        iw.write("\n");
        _graphicManager.writeExternalXML(iw);
        iw.write("\n");
        _attributs.writeExternalXML(iw);
        iw.write("\n");
        _logicalManager.writeExternalXML(iw);
        iw.write("\n");
        _mediator.writeExternalXML(iw);
        iw.write("\n");
        // Null when createResultBank was never called, for example if initDoc did not run.
        if (_resultBank!=null) {
            _resultBank.writeExternalXML(iw);
        }
        iw.write("\n");
        writeFooterXML(iw);
    }

    /**
     * Produces a document skeleton with empty options, one fixed page and an empty mediator around
     * only the logical manager's data, so the result can be read back as an ordinary document, as
     * importData does.
     */
    public void exportData(IndentWriter iw, int mode) throws IOException {
        writeHeaderXML(iw);
        iw.write("\n");
        iw.write("<options>");
        iw.write("</options>");
        iw.write("\n");
        iw.write("<pages-manager>");
        iw.write("<page id=\"1\" name=\"Page1\""+"/>");
        iw.write("</pages-manager>");
        iw.write("\n");
        _logicalManager.exportData( iw, mode );
        iw.write("\n");
        iw.write("<mediator>");
        iw.write("</mediator>");
        iw.write("\n");
        writeFooterXML(iw);
    }

    /**
     * Opens the root element and raises the indent by one; writeFooterXML lowers it and closes the
     * element, so each header call must be paired with a footer.
     */
    protected void writeHeaderXML( IndentWriter iw ) throws IOException
    {
        iw.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");

        iw.write("<!-- Pas de DTD par defaut -->\n");

        iw.write("<jagrif-doc>\n");
        iw.addIndent(1);

        writeDtdVersion( iw );
    }

    /**
        Retourne la localisation de la DTD SYSTEM XML en fonction du document
        @return la localisation de la DTD
     */
    public abstract String getDtdLocation();

    /**
       Retourne la version 'entière' maxi de la DTD gérée par le document.
       @param base indice de la version demandee (0 pour la version courante)
       @return la version maxi de la DTD
     */
    protected int getMaxDtdVersion( int base ) {
        return getAppl().getMaxDtdVersion(base);
    }

    /**
       Ecrit l'element dtd-version et ces valeurs.
       Méthode à ne pas surcharger.
       @param w le writer de sortie
       @throws IOException
    */
    public final void writeDtdVersion( Writer w ) throws IOException {
        w.write( "<dtd-version id=\"" );
        w.write( String.valueOf(getMaxDtdVersion(0)) );
        w.write( "\" baseid=\"" );
        w.write( String.valueOf(10) );
        w.write( "\" appl=\"" );
        w.write( "6.0.0" );
        w.write( "\"/>\n" );
    }

    /**
     * Must follow writeHeaderXML so the indent returns to its starting level.
     */
    protected void writeFooterXML(IndentWriter iw) throws IOException{
        iw.addIndent(-1);
        iw.write("</jagrif-doc>");
    }

    /**
     * Writes the general info, graphics and data sections in that order inside the export element
     * opened by reportXML4XSL.
     */
    public void exportXML4XSL( IndentWriterForDoc iw) throws IOException {
        iw.write ("<about defversion=\""+"2014"+"\"/>");
        iw.write("\n");
        _genInfo.exportXML4XSL(iw);
        iw.append ("\n");
        getGraphicManager().exportXML4XSL (iw);
        iw.write("\n");
        getLogicalManager().exportXML4XSL(iw);
    }

    /**
     * A null language makes the Appl language decide the lang attribute.
     */
    public boolean reportXML4XSL (File f){
        return reportXML4XSL ( f,null);
    }

    /**
     * Writes an export element with a language and timestamp around exportXML4XSL; any IOException
     * shows the save-error dialog and returns false, and the writer is closed in every case.
     */
    public boolean reportXML4XSL (File f, String lang){
        java.io.Writer writer = null;
        try {
            writer = new java.io.OutputStreamWriter (new java.io.FileOutputStream (f),"ISO-8859-15");
            IndentWriterForDoc iw = new IndentWriterForDoc (writer,"\t",this);
            iw.write ("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?> \n");
            iw.write ("<export lang=\"");
            // An explicit non-empty language wins; otherwise language 0 gives "fr" and any other
            // value gives "en".
            if(lang!=null && lang.length()>0)
                iw.write (lang);
            else
                iw.write ((_appl.getLanguage()==0) ? "fr" : "en");
            // Minute precision, year first, in the default locale.
            SimpleDateFormat simple=new SimpleDateFormat("yyyy-MM-dd HH:mm");
            iw.write ("\" date=\"");
            iw.write (simple.format(new Date()));
            iw.write ("\">"); iw.write ("\n");
            iw.addIndent(1);
            exportXML4XSL (iw);
            iw.addIndent(-1);
            iw.write ("</export>");
            iw.close ();
        } catch (IOException ex) {
            JOptionPane.showMessageDialog(getAppl(), ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
            return false;
        } finally {
            if (writer != null) {
                try { writer.close (); } catch (IOException e) {}
            }
        }

        return true;
    }

    /**
     * The type attribute is always PROTEC; an evaluation licence writes only the demo company,
     * otherwise the customer, a hash of the customer name, network, serial and year are written.
     */
    public void writeLicenseXML(IndentWriter iw) throws IOException {
        iw.write("<license type=\"");

        CvtHasp cvthasp = CvtHasp.getInstance();
        iw.write(Document.PROTEC);
        if(cvthasp.isEval()){
            iw.write("\" soc=\"");
            iw.write(Document.SOC_DEMO);
        } else {
            String soc = getAppl().getLicenseCustomer();
            iw.write("\" soc=\"");
            iw.write(soc);
            iw.write("\" hash=\"");
            // The hash is the absolute value of String.hashCode of the customer name.
            iw.write(String.valueOf(Math.abs(soc.hashCode())));
            iw.write("\" net=\"");
            iw.write(getAppl().getLicenseNetwork());
            iw.write("\" serial=\"");
            iw.write(getAppl().getLicenseSerial());
            iw.write("\" year=\"");
            iw.write(String.valueOf(getAppl().getLicenseYear()));
        }
        iw.write("\"/>");
    }

    /**
     * Options liees au document
     * Indique en fonction de l'objet la liste des options utilisees. Les options
     * globalest de guisure pourront regroupe les options des differents documents
     * Les options du document pourront ne pas etre decrites dans la partie Option du document
     */

    public OptionsTools getDocOptions() {
        return _optTools;
    }

    /**
     * En fonction du type ( surtout session ou document )  et de la list de property a
     * utiliser fournir le bon OptionsTools
     * pourra etre reecrit
     */
    public OptionsTools getApplOptions() {
        // Returns null in this class, so getOptionsTools(1) yields null unless a subclass supplies
        // session options.
        return null;
    }

    public OptionsTools getOptionsTools( int nItems) {
        // 1 selects session options, 2 document options, and every other value gives null.
        switch (nItems ) {
        case 1: // session
            return getApplOptions();
        case 2: // document
            return getDocOptions();
        default:
            return null;
        }
    }

    //  Traitement a effectuer apres modification des options du document
    public void doAfterOptionChanged( OptionsTools old, OptionsTools n) {
    }

    /**
        Indice de la commande courante
    */
    protected int _commandIdx = 0;
    /**
     * While set, addCommandUndo puts commands into this array instead of the history, and undo and
     * redo are reported impossible; stopCmdShortCicuit hands the array back and ends the
     * diversion.
     */
    private CmdArray _cmdShortCircuit;
    public void beginCmdShortCircuit(CmdArray cmds){
        _cmdShortCircuit = cmds;
    }
    public CmdArray stopCmdShortCicuit() {
        CmdArray tmpCmd = _cmdShortCircuit;
        _cmdShortCircuit = null;
        return tmpCmd;
    }


    /**
     * Reads the Undomax option as a Long and clamps it: -1 or 35 become 20, while 0 to 20 pass
     * unchanged.
     */
    public int getSizeHistoCommand(){
        int nRet = ((Long) _appl.getApplOptions().
                    getProperty("Options","Undomax")
        ).intValue();
        if((nRet<0) || (nRet>MAXRAISONNABLE))
            nRet=MAXRAISONNABLE;
        return nRet;
    }

    /**
        true si la commande redo est possible
    */
    public boolean isCommandRedoPossible() {
        if (_cmdShortCircuit!=null) {
            return false;
        }
        return _commandIdx<_commandHisto.size();
    }

    /**
        true si la commande undo est possible
    */
    public boolean isCommandUndoPossible() {
        if (_cmdShortCircuit!=null) {
            return false;
        }
        return _commandIdx > 0;
    }

    /**
        Ajoute une commande reversible à l'historique des commandes
        exécutée
    */
    public void addCommandUndo(Command cmd) {
        // Commands that cannot be undone or changed nothing never reach the history.
        if (!cmd.isUndoable()){
            return;
        }
        if (cmd.noEffect()) {
            return;
        }
        if (_cmdShortCircuit!=null) {
            _cmdShortCircuit.add(cmd);
            return;
        }
        // First drops any undone tail, for example with five entries and index 3 the entries at 4
        // and 3 are removed, then drops the oldest entry if the history is exactly at its limit.
        if( _commandHisto.size()!=0 ){
            for (int i=_commandHisto.size(); i>_commandIdx && _commandIdx>=0; i--){
                _commandHisto.remove(i-1);
            }
            // Nombre de commande à concerver
            if( _commandHisto.size() == getSizeHistoCommand() ) {
                _commandHisto.remove(0);
            }
        }
        _commandHisto.add(cmd);
        // The index always ends past the new command, so redo is impossible right after a new
        // command.
        _commandIdx=_commandHisto.size();
        getAppl().setEnabledCommand("undo",true);
        getAppl().setEnabledCommand("redo",false);
    }
    /**
        Reduit l'historique des commandes a nombre de commandes
        <ul>
        <li>nombre de commande = 0 efface tout l'historique de commande
        les commandes deja executee seront nouvel etat ecriture
        <li>0&lt;nombre de commande>=nombre de commande dans l'histo
        l'historique sera accessible en lisant seulement
        car les objets cree n'ont aucune reference tangibles
        </ul>
    */
    public void reduceHisto(int nHisto) {
        if( (nHisto>=_commandHisto.size())) { // Rien a faire
            return;
        }
        if( _commandIdx!=_commandHisto.size()) { // des commandes ont ete annulees : tout effacer
            _commandHisto.clear();
            _commandIdx = 0;
            getAppl().setEnabledCommand("undo",false);
            getAppl().setEnabledCommand("redo",false);
            return;
        }
        int nbEx=_commandHisto.size();
        for (int i=0; i<(nbEx-nHisto); i++) {
            if( _commandHisto.size()>0) {
                _commandHisto.remove(0);
            }
        }
        _commandIdx = _commandHisto.size();
        getAppl().setEnabledCommand("undo",_commandHisto.size()>0);
        getAppl().setEnabledCommand("redo",false);
    }

    /**
        Annule la commande precedente
    */
    public void selectedUndo() {
        Command cmd;
        if(!isCommandUndoPossible()) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        _commandIdx--;
        if( _commandIdx >=0) {
            cmd = _commandHisto.get(_commandIdx);
            cmd.undo();
            modifEnabledCommand();
        }
    }

    /*
        Restaure la derniere commande
    */
    public void selectedRedo() {
        Command cmd;
        if(!isCommandRedoPossible()) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }
        if( _commandIdx >=0 && _commandHisto.size()>_commandIdx) {
            cmd = _commandHisto.get(_commandIdx);
            _commandIdx++;
            cmd.redo();
            modifEnabledCommand();
        }
    }

    // Reduit la taille de l'histo de commande a 0
    public void trashHisto(){
        _commandIdx = 0;
        _commandHisto.clear();
        getAppl().setEnabledCommand("undo",false);
        getAppl().setEnabledCommand("redo",false);
    }

    /**
     * Each command is listed as a separator, its class name and its toString; null entries are
     * skipped. Used by dump.
     */
    public String getCmdHistory() {
        if (_commandHisto==null) {
            return "";
        }
        StringBuffer stBuff=new StringBuffer(256);
        Iterator itCmd=_commandHisto.iterator();
        while (itCmd.hasNext()) {
            Command resCmd=(Command)itCmd.next();
            if (resCmd==null) {
                continue;
            }
            stBuff.append("\n-----------");
            stBuff.append(resCmd.getClass().getName());
            stBuff.append("\n");
            stBuff.append(resCmd.toString());
        }
        return stBuff.toString();
    }

    // Libere les managers du document et supprime la sauvegarde automatique
    public void trash(){
        _mediator.trash();
        _graphicManager.trash();
        _logicalManager.trash();
        _commandHisto.clear();
        _mediator=null;
        _graphicManager=null;
        _logicalManager=null;
        _autosaveModif=false;
        _autosaveThread=null;
        deleteAutoSave();
    }

    // Commande de suppression : des graphiques donnes, sinon de la selection
    public Command getDeleteCmd(Page page, List<ToolGraph> grphs){
        CmdClipboardDelete cmd=new CmdClipboardDelete(this){
            protected void selectDelete(){
                if (grphs!=null){
                    for (ToolGraph grph:grphs){
                        grph.propageFlag(1,null);
                    }
                } else {
                    super.selectDelete();
                }
            }
        };
        if (page!=null){
            cmd.setCurrentPage(page);
        }
        return cmd;
    }

    /**
     * Like the other selected actions, the command is executed with firstdo and then offered to
     * addCommandUndo, which keeps it only if it is undoable and had an effect.
     */
    public void selectedDelete(){
        Command cmd=getDeleteCmd(null,null);
        cmd.firstdo();
        addCommandUndo(cmd);
    }

    public void selectedCopy(){
        CmdClipboardCopy cmd=new CmdClipboardCopy(this);
        cmd.firstdo();
        addCommandUndo(cmd);
    }

    public void selectedCut(){
        CmdClipboardCut cmd=new CmdClipboardCut(this);
        cmd.firstdo();
        addCommandUndo(cmd);
    }

    public void selectedPaste(){
        // Plain paste turns on automatic renumbering and renaming; selectedPasteAndRenum keeps the
        // command's default setting.
        CmdPasteAndRenum cmd=new CmdPasteAndRenum(this);
        cmd.setAutoRenumAndRename(true);
        cmd.firstdo();
        addCommandUndo(cmd);
    }

    public void selectedPasteAndRenum(){
        CmdPasteAndRenum cmd=new CmdPasteAndRenum(this);
        cmd.firstdo();
        addCommandUndo(cmd);
    }

    /**
     * Selects every graphic of the current page only, then refreshes the menu states and the view.
     */
    public void selectedSelectAll(){
        Page page=getCurrentPage();
        getGraphicManager().setSelectAllGraph(page,true);
        modifEnabledCommand();
        getAppl().getView().updateAllView();
    }

    public void selectedSelectNone(){
        getGraphicManager().clearAllSelection();
        modifEnabledCommand();
        getAppl().getView().updateAllView();
    }

    public void selectedPageNew(boolean b){
        CmdPageNew cmd=new CmdPageNew(this,b);
        cmd.firstdo();
        addCommandUndo(cmd);
    }

    /**
     * Recomputes every menu state from the selection on the current page; graph ends up as the
     * last selected graphic, which the property check reads only when exactly one graphic is
     * selected.
     */
    public void modifEnabledCommand() {
        ToolGraph graph=null;
        ToolGroup grpTool=null;
        int selectCount=0;
        int selectLink=0;
        int selectGraph=0;
        int selectGroup=0;
        Page page=getCurrentPage();

        for (int i=0;i<page.size();i++) {
            ToolGraph current=page.graphAt(i);
            if (current.isSelected()) {
                graph=current;
                selectCount++;
                if (current.isLink()) selectLink++;
                if (current.isNode()) selectGraph++;
                if( current instanceof ToolGroup ) {
                    grpTool=(ToolGroup)current;
                    selectGroup++;
                }
            }
        }

        boolean dnd=false;

        boolean undo=isCommandUndoPossible();
        boolean redo=isCommandRedoPossible();

        Appl appli=getAppl();
        appli.setEnabledCommand("undo",undo);
        appli.setEnabledCommand("redo",redo);
        appli.setEnabledCommand("copy",selectCount >= 1);
        appli.setEnabledCommand("cut",selectCount >= 1);
        // Paste is enabled only when the Appl clipboard has contents for this document.
        dnd=appli.getClipboard().getContents(this) != null;
        appli.setEnabledCommand("paste",dnd);
        appli.setEnabledCommand("pasteAndRenum",dnd);
        // Select All stays enabled until every graphic on the page is selected; on an empty page
        // both counts are zero, so it is disabled.
        appli.setEnabledCommand("selectAll",(selectCount!=page.size()));
        appli.setEnabledCommand("property",
            ((selectCount==1) &&
                (graph.isPropertiesModificable()))
        );
        appli.setEnabledCommand("remove",
            selectCount >= 1);
        appli.setEnabledCommand("copy",
            (selectCount >= 1));
        boolean imagePossible=(selectCount >= 1);
        appli.setEnabledCommand("copy",imagePossible);

        appli.setEnabledCommand("selectAction",(selectCount>=1));
        appli.setEnabledCommand("reverseLink",
            (selectLink>=1));
        appli.setEnabledCommand("selectNone",
            (selectCount>=1));
        appli.setEnabledCommand("connexSelect",
            (selectCount>=1));
        appli.setEnabledCommand("glueCreate",
            (selectCount>=1));
        appli.setEnabledCommand("glueDelete",
            (selectCount>=1));
        // A single selected group that is not in a glue may be renamed, edited or ungrouped.
        boolean bgroup=
            ((grpTool!=null) &&
             (selectGroup==1) &&
             !grpTool.isInGlue()
            );
        // A single group inside a glue of a ToolGlue subclass, not ToolGlue itself, can be renamed
        // or edited but not ungrouped.
        boolean btgroup= ((grpTool!=null) &&
                           (selectGroup==1) &&
                           (grpTool.isInGlue()) &&
                           (grpTool.getGlue().getClass()!=ToolGlue.class));
        appli.setEnabledCommand("grouping",(selectCount>=1));
        appli.setEnabledCommand("groupingEX",(selectCount>=1));
        appli.setEnabledCommand("groupChangeName",((bgroup) || (btgroup)));
        appli.setEnabledCommand("groupImage",((bgroup) || (btgroup)));
        appli.setEnabledCommand("ungrouping",(bgroup));
        appli.setEnabledCommand("groupEdition",((bgroup) || (btgroup)));
        // Leaving group edition is offered only when the current page is itself a Group page.
        appli.setEnabledCommand("groupEditionQuit",(page instanceof Group));
        appli.setEnabledCommand("align-left",(selectCount>=2));
        appli.setEnabledCommand("align-center",(selectCount>=2));
        appli.setEnabledCommand("align-right",(selectCount>=2));
        appli.setEnabledCommand("align-top",(selectCount>=2));
        appli.setEnabledCommand("align-middle",(selectCount>=2));
        appli.setEnabledCommand("align-bottom",(selectCount>=2));
        appli.setEnabledCommand("align-left2",(selectCount>=2));
        appli.setEnabledCommand("align-center2",(selectCount>=2));
        appli.setEnabledCommand("align-right2",(selectCount>=2));
        appli.setEnabledCommand("align-top2",(selectCount>=2));
        appli.setEnabledCommand("align-middle2",(selectCount>=2));
        appli.setEnabledCommand("align-bottom2",(selectCount>=2));
        appli.setEnabledCommand("lower",(selectCount>=1)
                                    && (selectCount!=page.size()));
        appli.setEnabledCommand("raise",(selectCount>=1)
                                    && (selectCount!=page.size()));

        // Page changing is offered with several pages, or with one page holding a group, since a
        // group gives a further page to walk into.
        boolean multiPage=getPages().size() >1;
        if (!multiPage) {
            Iterator it=pageAt(0).iterator();
            while( it.hasNext() ) {
                if( it.next() instanceof ToolGroup ) {
                    multiPage=true;
                    break;
                }
            }
        }
        appli.setEnabledCommand("changePage",multiPage);
    }

    /**
     * Stops counting as soon as the count passes nNb, so large documents are not walked to the
     * end.
     */
    protected boolean hasNbObjectsOK(int nNb){
       int cpt=0;
       Iterator it=_graphicManager.graphicIterator();
       while(it.hasNext()){
           if (cpt>nNb) return false;
           it.next();
           cpt++;
       }
       return true;
    }

    /**
     * Fails when the document exceeds NB_SAVE_MAX_OBJS graphics; mess controls whether the warning
     * dialog is shown.
     */
    public boolean verifySaveEval(boolean mess){
       if (!hasNbObjectsOK(NB_SAVE_MAX_OBJS)){
           if(mess){
               if (NB_SAVE_MAX_OBJS<=0){
                 JOptionPane.showMessageDialog(getAppl(),
                                           ResCvt.getString("DLG_MSG_EVAL_VERSION"),
                                           ResCvt.getString("GLOBAL_WARNING"),
                                           JOptionPane.ERROR_MESSAGE);
               } else {
                 JOptionPane.showMessageDialog(getAppl(),
                                           ResCvt.getString("DLG_MSG_EVAL_VERSION")+NB_SAVE_MAX_OBJS,
                                           ResCvt.getString("GLOBAL_WARNING"),
                                           JOptionPane.ERROR_MESSAGE);
               }
           }
           return false;
       }
       return true;
    }

    /**
     * Returns true when saving must be refused. Total and full licences always allow saving;
     * time-limited and demo licences allow it only while the stored Time property is not in the
     * future and the licence period still holds, and demo saves are also limited by
     * verifySaveEval. Other licence kinds allow saving.
     */
    public boolean saveForbiden(boolean mess){
        CvtHasp hasp=CvtHasp.getInstance();
        if (hasp.isTrueTotalVersion()) return false;
        if (hasp.isFullVersion()) return false;
        if (hasp.isTimeLimitedVersion()){
            long time=_appl.readLongProperty("Time",0L);
            // Time defaults to 0 when the property is missing, which counts as not in the future.
            if ((time<=System.currentTimeMillis()) && (!CvtHasp.dateValid.getTime().before(new Date()))){
                // delais non depasse non d'origine et tolère
                return false;
            } else {
                JOptionPane.showMessageDialog(getAppl(),
                                           ResCvt.getString("DLG_MSG_EXPIRED_VERSION"),
                                           ResCvt.getString("GLOBAL_WARNING"),
                                           JOptionPane.ERROR_MESSAGE);
                return true;
            }
        }
        if (hasp.isDemoVersion()){
            long time=_appl.readLongProperty("Time",0L);
            // A demo that passes the time checks is still refused when the document holds too many
            // graphics.
            if ((time<=System.currentTimeMillis()) && (Calendar.getInstance().get(Calendar.YEAR)<=2015)){
                // delais non depasse non d'origine et tolère
                return !verifySaveEval(mess);
            } else {
                JOptionPane.showMessageDialog(getAppl(),
                                           ResCvt.getString("DLG_MSG_EXPIRED_VERSION"),
                                           ResCvt.getString("GLOBAL_WARNING"),
                                           JOptionPane.ERROR_MESSAGE);
                return true;
            }
        }
        return false;
    }

    /**
     * Same check, always showing the messages.
     */
    public final boolean saveForbiden(){ return saveForbiden(true); }

    /**
     * A document never saved goes to Save As, which also runs the licence check.
     */
    public boolean selectedSave() {
        if( !_bFileSave ) { return selectedSaveAs(""); }
        if( saveForbiden(true)) {  return false; }
        return save(_file,true);
    }

    public boolean selectedSaveAs( String p ) {
        if( saveForbiden(true)) {  return false; }
        // A null result means the user cancelled, and nothing is written.
        File file=getAppl().chooserSaveAsFile(getExtNameDoc(), _file, true);
        if (file==null){ return false; }
        return save(file,true);
    }

    /**
     * Writes a copy into the temporary directory under the document's own file name and opens a
     * mail with it attached; doSaveXML is used so the document's file, saved flag and modified
     * state stay unchanged. _file must be set.
     */
    public boolean selectedSendMail(){
        if( saveForbiden(true)) {  return false; }
        File tempFile=new File(TemporaryFileCreator.getTmpDir(),_file.getName());
        tempFile.deleteOnExit();
        if (doSaveXML(tempFile,true)){
             CvtDesktop.sendFileEmail(tempFile, true,
                ResCvt.msgFormat("DLG_MSG_FILE_MAILCLIENT_SUBJECT",
                                    _file.getName()),
                ResCvt.msgFormat("DLG_MSG_FILE_MAILCLIENT_BODY",
                                    _file.getName())
            );
             return true;
        }
        return false;
    }

    /**
     * Mails the module's log directory for the current user; if it is missing, the failure is
     * logged and shown and false is returned.
     */
    public boolean selectedSendLogs(){
        File fLogs= new File( GrifDirectories.getModuleHomeForUser(Appl.getAppl().getID()), "log" );
        if (fLogs.exists()){
            Loggeur.log(Loggeur.INFO,"before sending logs by email");
            // Resetting the LogManager closes its handlers before the logs are sent, and
            // loadConfig reopens logging afterwards.
            LogManager.getLogManager().reset();
            CvtDesktop.sendFileEmail(fLogs, true,
            ResCvt.msgFormat("DLG_MSG_FILE_MAILCLIENT_SUBJECT", "logs"),
            ResCvt.msgFormat("DLG_MSG_FILE_MAILCLIENT_BODY", "logs"),
            ResCvt.getString("DLG_ABOUT_MAIL")
           );
           Loggeur.loadConfig();
           Loggeur.log(Loggeur.INFO,"after logs sent");
        } else {
            Loggeur.log(getClass(), Loggeur.SEVERE,ResCvt.getString("DLG_MSG_LOGS_NOT_FOUND")+fLogs.getAbsolutePath());
            JOptionPane.showMessageDialog(getAppl(), ResCvt.getString("DLG_MSG_LOGS_NOT_FOUND")+fLogs.getAbsolutePath());
            return false;
        }
        return true;
    }

    /**
     * Document state is updated only after the write succeeds: file, saved flag, modified flag,
     * autosave copy, window title, recent files and the open-document table, in that order.
     */
    public final boolean save(File file,boolean bTempFile){
        if (!doSaveXML(file,bTempFile)) return false;

        _file=file;
        _bFileSave = true;
        setModified(false);
        updateAutoSave();
        getAppl().setTitle();
        // ajoute le fichier et doc aux docs courants
        getAppl()._recentFiles.add(file);
        getAppl()._currentDocs.refresh();
        return true;
    }
    /**
     * The document is written to a temporary file and copied onto the target only after the whole
     * write succeeded, so a failed write leaves the target untouched. IOException shows an error
     * box when bTempFile is true; any other exception is logged and shown as a contact message.
     */
    public boolean doSaveXML(File file,boolean bTempFile){
        try {
            try {
                File tempFile=TemporaryFileCreator.createTempFile("tmpSave", "."+getExtNameDoc());
                // in the encoding that the document's header declares
                Writer fileto=new OutputStreamWriter(new FileOutputStream(tempFile),"ISO-8859-15");
                boolean written=false;
                try {
                    IndentWriterForDoc iw=new IndentWriterForDoc(fileto,"\t",this);
                    // Pages and graphics are numbered and creation indexes reassigned before
                    // writing, in the same order as exportData(File,...).
                    makeGrfsMap();
                    makePagesMap();
                    _logicalManager.reaffectCreateIdx();
                    writeExternalXML(iw);
                    iw.close();
                    written=true;
                } finally {
                    fileto.close();
                    // A partial temporary file is removed when writing did not complete.
                    if (!written) tempFile.delete();
                }

                FileUtility.copyFile(tempFile, file);
                // If the temporary file cannot be deleted now, it is scheduled for deletion when
                // the JVM exits.
                if (!tempFile.delete()) tempFile.deleteOnExit();
                return true;
            }
            catch (IOException ex) {
                if (bTempFile) {
                    BoxLaunchError box=BoxLaunchError.createBox(getAppl(),ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
                    box.append(ex.getMessage());
                    box.setPreferredSize(new Dimension(400,400));
                    box.DoModal();
                }
                return false;
            }
        }
        catch (Exception ex1) {
            Loggeur.log(getClass(), Loggeur.SEVERE,ex1);
            JOptionPane.showMessageDialog(getAppl(), ResCvt.getString("DLG_MSG_RESALER_CONTACT"));
            return false;
        }
    }

    /**
     * Unlike doSaveXML, this writes straight to the target file; an IOException shows the
     * save-error dialog only when bTempFile is true.
     */
    public boolean exportData(File file, int mode,boolean bTempFile){
        try {
            Writer fileto=new OutputStreamWriter(new FileOutputStream(file),"ISO-8859-15");
            try {
                IndentWriter iw=new IndentWriter(fileto,"\t");
                makeGrfsMap();
                makePagesMap();
                _logicalManager.reaffectCreateIdx();
                exportData(iw, mode);
                iw.close();
                return true;
            } finally {
                fileto.close();
            }
        } catch (IOException ex) {
            if (bTempFile) JOptionPane.showMessageDialog(getAppl(), ResCvt.getString("DLG_MSG_FILE_SAVE_ERROR"));
            return false;
        }
    }

    /**
     * Returns true without writing anything in this class.
     */
    public boolean doSaveSpecial(File file){
        return true;
    }

    /**
     * Loads the file into a fresh document from Appl, with messages on, and merges its logical
     * manager into this one according to mode; a failed load returns null.
     */
    public ArrayList<Logical> importData(File file,int mode){
        InputSource inputSource=new InputSource("file:"+file.getAbsolutePath());
        Document doc=_appl.createDocument();
        if (doc.readXMLDoc(_appl,inputSource,0,true,true)==null) return null;
        return getLogicalManager().importData(_appl,doc.getLogicalManager(),mode);
    }

    public XMLHelperReader readXMLDoc(Window appl,InputSource inputSource,int optionsVersion,boolean bmessage,boolean erroMess){
        // State 0 marks a full document load, so readXMLPart also sets _bFileSave.
        return readXMLPart(appl,inputSource,optionsVersion,bmessage,erroMess,0);
    }

    /**
     * Returns the connection handler on success and null on any failure. A first non-validating
     * pass only reads the version, then a validating creation pass and a connection pass, which
     * uses the creation handler, rebuild the content; format logicals are compiled last.
     */
    public XMLDocumentHandler readXMLPart(Window wndFrame,InputSource inputSource,int optionsVersion,boolean bmessage,boolean erroMess,int stat){
        XMLDocumentHandler docHelp=null;

        SAXParserFactory spf = SAXParserFactory.newInstance();
        try {
            // The version pass runs without validation so a file can be rejected on version before
            // the validating passes.
            spf.setValidating(false);
            // pas d'entites externes dans les documents lus
            spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            SAXParser sp = null;
            XMLVersionHandler helper=new XMLVersionHandler("","");
            try {
               sp = spf.newSAXParser();
               sp.parse(inputSource, helper);
            } catch (SAXParseException spe) {
                spe.printStackTrace();
                StringBuffer log=new StringBuffer();
                log.append("L:");
                log.append(spe.getLineNumber());
                log.append("\n");
                log.append("C:");
                log.append(spe.getColumnNumber());
                log.append("\n");
                log.append("ID:");
                log.append(spe.getPublicId());
                log.append("\n");
                log.append("SYSID:");
                log.append(spe.getSystemId());
                log.append("\n");
                Loggeur.log(Loggeur.SEVERE,log.toString());
            } catch (SAXException se) {
              // Ignore
            }
            // Verifie la version du document
            int version=Integer.MAX_VALUE;
            try {
                version=Integer.parseInt(helper.getVersion());
            } catch( Exception e ) {
                throw new SAXException("Bad document version");
            }
            // Files written for a newer DTD than the document handles are refused.
            if ( version > getMaxDtdVersion(optionsVersion) ) {
                throw new SAXException( ResCvt.getString( "DLG_MSG_FILE_BAD_VERSION" ) );
            }

            // Verifie la version de l'application
            if ( !BoxAbout.manageVersion( helper.getApplVersion()) ) {
                throw new SAXException( ResCvt.getString( "DLG_MSG_FILE_BAD_VERSION" )
                    + " : " + helper.getApplVersion()
                );
            }
            // The application version is added to the version history before the content passes
            // run.
            _genInfo.addHistoVersion( helper.getApplVersion() );
            spf.setValidating(true);
            // The base class throws here, so a subclass that does not supply handlers always ends
            // in the SAXException dialog.
            XMLDocumentHandler helper2=createXMLDocCreateHandler(helper.getVersion(),helper.getBaseVersion(),helper.getRootElement(),optionsVersion);
            helper2.initState(stat);
            sp = spf.newSAXParser();
            // A byte stream must be rewound before each further pass; an InputSource built from a
            // system id, as in importData, has no byte stream and is reopened by the parser.
            InputStream inS=inputSource.getByteStream();
            if (inS!=null) inS.reset();
            sp.parse(inputSource, helper2);

            XMLDocumentHandler helper3=createXMLDocConnectHandler(helper2,helper.getVersion(),helper.getBaseVersion(),helper.getRootElement(),optionsVersion);
            helper3.initState(stat);
            sp = spf.newSAXParser();
            inS=inputSource.getByteStream();
            if (inS!=null) inS.reset();
            sp.parse(inputSource, helper3);

            // Verifie des FormatLogicals
            FormatLogsCompiler compiler= new FormatLogsCompiler() {
                public boolean action(FormatLogicals flog) {
                    if (flog==null) return false;
                    if (flog.getText() == null) return false;
                    String[] split=flog.getText().split(";");
                    List listOfLogical=new ArrayList();
                    for (int i=0; i<split.length; i++) {
                        if (split[i]==null) continue;
                        if (split[i].isEmpty()) continue;
                        Logical logical=_logicalManager.findByCreate(DataTypes.LOGICALS,new CvtLong(split[i]));
                        if( logical != null ) listOfLogical.add(logical);
                    }
                    flog.compile( FormatLogsCollectionCompiler.generateTxt(listOfLogical),listOfLogical);
                    flog.setParent(null);
                    flog.attachs();
                    return true;
                }
            };
            // Formats are compiled in the document options and then in the parameters of each case
            // analysis in the result bank.
            _optTools.compilFormat(compiler);
            for (Iterator itLogical=getResultBank().iterator();itLogical.hasNext();) {
                CaseAnalysis caseAnalysis=(CaseAnalysis)itLogical.next();
                caseAnalysis.getParams().compilFormat(compiler);
            }
            helper2.clean(bmessage);
            helper3.clean(bmessage);
            // Only a full load (state 0) counts as already saved to a file.
            _bFileSave=(stat==0);
            docHelp=helper3;

        } catch (SAXParseException spe) {
            Debug.printStackTrace(spe,0,100);
            if (spe.getException()!=null) Debug.printStackTrace(spe.getException(),0,100);
            StringBuffer st=new StringBuffer(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"));
            st.append("\nLocalisation : ");
            st.append(spe.getSystemId());
            st.append(" : ");
            st.append(spe.getLineNumber());
            st.append("\nMessage      : ");
            st.append(spe.getMessage());
            if (spe.getException()!=null) {
                st.append("\n     Basic exception : ");
                if (spe.getException().getMessage()==null){
                    st.append(spe.getException().getClass().getName());
                } else {
                    st.append(spe.getException().getMessage());
                }
            }

            if (erroMess) JOptionPane.showMessageDialog(wndFrame,st.toString());
        } catch (SAXException se) {
            if (erroMess) JOptionPane.showMessageDialog(wndFrame,se.getMessage());
        } catch (FileNotFoundException e) {
            if (erroMess) JOptionPane.showMessageDialog(wndFrame,e.getMessage());
        } catch (Exception ex) {
            if (erroMess) JOptionPane.showMessageDialog(wndFrame,ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"));
            ex.printStackTrace();
        }
        return docHelp;
    }

    /**
     * Subclasses must override this to load their element types.
     */
    protected XMLDocumentHandler createXMLDocCreateHandler(String version,String baseVersion,String root,int options) throws SAXException {
       throw new SAXException("Internal Error Appl:createXMLDocCreateHandler not redefine");
    }

    /**
     * Subclasses must override this; it receives the creation handler so objects created in the
     * previous pass can be linked.
     */
    protected XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler xmlDh,String version,String baseVersion,String root,int options) throws SAXException {
        throw new SAXException("Internal Error Appl:createXMLDocConnectHandler not redefine");
    }

    /**
     * A group cannot be pasted into a page that lies inside the group itself, and source and
     * target pages must share manager type and page type. A source without a parent page is always
     * accepted.
     */
    public boolean allowPagePaste(ToolGraph src,Page toPage){
         if ((src instanceof ToolGroup) && ((ToolGroup)src).getGroup().isParentPageOf(toPage)) return false;
         Page srcPage=src.getParentPage();
         if (srcPage!=null){
             if (srcPage.getMngType()!=toPage.getMngType()) return false; // Verifie que les pages sont sur le meme manager
             if (srcPage.getPageType()!=toPage.getPageType()) return false; // Verifie que les pages sont du meme type (Page ou page de groupe)
         }
         return true;
     }

    public List<Page> getPages(){
       return _graphicManager.getPages();
    }

    /**
     * Retourne une page particulière.
     * @param index d'une page.
     * @return une page.
     */
    public Page pageAt(int index){
        return _graphicManager.pageAt(index);
    }

    /**
     * L'accés à la page en cours.
     * @return la page en cours.
     */
    public Page getCurrentPage(){
       return _graphicManager.getCurrentPage();
    }


    /**
     * Modifie la page courante.
     * @param page
     */
    public void setCurrentPage(Page page){
       _graphicManager.setCurrentPage(page);
    }

    /**
     *
     * @return la taille de la page courante.
     */
    public Dimension getCurrentSize(){
        Page page=getCurrentPage();
        return page.getSize();
    }

    /**
     * Numbers every graphic of every page in page order, starting at the reaffectStart system
     * property or 0: pages with three and two graphics give 0 to 2, then 3 and 4. The map is keyed
     * by identity, so equal-looking graphics still get distinct numbers.
     */
    public void makeGrfsMap(){
        IdentityHashMap tabMap=new IdentityHashMap();
        long start=Long.getLong("reaffectStart",0).longValue();
        // Reaffecte les graphiques
        for (Iterator pages=_graphicManager.pageIterator();pages.hasNext();){
             Page page = (Page) pages.next();
             assert page != null;
             for (ToolGraph grph:page){
                tabMap.put(grph,new Long(start));
                start++;
             }
        }
        _grfsMap=tabMap;
    }

    /**
     * Carte des graphiques du document.
     * @return la carte des graphiques.
     */
    public IdentityHashMap<ToolGraph,Long> getGrfsMap(){
      return  _grfsMap;
    }

    /**
     * Pages are numbered from the same start but separately from graphics, so page 0 and graphic 0
     * share a number.
     */
    public void makePagesMap(){
        IdentityHashMap pagesMap=new IdentityHashMap();
        long start=Long.getLong("reaffectStart",0).longValue();
        for(Iterator pages=_graphicManager.pageIterator();pages.hasNext();){
            pagesMap.put((Page)pages.next(),new Long(start));
            start++;
        }
        _pagesMap=pagesMap;
    }

    public IdentityHashMap<Page,Long> getPagesMap(){
        return _pagesMap;
    }

    /**
     * Rafraichit la zone du graphique dans la vue.
     * @param node le graphique.
     * @return <b>vrai</b> le rafraichissement a été éffectué
     * Il ne sera éffectué que si la page en cours est la page parent du graphique
     * et que le document est le document courant.
     */
    public boolean refresh(ToolGraph node){
        // la page en cours n'est pas celle du graphique
        if (getCurrentPage()!=node.getParentPage()) return false;
        if (getAppl().getDocument()!=this) return false;
        // Only adds the graphic's bounds to the view's clip area; the repaint happens later.
        getAppl().getView().addClipArea(node.getBounds(true));
        return true;
    }

    /**
     * Global action type for comments: only action 1 is supported, objects match with
     * Integer.MAX_VALUE and others with Integer.MIN_VALUE, and the key is the Desc property.
     */
    protected static GlobalActionType _globalActionComment=new GlobalActionType(){

       public String getTypeName() {
           return ResCvt.getString("MENU_NET_COMMENT");
       }

       public boolean canAction(int nAction) {
           return (nAction==1);
       }

       public int isDataOf(Object obj) {
           return (obj instanceof LogComment) ? Integer.MAX_VALUE:Integer.MIN_VALUE;
       }

       public String getKeyName(Object obj) {
           LogComment logComment=(LogComment) obj;
           return logComment.getProperty("Desc").toString();
       }

       public boolean verifyName(Document doc,String name) {
           return CommentDialog.verifyComment(name);
       }

       // Comments are identified by name only; with assertions enabled, a call to the key-id
       // methods fails.
       public int getKeyID(Object obj) {
           assert false;
           return -1;
       }

       public boolean verifyKeyID(int id) {
           assert false;
           return false;
       }

       // Sets Desc to the value passed as oldName, wrapped in willBeModified and modified calls on
       // the data manager so its listeners see one property event.
       public void define(Object obj,String oldName,int oldId) {
           LogComment logComment=(LogComment) obj;
           DataManager dataMng=logComment.getDoc().getLogicalManager();
           String name=getKeyName(obj);
           LogEventOneProp disableEvent=new LogEventOneProp(logComment,"Desc",name,oldName);
           dataMng.willBeModified(disableEvent);
           logComment.setProperty("Desc",oldName);
           dataMng.modified(disableEvent);
       }

       // find, duplicate and merge return null and compare returns -1 for comments.
       public Object find(Document doc,Object obj,String name,int nIdKey) {
           return null;
       }

         public int compare(Object src,String srcBrotherName,int keySrcId,Object obj,String brotherName,int keyId) {
           return -1;
       }

       public CmdGlobalMerge duplicate(Object obj, String name, int id, Document doc) {
           return null;
       }

       public CmdGlobalMerge merge(Object src, Object obj, Document doc) {
           return null;
       }

   };

    /**
     * Global action type for dynamic fields, keyed by the code area and matched the same way as
     * comments.
     */
    protected static GlobalActionType _globalActionDynaField=new GlobalActionType(){

          public String getTypeName() {
              return ResCvt.getString("MENU_NET_COMMENT_DYN");
          }

          public boolean canAction(int nAction) {
              return (nAction==1);
          }

          public int isDataOf(Object obj) {
              return (obj instanceof LogDynaField) ? Integer.MAX_VALUE:Integer.MIN_VALUE;
          }

          public String getKeyName(Object obj) {
              LogDynaField logDynaField=(LogDynaField) obj;
              return logDynaField.getCodeArea();
          }

          public boolean verifyName(Document doc,String name) {
              return CommentDialog.verifyComment(name);
          }

          public int getKeyID(Object obj) {
              assert false;
              return -1;
          }

          public boolean verifyKeyID(int id) {
              assert false;
              return false;
          }

          // The edit runs through CmdCommentDynEdit.firstdo directly and is not added to the undo
          // history.
          public void define(Object obj,String oldName,int oldId) {
              LogDynaField logfield=(LogDynaField) obj;
              new CmdCommentDynEdit(logfield.getDoc(),logfield,oldName).firstdo();
          }


          public Object find(Document doc,Object obj,String name,int nIdKey) {
              return null;
          }

          public int compare(Object src,String srcBrotherName,int keySrcId,Object obj,String brotherName,int keyId) {
              return -1;
          }

          public CmdGlobalMerge duplicate(Object obj, String name, int id, Document doc) {
              return null;
          }

          public CmdGlobalMerge merge(Object src, Object obj, Document doc) {
              return null;
          }

      };


    /**
     * Global action type for groups, keyed by group name; any non-empty name is accepted.
     */
    protected static GlobalActionType _globalActionGroup=new GlobalActionType(){

         public String getTypeName() {
             return ResCvt.getString("MENU_GROUP");
         }

         public boolean canAction(int nAction) {
             return (nAction==1);
         }

         public int isDataOf(Object obj) {
             return (obj instanceof ToolGroup) ? Integer.MAX_VALUE:Integer.MIN_VALUE;
         }

         public String getKeyName(Object obj) {
             ToolGroup group=(ToolGroup) obj;
             return group.getGroup().getName();
         }

         public boolean verifyName(Document doc,String name) {
             return name.length() >0;
         }

         public int getKeyID(Object obj) {
             assert false;
             return -1;
         }

         public boolean verifyKeyID(int id) {
             assert false;
             return false;
         }

         // Renames the group, refreshes its resources and fires a graph change on its parent page
         // so views update.
         public void define(Object obj,String oldName,int oldId) {
             ToolGroup group=(ToolGroup) obj;
             group.getGroup().setName(oldName);
             group.updateRessources(null);
             Document doc=group.getParentDoc();
             GraphManager graphMng=doc.getGraphicManager();
             graphMng.fireGraphChange(group.getParentPage(), group);
         }

         // Searches the group's own parent page for another group with the given name, skipping
         // the group itself; returns null when none matches.
         public Object find(Document doc,Object obj,String name,int nIdKey) {
             ToolGroup group=(ToolGroup) obj;
             Page currentPage=group.getParentPage();
             Iterator it=currentPage.iterator();
             while(it.hasNext()){
                 ToolGraph test=(ToolGraph) it.next();
                 if (test==group) continue;
                 if (test instanceof ToolGroup){
                     ToolGroup testGroup=(ToolGroup) test;
                     if (testGroup.getGroup().getName().equals(name)){
                         return testGroup;
                     }
                 }
             }

             return null;
         }

         public int compare(Object src,String srcBrotherName,int keySrcId,Object obj,String brotherName,int keyId) {
             ToolGroup srcGroup=(ToolGroup) src;
             ToolGroup objGroup=(ToolGroup) obj;
             // Nom equivalent dans la meme page
             if (srcGroup.getGroup().getParentPage().equals(objGroup.getGroup().getParent())){
                 return srcBrotherName.compareTo(brotherName);
             }
             return -1;
         }

         public CmdGlobalMerge duplicate(Object obj, String name, int id, Document doc) {
             return null;
         }

         public CmdGlobalMerge merge(Object src, Object obj, Document doc) {
             return null;
         }

     };

    /**
     * Registers the comment, dynamic field and group types in that order.
     */
    public void defineGlobalAction( BoxGlobalAction bOut ) {
        bOut.addType( _globalActionComment );
        bOut.addType( _globalActionDynaField );
        bOut.addType( _globalActionGroup );
    }

    /**
     * When true, global actions take every graphic and every logical instead of only the
     * selection.
     */
    protected boolean _selectedAllData=false;

    public boolean isSelectedAllData() { return _selectedAllData; }

    public void setSelectedAllData(boolean b){ _selectedAllData=b; }

    /**
     * At top level only selected graphics are taken unless all data is selected; inside a group
     * every member is taken. A non-group graphic also brings its logical from the mediator and
     * each logical that logical uses.
     */
    private void prepareGlobalAction(SelectAction selectAction, Iterator itGraph,boolean add){
       while (itGraph.hasNext()){
           ToolGraph grph=(ToolGraph) itGraph.next();
           if (!isSelectedAllData() && !grph.isSelected() && !add) continue;
           selectAction.addSelect(grph);
           if (grph instanceof ToolGroup){
               prepareGlobalAction(selectAction,((ToolGroup)grph).getGroup().iterator(),true);
           } else {
               Logical logical=_mediator.getLogical(grph);
               if (logical!=null){
                   selectAction.addSelect(logical);
                   HashSet needs=new HashSet();
                   logical.findLogicalsUsed(needs);
                   for(Object obj:needs){
                       selectAction.addSelect(obj);
                   }
               }
           }
       }
    }

    /**
     * After the graphics, all data of type LOGICALS is added when all data is selected.
     */
    public void prepareGlobalAction(SelectAction selectAction, Iterator itGraph){
        prepareGlobalAction(selectAction,itGraph,false);
        if (_selectedAllData){
            Iterator itData=getLogicalManager().iterator(DataTypes.LOGICALS);
            while(itData.hasNext()){
                selectAction.addSelect(itData.next());
            }
        }
    }

    /**
     * Taille standard d'une page.
     * @return la taille utilisee pour la creation d'une page.
     */
    public Dimension getStandardSizePage(){
      // Width 1200 and height 850, used by initDoc for the current page.
      return new Dimension(1200,850);
    }

    /**
     * Options are written back only when the dialog is confirmed; the size goes in as a Long
     * because it is read back with a Long cast.
     */
    public void selectedGrid() {
         BoxGrid boxGrid=new BoxGrid(getAppl());
         boxGrid.setEnableGrid(getDocOptions().isProperty("Display","Grid.Actived"));
         boxGrid.setDrawGrid(getDocOptions().isProperty("Display","Grid.Draw"));
         boxGrid.setSizeGrid(((Long) getDocOptions().getProperty("Display","Grid.Size")).intValue());
         if (boxGrid.DoModal() ) {
           getDocOptions().setProperty("Display","Grid.Actived",new Boolean(boxGrid.isEnableGrid()));
           getDocOptions().setProperty("Display","Grid.Draw",new Boolean(boxGrid.isDrawGrid()));
           getDocOptions().setProperty("Display","Grid.Size",new Long(boxGrid.getSizeGrid()));
           getAppl().getView().updateAllView();
         }
    }

    /**
     * isCorrect fills the buffer with the problems found; on errors they are shown in the verify
     * box and false is returned, and on success a confirmation appears only when nomal is true.
     */
    public boolean verify(boolean nomal,int search){
        StringBuffer buffer=new StringBuffer(256);
        if (!getLogicalManager().isCorrect(buffer,search)){
            BoxVerify dlg=BoxVerify.create(getAppl());
            dlg.setText(buffer.toString());
            dlg.DoModal();
            return false;
        }
        if (nomal){
            JOptionPane.showMessageDialog(getAppl(),ResCvt.getString("VERIFY_NO_ERROR"));
        }
        return true;
    }

    /**
     * Collects launch errors through addLaunchError until displayLaunchError shows them.
     */
    protected BoxLaunchError _launchErrorBox=new BoxLaunchError(getAppl(),ResCvt.getString("DLG_DOC_ERRORBOX_TITLE"));

    /**
     * The severe flag is unboxed, so it must not be null.
     */
    public void addLaunchError(String error,Boolean severe){
      _launchErrorBox.append(error,severe.booleanValue());
    }

    public void displayLaunchError(){
        _launchErrorBox.DoModal();
    }

    /**
     * Icones principales associees avec le document.
     * @param mode -0 Grand 1 M&eacute;dium -2 Petit
     * @return null ou ImageIcon li&eacute; au document.
     */
    public Icon getIcon(int mode){
        return null;
    }

    /**
     * Returns true without checking anything in this class.
     */
    public boolean testCompute(StringBuffer buffRepport,File file){
      return true;
    }

    /**
     * The report buffer is not used here; the curve refresh goes through the command history so it
     * can be undone.
     */
    public boolean refreshCourbe(StringBuffer buffRepport){
        CmdCourbesRefresh cmd=new CmdCourbesRefresh(this);
        cmd.firstdo();
        addCommandUndo(cmd);
        return true;
    }

    /**
     * Both static lists hold the same five element classes; getElementFilterName gives each its
     * label.
     */
    public static void getAvalaibleElements(Collection<Class> collection){
        collection.add(ToolComment.class);
        collection.add(ToolCourbe.class);
        collection.add(ToolData.class);
        collection.add(ToolLink.class);
        collection.add(ToolRectangle.class);
    }

    public static void getDefaultElements(Collection<Class> collection){
        collection.add(ToolComment.class);
        collection.add(ToolCourbe.class);
        collection.add(ToolData.class);
        collection.add(ToolLink.class);
        collection.add(ToolRectangle.class);
    }

    /**
     * Classes outside the five listed give an empty name.
     */
    public static String getElementFilterName(Class elementClass){
        if (elementClass==ToolComment.class) {
            return ResCvt.getString("DLG_ARBO_FILTER_COMMENTS_DYN");
        }
        if (elementClass==ToolData.class) {
            return ResCvt.getString("DLG_ARBO_FILTER_VARS_CSTS");
        }
        if (elementClass==ToolCourbe.class) {
            return ResCvt.getString("DLG_ARBO_FILTER_COURBES");
        }
        if (elementClass==ToolLink.class) {
            return ResCvt.getString("GLOBAL_LINKS");
        }
        if (elementClass==ToolRectangle.class) {
            return ResCvt.getString("MENU_NET_RECTANGLE");
        }
        return "";
    }

    /**
     * Liste des types d'&eacute;l&eacute;ments qu'il est possible de rajouter a l'arbre des &eacute;l&eacute;ments globaux du
     * doc
     * @return a List of Class.
     */
    public List<Class> getAvalaibleElements(){
       ArrayList<Class> list=new ArrayList<Class>();
       getAvalaibleElements(list);
       return list;
    }

     /**
     * Liste des types d'&eacute;l&eacute;ments affich&eacute;s par d&eacute;faut dans l'arbre des &eacute;l&eacute;ments globaux du
     * doc
     * @return a List of Class.
     */
    public List<Class> getDefaultElements(){
       ArrayList<Class> list=new ArrayList<Class>();
       getDefaultElements(list);
       return list;
    }

    /**
     * Nom du filtre des elements listees dans l'arbre d'\u00e9tude du doc.
     * @return le nom
     */
    public String getElementName(Class elementClass){
       return getElementFilterName(elementClass);
    }

    /**
     * Sections are written in a fixed order, and missing managers are skipped, so a partly trashed
     * document can still be dumped.
     */
    public void dump(IndentWriter iw) throws IOException {
        iw.write("-----------LogicalManager---------");
        iw.write("\n");
        iw.addIndent(1);
        if( _logicalManager != null ) _logicalManager.dump(iw);
        iw.addIndent(-1);
        iw.write("-----------GraphManager---------");
        iw.write("\n");
        iw.addIndent(1);
        if( _graphicManager != null ) _graphicManager.dump(iw);
        iw.addIndent(-1);
        iw.write("-----------Mediator---------");
        iw.write("\n");
        iw.addIndent(1);
        if( _mediator != null ) _mediator.dump(iw);
        iw.addIndent(-1);
        iw.write("\n");
        iw.write("-----------HistoryOfCmd---------");
        iw.write("\n");
        iw.addIndent(1);
        iw.write("HistoIdx = ");
        iw.write(String.valueOf(_commandIdx));
        iw.write("\n");
        iw.write(getCmdHistory());
        iw.addIndent(-1);
    }

    /**
     * Writes the dump to a temporary file and logs its path; any failure is logged instead of
     * thrown.
     */
    public void dump(){
        try {
            File fileDump=TemporaryFileCreator.createTempFile("error", ".dump", false);
            FileWriter fBaseOut = new FileWriter( fileDump );
            try {
                BufferedWriter fOut = new BufferedWriter( fBaseOut );
                IndentWriterForDoc iw=new IndentWriterForDoc(fOut,"\t",this);
                dump( iw);
                fOut.flush();
                fOut.close();
            } finally {
                fBaseOut.close();
            }
            Loggeur.log(getClass(), Loggeur.SEVERE,"Dump ="+fileDump.getAbsolutePath());
        } catch (Exception ex) {
            Loggeur.log(getClass(), Loggeur.SEVERE,ex);
            ex.printStackTrace();
        }
    }

    /**
     * Called by initDoc; a subclass can override it to create a different bank.
     */
    protected void createResultBank(){
        _resultBank=new ResultBank();
    }

    protected ResultBank _resultBank;

    public ResultBank getResultBank(){
        return _resultBank;
    }

    /**
     * getRemainingNonModal returns this list itself, so changes made through it affect the
     * registrations.
     */
    private final ArrayList<JDialog> _nonModalsDialog=new ArrayList<JDialog>();

    /**
     * Enregistre les boites de dialogues non modales nouvellement ouvertes
     * @param dlg la boite de dialogue
     */
    public void registerNonModal(JDialog dlg){
        _nonModalsDialog.add(dlg);
    }

    /**
     * Désenregistre les boites non modales en cours d'enregistrement a la fermeture du document
     * @param dlg la boite de dialogue
     */
    public void unRegisterNonModal(JDialog dlg){
        _nonModalsDialog.remove(dlg);
    }

    public ArrayList<JDialog> getRemainingNonModal(){
        return _nonModalsDialog;
    }

    /**
     * Statistiques du document.
     * @return la chaine affichee pour donner les statistiques.
     */
    public String getStatistics(){

        int[] types=getLogicalManager().getTypesForStat();
        StringBuffer statBuff=new StringBuffer();
        for(int i=0;i<types.length;i++){
           if (getLogicalManager().logicals(types[i]).size()==0) continue;
           statBuff.append(" - ");
           statBuff.append(getLogicalManager().logicals(types[i]).size());
           statBuff.append(" ");
           statBuff.append(getLogicalManager().getTypeName(types[i]));
           statBuff.append("\n");
        }
        List pages=getGraphicManager().getPages();
            statBuff.append(" - ");
            statBuff.append(String.valueOf(pages.size()));
            statBuff.append(" ");
            statBuff.append(ResCvt.getString("GLOBAL_PAGES"));
            int groups=0;
            for (Iterator iPage=pages.iterator();iPage.hasNext();){
                for (ToolGraph grph:(Page)iPage.next()){
                    if (grph instanceof ToolGroup) groups++;
                }
            }

        if ( groups >0 ) {
            statBuff.append("\n");
            statBuff.append(" - ");
            statBuff.append(String.valueOf(groups));
            statBuff.append(" ");
            statBuff.append(ResCvt.getString("GLOBAL_GROUPS"));
        }
        return statBuff.toString();
    }

    /**
     * Pourra etre surcharge par des descendants
     * @return true si le document est le document courant de l'application
     */
    public boolean allowGroupWalking() {
        // Group walking is allowed only for the document Appl currently shows.
        return (this==Appl.getAppl().getDocument());
    }

    public String toString(){
      // A document with no file shows as "temporary file".
      if (_file==null) return "temporary file";
      return getFileName();
    }

    /**
     * Pages to print, set by setPageGroups; the Pageable methods read it, so it must be set before
     * printing, and each element must implement Printable.
     */
    private List<Page> _pageGroups=null;
    public void setPageGroups(List<Page> list){
        _pageGroups=list;
    }
    private List<Page> getPageGroups(){ return _pageGroups; }

    public int getNumberOfPages(){
        return getPageGroups().size();
    }

    public PageFormat getPageFormat(int index){
        PageFormat pf= getPageGroups().get(index).getPageFormat();
        // A page without its own format uses the document's print format.
        if( pf==null)pf=getPrintPageFormat();
        return pf;
    }

    public Printable getPrintable(int index){
        return (Printable)getPageGroups().get(index);
    }

    public PageFormat getPrintPageFormat(){
        return (PageFormatOption )getDocOptions().getProperty("Print","PageFormat");
    }

    /**
     * Shows the printer page dialog starting from the stored format and stores its result as a new
     * PageFormatOption; if the user cancels, the dialog returns the stored format, which is
     * wrapped and stored again.
     */
    public PageFormat selectedPageFormat(){
        PrinterJob job=PrinterJob.getPrinterJob();
        PageFormatOption pf=(PageFormatOption )getDocOptions().getProperty("Print","PageFormat");
        pf=new PageFormatOption(job.pageDialog(pf));
        getDocOptions().setProperty("Print","PageFormat",pf);
        return pf;
    }

    /**
     * Printing runs once through its command and is not added to the undo history.
     */
    public boolean selectedPrint(){
        CmdPrintDocument cmd=new CmdPrintDocument(this);
        cmd.firstdo();
        return true;
    }

    /**
     * Returns false when the command reports no effect.
     */
    public boolean selectedSaveToRtf(){
        CmdSaveToRtf cmd=new CmdSaveToRtf(this);
        cmd.firstdo();
        return !cmd.noEffect();
    }
    
    // Mode de creation s il doit etre different d'un fichier vide.
    protected String m_mode="create";
    
    public boolean setDocMode(String val){
        this.m_mode=val;
        return true;
    }
    
    public String getDocMode(){
        return m_mode;
    }

}
