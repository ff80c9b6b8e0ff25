/*
 * Builds the Petro desktop application on top of the Appl framework and supplies the hooks that
 * framework calls: resource bundles, law managers, options, the compute engine manager, views,
 * tools, modes, info panels, actions and new-document seeding. Tool names are string keys.
 * defineTool turns each key into a ToolGraph. The fill methods register those tools into three
 * ToolsMode objects (utility, process, simul), and refreshToolBar shows one creation mode chosen
 * by page type plus the simul mode. Mode changes are kept in step across changePage, modeChanged
 * and changeDocument, which store the active mode in the document and rebind the lazily created
 * CentralizedSimul to the document's simulator. The Moca function list is filled only when
 * verifyEngines confirms the engines.
 */
package Petro;

import TalveVel.Res.ResTalveVel;

import Computation.Bank.ResultBankPanel;

import Cvt.Action.ContextualActionsManager;
import Cvt.Appl;
import Cvt.Bloc.BlocApplOptionsCreator;
import Cvt.CentralizedMode;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolPaintIcon;
import Cvt.Graphic.ToolSelect;
import Cvt.GrifException;
import Cvt.Law.LawManager;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;
import Cvt.ToolsMode;
import Cvt.Util.CvtColor;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtSplitPane;
import Cvt.Util.File.GrifDirectories;
import Cvt.Util.FileCopyUtility;
import Cvt.Util.ZipUtility;

import Moca.Functions.Moca12FuncRetriever;
import Moca.Functions.MocaFunction;
import Moca.MoK10LawManager;
import Moca.MoK12DelayManager;
import Moca.MoK12FireManager;
import Moca.Moca12ComputeUtility;
import Moca.MocaOptions;

import Petri.ApplSimul;
import Petri.PApplActionCreator;
import Petri.PStateBar;
import Petri.Res.ResPetri;
import Petri.Simul.CentralizedSimul;

import Petri12.QDoc;
import Petri12.Res.ResPetri12;
import Petri12.Tables.QViewSimulation;

import Petro.Computation.Bank.OResultBankPanel;
import Petro.Computation.OMocaEngineManager;
import Petro.Computation.OMocaOptions;
import Petro.Doc.BlocTypeWithIcon;
import Petro.Doc.Blocs.OLogRotatingMachine.EngineType;
import Petro.Doc.Blocs.OLogStaticMachine.StaticMachineType;
import Petro.Doc.Blocs.OToolBlocGeneric;
import Petro.Doc.Blocs.OToolBlocProcessInput;
import Petro.Doc.Blocs.OToolBlocProcessOutput;
import Petro.Doc.Blocs.OToolBlocProcessProfiled;
import Petro.Doc.Blocs.OToolBlocProcessSource;
import Petro.Doc.Blocs.OToolBlocRampUp;
import Petro.Doc.Blocs.OToolBlocRessourceCCF;
import Petro.Doc.Blocs.OToolBlocRessourceSpare;
import Petro.Doc.Blocs.OToolBlocRessourceTeam;
import Petro.Doc.Blocs.OToolBlocStat;
import Petro.Doc.Blocs.OToolBlocTank;
import Petro.Doc.Blocs.OToolBlocTorch;
import Petro.Doc.Blocs.OToolBlocUtilityInput;
import Petro.Doc.Blocs.OToolBlocUtilityOutput;
import Petro.Doc.Blocs.OToolRotatingMachine;
import Petro.Doc.Blocs.OToolStaticMachine;
import Petro.Doc.Connector.OToolConnectConvDiv;
import Petro.Doc.Connector.OToolConnectSep;
import Petro.Doc.Connector.OToolConnectTorch;
import Petro.Doc.OBlocToolGroup;
import Petro.Doc.OLogFlow;
import Petro.Doc.OToolBloc;
import Petro.Doc.OToolCourbe;
import Petro.Doc.OToolLink;
import Petro.Doc.OToolTagInput;
import Petro.Doc.PetroDoc;
import Petro.Doc.PetroManager;
import Petro.Planning.OPanelEditPlanningMaintenance;
import Petro.Res.Blocs.BlocsIcon.OIconConfiguration;
import Petro.Res.ResPetro;
import Petro.Simul.OSimulator;
import Petro.Simul.SimulView;
import Petro.Tables.OPanelEditBloc;
import Petro.Tables.OPanelEditBlocCCF;
import Petro.Tables.OPanelEditBlocProcessInput;
import Petro.Tables.OPanelEditBlocProcessOutput;
import Petro.Tables.OPanelEditBlocSpare;
import Petro.Tables.OPanelEditBlocStat;
import Petro.Tables.OPanelEditBlocTeam;
import Petro.Tables.OPanelEditBlocUtilityInput;
import Petro.Tables.OPanelEditBlocUtilityOutput;
import Petro.Tables.OPanelEditConnectorConv;
import Petro.Tables.OPanelEditConnectorDiv;
import Petro.Tables.OPanelEditConnectorFlare;
import Petro.Tables.OPanelEditConnectorSep;
import Petro.Tables.OPanelEditCst;
import Petro.Tables.OPanelEditRotatingMachine;
import Petro.Tables.OPanelEditStaticMachine;
import Petro.Tables.OPanelEditTabProfil;
import Petro.Tables.OPanelEditVar;

import java.awt.Color;
import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Also implements ApplSimul, whose getSimul is served by the lazily built CentralizedSimul field
 * further down.
 */
public class OAppl extends Appl implements ApplSimul
{
    /**
     * Document DTD levels in increasing order. Saved files are tagged with one of these integers,
     * and only the newest one is returned as the maximum.
     */
    public static final int OAPPL_DTD_VERSION_2013 = 1;
    public static final int OAPPL_DTD_VERSION_2014_ALPHA_10 = 2;
    public static final int OAPPL_DTD_VERSION_2014 = 3;
    /**
     * The current DTD level, 3. getMaxDtdVersion returns it whatever root number it receives.
     */
    public static final int OAPPL_DTD_VERSION = OAPPL_DTD_VERSION_2014;

    /**
     * Name of the per-user models folder under the module home. doAfterVersionUpdate archives it
     * and fills it again from the installed Models folder.
     */
    public static final String OAPPL_MODELS_DIRECTORY = ".models";

    /** Application main */
    public static void main(String args[])
    {
        // The instance is registered as the framework's application with setAppl before create()
        // runs, so the registration already exists while the window is being built.
        OAppl appl = new OAppl();
        setAppl(appl);
        try
        {
            appl.create();
            // When readArguments returns true, the application leaves at once through selectedExit
            // instead of staying open.
            if (appl.readArguments(args)) appl.selectedExit();
        } catch (GrifException exc)
        {
            // L'initialisation s'est mal passée
            // On met le message à afficher dans la pile d'erreur
            appl.addLaunchError(exc.getMessage(), false);
            // A GrifException during start-up is shown to the user and then ends the process with
            // status 1.
            appl.displayLaunchError();
            System.exit(1); // On force la sortie, il y a eu un problème
        } catch (Exception exc)
        {
            // Any other exception is only logged at SEVERE level. The process is not forced to
            // exit, unlike the GrifException path.
            Loggeur.log(Appl.class, Loggeur.SEVERE, exc);
        }
        System.gc();
    }

