/*
 * Holds a fault-tree model's gates, events, links, CCFs and system components, each in its own
 * TreeRank, and serves them to a document and to two engines, "arnica" and "moca". Type queries
 * (names, short names, identifier patterns, table models) dispatch on DataTypes constants and fall
 * back to DataManager for other types. isCorrect and verifyModel check the model. printDag,
 * createConnectionMap and createTarget turn the model into engine input and map engine results
 * back to nodes. Flag bits on each Logical are shared state: bit 4L, set earlier by a flagging
 * pass, chooses which gates and events printDag and the node lists emit, and bit 1L marks
 * initiator ancestors.
 */
package Tree.Doc;

import Bool.BooleanReference;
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
import Bool.Res.ResAralia;
import Bool.Tables.ModelTableCFF;
import Bool.Tables.ModelTableSysComp;

import Computation.Case.CAParams;
import Computation.Case.CATarget;
import Computation.Case.CATargetNotConnected;
import Computation.Case.CaseAnalysis;

import Cvt.Arbo.CvtTreeUserObject;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolReport;
import Cvt.Import.XMLHelperReader;
import Cvt.Logging.Loggeur;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Res.ResCvt;
import Cvt.Tables.ModelTableCst;
import Cvt.Tables.ModelTableLog;
import Cvt.Util.IndentWriter;
import Cvt.Util.TreeRank;

import Moca.Computation.MocaEngineManager;
import Moca.Moca12Manager;
import Moca.Moca12XMLUtility;

import Tree.Res.ResTree;
import Tree.Tables.TModelTableEvent;
import Tree.Tables.TModelTableGate;

import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.xml.sax.SAXParseException;

public class TreeManager extends DataManager implements Moca12Manager, CvtTreeUserObject, BooleanManager {
    /**
     * Used by verifyIdentify: the node pattern checks names of events, gates, CCFs and system
     * components, the parameter pattern checks constants.
     */
    protected Pattern _patternNodeIdentifier = AlbiziaEngineManager.createNodeIdentifierPattern();
    protected Pattern _patternParameter = AlbiziaEngineManager.createParameterPattern();

    /**
     * Moca compute settings, written and read as XML attributes by Moca12XMLUtility; each setter
     * fires a change event to all listeners.
     */
    protected String _computeTimesMoca = "";
    protected String _computeTypeMoca = "1, 2, 4, 6";

    /**
     * One collection per data type, returned by collect; only the Document constructor creates
     * them, so the no-argument constructor leaves them null.
     */
    protected TreeRank _gates;
    protected TreeRank _events;
    protected TreeRank _links;

    protected TreeRank _ccfs;
    protected TreeRank _sysComps;

    public TreeManager() {
        super();
    }

    public TreeManager(Document doc) {
        super(doc);
        _links = createTreeRank();
        _events = createTreeRank();
        _gates = createTreeRank();

        _ccfs = createTreeRank();
        _sysComps = createTreeRank();
    }

    @Override
    public String getModelName() {
        // Returned as is, not looked up through a resource bundle as getTypeName does.
        return "MENU_NET_MODEL_FAULT_TREE";
    }

    public static final int TYPE = 1;

    @Override
    public int getType() {
        return TYPE;
    }

    @Override
    public void readExternalXML(Map references, XMLHelperReader helper)
            throws SAXParseException {
        super.readExternalXML(references, helper);
        // Moca attributes are read only from DTD version 4 or later; older files keep the defaults
        // of the fields above.
        if (helper.getDtdVersion() >= 4)
            Moca12XMLUtility.readAttributXML(references, helper, this);
    }

    @Override
    public void writeHeaderXML(IndentWriter xmlWriter) throws IOException {
        // Writes only the Moca attributes and the next index; the superclass header is not called.
        Moca12XMLUtility.writeAttributXML(this, getNextIdx(), xmlWriter);
    }

    public String getComputeTime() {
        return _computeTimesMoca;
    }

    @Override
    public String getComputeTypes() {
        return _computeTypeMoca;
    }

