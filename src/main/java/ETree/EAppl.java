/*
 * Starts and configures the application for documents of class ETree.Doc.EDoc saved with the .jetr
 * suffix, on top of ApplAralia. main builds the single instance, registers it globally, runs
 * create() and then processes command-line arguments. The protected overrides are framework hooks
 * that add this application's resources, view, law manager, risk-matrix engine manager, document
 * class, options, tool mode and actions. Tool ids are turned into ToolGraph objects by defineTool,
 * and panel keys into editing panels by createEApplSpecifPanelInfo; each falls back to the
 * inherited Appl behaviour for anything it does not recognise. fillModes, fillActions and
 * createEApplSpecifPanelInfo are static and receive their target as a parameter.
 */
package ETree;

import Bool.ApplAralia;
import Bool.Computation.Riskmatrix.AlbiziaEngineManagerRiskMatrix;
import Bool.Law.ArlLawManager;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.DocGrifAbstractAction;
import Cvt.Action.GrifActionMap;
import Cvt.Appl;
import Cvt.CentralizedMode;
import Cvt.Cmd.CmdArray;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolPaintIcon;
import Cvt.GrifException;
import Cvt.Law.LawManager;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;
import Cvt.ToolsMode;

import ETree.Cmd.ECmdCreateConseqFromSeq;
import ETree.Cmd.ECmdCreateFailures;
import ETree.Cmd.ECmdNewBarrier;
import ETree.Cmd.ECmdNewBranch;
import ETree.Cmd.ECmdNewETree;
import ETree.Cmd.ECmdOrganisePage;
import ETree.Courbe.EToolCourbe;
import ETree.Courbe.RiskMatrixComparativeToolCourbe;
import ETree.Courbe.RiskMatrixToolCourbe;
import ETree.Doc.EToolInitEvt;
import ETree.Res.ResETree;
import ETree.Tables.EPanelEditAcceptability;
import ETree.Tables.EPanelEditBarrierLaw;
import ETree.Tables.EPanelEditConsequence;
import ETree.Tables.EPanelEditConsequenceCoeff;
import ETree.Tables.EPanelEditInitialEvent;
import ETree.Tables.EPanelEditMatrixModel;
import ETree.Tables.EPanelEditSequence;

