/*
 * Manages the logical objects of a flow-network document: it registers the component classes,
 * keeps one ranked collection per component data type plus collections for variables, profile
 * tables and flows, and says how each type is named, validated, renamed and offered for
 * completion. A static initializer builds class, tool and XML-key maps once by instantiating every
 * component class; each manager instance then builds its own per-type collections from those maps.
 * `isCorrect` checks the network's connectivity and sub-system settings, and `verifyModel` reuses
 * it for case analysis. For the "moca" engine, `writeDataEngine` exports a generated QDoc and
 * delegates to its manager. `createSimulator` must precede `startSimulation` and `stopSimulation`,
 * and `stopSimulation` ends by discarding the simulator.
 */
package Petro.Doc;

import Computation.Case.CATarget;
import Computation.Case.CATargetLogical;
import Computation.Case.CATargetNotConnected;
import Computation.Case.CaseAnalysis;

import Cvt.Appl;
import Cvt.Bloc.BlocManager;
import Cvt.Bloc.LogBloc;
import Cvt.Bloc.LogConnect;
import Cvt.Ctrl.CtrlActionComponent;
import Cvt.Ctrl.CtrlActionComponentWithNotes;
import Cvt.Ctrl.EngineBoxWaiting;
import Cvt.Document;
import Cvt.Evaluator.RecursiveEvaluator;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.GrifException;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.Moca12ManagerEx;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.CvtBool;
import Cvt.Util.Debug;
import Cvt.Util.IndentWriter;
import Cvt.Util.StoppableAction;
import Cvt.Util.StringComparator;
import Cvt.Util.TreeRank;

import Moca.Computation.MocaEngineManager;
import Moca.Functions.Moca12FuncRetriever;
import Moca.Functions.MocaFunction;
import Moca.MocaCodeEditor;

import Petri.Simul.CentralizedSimul;
import Petri.Simul.PSimThreadGoInitialState;

import Petri12.Doc.QLogTab;
import Petri12.Doc.QNetManager;
import Petri12.QCodeEditor;
import Petri12.QDoc;
import Petri12.QEvaluateHelper;

import Petro.Computation.CATargetContributionToLoss;
import Petro.Computation.CATargetOutput;
import Petro.Computation.CATargetOutputNominal;
import Petro.Computation.CATargetOutputRef;
import Petro.Doc.Blocs.OLogBlocGeneric;
import Petro.Doc.Blocs.OLogBlocProcessInput;
import Petro.Doc.Blocs.OLogBlocProcessOutput;
import Petro.Doc.Blocs.OLogBlocProcessProfiled;
import Petro.Doc.Blocs.OLogBlocProcessSource;
import Petro.Doc.Blocs.OLogBlocRampUp;
import Petro.Doc.Blocs.OLogBlocRessourceCCF;
import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.Blocs.OLogBlocStat;
import Petro.Doc.Blocs.OLogBlocTank;
import Petro.Doc.Blocs.OLogBlocTorch;
import Petro.Doc.Blocs.OLogBlocUtilityInput;
import Petro.Doc.Blocs.OLogBlocUtilityOutput;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.Blocs.OLogStaticMachine;
import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.Connector.OLogConnectSep;
import Petro.Doc.Connector.OLogConnectTorch;
import Petro.Export.OExportPetri12Action;
import Petro.OAppl;
import Petro.ORecursiveEvaluator;
import Petro.Res.ResPetro;
import Petro.Simul.OSimulator;
import Petro.Util.CapacityRelativeToUtils;
import Petro.Util.Compiler.OHelpVerifyEvaluation;
import Petro.Util.OComponentUtils;

import com.total.moca.MoK12HelpVerifySyntax;
import com.total.moca.MocaException;
import com.total.moca.MocaSimulator;

import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import org.xml.sax.SAXParseException;

public class PetroManager extends BlocManager implements Moca12ManagerEx {
  public final static int TYPE = 11;
  /**
   * Current compute-types string; null until `setComputeTypes` is called.
   */
  private String _type;
  /**
   * Used for component, bloc, connector and constant identifiers in `verifyIdentify`.
   */
  private final Pattern _patternParameter = MocaEngineManager.createParameterPattern();
  /**
   * Accepts an identifier that starts with a letter or underscore and continues with letters,
   * digits, underscores or dots, or else a non-empty single-quoted text with no inner quote. It
   * applies to variables and profile tables.
   */
  private final Pattern _patternIdentify = Pattern.compile("([a-zA-Z_][a-zA-Z_0-9\\.]*)|('[^']+')");
  /**
   * Flow names: a letter followed only by letters and digits, so underscores and dots are
   * rejected. `createTarget` relies on the last underscore of an id to split bloc from flow.
   */
  private final Pattern _patternFlow = Pattern.compile("[A-Za-z][A-Za-z0-9]*");
  private final TreeRank _vars;
  private final TreeRank _tabsProfil;
  private final TreeRank _flows;

  /**
   * Per-instance collection for each component class, filled by `initComponentsTreeRanks`.
   */
  private Map<Class, TreeRank> _logClass2TreeRank;
  /**
   * The same collections keyed by data type; `collect` checks this map first.
   */
  private Map<Integer, TreeRank> _dataType2TreeRank;
  /**
   * Static maps filled once by `initComponentsMaps` and shared by all managers; they back the
   * lookups used by `createComponent`, `createLogical` and `createTool`.
   */
  private static Map<Class, Integer> _logClass2DataType;
  private static Map<String, Class> _xmlKey2LogClass;
  private static Map<Class, Class> _toolClass2LogClass;