    public void setComputeTime(String computeTime) {
        _computeTimesMoca = computeTime;
        fireComputeOptionChangeAll();
    }

    @Override
    public void setComputeTypes(String computeType) {
        _computeTypeMoca = computeType;
        fireComputeOptionChangeAll();
    }

    @Override
    public boolean isLink(int type) {
        // Only LINKS_TREE counts as a link type, and getLinkDataType below returns it whatever r
        // is.
        return type == DataTypes.LINKS_TREE;
    }

    @Override
    public int getLinkDataType(int r) {
        return DataTypes.LINKS_TREE;
    }

    @Override
    public int[] getTypesLogical() {
        int[] typesLogical = super.getTypesLogical();
        // Grows the superclass list by five slots and fills them in order; e.g. a super list of 2
        // gives length 7, and index length+0-5 = 2 holds EVENTS through index 6 for SYSCOMPS.
        typesLogical = Arrays.copyOf(typesLogical, typesLogical.length + 5);
        typesLogical[typesLogical.length + 0 - 5] = DataTypes.EVENTS;
        typesLogical[typesLogical.length + 1 - 5] = DataTypes.LINKS_TREE;
        typesLogical[typesLogical.length + 2 - 5] = DataTypes.GATES;

        typesLogical[typesLogical.length + 3 - 5] = DataTypes.CCF;
        typesLogical[typesLogical.length + 4 - 5] = DataTypes.SYSCOMPS;

        return typesLogical;
    }

    @Override
    public int[] getTypesForStat() {
        // Links are left out of statistics; the batch modifier list below also leaves out system
        // components.
        return new int[]{DataTypes.EVENTS,
                DataTypes.GATES,
                DataTypes.CSTS,
                DataTypes.CCF,
                DataTypes.SYSCOMPS};
    }

    @Override
    public int[] getTypesForBatchModifier() {
        return new int[]{DataTypes.CSTS,
                DataTypes.EVENTS,
                DataTypes.GATES,
                DataTypes.CCF};
    }

    @Override
    public ModelTableLog createTableModel(int type) {
        // Links and any type not listed get null, so callers must handle a missing table model.
        switch (type) {
            case DataTypes.EVENTS:
                return new TModelTableEvent(getDoc().getAppl());
            case DataTypes.GATES:
                return new TModelTableGate(getDoc().getAppl());

            case DataTypes.CCF:
                return new ModelTableCFF(getDoc().getAppl());
            case DataTypes.SYSCOMPS:
                return new ModelTableSysComp(getDoc().getAppl());

            case DataTypes.CSTS:
                return new ModelTableCst(getDoc().getAppl());
        }
        return null;
    }

    @Override
    public String getTypeName(int type) {
        // Display names come from three resource bundles; types not listed use the superclass
        // name.
        switch (type) {
            case DataTypes.EVENTS:
                return ResTree.getString("GLOBAL_EVENTS");
            case DataTypes.GATES:
                return ResTree.getString("GLOBAL_GATES");
            case DataTypes.LINKS_TREE:
                return ResCvt.getString("GLOBAL_LINKS");

            case DataTypes.CCF:
                return ResAralia.getString("MENU_NET_CCF");
            case DataTypes.SYSCOMPS:
                return ResAralia.getString("MENU_NET_SYS_COMPS");
            default:
                return super.getTypeName(type);
        }
    }

    public static final String EVENTS_SHORT = "event";
    public static final String GATES_SHORT = "gate";

    @Override
    public String getTypeShortName(int type) {
        // SYSCOMPS and LINKS_TREE fall through to the superclass short name.
        switch (type) {
            case DataTypes.LOGICALS:
                return "nodes";
            case DataTypes.EVENTS:
                return EVENTS_SHORT;
            case DataTypes.GATES:
                return GATES_SHORT;
            case DataTypes.CCF:
                return "ccf";
        }

        return super.getTypeShortName(type);
    }

