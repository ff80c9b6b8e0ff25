package Petri;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.DocGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Box.GlobalActionType;
import Cvt.CentralizedMode;
import Cvt.Cmd.CmdAllLinksDown;
import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.CmdGlobalAction;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolSelect;
import Cvt.GrifException;
import Cvt.Law.LawManager;
import Cvt.Logging.Loggeur;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;
import Cvt.ToolsMode;
import Cvt.Util.File.GrifDirectories;

import Moca.MoK10LawManager;
import Moca.Moca12ComputeUtility;
import Moca.MocaOptions;
import Moca.ResMoca;

import Petri.Doc.PDoc;
import Petri.Doc.PLogMsg;
import Petri.Doc.PLogPlace;
import Petri.Doc.PLogTrans;
import Petri.Doc.PNetManager;
import Petri.Doc.PSimulator;
import Petri.Doc.PToolGroup;
import Petri.Doc.PToolLink;
import Petri.Doc.PToolPlace;
import Petri.Doc.PToolReport;
import Petri.Doc.PToolTrans;
import Petri.Res.PlaceIcon;
import Petri.Res.ResPetri;
import Petri.Simul.CentralizedSimul;
import Petri.Simul.PViewSimulation;
import Petri.Tables.PPanelEditMsg;
import Petri.Tables.PPanelEditPlace;
import Petri.Tables.PPanelEditStat;
import Petri.Tables.PPanelEditTab;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Petri module application. It registers the document class, the two tool modes, the info panels,
 * the actions and the online help. Each override runs its base method as shown, before or after
 * its own step.
 */
public class PAppl extends Appl implements ApplSimul {
    /** Contient l'ensemble des fichiers permettant de charger l'aide en ligne. */
    protected HelpSet m_helpSet;

    /** C'est le HelpBroker qui est responsable de la gestion de l'aide en ligne. */
    public HelpBroker m_helpBroker;

    /** Version des dtd 2012 des fichiers JPN */
    public static final int PAPPL2012_DTD_VERSION = 8; // JPN2012

    /** Version des dtd 2013 des fichiers JPN */
    public static final int PAPPL2013_DTD_VERSION = 9; // JPN2013

    /**
     * getMaxDtdVersion returns this for every concept version, so changing it changes which JPN
     * files import.
     */
    public static final int PAPPL_DTD_VERSION = PAPPL2013_DTD_VERSION; // JPN2013

    /** Short names of tools */
    public static final String TOOL_ID_PLACE = "Place";
    public static final String TOOL_ID_TRANS = "Trans";
    public static final String TOOL_ID_REPORT = "Report";
    /**
     * This id gets a plain ToolSelect from defineTool, not a Petri tool.
     */
    protected static final String TOOL_ID_SIMUL = "Simul";

    // -----------------------------------------------------------------------------------------------
    /** Point d'entrée de l'application */
    public static void main(String[] args) {
        Appl a = new PAppl();
        // Memorisation du singleton
        Appl.setAppl(a);

        try {
            a.create();
            // Puis les arguments...
            boolean quitter = a.readArguments(args);
            // Si retour vrai alors sortie de la Vm...
            if (quitter)
                a.selectedExit();
        }
        /*
         * Erreur applicative : on ne saurait pas lancer l'appli
         */
        catch (GrifException e) {
            // GrifException and UnsatisfiedLinkError both show the launch errors and end the VM
            // with status 1. UnsatisfiedLinkError is an Error, not an Exception, so the last catch
            // would not take it.
            a.addLaunchError(e.getMessage(), false);
            a.displayLaunchError();
            System.exit(1);
        }
        // Erreur de chargement d'une bibliothèque native
        catch (UnsatisfiedLinkError err) {
            a.addLaunchError(err.getMessage(), false);
            a.displayLaunchError();
            System.exit(1);
        } catch (Exception e) {
            // Any other exception is only logged. main then returns normally, and whatever UI was
            // already built stays up.
            Loggeur.log(Appl.class, Loggeur.SEVERE, e);
        }
        System.gc();
    } // main

