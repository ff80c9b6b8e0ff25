/*
 * Builds and runs a tree editor application on top of ApplAralia, with gate and event drawing
 * tools, import of DAG, OpenPSA and KB3 files, and extra editing panels. main registers a single
 * TAppl instance as the shared application, loads the simulator library, calls create() and then
 * hands the command line to readArguments. The protected overrides extend the base set-up with
 * tree resources, a law manager, the document class, tool modes, menu actions, panels and the
 * split-pane layout. selectedOpen sends each file to a DAG import in one of three AlbiStore
 * formats, to a KB3 import, or to the base class. Each import fills a fresh document and opens it
 * only after loading succeeds.
 */
package Tree;

import Bool.ApplAralia;
import Bool.Law.ArlLawManager;

import Cvt.Action.ContextualActionsManager;
import Cvt.Action.DocGrifAbstractAction;
import Cvt.Action.GrifAbstractAction;
import Cvt.Appl;
import Cvt.CentralizedMode;
import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdGroupDeleteEmpty;
import Cvt.Courbe.CourbeControleur;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolCourbe;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolPaintIcon;
import Cvt.GrifException;
import Cvt.Law.LawManager;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataTypes;
import Cvt.Res.ResCvt;
import Cvt.Res.ResIcon;
import Cvt.Tables.PanelEditLog;
import Cvt.ToolsMode;
import Cvt.Util.CvtSplitPane;

import SIL.Courbe.SCmdCourbeEdit;

import Tree.ArboLog.TLogSelectionPanel;
import Tree.ArboLog.TLogTreeBox;
import Tree.ArboLog.TLogTreeModel;
import Tree.Cmd.TCmdComputeTargetValue;
import Tree.Cmd.TCmdExportDagSimtree21;
import Tree.Cmd.TCmdExportOpenPSA;
import Tree.Cmd.TCmdOrganisePage;
import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;
import Tree.Doc.TDoc;
import Tree.Doc.TReportEvent;
import Tree.Doc.TReportGate;
import Tree.Doc.TToolCourbe;
import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolTLink;
import Tree.Import.TDagImportV2;
import Tree.Import.TXMLKB3ConnectHandler;
import Tree.Import.TXMLKB3CreateHandler;
import Tree.Res.ResTree;
import Tree.Res.ToolEventIcon22;
import Tree.Res.ToolGateIcon22;
import Tree.Tables.TPanelEditEvent;
import Tree.Tables.TPanelEditGate;

import com.total.albizia.api.AlbiStore;
import com.total.moca.MoKSimulator;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;

public class TAppl extends ApplAralia
{
  /**
   * Successive document format version numbers, 9 to 11.
   */
  public final static int TREE_2011_DTD_VERSION = 9;
  public final static int TREE_2012_DTD_VERSION = 10;
  public final static int TREE_2013_DTD_VERSION = 11;
  /**
   * Current format version, equal to TREE_2013_DTD_VERSION (11); getMaxDtdVersion returns it
   * whatever version it is asked about.
   */
  public final static int TAPPL_DTD_VERSION = TREE_2013_DTD_VERSION;

  // Tool names
  public static final String
      TOOL_ID_GATE_AND = "Gate.And",
      TOOL_ID_GATE_OR = "Gate.Or",
      TOOL_ID_GATE_KOFN = "Gate.KofN",
      TOOL_ID_GATE_RMK = "Gate.Rmk",
      TOOL_ID_GATE_NEG = "Gate.Neg",
      TOOL_ID_GATE_NOR = "Gate.Nor",
      TOOL_ID_GATE_NAND = "Gate.Nand",
      TOOL_ID_GATE_XOR = "Gate.Xor",
      TOOL_ID_GATE_ITE = "Gate.Ite",
      TOOL_ID_GATE_CARD = "Gate.Card",
      TOOL_ID_EVENT_ELEM = "Event.Elem",
      TOOL_ID_EVENT_BASE = "Event.Base",
      TOOL_ID_EVENT_DVPT = "Event.Dvpt",
      TOOL_ID_EVENT_HOME = "Event.Home",
      TOOL_ID_REPORT_GATE = "Report.Gate",
      TOOL_ID_REPORT_EVENT = "Report.Event";