    @Override
    public TreeRank collect(int type) {
        switch (type) {
            case DataTypes.EVENTS:
                return _events;
            case DataTypes.GATES:
                return _gates;
            case DataTypes.LINKS_TREE:
                return _links;
            case DataTypes.CCF:
                return _ccfs;
            case DataTypes.SYSCOMPS:
                return _sysComps;
            case DataTypes.CSTS:
                // _csts is inherited from DataManager; every other type here is owned by this
                // class.
                return _csts;
            default:
                return super.collect(type);
        }
    }

    @Override
    public boolean verifyIdentify(int type, String id) {
        // Types outside these five are never valid identifiers, so the method returns false for
        // links.
        switch (type) {
            case DataTypes.EVENTS:
            case DataTypes.GATES:
            case DataTypes.CCF:
            case DataTypes.SYSCOMPS:
                return _patternNodeIdentifier.matcher(id).matches();
            case DataTypes.CSTS:
                return _patternParameter.matcher(id).matches();
        }
        return false;
    }

    /**
     * Any of these five types gets this same set back from getDataTypesOfSameNamespace, so their
     * names are compared as one namespace.
     */
    private static final Set<Integer> DAGVAR_NAMESPACE = new HashSet<Integer>(Arrays.asList(
            DataTypes.EVENTS,
            DataTypes.CSTS,
            DataTypes.GATES,
            DataTypes.CCF,
            DataTypes.SYSCOMPS
    ));

    @Override
    public Set<Integer> getDataTypesOfSameNamespace(int type) {
        if (DAGVAR_NAMESPACE.contains(type))
            return DAGVAR_NAMESPACE;
        else
            return super.getDataTypesOfSameNamespace(type);
    }

    @Override
    public boolean isCorrect(StringBuffer buffer, int engine) {
        // Each check is combined with &=, so all checks run and append their messages to buffer
        // even after one fails; engine is only passed to the superclass check.
        boolean isOk = super.isCorrect(buffer, engine);

        // Verify double node,cst,comp
        isOk &= verifyExport(new LogicalIterator(new int[]{DataTypes.EVENTS, DataTypes.GATES, DataTypes.CCF}), buffer, ResCvt.getString("VERIFY_DOUBLE_NODE"));
        isOk &= verifyExport(_csts, buffer, ResCvt.getString("VERIFY_DOUBLE_CST"));

        // Verifie presence root
        ArrayList<LogGate> orphanGates = new ArrayList<LogGate>();
        LogGate gateNode;
        for (Iterator<?> i = iterator(DataTypes.GATES); i.hasNext(); ) {
            gateNode = (LogGate) i.next();
            // A gate with no successor is a root, the same test getRoots uses; e.g. if G1 feeds G2
            // and G2 feeds nothing, G2 is the only root.
            if (gateNode.getCountNext() == 0)
                orphanGates.add(gateNode);
        }
        // With no root the model fails, and the loop search is skipped because it starts only from
        // roots.
        if (orphanGates.size() == 0) {
            isOk = false;
            buffer.append(ResTree.getString("VERIFY_ROOT_NOROOT"));
            buffer.append("\n");
        }

        if (orphanGates.size() > 0) {
            // Verifie boucles arbres
            for (Iterator<?> i = iterator(DataTypes.LOGICALS); i.hasNext(); )
                ((Logical) i.next()).setFlag(0);

            for (LogGate orphanGate : orphanGates) {
                // findLoop runs once per root with the values 5 and 1, and each result is folded
                // into isOk.
                isOk &= orphanGate.findLoop(buffer, 5, 1);
            }
        }

        return isOk;
    }

