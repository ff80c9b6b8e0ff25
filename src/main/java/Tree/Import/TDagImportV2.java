/*
 * Imports a fault-tree model file (Aralia, OpenPSA or SimTree 2.1, as chosen by the caller)
 * through an AlbiStore and rebuilds it in the document as constants, events, gates, CCF groups,
 * links and their graphics on pages. load() drives the work. It optionally merges a sibling .def
 * file, parses the file and reports errors through addError, and turns every store parameter into
 * a constant. It then walks each root variable recursively through processLogicalNode, which
 * creates gates and events via createGates, addGate and addEvent and links them through
 * createFullLink, before createCCF, ITE operand wiring, page layout and name normalisation run.
 * The walk shares two things: AlbiNode flags used as visit markers, and the maps between store
 * nodes or parameters and the created logicals, which later steps read, so their order matters.
 * isSimTree21 and isOpenPSAFormat are static probes that look only at the start of a file and need
 * no instance.
 */
package Tree.Import;

import Bool.Doc.BoolDocument;
import Bool.Doc.BoolLogCst;
import Bool.Doc.LogCCF;
import Bool.Law.LawConverter;
import Bool.Parsing.ArborDefConverter;
import Bool.Parsing.ParamCompiler;

import Cvt.Cmd.CmdClipboardDelete;
import Cvt.Cmd.CmdLogChgDataProperty;
import Cvt.Cmd.CmdLogChgNodeProperty;
import Cvt.Cmd.CmdPageChange;
import Cvt.Cmd.CmdPageNew;
import Cvt.Graphic.GraphManager;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolReport;
import Cvt.Law.Law;
import Cvt.Law.LawManager;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogLink;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Util.CvtLong;
import Cvt.Util.Math.CvtDimension;

import Tree.Cmd.TCmdGroupDoc;
import Tree.Cmd.TCmdOrganisePage;
import Tree.Doc.ComputeBehavior;
import Tree.Doc.LogEvt;
import Tree.Doc.LogGate;
import Tree.Doc.TDoc;
import Tree.Doc.TLogLink;
import Tree.Doc.TReportEvent;
import Tree.Doc.TReportGate;
import Tree.Doc.ToolEvent;
import Tree.Doc.ToolGate;
import Tree.Doc.ToolGlueSubTree;
import Tree.Doc.ToolTLink;

import com.total.albizia.api.AlbiCCF;
import com.total.albizia.api.AlbiError;
import com.total.albizia.api.AlbiErrorHandler;
import com.total.albizia.api.AlbiErrorParser;
import com.total.albizia.api.AlbiExpression;
import com.total.albizia.api.AlbiNode;
import com.total.albizia.api.AlbiParameter;
import com.total.albizia.api.AlbiStore;
import com.total.albizia.expression.Expression;
import com.total.albizia.expression.ExpressionConstant;

import java.awt.geom.Rectangle2D;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Pattern;

public class TDagImportV2
{
  private final BoolDocument _doc;
  /**
   * Page that is current when the importer is built; nodes without a 'Plane@Albizia' attribute
   * land here, and getPage resolves every path relative to it.
   */
  private final Page _page;
  /**
   * Cache from a backslash-separated plane path to the group page getPage made for it, so each
   * path yields exactly one group no matter how many nodes name it.
   */
  private final HashMap<String, Page> _pages;
  private final DataManager _mng;
  /**
   * Not final because load() redirects it to the generated "<name>.imported.dag" file when a .def
   * file is merged.
   */
  private File _dagFile;
  private final AlbiStore.Format _albiFormat;

  private boolean _bOpenPSAFromAraliaWorkShop = false;
  
  /**
   * Created in load(); findAvailableName and createCCF read it, so both need a prior call to
   * load().
   */
  private AlbiStore _store;
  private final LawManager _lawMng;
  /**
   * Collects law-conversion messages that LawConverter.getLaw writes for leaf events; they are
   * reported as one non-blocking error near the end of a successful load().
   */
  private final StringBuffer _lawErrors = new StringBuffer();
  /**
   * Written by addGate and addEvent alongside _nodeToLogMap, mapping each created gate or event
   * back to its store node.
   */
  private final Map<Logical, AlbiNode> _logToNodeMap;
  /**
   * Each list holds the single gate or event registered by addGate or addEvent; processLogicalNode
   * reads the last entry for a parent and the first for an already processed node, and createCCF
   * and the ITE pass read the first.
   */
  private final Map<AlbiNode, List<Logical>> _nodeToLogMap;
  /**
   * Constant/parameter pairs filled in load(), one entry per store parameter in each direction.
   */
  private final Map<LogCst, AlbiParameter> _logToParamMap;
  private final Map<AlbiParameter, LogCst> _paramToLogMap;
  private final Mediator _med;

  /**
   * Latched to true by any blocking addError and never reset; load() checks it after parsing and
   * after building and returns false if it is set.
   */
  private boolean _bError = false;

  /**
   * Marks a node whose subtree is still being walked; meeting a node with this flag again means
   * the formula refers back to itself.
   */
  private static final int FLAG_PROCESSING = 1234;  // Arbitrary value
  /**
   * Marks a node whose subtree is finished; a later visit adds a report of the existing graphic
   * instead of building a duplicate.
   */
  private static final int FLAG_PROCESSED = 4321;

  /**
   * Every message goes into the document's launch error list with a trailing newline; blocking
   * ones are also logged as WARNING and set _bError, the others are logged as INFO.
   */
  private void addError(String msg, boolean bError)
  {
    _doc.addLaunchError(msg + "\n", bError);
    if (bError)
    {
      Loggeur.log(Level.WARNING, "import dag :" + msg);
      _bError = true;
    }
    else
    {
      Loggeur.log(Level.INFO, "import dag :" + msg);
    }
  }

  /**
   * Only captures the document, its current page, managers and the "Aralia" law manager; nothing
   * is read until load() is called.
   */
  public TDagImportV2(TDoc doc, File file, AlbiStore.Format format)
  {
    _doc = doc;
    _page = doc.getCurrentPage();
    _pages = new HashMap<String, Page>();
    _med = _doc.getMediator();
    _mng = _doc.getLogicalManager();
    _dagFile = file;
    _albiFormat=format;
    _lawMng = LawManager.getManager("Aralia");

    _logToNodeMap = new HashMap<Logical, AlbiNode>();
    _nodeToLogMap = new HashMap<AlbiNode, List<Logical>>();
    _paramToLogMap = new HashMap<AlbiParameter, LogCst>();
    _logToParamMap = new HashMap<LogCst, AlbiParameter>();
  }