import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class EAppl extends ApplAralia {
    public static void main(final String[] argv) {
        final EAppl appl = new EAppl();        
        // Registered before create() so that Appl.getAppl(), which the frame-opening actions in
        // fillActions call, returns this instance.
        setAppl(appl);

        try {        
            appl.create();
            if (appl.readArguments(argv)) { // si readArguments() renvoie vrai, on lance selectedExit()
                appl.selectedExit();
            }
        }
        catch (GrifException ex) {
            // A GrifException from create() or from argument reading is shown as a launch error
            // and ends the process with status 1; any other exception is only logged, and main
            // carries on to System.gc().
            appl.addLaunchError(ex.getMessage(), false);
            appl.displayLaunchError();
            System.exit(1);
        }
        catch (Exception ex) {
            Loggeur.log(Appl.class, Loggeur.SEVERE, ex);
        }

        System.gc();
    }

    // ressources
    protected void defineRessources() {                
        // The application's string and icon bundles are added to the inherited lists before
        // super.defineRessources() runs, so they are already present when the parent processes
        // those lists.
        _resBundlesStringPaths.add(ResETree.RESOURCES);        
        _resBundlesIconsPaths.add("ETree.Res.EIconResources");

        super.defineRessources();
    }

    //  Constructeur
    public EAppl() {
        super();
    }

    protected boolean addApplView() {
        addView(new EView(this)); 

        // Returning true reports that the application view was added.
        return true;
    }

    protected void defineManager() {
        super.defineManager();

        // Runs after the inherited managers are set up, then registers ArlLawManager alongside
        // them.
        LawManager.addManager(new ArlLawManager());			
    }

    protected void createComputeManager() {
        super.createComputeManager();

        // The inherited setup runs first; the risk-matrix engine manager is then added to the
        // _computeManager it leaves in place.
        _computeManager.addEngineManager(new AlbiziaEngineManagerRiskMatrix());
    }

    // identifiant de l'application
    public String getID() {
        return "ETree";
    }

    protected int getHaspID() {
        return 482;
    }

    // icone
    public String getApplIcon16() { return "ETree16.gif"; }
    /**
     * The 32-pixel icon reuses the 48-pixel image.
     */
    protected String getApplIcon32() { return getApplIcon48(); }
    protected String getApplIcon48() { return "ETree48.gif"; }

    // doc class
    protected String defineDocClassName() { return "ETree.Doc.EDoc"; }
    public String getOpenSuffix() { return "*.jetr"; }

    //  Initialisation des classes
    protected boolean initAttributes() {
        super.initAttributes();

        try {
            // The document class is loaded by reflection from defineDocClassName(); if the class
            // is missing, the stack trace is printed and no document class is added, but the
            // method still returns true.
            Class docClass = Class.forName(defineDocClassName());
            addDocClass(docClass);
        }
        catch(ClassNotFoundException e) {
            e.printStackTrace();
        }

        return true;
    }

    protected void createOptionsTools() {
        super.createOptionsTools();

        // Option creation is delegated; it receives the option manager, the other frames and the
        // option tools held by the application.
        EApplOptionsCreator.createApplOptions(_optionManager, _otherFrames, _optTools);
    }

    public static final int EAPPL_DTD_VERSION_2012 = 1;
    public static final int EAPPL_DTD_VERSION_2013 = 2;
    /**
     * The current DTD version points to the 2013 constant, so its value is 2.
     */
    public static final int EAPPL_DTD_VERSION = EAPPL_DTD_VERSION_2013;

    public int getMaxDtdVersion(final int aversion) {
        // The argument is ignored; the result is always EAPPL_DTD_VERSION, currently 2.
        return EAPPL_DTD_VERSION;            
    }

    // on fait le lien entre les identifiants d'outils de l'aspi et les classes de l'application
    static public final String TOOL_ID_INIT_EVT = "InitialEvt";
    static public final String TOOL_ID_RISKMATRIX = "RiskMatrix";
    static public final String TOOL_ID_RISKMATRIXCOMP = "RiskMatrixComparative";
    
    /**
     * Four ids are mapped to this application's tools and every other id is passed to
     * Appl.defineTool, so "RiskMatrix" yields a RiskMatrixToolCourbe while "Select" yields
     * whatever Appl returns for "Select".
     */
    protected static ToolGraph defineTool(final String toolName) {
        ToolGraph tool = null;
        if ("Courbe".equals(toolName)) {
            tool = new EToolCourbe();
        }
        else if (TOOL_ID_INIT_EVT.equals(toolName)) {
            tool = new EToolInitEvt();
        }
        else if (TOOL_ID_RISKMATRIX.equals(toolName)) {
            tool = new RiskMatrixToolCourbe();
        }
        else if (TOOL_ID_RISKMATRIXCOMP.equals(toolName)) {
            tool = new RiskMatrixComparativeToolCourbe();
        }
        else {
            tool = Appl.defineTool(toolName);
        }

        return tool;
    }
    
    // les outils (initialisation )
    public static void fillModes(final ToolsMode mode) {
        // Each addTool call registers an id, its tool, a label key, a help id and an icon;
        // "Select" becomes the current tool as soon as it is registered.
        mode.addTool("Select", EAppl.defineTool("Select"), "MENU_NET_SELECT", null, null, new ImageIcon(getImag("arrow.gif")));
        mode.setCurrentTool("Select");

        mode.addTool("Group", EAppl.defineTool("Group"), "MENU_NET_GROUP", "Reseau.PagesGroupes", null, ResIcon.getIcon("group24.gif"));
        mode.addSeparator();

        mode.addTool("Comment", EAppl.defineTool("Comment"), "MENU_NET_COMMENT", "Reseau.Saisie.Commentaire", null, new ImageIcon(getImag("comment.gif")));
        mode.addTool("CommentDyn", EAppl.defineTool("CommentDyn"), "MENU_NET_COMMENT_DYN", "Saisie.ChampsDynamiques", null, new ImageIcon(getImag("commentDyn.gif")));
        mode.addTool("Courbe", EAppl.defineTool("Courbe"), "MENU_NET_COURBE", "courbes.Courbes", null, new ImageIcon(getImag("courbe.gif")));

        mode.addTool("Line", EAppl.defineTool("Line"), "MENU_NET_LINE", "AideSaisie.Line", null, new ToolPaintIcon(1));
        mode.addTool("Rectangle", EAppl.defineTool("Rectangle"), "MENU_NET_RECTANGLE", "AideSaisie.Rectangle", null, new ToolPaintIcon(2));
        mode.addTool(TOOL_ID_RISKMATRIX, EAppl.defineTool(TOOL_ID_RISKMATRIX), "MENU_NET_RISK_MATRIX", "Diagramme.Saisie.Matrix", null, ResIcon.getIcon("matrix24b"));
        mode.addTool(TOOL_ID_RISKMATRIXCOMP, EAppl.defineTool(TOOL_ID_RISKMATRIXCOMP), "MENU_NET_RISK_MATRIX_COMP", "Diagramme.Saisie.MatrixComp", null, ResIcon.getIcon("matrix24c"));

        // Every id passed to addUserTool below has been registered above with addTool; null
        // entries are placed between groups, and the array bundles Comment, Line and Rectangle
        // into a single entry.
        mode.addUserTool("Select");
        mode.addUserTool("Group");
        mode.addUserTool((String)null);
        mode.addUserTool(TOOL_ID_RISKMATRIX);
        mode.addUserTool(TOOL_ID_RISKMATRIXCOMP);
        mode.addUserTool((String)null);

        mode.addUserTool("CommentDyn");
        mode.addUserTool(new String[] {"Comment", "Line", "Rectangle"});
        mode.addUserTool("Courbe");
    }

    protected void createModes() {
        final CentralizedMode modes = getModes();
        // This is the only mode created, named "create", and it is filled by the static fillModes.
        final ToolsMode mode = new ToolsMode("create", "MENU_MODE_EDIT", modes);
        modes.addMode(mode);

        fillModes(mode);
    }
        
    // les actions (initialisation )
    public static void fillActions(final GrifActionMap map) {
        // Each command action follows the same order: build the command on the document, apply it
        // with firstdo(), then record it with addCommandUndo() so that it can be undone.
        map.addAction("newETree", new DocGrifAbstractAction("MENU_NEW_ETREE", ResIcon.getIcon("ETree16.gif"), null) {
            public void actionPerformed(final Document doc) {
                ECmdNewETree groupcmd = new ECmdNewETree(doc);
                groupcmd.firstdo();
                doc.addCommandUndo(groupcmd);
            }

            public String getHelpId() {
                return "Diagramme.Saisie";
            }
        });

        map.addAction("acceptabilityLevels", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_ACCEPTABILITY", null, null) {
            public void actionPerformed(final Document doc) {
                // The frame keys opened by these four actions are the same strings as
                // PanelInfoAcceptability, PanelInfoMatrixModel, PanelInfoConsequence and
                // PanelInfoConsequenceCoeff, which createEApplSpecifPanelInfo turns into panels.
                Appl.getAppl().displayFrame("MENU_NET_ACCEPTABILITY_LEVEL");
            }
        });

        map.addAction("matrixEdition", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MATRIX", null, null) {
            public void actionPerformed(final Document doc) {
                Appl.getAppl().displayFrame("MENU_NET_MATRIX_MODEL");
            }
        });

        map.addAction("consequenceEdition", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_CONSEQUENCE", null, null) {
            public void actionPerformed(final Document doc) {
                Appl.getAppl().displayFrame("MENU_NET_CONSEQUENCE");
            }
        });

        map.addAction("matrixCoeffEdition", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MATRIXCOEFF", ResIcon.getIcon("matrixCoeffEdition"), null) {
            public void actionPerformed(final Document doc) {
                Appl.getAppl().displayFrame("MENU_NET_COEFFS");
            }
        });

        map.addAction("addFailure", new DocGrifAbstractAction("MENU_NEW_BRANCH", ResIcon.getIcon("addFailure"), null) {
            public void actionPerformed(final Document doc) {
                ECmdNewBranch groupcmd = new ECmdNewBranch(doc);
                groupcmd.firstdo();
                doc.addCommandUndo(groupcmd);
            }
        });

        map.addAction("addAllFailures", new DocGrifAbstractAction("MENU_CREATE_FAILURES", ResIcon.getIcon("addAllFailures"), null) {
            public void actionPerformed(final Document doc) {
                // The boolean is false here and true in the next action; that flag is the only
                // difference between the two actions.
                ECmdCreateFailures groupcmd = new ECmdCreateFailures(doc, false);
                groupcmd.firstdo();
                doc.addCommandUndo(groupcmd);
            }
        });

        map.addAction("addAllFailuresAndSuccess", new DocGrifAbstractAction("MENU_CREATE_FAILURES_AND_SUCCESS", ResIcon.getIcon("addAllFailuresAndSuccess"), null) {
            public void actionPerformed(final Document doc) {
                ECmdCreateFailures groupcmd = new ECmdCreateFailures(doc, true);
                groupcmd.firstdo();
                doc.addCommandUndo(groupcmd);
            }
        });        

        map.addAction("insertBarrierLeft", new DocGrifAbstractAction("MENU_BARRIER_LEFT", ResIcon.getIcon("insertColLeft"), null) {
            public void actionPerformed(final Document doc) {
                // Left and right insertion differ only in the second argument, true here and false
                // in the next action; the third argument is true in both.
                ECmdNewBarrier groupcmd = new ECmdNewBarrier(doc, true, true);
                groupcmd.firstdo();
                doc.addCommandUndo(groupcmd);
            }
        });

        map.addAction("insertBarrierRight", new DocGrifAbstractAction("MENU_BARRIER_RIGHT", ResIcon.getIcon("insertColRight"), null) {
            public void actionPerformed(final Document doc) {
                ECmdNewBarrier groupcmd = new ECmdNewBarrier(doc, false, true);
                groupcmd.firstdo();
                doc.addCommandUndo(groupcmd);
            }
        });

        map.addAction("createCsqFromSeq", new DocGrifAbstractAction("MENU_CREATE_CSQ_FROM_SEQ", ResIcon.getIcon("duplicateV.gif"), null) {
            public void actionPerformed(final Document doc) {
                ECmdCreateConseqFromSeq groupcmd = new ECmdCreateConseqFromSeq(doc);
                groupcmd.firstdo();
                doc.addCommandUndo(groupcmd);
            }
        });
    }

    protected void createActions() {
        super.createActions();

        // The inherited "autoLayout" entry is removed before a new action is added under the same
        // id, so F7 now runs ECmdOrganisePage on the current page.
        _actionMap.removeAction("autoLayout");
        _actionMap.addAction("autoLayout", new DocGrifAbstractAction("MENU_EDIT_AUTO_LAYOUT_PAGE", null, KeyStroke.getKeyStroke("F7")) {
            public void actionPerformed(final Document doc) {
                ECmdOrganisePage orga = new ECmdOrganisePage(doc);
                orga.firstdo();
                doc.addCommandUndo(orga);
            }
        });

        _actionMap.removeAction("autoLayoutAll");
        _actionMap.addAction("autoLayoutAll", new DocGrifAbstractAction("MENU_EDIT_AUTO_LAYOUT_ALL", null, KeyStroke.getKeyStroke("ctrl F7")) {
            public void actionPerformed(final Document doc) {
                // The current page is saved first because each per-page command is forced onto
                // another page; the document is set back to the saved page once all commands have
                // run.
                final Page oldPage = doc.getGraphicManager().getCurrentPage();
                // All per-page layout commands are collected in one CmdArray, so a single undo
                // reverts the layout of every page.
                final CmdArray array = new CmdArray(doc);
                for (Page page : doc.getGraphicManager().getPages()) {
                    ECmdOrganisePage orga = new ECmdOrganisePage(doc);
                    orga.setCurrentPage(page); // on force la page courante
                    orga.firstdo();
                    array.add(orga);
                }
                doc.addCommandUndo(array);
                doc.setCurrentPage(oldPage);
            }
        });
        
        // The application actions are added after the inherited ones and after the two
        // replacements above.
        fillActions(_actionMap);
    }

    protected ContextualActionsManager createContextualActionManager() {
        // Contextual actions are handled by EContextualActionsManager, which is given this
        // application.
        return new EContextualActionsManager(this);
    }

    // clés des panneaux externes
    static final String[] allKeysExternalPanel = new String[] {
        "DLG_EDIT_ZOOM",
        "DLG_EDIT_CST",
        "DLG_EDIT_RESULT_BANK",
        EAppl.PanelInfoInitialEvt, 
        EAppl.PanelInfoBarrier,
        EAppl.PanelInfoSequence, 
        EAppl.PanelInfoConsequence, 
        EAppl.PanelInfoAcceptability,
        EAppl.PanelInfoMatrixModel
    };

    /**
     * These keys are constant strings, which lets allKeysExternalPanel refer to them through EAppl
     * even though it is declared above them; PanelInfoConsequenceCoeff is not in that array,
     * although createEApplSpecifPanelInfo handles it.
     */
    public static final String PanelInfoInitialEvt = "MENU_NET_INIT_EVT";    
    public static final String PanelInfoBarrier = "MENU_NET_BARRIER";    
    public static final String PanelInfoSequence = "MENU_NET_SEQUENCE";    
    public static final String PanelInfoConsequence = "MENU_NET_CONSEQUENCE";    
    public static final String PanelInfoConsequenceCoeff = "MENU_NET_COEFFS";
    public static final String PanelInfoAcceptability = "MENU_NET_ACCEPTABILITY_LEVEL";
    public static final String PanelInfoMatrixModel = "MENU_NET_MATRIX_MODEL";            
    
    protected String[] getKeysExternalPanel() {
        // Returns the same static array on every call.
        return allKeysExternalPanel;
    }

    protected JPanel createPanelInfo(final String key) {
        JPanel jp = null;
        
        // A non-null panel from the application-specific factory is used as is; null means the key
        // is not one of this application's keys, and it is passed to the inherited implementation.
        jp = createEApplSpecifPanelInfo(key, this);
        if (jp != null) {
            return jp;
        }

        return super.createPanelInfo(key);
    }
    
    public static JPanel createEApplSpecifPanelInfo(final String key, final Appl appl) {
        JPanel jp = null;
        
        // The key must be non-null because equals is called on it; six of the keys build a
        // PanelEditLog, initialise it with init() and give it a 550x300 default size through a
        // client property.
        if (key.equals(PanelInfoInitialEvt)) {
            final PanelEditLog edit = new EPanelEditInitialEvent(appl);
            edit.init();
            edit.putClientProperty("Cvt.Frame.defSize", new Dimension(550,300));
            jp = edit;
        }
        else if (key.equals(PanelInfoBarrier)) {
            final PanelEditLog edit = new EPanelEditBarrierLaw(appl);
            edit.init();
            edit.putClientProperty("Cvt.Frame.defSize", new Dimension(550,300));
            jp = edit;
        }
        else if (key.equals(PanelInfoSequence)) {
            final PanelEditLog edit = new EPanelEditSequence(appl);
            edit.init();
            edit.putClientProperty("Cvt.Frame.defSize", new Dimension(550,300));
            jp = edit;
        }
        else if (key.equals(PanelInfoConsequence)) {
            final PanelEditLog edit = new EPanelEditConsequence(appl);
            edit.init();
            edit.putClientProperty("Cvt.Frame.defSize", new Dimension(550,300));
            jp = edit;
        }
        else if (key.equals(PanelInfoAcceptability)) {
            final PanelEditLog edit = new EPanelEditAcceptability(appl);
            edit.init();
            edit.putClientProperty("Cvt.Frame.defSize", new Dimension(550,300));
            jp = edit;
        }
        else if (key.equals(PanelInfoMatrixModel)) {
            final PanelEditLog edit = new EPanelEditMatrixModel(appl);
            edit.init();
            edit.putClientProperty("Cvt.Frame.defSize", new Dimension(550,300));
            jp = edit;
        }
        else if (key.equals(PanelInfoConsequenceCoeff)) {
            final EPanelEditConsequenceCoeff edit = new EPanelEditConsequenceCoeff(appl);
            
            // A current document is required here, since getLogicalManager() is called on it
            // directly.
            final Document doc = appl.getDocument();
            
            // The panel is first loaded from the current document, then registered for logical
            // changes and document changes so that it stays in step afterwards.
            edit.refreshDoc(doc);
            doc.getLogicalManager().addLogicalListener(edit);        
            edit.registerChangeDocListener();

            jp = edit;
        }
            
        // Null is returned for any unrecognised key, for example "DLG_EDIT_ZOOM", and
        // createPanelInfo reads that as a signal to defer to its superclass.
        return jp;
    }
}