    @Override
    public void printDag(CaseAnalysis ca, boolean evalLaw, Appendable errOut, boolean evaluateParams) throws IOException {
        // The append flag is the negation of evaluateParams: writeDataEngine passes true, so both
        // files are rewritten; false would append to existing parts.
        Writer dagOut = new BufferedWriter(new FileWriter(((CaseAnalysisWithDags) ca).getFormulaFileOfGenMode(), !evaluateParams));
        Writer baseLawsOut = null;
        try {
        // baseLawsOut is opened inside the try so dagOut still closes if this open fails; it then
        // stays null, hence the null check in the finally.
        baseLawsOut = new BufferedWriter(new FileWriter(((CaseAnalysisWithDags) ca).getLawsAndParamsFileOfGenMode(), !evaluateParams));
        CAParams options = ca.getParams();

        // Equation portes
        if (size(DataTypes.GATES) > 0) {
            // ecriture des portes
            dagOut.append("\n/* Gates specification */\n");
            for (Iterator<?> i = iterator(DataTypes.GATES); i.hasNext(); ) {
                LogGate gate = (LogGate) i.next();
                if (gate.matchFlag(4L))
                    gate.printEquation(dagOut, options);
            }
        }

        // Parameters are written after gates and before the event laws.
        BooleanManagerUtils.printDagParameters(this, dagOut, baseLawsOut, evalLaw);

        // Equation evenement
        baseLawsOut.append("\n/* Laws specification */\n");
        for (Iterator<?> i = iterator(DataTypes.EVENTS); i.hasNext(); ) {
            LogEvt evenement = (LogEvt) i.next();
            if (evenement.matchFlag(4L))
                evenement.printEquation(dagOut, baseLawsOut, evalLaw ? ArlLawManager.getEvaluator() : null, options);
        }

        // Equation CCF sys comps
        BooleanManagerUtils.printDagCCFs(this, dagOut, baseLawsOut, evalLaw, options, errOut);
        BooleanManagerUtils.printDagSysComps(this, dagOut, baseLawsOut, evalLaw, options, errOut);
        } finally {
            try {
                // Nested finally blocks close baseLawsOut even if closing dagOut throws.
                dagOut.close();
            } finally {
                if (baseLawsOut != null)
                    baseLawsOut.close();
            }
        }
    }

    @Override
    public boolean isAutoCreateParam() {
        // An absent option gives null and counts as false.
        Boolean autoParams = (Boolean) _doc.getDocOptions().getProperty("Event", "Lawautoparam");
        return autoParams != null && autoParams;
    }

    private List<LogNode> getRoots() {
        List<LogNode> roots = new ArrayList<LogNode>();
        for (Iterator<?> i = iterator(DataTypes.GATES); i.hasNext(); ) {
            LogNode node = (LogNode) i.next();
            // Only gates are candidates, so a lone event with no successor is not a root here;
            // getOrphanEvents covers those.
            if (node.getCountNext() == 0)
                roots.add(node);
        }
        return roots;
    }

    public List<LogNode> getOrphanEvents() {
        List<LogNode> events = new ArrayList<LogNode>();
        for (Iterator<?> i = iterator(DataTypes.EVENTS); i.hasNext(); ) {
            LogNode node = (LogNode) i.next();
            if (node.getCountNext() == 0)
                events.add(node);
        }
        return events;
    }

    @Override
    public Icon getDisplayedIcon() {
        return null;
    }

    @Override
    public String getDisplayedName() {
        return ResCvt.getString("DLG_ARBO_LOGICAL");
    }

    @Override
    public String getToolTip(MouseEvent event) {
        // The tooltip is the document file name whatever the mouse position.
        return _doc.getFileName();
    }

    @Override
    public Collection<CvtTreeUserObject> getChilds() {
        Collection<CvtTreeUserObject> arbres = new ArrayList<CvtTreeUserObject>();

        // Tree children list root gates first, then events that feed no gate.
        List<Logical> roots = getLogicalRoots();
        if (roots != null)
            for (Iterator<Logical> i = roots.iterator(); i.hasNext(); ) {
                Logical node = i.next();
                if (node instanceof LogNode)
                    arbres.add((LogNode) node);
            }

        return arbres;
    }