    /**
     * initialisation des ressources
     */
    @Override
    protected void defineRessources()
    {
        // Every bundle path is added before the base call, so the base implementation runs with
        // the Petro, Petri12, Petri and TalveVel string bundles and the two icon bundles already
        // listed.
        _resBundlesStringPaths.add(ResPetro.RESOURCES);
        _resBundlesStringPaths.add(ResPetri12.RESOURCES);
        _resBundlesStringPaths.add(ResPetri.RESOURCES);
        _resBundlesStringPaths.add(ResTalveVel.RESOURCES);
        _resBundlesIconsPaths.add("Petro.Res.OIconResources");
        _resBundlesIconsPaths.add("Petri.Res.PIconRes");
        super.defineRessources();
    }


    /**
     * Allow differentiated treatments for the different softwares, after a version update.
     */
    @Override
    protected void doAfterVersionUpdate(){
      // The base update work runs first. The models folder is then refreshed.
      super.doAfterVersionUpdate();
      // check if the .models directory exists
      File refModelsDir = new File(GrifDirectories.getModuleHomeForUser(getID()) + File.separator + OAPPL_MODELS_DIRECTORY);
      // If the folder already exists, its contents are first saved to a timestamped zip beside it.
      // Otherwise the folder is simply created so the copy below has a destination.
      if (refModelsDir.exists()) {
          // back up the directory to a zip file
          String dirNameZip = refModelsDir.getName();
          StringBuffer dirNameZipSB = new StringBuffer();
          dirNameZipSB.append(dirNameZip);
          dirNameZipSB.append("_");

          Calendar now = Calendar.getInstance();
          // The timestamp has eight date digits, a dash and six time digits, so the archive is
          // named ".models_" + that stamp + ".zip" in the module home. Two updates within the same
          // second would produce the same name.
          SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
          String date = formatter.format(now.getTime());
          dirNameZipSB.append(date);
          File dirZipDes = new File(GrifDirectories.getModuleHomeForUser(getID()) + File.separator + dirNameZipSB.toString()+".zip");
          // The existing folder is compressed into that zip, using the zip's absolute path as the
          // target.
          ZipUtility.compress(refModelsDir,dirZipDes.getAbsolutePath());

          // The File is rebuilt for the same path and mkdirs makes sure the folder exists after
          // archiving, before the installed models are copied in.
          refModelsDir = new File(GrifDirectories.getModuleHomeForUser(getID()) + File.separator + OAPPL_MODELS_DIRECTORY);
          refModelsDir.mkdirs();
      }
      else{
          refModelsDir.mkdirs();
      }
      // copy the installed Models directory to refModelsDir
      File refDir = new File(GrifDirectories.getModuleExecutionPath() + File.separator + "Models");
      try {
          // An IOException while copying is only printed, so the version update still completes,
          // possibly with a partly filled models folder.
          FileCopyUtility.copyFile(refDir, refModelsDir,false,true);
      } catch (IOException e) {
          e.printStackTrace();
      }
    }

    /**
     * Add a view to the view list.
     * @return true if addition successful.
     */
    @Override
    protected boolean addApplView()
    {
        // Only the OView graphic view is added, and the method always reports success.
        addView(new OView(this));
        return (true);
    }

    // Autres variables

    private SimulView _simulView = null;

    /**
     * Definition et Creation du SimulView
     */
    private SimulView addSimulView()
    {
        // The simulation view takes keyboard focus and is registered as a key listener on the
        // application frame, so key events reach it.
        _simulView = new SimulView(this);
        _simulView.setFocusable(true);
        addKeyListener(_simulView); // gestion des évènements clés
        return (_simulView);
    }

    /** Retourne la vue graphique "simul". */
    public SimulView getSimulView()
    {
        // Null until addSimulView has run. Callers must handle that case.
        return (_simulView);
    }

    // construction de la fenêtre...
    @Override
    protected void setupView()
    {
        // The main window is a three-part split pane: the tree panel, the scrolled drawing area
        // and the data tabs. A null _tabbedData is accepted here, per the existing note.
        _splitAll = new CvtSplitPane(1);
        _splitAll.add(_arboPanel);
        _splitAll.add(m_scroller);
        _splitAll.add(_tabbedData); // si null OK
        _splitAll.setOneTouchExpandable(true);
        // on l'ajoute dans le panel central
        getContentPane().add("Center", _splitAll);
    }

    @Override
    protected void defineManager()
    {
        // The base law managers are registered first. The three Moca managers are then added to
        // the global LawManager registry.
        super.defineManager();
        LawManager.addManager(new MoK10LawManager());
        LawManager.addManager(new MoK12DelayManager());
        LawManager.addManager(new MoK12FireManager());
    }

    /** Returns the application ID. */
    @Override
    public String getID()
    {
        // This ID also selects the per-user module home used for the models folder in
        // doAfterVersionUpdate.
        return "Petro";
    }

    /** Retourne le module id. */
    @Override
    protected int getHaspID()
    {
        return 483;
    }

    /** Retourne le nom du "play puss" pour les fichiers "grf". */
    @Override
    public String getApplIcon16()
    {
        // The three icon getters return file names for the 16, 32 and 48 pixel application icons.
        return "Petro16.gif";
    }

    /** retourne le nom du "play puss"  pour les fichiers "grf". */
    @Override
    protected String getApplIcon32()
    {
        return "Petro32.gif";
    }

    /** retourne le nom du "play puss"  pour les fichiers "grf". */
    @Override
    protected String getApplIcon48()
    {
        return "Petro.gif";
    }

    /** Retourne le nom de la classe des documents. */
    protected String defineDocClassName()
    {
        // This fully qualified name is loaded by reflection in initAttributes, so it must match
        // the real package and class of the document type.
        return ("Petro.Doc.PetroDoc");
    }

    /** Retourne le suffixe d'ouverture. */
    @Override
    public String getOpenSuffix()
    {
        // Filter pattern offered when opening files, so only *.jog files are listed.
        return ("*.jog");
    }

    /**
     * Initialisation des attributs de la classe. <BR>
     *
     * @return  vrai si l'initialisation s'est bien passee.
     */
    @Override
    protected boolean initAttributes()
    {
        // The base attributes are set first. The document class is then registered by reflection
        // from defineDocClassName.
        super.initAttributes();
        try
        {
            // If the class cannot be found, the stack trace is printed and no document class is
            // added, yet the method still returns true.
            addDocClass(Class.forName(defineDocClassName()));
        } catch (ClassNotFoundException exc)
        {
            exc.printStackTrace();
        }
        return (true);
    }

    /** Création des menus d'options. */
    @Override
    protected void createOptionsTools()
    {
        // Option groups are created in order: base, bloc, Moca paths, computation, simulation,
        // application-specific, then OMoca computation. The defaults below are set afterwards so
        // they replace whatever values those creators defined.
        super.createOptionsTools();
        BlocApplOptionsCreator.createApplOptions(_optionManager);
        MocaOptions.addMocaPathOptions(_optionManager, _optTools);
        MocaOptions.addComputationOptions(_optTools);
        MocaOptions.addSimulOptions(_optionManager, _optTools);
        OApplOptionsCreator.createApplOptions(_optionManager, _otherFrames, _optTools);
        OMocaOptions.addComputationOptions(_optTools);
        // redéfinition des valeurs par défaut
        _optTools.defineProperty("Simul", "PrepareFire", new Boolean(false));
        _optTools.defineProperty("Simul", "Graphic", new Boolean(true));
        _optTools.defineProperty("Simul", "Histo", new Boolean(true));
        // ce n'est pas le bon endroit
        _optTools.defineProperty("Moca", "DisablePlTrStat", new Boolean(true));
    }

