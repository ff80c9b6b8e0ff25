/*
 * Keeps the event-tree model of a document, meaning its initial events, barriers, barrier laws,
 * links, sequences, consequences, acceptability levels and matrix models, and adapts it to the
 * boolean computation engines. Each data type has its own TreeRank store, which collect returns;
 * the type lists, names, table models and identifier checks tell the generic DataManager how to
 * handle those types. For a case analysis, verifyModel checks options and identifiers,
 * createConnectionMap registers targetable logicals and createTarget looks them up again. printDag
 * and writeDataEngine write the equations and laws of the items whose flag matches 4L. The
 * flagDAGChildren methods and getSystems pick which items become computation targets, and
 * getBestTimes gathers time points from the laws reachable from chosen items.
 */
package ETree.Doc;

import Bool.BooleanReferenceUtils;
import Bool.Computation.AlbiziaEngineManager;
import Bool.Computation.BDDMocaNodeTarget;
import Bool.Computation.BDDNodeWithDescTarget;
import Bool.Computation.CaseAnalysisWithDags;
import Bool.Computation.ComputationTarget;
import Bool.Doc.BoolBDDCache;
import Bool.Doc.BoolDocument;
import Bool.Doc.BooleanManager;
import Bool.Doc.BooleanManagerUtils;
import Bool.Doc.DagVariable;
import Bool.Law.ArlBestPointsFinder;
import Bool.Law.ArlLawManager;
import Bool.WithBooleanReference;

import Computation.Case.CAParams;
import Computation.Case.CATarget;
import Computation.Case.CATargetNotConnected;
import Computation.Case.CaseAnalysis;

import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Evaluator.RecursiveEvaluator;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.TreeRank;

import ETree.ERecursiveEvaluator;
import ETree.Res.ResETree;
import ETree.Tables.EModelTableAcceptability;
import ETree.Tables.EModelTableBarrier;
import ETree.Tables.EModelTableBarrierLaw;
import ETree.Tables.EModelTableConsequence;
import ETree.Tables.EModelTableInitialEvent;
import ETree.Tables.EModelTableMatrixModel;
import ETree.Tables.EModelTableSequence;

import Moca.Computation.MocaEngineManager;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

public class ETreeManager extends DataManager implements BooleanManager {
    /**
     * Type code of this manager, returned by getType.
     */
    public static final int TYPE = 10;
    /**
     * Identifiers of every type other than constants are checked in verifyIdentify against this
     * pattern, which is built by AlbiziaEngineManager.
     */
    protected Pattern _patternNodeIdentifier = AlbiziaEngineManager.createNodeIdentifierPattern();
    /**
     * Constant (CSTS) identifiers are checked against this pattern instead of the node identifier
     * pattern.
     */
    protected Pattern _patternParameter = AlbiziaEngineManager.createParameterPattern();

    /**
     * Short names returned by getTypeShortName for the matching event-tree data types.
     */
    public static final String ETREE_INITIAL_EVTS_SHORTNAME = "initEvt";
    public static final String ETREE_SEQUENCES_SHORTNAME = "sequence";
    public static final String ETREE_CONSEQUENCES_SHORTNAME = "consequence";
    public static final String ETREE_BARRIER_LAWS_SHORTNAME = "barrier";
    public static final String ETREE_ACCEPTABILITY_LEVEL_SHORTNAME = "acceptability";
    public static final String ETREE_MATRIX_MODELS_SHORTNAME = "matrix";
    public static final String EXPORT_SUCCESS_SUFFIX = "_SUCCESS";

    public ETreeManager(Document doc) {
        super(doc);
    }

    /**
     * One TreeRank store per event-tree data type, created with the manager and returned by
     * collect for the matching type code.
     */
    protected TreeRank _initEvents = createTreeRank();
    protected TreeRank _nodes = createTreeRank();
    protected TreeRank _links = createTreeRank();
    protected TreeRank _sequences = createTreeRank();
    protected TreeRank _consequences = createTreeRank();
    protected TreeRank _barriers = createTreeRank();
    protected TreeRank _barrierLaws = createTreeRank();
    protected TreeRank _initEventColumns = createTreeRank();
    protected TreeRank _sequenceColumns = createTreeRank();
    protected TreeRank _acceptabilities = createTreeRank();
    protected TreeRank _matrixmodels = createTreeRank();

    /**
     * Maps each event-tree type code to its store; any other code, such as constants, is passed to
     * DataManager.collect.
     */
    @Override
    public TreeRank collect(int type) {
        switch (type) {
            case DataTypes.ETREE_LINKS:
                return _links;
            case DataTypes.ETREE_BARRIERS:
                return _barriers;
            case DataTypes.ETREE_NODES:
                return _nodes;
            case DataTypes.ETREE_INITIAL_EVTS:
                return _initEvents;
            case DataTypes.ETREE_SEQUENCES:
                return _sequences;
            case DataTypes.ETREE_CONSEQUENCES:
                return _consequences;
            case DataTypes.ETREE_INITIAL_EVT_COLUMNS:
                return _initEventColumns;
            case DataTypes.ETREE_SEQUENCE_COLUMNS:
                return _sequenceColumns;
            case DataTypes.ETREE_BARRIER_LAWS:
                return _barrierLaws;
            case DataTypes.ETREE_ACCEPTABILITIES:
                return _acceptabilities;
            case DataTypes.ETREE_MATRIX_MODELS:
                return _matrixmodels;
        }
        return super.collect(type);
    }