    @Override
    public void createConnectionMap(CaseAnalysis ca) {
        super.createConnectionMap(ca);
        // Standard data and events are registered for every engine; the gate entries below depend
        // on the engine ID.
        BooleanManagerUtils.createStandardDataConnectionMap(ca, this);
        BooleanManagerUtils.createSpecifDataConnectionMap(ca, this, DataTypes.EVENTS);
        LogGate gate;

        if (ca.getEngineID().equals("arnica")) {
            for (Iterator<?> i = iterator(DataTypes.GATES); i.hasNext(); ) {
                gate = (LogGate) i.next();
                // Arnica gets one entry per gate under key 11, keyed by variable name;
                // createTarget looks here first.
                ca.addConnection(11, gate.getVariableName(), gate);
            }
        } else if (ca.getEngineID().equals("moca")) {
            boolean compAllNodes = ca.getParams().isProperty("Moca", "CompAllNodes");
            for (Iterator<?> i = iterator(DataTypes.GATES); i.hasNext(); ) {
                Logical node = (Logical) i.next();
                // Unless the CompAllNodes option is set, only root gates (no successor) are
                // registered for moca.
                if (((LogGate) node).getCountNext() != 0 && !compAllNodes)
                    continue;

                // Each registered gate gets two entries under key 100, one named with the prefix
                // "UnAvail." and one with "UnReliab."; e.g. a root gate yields both names pointing
                // to the same node.
                ca.addConnection(100,
                        BooleanManagerUtils.getMocaVariableName(node, "UnAvail."), node);

                ca.addConnection(100,
                        BooleanManagerUtils.getMocaVariableName(node, "UnReliab."), node);
            }
        }
    }

    @Override
    public CATarget createTarget(CaseAnalysis ca, Object... targets) {
        if (ca.getEngineID().equals("arnica")) {
            // Arnica targets are identified by targets[0]; keys 11, 10, 51 and 52 are tried in
            // that order and the first match wins.
            final String targetID = targets[0].toString();
            Logical logical = ca.getLogical(11, targetID);
            if (logical == null)
                logical = ca.getLogical(10, targetID);
            if (logical == null)
                logical = ca.getLogical(51, targetID);
            if (logical == null)
                logical = ca.getLogical(52, targetID);
            // An unknown name gives a not-connected target rather than null.
            if (logical == null)
                return new CATargetNotConnected(targetID);

            return new BDDNodeWithDescTarget(logical, targetID);
        } else if (ca.getEngineID().equals("moca")) {
            // Moca targets use targets[1]; the prefix test uses the unquoted name, while the
            // lookup under key 100 uses the name as given.
            final String targetID = targets[1].toString();
            final String targetName = MocaEngineManager.unQuote(targetID);

            boolean isUn = false;
            boolean isUr = false;

            isUn = targetName.startsWith("UnAvail.");
            isUr = targetName.startsWith("UnReliab.");

            // A name with neither prefix is only logged at FINEST level; it then falls to UNRELIAB
            // below, since isUn is false.
            if (!isUn && !isUr)
                Loggeur.log(Loggeur.FINEST, "Name not recognized " + targetID);

            Logical targetNode = ca.getLogical(100, targetID);
            if (targetNode == null)
                return new CATargetNotConnected(targetID);

            return new BDDMocaNodeTarget(targetNode, targetID,
                    isUn ? BDDMocaNodeTarget.TargetType.UNAVAIL : BDDMocaNodeTarget.TargetType.UNRELIAB);

        }

        // Any other engine ID gets null.
        return null;
    }

    @Override
    public boolean verifyModel(CaseAnalysis ca, StringBuffer error) {
        // no logigramme
        if ((size(DataTypes.GATES) + size(DataTypes.EVENTS)) == 0)
            return true;
        //
        String engineId = ca.getEngineID();
        if (engineId.equals("arnica")) {
            int targetSelected = ((Long) ca.getParams().getProperty("Aralia", "Target")).intValue();
            // The Target option is stored as a Long index into ComputationTarget.values(), so the
            // enum's declaration order decides which target is read.
            ComputationTarget target = ComputationTarget.values()[targetSelected];
            if (ComputationTarget.TARGET_SELECTED.equals(target)) {
                String selected = ca.getParams().getProperty("Aralia", "TargetsSelected").toString();
                // With TARGET_SELECTED, an empty or blank selection list fails before the model
                // checks run.
                if (selected == null || selected.trim().length() == 0) {
                    error.append(ResCvt.getString("VERIFY_NO_TARGET"));
                    return false;
                }
            }
        }
        // The engine code passed to isCorrect is 4 for arnica, 3 for moca and 0 for any other
        // engine.
        int typeValid = 0;
        if (engineId.equals("arnica"))
            typeValid = 4;
        if (engineId.equals("moca"))
            typeValid = 3;
        return isCorrect(error, typeValid);
    }