  /**
   * Every registered component class; it drives both the static maps and the per-instance
   * collections, so a new component must be added here to be created, collected or renumbered.
   */
  private final static Class[] _componentsClass = {
      OLogRotatingMachine.class, OLogStaticMachine.class,
      OLogBlocGeneric.class, OLogBlocRampUp.class, OLogBlocStat.class, OLogBlocTank.class,
      OLogBlocProcessInput.class, OLogBlocProcessOutput.class, OLogBlocProcessSource.class, OLogBlocProcessProfiled.class, OLogBlocTorch.class,
      OLogBlocUtilityInput.class, OLogBlocUtilityOutput.class,
      OLogConnectConvDiv.class, OLogConnectSep.class, OLogConnectTorch.class,
      OLogBlocRessourceCCF.class, OLogBlocRessourceSpare.class, OLogBlocRessourceTeam.class
  };

  /**
   * Data types whose names must be unique together. Variables, constants, profiles and flows share
   * one namespace, and all component types share another.
   */
  private final static Set<Integer> VARS_NAMESPACE;
  private final static Set<Integer> NODES_NAMESPACE;
  /**
   * Data types sharing one id space; only profile tables are listed.
   */
  private final static Set<Integer> VARS_IDSPACE;

  private final static String TABS_SHORT = "table";
  private final static String TABS_PROFIL_SHORT = "profile";
  private final static String FLOW_SHORT = "flow";
  /**
   * Created lazily by `getEvaluateHelper` and rebound to this manager on every call.
   */
  protected QEvaluateHelper _evaluateHelper;
  protected MoK12HelpVerifySyntax _vSyntax;
  private OHelpVerifyEvaluation _vEvaluate;

  public OSimulator getSimulator() {
    return _simul;
  }

  /**
   * A null engine simulator clears the field instead of wrapping it, so `startSimulation`'s
   * assertion then fails.
   */
  public void createSimulator(QNetManager qNetManager, MocaSimulator mSimul) throws MocaException {
    if (mSimul == null) {
      _simul = null;
    } else {
      _simul = new OSimulator(this, qNetManager, mSimul);
    }
  }

  /**
   * Requires a simulator from `createSimulator`. It switches both the generated QDoc and this
   * document to "simul" mode and makes the simulator listen to the generated net. It also locks
   * the net's tree ranks and refreshes the variable and table views before handing the simulator
   * to the application.
   */
  public void startSimulation() {
    assert (_simul != null);
    OAppl appl = (OAppl) Appl.getAppl();
    QDoc qDoc = _simul.getQDoc();
    qDoc.setDocMode("simul");
    _doc.setDocMode("simul");
    QNetManager qNetManager = (QNetManager) qDoc.getLogicalManager();
    qNetManager.addLogicalListener(_simul);
    qNetManager.setTreeRankAccessible(false);
    qNetManager.fireLogicalModified(DataTypes.VARS);
    qNetManager.fireLogicalModified(DataTypes.TABS);


    CentralizedSimul simul = appl.getSimul();
    simul.setValue(_simul.getQSimulator());
    // The engine thread is started here only if the generated document's "Simul/RunAtStart" option
    // is set; otherwise the simulation stays idle until started elsewhere.
    if((Boolean)qDoc.getDocOptions().getProperty("Simul","RunAtStart")){
        simul.startSimulThread(new PSimThreadGoInitialState(_simul.getQSimulator(), true));
    }
  }


  /**
   * Undoes `startSimulation` in roughly reverse order: it unlocks tree ranks, stops the engine,
   * detaches it from the application, returns both documents to "create" mode, refreshes the
   * views, resets each page's "#Simul" counter, and finally unregisters the listener and drops the
   * simulator.
   */
  public void stopSimulation() {
    assert (_simul != null);
    QDoc qDoc = _simul.getQDoc();
    QNetManager qNetManager = (QNetManager) qDoc.getLogicalManager();
    qNetManager.setTreeRankAccessible(true);
    _simul.getQSimulator().stopSimulation();
    OAppl appl = (OAppl) Appl.getAppl();
    appl.getSimul().setValue(null);

    qDoc.setDocMode("create");
    _doc.setDocMode("create");

    qNetManager.fireLogicalModified(DataTypes.VARS);
    qNetManager.fireLogicalModified(DataTypes.TABS);

    Iterator it = qDoc.getGraphicManager().pageIterator();
    while (it.hasNext()) ((Page) it.next()).changeCpt("#Simul", 0);
    qNetManager.removeLogicalListener(_simul);
    // Must come last, because it sets `_simul` to null and the previous lines still dereference
    // it.
    clearSimulator();
  }

  @Override
  public void clearSimulator() {
    // Assumes a simulator exists; `_simul` is left null afterwards, so a second call fails.
    _simul.clearSimulator();
    _simul = null;
  }

  protected OSimulator _simul = null;

  @Override
  public void traceMocaException(MocaException mocaEx) {
    // It shows the message to the user and prints only a bounded part of the stack trace. It then
    // switches the application back to the create mode that matches the current page's manager
    // type and page type.
    JOptionPane.showMessageDialog(_doc.getAppl(), mocaEx.getMessage());
    Debug.printStackTrace(mocaEx, 0, 5);
    Page page = _doc.getAppl().getDocument().getCurrentPage();
    _doc.getAppl().getModes().setValue(_doc.getAppl().getModes().getCreateMode(page.getMngType(), page.getPageType()));
  }


  static {
    // Must run before `NODES_NAMESPACE` is filled, since that set is copied from
    // `_logClass2DataType`.
    initComponentsMaps();
    VARS_NAMESPACE = new HashSet(Arrays.asList(new Integer[]{
            DataTypes.VARS,
            DataTypes.CSTS,
            DataTypes.TABS_PROFIL,
            DataTypes.PETRO_FLOW,
        }));

    NODES_NAMESPACE = new HashSet();
    // The component namespace is exactly the set of data types reported by the component classes.
    NODES_NAMESPACE.addAll(_logClass2DataType.values());

    VARS_IDSPACE = new HashSet(Arrays.asList(new Integer[]{
            DataTypes.TABS_PROFIL,
        }));
  }