  // Return true if OK, false if loading problem
  public boolean load()
  {
    if (_albiFormat == AlbiStore.Format.ARALIA)
    {
      // The sibling names are built by cutting the last four characters, so "model.dag" gives
      // "model.def" and "model.imported.dag"; a different extension length would produce wrong
      // names.
      String filename = _dagFile.getAbsolutePath();
      String defFileName = filename.subSequence(0, filename.length() - 4) + ".def";
      File defFile = new File(defFileName);
      File dagFile = new File(filename.subSequence(0, filename.length() - 4) + ".imported.dag");
      // When the .def file exists it is merged into a new full DAG and that file is imported
      // instead; an IOException is only logged and the original file is used.
      if (defFile.exists())
      {
        ArborDefConverter cvt = new ArborDefConverter(defFile);
        try
        {
          cvt.createFullDag(_dagFile, dagFile);
          _dagFile = dagFile;
        }
        catch (IOException e)
        {
          Loggeur.log(e);
        }
      }
    }
    // The handler collects every parser error and warning so they can all be reported after the
    // reader is closed.
    _store = AlbiStore.createStore();
    AlbiErrorHandler handler = new AlbiErrorHandler();
    boolean bOk = false;
    BufferedReader reader = null;
    try
    {
      reader = new BufferedReader(new FileReader(_dagFile));
      bOk = _store.loadStream(_albiFormat, reader, _dagFile.getAbsolutePath(), handler);
    }
    catch (IOException e)
    {
      addError(e.getLocalizedMessage(), true);
      Loggeur.log(e);
    }
    finally
    {
      if (reader != null)
      {
        try
        {
          reader.close();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    
    // A failed load is only a warning here; whether the import stops depends on the blocking
    // errors the handler reported.
    if (!bOk)
    {
      addError(MessageFormat.format("Erreur durant la lecture du fichier ''{0}''", _dagFile.getAbsolutePath()), false);
    }

    // Each handler entry becomes "Warning:line:text" or "Error  :line:text", with -1 as the line
    // when the error is not a parser error; every non-warning is blocking and sets _bError.
    for (Iterator iter = handler.iterator(); iter.hasNext();)
    {
      AlbiError error = (AlbiError) iter.next();
      addError(MessageFormat.format("{0}:{1}:{2}",
                                    error.isWarning() ? "Warning" : "Error  ",
                                    (error instanceof AlbiErrorParser) ? ((AlbiErrorParser) error).getLine() : -1,
                                    error.toString()),
               !error.isWarning());
    }
    // Any blocking parse error stops the import before anything is added to the document.
    if (_bError)
    {
      return false;
    }

    if (!verify())
    {
      return false;
    }

    // Only OpenPSA files carry the application attribute, so the Aralia-WorkShop flag can only be
    // set for that format.
    if (_albiFormat == AlbiStore.Format.OPENPSA)
    {
       String s=_store.getAttribute("Application.Name");
       if ((s!=null) && s.equals("Aralia-WorkShop")) _bOpenPSAFromAraliaWorkShop=true;
    }

    // Roots are the variables whose isRoot() is true; a model without any root is a blocking
    // error, since there would be nothing to walk.
    Collection<AlbiNode> roots = getRoots(_store.getVariables().values());
    if ((roots == null) || (roots.size() == 0))
    {
      addError("Il n'y a pas de variables sommets.", true);
      return false;
    }

    // Any exception while building constants, nodes or CCFs is turned into one blocking error
    // naming its class, so load() returns false at the next check instead of throwing.
    try
    {
      // Each parameter becomes a constant holding its current value; a non-constant expression is
      // reported as a warning and flattened to that value.
      for (AlbiParameter param : _store.getParameters().values())
      {
        if (!(param.getExpression() instanceof ExpressionConstant))
        {
          addError(MessageFormat.format("L''expression \"{1}\" associé au paramètre nomme \"{0}\" n''est pas gérée dans GRIF-Tree.\n\tElle a été remplacée par sa valeur courante : {2}",
                                        param.getName(),
                                        param.getExpression().toString(),
                                        Double.toString(param.getValue())),
                   false);
        }
        LogCst cst = new BoolLogCst(param.getName(), param.getValue());
        // Dimension is set only for SimTree 2.1 files or OpenPSA files from Aralia WorkShop, and
        // only for the six known type words; a missing or unknown type leaves it unset.
        if ((_albiFormat == AlbiStore.Format.SIMTREE21) || _bOpenPSAFromAraliaWorkShop)
        {
           String sValue=param.getAttribute("'Type@Albizia'");
           if (sValue!=null)
           {
             if ("other".equals(sValue))
               cst.setProperty("Dimension", CvtDimension.OTHER);
             else if ("probability".equals(sValue))
               cst.setProperty("Dimension", CvtDimension.PROBABILITY);
             else if ("rate".equals(sValue))
               cst.setProperty("Dimension", CvtDimension.RATE);
             else if ("duration".equals(sValue))
               cst.setProperty("Dimension", CvtDimension.TIME);
             else if ("factor".equals(sValue))
               cst.setProperty("Dimension", CvtDimension.FACTOR);
             else if ("boolean".equals(sValue))
               cst.setProperty("Dimension", CvtDimension.BOOLEAN);
           }
        }
        cst.setDoc(_doc);

        // Both maps are filled before any node is processed, because leaf laws are compiled
        // against these constants during the walk.
        _paramToLogMap.put(param, cst);
        _logToParamMap.put(cst, param);
        _mng.addLogical(cst);
      }

      // Each root is walked with no parent; a subtree shared by several roots is built once and
      // shown as a report wherever it is met again.
      for (AlbiNode root : roots)
      {
        processLogicalNode(null, root);
      }
      // add CCF
      createCCF();
    }
    catch (Exception e)
    {
      Loggeur.log(e);
      addError(MessageFormat.format("Exception non gérée [{0}] : {1}", new Object[]
                  {
                    e.getClass().getName(),
                    e.getLocalizedMessage()
                  }), true);
    }

    if (_bError)
    {
      return false;
    }

    // Sets the if / then / else operands of ITE gates
    for (AlbiNode node : _store.getVariables().values())
    {
      String name = node.getName();
      if (node.getChildrenNumber() == 0)
      {
        continue;
      }
      AlbiNode operator = node.getChildren().get(0);
      if (operator.getType() == AlbiNode.Type.ITE)
      {
        List<Logical> gateLogs = _nodeToLogMap.get(node);
        // Prefers the gate registered for this variable and falls back to a gate of the same name
        // in the manager.
        LogGate logGate = (gateLogs != null) ? (LogGate) gateLogs.get(0) : (LogGate) _mng.findByName(DataTypes.GATES, name);
        List<AlbiNode> children = operator.getChildren();
        if (children.size() != 3)
        {
          addError("Wrong ITE " + name, true);
          return false;
        }

        AlbiNode node1 = children.get(0);
        // Each operand is looked up by name, first among gates and then among events; a missing
        // operand gives only a warning and leaves that SonIf, SonThen or SonElse property unset.
        Logical logical = _mng.findByName(DataTypes.GATES, node1.getName());
        if (logical == null)
        {

          logical = _mng.findByName(DataTypes.EVENTS, node1.getName());
        }
        if (logical == null)
        {
          addError("Wrong IF for " + name, false);
        }
        else
        {
          // The operand reference is wrapped in a FormatLogicals owned by the gate and attached
          // before it is stored as the gate's property.
          FormatLogicals formatLogicals = FormatLogicals.createUnAttachedFormatLogicals(logical);
          formatLogicals.setParent(logGate);
          formatLogicals.attachs();
          logGate.setProperty("SonIf", formatLogicals);
        }
        node1 = children.get(1);
        logical = _mng.findByName(DataTypes.GATES, node1.getName());
        if (logical == null)
        {
          logical = _mng.findByName(DataTypes.EVENTS, node1.getName());
        }
        if (logical == null)
        {
          addError("Wrong THEN for " + name, false);
        }
        else
        {
          FormatLogicals formatLogicals = FormatLogicals.createUnAttachedFormatLogicals(logical);
          formatLogicals.setParent(logGate);
          formatLogicals.attachs();
          logGate.setProperty("SonThen", formatLogicals);
        }
        node1 = children.get(2);
        logical = _mng.findByName(DataTypes.GATES, node1.getName());
        if (logical == null)
        {
          logical = _mng.findByName(DataTypes.EVENTS, node1.getName());
        }
        if (logical == null)
        {
          addError("Wrong ELSE for " + name, false);
        }
        else
        {
          FormatLogicals formatLogicals = FormatLogicals.createUnAttachedFormatLogicals(logical);
          formatLogicals.setParent(logGate);
          formatLogicals.attachs();
          logGate.setProperty("SonElse", formatLogicals);
        }
      }
    }
    // Listeners are notified once per data type after the bulk insertion rather than once per
    // created logical.
    _mng.fireLogicalModified(DataTypes.GATES);
    _mng.fireLogicalModified(DataTypes.EVENTS);
    _mng.fireLogicalModified(DataTypes.CSTS);
    _mng.fireLogicalModified(DataTypes.CCF);

    /* Update ressources for graphs */
    Iterator it=_doc.getGraphicManager().graphicIterator();
    while(it.hasNext())((ToolGraph)it.next()).updateRessources(null);

    // Aralia imports are split into one page per top gate and then grouped, but only when the
    // "Import"/"Autocut" option is on.
    if (_albiFormat==AlbiStore.Format.ARALIA)
    {
      if (_doc.getAppl().getApplOptions().isProperty("Import", "Autocut"))
      {
         prepareCmdCutDoc();
         new TCmdGroupDoc(_doc).firstdo();
      }
    }
    else if (_albiFormat==AlbiStore.Format.SIMTREE21)
    {
     // In SimTree 2.1 imports, a first page named "Page 1" that holds a single group is replaced
     // by that group's content and takes its name.
     Page mainPage=_doc.getGraphicManager().pageAt(0);
     if (mainPage.getName().equals("Page 1") && mainPage.size()==1 && (mainPage.get(0) instanceof ToolGroup))
     {
        removeUselessGroup((ToolGroup) mainPage.get(0),true);
     }

     // Pages are gathered before any group is dissolved, so the page iteration is not mixed with
     // the changes removeUselessGroup makes; each "Main" page with a parent page is assumed to be
     // a Group.
     List<Page> pages= new ArrayList<>();
     Iterator<Page> it2=_doc.getGraphicManager().pageIterator();
     while(it2.hasNext())
     {
       Page page=it2.next();
       if (page.getName().equals("Main") && (page.getParentPage()!=null)) pages.add(page);
     }

     for(Page page:pages)removeUselessGroup(((Group) page).getToolGroup(),false);
    }

    // Reorganise pages
    TCmdOrganisePage cmd=new TCmdOrganisePage(_doc);
    // Every page, including the groups created by the import, is laid out with the organise
    // command, with group organisation enabled.
    cmd.setOrganiseGroups(true);
    Iterator<Page> it2=_doc.getGraphicManager().pageIterator();
    while(it2.hasNext()){cmd.setCurrentPage(it2.next());cmd.firstdo();}

    // Events and gates whose names fail the manager's check are collected first and renamed
    // afterwards through undoable commands, so the manager is not changed while it is being
    // iterated.
    List<Logical> list = new LinkedList<Logical>();
    Iterator<Logical> it3 = _mng.iterator(DataTypes.EVENTS);
    while (it3.hasNext())
    {
      Logical log = it3.next();
      if (!_mng.verifyName(DataTypes.EVENTS, (String) log.getProperty("Name")))
      {
        list.add(log);
      }
    }
    it3 = _mng.iterator(DataTypes.GATES);
    while (it3.hasNext())
    {
      Logical log = it3.next();
      if (!_mng.verifyName(DataTypes.GATES, (String) log.getProperty("Name")))
      {
        list.add(log);
      }
    }
    for (Logical log : list)
    {
      new CmdLogChgNodeProperty(_doc,
                                log,
                                "Name",
                                _doc.normalizeName((String) log.getProperty("Name"))).firstdo();
    }

    list.clear();
    // Constants get the same treatment but are renamed with the data-property command rather than
    // the node-property one.
    it3 = _mng.iterator(DataTypes.CSTS);
    while (it3.hasNext())
    {
      Logical log = it3.next();
      if (!_mng.verifyName(DataTypes.CSTS, (String) log.getProperty("Name")))
      {
        list.add(log);
      }
    }
    for (Logical log : list)
    {
      new CmdLogChgDataProperty(_doc, log, "Name", _doc.normalizeName((String) log.getProperty("Name"))).firstdo();
    }
    if (_lawErrors.length() > 0)
    {
      addError(_lawErrors.toString(), false);
    }

    // The document is marked as unmodified, so a freshly imported model is not reported as having
    // unsaved changes.
    _doc.setModified(false);
    return true;
  }
  
  /**
   * Moves everything in the group's page up into its parent page and then deletes the group
   * graphic, optionally renaming the parent page after the group; a group without a parent page is
   * left untouched.
   */
  private void removeUselessGroup(ToolGroup tgrp,boolean renamePage)
  {
    final Group group=tgrp.getGroup();
    final Page parentPage=group.getParentPage();
    if (parentPage==null) return ;
    if (renamePage)parentPage.setName(group.getName());    
    CmdPageChange cmd=new CmdPageChange(_doc);
    cmd = new CmdPageChange(_doc);
    cmd.setChPageAfterMove(false);
    cmd.setCurrentPage(group);
    cmd.setDestinationPage(parentPage);
    // Selecting every graph in the group page is what lets the page-change command carry all of
    // them to the parent page.
    _doc.getGraphicManager().setSelectAllGraph(group,true);
    cmd.firstdo();

    // The delete command's selection step is overridden to flag only the group graphic, so the
    // deletion targets the now empty group rather than whatever the user had selected.
    CmdClipboardDelete clpbdel = new CmdClipboardDelete(_doc)
    {
      @Override
      protected void selectDelete(){tgrp.propageFlag(1, null);}
    };
    clpbdel.setCurrentPage(parentPage); 
    clpbdel.firstdo();
  }

  /**
   * Puts each top gate's tree on its own page. End nodes are gates with no successor, so with
   * three top gates two new pages are created, page 0 keeps the first tree, and the trees of the
   * second and third gates move to pages 1 and 2.
   */
  private void prepareCmdCutDoc()
  {
    // Search all end nodes
    List<LogNode> list = new ArrayList<LogNode>();
    Iterator<Logical> it = _mng.iterator(DataTypes.GATES);
    while (it.hasNext())
    {
      LogNode logNode = (LogNode) it.next();
      if (logNode.getCountNext() == 0)
      {
        list.add(logNode);
      }
    }

    // Sets number of pages
    for (int i = 1; i < list.size(); i++)
    {
      CmdPageNew cmd = new CmdPageNew(_doc);
      cmd.setDefaultType(1);
      cmd.firstdo();
    }

    // Reset flags
    for (ToolGraph graph : _page)
    {
      graph.setFlag(0);
    }

    // Names each page after its end node and moves every tree but the first to its own page
    for (int i = 0; i < list.size(); i++)
    {
      LogNode logNode = list.get(i);
      Page newPage = _doc.pageAt(i);
      String desc = (String) logNode.getProperty("Desc");
      // A description that is null or contains only newlines and spaces falls back to the gate's
      // export name for the page title.
      if ((desc == null) || (desc.replace("\n", "").trim().length() == 0))
      {
        desc = logNode.getExport();
      }
      newPage.setName(desc);

      if (i != 0)
      {
        // Selects the gate together with everything upstream of it, then takes the graphs flagged
        // 888 as the set to move to the new page.
        ToolGraph toolGraph = _doc.getMediator().getGraph(logNode);
        _doc.getGraphicManager().selectConnexGraph(toolGraph, true, GraphManager.Direction.UPSTREAM);
        List<ToolGraph> selectedList = new ArrayList<ToolGraph>();
        for (ToolGraph graph : _page)
        {
          if (graph.getFlag() == 888)
          {
            selectedList.add(graph);
          }
        }
        CmdPageChange cmdPC = new CmdPageChange(_doc);
        cmdPC.setChPageAfterMove(false);
        cmdPC.setCurrentPage(_page);
        cmdPC.setDestinationPage(newPage);
        cmdPC.setSelected(selectedList);
        cmdPC.firstdo();
      }
    }
  }

  private boolean verify()
  {
    return true;
  }

  /**
   * Process node and child branches recursively. Add and export flag to node.
   *
   */
  private void processLogicalNode(AlbiNode parentNode, AlbiNode node)
  {
    // Reaching a node still marked as being processed means it is its own descendant; the loop is
    // reported as blocking and the walk stops along this path.
    if (node.getFlag() == FLAG_PROCESSING)
    {
      addError(MessageFormat.format("Une boucle a été détectée au niveau de la formule {0}.", node.toString()), true);
      return;
    }
    LogNode parent = null;
    LogNode logNode = null;
    ToolNode tParent = null;
    ToolNode child = null;
    // A root has no parent, so no link is made for it. An operator directly under a variable has
    // no logical of its own and shares that variable's gate, so the lookup moves up one level. For
    // example, in variable G1 = OR(a, b), the children a and b arrive with the OR operator as
    // parent and are linked to G1's gate.
    if (parentNode != null)
    {
      AlbiNode testNode = parentNode;
      if ((parentNode.getType() != AlbiNode.Type.VAR) && (parentNode.getParentsNumber() == 1) && (parentNode.getParents().get(0).getType() == AlbiNode.Type.VAR))
      {
        testNode = parentNode.getParents().get(0);
      }
      List<Logical> list = _nodeToLogMap.get(testNode);
      parent = (LogNode) list.get(list.size() - 1); // Gets last elem
      tParent = (ToolNode) _med.getGraph(parent);
    }

    // A shared node seen again gets a report graphic of its existing gate or event on the parent's
    // page, and the link is drawn to that report. Filtered nodes never get logicals, so only other
    // nodes are logged as SEVERE when none are found.
    if (node.getFlag() == FLAG_PROCESSED)
    {
      List<Logical> list = _nodeToLogMap.get(node);
      if (list == null)
      {
        if (!isFilterNode(node))
          Loggeur.log(Level.SEVERE, "Processed node without Logicals : " + node.toString());
      }
      else logNode = (LogNode) list.get(0);
      
      if (logNode != null)
      {
        ToolNode toolNode = (ToolNode) _med.getGraph(logNode);
        if (logNode instanceof LogGate)
        {
          child = new TReportGate();
        }
        else
        {
          child = new TReportEvent();
        }
        child.setParentDoc(_doc);
        child.setParentPage(tParent.getParentPage());
        ((ToolReport) child).setObserved(toolNode);
        tParent.getParentPage().add(child);
      }
    }
    else
    {
      // The node is flagged before its children are visited, so a path that leads back to it is
      // caught at the top of this method.
      node.setFlag(FLAG_PROCESSING);
      if (!isFilterNode(node))
      {
        // House events take their Behavior from whether their first child is the TRUE operator,
        // get a constant 0 law and the HOME type; a failing law parse is ignored and leaves the
        // law and type unset.
        if (node.isHouseEvent())
        {
          logNode = new LogEvt();
          logNode.setDoc(_doc);
          logNode.setProperty("AutoName", null);
          logNode.setProperty("Name", node.getName());
          String desc = node.getLabel();
          if ((desc != null) && (desc.length()>0)) logNode.setProperty("Desc", node.getLabel());
          // The new ID is one more than the manager's current last event ID.
          logNode.setProperty("ID", new CvtLong(_mng.getLastID(DataTypes.EVENTS) + 1));
          if (node.getChildren().get(0).getType()==AlbiNode.Type.TRUE) logNode.setProperty("Behavior", ComputeBehavior.TRUE);
          else logNode.setProperty("Behavior", ComputeBehavior.FALSE);
          child = addEvent(node, (LogEvt) logNode, tParent);
          try
          {
            logNode.setProperty("Law", _lawMng.parseLaw("constant 0 0"));
            logNode.setProperty("Type", new CvtLong(LogEvt.HOME));
          }
          catch (Exception e)
          {
          }
          _mng.addLogical(logNode);
        }
        else if (node.isLeaf())
        {
          logNode = new LogEvt();
          logNode.setDoc(_doc);
          logNode.setProperty("AutoName", null);
          // A named leaf is a basic event; an unnamed leaf is a bare TRUE or FALSE operator and is
          // handled in the else branch.
          if (node.getName()!=null)
          {
            logNode.setProperty("Name", node.getName());
            String desc = node.getLabel();
            if ((desc != null) && (desc.length()>0)) logNode.setProperty("Desc", node.getLabel());
            logNode.setProperty("ID", new CvtLong(_mng.getLastID(DataTypes.EVENTS) + 1));

            Law law = LawConverter.getLaw(node, _lawMng, _lawErrors);
            // When no law can be converted, the law manager's createLaw(-1) result is used, so
            // every named event still carries a Law property.
            if (law == null)
            {
              law = _lawMng.createLaw(-1);
            }
            logNode.setProperty("Law", law);
            // Only the 'Type@Albizia' values basic, default and expand set the event type; any
            // other value leaves Type unset.
            String type=node.getAttribute("'Type@Albizia'");
            if ("basic".equals(type)) logNode.setProperty("Type", new CvtLong(LogEvt.BASE));
            if ("default".equals(type)) logNode.setProperty("Type", new CvtLong(LogEvt.ELEM));
            if ("expand".equals(type)) logNode.setProperty("Type", new CvtLong(LogEvt.DVPT));
            child = addEvent(node, (LogEvt) logNode, tParent);
            _mng.addLogical(logNode);
            // The law is compiled twice after the event is registered: first so the parameter
            // compiler binds its parameters for this event, then to attach every FormatLogicals it
            // contains.
            law.compile(getLawParamCompiler(logNode, true, law.isExpressionList()));
            law.compile(new FormatLogsCompiler()
            {
              @Override
              public boolean action(FormatLogicals flog)
              {
                if (flog != null)
                {
                  flog.attachs();
                }
                return true;
              }
            });
          }
          else
          {
            // An unnamed TRUE or FALSE leaf is named after its operator type and gets the matching
            // Behavior and a constant law of 1 or 0; any other unnamed leaf gets neither.
            logNode.setProperty("Name",node.getType().toString());
            logNode.setProperty("ID", new CvtLong(_mng.getLastID(DataTypes.EVENTS) + 1));
            if (node.getType()==AlbiNode.Type.TRUE)
            {
              logNode.setProperty("Behavior", ComputeBehavior.TRUE);
              try {logNode.setProperty("Law", _lawMng.parseLaw("constant 1 0"));} catch (Exception e) {}
            }
            else if (node.getType()==AlbiNode.Type.FALSE)
            {
              logNode.setProperty("Behavior", ComputeBehavior.FALSE);
              try {logNode.setProperty("Law", _lawMng.parseLaw("constant 0 0"));} catch (Exception e) {}
            }

            child = addEvent(node, (LogEvt) logNode, tParent);
            _mng.addLogical(logNode);
          }
        }
        else
        {
          boolean bOk = true;
          // A gate is created for each variable and for each operator nested directly inside
          // another operator, which gets a generated name; an operator directly under a variable
          // shares that variable's gate. When createGates rejects the operator the children are
          // not visited, and the error it added makes load() fail.
          if ((node.getType() == AlbiNode.Type.VAR) || ((parentNode != null) && (parentNode.getType() != AlbiNode.Type.VAR)))
          {
            child = createGates(node);
            if (child != null)
            {
              logNode = (LogNode) _med.getLogical(child);
            }
            else
            {
              bOk = false;
            }
          }
          if (bOk)
          {
            for (AlbiNode next : node.getChildren())
            {
              processLogicalNode(node, next);
            }
          }
        }
      }
      // Filtered nodes are marked as processed too, so they are skipped on every later visit.
      node.setFlag(FLAG_PROCESSED);
    }

    // Link nodes
    if ((logNode != null) && (parent != null) && (child != null) && (tParent != null))
    {
      createFullLink(child, tParent, logNode, parent);
    }
  }

  /**
   * @return true if node shouldn't be created in GRIF-Tree.
   */
  protected boolean isFilterNode(AlbiNode node)
  {
    if (_bOpenPSAFromAraliaWorkShop)
    {
      if (node.isLeaf() && "'null@aw'".equals(node.getName())) return true;
    }
    return false;
  }

  /**
   * Creates a sub-page Group and its ToolGroup graphic, links each to the other, and places the
   * graphic on parentPage; the caller reaches the new page through getGroup().
   */
  private ToolGroup createGroup(String name, Page parentPage)
  {
    /* Creating group */
    Group group = new Group(_doc);
    group.setName(name);
    group.setParentPage(parentPage);
    group.setParentDoc(_doc);

    ToolGroup tg = _doc.getAppl().createNewToolGroup(group);
    group.setToolGroup(tg);
    tg.setParentDoc(_doc);
    tg.setParentPage(parentPage);

    parentPage.add(tg);
    return tg;
  }

  private ToolGlueSubTree createGlueSubTree(ToolGroup tg, ToolReport rep)
  {
    // Both graphics refresh their resources before they are measured, so the bounds and width used
    // below are current.
    rep.updateRessources(null);
    tg.updateRessources(null);
    Rectangle2D repBounds = rep.getAlignBounds();
    // Centres the group under the report, one report height below its bottom. For example, a
    // report spanning x 100 to 140 and y 50 to 70 with a 60-wide group gives x = 120 - 30 = 90 and
    // y = 70 + 20 = 90.
    double x = repBounds.getCenterX() - tg.getWidth() / 2;
    double y = repBounds.getMaxY() + repBounds.getHeight();
    tg.setCoord(x, y);

    ToolGlueSubTree gluedSubTree = new ToolGlueSubTree();
    gluedSubTree.setParentDoc(_doc);
    gluedSubTree.setParentPage(rep.getParentPage());

    // The report and the group are glued as one unit, which is added to the report's page and then
    // attached to both graphics.
    List<ToolGraph> glued = new ArrayList<ToolGraph>();
    glued.add(rep);
    glued.add(tg);
    gluedSubTree.setGluedList(glued, true);

    rep.getParentPage().add(gluedSubTree);
    gluedSubTree.attachGraphs();
    
    return gluedSubTree;
  }

  /**
   * Builds a gate with name, ID and description and maps the operator type to a gate type. The
   * operator is the first child of a variable, or the node itself for a nested operator.
   * Unsupported operators add a blocking error and return null before anything is registered; IFF
   * and IMPLY are turned into AND gates with a warning.
   */
  private ToolNode createGates(AlbiNode node)
  {
    LogGate logicalGate = new LogGate();
    logicalGate.setDoc(_doc);
    logicalGate.setProperty("AutoName", null);
    logicalGate.setProperty("Name", getGateName(node));
    logicalGate.setProperty("ID", new CvtLong(_mng.getLastID(DataTypes.GATES) + 1));
    String desc = node.getLabel();
    if ((desc != null) && (desc.length()>0)) logicalGate.setProperty("Desc", desc);
    AlbiNode operator = null;
    if (node.getType() == AlbiNode.Type.VAR)
    {
      operator = node.getChildren().get(0);
    }
    else
    {
      operator = node;
    }

    switch (operator.getType())
    {
      case CARDINALITY:
        logicalGate.setProperty("Type", new CvtLong(LogGate.CARD));
        // Cardinality gates take their lower and upper bounds from the operator's #AtLeast and
        // #AtMost attributes.
        logicalGate.setProperty("KofN", new CvtLong(operator.getAttribute("#AtLeast")));
        logicalGate.setProperty("AtMost", new CvtLong(operator.getAttribute("#AtMost")));
        return addGate(node, logicalGate);

      case AND:
        logicalGate.setProperty("Type", new CvtLong(LogGate.AND));
        return addGate(node, logicalGate);

      case ATLEAST:
        logicalGate.setProperty("Type", new CvtLong(LogGate.KOFN));
        CvtLong param = new CvtLong(operator.getAttribute("#AtLeast"));
        logicalGate.setProperty("KofN", new CvtLong(param));
        return addGate(node, logicalGate);

      case COFACTOR: // !! : Not handled in GRIF-Tree
        addError(MessageFormat.format("La formule \"{0}\" utilise un opérateur de type <{1}> qui n''a pas d''équivalent dans GRIF-Tree.",
                                      new Object[]
                {
                  operator.toString(),
                  operator.getType().ToStringXml()
                }), true);
        return null;

      case EXISTS: // !! : Not handled in GRIF-Tree
        addError(MessageFormat.format("La formule \"{0}\" utilise un opérateur de type <{1}> qui n''a pas d''équivalent dans GRIF-Tree.",
                                      new Object[]
                {
                  operator.toString(),
                  operator.getType().ToStringXml()
                }), true);
        return null;

      case FALSE: // !! : Not handled without a variable
        addError("Les opérateurs <true> et <false> ne sont pas gérés dans GRIF-Tree s''ils ne sont pas associés à une variable.", true);
        return null;

      case FORALL: // !! : Not handled in GRIF-Tree
        addError(MessageFormat.format("La formule \"{0}\" utilise un opérateur de type <{1}> qui n''a pas d''équivalent dans GRIF-Tree.",
                                      new Object[]
                {
                  operator.toString(),
                  operator.getType().ToStringXml()
                }), true);
        return null;

      case IFF: // <-> : replaced by AND
        addError(MessageFormat.format("La formule \"{0}\" utilise un opérateur de type <{1}> qui n''est pas géré dans GRIF-Tree.\n\tCet opérateur a été remplacé par l''opérateur <{2}>",
                                      new Object[]
                {
                  operator.toString(),
                  operator.getType().ToStringXml(),
                  AlbiNode.Type.AND.ToStringXml()
                }), false);
        logicalGate.setProperty("Type", new CvtLong(LogGate.AND));
        return addGate(node, logicalGate);

      case IMPLY:// -> : replaced by AND
        addError(MessageFormat.format("La formule \"{0}\" utilise un opérateur de type <{1}> qui n''est pas géré dans GRIF-Tree.\n\tCet opérateur a été remplacé par l''opérateur <{2}>",
                                      new Object[]
                {
                  operator.toString(),
                  operator.getType().ToStringXml(),
                  AlbiNode.Type.AND.ToStringXml()
                }), false);
        logicalGate.setProperty("Type", new CvtLong(LogGate.AND));
        return addGate(node, logicalGate);

      case ITE:
        logicalGate.setProperty("Type", new CvtLong(LogGate.ITE));
        return addGate(node, logicalGate);

      case NAND:
        logicalGate.setProperty("Type", new CvtLong(LogGate.NAND));
        return addGate(node, logicalGate);

      case NOR:
        logicalGate.setProperty("Type", new CvtLong(LogGate.NOR));
        return addGate(node, logicalGate);

      case NOT:
        logicalGate.setProperty("Type", new CvtLong(LogGate.NEG));
        return addGate(node, logicalGate);

      case OR:
        logicalGate.setProperty("Type", new CvtLong(LogGate.OR));
        return addGate(node, logicalGate);

      case TRUE:  // !! : Not handled without a variable
        addError("Les opérateurs <true> et <false> ne sont pas gérés dans GRIF-Tree s''ils ne sont pas associés à une variable.", true);
        return null;

      case VAR:
        // A variable met as the operator of another variable becomes a remark gate.
        logicalGate.setProperty("Type", new CvtLong(LogGate.RMK));
        return addGate(node, logicalGate);

      case XOR:
        logicalGate.setProperty("Type", new CvtLong(LogGate.XOR));
        return addGate(node, logicalGate);

      default:
        addError(MessageFormat.format("La formule \"{0}\" utilise un opérateur inconnu <{1}> .",
                                      new Object[]
                {
                  operator.toString(),
                  operator.getType().ToStringXml()
                }), true);
        return null;
    }
  }

  private String getGateName(AlbiNode node)
  {
    // Leaves and house events are built by processLogicalNode as events and never reach this
    // method.
    assert !node.isLeaf() && !node.isHouseEvent();
    if (node.getType() == AlbiNode.Type.VAR)
    {
      String name = node.getName();
      if ((name != null) && (name.length() > 0))
      {
        // A variable keeps its own non-empty name except for Aralia-WorkShop OpenPSA names ending
        // in @aw'; every other gate gets a generated "G" name.
        if (!_bOpenPSAFromAraliaWorkShop || !name.endsWith("@aw'")) return name;
      }
    }
    return findAvailableName("G");
  }

  /**
   * Tries prefix1, prefix2 and so on, and returns the first name used neither by an existing gate
   * nor by a store variable, so a generated name cannot clash with one imported later; with G1 and
   * G2 taken, "G3" is returned.
   */
  public String findAvailableName(String prefix)
  {
    int index = 1;
    String string;
    do
    {
      string = prefix + index++;
    } while (_doc.getLogicalManager().findByName(DataTypes.GATES, string) != null ||
             _store.getVariables().get(string) != null);

    return string;
  }

  /**
   * Gets page at path location. If it doesn't exist, it is created. Path must be splitted like : level1\level2\level3
   */
  private Page getPage(String path)
  {
    // The cache is checked first; a null, empty or "\\" path maps to the base page and is never
    // cached.
    if (_pages.containsKey(path))
    {
      return _pages.get(path);
    }
    if ((path == null) || path.isEmpty() || path.equals("\\"))
    {
      return _page;
    }
    // The last segment names the new group and the rest of the path is resolved recursively, so
    // "A\B\C" creates or reuses "A", then "A\B", and puts group C inside "A\B", caching every
    // level.
    String[] pageNames = path.split(Pattern.quote("\\"));
    String newName = pageNames[pageNames.length - 1];
    Page parent = null;
    if (pageNames.length > 1)
    {
      parent = getPage(path.substring(0, path.length() - newName.length() - 1));
    }
    else
    {
      parent = _page;
    }
    ToolGroup tgroup = createGroup(newName, parent);
    Page newPage = tgroup.getGroup();
    _pages.put(path, newPage);
    return newPage;
  }

  /**
   * Adds logical node, sets attributes if in special page. Moves it to associated page.
   *
   */
  private ToolNode addGate(AlbiNode node, LogGate logicalGate)
  {
    // Registers the node-to-gate mapping both ways before any graphics are made, so children
    // processed later can find this gate as their parent.
    ArrayList<Logical> list = new ArrayList<Logical>();
    list.add(logicalGate);
    _nodeToLogMap.put(node, list);
    _logToNodeMap.put(logicalGate, node);

    // getPage sends a null plane to the base page, so a gate without a plane attribute goes onto
    // _page.
    Page page = getPage(node.getAttribute("'Plane@Albizia'"));
    /* Creating graph */
    ToolNode toolNode = new ToolGate();
    toolNode.setParentDoc(_doc);
    toolNode.setParentPage(page);

    // The mediator binds the graphic to its logical, which is how getGraph and getLogical find one
    // from the other later.
    _med.addLogical(toolNode, logicalGate);
    page.add(toolNode);
    return toolNode;
  }

  private ToolNode addEvent(AlbiNode node, LogEvt logEvt, ToolNode tNext)
  {
    ArrayList<Logical> list = new ArrayList<Logical>();
    list.add(logEvt);
    _nodeToLogMap.put(node, list);
    _logToNodeMap.put(logEvt, node);

    // Unlike gates, an event without a plane attribute is put on its parent graphic's page, or on
    // the base page when it has no parent.
    Page page = null;
    String namePage = node.getAttribute("'Plane@Albizia'");
    if (namePage != null)
    {
      page = getPage(namePage);
    }
    else
    {
      page = (tNext == null) ? _page : tNext.getParentPage();
    }

    /* Creating graph */
    ToolEvent toolEvent = new ToolEvent();
    toolEvent.setParentDoc(_doc);
    toolEvent.setParentPage(page);

    _med.addLogical(toolEvent, logEvt);
    page.add(toolEvent);
    return toolEvent;
  }

  private void createFullLink(ToolNode node, ToolNode parent, LogNode logNode, LogNode logParent)
  {
    // When the child sits on another page than its parent, a report of the child is placed on the
    // parent's page and the link is drawn to that report.
    if (node.getParentPage()!=parent.getParentPage())
    {
      ToolReport report = null;
      if (node instanceof ToolGate)
        report = new TReportGate();
      else
        report = new TReportEvent();

      report.setParentDoc(_doc);
      report.setParentPage(parent.getParentPage());
      report.setObserved(node);
      parent.getParentPage().add(report);

      // Search if we have to glue the report with current page
      // Search the group of the node's page among the graphs of the parent's page
      boolean bModify = false;
      ToolGroup tGroup = null;
      // If the child has no outgoing links yet and the parent's page holds the group graphic of
      // the child's page, the report is glued to that group so the two move together.
      if (node.getOutGoingLinks().size()==0)
      {
        Page tmpPage = node.getParentPage();
        for (ToolGraph graph : parent.getParentPage())
        {
          if ((graph instanceof ToolGroup) && ((ToolGroup) graph).getGroup() == tmpPage)
          {
            tGroup = (ToolGroup) graph;
            bModify = true;
            break;
          }
        }
      }
      if (bModify)
      {
        createGlueSubTree(tGroup, report);
      }
      node = report;
    }

    // The graphic link joins the child, or its report, to the parent on the child graphic's page,
    // while the logical link always joins the real child logical to the parent logical.
    ToolTLink toolLink = new ToolTLink();
    toolLink.setParentDoc(_doc);
    toolLink.setParentPage(node.getParentPage());
    toolLink.setConnectAndAttach(node, parent, false);

    LogLink logLink = new TLogLink();
    logLink.setConnect(logNode, logParent);
    logLink.attach();
    logLink.setDoc(_doc);

    _med.addLogical(toolLink, logLink);
    node.getParentPage().add(toolLink);
  }

  /**
   * Each store CCF becomes a logical CCF with IDs counted from 1 in collection order. Its factors
   * are keyed by event count, and its member list holds the first logical of each member node, so
   * it runs only after the node walk has filled _nodeToLogMap.
   */
  private void createCCF() throws IOException
  {
    Collection<AlbiCCF> collection = _store.getCCFs().values();
    long index = 1;
    for (AlbiCCF oldCCF : collection)
    {
      LogCCF ccf = new LogCCF();
      ccf.setDoc(_doc);
      ccf.setProperty("Name", oldCCF.getName());
      ccf.setProperty("ID", new CvtLong(index++));
      ccf.setProperty("Desc", oldCCF.getLabel());

      for (Map.Entry<Integer,AlbiExpression> entry: oldCCF.getModelFactors().entrySet())
      {
        Integer nb_event = entry.getKey();
        AlbiExpression expr = entry.getValue();
        // Each factor expression is printed in DAG syntax, parsed back into a FormatLogicals owned
        // by the CCF, and has its parameters bound by the law compiler before it is attached.
        String sExpr = getDagExpression(expr);
        FormatLogicals flog = new FormatLogicals(sExpr);
        flog.setParent(ccf);
        getLawParamCompiler(ccf, true, false).action(flog);
        flog.attachs();

        ccf.addFactor(nb_event, flog);
      }

      Collection<AlbiNode> members = oldCCF.getMembers();
      List<Logical> list = new ArrayList<Logical>();
      for (AlbiNode member : members)
      {
        list.add(_nodeToLogMap.get(member).get(0));
      }
      FormatLogicals flogs = new FormatLogicals("", list);
      flogs.setParent(ccf);

      ccf.setProperty("Logicals", flogs);
      flogs.attachs();

      _mng.addLogical(ccf);
    }
  }

  /**
   * Expressions are printed in DAG syntax, and a parameter is unwrapped to its own expression
   * recursively; any other kind of expression produces no text.
   */
  private String getDagExpression(AlbiExpression expression) throws IOException
  {
    StringWriter writer = new StringWriter();

    if (expression instanceof Expression)
    {
      ((Expression) expression).printDAG(writer);
      return writer.toString();
    }
    else if (expression instanceof AlbiParameter)
    {
      return getDagExpression(((AlbiParameter) expression).getExpression());
    }
    return "";
  }
  /**
   * A single compiler is shared by every importer instance and reconfigured on each call, so a
   * returned compiler stays valid only until the next call.
   */
  private static ParamCompiler _dataLaw = null;
  /**
   * Returns the shared law parameter compiler, initialised for the given logical.
   */
  protected ParamCompiler getLawParamCompiler(Logical log, boolean bInstantiatedLaw, boolean bIsExpList)
  {
    if (_dataLaw == null)
    {
      _dataLaw = new ParamCompiler();
    }
    // The compiler is re-initialised for the given logical and its two collections are reset
    // before the compile and expression-list switches are set.
    _dataLaw.init(_doc, log);
    _dataLaw.init((Collection) null, (Collection) null);
    _dataLaw.setCompile(bInstantiatedLaw);
    _dataLaw.setExprList(bIsExpList);
    return _dataLaw;
  }

  /**
   * Returns a new list of the variables that report isRoot(); it is never null and is empty when
   * no variable is a root.
   */
  public Collection<AlbiNode> getRoots(Collection<AlbiNode> vars)
  {
    List<AlbiNode> roots = new ArrayList<AlbiNode>();
    for (AlbiNode node : vars)
    {
      if (node.isRoot())
      {
        roots.add(node);
      }
    }
    return roots;
  }

  private static final String SIMTREE_21_HEADER = "/* SimTree compatibility file V2.1000 */";
  /**
   * Only the first line is read; an empty file makes readLine return null, and the resulting
   * exception is caught like a read error, so the result is false.
   */
  public static boolean isSimTree21(File file)
  {
    try
    {
      BufferedReader buffer = new BufferedReader(new FileReader(file));
      String line = buffer.readLine();
      buffer.close();
      return line.contains(SIMTREE_21_HEADER);
    }
    catch (Exception e)
    {
      return false;
    }
  }

  public static boolean isOpenPSAFormat(File file)
  {
    // Scans to the first real XML element, skipping processing instructions and declarations that
    // start with "<?" or "<!", and accepts the file only if that element is opsa-mef followed by
    // '>' or whitespace.
    FileReader input = null;
    try
    {
      input = new FileReader(file);
      BufferedReader reader = new BufferedReader(input, 1024);
      int c = reader.read();
      while (c != -1)
      {
        // Read next char while not start of an xml tag
        for (; (c != '<') && (c != -1); c = reader.read())
        {
        }

        c = reader.read();
        switch (c)
        {
          case -1:
            return false;
          case '?':
          case '!':
            c = reader.read();
            continue;
          // After "<o", up to 20 characters are read. At least 8 are needed, the seven of
          // "psa-mef" plus the terminator checked at index 7, so "<opsa-mefx" or an element other
          // than opsa-mef gives false.
          case 'o': // First element must be <opsa-mef>
            char[] buf = new char[20];
            int fbuf = reader.read(buf);
            if (fbuf < 8)
            {
              return false;
            }
            String s = new String(buf);
            if (s.startsWith("psa-mef"))
            {
              char test = s.charAt(7);
              if (test == '>')
              {
                return true;
              }
              if (Character.isWhitespace(test))
              {
                return true;
              }

              return false;
            }
          default:
            return false;
        }
      }
      return false;
    }
    catch (IOException e)
    {
      return false;
    }
    finally
    {
      // Closing the underlying FileReader also covers the BufferedReader, and a failure while
      // closing does not change the result.
      if (input != null)
      {
        try
        {
          input.close();
        }
        catch (IOException e2)
        {
        }
      }
    }
  }
}