    /**
     * Returns the parent's logical types followed by the eleven event-tree types. For example, if
     * the parent returns 3 types, the result has 14 entries and the event-tree codes occupy
     * indices 3 to 13 in the order of typesLogEtree.
     */
    @Override
    public int[] getTypesLogical() {

        final int[] typesLogEtree = new int[]{DataTypes.ETREE_LINKS, DataTypes.ETREE_BARRIERS, DataTypes.ETREE_NODES, DataTypes.ETREE_INITIAL_EVTS, DataTypes.ETREE_SEQUENCES, DataTypes.ETREE_CONSEQUENCES, DataTypes.ETREE_INITIAL_EVT_COLUMNS, DataTypes.ETREE_SEQUENCE_COLUMNS, DataTypes.ETREE_BARRIER_LAWS, DataTypes.ETREE_ACCEPTABILITIES, DataTypes.ETREE_MATRIX_MODELS};

        final int typesLogBool[] = super.getTypesLogical();

        // copyOf keeps the parent's entries at the front and leaves room at the end, which the
        // loop below fills.
        final int resultType[] = Arrays.copyOf(typesLogBool, typesLogBool.length + typesLogEtree.length);
        for (int i = 0; i < typesLogEtree.length; i++) {
            resultType[typesLogBool.length + i] = typesLogEtree[i];
        }

        return resultType;
    }

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public String getModelName() {
        return "MENU_NET_MODEL_ETREE";
    }

    /**
     * Only ETREE_LINKS counts as a link type here; every other type returns false.
     */
    @Override
    public boolean isLink(int type) {
        return type == DataTypes.ETREE_LINKS;
    }

    /**
     * The argument is ignored: every type maps to ETREE_LINKS as its link data type.
     */
    @Override
    public int getLinkDataType(int type) {
        return DataTypes.ETREE_LINKS;
    }

    /**
     * Anything the parent already treats as data stays data; this manager adds CCF, consequences,
     * barrier laws, acceptability levels and matrix models on top.
     */
    @Override
    public boolean isData(int type) {
        if (super.isData(type)) {
            return true;
        }
        switch (type) {
            case DataTypes.CCF:
            case DataTypes.ETREE_CONSEQUENCES:
            case DataTypes.ETREE_BARRIER_LAWS:
            case DataTypes.ETREE_ACCEPTABILITIES:
            case DataTypes.ETREE_MATRIX_MODELS:
                return true;
        }
        return false;
    }

    /**
     * Lists the same eleven event-tree types as getTypesLogical; getRenamableLogTypes builds on
     * this list.
     */
    @Override
    public int[] getRenumberableLogTypes() {
        return new int[]{DataTypes.ETREE_LINKS, DataTypes.ETREE_BARRIERS, DataTypes.ETREE_NODES, DataTypes.ETREE_INITIAL_EVTS, DataTypes.ETREE_SEQUENCES, DataTypes.ETREE_CONSEQUENCES, DataTypes.ETREE_INITIAL_EVT_COLUMNS, DataTypes.ETREE_SEQUENCE_COLUMNS, DataTypes.ETREE_BARRIER_LAWS, DataTypes.ETREE_ACCEPTABILITIES, DataTypes.ETREE_MATRIX_MODELS};

    }

    /**
     * Only sequences, consequences and barrier laws may act as a reference; every other type
     * returns false.
     */
    @Override
    public boolean canBeReference(int type) {
        return type == DataTypes.ETREE_SEQUENCES
                || type == DataTypes.ETREE_CONSEQUENCES
                || type == DataTypes.ETREE_BARRIER_LAWS;
    }

    /**
     * Copies the renumberable types and appends CSTS, so the result has twelve entries, with
     * constants last. The boxed list is only a step toward the final int array.
     */
    @Override
    public int[] getRenamableLogTypes() {
        int[] renumberableLogTypes = getRenumberableLogTypes();
        List<Integer> ints = new ArrayList<>();
        for (int i = 0; i < renumberableLogTypes.length; i++) {
            ints.add(renumberableLogTypes[i]);
        }
        ints.add(DataTypes.CSTS);
        int[] newInt = new int[ints.size()];
        int i = 0;
        for (Integer integer : ints) {
            newInt[i++] = integer;
        }
        return newInt;
    }

    /**
     * All constants and event-tree types share a single namespace. A name used in one of these
     * types is therefore checked against all of them, as in the duplicate-name check of isCorrect.
     */
    private static final Set<Integer> DAGVAR_NAMESPACE = new HashSet<Integer>(Arrays.asList(
            DataTypes.CSTS, DataTypes.ETREE_LINKS, DataTypes.ETREE_BARRIERS, DataTypes.ETREE_NODES, DataTypes.ETREE_INITIAL_EVTS, DataTypes.ETREE_SEQUENCES, DataTypes.ETREE_CONSEQUENCES, DataTypes.ETREE_INITIAL_EVT_COLUMNS, DataTypes.ETREE_SEQUENCE_COLUMNS, DataTypes.ETREE_BARRIER_LAWS, DataTypes.ETREE_ACCEPTABILITIES, DataTypes.ETREE_MATRIX_MODELS
    ));

    /**
     * Returns the same static set object on every call for any member type. Types outside the set
     * fall back to the parent's namespaces.
     */
    @Override
    public Set<Integer> getDataTypesOfSameNamespace(int type) {
        if (DAGVAR_NAMESPACE.contains(type)) {
            return DAGVAR_NAMESPACE;
        }
        return super.getDataTypesOfSameNamespace(type);
    }