    /** Cree le gestionnaire de calculs. */
    @Override
    protected void createComputeManager()
    {
        // The base engine managers are set up first. OMocaEngineManager is then added to the same
        // compute manager.
        super.createComputeManager();
        _computeManager.addEngineManager(new OMocaEngineManager());
    }

    // simulation
    public static final String TOOL_ID_SIMUL = "Simul";

    /* ----- Outils totalement redéfinis dans cette appli ------ */
    public static final String TOOL_BLOCGEN = "BlocProcessGen";
    public static final String TOOL_BLOCPI = "BlocProcessInput";
    public static final String TOOL_BLOCPO = "BlocProcessOutput";
    public static final String TOOL_BLOCPS = "BlocProcessSource";
    public static final String TOOL_BLOCPPROF = "BlocProcessProfiled";
    public static final String TOOL_BLOCUI = "BlocUtilityInput";
    public static final String TOOL_BLOCUO = "BlocUtilityOutput";
    public static final String TOOL_BLOCRES_CCF = "BlocRessourceCCF";
    public static final String TOOL_BLOCRES_SPARE = "BlocRessourceSpare";
    public static final String TOOL_BLOCRES_TEAM = "BlocRessourceTeam";
    public static final String TOOL_CONNECTOR = "Connector";
    public static final String TOOL_CONNECTOR_SEP = "ConnectorSep";
    public static final String TOOL_ID_SERIALLINK = "SerialLink";
    public static final String TOOL_TAG_INPUT = "TabInput";
    public static final String TOOL_BLOC_TORCH = "BlocTorch";
    public static final String TOOL_CONNECTOR_TORCH = "ConnectorTorch";
    public static final String TOOL_BLOC_RAMPUP = "BlocRampUp";
    public static final String TOOL_BLOC_STAT = "BlocStat";
    public static final String TOOL_BLOC_TANK = "BlocTank";

    /** Type de page process. */
    public static final int MODE_PROCESS = 1000;

    /** Type de page utilités. */
    public static final int MODE_UTILITY = 1001;

    /** Identifiant du mode de création des pages process. */
    public static final String MODE_PROCESS_ID;

    /** Identifiant du mode de création des pages utilités. */
    public static final String MODE_UTILITY_ID;
    /**
     * The two creation-mode IDs come from CentralizedMode.getModeName using the page type codes.
     * They are computed once at class load so they can stay static final and be shared by
     * createModes and refreshToolBar.
     */
    static
    {
        MODE_PROCESS_ID = CentralizedMode.getModeName("create", 11, MODE_PROCESS);
        MODE_UTILITY_ID = CentralizedMode.getModeName("create", 11, MODE_UTILITY);
    }

    /**
     * Defines tools.
     * @param toolName outil name.
     * @return the corresponding ToolPage
     */
    protected static ToolGraph defineTool(String toolName)
    {
        // Lookup is a chain of equals tests. Fixed keys are tried first, then every
        // StaticMachineType name, then every EngineType name, and anything else goes to
        // Appl.defineTool. A null name throws NullPointerException on the first equals. Each call
        // returns a new tool instance.
        if (toolName.equals(TOOL_ID_SIMUL))
        {
            return (new ToolSelect()); // Simulation ...
        } // end if
        if (toolName.equals("Group"))
        {
            return (new OBlocToolGroup()); // Groups ...
        } // end if

        // --- Connections ---
        if (toolName.equals(TOOL_ID_SERIALLINK))
        {
            return (new OToolLink()); // Liaisons série ...
        } // end if

        /** ----- Blocs ----- */
        if (toolName.equals(TOOL_BLOCGEN))
        {
            return new OToolBlocGeneric();
        }
        if (toolName.equals(TOOL_BLOCPI))
        {
            return new OToolBlocProcessInput();
        }
        if (toolName.equals(TOOL_BLOCPO))
        {
            return new OToolBlocProcessOutput();
        }
        if (toolName.equals(TOOL_BLOCPS))
        {
            return new OToolBlocProcessSource();
        }
        if (toolName.equals(TOOL_BLOCPPROF))
        {
            return new OToolBlocProcessProfiled();
        }
        if (toolName.equals(TOOL_BLOCUI))
        {
            return new OToolBlocUtilityInput();
        }
        if (toolName.equals(TOOL_BLOCUO))
        {
            return new OToolBlocUtilityOutput();
        }
        if (toolName.equals(TOOL_BLOCRES_CCF))
        {
            return new OToolBlocRessourceCCF();
        }
        if (toolName.equals(TOOL_BLOCRES_SPARE))
        {
            return new OToolBlocRessourceSpare();
        }
        if (toolName.equals(TOOL_BLOCRES_TEAM))
        {
            return new OToolBlocRessourceTeam();
        }
        /** ----- Connectors ----- */
        if (toolName.equals(TOOL_CONNECTOR))
        {
            return new OToolConnectConvDiv();
        }
        if (toolName.equals(TOOL_CONNECTOR_SEP))
        {
            return new OToolConnectSep();
        }
        if (toolName.equals(TOOL_TAG_INPUT))
        {
            return new OToolTagInput();
        }
        if (toolName.equals("Courbe"))
        {
            return new OToolCourbe(); // Les "Tables" (Courbes de pertes de charges)
        }	
	
        /** ----- Old Appl. ----- */
        if (toolName.equals(TOOL_BLOC_TORCH))
        {
            return new OToolBlocTorch();
        }
        if (toolName.equals(TOOL_CONNECTOR_TORCH))
        {
            return new OToolConnectTorch();
        }
        if (toolName.equals(TOOL_BLOC_RAMPUP))
        {
            return new OToolBlocRampUp();
        }
        if (toolName.equals(TOOL_BLOC_STAT))
        {
            return new OToolBlocStat();
        }
        if (toolName.equals(TOOL_BLOC_TANK))
        {
            return new OToolBlocTank();
        }

        /** ---- machines statiques ---- */
        for (StaticMachineType type : StaticMachineType.values())
        {
            if (type.name().equals(toolName))
                return new OToolStaticMachine(type);
        }
        
        /** ---- machines tournantes ---- */
        for (EngineType type : EngineType.values())
        {
            // Rotating machines are resolved the same way, with each EngineType name giving an
            // OToolRotatingMachine for that type.
            if (type.name().equals(toolName))
                return new OToolRotatingMachine(type);
        }

        // Keys not handled here, such as "Select", "Comment", "CommentDyn", "Line" and
        // "Rectangle", come from the base application's definition.
        return (Appl.defineTool(toolName));
    }

