/*
 * Sets up and starts the Markov-diagram application on top of the Appl framework. main installs an
 * MAppl instance, builds it and parses the command line, where an "-empiric" option runs a
 * headless empiric-law generation on the event thread and then asks for exit. During creation the
 * framework calls the protected overrides to add resource bundles, the document class, user
 * options with their defaults, two compute engine managers, the drawing tools of the edit mode,
 * menu actions and three table-editing panels. Most document actions follow one pattern: build a
 * command on the current document, run firstdo, then push it onto that document's undo stack.
 */
package Markov;

import Computation.Batch.CmdBatchLaunchDefault;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.DocGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.Box.DialogException;
import Cvt.CentralizedMode;
import Cvt.Cmd.CmdAllLinksDown;
import Cvt.Cmd.CmdGlobalAction;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolPaintIcon;
import Cvt.GrifException;
import Cvt.Logging.Loggeur;
import Cvt.Option.OptionItem;
import Cvt.Option.OptionItemCheckBool;
import Cvt.Option.OptionItemComboDouble;
import Cvt.Option.OptionItemComboLong;
import Cvt.Option.OptionItemPath;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;
import Cvt.ToolsMode;

import Markov.Cmd.MCmdEditPeriod;
import Markov.Cmd.MCmdGenerateEmpiricLaw;
import Markov.Computation.AlbiziaMarkovEngineManager;
import Markov.Computation.MCaseAnalysis;
import Markov.Computation.MCmdCompareResults;
import Markov.Computation.MCmdCompute;
import Markov.Computation.MarkXPREngineManager;
import Markov.Courbe.MToolCourbe;
import Markov.Doc.MToolLink;
import Markov.Doc.MToolNode;
import Markov.Doc.MToolReport;
import Markov.Res.MToolNodeIcon;
import Markov.Res.ResMarkov;
import Markov.Tables.MPanelEditMatrixes;
import Markov.Tables.MPanelEditStates;
import Markov.Tables.MPanelEditTranss;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class MAppl extends Appl
{
    // Versions de DTD gérées par l'application.
    // MAppl     : DTD par défaut.
    public static final int                MAPPL2012_DTD_VERSION = 9;
    /**
     * Documents written with the current format carry 10, the same value as MAPPL_DTD_VERSION
     * below; getMaxDtdVersion reports that value.
     */
    public static final int                MAPPL2013_DTD_VERSION = 10;
    public static final int                MAPPL_DTD_VERSION     = 10;

    /**
     * Tool keys used in createModes and resolved by defineTool.
     */
    public static final String             TOOL_ID_NODE          = "Node";
    public static final String             TOOL_ID_REPORT        = "Report";

    /**
     * Keys shared by the table-editing actions, allKeysExternalPanel and createPanelInfo, so each
     * action opens the panel that createPanelInfo builds for the same key.
     */
    public static final String             PanelInfoStates       = ("DLG_EDIT_STATES");
    public static final String             PanelInfoTranss       = ("DLG_EDIT_TRANSS");
    public static final String             PanelInfoMatrixes     = ("DLG_EDIT_MATRIXES");

    /**
     * Entry point: registers the instance as the global application, builds it, then lets
     * readArguments decide whether to exit at once, as after an "-empiric" run.
     */
    public static void main(String[] args)
    {
        Appl appl = new MAppl();
        // The instance is installed globally before create, so anything reached during creation
        // that looks up the current application finds this one.
        setAppl(appl);

        try
        {
            appl.create();
            if (appl.readArguments(args))
            {
                // Reached only when readArguments returns true, which is the case after a
                // successful "-empiric" generation.
                appl.selectedExit();
            }
        }
        catch (GrifException e)
        {
            // A GrifException from create or from the arguments, such as an "-empiric" usage
            // error, is shown as a launch error and ends the process with status 1.
            appl.addLaunchError(e.getMessage(), false);
            appl.displayLaunchError();
            System.exit(1);
        }
        catch (Exception e)
        {
            // Any other exception is only logged, and main then returns without exiting
            // explicitly.
            Loggeur.log(Appl.class, Loggeur.SEVERE, e);
        }
        System.gc();
    }

    /**
     * Scans all arguments for "-empiric"; when found, its three following values are checked and
     * consumed, and the method returns without passing anything to the base parser. Otherwise the
     * whole array goes to super.readArguments. A true result tells main to exit.
     */
    @Override
    public boolean readArguments(String[] args) throws GrifException
    {
        if (args != null && args.length > 0)
            Loggeur.log(Level.INFO, Arrays.asList(args).toString());
        boolean stop = false;
        // A null array stops nothing and skips the base parser as well.
        if (args == null)
            return stop;
        for (int i = 0; i < args.length; i++)
        {
            String ms = args[i];
            // The option may sit at any position; its values are read relative to this index.
            int debIndex = i;
            if (ms.equals("-empiric"))
            {
                Loggeur.log(Level.FINE, "Empiric generation");
                // Needs three values after the flag: with the flag at index 0 the array needs at
                // least 4 entries, and with the flag at index 2 and only 5 entries the test 5 >= 6
                // fails, giving the usage error.
                if (args.length >= debIndex + 4)
                {
                    // TIMES
                    String times = args[debIndex + 1];
                    // Surrounding double quotes are stripped, so "\"1,2,5\"" becomes "1,2,5"
                    // before the numeric checks.
                    if (times.startsWith("\"") && times.endsWith("\""))
                    {
                        times = times.substring(1, times.length() - 1);
                    }
                    try
                    {
                        //On vérifie que times soit une liste de valeurs.
                        Double.parseDouble(times);
                    }
                    catch (Exception e)
                    {
                        // A single number such as "10" passes at once; otherwise the value must be
                        // a comma-separated list where each part parses, so "1,2,5" passes and
                        // "1,a" raises the "is not a list of times" error.
                        try
                        {
                            String[] sTimes = times.split(",");
                            for (int j = 0; j < sTimes.length; j++)
                            {
                                Double.parseDouble(sTimes[j]);
                            }
                        }
                        catch (Exception e2)
                        {
                            throw new GrifException("Option '-empiric':" + times + " is not a list of times");
                        }
                    }
                    // JMA
                    String path = args[debIndex + 2];
                    final File jmaFile = new File(path);
                    // Only the model file must exist; the result file is not checked because the
                    // generation writes it.
                    if (jmaFile.exists() == false)
                    {
                        throw new GrifException(jmaFile.getAbsolutePath() + " doesn't exist");
                    }
                    // XML
                    path = args[debIndex + 3];
                    final File xmlFile = new File(path);
                    // Run screen and generate
                    try
                    {
                        // Blocks until the generation finishes on the event thread; a failure
                        // there comes back as an IllegalStateException and is turned into a
                        // GrifException that main reports.
                        generateEmpiricLaw(jmaFile, xmlFile, times);
                    }
                    catch (IllegalStateException e)
                    {
                        throw new GrifException("Empiric generation failed: " + e.getCause());
                    }
                    // Set only after a successful generation, so main then calls selectedExit.
                    stop = true;
                }
                else
                {
                    throw new GrifException("Empiric option usage: -empiric times fichier.jma result.xml");
                }
                // Returns on the first "-empiric"; any other argument in the array is then
                // ignored.
                return stop;
            }
        }
        stop = super.readArguments(args);
        return stop;
    }

    /**
     * Runs the generation synchronously on the Swing event thread: it opens the model file as the
     * current document and stores the times in the document options as "at " plus the list, for
     * example "at 1,2,5". It then runs the generation command with error dialogs off and the
     * output aimed at xmlFile.
     */
    private void generateEmpiricLaw(final File jmaFile, final File xmlFile, final String timesForcomputation)
    {
        try
        {
            // invokeAndWait makes the caller wait, so readArguments sets its result only after the
            // command has run.
            EventQueue.invokeAndWait(new Runnable()
            {
                @Override
                public void run()
                {
                    selectedOpenXML(jmaFile, true, false);

                    // Relies on selectedOpenXML having made the opened model the current document.
                    Document doc = getDocument();
                    doc.getDocOptions().setProperty("Mark", "Times", "at " + timesForcomputation);
                    MCmdGenerateEmpiricLaw cmd = new MCmdGenerateEmpiricLaw(doc);
                    cmd.setXMLFile(xmlFile);
                    // Errors are not shown in dialogs in this headless run; they come back to the
                    // caller through the exception path below.
                    cmd.setShowErrors(false);
                    cmd.firstdo();
                }
            });
        }
        catch (InvocationTargetException e)
        {
            Loggeur.log(e);
            // The cause is kept so readArguments can include it in its GrifException message.
            throw new IllegalStateException(e.getCause());
        }
        catch (InterruptedException e)
        {
            // An interruption is only logged; the method returns normally and readArguments goes
            // on as after a success.
            Loggeur.log(e);
        }
    }

    /**
     * Chargement des propriétés utilisateur...
     *
     * @return boolean
     */
    @Override
    protected boolean readProperties()
    {
        // The base properties are loaded first, then the paste option is forced to false, so a
        // stored value for it never survives startup; the method reports success in every case.
        super.readProperties();

        getApplOptions().setProperty("Paste", "Nonameconflict", new Boolean(false));

        return true;
    }

    /**
     * définit les ressources de l'appl.
     */
    @Override
    protected void defineRessources()
    {
        // Both bundles are added before the super call, so they are already in the lists when the
        // base method runs.
        _resBundlesStringPaths.add(ResMarkov.RESOURCES);
        _resBundlesIconsPaths.add("Markov.Res.MarkovIconResources");
        super.defineRessources();
    }

    /**
     * Crée les différentes vues et les ajoute a la liste des vues
     *
     * @return boolean
     */
    @Override
    protected boolean addApplView()
    {
        // The Markov view is the only view this override adds.
        addView(new MView(this));
      return true;
    }

    /**
     * retourne l'identificateur de l'application.
     *
     * @return String
     */
    @Override
    public String getID()
    {
        return "Markov";
    }

    /**
     * Fixed identifier returned to the framework.
     */
    @Override
    protected int getHaspID()
    {
        return 5931;
    }

    /**
     * Renvoie le nom de l'icone de l'application.
     *
     * @return String
     */
    @Override
    public String getApplIcon16()
    {
        return "Markov.gif";
    }

    /**
     * Renvoie le nom de la classe de document a associer a l'appl.
     * La classe doit etre une sous classe de Document.
     *
     * @return String
     */
    protected String defineDocClassName()
    {
        // Loaded by name through reflection in initAttributes; the named class must subclass
        // Document.
        return "Markov.Doc.MDoc";
    }

    @Override
    public String getOpenSuffix()
    {
        // Filter for the model files the application opens, the same kind of file the "-empiric"
        // option takes.
        return "*.jma";
    }

    /**
     * Enregistre la classe de document de l'appl.
     */
    @Override
    protected boolean initAttributes()
    {
        super.initAttributes();

        try
        {
            // A missing class is only printed, and the method still returns true, so startup
            // continues with no Markov document class registered.
            addDocClass(Class.forName(defineDocClassName())); //_ Ajout de la classe.
        }
        catch (ClassNotFoundException ex)
        {
            ex.printStackTrace();
        }

        return true;
    }

    /**
     * Creation des options de l'utilisateur.
     */
    @Override
    protected void createOptionsTools()
    {
        // Registers the user options: display check boxes and combos for nodes and links,
        // calculation properties without an editing item, and the engine settings. Each default is
        // given with its item, and the registration order of the dtratio pair is significant.
        super.createOptionsTools();

        // Also set in readProperties, which keeps the paste option false however the options are
        // built.
        _optAppl.setProperty("Paste", "Nonameconflict", new Boolean(false));

        // options liees aux noeuds
        // Nom
        OptionItem item = new OptionItemCheckBool("OPTION_TAB_020_NODE", 2, "OPTION_DIPLAY_NAME", "Node", "Name");
        item.setDocDescription("OPTION_DESC_DIPLAY_NAME");
        _optionManager.addOption(item, new Boolean(true), true);

        // Taille caracteres
        String[] sizeFonts = { "10", "12", "14", "16", "18", "20" };
        item = new OptionItemComboDouble("OPTION_TAB_020_NODE", 2, "OPTION_LABEL_SIZE", sizeFonts, true, "Node", "Size");
        item.setDocDescription("OPTION_DESC_NODE_SIZE");
        // The default 10 is the first choice of the size list.
        _optionManager.addOption(item, new Double(10), true);

        // desc
        item = new OptionItemCheckBool("OPTION_TAB_020_NODE", 2, "OPTION_DIPLAY_DESC", "Node", "Desc");
        item.setDocDescription("OPTION_DESC_DIPLAY_DESC");
        _optionManager.addOption(item, new Boolean(true), true);

        // numero
        item = new OptionItemCheckBool("OPTION_TAB_020_NODE", 2, "OPTION_DIPLAY_NUMBER", "Node", "Number");
        item.setDocDescription("OPTION_DESC_DIPLAY_NUMBER");
        _optionManager.addOption(item, new Boolean(true), true);

        // Affich. de la probabilité initiale
        item = new OptionItemCheckBool("OPTION_TAB_020_NODE", 2, "OPTION_NODE_PROBA", "Node", "Proba");
        item.setDocDescription("OPTION_DESC_NODE_PROBA");
        _optionManager.addOption(item, new Boolean(true), true);

        // Affich. des coefs de retards
        item = new OptionItemCheckBool("OPTION_TAB_020_NODE", 2, "OPTION_NODE_EFF", "Node", "Effic");
        item.setDocDescription("OPTION_DESC_NODE_EFF");
        _optionManager.addOption(item, new Boolean(true), true);

        // options liees aux links
        // Trans
        item = new OptionItemCheckBool("OPTION_TAB_030_LINK", 2, "OPTION_LINK_TRANS", "Link", "Trans");
        item.setDocDescription("OPTION_DESC_LINK_TRANS");
        _optionManager.addOption(item, new Boolean(true), true);

        // Excent
        String[] unit = new String[] { "20", "25", "30", "35", "40" };
        item = new OptionItemComboLong("OPTION_TAB_030_LINK", 2, "OPTION_LINK_EXCENT", unit, true, "Link", "Excent");
        item.setDocDescription("OPTION_DESC_LINK_EXCENT");
        // The default 30 is the middle value of the 20 to 40 choices.
        _optionManager.addOption(item, new Long(30), true);

        // Arrow
        //Arrow.Raised
        item = new OptionItemCheckBool("OPTION_TAB_030_LINK", 2, "OPTION_LINK_ARROW_RAISED", "Link", "Arrow.Raised");
        item.setDocDescription("OPTION_DESC_LINK_ARROW_RAISED");

        _optionManager.addOption(item, new Boolean(true), true);

        //calculs
        //Marks
        _optTools.defineProperty("Mark", "Title", new String("Default Title"));
        // These calculation properties get defaults only, with no option item of their own, so
        // they are edited elsewhere, for example by the period command, rather than in the options
        // dialog.
        _optTools.defineProperty("Mark", "Print", new String("TOUT"));
        _optTools.defineProperty("Mark", "PeriodNbr", new Long(2));
        _optTools.defineProperty("Mark", "DisplayNbr", new Long(2));
        _optTools.defineProperty("Mark", "DelayPhase", new Double(10.0));
        _optTools.defineProperty("Mark", "TypeAsympto", new Long(0));
        _optTools.defineProperty("Mark", "Convergence", new Boolean(true));
        _optTools.defineProperty("Mark", "PlotFile", new String("plot.txt"));

        MarkOptions.addOptions(_optTools);

        // Path of the external executable used by the MarkXPR engine, stored under
        // Compute/MarkXPR; the default is a relative path.
        item = new OptionItemPath("OPTION_TAB_002_EXECUTABLES", 1, "OPTION_PATH_XPR", "Compute", "MarkXPR");
        item.setDocDescription("OPTION_DESC_PATH_XPR");
        _optionManager.addOption(item, "../Tools/Markov/mark-xpr1.2.exe", true);

        // epsilon
        final String strEps = "OPTION_XPR_EPSILON";
        String[] epsilon = new String[] { "0.01", "1E-4", "1E-6", "1E-8", "1E-10", "1E-12" };
        // The epsilon combo accepts typed values; the anonymous subclass adds a range check after
        // the usual verification.
        item = new OptionItemComboDouble("OPTION_TAB_002_EXECUTABLES", 2, strEps, epsilon, true, "Mark", "Epsilon")
        {
            @Override
            public void verify() throws DialogException
            {
                super.verify();
                // The extra check runs only once the item is attached to an options tool.
                if (getOptionsTools() != null)
                {
                    // Values above 1 are rejected: "2" throws the value error shown against the
                    // component, while "1" and "1E-12" pass.
                    if (Double.parseDouble((String) getComponentValue()) > 1)
                    {
                        StringBuffer sb = new StringBuffer();
                        sb.append(ResCvt.getString("DLG_MSG_VALUE_ERROR"));
                        throw new DialogException(sb.toString(), getComponent());
                    }
                }
            }
        };

        item.setDocDescription("OPTION_DESC_XPR_EPSILON");
        // The default 1.0E-10 matches the "1E-10" choice.
        _optionManager.addOption(item, new Double(1.0E-10), true);

        final String strEps2 = "OPTION_XPR_EPSILON_XPR";
        String[] epsilonXpr = new String[] { "1E-8", "1E-9", "1E-10", "1E-12" };
        item = new OptionItemComboDouble("OPTION_TAB_002_EXECUTABLES", 2, strEps2, epsilonXpr, true, "Mark", "EpsilonXPR");

        item.setDocDescription("OPTION_DESC_XPR_EPSILON_XPR");
        // The default 1.0E-9 matches the "1E-9" choice of the second tolerance.
        _optionManager.addOption(item, new Double(1.0E-9), true);

        // dtratio

        String[] dtratio = new String[] { "1", "0.1", "0.01" };

        // The dtratio item is built here but registered only at the end, after its automatic-mode
        // check box.
        item = new OptionItemComboDouble("OPTION_TAB_002_EXECUTABLES", 2, "OPTION_XPR_DTRATION", dtratio, true, "Mark", "Dtratio");
        item.setDocDescription("OPTION_DESC_XPR_DTRATION");
        // The combo is kept so the check-box listener below can enable or disable it.
        final JComboBox comboRatio = (JComboBox) item.getComponent();

        // dtratio_auto
        OptionItemCheckBool itemCheck = new OptionItemCheckBool("OPTION_TAB_002_EXECUTABLES", 2, "OPTION_XPR_DTRATION_AUTO", "Mark", "DtratioAuto")
        {

        };
        final JCheckBox check = (JCheckBox) itemCheck.getComponent();
        // Keeps the ratio combo in step with the automatic-mode box.
        check.addItemListener(new ItemListener()
        {
            // Le ratio n'est modifiable que si le mode automatique est désactivé
            @Override
            public void itemStateChanged(ItemEvent e)
            {
                // The enabling change is posted to the event queue rather than applied inside the
                // listener call; the listener reacts only to later changes of the box.
                EventQueue.invokeLater(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        comboRatio.setEnabled(!check.isSelected());
                        // The editor component is disabled as well, since the combo is editable
                        // and its typed field would otherwise still take input.
                        comboRatio.getEditor().getEditorComponent().setEnabled(!check.isSelected());
                    }
                });
            }
        });
        itemCheck.setDocDescription("OPTION_DESC_XPR_DTRATION_AUTO");
        // The check box is registered before the dtratio combo built above, so the two options are
        // recorded in that order; the combo's default is 0.1, matching the "0.1" choice.
        _optionManager.addOption(itemCheck, new Boolean(true), true);

        //ajout de l'option dtratio: ainsi l'ordre sera ajusté

        _optionManager.addOption(item, new Double(0.1), true);

    } // createOptionsTools()

    @Override
    protected void verifyEngines()
    {
        super.verifyEngines();
    }

    @Override
    protected void createComputeManager()
    {
        // The base managers come first; the Markov compute manager then gets one engine manager
        // for Albizia and one for MarkXPR.
        super.createComputeManager();
        _computeManager.addEngineManager(new AlbiziaMarkovEngineManager());
        _computeManager.addEngineManager(new MarkXPREngineManager());

    }

    /**
     * définit les outils gérés par l'application.
     */
    protected static ToolGraph defineTool(String id)
    {
        // Maps a tool key to its tool. "Link" and "OneLink" both get an MToolLink and differ only
        // by the key, label and icon they are registered with in createModes. Keys not listed
        // here, such as "Select", "Group", "Comment", "CommentDyn", "Line" and "Rectangle", fall
        // through to the base definition.
        ToolGraph tool;

        //___________________________________________________________________
        // DIAGRAMME
        if (id.equals("Node")) //# id de reference
        {
            tool = new MToolNode();
        }
        else if (id.equals("Link") || id.equals("OneLink"))
        {
            tool = new MToolLink();
        }
        else if (id.equals("Report")) //# id de reference
        {
            tool = new MToolReport();
        }
        else if (id.equals("Courbe"))
        {
            tool = new MToolCourbe();
        }
        else
        {
            // Being static, this method hides Appl.defineTool rather than overriding it, so the
            // base version is called explicitly for every other key.
            tool = Appl.defineTool(id); //_ Traitement par defaut.
        }
        return (tool);
    }

    @Override
    protected void createModes()
    {
        // Builds the single edit mode: each tool is added with its key, its tool from defineTool,
        // a label, a help id and an icon, and the user tool bar is then laid out by key.
        CentralizedMode modes = getModes();
        String t;
        final String intitule = "create";
        final String keys = null;
        ToolsMode mode = null;

        mode = new ToolsMode(intitule, "MENU_MODE_EDIT", modes);

        t = "Select";
        mode.addTool(t, defineTool(t), "MENU_NET_SELECT", //# infobulles associées
            "Presentation.Iconsbar", keys, ResIcon.getIcon("arrow.gif"));
        // Select is the tool in use when the mode starts.
        mode.setCurrentTool(t);

        t = "Group";
        mode.addTool(t, defineTool(t), "MENU_NET_GROUP", //# infobulles associées
            "Reseau.PagesGroupes", keys, ResIcon.getIcon("group24.gif"));

        // The mode is registered after its first two tools; the tools added later still go into
        // the same mode object.
        modes.addMode(mode);
        mode.addSeparator();

        t = "Node";
        mode.addTool(t, defineTool(t), "MENU_NET_STATE", //# infobulles associées
            "Diagramme.Saisie.Etat", keys, new MToolNodeIcon(false, 20, 20));

        mode.addSeparator();

        // "OneLink" and "Link" share one help id; only the label and icon differ.
        t = "OneLink";
        mode.addTool(t, defineTool(t), "MENU_NET_LINK_ONE", "Diagramme.Saisie.Trans", keys, new ImageIcon(Appl.getImag("link.gif")));

        t = "Link";
        mode.addTool(t, defineTool(t), "MENU_NET_LINK_MULTI", "Diagramme.Saisie.Trans", keys, new ImageIcon(Appl.getImag("2links.gif")));

        mode.addSeparator();

        t = "Report";
        mode.addTool(t, defineTool(t), "MENU_NET_REPEAT", "Diagramme.Renvoi", keys, new ImageIcon(Appl.getImag("report.gif")));

        mode.addSeparator();

        t = "Comment";
        mode.addTool(t, defineTool(t), "MENU_NET_COMMENT", //# infobulles associées
            "Reseau.Saisie.Commentaire", keys, new ImageIcon(Appl.getImag("comment.gif")));

        t = "CommentDyn";
        mode.addTool(t, defineTool(t), "MENU_NET_COMMENT_DYN", //# infobulles associées
            "Saisie.ChampsDynamiques", keys, new ImageIcon(Appl.getImag("commentDyn.gif")));

        t = "Courbe";
        mode.addTool(t, defineTool(t), "MENU_NET_COURBE", //# infobulles associées
            "courbes.Courbes", keys, new ImageIcon(Appl.getImag("courbe.gif")));

        t = "Line";
        mode.addTool(t, defineTool(t), "MENU_NET_LINE", "AideSaisie.Line", keys, new ToolPaintIcon(1));

        t = "Rectangle";
        mode.addTool(t, defineTool(t), "MENU_NET_RECTANGLE", //# infobulles associées
            "AideSaisie.Rectangle", keys, new ToolPaintIcon(2));

        //raccourcis
        mode.addUserTool("Select");
        // Each key given here must match a key used in addTool above; the null entries sit where
        // the separators sit in the tool list.
        mode.addUserTool("Group");
        mode.addUserTool((String) null);
        mode.addUserTool("Node");
        mode.addUserTool("OneLink");
        mode.addUserTool("Link");
        mode.addUserTool((String) null);
        mode.addUserTool("Report");
        mode.addUserTool((String) null);
        mode.addUserTool("CommentDyn");
        // The three keys given as one array form a single entry instead of three separate ones.
        mode.addUserTool(new String[] { "Comment", "Line", "Rectangle" });
        mode.addUserTool("Courbe");

    }

    @Override
    protected ContextualActionsManager createContextualActionManager()
    {
        return new MContextualActionsManager(this);
    }

    @Override
    protected void createActions()
    {
        // The base actions are created first, so the keys added below can replace base entries and
        // "redressLink" can be removed at the end.
        super.createActions();
        _actionMap.addAction("findReplace", new DocGrifAbstractAction("MENU_EDIT_FIND_REPLACE", null, null)
        {
            @Override
            public void actionPerformed(Document document)
            {
                // A global-change command on the whole document; the int array is passed unchanged
                // to CmdGlobalAction.
                CmdGlobalAction cmdCpa = new CmdGlobalAction(document, new int[] { 4, 1, 128 });

                cmdCpa.firstdo();
                // firstdo runs the command and the undo stack then keeps it, so the change can be
                // undone; the other document actions here use the same pair.
                document.addCommandUndo(cmdCpa); //_ Son insertion dans la pile d'annulation.
            }

            @Override
            public String getHelpId()
            {
                return "AideSaisie.ModifGlobal";
            }
        });

        _actionMap.addAction("linksDown", new DocGrifAbstractAction("MENU_TOOLS_LINK_REVERSE", null, null)
        {
            @Override
            public void actionPerformed(Document document)
            {
                // Runs CmdAllLinksDown on the whole document as one undoable command.
                CmdAllLinksDown cmd = new CmdAllLinksDown(document);
                cmd.firstdo();
                document.addCommandUndo(cmd);
            }
        });

        // Editeur de tables.
        _actionMap.addAction("editMatrixes", new GrifAbstractAction("MENU_DATA_AND_COMPUTE_PHASES_CHAINS", ResIcon.getIcon("multiEdit.gif"))
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Opens, or shows, the external frame of this key, whose panel createPanelInfo
                // builds.
                displayFrame(PanelInfoMatrixes);
            }
        });

        _actionMap.addAction("editStates", new GrifAbstractAction("MENU_DATA_AND_COMPUTE_STATES", null)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                displayFrame(PanelInfoStates);
            }
        });
        _actionMap.addAction("editLinks", new GrifAbstractAction("MENU_DATA_AND_COMPUTE_LINKS", null)
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                displayFrame(PanelInfoTranss);
            }
        });
        // Edits the calculation settings, then runs the Albizia computation only when the edit
        // changed something.
        _actionMap.addAction("config", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_MARKOVDATA", ResIcon.getIcon("sigma-config.gif"), null)
        {
            @Override
            public void actionPerformed(Document document)
            {
                MCmdEditPeriod cmd = new MCmdEditPeriod(document);
                cmd.firstdo();
                document.addCommandUndo(cmd);
                // noEffect is checked after the edit is pushed on the undo stack, so an edit that
                // changed nothing still records a command but starts no computation.
                if (!cmd.noEffect())
                {
                    ((DocGrifAbstractAction) getAction("albiziaMarkov")).actionPerformed(document);
                }
            }

            @Override
            public String getHelpId()
            {
                return "Calculs";
            }
        });

        // Performs the same steps as "config": edit the settings, then compute with Albizia when
        // something changed.
        _actionMap.addAction("configAndComputeAlbiziaMarkov", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_CONFIG_AND_COMPUTE_ALBIZIA", ResIcon.getIcon("sigma-config.gif"),
            null)
        {
            @Override
            public void actionPerformed(Document document)
            {
                MCmdEditPeriod cmd = new MCmdEditPeriod(document);
                cmd.firstdo();
                document.addCommandUndo(cmd);
                if (!cmd.noEffect())
                {
                    ((DocGrifAbstractAction) getAction("albiziaMarkov")).actionPerformed(document);
                }
            }

            @Override
            public String getHelpId()
            {
                return "Calculs";
            }
        });

        _actionMap.addAction("albiziaMarkov", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_ALBIZIA", ResIcon.getIcon("sigma.gif"), null)
        {
            @Override
            public void actionPerformed(Document document)
            {
                // The engine key "albiziaMarkov" is also the key under which the comparison action
                // looks up this engine's default case analysis.
                MCmdCompute cmd = new MCmdCompute(document, MAppl.this, "albiziaMarkov");
                cmd.firstdo();
                document.addCommandUndo(cmd);
            }

            @Override
            public String getHelpId()
            {
                return "Calculs";
            }
        });

        // Same sequence as above, but it chains to the MarkXPR computation.
        _actionMap.addAction("configAndComputeMarkXPR", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_CONFIG_AND_COMPUTE_XPR", ResIcon.getIcon("sigma-config.gif"), null)
        {
            @Override
            public void actionPerformed(Document document)
            {
                MCmdEditPeriod cmd = new MCmdEditPeriod(document);
                cmd.firstdo();
                document.addCommandUndo(cmd);
                if (!cmd.noEffect())
                {
                    ((DocGrifAbstractAction) getAction("markXPR")).actionPerformed(document);
                }
            }

            @Override
            public String getHelpId()
            {
                return "Calculs";
            }
        });
        _actionMap.addAction("markXPR", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_XPR", ResIcon.getIcon("sigma.gif"), null)
        {
            @Override
            public void actionPerformed(Document document)
            {
                // Uses the engine key "xpr", the second key the comparison action looks up.
                MCmdCompute cmd = new MCmdCompute(document, MAppl.this, "xpr");
                cmd.firstdo();
                document.addCommandUndo(cmd);
            }

            @Override
            public String getHelpId()
            {
                return "Calculs";
            }
        });

        _actionMap.addAction("batch", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_BATCH", ResIcon.getIcon("batch.gif"))
        {
            @Override
            public void actionPerformed(Document document)
            {
                // Starts the framework's default batch command on the document and records it for
                // undo.
                CmdBatchLaunchDefault cbld = new CmdBatchLaunchDefault(document);
                cbld.firstdo();
                document.addCommandUndo(cbld);
            }
        });

        _actionMap.addAction("compareAlbiziaMarkXPR", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_XPR")
        {
            @Override
            public void actionPerformed(Document document)
            {
                // Both casts assume the result bank returns MCaseAnalysis objects for the two
                // engine keys; the comparison command is run without being added to the undo
                // stack.
                MCaseAnalysis caA = (MCaseAnalysis) document.getResultBank().getDefaultCaseAnalysis("albiziaMarkov");
                MCaseAnalysis caX = (MCaseAnalysis) document.getResultBank().getDefaultCaseAnalysis("xpr");
                new MCmdCompareResults(document, caA, caX).firstdo();
            }
        });

        _actionMap.addAction("empiricGeneration", new DocGrifAbstractAction("MENU_DATA_AND_COMPUTE_EMPIRIC_LAW", null)
        {
            @Override
            public void actionPerformed(Document document)
            {

                // From the menu no result file or times are set here, and the command is not
                // pushed on the undo stack.
                MCmdGenerateEmpiricLaw cmd = new MCmdGenerateEmpiricLaw(document);
                cmd.firstdo();
            }
        });

        // Runs after super.createActions, so an action that the base registered under this key is
        // dropped from the map.
        _actionMap.removeAction("redressLink");

    }

    /**
     * Keys of every external panel; the three table keys are built here, the rest by the base
     * class.
     */
    static final String[] allKeysExternalPanel = { "DLG_EDIT_ZOOM", "DLG_EDIT_CST", PanelInfoStates, PanelInfoTranss, "DLG_EDIT_RESULT_BANK", PanelInfoMatrixes
    };

    @Override
    protected String[] getKeysExternalPanel()
    {
        return allKeysExternalPanel;
    }

    @Override
    protected JPanel createPanelInfo(String key)
    {

        // Builds the table panel for one of the three Markov keys: each is created for this
        // application, initialised, then given a 300 by 300 default frame size through a client
        // property. Any other key goes to the base implementation.
        if (key.equals(PanelInfoStates))
        {
            PanelEditLog panelStates = new MPanelEditStates(this);
            // init runs before the panel is returned, so the frame receives a ready panel.
            panelStates.init();
            panelStates.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
            return panelStates;
        }
        else if (key.equals(PanelInfoTranss))
        {
            PanelEditLog panelTranss = new MPanelEditTranss(this);
            panelTranss.init();
            panelTranss.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
            return panelTranss;
        }
        else if (key.equals(PanelInfoMatrixes))
        {
            PanelEditLog panelMatrixes = new MPanelEditMatrixes(this);
            panelMatrixes.init();
            panelMatrixes.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
            return panelMatrixes;
        }
        else
        {
            return super.createPanelInfo(key);
        }
    }

    @Override
    public int getMaxDtdVersion(int defMax)
    {
        // The defMax argument is ignored; the maximum format version is always MAPPL_DTD_VERSION,
        // 10.
        return (MAppl.MAPPL_DTD_VERSION);
    }
}
