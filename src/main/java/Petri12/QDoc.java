/*
 * Adds prototype support, MoCA-specific options and import of Petri10 files to the Petri document.
 * Two flags decide what the document does. `_flag` selects normal, big or prototype behaviour.
 * `_currentModifiedProto` says whether the document is editing a saved prototype, which changes
 * the enabled save commands and the modified check. Save writes a header, the body and then the
 * prototype init state inside the footer. A Petri10 file is read in three SAX passes over one
 * input: a version check, then object creation, then connection. The two anonymous global-action
 * types let the global-action box rename, find, duplicate and merge variables and constants by
 * name.
 */
package Petri12;

import Computation.Case.CaseAnalysis;

import Cvt.ApplOptionsCreator;
import Cvt.Box.BoxAbout;
import Cvt.Box.BoxGlobalAction;
import Cvt.Box.GlobalActionType;
import Cvt.Cmd.CmdGlobalMerge;
import Cvt.Cmd.CmdLogMerge;
import Cvt.Cmd.CmdLogVarDuplicate;
import Cvt.Document;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolReport;
import Cvt.Import.XMLDocumentHandler;
import Cvt.Import.XMLHelperReader;
import Cvt.Import.XMLVersionHandler;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogVar;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionManager;
import Cvt.Option.OptionProvider;
import Cvt.Option.OptionsTools;
import Cvt.Res.ResCvt;
import Cvt.SelectAction;
import Cvt.Util.Debug;
import Cvt.Util.IndentWriter;

import Moca.MocaOptions;

import Petri.Doc.PDoc;
import Petri.Doc.PLogCst;
import Petri.Doc.PLogVar;
import Petri.PApplOptionsCreator;
import Petri.Simul.CentralizedSimul;

import Petri12.Doc.QLogTrans;
import Petri12.Doc.QNetManager;
import Petri12.Doc.QNetMediator;
import Petri12.Import.QPXMLDocConnectHandler;
import Petri12.Import.QPXMLDocCreateHandler;
import Petri12.Import.QXMLDocConnectHandler;
import Petri12.Import.QXMLDocCreateHandler;
import Petri12.Prototype.QCmdCreateProtoFromSelection;
import Petri12.Prototype.QprototypeInitState;
import Petri12.Res.ResPetri12;