    // ------------------------------------------------------------------------
    // Création de méthodes utiles
    // ------------------------------------------------------------------------

    /**
     * La méthode {@code defineRessources} permet la définition des chaines de caractères utilisées dans l'interface graphique
     * ainsi que les icones. Les chaines de caractères permettent de faciliter la transformation des interfaces textuelles en
     * une autre langue (au travers de l'option {@code setLanguage}.
     */
    protected void defineRessources() {
        /* Resources brutes de ce module */
        _resBundlesStringPaths.add(ResPetri.RESOURCES);
        // The module entries go into both lists before the base call runs.
        _resBundlesIconsPaths.add("Petri.Res.PIconRes");
        // En base : ressources utiles
        super.defineRessources();
    }

    // ------------------------------------------------------------------------
    /**
     * permet de placer le message de disclamer; Si la classe dérive, ne rien faire (la classe ne saurait pas alors être la
     * véritable appli)
     */
    protected void disclamer() {
        super.disclamer();
        // This check is true only for exactly PAppl, so subclasses skip it. The start screen is
        // disposed before the modal message is shown.
        if (getClass() == PAppl.class) {
            this._sscreen.forceDispose();
            JOptionPane.showMessageDialog(this, ResPetri.getString("GLOBAL_PETRI10_NOT_SUPPORTED"));
        }
    } // disclamer

    // ----------------------------------------------------------------------------------
    protected void initAppl() throws GrifException {
        super.initAppl();
    } // initAppl

    // ---------------------------------------------------------------------------------
    /**
     * Méthode globale initialisant l'ensemble des attributs.
     * 
     * @return Un booléen nous informant de la bonne initialisation des données.
     */
    protected boolean initAttributes() {
        super.initAttributes();
        try {
            // The class comes from defineDocClassName(), so a subclass changes the document class
            // by overriding that name. A ClassNotFoundException is only printed.
            addDocClass(Class.forName(defineDocClassName()));
        } catch (ClassNotFoundException e) {
            // Ne peut arriver car classe du module
            e.printStackTrace();
        }

        // This always returns true, even when the document class failed to load.
        return true;
    }

    // Vue principale : on l'ajoute à la liste
    protected boolean addApplView() {
        addView(new PView(this));
        return true;
    }