  /**
   * Keys of the event and gate editing panels: they are listed in allKeysExternalPanel and matched
   * in createPanelInfo, and the "event" action opens PanelInfoEvent.
   */
  public final static String
      PanelInfoEvent = "DLG_EDIT_EVT",
      PanelInfoGate = "DLG_EDIT_GATES";

  public static void main(String[] args)
  {
    TAppl appli = new TAppl();
    // The instance is registered as the shared application before anything else runs, including
    // the error handling below.
    Appl.setAppl(appli);
    try
    {
      // The native simulator library is loaded only when the arguments do not ask for document
      // generation.
      if (!Appl.isDocGenerationLaunching(args))
        MoKSimulator.loadLibrary();
      appli.create();
      // When readArguments returns true the application exits at once; a -kb3 import makes it
      // return false, so the window stays open.
      if (appli.readArguments(args))
        appli.selectedExit();
    }
    catch (GrifException e)
    {
      // Launch errors are shown to the user and end the process with status 1; any other exception
      // is only logged, and main then returns normally.
      appli.addLaunchError(e.getMessage(), false);
      appli.displayLaunchError();
      System.exit(1);
    }
    catch (Exception e)
    {
      Loggeur.log(Appl.class, Loggeur.SEVERE, e);
    }
    System.gc();
  }

  /**
   * Adds the tree string bundle and the tree icon bundle paths to the lists, then lets the base
   * class set up its resources.
   */
  protected void defineRessources()
  {
    _resBundlesStringPaths.add(ResTree.RESOURCES);
    _resBundlesIconsPaths.add("Tree.Res.TreeIconResources");
    super.defineRessources();
  }

  protected boolean addApplView()
  {
    // Adds one TView bound to this application and always reports success.
    addView(new TView(this));
    return true;
  }

  protected void changeDocument()
  {
    super.changeDocument();
  }

  protected void defineManager()
  {
    // ArlLawManager is registered after the base managers have been set up.
    super.defineManager();
    LawManager.addManager(new ArlLawManager());
  }

  public String getID()
  {
    return "Tree";
  }

  protected int getHaspID()
  {
    return 482;
  }

  public String getApplIcon16()
  {
    return "Tree16.gif";
  }

  public String getApplIcon32()
  {
    return "Tree32.gif";
  }

  public String getApplIcon48()
  {
    return "Tree.gif";
  }

  protected String defineDocClassName()
  {
    // Fully qualified class name that initAttributes loads by reflection, so renaming or moving
    // TDoc means changing this string too.
    return "Tree.Doc.TDoc";
  }

  public String getOpenSuffix()
  {
    // Filter for the open dialog. selectedOpen routes .dag files by extension and .xml files by
    // their content; other files go to the base class unless the type argument or the OpenPSA
    // content check says otherwise.
    return "*.jtr;*.dag;*.xml";
  }