import java.awt.Window;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class QDoc extends PDoc {
    /**
     * Values stored in `_flag`; any flag other than NORMAL turns off command updates, and PROTO or
     * BIGDOC skips the default case analysis.
     */
    public static final int  NORMAL           = 0;
    public static final int  BIGDOC           = 1;
    public static final int  PROTO            = 2;
    static final long serialVersionUID=-5645678363141418185L;

    protected QprototypeInitState  _protoInitState;//on garde une liste union de tout les TInit par les place et les varaiable des prototypes
    /**
     * Non-null while the document edits a prototype saved in this file; isModified,
     * modifEnabledCommand and selectedSavePrototypeModification all read it.
     */
    protected File                 _currentModifiedProto;

    public QDoc() {
        super();
        // A new document starts with the NORMAL flag and a save object limit of 100.
        NB_SAVE_MAX_OBJS = 100;
        _flag           = NORMAL;
    }




    /**
     * `d` must be a QDoc because of the cast below. Its prototype init state is cloned, so the
     * copy does not share that state with the source.
     */
    public void copy(Document d) {
        super.copy(d);
        _protoInitState = ((QDoc) d)._protoInitState.clone();
    }

    /**
     * The mediator is built after the graphic and logical managers because it is given both of
     * them.
     */
    protected void definePattern() {
        _graphicManager   = new GraphManager(this);
        _logicalManager   = new QNetManager (this);
        _mediator         = new QNetMediator(this, _graphicManager, _logicalManager);
        _protoInitState   = new QprototypeInitState();
    }

    public String getBaseNameDoc() {
        return "PPetri";
    }

    public String getExtNameDoc() {
        return "jpp";
    }

    /**
     * Runs only for NORMAL documents. In create mode with no prototype under edit, save, saveAs
     * and saveAsPrototype are on and SavePrototypeModification is off. While a prototype is under
     * edit, save and saveAs turn off and SavePrototypeModification turns on.
     */
    public void modifEnabledCommand() {
        if (getFlag() != NORMAL) {
            return;
        }

        super.modifEnabledCommand();
        boolean create  = _appl.getCurrentMode().isCreateMode();

        _appl.setEnabledCommand("SavePrototypeModification", _currentModifiedProto != null && create);
        _appl.setEnabledCommand("save",_currentModifiedProto == null && create);
        _appl.setEnabledCommand("saveAs",  _currentModifiedProto == null && create);
        _appl.setEnabledCommand("saveAsPrototype", create);
    }


    /**
     * Writes the XML declaration, the DOCTYPE and the opening root element, then adds one level of
     * indent. writeFooterXML must later undo that indent and close the element.
     */
    protected void writeHeaderXML(IndentWriter w) throws IOException {
        w.write("<?xml version=\"1.0\" encoding=\"iso-8859-15\"?>\n");
        w.write("<!DOCTYPE jagrif-doc SYSTEM \"file:");
        w.write(getDtdLocation());
        w.write("\">\n");
        w.write("<jagrif-doc>\n");
        w.addIndent(1);
        writeDtdVersion(w);
    }




    public String getDtdLocation() {
        return "/Dtd/QDoc.dtd";
    }






    /**
     * Returns 11 whatever the mode.
     */
    protected int getMaxDtdVersion(int mode) {
        return 11;
    }



    /**
     * The prototype init state is written last inside the root element, before the indent is
     * removed and `</jagrif-doc>` closes the document.
     */
    protected void writeFooterXML(IndentWriter w) throws IOException {
        if (_protoInitState != null) {
            _protoInitState.writeInitXML(w);
        }
        w.addIndent(-1);
        w.write("</jagrif-doc>");
    }












    /**
     * Global-action type for plain variables: PLogVar objects that are not PLogCst. Objects are
     * keyed and compared by their "Name" property only.
     */
    protected static GlobalActionType _globalActionVar = new GlobalActionType() {
            public String getTypeName() {
                return ResCvt.getString("GLOBAL_VARIABLES");
            }

            // Only id 2 is refused; ids 16 and 4 and every other id are allowed.
            public boolean canAction(int id) {
                switch(id) {
                case 2:
                    return false;
                case 16:
                case 4:
                    return true;
                default:
                    return true;
                }

            }

            // Returns the number of parent users (0 when the collection is null) for a variable
            // this type handles. Integer.MIN_VALUE marks an object of another type.
            public int isDataOf(Object obj) {
                if((obj instanceof PLogVar) && !(obj instanceof PLogCst)) {
                    Collection users = ((Logical)obj).getParentUsers();
                    return users == null ? 0 : users.size();
                } else {
                    return Integer.MIN_VALUE;
                }
            }

            public String getKeyName(Object obj) {
                return (String)((Logical) obj).getProperty("Name");
            }

            public boolean verifyName(Document doc, String name) {
                return doc.getLogicalManager().verifyName(DataTypes.VARS, name);
            }

            // Keys are names only. With assertions enabled this call fails; otherwise it returns
            // -1.
            public int getKeyID(Object obj) {
                assert (false);
                return -1;
            }

            public boolean verifyKeyID(int id) {
                assert (false);
                return false;
            }

            // Does nothing when the name is unchanged. Otherwise the rename sits between
            // willBeModified and modified on the same LogEvent, so the manager is told before and
            // after the change.
            public void define(Object obj, String name, int id) {
                PLogVar v = (PLogVar) obj;
                if (name.equals(v.getProperty("Name"))) {
                    return;
                }
                DataManager manager = v.getDoc().getLogicalManager();
                LogEvent evt = new LogEvent(v, true);
                manager.willBeModified(evt);
                v.setProperty("Name", name);
                manager.modified(evt);
            }

            // Looks the name up in the variables namespace; `obj` and `id` are not used.
            public Object find(Document doc, Object obj, String name, int id) {
                return doc.getLogicalManager().findByNamespace(DataTypes.VARS, name);
            }

            // Compares names without case, so "Speed" and "SPEED" compare as 0.
            public int compare(Object obj, String name, int id,
                               Object obj2, String name2, int id2) {
                return name.compareToIgnoreCase(name2);
            }

            public CmdGlobalMerge duplicate(Object obj, String name, int id, Document doc) {
                return new CmdLogVarDuplicate(doc, (PLogVar) obj, name);
            }

            public CmdGlobalMerge merge(Object obj1, Object obj2, Document doc) {
                return new CmdLogMerge(doc, (Logical) obj1, (Logical) obj2);
            }
        };

    /**
     * Same contract as the variable type, but for LogCst objects, the constants namespace and a
     * constants label.
     */
    protected static GlobalActionType _globalActionCst = new GlobalActionType() {
            public String getTypeName() {
                return ResCvt.getString("GLOBAL_CONSTANTS");
            }

            // Only id 2 is refused; ids 16 and 4 and every other id are allowed.
            public boolean canAction(int id) {
                switch(id) {
                case 2:
                    return false;
                case 16:
                case 4:
                    return true;
                default:
                    return true;
                }
            }

            public int isDataOf(Object obj) {
                // Any LogCst counts here. The variable type instead excludes PLogCst.
                if(obj instanceof LogCst) {
                    Collection users = ((Logical)obj).getParentUsers();
                    return users == null ? 0 : users.size();
                } else {
                    return Integer.MIN_VALUE;
                }
            }

            public String getKeyName(Object obj) {
                return (String)((Logical) obj).getProperty("Name");
            }

            public boolean verifyName(Document doc, String name) {
                return doc.getLogicalManager().verifyName(DataTypes.CSTS, name);
            }

            public int getKeyID(Object obj) {
                assert (false);
                return -1;
            }

            public boolean verifyKeyID(int id) {
                assert (false);
                return false;
            }

            // Renames only when the name differs, with the same willBeModified/modified bracketing
            // as for variables.
            public void define(Object obj, String name, int id) {
                LogCst v = (LogCst) obj;
                if (name.equals(v.getProperty("Name"))) {
                    return;
                }
                DataManager manager = v.getDoc().getLogicalManager();
                LogEvent evt = new LogEvent(v, true);
                manager.willBeModified(evt);
                v.setProperty("Name", name);
                manager.modified(evt);
            }

            public Object find(Document doc, Object obj, String name, int id) {
                return doc.getLogicalManager().findByNamespace(DataTypes.CSTS, name);
            }

            public int compare(Object obj, String name, int id,
                               Object obj2, String name2, int id2) {
                return name.compareToIgnoreCase(name2);
            }

            public CmdGlobalMerge duplicate(Object obj, String name, int id, Document doc) {
                return new CmdLogVarDuplicate(doc, (LogVar) obj, name);
            }

            public CmdGlobalMerge merge(Object obj1, Object obj2, Document doc) {
                return new CmdLogMerge(doc, (Logical) obj1, (Logical) obj2);
            }
        };











    /**
     * Registers the constants type with the global-action box; the next two methods do the same
     * for variables and for transitions.
     */
    public void defineGlobalActionCst(BoxGlobalAction box) {
        box.addType(_globalActionCst);
    }

    public void defineGlobalActionVar(BoxGlobalAction box) {
        box.addType(_globalActionVar);
    }

    public void defineGlobalActionTrans(BoxGlobalAction box) {
        box.addType(QLogTrans.getGlobalAction());
    }




    /**
     * A positive `options` value makes the create handler ask for new IDs for the objects it
     * reads.
     */
    protected XMLDocumentHandler createXMLDocCreateHandler(String version, String baseVersion, String root, int options) throws SAXException {
        XMLDocumentHandler handler = new QXMLDocCreateHandler(this, version, baseVersion);
        if (options > 0) {
            handler.setNeedNewID(true);
        }
        return handler;
    }




    /**
     * The connect handler works from the objects built by the create handler. With positive
     * `options` it also asks for new IDs and takes that document's current page.
     */
    protected XMLDocumentHandler createXMLDocConnectHandler(XMLDocumentHandler handlerCreate, String version, String baseVersion, String root, int options) throws SAXException {
        XMLDocumentHandler handler = new QXMLDocConnectHandler(handlerCreate, version, baseVersion);
        if (options > 0) {
            handler.setNeedNewID(true);
            handler.setCurPage(handlerCreate.getDoc().getCurrentPage());
        }
        return handler;
    }

    /**
     * Petri10 variant of the create handler; a positive `mode` requests new IDs.
     */
    protected XMLDocumentHandler createPetri10DocCreateHandler(
        String version, String baseVersion, int mode)
    {
        XMLDocumentHandler handler = new QPXMLDocCreateHandler(this, version, baseVersion);
        if (mode > 0) {
            handler.setNeedNewID(true);
        }
        return handler;
    }



    /**
     * Petri10 variant of the connect handler; a positive `mode` also sets the current page from
     * the create handler's document.
     */
    protected XMLDocumentHandler createPetri10DocConnectHandler(
        XMLDocumentHandler handlerCreate,
        String version,
        String baseVersion,
        int mode)
    {
        XMLDocumentHandler handler = new QPXMLDocConnectHandler(handlerCreate,
                                                                  version, baseVersion);
        if (mode > 0) {
            handler.setNeedNewID(true);
            handler.setCurPage(handlerCreate.getDoc().getCurrentPage());
        }
        return handler;
    }


    /**
     * Returns the connect handler on success and null on any failure. Error dialogs are shown only
     * when `loadDoc` is true. The same InputSource is parsed three times, so its byte stream, if
     * it has one, must support reset back to the start.
     */
    public XMLHelperReader readPetri10Doc(Window dialog, InputSource is, int mode, boolean loadDoc) {
        XMLDocumentHandler handler = null;

        // One factory serves all three passes; validation is off for the version pass and on for
        // the two loading passes.
        SAXParserFactory factory = SAXParserFactory.newInstance();
        try {
            //===================== ON VERIFIE LA VERSION ==================================================//

            factory.setValidating(false);
            XMLVersionHandler versionHandler = new XMLVersionHandler("", "");
            // A SAXException from the version pass is ignored. The checks below use whatever the
            // version handler recorded.
            try {
                SAXParser parser = factory.newSAXParser();
                parser.parse(is, versionHandler);
            } catch (SAXException ex) {

            }

            // A missing or non-numeric version makes parseInt throw, and that becomes "Bad
            // document version".
            int version = Integer.MAX_VALUE;
            try {
                version = Integer.parseInt(versionHandler.getVersion());
            } catch (Exception ex) {
                throw new SAXException("Bad document version");
            }

            // Rejects files whose DTD version is newer than the application accepts for this mode.
            if (version > _appl.getMaxDtdVersion(mode)) {
                throw new SAXException(ResCvt.getString("DLG_MSG_FILE_BAD_VERSION"));
            }

            String jpVersion = BoxAbout.getMainVersion("6.0.0");

            // The file's application main version must equal the main version of "6.0.0";
            // otherwise the file is refused and Petri10 must convert it.
            if (!BoxAbout.getMainVersion(versionHandler.getApplVersion()).equals(jpVersion)) {
                throw new SAXException("Bad document version, must be : " + jpVersion + " Use Petri10 to convert");
            }

            factory.setValidating(true);

            //===================== ON CHARGE ==============================================================//
            XMLDocumentHandler handlerCreate  = createPetri10DocCreateHandler(
                                                    versionHandler.getVersion(),
                                                    versionHandler.getBaseVersion(), mode);
            // Pass two, with validation on: builds the document's objects.
            SAXParser parser       = factory.newSAXParser();
            InputStream stream = is.getByteStream();
            if (stream != null) {
                stream.reset(); //!!!!!!!!!!!J'ai pas le droit de faire ca !!!!!!!!!!!!!!!!!!
            }
            // The stream was rewound just before this, so the create pass reads from the start of
            // the file.
            parser.parse(is, handlerCreate);

            //===================== ON CONNECTES ===========================================================//
            XMLDocumentHandler handlerConnect  = createPetri10DocConnectHandler(
                                                     handlerCreate,
                                                     versionHandler.getVersion(),
                                                     versionHandler.getBaseVersion(), mode);


            // Pass three parses the same input again to link the objects that pass two created.
            parser       = factory.newSAXParser();
            stream = is.getByteStream();
            if (stream != null) {
                stream.reset(); //!!!!!!!!!!!J'ai pas le droit de faire ca !!!!!!!!!!!!!!!!!!
            }
            parser.parse(is, handlerConnect);

            // Assigned only after all three passes succeed, so every error path returns null.
            handler = handlerConnect;
        } catch (SAXParseException err) {
            Debug.printStackTrace(err,0,100);
            if (err.getException() != null) {
                Debug.printStackTrace(err.getException(),0,100);
            }

            // The message holds the resource text, the system id and line number, the parser
            // message, and the nested exception's message or, if that is null, its class name.
            StringBuffer msg = new StringBuffer(ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"));
            msg.append("\nLocalisation : ");
            msg.append(err.getSystemId());
            msg.append(" : ");
            msg.append(err.getLineNumber());
            msg.append("\nMessage      : ");
            msg.append(err.getMessage());
            if (err.getException() != null) {
                msg.append("\n     Basic exception : ");
                if(err.getException().getMessage() == null) {
                    msg.append(err.getException().getClass().getName());
                } else {
                    msg.append(err.getException().getMessage());
                }
            }
            if (loadDoc) {
                JOptionPane.showMessageDialog(dialog, msg.toString());
            }
        } catch (SAXException err) {
            // Version and format errors raised above arrive here, and their text is shown as is.
            if (loadDoc) {
                JOptionPane.showMessageDialog(dialog, err.getMessage());
            }
        } catch (FileNotFoundException err) {
            if (loadDoc) {
                JOptionPane.showMessageDialog(dialog, err.getMessage());
            }
        } catch (Exception err) {
            if(loadDoc) {
                JOptionPane.showMessageDialog(dialog, ResCvt.getString("DLG_MSG_FILE_OPEN_ERROR"));
            }
            err.printStackTrace();
        }
       return handler;
    }



    /**
     * Builds the selection for a prototype in three steps. First every logical's flag is cleared
     * to 0. Then each selected graph is added, a ToolReport also adds its source, and the graph's
     * logical, if any, gets propageFlag(1). Finally every logical whose flag is 1 is added.
     */
    public void preparePrototype(SelectAction selectAction, Iterator g) {
        Iterator it = getLogicalManager().iterator(DataTypes.LOGICALS);
        while (it.hasNext()) {
            ((Logical) it.next()).setFlag(0L);
        }

        while (g.hasNext()) {
            ToolGraph graph = (ToolGraph) g.next();
            if (graph.isSelected()) {
                selectAction.addSelect(graph);
                // For a report the source graph is the one whose logical is looked up below.
                if (graph instanceof ToolReport) {
                    graph = ((ToolReport) graph).getSource();
                    selectAction.addSelect(graph);
                }

                Logical log = _mediator.getLogical(graph);
                if (log != null) {
                    log.propageFlag(1);
                }
            }
        }

        // Clearing the flags first means only logicals marked during this call are picked up here.
        it = getLogicalManager().iterator(DataTypes.LOGICALS);
        while (it.hasNext()) {
            Logical log = (Logical) it.next();
            if (log.getFlag() == 1L) {
                selectAction.addSelect(log);
            }
        }
    }








    /**
     * Returns false while a prototype is under edit, whatever the base class reports.
     */
    public boolean isModified() {//On verifie pas que le prototype et modifiée
        return _currentModifiedProto == null && super.isModified();
    }

    public void selectedSaveAsPrototype() {
        if(saveForbiden()) {
            return;
            }
        // A null file makes the command build a new prototype from the selection; firstdo runs it.
        QCmdCreateProtoFromSelection cmdCrProto = new QCmdCreateProtoFromSelection(this, null);
        cmdCrProto.firstdo();
    }

    public void selectedSavePrototypeModification() {
        if(saveForbiden()) {
            return;
            }
        // Without a prototype under edit there is nothing to update, so the user is told and
        // nothing is saved.
        if(_currentModifiedProto == null) {
            JOptionPane.showMessageDialog(_appl,ResPetri12.getString("DLG_MSG_PROTO_NO_PROTO_MODIFIED"));
            return;
        }
        // Passing the current file makes the command rewrite that prototype.
        QCmdCreateProtoFromSelection cmdCrProto = new QCmdCreateProtoFromSelection(this, _currentModifiedProto);
        cmdCrProto.firstdo();
    }



    public QprototypeInitState getProtoInitState() {
        return _protoInitState;
    }


    public void setCurrentModifiedProto(File f) {
        _currentModifiedProto = f;
    }

    public File getCurrentModifiedProto() {
        return _currentModifiedProto;
    }


    /**
     * PROTO and BIGDOC documents keep only the base result bank. Any other flag also gets an empty
     * "default" case analysis from the "moca" engine, registered as the default for "moca".
     */
    protected  void createResultBank(){
        super.createResultBank();
        if((getFlag() == PROTO) || (getFlag() == BIGDOC)){
        }
        else{
            CaseAnalysis caseAnalysis = getAppl().getComputeManager().getEngine("moca").createEmptyCaseAnalysis("default");
            getResultBank().addDefautCaseAnalysis(caseAnalysis,"moca");
        }
    }


    /**
     * Builds fresh document and application option sets. The provider maps id 1 to the application
     * set and id 2 to the document set; any other id gives null.
     */
    public void initWithQApplOption() {
        final OptionsTools qdocOpts = new OptionsTools();
        final OptionsTools qApplOpts = new OptionsTools();
        OptionManager mngOpt = new OptionManager(new OptionProvider() {
            public OptionsTools getOptionsTools(int id) {
                switch(id) {
                    case 1: return qApplOpts;
                    case 2: return qdocOpts;
                    default:
                        return null;
                }
            }

            public OptionsTools getDocOptions() {
                return qdocOpts;
            }

            public OptionsTools getApplOptions() {
                return qApplOpts;
            }
        });

        ApplOptionsCreator.createApplOptions(mngOpt,qdocOpts,null);
        MocaOptions.addSimulOptions(mngOpt,qdocOpts);
        // This call uses the `_optTools` in place before this method, because `_optTools` is
        // replaced only on the last line.
        MocaOptions.addMocaPathOptions(mngOpt,_optTools);
        MocaOptions.addComputationOptions(qdocOpts);
        PApplOptionsCreator.createApplOptions(mngOpt,qdocOpts);
        QApplOptionsCreator.createApplOptions(mngOpt,qdocOpts);
        // From here on the document uses the new document options.
        _optTools = qdocOpts;
    }

    /**
     * Creates the boolean simulation actions in this order, in two groups: Run to Determinist,
     * then Graphic to Redirect.
     */
    public void defineSimulBooleanOptions(CentralizedSimul builder) {
        builder.createOptionAction("Run");
        builder.createOptionAction("ChoiceDelay");
        builder.createOptionAction("PrepareFire");
        builder.createOptionAction("Determinist");
        builder.createOptionAction(null); // separator
        builder.createOptionAction("Graphic");
        builder.createOptionAction("Histo");
        builder.createOptionAction("Redirect");

    }
}