    /**
     * Localized display names for the event-tree types. Links, initial event columns and sequence
     * columns are not listed, so they take the parent's name.
     */
    @Override
    public String getTypeName(int type) {
        switch (type) {
            case DataTypes.ETREE_NODES -> {
                return ResETree.getString("MENU_NET_NODE");
            }
            case DataTypes.ETREE_BARRIERS -> {
                return ResETree.getString("MENU_NET_BARRIER");
            }
            case DataTypes.ETREE_INITIAL_EVTS -> {
                return ResETree.getString("MENU_NET_INIT_EVT");
            }
            case DataTypes.ETREE_SEQUENCES -> {
                return ResETree.getString("MENU_NET_SEQUENCE");
            }
            case DataTypes.ETREE_CONSEQUENCES -> {
                return ResETree.getString("MENU_NET_CONSEQUENCE");
            }
            case DataTypes.ETREE_BARRIER_LAWS -> {
                return ResETree.getString("MENU_NET_BARRIER_LAW");
            }
            case DataTypes.ETREE_ACCEPTABILITIES -> {
                return ResETree.getString("MENU_NET_ACCEPTABILITY_LEVEL");
            }
            case DataTypes.ETREE_MATRIX_MODELS -> {
                return ResETree.getString("MENU_NET_MATRIX_MODEL");
            }
        }
        return super.getTypeName(type);
    }

    /**
     * Short names used for the types. LOGICALS is reported as "nodes" and CCF as "ccf"; any other
     * type goes to the parent.
     */
    @Override
    public String getTypeShortName(int type) {
        switch (type) {
            case DataTypes.LOGICALS -> {
                return "nodes";
            }
            case DataTypes.ETREE_INITIAL_EVTS -> {
                return ETREE_INITIAL_EVTS_SHORTNAME;
            }
            case DataTypes.ETREE_SEQUENCES -> {
                return ETREE_SEQUENCES_SHORTNAME;
            }
            case DataTypes.ETREE_CONSEQUENCES -> {
                return ETREE_CONSEQUENCES_SHORTNAME;
            }
            case DataTypes.ETREE_BARRIER_LAWS -> {
                return ETREE_BARRIER_LAWS_SHORTNAME;
            }
            case DataTypes.ETREE_ACCEPTABILITIES -> {
                return ETREE_ACCEPTABILITY_LEVEL_SHORTNAME;
            }
            case DataTypes.ETREE_MATRIX_MODELS -> {
                return ETREE_MATRIX_MODELS_SHORTNAME;
            }
            case DataTypes.CCF -> {
                return "ccf";
            }
        }

        return super.getTypeShortName(type);
    }

    /**
     * Links are always given automatic names, whatever the parent's rule for other logicals.
     */
    @Override
    protected boolean isAutonameAllowed(Logical log) {

        if (log.getDataType() == DataTypes.ETREE_LINKS) {
            return true;
        }

        return super.isAutonameAllowed(log);
    }

    /**
     * The batch modifier covers constants, initial events, barrier laws, sequences and
     * consequences. It differs from getTypesForEnginesTaget only in leaving out links.
     */
    @Override
    public int[] getTypesForBatchModifier() {
        return new int[]{DataTypes.CSTS, DataTypes.ETREE_INITIAL_EVTS, DataTypes.ETREE_BARRIER_LAWS, DataTypes.ETREE_SEQUENCES, DataTypes.ETREE_CONSEQUENCES};
    }

    public int[] getTypesForEnginesTaget() {
        return new int[]{DataTypes.CSTS, DataTypes.ETREE_INITIAL_EVTS, DataTypes.ETREE_BARRIER_LAWS, DataTypes.ETREE_SEQUENCES, DataTypes.ETREE_CONSEQUENCES, DataTypes.ETREE_LINKS};
    }

    /**
     * Creates the editing table model for a type from the document's application. Nodes, links and
     * the column types get no event-tree model here and go to the parent.
     */
    @Override
    public TableModelWithDataManager createTableModel(int type) {
        switch (type) {
            case DataTypes.ETREE_INITIAL_EVTS -> {
                return new EModelTableInitialEvent(getDoc().getAppl());
            }
            case DataTypes.ETREE_BARRIERS -> {
                return new EModelTableBarrier(getDoc().getAppl());
            }
            case DataTypes.ETREE_SEQUENCES -> {
                return new EModelTableSequence(getDoc().getAppl());
            }
            case DataTypes.ETREE_CONSEQUENCES -> {
                return new EModelTableConsequence(getDoc().getAppl());
            }
            case DataTypes.ETREE_BARRIER_LAWS -> {
                return new EModelTableBarrierLaw(getDoc().getAppl());
            }
            case DataTypes.ETREE_ACCEPTABILITIES -> {
                return new EModelTableAcceptability(getDoc().getAppl());
            }
            case DataTypes.ETREE_MATRIX_MODELS -> {
                return new EModelTableMatrixModel(getDoc().getAppl());
            }
        }
        return super.createTableModel(type);
    }

    /**
     * Constants must fully match the parameter pattern, because matches() requires the whole
     * string. Names of every other type must fully match the node identifier pattern.
     */
    @Override
    public boolean verifyIdentify(int type, String name) {
        if (type == DataTypes.CSTS) {
            return _patternParameter.matcher(name).matches();
        }
        return _patternNodeIdentifier.matcher(name).matches();
    }

    /**
     * Types counted in statistics; initial events, barrier laws, links and acceptability levels
     * are not included.
     */
    @Override
    public int[] getTypesForStat() {

        return new int[]{DataTypes.ETREE_NODES, DataTypes.ETREE_BARRIERS, DataTypes.ETREE_SEQUENCES, DataTypes.ETREE_CONSEQUENCES, DataTypes.ETREE_MATRIX_MODELS, DataTypes.CSTS};
    }