    @Override
    public void writeDataEngine(CaseAnalysis ca, Appendable dagOut, Appendable errOut) throws IOException {
        String engineId = ca.getEngineID();
        // comparaison argument engine dag (non moca)
        if (engineId.equals("arnica")) {
            // Both engines follow the same steps: write the parts, overwriting old files, then
            // merge them into the full DAG and into dagOut; they differ only in evalLaw. Other
            // engines write nothing.
            printDag(ca, false, errOut, true);// genere dag boolean
            ((CaseAnalysisWithDags) ca).mergeDagPartsToFullDag();
            ((CaseAnalysisWithDags) ca).mergeDagParts(dagOut);
        }
        if (engineId.equals("moca")) {
            printDag(ca, true, errOut, true);// genere dag boolean
            ((CaseAnalysisWithDags) ca).mergeDagPartsToFullDag();
            ((CaseAnalysisWithDags) ca).mergeDagParts(dagOut);
        }
    }

    @Override
    public boolean isData(int type) {
        // CCFs and system components count as data besides the superclass types.
        return super.isData(type)
                || type == DataTypes.SYSCOMPS
                || type == DataTypes.CCF;
    }

    /**
     * Calcul des meilleurs points de jeux de laws
     */
    @Override
    public Set<Double> getBestTimes(double limit, List<String> sources, boolean first, boolean last, boolean max) {
        TreeSet<Double> bestPoints = new TreeSet<Double>();
        // Without sources, best points come from every event.
        if (sources == null || sources.size() == 0) {
            for (Iterator<?> i = iterator(DataTypes.EVENTS); i.hasNext(); )
                ArlBestPointsFinder.addBestPoints(((Logical) i.next()), bestPoints, limit, first, last, max);
            // Forbidden times are removed only after all points are added, so a time contributed
            // by one event can be removed because of another.
            for (Iterator<?> i = iterator(DataTypes.EVENTS); i.hasNext(); )
                ArlBestPointsFinder.cleanForbidenTimeValue(((Logical) i.next()), bestPoints, limit);
            return bestPoints;
        }

        // recherche racine a traiter
        ArrayList<Logical> roots = new ArrayList<Logical>();
        for (Iterator<String> i = sources.iterator(); i.hasNext(); ) {
            // Source names are trimmed and unquoted, looked up among gates first and then events;
            // names found in neither are dropped.
            String name = AlbiziaEngineManager.unQuote(i.next().trim());
            Logical node = findByName(DataTypes.GATES, name);
            if (node == null)
                node = findByName(DataTypes.EVENTS, name);
            if (node != null)
                roots.add(node);
        }
        // RAZ flag
        for (Iterator<Logical> i = roots.iterator(); i.hasNext(); ) {
            Logical node = i.next();
            node.setFlag(0);
        }

        // recherche des evenements laws a prendre en compte & des meilleurs points
        ArrayList<Logical> events = new ArrayList<Logical>();
        Logical node;
        for (Iterator<Logical> i = roots.iterator(); i.hasNext(); ) {
            node = i.next();
            // A root whose flag is no longer zero got it from propageFlag on an earlier root, so
            // it is skipped; e.g. a source listed twice is handled once.
            if (node.getFlag() != 0)
                continue;

            ((LogNode) node).propageFlag(1, true, false);
            if (node instanceof LogGate)
                for (Logical ev : ((LogGate) node).getSubsEvent(false)) {
                    ArlBestPointsFinder.addBestPoints(ev, bestPoints, limit, first, last, max);
                    events.add(ev);
                }
            else if (node instanceof LogEvt) {
                ArlBestPointsFinder.addBestPoints(node, bestPoints, limit, first, last, max);
                events.add(node);
            }
        }
        // Suppression des temps interdits
        for (Iterator<Logical> i = events.iterator(); i.hasNext(); ) {
            ArlBestPointsFinder.cleanForbidenTimeValue(i.next(), bestPoints, limit);
        }
        return bestPoints;
    }