  /**
   * The parent constructor runs first; after it, each manager builds its own variable, profile and
   * flow collections plus one collection per component class.
   */
  public PetroManager(Document doc) {
    super(doc);
    _vars = createTreeRank();
    _tabsProfil = createTreeRank();
    _flows = createTreeRank();
    initComponentsTreeRanks();
  }

  /**
   * Each component class is instantiated once, only to read its data type, tool class and XML key.
   * If instantiation fails, the exception is printed and the remaining classes are skipped, so the
   * maps stay partial.
   */
  private static void initComponentsMaps() {
    _logClass2DataType = new HashMap();
    _toolClass2LogClass = new HashMap();
    _xmlKey2LogClass = new HashMap();
    try {
      Class logClass;
      for (int i = 0; i < _componentsClass.length; i++) {
        logClass = _componentsClass[i];
        OComponent component = (OComponent) logClass.newInstance();
        _logClass2DataType.put(logClass, Integer.valueOf(component.getDataType()));
        // A tool class or XML key reported by two components would keep only the later class in
        // these maps.
        _toolClass2LogClass.put(component.getToolClass(), logClass);
        _xmlKey2LogClass.put(component.getXMLKey(), logClass);
      }
    } catch (InstantiationException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
  }

  private void initComponentsTreeRanks() {
    _logClass2TreeRank = new HashMap();
    _dataType2TreeRank = new HashMap();
    for (int i = 0; i < _componentsClass.length; i++) {
      Class logClass = _componentsClass[i];
      TreeRank treeRank = createTreeRank();
      _logClass2TreeRank.put(logClass, treeRank);
      // If two component classes reported the same data type, only the later collection would be
      // reachable by data type.
      _dataType2TreeRank.put(_logClass2DataType.get(logClass), treeRank);
    }
  }

  /**
   * Throws a NullPointerException for a class that is not in `_componentsClass`, because the map
   * lookup returns null.
   */
  public static int getDataType(Class logClass) {
    return _logClass2DataType.get(logClass).intValue();
  }

  /**
   * The order follows HashMap iteration and is unspecified; `getTypesLogical` sorts its copy of
   * these values.
   */
  public static int[] getComponentTypes() {
    Collection dataTypes = _logClass2DataType.values();
    int[] types = new int[dataTypes.size()];
    int index = 0;
    for (Iterator it = dataTypes.iterator(); it.hasNext(); ) {
      types[index] = ((Integer) it.next()).intValue();
      index++;
    }
    return types;
  }

  /**
   * The component class is chosen by the exact runtime class of the tool. An unknown tool, or a
   * failed instantiation (logged as severe), yields null.
   */
  public static Logical createComponent(ToolGraph toolGraph) {
    Class logClass = _toolClass2LogClass.get(toolGraph.getClass());
    if (logClass == null) return null;
    else try {
      return (Logical) logClass.newInstance();
    } catch (InstantiationException e) {
      Loggeur.log(Loggeur.SEVERE, e);
    } catch (IllegalAccessException e) {
      Loggeur.log(Loggeur.SEVERE, e);
    }
    return null;
  }

  public static boolean isComponent(String xmlKey) {
    return _xmlKey2LogClass.containsKey(xmlKey);
  }

  /**
   * Builds an empty component for an XML key read from a file; unknown keys return null so the
   * caller can try other factories.
   */
  public static Logical createLogical(String xmlKey) {
    Class logClass = _xmlKey2LogClass.get(xmlKey);
    if (logClass == null) return null;
    else try {
      return (Logical) logClass.newInstance();
    } catch (InstantiationException e) {
      Loggeur.log(Loggeur.SEVERE, e);
    } catch (IllegalAccessException e) {
      Loggeur.log(Loggeur.SEVERE, e);
    }
    return null;
  }

  /**
   * A throwaway component is instantiated here only to learn which tool class draws it; the tool
   * is then created from that class.
   */
  public static ToolGraph createTool(String xmlKey) {
    Class logClass = _xmlKey2LogClass.get(xmlKey);
    if (logClass == null) return null;
    else try {
      OComponent component = (OComponent) logClass.newInstance();
      return (ToolGraph) component.getToolClass().newInstance();
    } catch (InstantiationException e) {
      Loggeur.log(Loggeur.SEVERE, e);
    } catch (IllegalAccessException e) {
      Loggeur.log(Loggeur.SEVERE, e);
    }
    return null;
  }

  /**
   * Besides the parent's bookkeeping, blocs and connectors are also kept in their own lists; any
   * other kind of logical is left only to the parent.
   */
  public void addLogicalExt(Logical logical) {
    super.addLogicalExt(logical);
    if (logical instanceof LogBloc) _blocs.add(logical);
    else if (logical instanceof LogConnect) _connectors.add(logical);
  }

  public void removeLogicalExt(Logical logical) {
    super.removeLogicalExt(logical);
    if (logical instanceof LogBloc) _blocs.remove(logical);
    else if (logical instanceof LogConnect) _connectors.remove(logical);
  }

  /**
   * It lists eight fixed types first and then the component data types in ascending order. For
   * example, if the components report 40 and 35, the result ends with 35 and 40.
   */
  public int[] getTypesLogical() {
    int[] types = new int[]{
            DataTypes.COURBES,
            DataTypes.COMMENTS,
            DataTypes.DYNAFIELDS,
            DataTypes.CSTS,
            DataTypes.VARS,
            DataTypes.TABS_PROFIL,
            DataTypes.LINKS_BLOC,
            DataTypes.PETRO_FLOW
        };
    Collection dataTypes = _logClass2DataType.values();
    ArrayList list = new ArrayList(dataTypes);
    Collections.sort(list);
    int[] types4 = Arrays.copyOf(types, types.length + list.size());
    int index = 0;
    for (Iterator it = list.iterator(); it.hasNext(); ) {
      types4[types.length + index] = ((Integer) it.next()).intValue();
      index++;
    }
    return types4;
  }

  /**
   * Component types are resolved first, then the three collections owned here, and anything else
   * goes to the parent.
   */
  public TreeRank collect(int dataType) {
    TreeRank treeRank = _dataType2TreeRank.get(dataType);
    if (treeRank != null) return treeRank;
    if (dataType == DataTypes.VARS) return _vars;
    else if (dataType == DataTypes.TABS_PROFIL) return _tabsProfil;
    else if (dataType == DataTypes.PETRO_FLOW) return _flows;
    return super.collect(dataType);
  }

  public Set<Integer> getDataTypesOfSameNamespace(int dataType) {
    if (VARS_NAMESPACE.contains(dataType)) return VARS_NAMESPACE;
    else if (NODES_NAMESPACE.contains(dataType)) return NODES_NAMESPACE;
    return super.getDataTypesOfSameNamespace(dataType);
  }

  /**
   * Only profile tables have their own id space; every other type gets the set returned by the
   * parent's namespace lookup.
   */
  public Set<Integer> getDataTypesOfSameIdspace(int dataType) {
    if (VARS_IDSPACE.contains(dataType)) return VARS_IDSPACE;
    return super.getDataTypesOfSameNamespace(dataType);
  }

  /**
   * For variables, constants and profiles, the search starts at `name`+`nextId` and keeps counting
   * up while the name is used in that type's namespace or is in `ignoreNames`. For example, with
   * name "v" and nextId 3, where "v3" is taken, the loop checks "v3" again, then "v4"; if "v4" is
   * free it is returned.
   */
  public String findAvailableName(String name, int type, int nextId, Collection<String> ignoreNames) {
    if ((type == DataTypes.VARS) ||  (type == DataTypes.CSTS) || (type == DataTypes.TABS_PROFIL)) {
      String key = name + nextId;
      int incr = nextId;
      while (_doc.getLogicalManager().findByNamespace(type, key) != null
              || (ignoreNames != null && ignoreNames.contains(key))) {
        StringBuffer s = new StringBuffer();
        s.append(name);
        s.append(String.valueOf(incr));
        key = s.toString();
        incr++;
      }
      return key;
    }
    return super.findAvailableName(name, type, nextId, ignoreNames);
  }

  /**
   * Flows, profile tables and tables count as data in addition to whatever the parent accepts.
   */
  public boolean isData(int dataType) {
    return super.isData(dataType) ||
            dataType == DataTypes.PETRO_FLOW ||
            dataType == DataTypes.TABS_PROFIL ||
            dataType == DataTypes.TABS;
  }

  public int getType() {
    return TYPE;
  }

  public String getModelName() {
    return "MODEL_NAME";
  }

  public int[] getRenumberableLogTypes() {
    Collection classes = _logClass2DataType.values();
    int[] types = new int[classes.size()];
    Iterator it = classes.iterator();
    int i = 0;
    while (it.hasNext()) {
      types[i] = ((Integer) it.next()).intValue();
      i++;
    }
    return types;
  }

  /**
   * Extends the parent's renamable types with flows, variables, tables and profiles, which appear
   * in that order after the parent's entries.
   */
  public int[] getRenamableLogTypes() {
    int[] types = super.getRenamableLogTypes();
    int[] types2 = Arrays.copyOf(types, types.length + 4);
    types2[types.length + 0] = DataTypes.PETRO_FLOW;
    types2[types.length + 1] = DataTypes.VARS;
    types2[types.length + 2] = DataTypes.TABS;
    types2[types.length + 3] = DataTypes.TABS_PROFIL;
    return types2;
  }

  /**
   * Resource keys come from two bundles: shared labels are looked up in `ResCvt` and
   * network-specific ones in `ResPetro`. Unlisted types fall back to the parent.
   */
  public String getTypeName(int dataType) {
    switch (dataType) {
      /*  ________________________________________ Variables */
      case DataTypes.VARS:
        return ResCvt.getString("GLOBAL_VARIABLE");
      case DataTypes.TABS_PROFIL:
        return ResPetro.getString("MENU_NET_PROFILS");
      /*  ________________________________________ Composants */
      case DataTypes.PETRO_ROTATINGMACHINE:
        return ResPetro.getString("MENU_ARBO_ROTATINGMACHINE");
      case DataTypes.PETRO_STATICMACHINE:
        return ResPetro.getString("MENU_ARBO_STATICMACHINE");
      case DataTypes.PETRO_BLOC_CCF:
        return ResPetro.getString("MENU_NET_CCF");
      case DataTypes.PETRO_BLOC_SPARE:
        return ResPetro.getString("MENU_NET_SPARE");
      case DataTypes.PETRO_BLOC_TEAM:
        return ResPetro.getString("MENU_NET_TEAM");
      case DataTypes.PETRO_BLOC_TANK:
        return ResPetro.getString("TOOL_BLOC_TANK");
      case DataTypes.PETRO_BLOC_RAMPUP:
        return ResPetro.getString("TOOL_BLOC_RAMPUP");
      case DataTypes.PETRO_BLOC_STAT:
        return ResPetro.getString("TOOL_BLOC_STAT");
      case DataTypes.PETRO_BLOC_TORCH:
        return ResPetro.getString("TOOL_BLOC_TORCH");

      /*  ________________________________________ Flux */
      case DataTypes.PETRO_FLOW:
        return ResPetro.getString("MENU_NET_FLOW");
      /*  ________________________________________ Blocs */
      case DataTypes.PETRO_BLOC_GENERIC:
        return ResPetro.getString("TOOL_BLOC");
      case DataTypes.PETRO_PROCESS_INPUT:
        return ResPetro.getString("TOOL_BLOC_PROCESS_INPUT");
      case DataTypes.PETRO_PROCESS_OUTPUT:
        return ResPetro.getString("TOOL_BLOC_PROCESS_OUTPUT");
      case DataTypes.PETRO_PROCESS_SOURCE:
        return ResCvt.getString("TOOL_SOURCE_PROCESS");
      case DataTypes.PETRO_PROCESS_PROFILED:
        return ResCvt.getString("TOOL_BLOC_PROFILED");
      case DataTypes.PETRO_UTILITY_INPUT:
        return ResPetro.getString("TOOL_BLOC_UTILITY_INPUT");
      case DataTypes.PETRO_UTILITY_OUTPUT:
        return ResPetro.getString("TOOL_BLOC_UTILITY_OUTPUT");
      /*  ________________________________________ Connectors */
      case DataTypes.PETRO_CONNECTOR:
        return ResPetro.getString("TOOL_CONNECTOR");
      case DataTypes.PETRO_CONNECTOR_SEP:
        return ResPetro.getString("TOOL_CONNECTOR_SEP");
      case DataTypes.PETRO_CONNECTOR_TORCH:
        return ResPetro.getString("TOOL_CONNECTOR_TORCH");
    }
    return super.getTypeName(dataType);
  }

  public String getTypeShortName(int dataType) {
    if (dataType == DataTypes.PETRO_FLOW) return FLOW_SHORT;
    else if (dataType == DataTypes.TABS_PROFIL) return TABS_PROFIL_SHORT;
    else if (dataType == DataTypes.TABS) return TABS_SHORT;
    return super.getTypeShortName(dataType);
  }

  public int[] getTypesForBatchModifier() {
    return new int[]{DataTypes.CSTS, DataTypes.VARS,};
  }

  public TableModelWithDataManager createTableModel(int dataType) {
    return super.createTableModel(dataType);
  }

  /**
   * Blocs, connectors and any registered component type use the parameter pattern, as do
   * constants. Flows use the stricter flow pattern, and variables and profiles the identifier
   * pattern; any other type is rejected.
   */
  public boolean verifyIdentify(int dataType, String identify) {
    if (dataType == DataTypes.BLOCS || dataType == DataTypes.CONNECTORS || _dataType2TreeRank.containsKey(dataType)) {
      return _patternParameter.matcher(identify).matches();
    } else if (dataType == DataTypes.PETRO_FLOW) return _patternFlow.matcher(identify).matches();
    else if (dataType == DataTypes.TABS_PROFIL || dataType == DataTypes.VARS) return _patternIdentify.matcher(identify).matches();
    else if (dataType == DataTypes.CSTS) return _patternParameter.matcher(identify).matches();
    return false;

  }

  protected String getAllowedSeperatorForDataType(int dataType) {
    // Flow names allow no separator, which is consistent with `_patternFlow`.
    if (dataType == DataTypes.PETRO_FLOW) return "";
    return super.getAllowedSeperatorForDataType(dataType);
  }


  /**
   * "_loss", MoCA function names and MoCA language keywords are reserved, in addition to the
   * parent's keywords.
   */
  public boolean isKeyWord(String word) {
    return super.isKeyWord(word) ||
            Moca12FuncRetriever.isFunctionName(word) ||
            Moca12FuncRetriever.isMocaLanguageKeyword(word) ||
            "_loss".equals(word);
  }

  public int[] getTypesForStat() {
    return new int[]{DataTypes.BLOCS, DataTypes.CONNECTORS, DataTypes.CSTS, DataTypes.PETRO_FLOW, DataTypes.VARS, DataTypes.TABS_PROFIL};
  }

  public Collection<String> getCstCompletionList() {
    return logicals(DataTypes.CSTS);
  }

  public Collection<String> getVarCompletionList() {
    return logicals(DataTypes.CSTS, DataTypes.VARS);
  }

  public double evaluate(FormatLogicals text) throws GrifException {
    return getEvaluateHelper().evaluate(text);
  }

  /**
   * The same helper is reused, but its data manager is reset on each call so it always evaluates
   * against this manager.
   */
  public QEvaluateHelper getEvaluateHelper() {
    if (_evaluateHelper == null) _evaluateHelper = new QEvaluateHelper();
    _evaluateHelper.setDataManager(this);
    return _evaluateHelper;
  }

  public MoK12HelpVerifySyntax getSyntaxEvaluateHelper() {
    if (_vSyntax == null) {
      _vSyntax = new MoK12HelpVerifySyntax();
    }
    return _vSyntax;
  }

  /**
   * Returns a fresh helper on every call, unlike `getSyntaxCreateHelper`, which resets and returns
   * one shared instance.
   */
  public OHelpVerifyEvaluation createVerifyEvaluationHelper() {
    OHelpVerifyEvaluation ret;
    ret = new OHelpVerifyEvaluation();
    ret.setUserInterrupt(false);
    ret.setManager(this);
    ret.setConstant(false);
    ret.clearErrors();
    return ret;
  }

  /**
   * The shared helper is reset on each call (interrupt flag, manager, errors), so a caller must
   * finish with one result before the next call. `setConstant` receives `withVars` as given.
   */
  public OHelpVerifyEvaluation getSyntaxCreateHelper(boolean withVars) {
    if (_vEvaluate == null) {
      _vEvaluate = new OHelpVerifyEvaluation();
    }
    _vEvaluate.setUserInterrupt(false);
    _vEvaluate.setManager(this);
    _vEvaluate.setConstant(withVars);
    _vEvaluate.clearErrors();
    return _vEvaluate;
  }

  public RecursiveEvaluator getRecursiveEvaluator() {
    return new ORecursiveEvaluator(getEvaluateHelper(), this);
  }

  /**
   * Adds network checks to the parent's checks. Every failure appends one line to `buffer` and
   * makes the result false, but checking continues so that all problems are reported together.
   */
  public boolean isCorrect(StringBuffer buffer, int withLinkWarning) {
    boolean ret = super.isCorrect(buffer, withLinkWarning);
    Iterator it;
    /*  marque les noeuds atteints depuis les entrees ; un bloc non marque n'a pas d'entree */
    it = iterator(DataTypes.PETRO_PROCESS_INPUT, DataTypes.PETRO_UTILITY_INPUT);
    // The current time is used as a visit stamp, so flags left by earlier checks never match. The
    // output pass uses t+1 so that it differs from this pass.
    long t = System.currentTimeMillis();
    while (it.hasNext()) {
      LogNode input = (LogNode) it.next();
      input.propageFlag(t, false, true);
    }
    it = iterator(DataTypes.BLOCS);
    while (it.hasNext()) {
      LogNode rob = (LogNode) it.next();
      if (rob instanceof OComponentWithFlow) {
        // Only flow components are checked here. A bloc marked "Src" is exempt because it is meant
        // to act as a source itself.
        if (rob.getFlag() != t && !rob.getBoolProperty("Src")) {
          buffer.append(ResPetro.getString("DLG_ERROR_BLOC_WITHOUT_INPUT"));
          buffer.append(" : ");
          buffer.append(rob.getDisplayedName());
          buffer.append("\n");
          ret = false;
        }
      }
    }


    /*  marque les noeuds qui menent aux sorties ; un bloc non marque n'a pas de sortie */
    Iterator utilityOutputIt = iterator(DataTypes.PETRO_PROCESS_OUTPUT, DataTypes.PETRO_UTILITY_OUTPUT, DataTypes.PETRO_BLOC_TORCH);
    long t2 = t + 1;
    while (utilityOutputIt.hasNext()) {
      LogNode output = (LogNode) utilityOutputIt.next();
      // The propagation arguments are reversed compared with the input pass, so flags spread from
      // the outputs toward their upstream blocs.
      output.propageFlag(t2, true, false);
    }
    it = iterator(DataTypes.BLOCS);
    while (it.hasNext()) {
      LogNode rob = (LogNode) it.next();
      if (rob instanceof OComponentWithFlow) {
        // Blocs marked "Tgt" are exempt, mirroring the "Src" exemption above.
        if (rob.getFlag() != t2 && !rob.getBoolProperty("Tgt")) {
          buffer.append(ResPetro.getString("DLG_ERROR_BLOC_WITHOUT_OUTPUT"));
          buffer.append(" : ");
          buffer.append(rob.getDisplayedName());
          buffer.append("\n");
          ret = false;
        }
      }
    }

    OptionsToolsInterface docOptions = _doc.getDocOptions();
    FormatLogicals contribOut = (FormatLogicals) docOptions.getProperty("Moca", "ContribOuput");
    boolean outWithoutDetach =
            OComponentUtils.isWithoutDetach(buffer, contribOut, ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CONTRIBUTION_TO_LOSS") + " - " + ResPetro.getString("OPTION_CONTRIBUTION_OUTPUT"), true);

    FormatLogicals contribFlow = (FormatLogicals) docOptions.getProperty("Moca", "ContribFlow");
    boolean flowWithoutDetach =
            OComponentUtils.isWithoutDetach(buffer, contribFlow, ResPetro.getString("DLG_EDIT_TAB_DESCRIPTION_CONTRIBUTION_TO_LOSS") + " - " + ResPetro.getString("OPTION_CONTRIBUTION_FLOW"), true);

    // The profile check runs only when both contribution options pass `isWithoutDetach`, and then
    // only when both name a logical. The output one is expected to be a process output whose
    // "Profiles" property must be non-empty.
    if (outWithoutDetach && flowWithoutDetach) {
      Logical contribBloc = contribOut == null ? null : contribOut.getFirstLogical();
      OLogFlow contribF = contribFlow == null ? null : (OLogFlow) contribFlow.getFirstLogical();
      if (contribBloc != null && contribF != null) {
        OLogBlocProcessOutput pOut = (OLogBlocProcessOutput) contribBloc;
        FormatLogicals profileNames = pOut.getFLProperty("Profiles");
        if (profileNames == null || profileNames.getText().isEmpty()) {
          buffer.append(pOut.getDisplayedName()).append(" : ");
          buffer.append(ResPetro.getString("DLG_ERROR_CONTRIBUTION_WITHOUT_PROFILS")).append("\n");
          ret = false;
        }
      }
    }

    //Verification des flux nominaux
    it = iterator(DataTypes.PETRO_ROTATINGMACHINE, DataTypes.PETRO_STATICMACHINE);
    //On parcours tous les composants de ce gui n'aurait pas le meme flux nominal
    Map<Page, Object[]> pageRobCapaFlow = new HashMap();
    // Maps each sub-system page to [WithCapacityFlow flag, capacity flow text or flow type name]
    // taken from the first machine found on it. Pages already reported are kept in
    // `incorrectPage`, so each is reported only once.
    Set<Page> incorrectPage = new HashSet();
    while (it.hasNext()) {
      OLogRotatingMachine rob = (OLogRotatingMachine) it.next();
      if (rob.getBoolProperty("WithNkRel")) {
        int level = rob.getLongProperty("NkRelTo").intValue();
        // A negative "NkRelTo" level means there is no relative group to compare against, so the
        // machine is skipped.
        if (level < 0) continue;
        Page page = CapacityRelativeToUtils.getGroupForLvl(_doc.getMediator().getGraph(rob), level);
        if (incorrectPage.contains(page)) continue;
        Object[] capaFlux = pageRobCapaFlow.get(page);
        if (capaFlux == null) {
          capaFlux = new Object[2];
          Boolean isCapaEx = rob.getBoolProperty("WithCapacityFlow");
          capaFlux[0] = isCapaEx;
          if (isCapaEx) {
            capaFlux[1] = rob.getFLProperty("CapacityFlow").getFormatedText();
          } else {
            capaFlux[1] = ((OComponentWithFlow.ComponentFlowType) rob.getProperty("CapacityFlowType")).name();
          }
          pageRobCapaFlow.put(page, capaFlux);
        } else {
          //On compare avec le precedent gui sera dans le meme sous systeme
          Boolean capaEx = rob.getBoolProperty("WithCapacityFlow");
          // A machine that disagrees with the first machine on the page about whether a capacity
          // flow expression is used makes the whole page incorrect.
          if (!capaEx.equals(capaFlux[0])) {
            buffer.append(page.getDisplayedName()).append(" : ").append(ResPetro.getString("DLG_ERROR_INCORRECT_SUBSYS")).append("\n");
            ret = false;
            incorrectPage.add(page);
            continue;
          }
          if (capaEx) {
            if (!rob.getFLProperty("CapacityFlow").getFormatedText().equals(capaFlux[1])) {
              buffer.append(page.getDisplayedName()).append(" : ").append(ResPetro.getString("DLG_ERROR_INCORRECT_SUBSYS")).append("\n");
              ret = false;
              incorrectPage.add(page);
              continue;
            }
          } else {                                 //Avec type de flux
            String flomType = ((OComponentWithFlow.ComponentFlowType) rob.getProperty("CapacityFlowType")).name();
            if (!flomType.equals(capaFlux[1])) {
              buffer.append(page.getDisplayedName()).append(" : ").append(ResPetro.getString("DLG_ERROR_INCORRECT_SUBSYS")).append("\n");
              ret = false;
              incorrectPage.add(page);
            }
          }
        }

      }
    }
    return ret;
  }

  /**
   * With the "Bloc/ComputeRes" option set, every bloc marked "Tgt" is a target. Otherwise blocs
   * marked both "Tgt" and "Src" are left out.
   */
  public List<LogBloc> getComputationTargets() {
    boolean compRes = getDoc().getDocOptions().isProperty("Bloc", "ComputeRes");
    List<LogBloc> lst = new ArrayList<LogBloc>();
    Iterator it = iterator(DataTypes.BLOCS);
    while (it.hasNext()) {
      LogBloc blocGen = (LogBloc) it.next();
      boolean tgt = blocGen.getProperty("Tgt").equals(CvtBool.True);
      boolean src = blocGen.getProperty("Src").equals(CvtBool.True);
      if (compRes) {
        if (tgt) lst.add(blocGen);
      } else if (tgt && !src) lst.add(blocGen);
    }
    return lst;
  }

  public void writeHeaderXML(IndentWriter out) throws IOException {
    super.writeHeaderXML(out);
  }

  public void readExternalXML(Map visitors, XMLHelperReader hreader) throws SAXParseException {
    super.readExternalXML(visitors, hreader);
  }

  /**
   * Profile export writes the header, then only the tables for which `isTimeValueProfile` is true
   * (one per line), then the footer. Other types use the parent's export.
   */
  public void exportData(IndentWriter out, int dataType) throws IOException {
    if (dataType == DataTypes.TABS_PROFIL) {
        writeHeaderXML(out);
        Iterator it =  iterator(dataType);
        while(it.hasNext()){
            QLogTab logicalTab = (QLogTab) it.next();
            if(!logicalTab.isTimeValueProfile()) continue;
            logicalTab.writeExternalXML(out);
            out.write("\n");
        }
        writeFooterXML(out);
        return;
    }
    super.exportData(out, dataType);
  }

  /**
   * Registers names by category: 100 for global variables, 89 for flows, and 20 for blocs with a
   * reliability part or process outputs. `createTarget` looks up blocs and flows under the same 20
   * and 89.
   */
  public void createConnectionMap(CaseAnalysis analysis) {
    super.createConnectionMap(analysis);

    //Add global variables
    Iterator it = iterator(DataTypes.VARS);
    while (it.hasNext()) {
      Logical global = (Logical) it.next();
      analysis.addConnection(100, (String) global.getProperty("Name"), global);
    }

    it = iterator(DataTypes.PETRO_FLOW);
    while (it.hasNext()) {
      Logical flow = (Logical) it.next();
      analysis.addConnection(89, (String) flow.getProperty("Name"), flow);
    }

    it = iterator(DataTypes.BLOCS);
    while (it.hasNext()) {
      Logical bloc = (Logical) it.next();
      if (bloc instanceof OComponentWithRdp) {
        analysis.addConnection(20, (String) bloc.getProperty("Name"), bloc);
      } else if (bloc instanceof OLogBlocProcessOutput) {
        analysis.addConnection(20, (String) bloc.getProperty("Name"), bloc);
      }
    }
  }


  /**
   * Expects args[0] to be an Integer data type and args[1] the target id. A direct lookup is tried
   * first, then the id is parsed. For example, "B1_contrib_X" gives bloc B1 with contribution type
   * X, "B1_F2" gives output flow F2 of bloc B1, "B1_F2_N" the nominal output, and "B1_F2_Ref" the
   * reference output.
   */
  public CATarget createTarget(CaseAnalysis caseAnalysis, Object... args) {
    int dataType = ((Integer) args[0]).intValue();
    String id = args[1].toString();
    Logical logical = caseAnalysis.getLogical(dataType, id);
    if (logical != null) {
      return new CATargetLogical(logical, id);
    }
    String parts[] = id.split("_contrib_");
    if (parts.length == 2) {
      String idBloc = parts[0];
      String type = parts[1];
      OLogBloc bloc = (OLogBloc) caseAnalysis.getLogical(20, idBloc);
      if (bloc != null) {
        // `Enum.valueOf` throws IllegalArgumentException when the text after "_contrib_" is not a
        // contribution type name.
        CATargetContributionToLoss.ContributionType contributionType = CATargetContributionToLoss.ContributionType.valueOf(type);
        return new CATargetContributionToLoss(bloc, contributionType, id);
      }
    } else {
      // An id with more than one "_contrib_" also lands here, because the split then yields more
      // than two parts.
      int index = id.lastIndexOf("_");
      String tostSuff = id.substring(index + 1);
      boolean isN = false;
      boolean isRef = false;
      if (id.endsWith("_N")) {
        String idShort = id.substring(0, id.lastIndexOf("_"));
        index = idShort.lastIndexOf("_");
        tostSuff = idShort.substring(index + 1);
        isN = true;
      } else if (id.endsWith("_Ref")) {
        String idShort = id.substring(0, id.lastIndexOf("_"));
        index = idShort.lastIndexOf("_");
        tostSuff = idShort.substring(index + 1);
        isRef = true;
      }

      // An id without an underscore before the flow name cannot name a bloc output; unresolved
      // bloc or flow names also end as a not-connected target.
      if (index < 0) return new CATargetNotConnected(id);
      String idBloc = id.substring(0, index);
      OLogBloc bloc = (OLogBloc) caseAnalysis.getLogical(20, idBloc);
      OLogFlow flow = (OLogFlow) caseAnalysis.getLogical(89, tostSuff);
      if (bloc != null && flow != null) {
        if (isN) {
          return new CATargetOutputNominal(bloc, flow, id);
        } else if (isRef) {
          return new CATargetOutputRef(bloc, flow, id);
        }
        return new CATargetOutput(bloc, flow, id);
      }
    }
    return new CATargetNotConnected(id);
  }


  public boolean verifyModel(CaseAnalysis analysis, StringBuffer errors) {
    // Uses the same network checks as the editor, with link warnings set to 0.
    return isCorrect(errors, 0);
  }

  /**
   * Only the "moca" engine is handled. The last generated QDoc is reused; if there is none, the
   * export action runs in a modal waiting box and its result is cached on the document.
   */
  public void writeDataEngine(CaseAnalysis analysis, Appendable out, Appendable errors) throws IOException {
    if (!analysis.getEngineID().equals("moca")) return;
    PetroDoc qDocu = (PetroDoc) _doc;
    QDoc q = qDocu.getLastGeneratedQDoc();
    if (q == null) {
      Window modal = Appl.getAppl().getCurrentModal();
      final OExportPetri12Action act = new OExportPetri12Action(
              qDocu,
              false,
              analysis.getChrono());
      EngineBoxWaiting eb = new EngineBoxWaiting(modal) {
        protected StoppableAction actionMoca() throws Exception {
          return act;
        }

        protected CtrlActionComponent createCtrlActionComponent() {
          return new CtrlActionComponentWithNotes(true);
        }
      };
      eb.setDefaultTitle(ResPetro.getString("MENU_EXPORT_PETRI12"));
      eb.DoModal();
      eb.dispose();
      q = act.getQDoc();
      qDocu.setLastGeneratedQDoc(q);
    }
    // Nothing is written when the export produced no document, for example when the modal export
    // did not complete.
    if (q == null) return;
    OptionsToolsInterface dst = analysis.getParams();
    OptionsToolsInterface qOpt = q.getDocOptions();
    // These five settings are copied from the generated document into the analysis parameters so
    // that the engine uses that document's formatting, loop and verification options.
    dst.setProperty("Digits", "Format", qOpt.getProperty("Digits", "Format"));
    dst.setProperty("Simul", "Loop", qOpt.getProperty("Simul", "Loop"));
    dst.setProperty("Moca", "LoopDetect", qOpt.getProperty("Moca", "LoopDetect"));
    dst.setProperty("Var", "Verify", qOpt.getProperty("Var", "Verify"));
    dst.setProperty("Trans", "Verify", qOpt.getProperty("Trans", "Verify"));

    StringBuffer buf = new StringBuffer();
    if (!q.getLogicalManager().verifyModel(analysis, buf)) {
      // The cached export is cleared before throwing, so the next call regenerates it instead of
      // reusing a model that failed verification.
      qDocu.setLastGeneratedQDoc(null);
      throw new IOException(buf.toString());
    }

    q.getLogicalManager().writeDataEngine(analysis, out, errors);
  }

  /* ________________________________________ Moca12ManagerEx */
  public String getComputeTypes() {
    return _type;
  }

  /**
   * Listeners are notified only when the value actually changes, null included. For example, null
   * to "a" fires, while "a" to "a" does not.
   */
  public void setComputeTypes(String computeTypes) {
    String oldVal = _type;
    _type = computeTypes;
    if (oldVal == null ? _type != null : !oldVal.equals(_type)) {
      fireComputeOptionChangeAll();
    }
  }

  public MocaCodeEditor getCodeEditor(int option, TableModelWithDataManager model) {
    return new QCodeEditor(option, model);
  }

  public ArrayList<MocaFunction> getMocaFunctions() {
    return ((OAppl) _doc.getAppl()).getMocaFunctions();
  }

  public Collection<String> getCompletionList() {
    return logicals(DataTypes.CSTS, DataTypes.VARS);
  }

  /**
   * The list is built from constants and variables, then "Export[]" and "Export.size()" for each
   * profile table, then "name()" for each MoCA function, and finally two control-structure
   * templates. Everything is sorted together with `StringComparator(false)`.
   */
  public Collection<String> getCompletionListWithMocaFunction() {
    List<String> completionList = new ArrayList<String>();
    completionList.addAll(getCompletionList());

    //Recuperation des profils
    Collection tabProfils = logicals(DataTypes.TABS_PROFIL);

    //Ajout des tabs (au format Export[] et Export.size())
    StringBuffer builder = new StringBuffer();
    for (QLogTab logTab : (Collection<QLogTab>) tabProfils) {
      // The buffer is cleared before each entry so that one builder can be reused across the
      // loops.
      builder.setLength(0);
      builder.append(logTab.getExport()).append("[]");
      completionList.add(builder.toString());
    }
    for (QLogTab logTab : (Collection<QLogTab>) tabProfils) {
      builder.setLength(0);
      builder.append(logTab.getExport()).append(".size()");
      completionList.add(builder.toString());
    }

    //Ajout des fonction MoCA12
    for (MocaFunction mocaFunction : getMocaFunctions()) {
      builder = new StringBuffer(mocaFunction.getName());
      builder.append("()");
      completionList.add(builder.toString());
    }

    // Ajout des expressions MC
    completionList.add("while(condition){\n}");
    completionList.add("if(condition){\n} else {\n}");

    //tri par ordre alphabetique
    Collections.sort(completionList, new StringComparator(false));
    return completionList;
  }

  public int getAllPlaceType() {
    return 3;
  }

}