    /**
     * The non-short-circuit & runs every check even after one fails, so all errors are appended to
     * erreurs in one pass. Duplicate names are checked once across the eight event-tree types and
     * once among the constants.
     */
    @Override
    public boolean isCorrect(StringBuffer erreurs, int mode) {

        return super.isCorrect(erreurs, mode)
                & verifyExport(new DataManager.LogicalIterator(new int[]{DataTypes.ETREE_BARRIERS, DataTypes.ETREE_BARRIER_LAWS, DataTypes.ETREE_SEQUENCES, DataTypes.ETREE_INITIAL_EVTS, DataTypes.ETREE_LINKS, DataTypes.ETREE_CONSEQUENCES, DataTypes.ETREE_ACCEPTABILITIES, DataTypes.ETREE_MATRIX_MODELS}), erreurs, ResCvt.getString("VERIFY_DOUBLE_NODE")) & verifyExport(_csts, erreurs, ResCvt.getString("VERIFY_DOUBLE_CST"));
    }

    /**
     * For "arnica", the equations and laws are printed first and the case analysis then merges the
     * dag parts, so the order of these three calls matters. "moca" is rejected with an
     * IOException, and any other engine writes nothing.
     */
    @Override
    public void writeDataEngine(CaseAnalysis ca, Appendable engineData, Appendable tabLawsData) throws IOException {
        String engineID = ca.getEngineID();
        if (engineID.equals("arnica")) {
            printDag(ca, false, tabLawsData, true);
            ((CaseAnalysisWithDags) ca).mergeDagPartsToFullDag();
            ((CaseAnalysisWithDags) ca).mergeDagParts(engineData);
        }
        if (engineID.equals("moca")) {
            throw new IOException("Not supported");
        }
    }

    /**
     * A model without sequences is accepted at once, with no further checks.
     */
    @Override
    public boolean verifyModel(CaseAnalysis ca, StringBuffer erreurs) {
        if (size(DataTypes.ETREE_SEQUENCES) == 0) {
            return true;
        }

        String engineID = ca.getEngineID();
        if (engineID.equals("arnica")) {
            // With Arnica and at least one consequence, the Aralia options Probaw and Mean must
            // both be set. If either is missing, a message is added and the model is rejected
            // before any identifier check.
            CAParams cap = ca.getParams();
            if (size(DataTypes.ETREE_CONSEQUENCES) > 0) {
                boolean probaw = cap.isProperty("Aralia", "Probaw");
                boolean mean = cap.isProperty("Aralia", "Mean");
                if (!probaw || !mean) {
                    erreurs.append(ResETree.getString("VERIFY_COMPUTE_OPTIONS"));
                    return false;
                }
            }
        }

        // Selects the mode passed to isCorrect: 4 for "arnica", 3 for "moca", and 0 for any other
        // engine.
        int genMode = 0;
        if (engineID.equals("arnica")) {
            genMode = 4;
        } else if (engineID.equals("moca")) {
            genMode = 3;
        }

        return isCorrect(erreurs, genMode);
    }

    /**
     * Registers the logicals that a later createTarget call can find by name. Under Arnica each
     * logical is keyed by its own data type and variable name. Under Moca the key is connection
     * type 100 and a prefixed name, which createTarget looks up with the same 100.
     */
    @Override
    public void createConnectionMap(CaseAnalysis ca) {
        super.createConnectionMap(ca);
        if (ca.getEngineID().equals("arnica")) {

            Iterator<Logical> selectedLogs = new DataManager.LogicalIterator(new int[]{DataTypes.ETREE_BARRIER_LAWS, DataTypes.ETREE_SEQUENCES, DataTypes.ETREE_CONSEQUENCES, DataTypes.ETREE_INITIAL_EVTS, DataTypes.ETREE_LINKS, DataTypes.ETREE_MATRIX_MODELS});
            while (selectedLogs.hasNext()) {
                Logical log = selectedLogs.next();
                ca.addConnection(log.getDataType(), ((DagVariable) log).getVariableName(), log);
            }
        } else if (ca.getEngineID().equals("moca")) {
            // With the Moca option CompAllNodes, barrier laws, initial events and links are
            // registered as well as sequences and consequences.
            boolean compAllNodes = ca.getParams().isProperty("Moca", "CompAllNodes");

            Iterator<Logical> logials = new DataManager.LogicalIterator(new int[]{DataTypes.ETREE_SEQUENCES, DataTypes.ETREE_CONSEQUENCES});
            while (logials.hasNext()) {
                Logical log = logials.next();
                // There is two possible targets for Moca : UnAvail or UnReliab
                {
                    String mocaVarUnAvail = "UnAvail.";
                    // Each logical is registered under both the "UnAvail." and "UnReliab." names,
                    // so either kind of Moca target resolves to the same logical.
                    ca.addConnection(100, getMocaVariableName(log, mocaVarUnAvail), log);
                    ca.addConnection(100, getMocaVariableName(log, "UnReliab."), log);
                }
            }
            if (compAllNodes) {
                Iterator<Logical> logicals2 = new DataManager.LogicalIterator(new int[]{DataTypes.ETREE_BARRIER_LAWS, DataTypes.ETREE_INITIAL_EVTS, DataTypes.ETREE_LINKS});
                while (logicals2.hasNext()) {
                    Logical log = logicals2.next();
                    // There is two possible targets for Moca : UnAvail or UnReliab
                    {
                        String mocaVarUnAvail = "UnAvail.";
                        ca.addConnection(100, getMocaVariableName(log, mocaVarUnAvail), log);
                        ca.addConnection(100, getMocaVariableName(log, "UnReliab."), log);
                    }
                }
            }
        }
    }