    // Methodes pour recuperer les systemes
    private List<String> getEngineRoots() {
        ArrayList<String> selected = new ArrayList<String>();
        for (Logical logical : getRoots()) {
            // Root gates are mapped to the variable names the engines use.
            selected.add(((BooleanReference) logical).getVariableName());
        }
        return selected;
    }

    public List<Logical> getLogicalRoots() {
        List<Logical> roots1 = new ArrayList<Logical>();
        roots1.addAll(getRoots());
        // Root gates come before orphan events in the result.
        roots1.addAll(getOrphanEvents());
        return roots1;
    }

    private List<String> getEngineNodes(OptionsToolsInterface engineOptions) {
        ArrayList<String> results = new ArrayList<String>();
        // Leaves come first, then the variable names of gates carrying flag 4L.
        results.addAll(getEngineLeaves(engineOptions));
        for (LogGate gate : (Collection<LogGate>) logicals(DataTypes.GATES)) {
            if (!gate.matchFlag(4L))
                continue;
            results.add(gate.getVariableName());
        }

        return results;
    }

    private List<String> getObservedNodes() {
        // noeuds observe
        ArrayList<String> noeudObserve = new ArrayList<String>();
        for (Iterator<?> i = iterator(DataTypes.EVENTS, DataTypes.GATES); i.hasNext(); ) {
            Logical logical = (Logical) i.next();
            // A node is listed only if it is both marked Observed and flagged 4L.
            if (!logical.getBoolProperty("Observed"))
                continue;
            if (!logical.matchFlag(4L))
                continue;

            noeudObserve.add(((BooleanReference) logical).getVariableName());
        }
        return noeudObserve;
    }

    @Override
    public List<String> getEngineLeaves(OptionsToolsInterface engineOptions) {
        ArrayList<String> results = new ArrayList<String>();
        for (Iterator<?> i = iterator(DataTypes.EVENTS); i.hasNext(); ) {
            BooleanManagerUtils.getEngineLeaves(((LogEvt) i.next()), engineOptions, results);
        }

        // Leaves from each event are followed by those of default data.
        results.addAll(BooleanManagerUtils.getEngineLeavesForDefaultData(this, engineOptions));

        return results;
    }

    // Renumerotation
    @Override
    public int[] getRenumberableLogTypes() {
        // Only events and gates can be renumbered; canBeReference uses the same two types.
        return new int[]{DataTypes.EVENTS, DataTypes.GATES};
    }

    @Override
    public boolean canBeReference(int type) {
        return type == DataTypes.EVENTS || type == DataTypes.GATES;
    }

    @Override
    public void flagAllDagVar(long flag) {
        // Sets the flag on every logical in the model.
        setFlagLogicals(flag);
    }

    @Override
    public Iterator<? extends Logical> iteratorLogDagVar() {
        return iterator(DataTypes.LOGICALS);
    }

    @Override
    public void flagDAGChildren(long flagMask, ComputationTarget type, OptionsToolsInterface options) {
        // setFlag stays false for every target kind in this method.
        boolean setFlag = false;
        switch (type) {
            case TARGET_SELECTED:
                for (ToolGraph gr : _doc.getGraphicManager().getSelectedGraphs()) {
                    // A selected report stands for its source graph; graphs without a DagVariable
                    // logical are skipped.
                    if (gr instanceof ToolReport)
                        gr = ((ToolReport) gr).getSource();
                    Logical l = _doc.getMediator().getLogical(gr);
                    if (l != null && l instanceof DagVariable)
                        ((DagVariable) l).flagDAGChildren(flagMask, setFlag, options);
                }
                break;
            case TARGET_OBSERVED:
                // Events and gates marked Observed are the starting points.
                for (Iterator<?> i = iterator(DataTypes.EVENTS, DataTypes.GATES); i.hasNext(); ) {
                    Logical logical = (Logical) i.next();
                    if (logical.getBoolProperty("Observed"))
                        ((DagVariable) logical).flagDAGChildren(flagMask, setFlag, options);
                }
                break;
            case TARGET_ALL:
            // ALL and ROOT act the same here: every gate and every event is flagged, not only
            // roots.
            case TARGET_ROOT:
                for (LogGate gate : (Collection<LogGate>) logicals(DataTypes.GATES)) {
                    gate.flagDAGChildren(flagMask, setFlag, options);
                }

                for (LogEvt evenement : (Collection<LogEvt>) logicals(DataTypes.EVENTS)) {
                    evenement.flagDAGChildren(flagMask, setFlag, options);
                }
                break;
        }
    }