    /** Add default tools */
    public static void fillModesWithDefaultTools(ToolsMode mode)
    {
        // Les outils usuels
        mode.addTool("Select", defineTool("Select"), "MENU_NET_SELECT", null, null,
                new ImageIcon(getImag("arrow.gif")));
        // "Select" becomes the current tool as soon as it is added, so every mode filled here
        // opens with selection active.
        mode.setCurrentTool("Select");
        mode.addTool("Group", defineTool("Group"), "MENU_NET_GROUP", "Reseau.PagesGroupes", null,
                ResIcon.getIcon("group24.gif"));
        // Separators split the registered tools into groups: select/group, machines and blocs,
        // resources, connectors, links, and drawing aids.
        mode.addSeparator(); // ----------------

        // One tool is registered for every rotating machine constant, then one for every static
        // machine constant, through the addTool helper below.
        for (EngineType type : EngineType.values())
        {
            addTool(mode, type);
        }
        for (StaticMachineType type : StaticMachineType.values())
        {
            addTool(mode, type);
        }
        // Rapide passage en mode propriété des blocs
        mode.addTool(TOOL_BLOCGEN, defineTool(TOOL_BLOCGEN), "TOOL_BLOC", "Diagramme.Saisie.Bloc.Gen", null,
                OToolBlocGeneric.getIcon(OIconConfiguration.TOOLMODE));
        // Ramp-up and tank tools take their icons from their tool classes' TOOLMODE configuration,
        // like the generic bloc above.
        mode.addTool(TOOL_BLOC_RAMPUP, defineTool(TOOL_BLOC_RAMPUP), "TOOL_BLOC_RAMPUP", "Diagramme.Saisie.Others.RampUp", null,
                OToolBlocRampUp.getIcon(OIconConfiguration.TOOLMODE));
        mode.addTool(TOOL_BLOC_TANK, defineTool(TOOL_BLOC_TANK), "TOOL_BLOC_TANK", "Diagramme.Saisie.Others.Tank", null,
                OToolBlocTank.getIcon(OIconConfiguration.TOOLMODE));
        mode.addSeparator(); // ----------------
        mode.addTool(TOOL_BLOCRES_CCF, defineTool(TOOL_BLOCRES_CCF), "MENU_NET_BLOC_CCF", "Diagramme.Saisie.Ressources.CCF", null,
                OToolBlocRessourceCCF.getIcon(OIconConfiguration.TOOLMODE));
        mode.addTool(TOOL_BLOCRES_SPARE, defineTool(TOOL_BLOCRES_SPARE), "MENU_NET_BLOC_SPARE", "Diagramme.Saisie.Ressources.Spare", null,
                OToolBlocRessourceSpare.getIcon(OIconConfiguration.TOOLMODE));
        mode.addTool(TOOL_BLOCRES_TEAM, defineTool(TOOL_BLOCRES_TEAM),  "MENU_NET_BLOC_TEAM", "Diagramme.Saisie.Ressources.Team", null,
                OToolBlocRessourceTeam.getIcon(OIconConfiguration.TOOLMODE));
        mode.addTool(TOOL_BLOC_STAT, defineTool(TOOL_BLOC_STAT), "TOOL_BLOC_STAT", "Diagramme.Saisie.Ressources.Stat", null,
                OToolBlocStat.getIcon(OIconConfiguration.TOOLMODE));
        mode.addSeparator(); // ----------------		
        // The connector tool is backed by OToolConnectConvDiv, as set in defineTool for
        // TOOL_CONNECTOR.
        mode.addTool(TOOL_CONNECTOR, defineTool(TOOL_CONNECTOR), "TOOL_CONNECTOR", "Diagramme.Saisie.Conn", null,
                new ImageIcon(getImag("Connector.gif")));
        mode.addTool(TOOL_TAG_INPUT, defineTool(TOOL_TAG_INPUT), "TOOL_TAG_INPUT", "Diagramme.Renvoi.Connecteurs", null, 
                ResIcon.getIcon("taginput.gif"));
        mode.addSeparator(); // ----------------		
	// The serial link tool reuses the "Diagramme.Saisie.Conn" topic of the connector tool.
	mode.addTool(TOOL_ID_SERIALLINK, defineTool(TOOL_ID_SERIALLINK), "TOOL_ID_SERIALLINK", "Diagramme.Saisie.Conn", null, new ImageIcon(getImag("SerialLink.gif")));
	mode.addSeparator(); // ----------------	
        // These five drawing aids are resolved by Appl.defineTool, except "Courbe", which maps to
        // OToolCourbe here.
        mode.addTool("Comment", defineTool("Comment"), "MENU_NET_COMMENT", "Reseau.Saisie.Commentaire", null, new ImageIcon(getImag("comment.gif")));
        mode.addTool("CommentDyn", defineTool("CommentDyn"), "MENU_NET_COMMENT_DYN", "Saisie.ChampsDynamiques", null, new ImageIcon(getImag("commentDyn.gif")));
	mode.addTool("Courbe", defineTool("Courbe"), "MENU_NET_COURBE", "courbes.Courbes", null, new ImageIcon(getImag("courbe.gif")));
        mode.addTool("Line", defineTool("Line"), "MENU_NET_LINE", "AideSaisie.Line", null, new ToolPaintIcon(1));
        mode.addTool("Rectangle", defineTool("Rectangle"), "MENU_NET_RECTANGLE", "AideSaisie.Rectangle", null, new ToolPaintIcon(2));
    }

    private static void addTool(ToolsMode mode, BlocTypeWithIcon type)
    {
        // The enum constant's name is used both as the tool ID and as the defineTool key, so
        // defineTool's enum loops resolve it. The label key and icon come from the
        // BlocTypeWithIcon that EngineType and StaticMachineType both supply.
        mode.addTool(type.name(), defineTool(type.name()), type.getKeyName(), "Diagramme.Saisie.Process", null,
                OToolBloc.getIcon(type, OIconConfiguration.TOOLMODE));
    }
    
    /** Add rotating machines tools */
    private static void fillRotatingMachinesTools(ToolsMode mode)
    {
        // A null entry comes before the three arrays of four rotating machine names. Drivers,
        // compressors and pumps are grouped in that order.
        mode.addUserTool((String) null);
        // Names passed here must match IDs registered by addTool, which for machines are the enum
        // constant names.
        mode.addUserTool(new String[] {EngineType.GAS_TURBINE_DRIVER.name(),
                                        EngineType.STEAM_TURBINE_DRIVER.name(),
                                        EngineType.ELECTRICAL_MOTOR.name(),
                                        EngineType.COMBUSTION_ENGINE.name()});
        mode.addUserTool(new String[] { EngineType.CENTRIFUGAL_COMPRESSOR.name(),
                                         EngineType.SCREW_COMPRESSOR.name(),
                                         EngineType.TURBO_EXPANDER.name(),
                                         EngineType.BLOWER.name()});
        mode.addUserTool(new String[] {EngineType.HORIZONTAL_CENTRIFUGAL_PUMP.name(),
                                        EngineType.VERTICAL_CENTRIFUGAL_PUMP.name(),
                                        EngineType.RECIPROCATING_PUMP.name(),
                                        EngineType.SCREW_PUMP.name()});
    }
    
    /** Add all static machines tools */
    private static void fillStaticMachinesTools(ToolsMode mode)
    {
        // Static machine user tools follow the same pattern: a null entry, then heat exchangers,
        // separation equipment and valves.
        mode.addUserTool((String) null);
        mode.addUserTool(new String[] {StaticMachineType.AIR_COOLER.name(),
                                       StaticMachineType.ELECTRICAL_HEATER.name(),
                                       StaticMachineType.PLATE_AND_FRAME_HEAT_EXCHANGER.name(),
                                       StaticMachineType.SHELL_TUBE_HEAT_EXCHANGER.name()});
        // The tank bloc key is listed among the vessels even though its tool is an OToolBlocTank
        // rather than an OToolStaticMachine.
        mode.addUserTool(new String[] {StaticMachineType.BASKET_TYPE_STRAINER.name(),
                                       StaticMachineType.AIR_FILTER.name(),
                                       StaticMachineType.HORIZONTAL_VESSEL.name(),
                                       StaticMachineType.VERTICAL_VESSEL.name(),
                                       StaticMachineType.HYDRO_CYCLONE.name(),
                                       TOOL_BLOC_TANK });
        mode.addUserTool(new String[] {StaticMachineType.GENERIC_VALVE.name(),
                                       StaticMachineType.CONTROL_VALVE.name(),
                                       StaticMachineType.CHOKE_VALVE.name()});
    }