    /**
     * Builds the prefix plus the logical's Name property and quotes the result with
     * MocaEngineManager. For example, "UnReliab." and a name B1 give the quoted form of
     * "UnReliab.B1".
     */
    private String getMocaVariableName(Logical log, String prefix) {
        StringBuffer mocaName = new StringBuffer();
        mocaName.append(prefix);
        mocaName.append(log.getProperty("Name"));
        return MocaEngineManager.quote(mocaName.toString());
    }

    /**
     * Turns an engine variable name back into a target. If no logical was registered for the name,
     * the result is a CATargetNotConnected; for engines other than "arnica" and "moca" the result
     * is null.
     */
    @Override
    public CATarget createTarget(CaseAnalysis ca, Object... varNames) {
        if (ca.getEngineID().equals("arnica")) {
            // Under Arnica the first name is looked up under the type codes 43, 48, 40, 42, 44, 51
            // and 50, in that order, and the first match wins.
            String fullName = varNames[0].toString();
            Logical log = ca.getLogical(43, fullName);
            if (log == null) {
                log = ca.getLogical(48, fullName);
            }
            if (log == null) {
                log = ca.getLogical(40, fullName);
            }
            if (log == null) {
                log = ca.getLogical(42, fullName);
            }
            if (log == null) {
                log = ca.getLogical(44, fullName);
            }
            if (log == null) {
                log = ca.getLogical(51, fullName);
            }
            if (log == null) {
                log = ca.getLogical(50, fullName);
            }

            if (log == null) {
                return new CATargetNotConnected(fullName);
            }
            return new BDDNodeWithDescTarget(log, fullName);
        } else if (ca.getEngineID().equals("moca")) {

            // Take the second parameter varNames[1] (full name).
            String negName = varNames[1].toString();
            // Names with neither prefix are only logged at FINEST and are still looked up.
            boolean isUnAvail = negName.startsWith("UnAvail.");
            boolean isUnReliab = negName.startsWith("UnReliab.");

            if (!isUnAvail && !isUnReliab) {
                Loggeur.log(Loggeur.FINEST, "Name not recognized " + negName);
            }
            // Uses the same connection type 100 that createConnectionMap registered for Moca.
            Logical log = ca.getLogical(100, negName);
            if (log == null) {
                return new CATargetNotConnected(negName);
            }

            // The target is UNAVAIL only when the name starts with "UnAvail."; any other name,
            // including an unrecognized one, gives UNRELIAB.
            return new BDDMocaNodeTarget(log, negName, isUnAvail ? BDDMocaNodeTarget.TargetType.UNAVAIL
                    : BDDMocaNodeTarget.TargetType.UNRELIAB);
        }
        return null;
    }

    /**
     * Collects time points into a sorted TreeSet, so duplicates collapse and the result is in
     * ascending order. A null or empty list of names means the whole event tree is used.
     */
    @Override
    public Set<Double> getBestTimes(double maxMCSorder, List<String> sequences, boolean usePDet, boolean usePLat, boolean useProbaw) {
        TreeSet<Double> times = new TreeSet<Double>();
        if (sequences == null || sequences.size() == 0) {
            return getBestTimesForFullETree(maxMCSorder, usePDet, usePLat, useProbaw);
        }
        if (sequences.size() == 1) {
            String str = AlbiziaEngineManager.unQuote(sequences.get(0).trim());
            Logical depSeqFound = findByName(DataTypes.ETREE_BARRIER_LAWS, str);
            if (depSeqFound == null) {
                depSeqFound = findByName(DataTypes.ETREE_INITIAL_EVTS, str);
            }
            if (depSeqFound == null) {
                findByName(DataTypes.ETREE_LINKS, str);
            }
        }
        List<Logical> elements = new ArrayList<>();
        // Each name is trimmed and unquoted, then searched among barrier laws, then initial
        // events, then links. Names that match none of these are dropped without error.
        for (String curItem : sequences) {
            Logical depCurSeq = null;
            curItem = AlbiziaEngineManager.unQuote(curItem.trim());
            depCurSeq = findByName(DataTypes.ETREE_BARRIER_LAWS, curItem);
            if (depCurSeq == null) {
                depCurSeq = findByName(DataTypes.ETREE_INITIAL_EVTS, curItem);
            }
            if (depCurSeq == null) {
                depCurSeq = findByName(DataTypes.ETREE_LINKS, curItem);
            }
            if (depCurSeq != null) {
                elements.add(depCurSeq);
            }
        }

        for (Logical e : elements) {
            e.setFlag(0L);
        }

        List<Logical> flagAtElementsWithDependencies = new ArrayList<>();
        // Every DAG variable's flag is reset to 0, so the only non-zero flags afterwards are those
        // set by the flagging below. An element already marked by an earlier element's descendants
        // is skipped, since its own descendants are then already marked.
        flagAllDagVar(0L);
        for (Logical e : elements) {
            if (e.getFlag() != 0L) continue;
            ((DagVariable) e).flagDAGChildren(USED_BY_TARGETS, false, null);
        }

        // Collects every logical that ended up marked USED_BY_TARGETS, meaning the chosen items
        // and what they depend on.
        Iterator<? extends Logical> it = iteratorLogDagVar();
        while (it.hasNext()) {
            Logical log = it.next();
            if (log.getFlag() != USED_BY_TARGETS) continue;
            flagAtElementsWithDependencies.add(log);
        }

        // Only barrier laws, initial events and links add time points. Other flagged logicals,
        // such as sequences, are skipped.
        for (Logical e : flagAtElementsWithDependencies) {
            if (!(e instanceof ELogBarrierLaw) && !(e instanceof ELogInitEvt) && !(e instanceof ELogLink)) continue;
            ArlBestPointsFinder.addBestPoints(e, times, maxMCSorder, usePDet, usePLat, useProbaw);
        }

        // Forbidden values are removed in a second pass, after all points have been added. This
        // way a value added for one element is also checked by the cleaning of every other
        // element.
        for (Logical e : flagAtElementsWithDependencies) {
            if (!(e instanceof ELogBarrierLaw) && !(e instanceof ELogInitEvt) && !(e instanceof ELogLink)) continue;
            ArlBestPointsFinder.cleanForbidenTimeValue(e, times, maxMCSorder);
        }

        return times;

    }