  /**
   * If the document class cannot be found, only a stack trace is printed: no class is registered
   * and the method still returns true.
   */
  protected boolean initAttributes()
  {
    super.initAttributes();
    try
    {
      addDocClass(Class.forName(defineDocClassName()));
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
    return true;
  }

  protected void createOptionsTools()
  {
    super.createOptionsTools();

    // Base options are created first; then the tree options are added into the same option
    // manager, frame list and tool list.
    TApplOptionsCreator.createApplOptions(_optionManager, _otherFrames, _optTools);
  }

  /**
   * Maps a tool id to a new tool instance, testing the ids in order. Example: "Gate.Kofn" matches
   * nothing here because equals is case-sensitive, so it goes on to Appl.defineTool. A null id
   * throws NullPointerException on the first equals call. Each call returns a new object, so
   * fillModes never shares one tool between entries.
   */
  protected static ToolGraph defineTool(String toolNom)
  {
    ToolGraph tool = null;

    if (toolNom.equals(TOOL_ID_GATE_AND))
      tool = new ToolGate(LogGate.AND);
    else if (toolNom.equals(TOOL_ID_GATE_OR))
      tool = new ToolGate(LogGate.OR);
    else if (toolNom.equals(TOOL_ID_GATE_KOFN))
      tool = new ToolGate(LogGate.KOFN);
    else if (toolNom.equals(TOOL_ID_GATE_RMK))
      tool = new ToolGate(LogGate.RMK);
    else if (toolNom.equals(TOOL_ID_GATE_NEG))
      tool = new ToolGate(LogGate.NEG);
    else if (toolNom.equals(TOOL_ID_GATE_NOR))
      tool = new ToolGate(LogGate.NOR);
    else if (toolNom.equals(TOOL_ID_GATE_NAND))
      tool = new ToolGate(LogGate.NAND);
    else if (toolNom.equals(TOOL_ID_GATE_XOR))
      tool = new ToolGate(LogGate.XOR);
    else if (toolNom.equals(TOOL_ID_GATE_ITE))
      tool = new ToolGate(LogGate.ITE);
    else if (toolNom.equals(TOOL_ID_GATE_CARD))
      tool = new ToolGate(LogGate.CARD);
    else if (toolNom.equals(TOOL_ID_EVENT_ELEM))
      tool = new ToolEvent(LogEvt.ELEM);
    else if (toolNom.equals(TOOL_ID_EVENT_BASE))
      tool = new ToolEvent(LogEvt.BASE);
    else if (toolNom.equals(TOOL_ID_EVENT_DVPT))
      tool = new ToolEvent(LogEvt.DVPT);
    else if (toolNom.equals(TOOL_ID_EVENT_HOME))
      tool = new ToolEvent(LogEvt.HOME);
    else if (toolNom.equals("Link") || toolNom.equals("OneLink"))
      tool = new ToolTLink();
    else if (toolNom.equals(TOOL_ID_REPORT_GATE))
      tool = new TReportGate();
    else if (toolNom.equals(TOOL_ID_REPORT_EVENT))
      tool = new TReportEvent();
    else if (toolNom.equals("Courbe"))
      tool = new TToolCourbe();
    else
      tool = Appl.defineTool(toolNom);
    return tool;
  }

  /**
   * Fills one tool mode in two stages. First every tool is registered with addTool, in menu order,
   * with separators between the groups. Then the user toolbar is laid out with addUserTool, which
   * only refers to ids registered in the first stage. Any id added to the toolbar must already be
   * registered.
   */
  public static void fillModes(ToolsMode mode)
  {
    mode.addTool("Select", defineTool("Select"), "MENU_NET_SELECT", "Presentation.Iconsbar", null, ResIcon.getIcon("arrow.gif"));
    // Select is made current right after it is added, so it is the current tool of the mode.
    mode.setCurrentTool("Select");
    mode.addTool("Group", defineTool("Group"), "MENU_NET_GROUP", "Reseau.PagesGroupes", null, ResIcon.getIcon("group24.gif"));
    mode.addSeparator();
    // Each addTool call passes the id, the tool, a menu label key, a help id, a tooltip key (null
    // when there is none) and an icon.
    mode.addTool(TOOL_ID_GATE_AND, defineTool(TOOL_ID_GATE_AND), "MENU_NET_GATE_AND", "Diagramme.Saisie.Porte", null, new ToolGateIcon22(LogGate.AND));

    mode.addTool(TOOL_ID_GATE_OR, defineTool(TOOL_ID_GATE_OR), "MENU_NET_GATE_OR", "Diagramme.Saisie.Porte", null, new ToolGateIcon22(LogGate.OR));

    mode.addTool(TOOL_ID_GATE_KOFN, defineTool(TOOL_ID_GATE_KOFN), "MENU_NET_GATE_KOFN", "Diagramme.Saisie.Porte", null, new ToolGateIcon22(LogGate.KOFN));

    // Rmk uses an image icon rather than a drawn gate icon, and it is registered here but left out
    // of the user toolbar built below.
    mode.addTool(TOOL_ID_GATE_RMK, defineTool(TOOL_ID_GATE_RMK), "MENU_NET_GATE_RMK", "Diagramme.Saisie.Porte", null, new ImageIcon(getImag("Gate.Rmk")));

    mode.addTool(TOOL_ID_GATE_NOR, defineTool(TOOL_ID_GATE_NOR), "MENU_NET_GATE_NOR", "Diagramme.Saisie.Porte", null, new ToolGateIcon22(LogGate.NOR));

    mode.addTool(TOOL_ID_GATE_NAND, defineTool(TOOL_ID_GATE_NAND), "MENU_NET_GATE_NAND", "Diagramme.Saisie.Porte", null, new ToolGateIcon22(LogGate.NAND));

    mode.addTool(TOOL_ID_GATE_XOR, defineTool(TOOL_ID_GATE_XOR), "MENU_NET_GATE_XOR", "Diagramme.Saisie.Porte", null, new ToolGateIcon22(LogGate.XOR));

    mode.addTool(TOOL_ID_GATE_ITE, defineTool(TOOL_ID_GATE_ITE), "MENU_NET_GATE_ITE", "Diagramme.Saisie.Porte", null, new ToolGateIcon22(LogGate.ITE));

    mode.addTool(TOOL_ID_GATE_CARD, defineTool(TOOL_ID_GATE_CARD), "MENU_NET_GATE_CARD", "Diagramme.Saisie.Porte", null, new ToolGateIcon22(LogGate.CARD));

    mode.addTool(TOOL_ID_EVENT_ELEM, defineTool(TOOL_ID_EVENT_ELEM), "MENU_NET_EVENT_ELEM", "Diagramme.Saisie.Evt", null, new ToolEventIcon22(LogEvt.ELEM));

    mode.addTool(TOOL_ID_EVENT_BASE, defineTool(TOOL_ID_EVENT_BASE), "MENU_NET_EVENT_BASE", "Diagramme.Saisie.Evt", null, new ToolEventIcon22(LogEvt.BASE));

    mode.addTool(TOOL_ID_EVENT_DVPT, defineTool(TOOL_ID_EVENT_DVPT), "MENU_NET_EVENT_DVPT", "Diagramme.Saisie.Evt", null, new ToolEventIcon22(LogEvt.DVPT));

    mode.addTool(TOOL_ID_EVENT_HOME, defineTool(TOOL_ID_EVENT_HOME), "MENU_NET_EVENT_HOME", "Diagramme.Saisie.Evt", null, new ToolEventIcon22(LogEvt.HOME));

    // Negation is built as a NEG gate tool but has its own menu key and its own help section.
    mode.addTool(TOOL_ID_GATE_NEG, defineTool(TOOL_ID_GATE_NEG), "MENU_NET_NEGATE", "Diagramme.Saisie.Negation", null, new ImageIcon(Appl.getImag("Negate")));

    mode.addTool("OneLink", defineTool("OneLink"), "MENU_NET_LINK_ONE", "Diagramme.Saisie.Conn", null, new ImageIcon(Appl.getImag("Link")));

    mode.addTool("Link", defineTool("Link"), "MENU_NET_LINK_MULTI", "Diagramme.Saisie.Conn", null, new ImageIcon(Appl.getImag("Links")));

    mode.addTool(TOOL_ID_REPORT_GATE, defineTool(TOOL_ID_REPORT_GATE), "MENU_NET_REPORT_GATE", "Diagramme.Renvoi.Portes", "MENU_NET_REPORT_GATE_TOOLTIP", new ImageIcon(Appl.getImag("Report.Gate")));

    mode.addTool(TOOL_ID_REPORT_EVENT, defineTool(TOOL_ID_REPORT_EVENT), "MENU_NET_REPORT_EVENT", "Diagramme.Renvoi.Evts", "MENU_NET_REPORT_EVENT_TOOLTIP", new ImageIcon(Appl.getImag("Report.Event")));

    mode.addSeparator();
    mode.addTool("Comment", defineTool("Comment"), "MENU_NET_COMMENT", "Reseau.Saisie.Commentaire", null, new ImageIcon(getImag("comment.gif")));

    mode.addTool("CommentDyn", defineTool("CommentDyn"), "MENU_NET_COMMENT_DYN", "Saisie.ChampsDynamiques", null, new ImageIcon(getImag("commentDyn.gif")));

    mode.addTool("Courbe", defineTool("Courbe"), "MENU_NET_COURBE", "courbes.Courbes", null, new ImageIcon(getImag("courbe.gif")));
    mode.addTool("Line", defineTool("Line"), "MENU_NET_LINE", "AideSaisie.Line", null, new ToolPaintIcon(1));
    mode.addTool("Rectangle", defineTool("Rectangle"), "MENU_NET_RECTANGLE", "AideSaisie.Rectangle", null, new ToolPaintIcon(2));

    // A null tool id inserts a separator in the user toolbar
    mode.addUserTool("Select");
    mode.addUserTool("Group");
    mode.addUserTool((String) null);
    mode.addUserTool(TOOL_ID_GATE_AND);
    mode.addUserTool(TOOL_ID_GATE_OR);
    // An array is passed as a single user-toolbar entry that holds several tools; Gate.Neg appears
    // both in this array and alone further down.
    mode.addUserTool(new String[] { TOOL_ID_GATE_KOFN, TOOL_ID_GATE_NOR, TOOL_ID_GATE_NAND, TOOL_ID_GATE_XOR, TOOL_ID_GATE_ITE, TOOL_ID_GATE_NEG });
    mode.addUserTool((String) null);
    mode.addUserTool(TOOL_ID_EVENT_ELEM);
    mode.addUserTool(new String[] { TOOL_ID_EVENT_BASE, TOOL_ID_EVENT_DVPT, TOOL_ID_EVENT_HOME });
    mode.addUserTool((String) null);
    mode.addUserTool(TOOL_ID_GATE_NEG);
    mode.addUserTool((String) null);
    mode.addUserTool("OneLink");
    mode.addUserTool("Link");
    mode.addUserTool((String) null);
    mode.addUserTool(TOOL_ID_REPORT_GATE);
    mode.addUserTool(TOOL_ID_REPORT_EVENT);
    mode.addUserTool("CommentDyn");
    mode.addUserTool(new String[] { "Comment", "Line", "Rectangle" });
    mode.addUserTool("Courbe");
  }

  protected void createModes()
  {
    CentralizedMode modes = getModes();
    // Only one mode, "create", is built; fillModes populates it before it is added to the
    // centralized modes.
    ToolsMode mode = new ToolsMode("create", "MENU_MODE_EDIT", modes);
    fillModes(mode);
    modes.addMode(mode);
  }

  protected void createActions()
  {
    super.createActions();
    // Most document actions below follow the same pattern: the command runs with firstdo() and is
    // then pushed with addCommandUndo(), so the undo stack receives a command that has already
    // run.
    _actionMap.addAction("kb3", new DocGrifAbstractAction("MENU_FILE_IMPORT_KB3", null, null)
    {
      public void actionPerformed(Document doc)
      {
        selectedOpenKB3(null, true);
      }
    });
    _actionMap.addAction("dagSimtree21", new DocGrifAbstractAction("MENU_FILE_EXPORT_DAG_SIMTREE21", null, null)
    {
      public void actionPerformed(Document doc)
      {
        TCmdExportDagSimtree21 cmd = new TCmdExportDagSimtree21(doc);
        cmd.firstdo();
        doc.addCommandUndo(cmd);
      }
    });
    _actionMap.addAction("openPSA", new DocGrifAbstractAction("MENU_FILE_EXPORT_OPEN_PSA", null, null)
    {
      public void actionPerformed(Document doc)
      {
        TCmdExportOpenPSA cmd = new TCmdExportOpenPSA(doc);
        cmd.firstdo();
        doc.addCommandUndo(cmd);
      }
    });
    // This action does not depend on a document; it opens the event frame whose panel
    // createPanelInfo builds.
    _actionMap.addAction("event", new GrifAbstractAction("MENU_DATA_AND_COMPUTE_EVENTS", null, null)
    {
      public void actionPerformed(ActionEvent e)
      {
        displayFrame(PanelInfoEvent);
      }

      public String getHelpId()
      {
        return "Reseau.Tableaux";
      }
    });

    _actionMap.addAction("pruneTree", new DocGrifAbstractAction("MENU_EDIT_PRUNE_TREE", null, null)
    {
      public void actionPerformed(Document doc)
      {
        // Pruning runs first and empty groups are deleted afterwards, all inside one CmdArray, so
        // a single undo reverts both steps.
        CmdArray commandArray = new CmdArray(doc);
        commandArray.add(new TCmdPruneTree(doc));
        commandArray.add(new CmdGroupDeleteEmpty(doc));
        commandArray.firstdo();
        doc.addCommandUndo(commandArray);
      }
    });

    _actionMap.addAction("groupSubSystem", new DocGrifAbstractAction("MENU_GROUP_SUB_SYSTEM", null, null)
    {
      public void actionPerformed(Document doc)
      {
        TCmdGroupSubSytem cmd = new TCmdGroupSubSytem(doc);
        cmd.firstdo();
        doc.addCommandUndo(cmd);
      }
    });

    _actionMap.addAction("autoLayout", new DocGrifAbstractAction("MENU_EDIT_AUTO_LAYOUT_PAGE", null, KeyStroke.getKeyStroke("F7"))
    {
      public void actionPerformed(Document doc)
      {
        TCmdOrganisePage cmd = new TCmdOrganisePage(doc);
        cmd.firstdo();
        doc.addCommandUndo(cmd);
      }
    });

    _actionMap.addAction("autoLayoutAll", new DocGrifAbstractAction("MENU_EDIT_AUTO_LAYOUT_ALL", null, KeyStroke.getKeyStroke("ctrl F7"))
    {
      public void actionPerformed(Document doc)
      {
        // One layout command is built per page and run immediately. The array is pushed without
        // its own firstdo() call, so a single undo reverts every page. With no pages, an empty
        // array is still pushed.
        CmdArray cmdArray = new CmdArray(doc);
        Iterator<Page> pageIt = doc.getGraphicManager().getPages().iterator();
        while (pageIt.hasNext())
        {
          final Page page = pageIt.next();
          TCmdOrganisePage cmd = new TCmdOrganisePage(doc);
          cmd.setCurrentPage(page);
          cmd.firstdo();
          cmdArray.add(cmd);
        }
        doc.addCommandUndo(cmdArray);
      }
    });

    _actionMap.addAction("modifyChart", new DocGrifAbstractAction("MENU_TOOLS_COURBES_MODIFY", null, null)
    {
      public void actionPerformed(Document doc)
      {
        // Looks up the curve controller named "PFD"; if it is missing, only a generic error
        // message is shown and nothing is pushed for undo.
        CourbeControleur controleur = (CourbeControleur) doc.getLogicalManager().findByName(DataTypes.COURBES, "PFD");
        if (controleur == null)
          JOptionPane.showMessageDialog(TAppl.this, ResCvt.getString("GLOBAL_ERROR"));
        else
        {
          // The mediator's graph for the controller is cast to ToolCourbe, so any other type there
          // throws ClassCastException.
          SCmdCourbeEdit cmd = new SCmdCourbeEdit(doc, (ToolCourbe) doc.getMediator().getGraph(controleur), controleur);
          cmd.firstdo();
          doc.addCommandUndo(cmd);
        }
      }
    });

    _actionMap.addAction("displayLogicalTree", new DocGrifAbstractAction("MENU_TOOLS_DISPLAY_LOGICAL_TREE", null, null)
    {
      public void actionPerformed(Document doc)
      {
        // Opens the logical tree dialog modally; the document argument is not used.
        new TLogTreeBox(TAppl.this).DoModal();
      }
    });

    _actionMap.addAction("computeTargets", new DocGrifAbstractAction("DLG_TARGET_VALUE_CALCULATION", null, null)
    {
      public void actionPerformed(Document doc)
      {
        TCmdComputeTargetValue cmd = new TCmdComputeTargetValue(doc);
        cmd.firstdo();
        doc.addCommandUndo(cmd);
      }
    });

    _actionMap.addAction("test", new DocGrifAbstractAction("MENU_FILE_IMPORT_KB3", null, null)
    {
      public void actionPerformed(Document doc)
      {
        selectedOpenKB3(null, true);
      }
    });
  }

  protected ContextualActionsManager createContextualActionManager()
  {
    return new TContextualActionsManager(this);
  }

  /**
   * Keys of the panels shown in external frames; createPanelInfo builds the event and gate panels
   * itself and leaves the other keys to the base class.
   */
  static final String[] allKeysExternalPanel =
  {
    "DLG_EDIT_ZOOM",
      "DLG_EDIT_CST",
      PanelInfoEvent,
      PanelInfoGate,
      "DLG_EDIT_RESULT_BANK",
      "MENU_NET_CCF",
      "MENU_NET_SYS_COMPS",
  };

  protected String[] getKeysExternalPanel()
  {
    return allKeysExternalPanel;
  }

  /**
   * Builds a fresh panel for the key on each call. The event and gate panels are initialised
   * before they are returned, and any unknown key is passed to the base class.
   */
  protected JPanel createPanelInfo(String keypanel)
  {
    JPanel panel = null;

    if (keypanel.equals(PanelInfoEvent))
    {
      PanelEditLog panel1 = new TPanelEditEvent(this);
      panel1.init();
      // Default frame size of 300 by 300, carried as a client property on the panel.
      panel1.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
      panel = panel1;
    }
    else if (keypanel.equals(PanelInfoGate))
    {
      PanelEditLog panel1 = new TPanelEditGate(this);
      panel1.init();
      panel1.putClientProperty("Cvt.Frame.defSize", new Dimension(300, 300));
      panel = panel1;
    }
    else
      panel = super.createPanelInfo(keypanel);
    return panel;
  }

  /**
   * Logical tree panel; it stays null until createArbo runs, and getArboLog and setupView both
   * depend on it.
   */
  protected TLogSelectionPanel _arboLogPanel;

  public TLogTreeModel getArboLog()
  {
    // Callers get null before createArbo has built the panel.
    if (_arboLogPanel == null)
      return null;
    return _arboLogPanel.getTreeModel();
  }

  protected void createArbo()
  {
    super.createArbo();
    _arboLogPanel = new TLogSelectionPanel(this);
    _arboLogPanel.init();
    // The panel is registered through addLggChgListener right after init().
    addLggChgListener(_arboLogPanel);
  }

  /**
   * Lays out the main window. A vertical split holds the base tree panel above the logical tree
   * panel. That split sits in a horizontal split with the scroller and the data tabs.
   * _arboLogPanel must already exist when this runs.
   */
  protected void setupView()
  {
    CvtSplitPane split = new CvtSplitPane(JSplitPane.VERTICAL_SPLIT);
    split.add(_arboPanel);
    split.add(_arboLogPanel);
    split.setOneTouchExpandable(true);
    // The upper tree panel gets 400 pixels above the divider.
    split.setDividerLocation(400);

    _splitAll = new CvtSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    _splitAll.add(split);
    _splitAll.add(m_scroller);
    _splitAll.add(_tabbedData);
    _splitAll.setOneTouchExpandable(true);

    getContentPane().add("Center", _splitAll);
  }

  public int getMaxDtdVersion(int dtdVersion)
  {
    // The requested version is ignored; the result is always TAPPL_DTD_VERSION, which is 11.
    return TAPPL_DTD_VERSION;
  }

  /**
   * Routes an open request, checking in order: DAG, then KB3, then OpenPSA, then the base class. A
   * file counts as DAG if the type is "dag" or its lower-cased path ends in ".dag" or ".ara".
   * Example: "Model.DAG" opened with type "jtr" still takes the DAG branch, and isSimTree21 then
   * picks SIMTREE21 or ARALIA. The OpenPSA branch is reached by the "opsa-mef" type or by a
   * content check on the file.
   */
  public boolean selectedOpen(File fileTmp, String type, boolean displayError)
  {
    if (type.equals("dag") || fileTmp.getAbsolutePath().toLowerCase().endsWith(".dag") || fileTmp.getAbsolutePath().toLowerCase().endsWith(".ara"))
      if (TDagImportV2.isSimTree21(fileTmp))
        return selectedOpenDAG(fileTmp, displayError, AlbiStore.Format.SIMTREE21);
      else
        return selectedOpenDAG(fileTmp, displayError, AlbiStore.Format.ARALIA);
    else if (type.equals("kb3"))
      return selectedOpenKB3(fileTmp, displayError);
    else if (type.equals("opsa-mef") || TDagImportV2.isOpenPSAFormat(fileTmp))
      return selectedOpenDAG(fileTmp, displayError, AlbiStore.Format.OPENPSA);
    else
      return super.selectedOpen(fileTmp, type, displayError);
  }

  /**
   * Imports a DAG-family file into a new document. The document gets the file's path, is forced to
   * count as a new file, and is loaded by TDagImportV2 in the given format. It is opened only if
   * the load returns true. The wait cursor is reset on every exit path.
   */
  public boolean selectedOpenDAG(File fileTmp, boolean displayError, AlbiStore.Format format)
  {
    this.setCursor(Cursor.WAIT_CURSOR);
    Document doc = this.createDocument();
    doc.createDocumentFile(fileTmp.getAbsolutePath());
    doc.forceFileNew();
    Loggeur.log(Loggeur.FINEST, "Import dag : " + fileTmp.getAbsolutePath());

    try
    {
      TDagImportV2 dagImport = new TDagImportV2((TDoc) doc, fileTmp, format);
      // When load returns false, the document's launch errors are shown only if displayError is
      // set, and the document is never opened.
      if (!dagImport.load())
      {
        this.setCursor(Cursor.DEFAULT_CURSOR);
        if (displayError)
          doc.displayLaunchError();
        return false;
      }
    }
    catch (Exception e)
    {
      // An exception is logged and printed but never shown to the user, whatever displayError
      // says.
      Loggeur.log(e);
      e.printStackTrace();
      this.setCursor(Cursor.DEFAULT_CURSOR);
      return false;
    }

    this.openNewDocument(doc, displayError, false);
    this.setCursor(Cursor.DEFAULT_CURSOR);
    return true;
  }

  /**
   * Imports a KB3 file. A null file first brings up a chooser filtered to .xml and .kb3, and
   * cancelling it returns false. A failure in either pass stops the import and returns false
   * without opening the document.
   */
  public boolean selectedOpenKB3(File fileTmp, boolean displayError)
  {
    if (fileTmp == null)
      fileTmp = chooserOpenFile("*.xml;*.kb3");

    if (fileTmp == null)
      return false;
    this.setCursor(Cursor.WAIT_CURSOR);
    Document doc = this.createDocument();
    doc.createDocumentFile(fileTmp.getAbsolutePath());
    doc.forceFileNew();
    Loggeur.log(Loggeur.FINEST, "Import KB3 : " + fileTmp.getAbsolutePath());

    boolean error = false;
    try
    {
      // The file is read twice into the same document, first by the create handler and then by the
      // connect handler, which receives the document the create pass has already filled.
      new TXMLKB3CreateHandler((TDoc) doc).process(fileTmp);
      new TXMLKB3ConnectHandler((TDoc) doc).process(fileTmp);
    }
    catch (Exception e)
    {
      if (displayError)
      {
        // With displayError set, the document's launch errors are shown first and then the
        // exception message.
        doc.displayLaunchError();
        JOptionPane.showMessageDialog(this, e.getMessage());
      }
      Loggeur.log(e);
      error = true;
    }
    finally
    {
      // The cursor is reset here on every path, and again after a successful open.
      this.setCursor(Cursor.DEFAULT_CURSOR);
    }

    if (error)
      return false;

    this.openNewDocument(doc, displayError, false);
    this.setCursor(Cursor.DEFAULT_CURSOR);
    return true;
  }

  /**
   * Scans the arguments for "-kb3" followed by a file path. The first one found triggers a KB3
   * import and returns false, so later arguments are never read and the base class never sees the
   * array. Without "-kb3", the whole array goes to the base class. A null array returns false.
   */
  public boolean readArguments(String[] args) throws GrifException
  {
    if (args == null)
      return false;

    for (int iIndex = 0; iIndex < args.length; ++iIndex)
    {
      if (args[iIndex].equals("-kb3"))
      {
        // Example: for args {"-kb3"}, the length is 1 and the index is 0; since 1 - 1 <= 0, the
        // missing path is reported.
        if (args.length - 1 <= iIndex)
          throw new GrifException("Option '-kb3' without file path");
        String fileName = args[++iIndex];
        try
        {
          selectedOpenKB3(new File(fileName), true);
          // The boolean result of the import is ignored, so a file that fails to load still
          // returns false here; only an exception is turned into a GrifException.
          return false;
        }
        catch (Exception e)
        {
          throw new GrifException("Option '-kb3' can't open file " + fileName);
        }
      }
    }
    return super.readArguments(args);
  }
}