    /** Construction du mode d'interaction de la barre des modes pour les pages process */
    public static void fillModesProcess(ToolsMode mode)
    {
        // The process mode gets the shared default tools, then process-only tools: process input,
        // output, source and profiled blocs, the separator connector, and the flare connector and
        // bloc.
        fillModesWithDefaultTools(mode);
        mode.addTool(TOOL_BLOCPI, defineTool(TOOL_BLOCPI), "MENU_NET_SOURCE", "Diagramme.Saisie.Process.Input", null,
                new ImageIcon(getImag("BlocPIn.gif")));
        mode.addTool(TOOL_BLOCPO, defineTool(TOOL_BLOCPO), "MENU_NET_TARGET", "Diagramme.Saisie.Process.Output", null,
                new ImageIcon(getImag("BlocPOut.gif")));
        mode.addTool(TOOL_BLOCPS, defineTool(TOOL_BLOCPS), "TOOL_SOURCE_PROCESS", "Diagramme.Saisie.Others.SrcProf", null, 
                OToolBlocProcessSource.getIcon(OIconConfiguration.TOOLMODE));
        mode.addTool(TOOL_BLOCPPROF, defineTool(TOOL_BLOCPPROF), "TOOL_BLOC_PROFILED", "Diagramme.Saisie.Others.Profile", null, 
                OToolBlocProcessProfiled.getIcon(OIconConfiguration.TOOLMODE));
        mode.addTool(TOOL_CONNECTOR_SEP, defineTool(TOOL_CONNECTOR_SEP), "TOOL_CONNECTOR_SEP", "Diagramme.Saisie.Connectors.Sep", null,
                new ImageIcon(getImag("ConnectorSep.gif")));
        mode.addTool(TOOL_CONNECTOR_TORCH, defineTool(TOOL_CONNECTOR_TORCH), "TOOL_CONNECTOR_TORCH", "Diagramme.Saisie.Connectors.Flare", null,
                new ImageIcon(getImag("ConnectorTorch.gif")));
        mode.addTool(TOOL_BLOC_TORCH, defineTool(TOOL_BLOC_TORCH), "TOOL_BLOC_TORCH", "Diagramme.Saisie.Others.Flare", null,
                OToolBlocTorch.getIcon(OIconConfiguration.TOOLMODE));

        // The user tool layout names only IDs registered above in this mode, either by
        // fillModesWithDefaultTools or by the process-specific addTool calls.
        mode.addUserTool("Select");
        mode.addUserTool("Group");
        mode.addUserTool(TOOL_ID_SERIALLINK);
        fillRotatingMachinesTools(mode);
        fillStaticMachinesTools(mode);
        mode.addUserTool((String) null);
        mode.addUserTool(new String[] { TOOL_BLOCGEN, EngineType.ROTATING_GENERIC.name(), StaticMachineType.STATIC_GENERIC.name() });
        mode.addUserTool((String) null);
        // The process bloc group holds input, profiled, output, ramp-up and source. The separator
        // connector and flare tools appear only in this mode.
        mode.addUserTool(new String[] { TOOL_BLOCPI, TOOL_BLOCPPROF, TOOL_BLOCPO, TOOL_BLOC_RAMPUP, TOOL_BLOCPS });
        mode.addUserTool(new String[] { TOOL_BLOCRES_TEAM, TOOL_BLOCRES_SPARE, TOOL_BLOCRES_CCF, TOOL_BLOC_STAT});
        mode.addUserTool(new String[] { TOOL_CONNECTOR, TOOL_CONNECTOR_SEP, TOOL_TAG_INPUT });
        mode.addUserTool(new String[] {TOOL_BLOC_TORCH, TOOL_CONNECTOR_TORCH});
        mode.addUserTool((String) null);
        mode.addUserTool("CommentDyn");
        mode.addUserTool(new String[] { "Comment", "Line", "Rectangle" });
        mode.addUserTool("Courbe");
    }

    /** Construction du mode d'interaction de la barre des modes pour les pages utilités */
    public static void fillModesUtility(ToolsMode mode)
    {
        // The utility mode shares the default tools but adds only utility input and output blocs.
        // It has no process sources, profiled blocs, separator connector or flare tools.
        fillModesWithDefaultTools(mode);
        mode.addTool(TOOL_BLOCUI, defineTool(TOOL_BLOCUI), "MENU_NET_SOURCE", "Diagramme.Saisie.Utility.Input", null,
                new ImageIcon(getImag("BlocUIn.gif")));
        mode.addTool(TOOL_BLOCUO, defineTool(TOOL_BLOCUO), "MENU_NET_TARGET", "Diagramme.Saisie.Utility.Output", null,
                new ImageIcon(getImag("BlocUOut.gif")));

        mode.addUserTool("Select");
        mode.addUserTool("Group");
        mode.addUserTool(TOOL_ID_SERIALLINK);
        fillRotatingMachinesTools(mode);
        fillStaticMachinesTools(mode);
        mode.addUserTool((String) null);
        mode.addUserTool(new String[] { TOOL_BLOCGEN, EngineType.ROTATING_GENERIC.name(), StaticMachineType.STATIC_GENERIC.name() });
        mode.addUserTool((String) null);
        // Utility input and output take the place of the process bloc group. The connector group
        // has only the generic connector and tag input.
        mode.addUserTool(new String[] { TOOL_BLOCUI, TOOL_BLOCUO });
        mode.addUserTool(new String[] { TOOL_BLOCRES_TEAM, TOOL_BLOCRES_SPARE, TOOL_BLOCRES_CCF, TOOL_BLOC_STAT});
        mode.addUserTool(new String[] { TOOL_CONNECTOR, TOOL_TAG_INPUT });
        mode.addUserTool((String) null);
        mode.addUserTool("CommentDyn");
        mode.addUserTool(new String[] { "Comment", "Line", "Rectangle" });
        mode.addUserTool("Courbe");
    }

    /**
     * Keys of the info panels. They appear in allKeysExternalPanel, are hidden in
     * createTabbedData, and are matched in createPanelInfo to build each panel.
     */
    public static final String PanelInfoTabProfile = "DLG_EDIT_TAB_PROFILE"; // Objet résultat Profil tables

    public static final String PanelInfoBloc = "MENU_NET_COMPONENT"; // "Bloc edit"
    public static final String PanelInfoBlocsCCF = "MENU_NET_CCF";
    public static final String PanelInfoBlocsTeam = "MENU_NET_TEAM";
    public static final String PanelInfoBlocsSpare = "MENU_NET_SPARE";
    public static final String PanelInfoBlocStat = "MENU_NET_STAT";
    /**
     * This key has a branch in createPanelInfo but is not listed in allKeysExternalPanel.
     */
    public static final String PanelInfoPlanningMaintenance = "MENU_NET_PLANNING_MAINTENANCE";
    
    public static final String PanelInfoRotatingMachine = "MENU_ARBO_ROTATINGMACHINE";
    public static final String PanelInfoStaticMachine = "MENU_ARBO_STATICMACHINE";
    public static final String PanelInfoConnectorConv = "MENU_NET_CONNECTOR_CONV";
    public static final String PanelInfoConnectorDiv = "MENU_NET_CONNECTOR_DIV";
    public static final String PanelInfoConnectorSep = "MENU_NET_CONNECTOR_SEP";
    public static final String PanelInfoConnectorFlare = "MENU_NET_CONNECTOR_FLARE";

    public static final String PanelInfoBlocsProcessInput = "MENU_NET_BLOCPI";
    public static final String PanelInfoBlocsProcessOutput = "MENU_NET_BLOCPO";
    