    /**
     * Search all laws present in the laws of all nodes.
     */
    public Set<Double> getBestTimesForFullETree(double maxCSorder,
                                                boolean usePDet, boolean usePLat, boolean useProbaw) {
        // Same two-pass scheme as getBestTimes, applied to every barrier law, initial event and
        // link without any flag filtering.
        TreeSet<Double> times = new TreeSet<>();
        Iterator<Logical> logs = new DataManager.LogicalIterator(
                new int[] { DataTypes.ETREE_BARRIER_LAWS, DataTypes.ETREE_INITIAL_EVTS, DataTypes.ETREE_LINKS });
        while (logs.hasNext()) {
            Logical fail = logs.next();
            ArlBestPointsFinder.addBestPoints(fail, times, maxCSorder, usePDet, usePLat, useProbaw);
        }

        logs = new DataManager.LogicalIterator(new int[]{DataTypes.ETREE_BARRIER_LAWS, DataTypes.ETREE_INITIAL_EVTS, DataTypes.ETREE_LINKS});
        while (logs.hasNext()) {
            Logical fail = logs.next();
            ArlBestPointsFinder.cleanForbidenTimeValue(fail, times, maxCSorder);
        }
        return times;
    }

    /**
     * Lists the variable names the engine treats as leaves. These are barrier laws and initial
     * events whose flag matches 4L and that have no boolean reference, then links whose flag
     * matches 4L.
     */
    @Override
    public List<String> getEngineLeaves(OptionsToolsInterface params) {
        ArrayList<String> lLeaves = new ArrayList<String>();
        Iterator<Logical> itLeaves = iterator(new int[]{DataTypes.ETREE_BARRIER_LAWS, DataTypes.ETREE_INITIAL_EVTS});
        while (itLeaves.hasNext()) {
            Logical nd = itLeaves.next();
            if (!nd.matchFlag(4L)) {
                continue;
            }
            if (BooleanReferenceUtils.getBooleanReference((WithBooleanReference) nd) != null) {
                continue;
            }
            lLeaves.add(((DagVariable) nd).getVariableName());
        }

        // Links with a specific law are also leaves
        itLeaves = iterator(DataTypes.ETREE_LINKS);
        while (itLeaves.hasNext()) {
            Logical link = itLeaves.next();
            if (!link.matchFlag(4L)) {
                continue;
            }
            // A link is a leaf only when its SpecificLaw property is true.
            if (link.getBoolProperty("SpecificLaw") == false) {
                continue;
            }
            lLeaves.add(((DagVariable) link).getVariableName());
        }

        return lLeaves;
    }