    // -----------------------------------------------------------------------
    /** Double-clic sur une transition de l'arborescence : tir de la transition en simulation */
    protected void createArbo() {

        super.createArbo();

        // The listener is added after super.createArbo(), which sets up the tree it is attached
        // to.
        _arboPanel.getTree().addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent e) {

                // Comportement de l'arborescence uniquement en mode simulation
                if (!getCurrentMode().isMode(getDocument(), "simul")) {
                    return;
                }
                // N'agir que sur un double-clic GAUCHE...
                if ((e.getClickCount() == 2) && (e.getButton() == MouseEvent.BUTTON1)) {
                    // Au point de click courant
                    TreePath path = _arboPanel.getTree().getClosestPathForLocation(e.getX(), e.getY());
                    if (path != null) {
                        TreeNode n = (TreeNode) path.getLastPathComponent();
                        // Only transition nodes react. Places, links and other nodes are ignored.
                        if (n instanceof PToolTrans) {

                            // récuper l'objet logique
                            PLogTrans logTrans = (PLogTrans) getDocument().getMediator().getLogical((ToolGraph) (n));

                            // a transition request for firing
                            PSimulator simulator = ((PNetManager) getDocument().getLogicalManager()).getSimulator();

                            // With no simulator, the request is logged and nothing is fired.
                            if (simulator != null) {
                                simulator.fireTransition(logTrans);
                            } else {
                                Loggeur.log(Loggeur.SEVERE, "Call fire transition without simulator");
                            }

                        }

                    }
                }
            }
        });

    }

    // ----------------------------------------------------------------------------------------------------------
    /**
     * Retournez l'identifiant si besoin selon le type de l'appli...
     */
    public String getID() {
        // This id also names the per-user module directory used in verifyEngines.
        return "Petri10";
    }

    // ----------------------------------------------------------------------------------------------------------
    protected int getHaspID() {
        return 249;
    }

    public boolean setLanguage(int lang, boolean force) {
        boolean ret = super.setLanguage(lang, force);

        // Options change only when the base call accepted the language. The tool options and the
        // current document's options get the same "English" value so they stay in step.
        if (ret) {
            // Options tools...
            _optTools.defineProperty("Moca", "English", lang == 1);
            //
            Document doc = getDocument();
            if (doc != null) {
                doc.getDocOptions().defineProperty("Moca", "English", lang == 1);
            }
        }
        return ret;
    }

    // -----------------------------------------------------------------------------------------------------------------
    protected void defineManager() {
        LawManager.addManager(new MoK10LawManager());
    }

    /** Retourner le nom complet de la classe pour les documents de ce projet */
    protected String defineDocClassName() {
        return "Petri.Doc.PDoc";
    }

    // ----------------------------------------------------------------------------------------------------------
    public String getOpenSuffix() {
        // Several patterns are separated by ';'.
        return "*.jpn;*.jpe";
    }

    // -----------------------------------------------------------------------
    /*
     * Création des options utilisées dans l'application.
     */
    // -----------------------------------------------------------------------
    protected void createOptionsTools() {
        super.createOptionsTools();

        // The Moca simulation, computation and path options are added before the application
        // options.
        MocaOptions.addSimulOptions(_optionManager, _optTools);
        MocaOptions.addComputationOptions(_optTools);
        // calculs RPF
        MocaOptions.addMocaPathOptions(_optionManager, _optTools);
        //
        PApplOptionsCreator.createApplOptions(getOptionManager(), _optTools);
    }

    // ------------------------------------------------------------------------
    /**
     * Vérifie la présence de MocaRPF et crée le répertoire de calculs dans le répertoire utilisateur.
     * 
     */
    protected void verifyEngines() {
        super.verifyEngines();
        // Engine and directory checks run only for exactly PAppl, not for subclasses.
        if (getClass() == PAppl.class) {
            String mocaExe = getEnginePath("MocaRPF");
            try {
                File f = new File(mocaExe);
                // A missing executable is recorded as a launch error and does not stop the start.
                // Any exception while checking adds only the generic message.
                if (!f.exists()) {
                    addLaunchError(ResCvt.getString("DLG_MSG_EXECUTABLE_NOT_FOUND") + ResMoca.getString("OPTION_PATH_MOCA_RPF")
                            + mocaExe, false);
                }
            } catch (Exception e) {
                addLaunchError(ResCvt.getString("DLG_MSG_EXECUTABLE_NOT_FOUND"), false);
            }
            // Création du répertoire de calculs
            File fpath = new File(GrifDirectories.getModuleHomeForUser(getID()), "Compute");
            // When the Compute directory already exists, the method returns here.
            // Moca12ComputeUtility.verifyEngines then runs only on a start where the directory had
            // to be created.
            if (fpath.exists() && fpath.isDirectory()) {
                return;
            }
    
            try {
                // The mkdir result is ignored and a SecurityException is swallowed. verifyEngines
                // below is still called when creation fails, including when a plain file named
                // Compute is in the way.
                fpath.mkdir();
            } catch (SecurityException se) {
            }
            Moca12ComputeUtility.verifyEngines(this);
        }
    } // verifyEngines

    // =======================================================================
    // Partie relative aux outils de travail de cette application
    // =======================================================================

    /**
     * Retourner l'outil de travail référencé à l'aide du nom défini dans la liste des modes ToolsMode...
     */
    protected static ToolGraph defineTool(String idTool) {
        // "Link" and "OneLink" give the same PToolLink. Ids with no branch here, such as "Select",
        // "Comment" and "CommentDyn", come from Appl.defineTool. A null id throws
        // NullPointerException.
        if (idTool.equals("Group")) {
            return new PToolGroup();
        }
        // PETRI
        else if (idTool.equals(TOOL_ID_PLACE)) {
            return new PToolPlace();
        }
        // PETRI
        else if (idTool.equals(TOOL_ID_TRANS)) {
            return new PToolTrans();
        }
        // PETRI
        else if (idTool.equals("Link") || idTool.equals("OneLink")) {
            return new PToolLink();
        }
        // PETRI
        else if (idTool.equals(TOOL_ID_REPORT)) {
            return new PToolReport();
        }
        // PETRI
        else if (idTool.equals(TOOL_ID_SIMUL)) {
            // Outil selection seulement
            return new ToolSelect();
        } else {
            return Appl.defineTool(idTool);
        }
    }

    // ------------------------------------------------------------------------
    // Création des modes possibles
    protected void createModes() {
        // Two modes are built: "create" for editing, with Select as the default tool, and "simul"
        // for simulation. Tools added after ct.addMode still go on the same mode object.
        CentralizedMode ct = getModes();
        // Mode de saisie
        ToolsMode tm = new ToolsMode("create", "MENU_MODE_EDIT", ct);
        tm.addTool("Select", defineTool("Select"), "MENU_NET_SELECT", "Presentation.Iconsbar", null, ResIcon
                .getIcon("arrow.gif"));
        // par défaut outil sélection
        tm.setCurrentTool("Select");

        tm.addTool("Group", defineTool("Group"), "MENU_NET_GROUP", "Reseau.PagesGroupes", null, ResIcon
                .getIcon("group24.gif"));
        //
        ct.addMode(tm);
        tm.addSeparator();
        // Petri
        tm.addTool(TOOL_ID_PLACE, defineTool(TOOL_ID_PLACE), "MENU_NET_PLACE", "Reseau.Saisie.Place", null, new PlaceIcon(
                false, 20, 20));
        // Petri
        tm.addTool(TOOL_ID_TRANS, defineTool(TOOL_ID_TRANS), "MENU_NET_TRANS", "Reseau.Saisie.Trans", null, new ImageIcon(
                Cvt.Appl.getImag("transition.gif")));
        tm.addSeparator();
        // Petri
        tm.addTool("OneLink", defineTool("OneLink"), "MENU_NET_LINK_ONE", "Reseau.Saisie.Arc", null, new ImageIcon(Cvt.Appl
                .getImag("link.gif")));
        // Petri
        tm.addTool("Link", defineTool("Link"), "MENU_NET_LINK_MULTI", "Reseau.Saisie.Arc", null, new ImageIcon(Cvt.Appl
                .getImag("2links.gif")));
        tm.addSeparator();
        // Renvois
        tm.addTool(TOOL_ID_REPORT, defineTool(TOOL_ID_REPORT), "MENU_NET_REPEAT", "Reseau.Renvoi", null, new ImageIcon(
                Cvt.Appl.getImag("renvoiin.gif")));
        tm.addSeparator();
        // Les commentaires
        tm.addTool("Comment", defineTool("Comment"), "MENU_NET_COMMENT", "Reseau.Saisie.Commentaire", null, new ImageIcon(
                Cvt.Appl.getImag("comment.gif")));
        tm.addTool("CommentDyn", defineTool("CommentDyn"), "MENU_NET_COMMENT_DYN", "Saisie.ChampsDynamiques", null,
                new ImageIcon(Cvt.Appl.getImag("commentDyn.gif")));

        // Mode dédié à la Simulation

        tm = new ToolsMode("simul", "MENU_MODE_SIMUL", ct);
        // The simulation tool has no tooltip key (null: its name is shown) but carries a help id.
        // It selects only and creates nothing.
        tm.addTool("Simul", defineTool(TOOL_ID_SIMUL), "MENU_MODE_SIMUL",
                "simulation_interactive.SimulInter", null, new ImageIcon(Cvt.Appl.getImag("sim.gif")));

        ct.addMode(tm);
    }

    /** Appelée par l'évènement de changement la barre d'outils */
    protected void modeChanged() {
        // The state bar always gets 1 for create, 2 for simul and 3 for any other mode. _stateBar
        // must be a PStateBar; makeStateBar makes one.
        ToolsMode tm = getCurrentMode();
        Document doc = getDocument();
        // 1 : saisie, 2 : simulation, 3 : autres
        int typeMode = tm.isMode(doc, "create") ? PStateBar.EDIT_MODE : tm.isMode(doc,
                "simul") ? PStateBar.SIMUL_MODE : 3;
        ((PStateBar) _stateBar).setMode(typeMode);
        // il faut stocker le mode dans le document pour le
        // positionnement des barres de boutons locales
        if (doc != null) {
            String mode = tm.getID();
            // doc.getDocMode() must not be null here. When the mode is unchanged, the method
            // returns before the view update, though the state bar above has already been set.
            // With no document, the view is always updated.
            if (!doc.getDocMode().equals(mode)) { // Evite déclenchement d'une GUI update...
                doc.setDocMode(mode);
            } else {
                return;
            }
        }
        // Mise à jour de la vue
        PView view = (PView) getView();
        if (view != null) {
            view.modeChanged();
        }
    }

    // --------------------------------------------------------------------------------------------------------------------------------------
    // Partie spécifique de l'application
    // --------------------------------------------------------------------------------------------------------------------------------------

    /** la zone de simulation */
    protected CentralizedSimul _simul = null;

    /**
     * The simulation object is created on first use and then shared. createActions reaches it
     * through PApplActionCreator.
     */
    public CentralizedSimul getSimul() {

        if (_simul == null) {
            _simul = new CentralizedSimul(this);
        }
        return _simul;
    }

    /** Fenêtre d'informations sur le marquage des places */
    public static final String PanelInfoPlace = "DLG_EDIT_PLACE";
    /** Fenêtre d'informations sur les valorisations des transitions */
    public static final String PanelInfoTab = "DLG_EDIT_TAB";
    /** Fenêtre d'informations sur les statistiques */
    public static final String PanelInfoStat = "DLG_EDIT_STAT";

    /** Associe des clefs externes aux menus possibles pour créer les feuillets */
    static final String allKeysExternalPanel[] = { "DLG_EDIT_ZOOM", PAppl.PanelInfoPlace, "DLG_EDIT_VAR",
            "DLG_EDIT_CST", PAppl.PanelInfoTab, PAppl.PanelInfoStat, "DLG_VIEW_SIMUL" };

    // ----------------------------------------------------------------------------------------------------------
    /** Retourner la liste des clefs */
    protected String[] getKeysExternalPanel() {
        // Keys with no branch in createPanelInfo, such as "DLG_EDIT_ZOOM" and "DLG_EDIT_CST", are
        // built by the base class.
        return allKeysExternalPanel;
    }

    /** Associe des clefs externes aux menus possibles pour créer les feuillets */
    static final String allKeysTabbedPanel[] = { PAppl.PanelInfoPlace, "DLG_EDIT_VAR", "DLG_EDIT_CST",
            PAppl.PanelInfoTab, PAppl.PanelInfoStat };

    // ----------------------------------------------------------------------------------------------------------
    /** Retourner la liste des clefs */
    protected String[] getKeysTabbedPanel() {
        return allKeysTabbedPanel;
    }

    // --------------------------------------------------------------------
    /**
     * Created or activate the info frame
     * 
     * @param key
     *            clef du panneau à créer
     */
    protected JPanel createPanelInfo(String key) {
        // Each PanelEditLog is init()ed before it is returned. "Cvt.Frame.defSize" gives the
        // default frame size, for example 550x300 for places. A null key throws
        // NullPointerException.
        if (key.equals(PAppl.PanelInfoPlace)) {
            PanelEditLog infoPan = new PPanelEditPlace(this);
            infoPan.init();
            infoPan.putClientProperty("Cvt.Frame.defSize", new Dimension(550, 300));
            return infoPan;
        } else if (key.equals("DLG_EDIT_VAR")) {
            // Va recevoir aussi bien les variables que les constantes
            PanelEditLog infoPan = new PPanelEditMsg(this);
            infoPan.init();
            infoPan.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 400));
            return infoPan;
        } else if (key.equals(PAppl.PanelInfoTab)) {
            PanelEditLog infoPan = new PPanelEditTab(this);
            infoPan.init();
            infoPan.putClientProperty("Cvt.Frame.defSize", new Dimension(400, 200));
            return infoPan;
        } else if (key.equals(PAppl.PanelInfoStat)) {
            PanelEditLog infoPan = new PPanelEditStat(this);
            infoPan.init();
            infoPan.putClientProperty("Cvt.Frame.defSize", new Dimension(400, 200));
            return infoPan;
        }
        // Spécifique à la version simulation interactive...
        else if (key.equals("DLG_VIEW_SIMUL")) {
            // The simulation view is not a PanelEditLog and is returned without an init() call.
            JPanel p = new PViewSimulation(this);
            p.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 600));
            return p;
        } else {
            // Autres...
            return super.createPanelInfo(key);
        }
    }

    // ------------------------------------------------------------------------
    /**
     * Création des actions spécifiques à cette application.
     */
    // ------------------------------------------------------------------------
    protected void createActions() {

        // Actions de base
        super.createActions();

        // Bound to the DELETE key.
        _actionMap.addAction("remove", new DocGrifAbstractAction("MENU_EDIT_REMOVE", new ImageIcon(Appl
                .getImag("remove.gif")),

                // Les touches associées : Suppr
                KeyStroke.getKeyStroke("DELETE")) {
            public void actionPerformed(Document doc) {
                // Uniquement en mode saisie.
                if (!getCurrentMode().isCreateMode()) {
                    return;
                }
                // Each command runs once with firstdo() and then goes on the document's undo
                // stack. Keep that order so undo sees a command that has already been applied.
                CmdClipboardDelete cmd = new CmdClipboardDelete(doc);
                cmd.firstdo();
                doc.addCommandUndo(cmd);
            }
        });

        _actionMap.addAction("data", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MOCADATA", null, null) {
            public void actionPerformed(Document doc) {
                PCmdChangePetriData c = new PCmdChangePetriData(doc);
                c.firstdo();
                doc.addCommandUndo(c);
            }

            public String getHelpId() {
                return "Calculs.Moca";
            }
        });

        _actionMap.addAction("tabs", new GrifAbstractAction("MENU_DATA_AND_COMPUTE_TAB", null, null) {
            public void actionPerformed(ActionEvent e) {
                displayFrame(PAppl.PanelInfoTab);
            }

            public String getHelpId() {
                return "Reseau.Tableaux";
            }
        });

        _actionMap.addAction("places", new GrifAbstractAction("MENU_DATA_AND_COMPUTE_PLACE", null, null) {
            public void actionPerformed(ActionEvent e) {
                displayFrame(PAppl.PanelInfoPlace);
            }

            public String getHelpId() {
                return "Reseau.Tableaux";
            }
        });

        _actionMap.addAction("vars", new GrifAbstractAction("MENU_DATA_AND_COMPUTE_VAR", null, null) {
            public void actionPerformed(ActionEvent e) {
                displayFrame("DLG_EDIT_VAR");
            }

            public String getHelpId() {
                return "Reseau.Tableaux";
            }
        });

        _actionMap.addAction("stats", new GrifAbstractAction("MENU_DATA_AND_COMPUTE_STAT", null, null) {
            public void actionPerformed(ActionEvent e) {
                displayFrame(PAppl.PanelInfoStat);
            }

            public String getHelpId() {
                return "Reseau.Tableaux";
            }
        });

        _actionMap.addAction("renumPlaces", new DocGrifAbstractAction("MENU_EDIT_RENUM_PLACES", null, null) {
            public void actionPerformed(Document doc) {
                // The int codes and global action types are handed to CmdGlobalAction as they
                // stand. Find/replace below passes codes only, with no action type.
                CmdGlobalAction c = new CmdGlobalAction(doc, new int[] { 2 },
                        new GlobalActionType[] { PLogPlace.getGlobalAction() });
                c.firstdo();
                doc.addCommandUndo(c);
            }
        });

        _actionMap.addAction("renumMsgs", new DocGrifAbstractAction("MENU_EDIT_RENUM_MSGS", null, null) {
            public void actionPerformed(Document doc) {
                CmdGlobalAction c = new CmdGlobalAction(doc, new int[] { 4, 2,
                        128 }, new GlobalActionType[] { PLogMsg.getGlobalAction() });
                c.firstdo();
                doc.addCommandUndo(c);
            }
        });

        _actionMap.addAction("findReplace", new DocGrifAbstractAction("MENU_EDIT_FIND_REPLACE", null, null) {
            public void actionPerformed(Document doc) {
                CmdGlobalAction c = new CmdGlobalAction(doc, new int[] { 4, 16,
                        1, 128 });
                c.firstdo();
                doc.addCommandUndo(c);
            }
        });

        _actionMap.addAction("linksDown", new DocGrifAbstractAction("MENU_TOOLS_LINK_REVERSE", null, null) {

            public void actionPerformed(Document doc) {
                CmdAllLinksDown c = new CmdAllLinksDown(doc);
                c.firstdo();
                doc.addCommandUndo(c);
            }
        });

        // Simulation actions are created last. This is where getSimul() first creates the shared
        // CentralizedSimul if nothing needed it earlier.
        PApplActionCreator.createActionSimulation(this, _actionMap);
    }

    // --------------------------------------------------------------------------------------------------------------------------------------
    protected ContextualActionsManager createContextualActionManager() {
        return new PContextualActionsManager(this);
    }

    // --------------------------------------------------------------------------
    /**
     * Créer la barre d'état associée à l'application
     */
    // --------------------------------------------------------------------------
    public boolean makeStateBar() {

        // modeChanged casts _stateBar to PStateBar, so it must stay this type.
        _stateBar = new PStateBar(this);
        return true; // Tout ok
    }

    /** Chargement de l'aide en ligne de PETRI. */
    protected boolean setHelpAppl() {
        try {
            // The path comes from the "modulePath" system property. If that property is unset, the
            // URL contains the text "null".
            URL helpSetURL = new URL("file:" + System.getProperty("modulePath") + File.separator + "Help"
                    + File.separator + "DocPetri.hs");
            this.m_helpSet = new HelpSet(null, helpSetURL);
            this.m_helpBroker = m_helpSet.createHelpBroker();
        } catch (Exception ex) {
            // A failure is only logged and the method still returns true. m_helpSet and
            // m_helpBroker then keep their earlier values.
            Loggeur.log(getClass(), Loggeur.SEVERE, "   " + ex);
        }
        return true;
    }

    // --------------------------------------------------------------------------------------------------------------------------------
    /**
     * Changer le document en cours (adapter le mode en conséquence)
     */
    // --------------------------------------------------------------------------------------------------------------------------------
    protected void changeDocument() {
        super.changeDocument();
        // The view must be a PView and the document a PDoc. The toolbar mode is restored from the
        // mode saved in the document.
        PView view = (PView) getView();
        if (getDocument() != null && view != null) {
            Document doc = getDocument();
            // Adapter le mode
            PDoc psDoc = (PDoc) doc;
            String name = psDoc.getDocMode();
            getModes().setValue(getModes().getMode(name));

            // The single CentralizedSimul is re-pointed at the new document's simulator, so
            // simulation actions follow the active document.
            getSimul().setValue(((PNetManager) psDoc.getLogicalManager()).getSimulator());
        }
    } // changeDocument

    // -----------------------------------------------------------------------
    /** Pour imports JPN... */
    public int getMaxDtdVersion(int conceptVersion) {
        return PAppl.PAPPL_DTD_VERSION; // JPN2013
    }

} // PAppl