    public static final String PanelInfoBlocsUtilityInput = "MENU_NET_BLOCUI";
    public static final String PanelInfoBlocsUtilityOutput = "MENU_NET_BLOCUO";

    /**
     * Creation des modes.
     */
    @Override
    protected void createModes()
    {
        // Modes are added in order: utility, process, then simul. Both creation modes carry their
        // page type so a page's type can be mapped back to its creation mode.
        CentralizedMode modes = getModes();

        // -- Mode utilités --
        ToolsMode myMode = new ToolsMode(MODE_UTILITY_ID, "DLG_PAGE_TYPE_UTILITY", modes);
        // Tags this mode with the utility page type, which lets getCreateMode find it for utility
        // pages.
        myMode.setPgType(MODE_UTILITY);
        modes.addMode(myMode);

        fillModesUtility(myMode);

        // -- Mode process --
        myMode = new ToolsMode(MODE_PROCESS_ID, "DLG_PAGE_TYPE_PROCESS", modes);
        myMode.setPgType(MODE_PROCESS);
        modes.addMode(myMode);

        fillModesProcess(myMode);

        // -- Mode simulation --
        myMode = new ToolsMode("simul", "MENU_MODE_SIMUL", modes);
        // The simul mode holds a single tool, the ToolSelect returned for TOOL_ID_SIMUL.
        myMode.addTool(TOOL_ID_SIMUL, defineTool(TOOL_ID_SIMUL), "MENU_MODE_SIMUL", "simulation_interactive.SimulInter",
                null, new ImageIcon(getImag("sim.gif")));
        modes.addMode(myMode);

    }
    
    /** Change la page courante. */
    @Override
    protected void changePage()
    {
        // After the base page change, a creation mode follows the new page. For example, moving to
        // a utility page while in process creation mode switches to MODE_UTILITY_ID. A
        // non-creation mode such as simul is kept. The tool bar is then rebuilt.
        super.changePage();
        Document doc = getDocument();
        if (doc != null)
        {
            Page pg = doc.getCurrentPage();
            CentralizedMode modes = getModes();
            ToolsMode mode = modes.getMode();
            if (mode.isCreateMode())
            {
                modes.setValue(modes.getCreateMode(pg.getMngType(), pg.getPageType()));
            } // end if
            refreshToolBar();
        } // end if
    } // end changePage

    @Override
    public void refreshToolBar()
    {
        // The tool bar is cleared and rebuilt each time, so it never shows tools from two creation
        // modes at once.
        _toolBarTools.removeAll();
        CentralizedMode modes = getModes();
        ToolsMode mode = modes.getMode();
        // le mode du document peut être le mode simul...
        if ("simul".equals(mode.getID()))
        {
            // While simulating, the creation tools shown follow the current page. A page of type
            // 1001 shows the utility tools, and any other type shows the process tools.
            if (getDocument().getCurrentPage().getPageType() == MODE_UTILITY)
                mode = modes.getMode(MODE_UTILITY_ID);
            else
                mode = modes.getMode(MODE_PROCESS_ID);
        } // end if
        // Whatever the active mode, the simul mode's tools are appended after the creation tools,
        // so the simulation button is always present.
        modes.addTools(_toolBarTools, mode);

        // On ajoute le mode simulation
        mode = modes.getMode("simul");
        modes.addTools(_toolBarTools, mode);
        _toolBarTools.repaint();
    }

    /** Creation des actions. */
    @Override
    protected void createActions()
    {
	// Base actions are created first. Petro actions and then Petri simulation actions are added to
	// the same action map, where later entries can override earlier ones under the same key.
	super.createActions();	
        new OApplActionsCreator(this, _actionMap).createApplActions();
        PApplActionCreator.createActionSimulation(this, _actionMap);
    }

    /** 
     * Create the contextual action manager for the OAppl<br>
     * Overriding this method to return a ContextualActionsManager for a specialized appli gives the ables to add or overide initial actions defined in this class.
     * @return the OContextualActionsManager
     */
    @Override
    protected ContextualActionsManager createContextualActionManager()
    {
    	// Returns the Petro-specific contextual action manager, bound to this application.
    	return new OContextualActionsManager(this);
    }

    /**
     * Keys of the panels that can be opened as external frames. Besides the PanelInfo constants,
     * it holds the constant, variable, result bank and simulation view dialog keys.
     */
    static final String allKeysExternalPanel[] = { PanelInfoRotatingMachine, PanelInfoStaticMachine,
    		                                       PanelInfoBlocsProcessInput, PanelInfoBlocsProcessOutput, PanelInfoBlocsUtilityInput, PanelInfoBlocsUtilityOutput,
        										   PanelInfoBloc, PanelInfoBlocsTeam, PanelInfoBlocsSpare, PanelInfoBlocsCCF,
                                                   PanelInfoConnectorConv, PanelInfoConnectorDiv, PanelInfoConnectorSep, PanelInfoConnectorFlare,
                                                   PanelInfoBlocStat,
                                                   "DLG_EDIT_CST", "DLG_EDIT_VAR", PanelInfoTabProfile, "DLG_EDIT_RESULT_BANK",
                                                   "DLG_VIEW_SIMUL", };

    @Override
    protected String[] getKeysExternalPanel()
    {
        // Returns the shared static array itself, not a copy.
        return (allKeysExternalPanel);
    }
    
    /** Moca functions retrieved from the Moca engine */
    protected ArrayList<MocaFunction> _functions;

    /** Creates the tabbedData */
    @Override
    protected boolean createTabbedData()
    {
        // After the base tabs are built, the machine, connector and in/out bloc panels are hidden
        // from the tabbed area, while the other tabs stay visible. The method always returns true.
        super.createTabbedData();
        _tabbedData.hideTab(PanelInfoRotatingMachine);
        _tabbedData.hideTab(PanelInfoStaticMachine);
        _tabbedData.hideTab(PanelInfoConnectorConv);
        _tabbedData.hideTab(PanelInfoConnectorDiv);
        _tabbedData.hideTab(PanelInfoConnectorSep);
        _tabbedData.hideTab(PanelInfoConnectorFlare);
        _tabbedData.hideTab(PanelInfoBlocsProcessInput);
        _tabbedData.hideTab(PanelInfoBlocsProcessOutput);
        _tabbedData.hideTab(PanelInfoBlocsUtilityInput);
        _tabbedData.hideTab(PanelInfoBlocsUtilityOutput);
        return (true);
    }
    
    /** 
     * TODO Override with care if you change the mapping between logicals and the different panels in the arboresence.<br>
     * For example the different logicals of blocks :
     * the OAppl class uses the Keys PanelInfoBlocs (Bloc generic), PanelInfoBlocsCCF, ..., and not ArboManager.TAB_LOGICAL_BLOC.
     *  - The panel will be openen from the szGroup String which contains said key.
     * - So we have to put OAppl's PanelInfoBlocsCCF in arboresence group of OArboManager.TAB_BLOC_RESSOURCE_CCF and so on
     * - The lists of components used in the green bloc (selection of bloc ressource) have to be added to the arboresence when opening
     *   at panel with this szGroup (for example PanelInfoBlocsSpare).
     * @param log the logical to be displayed
     */
    @Override
    protected boolean displayLogicalOnTable(Logical log)
    {
        // Other frames are tried first. The tabbed data area is asked only when no other frame
        // could show the logical.
        boolean canDisplay = displayLogicalOnOtherFrames(log); // other frames first in Appl.
        if (!canDisplay){
    	    canDisplay = _tabbedData.displayLogicalOnTable(log);   // other frames
        }
        return canDisplay;
    }