    /**
     * Writes equations to the case analysis formula file and laws and parameters to its laws file.
     * Equations go first: consequences, sequences, then links. The parameters, then the laws of
     * barrier laws, links, initial events and barrier nodes, come after. Only items whose flag
     * matches 4L are printed, and each section header is written only when its type has items.
     */
    @Override
    public void printDag(CaseAnalysis ca, final boolean isSensitivity, Appendable tabLawsData, boolean append) throws IOException {
        Writer writer = null;
        Writer tabLawsWriter = null;
        writer = new BufferedWriter(new FileWriter(((CaseAnalysisWithDags) ca).getFormulaFileOfGenMode(), !append));
        try {
        tabLawsWriter = new BufferedWriter(new FileWriter(((CaseAnalysisWithDags) ca).getLawsAndParamsFileOfGenMode(), !append));

        if (size(DataTypes.ETREE_CONSEQUENCES) > 0) {
            writer.append("\n/* Consequences specification */\n");

            Iterator<Logical> items = iterator(DataTypes.ETREE_CONSEQUENCES);

            while (items.hasNext()) {
                ELogConsequence item = (ELogConsequence) items.next();
                if (item.matchFlag(4L)) {
                    // Consequences also receive the laws writer; sequences and links print their
                    // equations to the formula writer only.
                    item.printEquation(writer, tabLawsWriter);
                }
            }
        }

        if (size(DataTypes.ETREE_SEQUENCES) > 0) {
            writer.append("\n/* Sequences specification */\n");

            Iterator<Logical> items = iterator(DataTypes.ETREE_SEQUENCES);

            while (items.hasNext()) {
                ELogSequence item = (ELogSequence) items.next();
                if (item.matchFlag(4L)) {
                    item.printEquation(writer);
                }
            }
        }

        if (size(DataTypes.ETREE_LINKS) > 0) {
            writer.append("\n/* links specification */\n");
            Iterator<Logical> items = iterator(DataTypes.ETREE_LINKS);

            while (items.hasNext()) {
                ELogLink item = (ELogLink) items.next();
                if (item.matchFlag(4L)) {
                    item.printEquation(writer);
                }
            }
        }

        // Parameters are written after the equations and before the laws header, so in the laws
        // file they come ahead of the laws themselves.
        BooleanManagerUtils.printDagParameters(this, writer, tabLawsWriter, isSensitivity);

        // Now laws
        tabLawsWriter.append("\n/* Laws specification */\n");
        Iterator<Logical> items = iterator(DataTypes.ETREE_BARRIER_LAWS);
        while (items.hasNext()) {
            ELogBarrierLaw law = (ELogBarrierLaw) items.next();
            if (law.matchFlag(4L)) {
                // The ArlLawManager evaluator is passed only when the engine is "moca"; for every
                // other engine the law printer receives null.
                law.printLawEquation(writer, tabLawsWriter, "moca".equals(ca.getEngineID()) ? ArlLawManager.getEvaluator() : null);
            }
        }
        items = iterator(DataTypes.ETREE_LINKS);
        while (items.hasNext()) {
            ELogLink link = (ELogLink) items.next();
            if (link.matchFlag(4L)) {
                link.printLawEquation(writer, tabLawsWriter, "moca".equals(ca.getEngineID()) ? ArlLawManager.getEvaluator() : null);
            }

        }
        items = iterator(DataTypes.ETREE_INITIAL_EVTS);
        while (items.hasNext()) {
            ELogInitEvt init = (ELogInitEvt) items.next();
            if (init.matchFlag(4L)) {
                init.printLawEquation(writer, tabLawsWriter, "moca".equals(ca.getEngineID()) ? ArlLawManager.getEvaluator() : null);
            }
        }
        // The node store can hold other kinds of node, so only ELogNodeBarrier instances print a
        // law here.
        items = iterator(DataTypes.ETREE_NODES);
        while (items.hasNext()) {
            Logical node = items.next();
            if (node instanceof ELogNodeBarrier == false) {
                continue;
            }
            ELogNodeBarrier barrier = (ELogNodeBarrier) node;
            if (barrier.matchFlag(4L)) {
                barrier.printLawEquation(writer, tabLawsWriter, "moca".equals(ca.getEngineID()) ? ArlLawManager.getEvaluator() : null);
            }
        }

        } finally {
            // The nested finally closes the laws writer even if closing the formula writer throws.
            try {
                writer.close();
            } finally {
                if (tabLawsWriter != null)
                    tabLawsWriter.close();
            }
        }
    }

    /**
     * Sets the same flag on every logical, which getBestTimes relies on to clear earlier marks.
     */
    @Override
    public void flagAllDagVar(long val) {
        setFlagLogicals(val);
    }

    /**
     * Iterates every logical of the document, not only the event-tree types.
     */
    @Override
    public Iterator<? extends Logical> iteratorLogDagVar() {
        return iterator(DataTypes.LOGICALS);
    }

    /**
     * Marker that getBestTimes passes to flagDAGChildren. It is compared against 0, the reset
     * value, to pick out the flagged logicals.
     */
    public static final int USED_BY_TARGETS = 123467;

    /**
     * Flags the roots chosen by the target, and what they depend on, with val. allDepends stays
     * false for every target. Consequences whose isNotUseful is true are never used as roots.
     */
    @Override
    public void flagDAGChildren(final long val, final ComputationTarget target, final OptionsToolsInterface options) {
        boolean allDepends = false;
        switch (target) {

            // TARGET_ALL flags both the useful consequences and every sequence.
            case TARGET_ALL -> {
                for (Object log : logicals(DataTypes.ETREE_CONSEQUENCES)) {
                    if (((ELogConsequence) log).isNotUseful() == true) {
                        continue;
                    }
                    ((DagVariable) log).flagDAGChildren(val, allDepends, options);
                }
                for (Object log : logicals(DataTypes.ETREE_SEQUENCES)) {
                    ((DagVariable) log).flagDAGChildren(val, allDepends, options);
                }
            }
            case TARGET_ROOT -> {
                for (Object log : logicals(DataTypes.ETREE_CONSEQUENCES)) {
                    if (((ELogConsequence) log).isNotUseful() == true) {
                        continue;
                    }
                    ((DagVariable) log).flagDAGChildren(val, allDepends, options);
                }
            }

            case TARGET_ROOT_2 -> {
                for (Object log : logicals(DataTypes.ETREE_SEQUENCES)) {
                    ((DagVariable) log).flagDAGChildren(val, allDepends, options);
                }
            }

            // TARGET_OBSERVED uses only useful consequences whose Observed property is true.
            case TARGET_OBSERVED -> {
                Iterator<Logical> it = iterator(new int[]{DataTypes.ETREE_CONSEQUENCES});
                while (it.hasNext()) {
                    Logical log = it.next();
                    if (((ELogConsequence) log).isNotUseful() == true) {
                        continue;
                    }
                    if (log.getBoolProperty("Observed") == false) {
                        continue;
                    }
                    ((DagVariable) log).flagDAGChildren(val, allDepends, options);
                }
            }
            default -> {
            }
        }
    }