    @Override
    public boolean flagNegativPart(long flag, boolean genMinPath, OptionsToolsInterface options) {
        boolean gatesFlagged = false;
        // Only non-coherent gates are flagged, with genMinPath passed as setFlag; the result tells
        // whether any such gate exists.
        for (LogGate gate : (Collection<LogGate>) logicals(DataTypes.GATES))
            if (gate.isNonCoherent()) {
                gate.flagDAGChildren(flag, genMinPath, options);
                if (!gatesFlagged)
                    gatesFlagged = true;
            }
        return gatesFlagged;
    }

    /**
     * The targets offered, in this order; verifyModel reads the selected target by ordinal from
     * ComputationTarget.values(), not from this array.
     */
    private static final ComputationTarget[] COMPUTATION_TARGETS = new ComputationTarget[]{
            ComputationTarget.TARGET_ALL,
            ComputationTarget.TARGET_ROOT,
            ComputationTarget.TARGET_OBSERVED,
            ComputationTarget.TARGET_SELECTED
    };

    @Override
    public ComputationTarget[] getTargets() {
        return COMPUTATION_TARGETS;
    }

    @Override
    public List<String> getSystems(ComputationTarget target,List<String> userTargetsSelected, OptionsToolsInterface options) {
        switch (target) {
            case TARGET_ROOT:
                return getEngineRoots();
            case TARGET_OBSERVED:
                return getObservedNodes();
            case TARGET_ALL:
                return getEngineNodes(options);
            case TARGET_SELECTED:
                // The caller's list is returned as is, not copied.
                return userTargetsSelected;
        }
        return new ArrayList<String>();
    }

    @Override
    public List<String> getInitiatorsParents(boolean needUpdate) {
        // When needUpdate is false the 1L marks are rebuilt here; when true the marks already on
        // the nodes are read unchanged.
        if (!needUpdate) {
            List<Logical> atCause = new ArrayList<Logical>();
            for (Iterator<?> i = iterator(DataTypes.GATES, DataTypes.EVENTS); i.hasNext(); ) {
                Logical n = (Logical) i.next();
                if (n.getBoolProperty("Initiator"))
                    atCause.add(n);
            }
            // With no node marked Initiator the result is empty and existing marks are left alone.
            if (atCause.size() == 0)
                return new ArrayList<String>();

            for (Iterator<?> i = iterator(DataTypes.GATES, DataTypes.EVENTS); i.hasNext(); )
                ((Logical) i.next()).resetFlagBin(1L);
            for (Logical n : atCause)
                ((DagVariable) n).flagDAGParent(1L, true, true);
        }

        List<String> selected = new ArrayList<String>();
        // Every gate and event still carrying bit 1L is returned by variable name, gates first.
        for (Iterator<?> i = iterator(DataTypes.GATES, DataTypes.EVENTS); i.hasNext(); ) {
            Logical n = (Logical) i.next();
            if (n.matchFlag(1L))
                selected.add(((DagVariable) n).getVariableName());
        }
        return selected;
    }

    @Override
    public BoolBDDCache getBDDCache() {
        // The document must be a BoolDocument; any other document type fails this cast.
        return ((BoolDocument) getDoc()).getCache();
    }

    @Override
    public EvaluateHelper getEvaluateHelper() {
        // The same law evaluator printDag uses when evalLaw is true.
        return ArlLawManager.getEvaluator();
    }
}