    /** Creation des fenetres de saisie. */
    @Override
    protected JPanel createPanelInfo(String szGroup)
    {
    	// Each known key builds its own panel. Most are PanelEditLog subclasses that need init()
    	// and get a default frame size of 300x400. The variable, constant and result bank panels
    	// use 300x300, the simulation view 350x600 and planning 900x700. Unknown keys go to the
    	// base implementation.
    	JPanel panel;
    	if (szGroup.equals("DLG_VIEW_SIMUL"))
    	{
    	    // The simulation view is created without an init() call.
    	    panel = new QViewSimulation(this);
    	    panel.putClientProperty("Cvt.Frame.defSize", new Dimension(350, 600));
    	}	
    	else if (szGroup.equals("DLG_EDIT_VAR"))
    	{
    		PanelEditLog panelEditVar = new OPanelEditVar(this);
    		panelEditVar.init();
    		panelEditVar.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));	
            panel = panelEditVar;
        }
    	else if (szGroup.equals("DLG_EDIT_CST"))
    	{
    		PanelEditLog panelEditCst = new OPanelEditCst(this);
    		panelEditCst.init();
    		panelEditCst.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
            panel = panelEditCst;
        }
    	else if (szGroup.equals(PanelInfoTabProfile))
    	{
    		PanelEditLog panelEditTabProfil = new OPanelEditTabProfil(this);
    		panelEditTabProfil.init();  
    		panelEditTabProfil.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditTabProfil;
        }
    	else if (szGroup.equals(PanelInfoBloc))
    	{
    		PanelEditLog panelEditBloc = new OPanelEditBloc(this);
    		panelEditBloc.init();
    		panelEditBloc.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));	
            panel = panelEditBloc;
        }
    	else if (szGroup.equals(PanelInfoRotatingMachine))
    	{
    		PanelEditLog panelEditRotatingMachine = new OPanelEditRotatingMachine(this);
    		panelEditRotatingMachine.init();
    		panelEditRotatingMachine.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditRotatingMachine;
        }
    	else if (szGroup.equals(PanelInfoStaticMachine))
    	{
    		PanelEditLog panelEditStaticMachine = new OPanelEditStaticMachine(this);
    		panelEditStaticMachine.init();
    		panelEditStaticMachine.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditStaticMachine;
        }
    	else if (szGroup.equals(PanelInfoBlocsTeam))
    	{
    		PanelEditLog panelEditBlocTeam = new OPanelEditBlocTeam(this);
    		panelEditBlocTeam.init();
    		panelEditBlocTeam.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditBlocTeam;
        }
    	else if (szGroup.equals(PanelInfoBlocsSpare))
    	{
    		PanelEditLog panelEditBlocSpare = new OPanelEditBlocSpare(this);
    		panelEditBlocSpare.init();
    		panelEditBlocSpare.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditBlocSpare;
        }
    	else if (szGroup.equals(PanelInfoBlocsCCF))
    	{
    		PanelEditLog panelEditBlocCCF = new OPanelEditBlocCCF(this);
    		panelEditBlocCCF.init();
    		panelEditBlocCCF.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditBlocCCF;
        }
    	else if (szGroup.equals(PanelInfoBlocStat))
    	{
    		PanelEditLog panelEditBlocStat = new OPanelEditBlocStat(this);
    		panelEditBlocStat.init();
    		panelEditBlocStat.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditBlocStat;
        }
    	else if (szGroup.equals(PanelInfoPlanningMaintenance))
    	{
        	// Besides init(), the planning panel registers a document-change listener so it can
        	// follow document switches.
        	OPanelEditPlanningMaintenance panelPlanningMaintenence = new OPanelEditPlanningMaintenance(this);
        	panelPlanningMaintenence.init();
        	panelPlanningMaintenence.registerChangeDocListener();
        	panelPlanningMaintenence.putClientProperty("Cvt.Frame.defSize", new Dimension(900, 700));
            panel = panelPlanningMaintenence;
        }
    	else if (szGroup.equals("DLG_EDIT_RESULT_BANK"))
    	{
            // The result bank panel is not a PanelEditLog and gets no init(). It registers for
            // document changes instead.
            ResultBankPanel resultBank = new OResultBankPanel(this);
            resultBank.registerDocumentChanging();
            resultBank.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
            panel = resultBank;
        }
    	else if (szGroup.equals(PanelInfoConnectorConv))
    	{
    		PanelEditLog panelEditConnectorConv = new OPanelEditConnectorConv(this);
    		panelEditConnectorConv.init();
    		panelEditConnectorConv.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditConnectorConv;
        }
    	else if (szGroup.equals(PanelInfoConnectorDiv))
    	{
    		PanelEditLog panelEditConnectorDiv = new OPanelEditConnectorDiv(this);
    		panelEditConnectorDiv.init();
    		panelEditConnectorDiv.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditConnectorDiv;
        }
    	else if (szGroup.equals(PanelInfoConnectorSep))
    	{
    		PanelEditLog panelEditConnectorSep = new OPanelEditConnectorSep(this);
    		panelEditConnectorSep.init();
    		panelEditConnectorSep.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditConnectorSep;
        }
    	else if (szGroup.equals(PanelInfoConnectorFlare))
    	{
    		PanelEditLog panelEditConnectorFlare = new OPanelEditConnectorFlare(this);
    		panelEditConnectorFlare.init();
    		panelEditConnectorFlare.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditConnectorFlare;
        }
    	else if (szGroup.equals(PanelInfoBlocsProcessInput))
    	{
    		PanelEditLog panelEditBlocProcessInput = new OPanelEditBlocProcessInput(this);
    		panelEditBlocProcessInput.init();
    		panelEditBlocProcessInput.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditBlocProcessInput;
        }
    	else if (szGroup.equals(PanelInfoBlocsProcessOutput))
    	{
    		PanelEditLog panelEditBlocProcessOutput = new OPanelEditBlocProcessOutput(this);
    		panelEditBlocProcessOutput.init();
    		panelEditBlocProcessOutput.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditBlocProcessOutput;
        }
    	else if (szGroup.equals(PanelInfoBlocsUtilityInput))
    	{
    		PanelEditLog panelEditBlocUtilityInput = new OPanelEditBlocUtilityInput(this);
    		panelEditBlocUtilityInput.init();
    		panelEditBlocUtilityInput.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditBlocUtilityInput;
        }
    	else if (szGroup.equals(PanelInfoBlocsUtilityOutput))
    	{
    		PanelEditLog panelEditBlocUtilityOutput = new OPanelEditBlocUtilityOutput(this);
    		panelEditBlocUtilityOutput.init();
    		panelEditBlocUtilityOutput.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            panel = panelEditBlocUtilityOutput;
        }
        else 
        {
            // Unmatched keys, including generic dialogs not listed above, are built by the base
            // application.
            panel = super.createPanelInfo(szGroup);
        }
        return panel;
    }

    /** 
     * Get the maximum dtd version from the root label number
     * @param rootDtdVersionNumber the root label number
     * @return the maximum dtd version in this version
     */
    @Override
    public int getMaxDtdVersion(int rootDtdVersionNumber){
        // The root label number is ignored, so every document is checked against the same maximum,
        // 3.
        return OAPPL_DTD_VERSION;
    }

    /** 
     * Cree un nouveau document. <BR>
     */
    @Override
    protected boolean onFileNew(String sz)
    {
        // Returns false only when createDocument returns null. An empty name leaves the document
        // without a file, and a null name would throw on length().
        boolean flag = false;
        Document doc = createDocument();
        if (doc != null)
        {
            if (sz.length() != 0)
            {
                doc.setFile(new File(sz));
            } // end if
            
           // The three default flows take consecutive IDs after the last PETRO_FLOW ID. For
           // example, if getLastID returns 5, then oil gets 6, gas 7 and water 8.
           DataManager dataManager = doc.getLogicalManager();
           long dID = dataManager.getLastID(DataTypes.PETRO_FLOW);
            // Oil is a liquid flow drawn in red, RGB 204,0,51.
            OLogFlow defaultOil = new OLogFlow();
            defaultOil.setDoc(doc);
            defaultOil.setProperty("Name", "oil");
            defaultOil.setProperty("ID", new CvtLong(++dID));
            defaultOil.setProperty("Type", OLogFlow.FlowType.LIQUID);
            defaultOil.setProperty("Color", new CvtColor(new Color(204, 0, 51)));
            // Gas is a gas flow drawn in green, RGB 51,204,0.
            OLogFlow defaultGas = new OLogFlow();
            defaultGas.setDoc(doc);
            defaultGas.setProperty("Name", "gas");
            defaultGas.setProperty("ID", new CvtLong(++dID));
            defaultGas.setProperty("Type", OLogFlow.FlowType.GAS);
            defaultGas.setProperty("Color", new CvtColor(new Color(51, 204, 0)));
            // Water is a liquid flow drawn in blue, RGB 0,51,204.
            OLogFlow defaultWater = new OLogFlow();
            defaultWater.setDoc(doc);
            defaultWater.setProperty("Name", "water");
            defaultWater.setProperty("ID", new CvtLong(++dID));
            defaultWater.setProperty("Type", OLogFlow.FlowType.LIQUID);
            defaultWater.setProperty("Color", new CvtColor(new Color(0, 51, 204)));
            // The three flows are registered together, before openNewDocument, so the document
            // opens with them already present.
            dataManager.addLogical(new Logical[] { defaultOil, defaultGas, defaultWater });

            openNewDocument(doc, true, false);
            flag = true;
        } // end if doc
        return (flag);
    } // end onFileNew

    /**
     * @return the moca functions
     */
    public ArrayList<MocaFunction> getMocaFunctions()
    {
        // When no functions have been retrieved, a new empty list is returned on each call and is
        // not stored, so changes made to it are lost.
        if (_functions != null) return _functions;
        return new ArrayList<MocaFunction>();
    }

    /** Verification des paths moteurs. */
    @Override
    protected void verifyEngines()
    {
        super.verifyEngines();
        // The function list is retrieved from the "MocaRPC" engine path only when the engine check
        // succeeds. Otherwise _functions keeps its previous value, which starts as null.
        if (Moca12ComputeUtility.verifyEngines(this)) _functions = Moca12FuncRetriever.getFunctions(getEnginePath("MocaRPC"));
    }

    /** Creates the state bar */
    @Override
    public boolean makeStateBar()
    {
        // modeChanged casts _stateBar to PStateBar, so the state bar must stay of this type.
        _stateBar = new PStateBar(this);
        return (true);
    }

    /** Informe l'application du changement de mode. */
    @Override
    protected void modeChanged()
    {
        ToolsMode mode = getCurrentMode();
        // The state bar receives 1 for a creation mode and 2 for any other mode, such as simul.
        int type = mode.isCreateMode() ? 1 : 2;
        ((PStateBar) _stateBar).setMode(type);

        Document doc = getDocument();
        if (doc != null)
        {
            String modeID = mode.getID();
            String docMode = doc.getDocMode();
            // Mode inchangé : rien à faire
            if (docMode.equals(modeID)) {
                return;
            } // end if
            // Enregistre le mode dans le document ...
            doc.setDocMode(modeID);
        } //end if doc

        OView view = (OView) getView();
        if (view != null)
        { 
            view.modeChanged();  
        } //end if view        
    } // end modeChanged

    /**
     * Created on first use by getSimul and rebound to each document's simulator in changeDocument.
     */
    protected CentralizedSimul _simul = null;
    
    /**
     * @return _simul
     */
    @Override
    public CentralizedSimul getSimul()
    {
        // Built on first request, then the same instance is returned on every later call.
        if (_simul == null)
        {
            _simul = new CentralizedSimul(this);
        } // end if
        return (_simul);
    } // end getSimul()

    /**
     * Called when there is a document modification.
     */
    @Override
    protected void changeDocument()
    {
        // After the base handling, and only when both a document and a view exist, the mode and
        // simulator are brought in line with the new document.
        super.changeDocument();

        OView view = (OView) getView();
        if (getDocument() != null && view != null)
        {
            PetroDoc doc = (PetroDoc) getDocument();
            CentralizedMode modes = getModes();
            // If the new document is in simul mode, simul stays active. Otherwise the creation
            // mode matching the current page's manager and page type is selected.
            if (modes.getMode().isMode(doc, "simul"))
            {
                modes.setValue(modes.getMode("simul"));
            } // end if
            else
            {
                Page p = doc.getCurrentPage();
                modes.setValue(modes.getCreateMode(p.getMngType(), p.getPageType()));
            } // end else
            
            OSimulator simulator = ((PetroManager) doc.getLogicalManager()).getSimulator();
            // A document without a simulator unbinds the simulation by passing null.
            getSimul().setValue(simulator == null ? null : simulator.getQSimulator());
        } // end if
    } // end changeDocument

    /** {@inheritDoc} */
    @Override
    public boolean displayLogical(Logical logical, boolean bClose, boolean bScroll, boolean bTraceLink, boolean bDisplayAdditionalInfo)
    {    
        // Logicals from a Petri document shown during simulation are redirected to the BLOCS
        // logical named after their page. Every other case goes straight to the base display.
        CentralizedMode modes = getModes();
        PetroDoc doc = (PetroDoc) getDocument();   
        
        // The logical is in Petri simulation page.
        if (modes.getMode().isMode(doc, "simul") && logical.getDoc() != doc && logical.getDoc() instanceof QDoc)
        {
                // The graphic of the logical gives its page. That page's name is looked up among
                // the document's BLOCS logicals.
                ToolGraph pt = ((QDoc) logical.getDoc()).getMediator().getGraph(logical);
                Page page = pt.getParentPage();
                Logical pg = doc.getLogicalManager().findByName(DataTypes.BLOCS, page.getName());

                // La page n'existe pas, on recherche le parent
                if(pg == null)
                {
                    // When no bloc matches the page, only one level up is tried, using the parent
                    // page's name. If neither matches, the original logical is displayed.
                    Page pageParent = page.getParentPage();
                    if (pageParent != null)
                    {
                        pg = doc.getLogicalManager().findByName(DataTypes.BLOCS, pageParent.getName());

                        // On a trouvé la page qui représente le logical dans le document logique
                        if (pg != null)   return super.displayLogical(pg, bClose, bScroll, bTraceLink, bDisplayAdditionalInfo);
                    } //end if page parent
                } //end if page simul n'existe pas
                //On a trouve la page qui represente le logical dans le document logique
                else   return super.displayLogical(pg, bClose, bScroll, bTraceLink, bDisplayAdditionalInfo);                
        } //end if mode simul
        
        // On appelle la méthode heritée
        return super.displayLogical(logical, bClose, bScroll, bTraceLink, bDisplayAdditionalInfo);
    } //end displayLogical
    
} // end OAppl