    /**
     * Flags the descendants of links that are not bypass links and whose SuccessType is 0. It also
     * flags barrier nodes whose Efficacity is not exactly 1.0; for example, 0.999 is flagged. The
     * return value is true whenever any link exists, even if none was flagged.
     */
    @Override
    public boolean flagNegativPart(long val, boolean allDepends, OptionsToolsInterface options) {
        Iterator<Logical> itLogs = iterator(DataTypes.ETREE_LINKS);
        while (itLogs.hasNext()) {
            ELogLink link = (ELogLink) itLogs.next();
            if (link.isByPassLink()) {
                continue;
            }
            if (link.getLongProperty("SuccessType").longValue() != 0L) {
                continue;
            }
            link.flagDAGChildren(val, allDepends, options);
        }

        itLogs = iterator(DataTypes.ETREE_NODES);
        while (itLogs.hasNext()) {
            Logical log = itLogs.next();
            if (log instanceof ELogNodeBarrier == false) {
                continue;
            }
            double value = log.getFloatProperty("Efficacity").doubleValue();
            if (value == 1.) {
                continue;
            }
            ((ELogNodeBarrier) log).flagDAGChildren(val, allDepends, options);
        }

        return size(DataTypes.ETREE_LINKS) > 0;
    }

    /**
     * Targets offered by this manager, returned in this order by getTargets.
     */
    private static final ComputationTarget[] COMPUTATION_TARGETS = {
            ComputationTarget.TARGET_ALL,
            ComputationTarget.TARGET_ROOT_2,
            ComputationTarget.TARGET_ROOT,
            ComputationTarget.TARGET_OBSERVED,};

    @Override
    public ComputationTarget[] getTargets() {
        return COMPUTATION_TARGETS;
    }

    /**
     * Get the names of the linked variables matching the given computation target.
     *
     * @param target    the targets type to collect.
     * @param behaviors not used.
     * @param params    not used.
     * @return the targets list.
     */
    @Override
    public List<String> getSystems(ComputationTarget target, List<String> behaviors,
                                   OptionsToolsInterface params) {
        // Unlike flagDAGChildren, this filters by a 4L flag match and does not check isNotUseful.
        // TARGET_OBSERVED additionally requires Observed to be true, and a target with no case
        // returns an empty list.
        switch (target) {
            case TARGET_ALL -> {
                // Scan all sequences and consequences
                List<String> systems = new ArrayList<String>();
                Iterator<Logical> itLogs = new DataManager.LogicalIterator(
                        new int[]{DataTypes.ETREE_SEQUENCES, DataTypes.ETREE_CONSEQUENCES});
                while (itLogs.hasNext()) {
                    Logical logs = itLogs.next();
                    if (logs.matchFlag(4L) == false) {
                        continue;
                    }
                    systems.add(((DagVariable) logs).getVariableName());
                }
                return systems;
            }

            case TARGET_ROOT -> {
                List<String> systems = new ArrayList<String>();
                Iterator<Logical> selectedLogs = new DataManager.LogicalIterator(
                        new int[]{DataTypes.ETREE_CONSEQUENCES});

                while (selectedLogs.hasNext()) {
                    Logical log = selectedLogs.next();
                    if (!log.matchFlag(4L)) {
                        continue;
                    }
                    systems.add(((DagVariable) log).getVariableName());
                }

                return systems;
            }

            case TARGET_ROOT_2 -> {
                List<String> systems = new ArrayList<String>();
                Iterator<Logical> selectedLogs = new DataManager.LogicalIterator(
                        new int[]{DataTypes.ETREE_SEQUENCES});

                while (selectedLogs.hasNext()) {
                    Logical log = selectedLogs.next();
                    if (!log.matchFlag(4L)) {
                        continue;
                    }
                    systems.add(((DagVariable) log).getVariableName());
                }

                return systems;
            }

            case TARGET_OBSERVED -> {
                List<String> systems = new ArrayList<String>();
                Iterator<Logical> selectedLogs = new DataManager.LogicalIterator(new int[]{DataTypes.ETREE_CONSEQUENCES});

                while (selectedLogs.hasNext()) {
                    Logical log = selectedLogs.next();
                    if (!log.matchFlag(4L)) {
                        continue;
                    }
                    if (log.getBoolProperty("Observed") == false) {
                        continue;
                    }
                    systems.add(((DagVariable) log).getVariableName());
                }

                return systems;
            }
            default -> {
                return new ArrayList<String>();
            }
        }
    }

    /**
     * @param plusBarriers also add the flagged barriers
     * @return the variable names of all sequences and consequences
     */
    @Override
    public List<String> getInitiatorsParents(boolean plusBarriers) {
        // Sequences and consequences are added with no flag check; barriers are added only when
        // plusBarriers is set and their flag matches 1L.
        List<String> parents = new ArrayList<>();

        Iterator<Logical> it = iterator(DataTypes.ETREE_SEQUENCES, DataTypes.ETREE_CONSEQUENCES);
        while (it.hasNext()) {
            Logical log = it.next();
            parents.add(((DagVariable) log).getVariableName());
        }
        if (plusBarriers) {
            it = iterator(DataTypes.ETREE_BARRIERS);
            while (it.hasNext()) {
                Logical log = it.next();
                if (!log.matchFlag(1L)) {
                    continue;
                }
                parents.add(((DagVariable) log).getVariableName());
            }
        }
        return parents;
    }

    /**
     * Assumes the document is a BoolDocument; any other document type fails the cast with a
     * ClassCastException.
     */
    @Override
    public BoolBDDCache getBDDCache() {
        return ((BoolDocument) getDoc()).getCache();
    }

    @Override
    public EvaluateHelper getEvaluateHelper() {
        return ArlLawManager.getEvaluator();
    }

    /**
     * Returns a new ERecursiveEvaluator on every call, built on the shared evaluator from
     * getEvaluateHelper.
     */
    @Override
    public RecursiveEvaluator getRecursiveEvaluator() {
        return new ERecursiveEvaluator(getEvaluateHelper(), this);
    }

}
