/*
 * Acts as one data manager over four sub-managers (tree, bloc, S and ETree) plus six data types it
 * holds itself. The constructor builds a map from each data type to the sub-manager that owns it,
 * and most methods route a type through that map or fall back to the base class for directly
 * managed types. Type lists, listeners, index counters, model checks and DAG flagging are merged
 * across all sub-managers, mostly as sorted unions. DAG output, engine data and XML export combine
 * each sub-manager's output with the parameters, CCFs and system components kept here.
 * Tree-display calls and target creation for directly managed types go to the tree manager.
 */
package Bool.Doc;

import TalveVel.Doc.BBlocManager;

import Bool.BoolMutliRecursiveEvaluator;
import Bool.Computation.CaseAnalysisWithDags;
import Bool.Computation.ComputationTarget;
import Bool.Law.ArlLawManager;
import Bool.Tables.ModelTableCFF;
import Bool.Tables.ModelTableSysComp;

import Computation.Case.CATarget;
import Computation.Case.CATargetNotConnected;
import Computation.Case.CaseAnalysis;

import Cvt.Arbo.CvtTreeUserObject;
import Cvt.Document;
import Cvt.Evaluator.EvaluateHelper;
import Cvt.Evaluator.RecursiveEvaluator;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogListener;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Option.OptionsToolsInterface;
import Cvt.Tables.TableModelWithDataManager;
import Cvt.Util.IndentWriter;
import Cvt.Util.IteratorList;
import Cvt.Util.TreeRank;

import ETree.Doc.ETreeManager;

import SIL.Doc.SManager;

import Tree.Doc.TreeManager;

import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.swing.Icon;

/**
 * Each sub-manager is cast to BooleanManager in the DAG and engine methods, so every entry of
 * _managers must implement that interface or those methods throw ClassCastException.
 */
public class BoolMultiManager extends DataManager implements BooleanManager, CvtTreeUserObject {

    /**
     * Sub-managers in the fixed order tree, bloc, S, ETree; this order sets which manager wins a
     * shared type in the map and the order of every merged list.
     */
    private final List<DataManager> _managers = new ArrayList<>();
    /**
     * Data type to owning sub-manager; directly managed types have no entry, so lookups for them
     * return null.
     */
    private final Map<Integer, DataManager> _typeManagerMap = new TreeMap<>();

    /**
     * Types stored by this class itself rather than by a sub-manager; shared by all instances
     * since it is static.
     */
    private final static List<Integer> _directlyManagedType = new ArrayList<>();

    /**
     * Identifier rule: a letter first, then letters, digits, '_' or '-'; "A1_b-c" matches, while
     * "1abc" and the empty string do not.
     */
    private final Pattern _patternIdentify;

    static {
        // The static block fills the list once, before any constructor runs its removal loop.
        BoolMultiManager._directlyManagedType.add(DataTypes.CSTS);
        BoolMultiManager._directlyManagedType.add(DataTypes.COURBES);
        BoolMultiManager._directlyManagedType.add(DataTypes.COMMENTS);
        BoolMultiManager._directlyManagedType.add(DataTypes.DYNAFIELDS);
        BoolMultiManager._directlyManagedType.add(DataTypes.CCF);
        BoolMultiManager._directlyManagedType.add(DataTypes.SYSCOMPS);
    }

    /**
     * Own rankings for CCFs and system components, returned by collect instead of the base class's
     * collection.
     */
    protected TreeRank _ccfs = createTreeRank();
    protected TreeRank _syscomp = createTreeRank();

    public final static int TYPE = 9;
    /**
     * One shared array is returned by getTargets, so callers see the same instance each time.
     */
    private final static ComputationTarget[] COMPUTATION_TARGETS = new ComputationTarget[]{
            ComputationTarget.TARGET_ALL, ComputationTarget.TARGET_ROOT, ComputationTarget.TARGET_OBSERVED};
    /**
     * XML element name wrapping the logicals of one sub-manager on export; its mngtype attribute
     * carries that sub-manager's getType value.
     */
    public static final String SUB_MANAGER_ENTITY = "logicals-delegate-manager";

    public BoolMultiManager(final Document document) {
        super(document);
        // Compiled once per instance and reused by every verifyIdentify call.
        _patternIdentify = Pattern.compile("[A-Za-z][A-Za-z0-9_\\-]*");
        this._managers.add(new TreeManager(document));
        this._managers.add(new BBlocManager(document));
        final SManager smngr = new SManager(document);
        this._managers.add(smngr);
        this._managers.add(new ETreeManager(document));

        // Later managers overwrite earlier ones for a type both declare, because TreeMap.put
        // replaces the value.
        for (final DataManager smng : this._managers) {
            final int[] types = smng.getTypesLogical();
            for (int idx = 0; idx < types.length; idx++) {
                this._typeManagerMap.put(types[idx], smng);
            }
        }
        // Removal runs after registration so that directly managed types never route to a
        // sub-manager, even when one declares them.
        for (final Integer type : _directlyManagedType) {
            this._typeManagerMap.remove(type);
        }
        // Forced last so these three types always resolve to the S manager, whatever earlier steps
        // did.
        this._typeManagerMap.put(DataTypes.SIF_CHANEL, smngr);
        this._typeManagerMap.put(DataTypes.SIF_PART, smngr);
        this._typeManagerMap.put(DataTypes.SIF_GROUP, smngr);
    }

    private boolean isDirectlyManaged(final int dataType) {
        return _directlyManagedType.contains(dataType);
    }

    /**
     * True as soon as any sub-manager calls the type a link; the directly managed types are not
     * checked here.
     */
    @Override
    public boolean isLink(final int type) {
        for (final DataManager smng : this._managers) {
            if (smng.isLink(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getLinkDataType(final int dataType) {
        final DataManager smng = this.getSubManager(dataType);
        assert smng != null;
        return smng.getLinkDataType(dataType);
    }

    /**
     * Four types are data without asking the sub-managers; any other type is data if at least one
     * sub-manager says so.
     */
    @Override
    public boolean isData(final int type) {
        if (type == DataTypes.CSTS || type == DataTypes.VARS || type == DataTypes.CCF || type == DataTypes.SYSCOMPS) {
            return true;
        }
        for (final DataManager smng : this._managers) {
            if (smng.isData(type)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public <T extends Logical> Iterator<T> iterator(final int type) {
        // These three types are served by the manager mapped to SSIFS; every other type is
        // iterated by the base class.
        if (type == DataTypes.SIF_PART || type == DataTypes.SIF_CHANEL || type == DataTypes.SIF_GROUP) {
            return this.getManager(DataTypes.SSIFS).iterator(type);
        }
        return super.iterator(type);
    }

    @Override
    public String getModelName() {
        return "MENU_NET";
    }

    @Override
    public int getType() {
        return BoolMultiManager.TYPE;
    }

    public DataManager getManager(final int type) {
        return this._typeManagerMap.get(type);
    }

    /**
     * Returns null for an unmapped type; a mapped manager that is not a BooleanManager throws
     * ClassCastException here.
     */
    private BooleanManager getBoolManager(final int type) {
        return (BooleanManager) this._typeManagerMap.get(type);
    }

    /**
     * Read-only view: callers can iterate the sub-managers but cannot add or remove any.
     */
    @Override
    public List<DataManager> getSubManagers() {
        return Collections.unmodifiableList(this._managers);
    }

    /**
     * Maps the manager types 1, 2, 3 and 10 to the managers registered for 11, 501, 20 and 41.
     * Every other value gives null, so callers must stick to these four.
     */
    public DataManager getSubManager(final int mngType) {
        switch (mngType) {
            case TreeManager.TYPE:
                return getManager(DataTypes.GATES);
            case SManager.TYPE:
                return this.getManager(DataTypes.SSIFS);
            case BBlocManager.TYPE:
                return this.getManager(DataTypes.BLOCS);
            case ETreeManager.TYPE:
                return this.getManager(DataTypes.ETREE_NODES);
        }
        return null;
    }

    @Override
    public String getTypeName(final int type) {
        if (this.isDirectlyManaged(type)) {
            return super.getTypeName(type);
        } else {
            final DataManager supMngr = this.getManager(type);
            // A type with no owning sub-manager gets an empty name instead of an exception.
            if (supMngr == null) {
                return "";
            }
            return supMngr.getTypeName(type);
        }
    }

    @Override
    public String getTypeShortName(final int type) {
        if (this.isDirectlyManaged(type)) {
            return super.getTypeShortName(type);
        } else {
            // LOGICALS is answered here before the map lookup, since it names all nodes and not
            // one sub-manager's type.
            if (type == DataTypes.LOGICALS) {
                return "nodes";
            }
            final DataManager supMngr = getManager(type);
            if (supMngr == null) {
                return "";
            }
            return supMngr.getTypeShortName(type);
        }
    }

    @Override
    public int[] getTypesForBatchModifier() {
        // A sorted set merges the sub-managers' arrays and drops duplicates; for example {3,5} and
        // {5,7} give [3,5,7]. Directly managed types are not added.
        final TreeSet<Integer> iremove = new TreeSet<>();
        for (final DataManager smngr : this._managers) {
            final int[] iMod = smngr.getTypesForBatchModifier();
            for (int i = 0; i < iMod.length; i++) {
                iremove.add(iMod[i]);
            }
        }
        final int[] remove = new int[iremove.size()];
        int ir = 0;
        for (final Iterator<Integer> it = iremove.iterator(); it.hasNext(); ) {
            remove[ir] = it.next();
            ir++;
        }
        return remove;
    }

    /**
     * CCF and system-component rankings come from this class's own fields, other directly managed
     * types from the base class, and every other type from its owner; an unmapped type yields
     * null.
     */
    @Override
    public TreeRank collect(final int type) {
        if (this.isDirectlyManaged(type)) {
            if (type == DataTypes.CCF) {
                return this._ccfs;
            }
            if (type == DataTypes.SYSCOMPS) {
                return this._syscomp;
            }
            return super.collect(type);
        } else {
            final DataManager supMngr = this.getManager(type);
            if (supMngr == null) {
                return null;
            }
            return supMngr.collect(type);
        }
    }

    /**
     * Forwards to the first sub-manager whose getType equals the given value and stops; when none
     * matches, nothing is added.
     */
    @Override
    public void addLogical(final int type, final Logical... logicals) {
        for (final DataManager smngr : this._managers) {
            if (smngr.getType() == type) {
                smngr.addLogical(type, logicals);
                break;
            }
        }
    }

    /**
     * Same matching as addLogical: only the first matching sub-manager removes, and no match does
     * nothing.
     */
    @Override
    public void removeLogical(final int type, final Logical... logicals) {
        for (final DataManager smng : this._managers) {
            if (smng.getType() == type) {
                smng.removeLogical(type, logicals);
                break;
            }
        }
    }

    /**
     * Registering on the base class and on every sub-manager lets one listener hear changes from
     * all of them; removeLogicalListener undoes both steps.
     */
    @Override
    public void addLogicalListener(final LogListener ll) {
        super.addLogicalListener(ll);
        for (final DataManager smngr : this._managers) {
            smngr.addLogicalListener(ll);
        }
    }

    @Override
    public void removeLogicalListener(final LogListener ll) {
        super.removeLogicalListener(ll);
        for (final DataManager smngr : this._managers) {
            smngr.removeLogicalListener(ll);
        }
    }

    /**
     * Sorted, duplicate-free union of the sub-managers' statistic types, built the same way as
     * getTypesForBatchModifier.
     */
    @Override
    public int[] getTypesForStat() {
        final TreeSet<Integer> types = new TreeSet<>();
        for (final DataManager smngr : this._managers) {
            final int[] vals = smngr.getTypesForStat();
            for (int i = 0; i < vals.length; i++) {
                types.add(vals[i]);
            }
        }
        final int[] rcvals = new int[types.size()];
        int ir = 0;
        for (final Iterator<Integer> it = types.iterator(); it.hasNext(); ) {
            rcvals[ir] = it.next();
            ir++;
        }
        return rcvals;
    }

    @Override
    public int[] getTypesLogical() {
        final TreeSet<Integer> types = new TreeSet<>();
        for (final DataManager smng : this._managers) {
            final int[] typesManaged = smng.getTypesLogical();
            for (int i = 0; i < typesManaged.length; i++) {
                types.add(typesManaged[i]);
            }
        }
        // Unlike the other type unions, this one adds the directly managed types. Its ascending
        // order is the search order createTarget relies on.
        types.addAll(BoolMultiManager._directlyManagedType);
        final int[] rcTypes = new int[types.size()];
        int itr = 0;
        for (final Iterator<Integer> it = types.iterator(); it.hasNext(); ) {
            rcTypes[itr] = it.next();
            itr++;
        }
        return rcTypes;
    }

    @Override
    public TableModelWithDataManager createTableModel(final int type) {
        if (this.isDirectlyManaged(type)) {
            if (type == DataTypes.CCF) {
                return new ModelTableCFF(this.getDoc().getAppl());
            }
            if (type == DataTypes.SYSCOMPS) {
                return new ModelTableSysComp(this.getDoc().getAppl());
            }
            return super.createTableModel(type);
        }
        // CCF and system components get their own table models built from the application; an
        // unmapped type trips the assertion and returns null when assertions are off.
        final DataManager SManager = this.getManager(type);
        if (SManager == null) {
            assert false;
            return null;
        }
        return SManager.createTableModel(type);
    }

    @Override
    public boolean verifyIdentify(final int type, final String str) {
        // Constants, CCFs and system components use the local pattern; other types defer to their
        // owner, and a type with no owner is rejected.
        if (type == DataTypes.CSTS) {
            return _patternIdentify.matcher(str).matches();
        }
        if (type == DataTypes.CCF || type == DataTypes.SYSCOMPS) {
            return _patternIdentify.matcher(str).matches();
        }
        final DataManager smngr = this.getManager(type);
        if (smngr == null) {
            return false;
        }
        return smngr.verifyIdentify(type, str);
    }

    /**
     * The base class allocates the index, then every sub-manager is set to it, so all managers
     * share one counter and objects made in different managers do not get the same index.
     */
    @Override
    public long nextIdx() {
        final long l = super.nextIdx();
        for (final DataManager smng : this._managers) {
            smng.setNextCreateIdx(l);
        }
        return l;
    }

    /**
     * Keeps the base counter and every sub-manager's counter equal when a starting index is
     * restored.
     */
    @Override
    public void setNextCreateIdx(final long l) {
        super.setNextCreateIdx(l);
        for (final DataManager smngr : this._managers) {
            smngr.setNextCreateIdx(l);
        }
    }

    /**
     * Results are merged into a TreeSet, so times come out ascending and a time reported by
     * several sub-managers appears once.
     */
    @Override
    public Set<Double> getBestTimes(final double xmin, final List<String> cuts, final boolean enableMarkers, final boolean enableNegation, final boolean enableProbaFilter) {
        final Set<Double> res = new TreeSet<>();
        for (final DataManager manag : this._managers) {
            final Set<Double> suby = ((BooleanManager) manag).getBestTimes(xmin, cuts, enableMarkers, enableNegation, enableProbaFilter);
            res.addAll(suby);
        }
        return res;
    }

    @Override
    public List<String> getEngineLeaves(final OptionsToolsInterface allOptions) {
        final List<String> res = new ArrayList<>();
        for (final DataManager manag : this._managers) {
            final List<String> subres = ((BooleanManager) manag).getEngineLeaves(allOptions);
            res.addAll(subres);
        }
        // Plain list concatenation: sub-manager leaves in manager order, then leaves for the
        // directly managed data, with duplicates kept.
        res.addAll(BooleanManagerUtils.getEngineLeavesForDefaultData(this, allOptions));
        return res;
    }

    @Override
    public void printDag(final CaseAnalysis CaseAnalysis, final boolean useOLDMoca, final Appendable output, final boolean first) throws IOException {
        final File csqPathFormula = ((CaseAnalysisWithDags) CaseAnalysis).getFormulaFileOfGenMode();
        final File csqPathParams = ((CaseAnalysisWithDags) CaseAnalysis).getLawsAndParamsFileOfGenMode();
        // Only the top call passes first=true, so the two output files are emptied once; the
        // sub-managers below get false and do not delete them again.
        if (first) {
            csqPathFormula.delete();
            csqPathParams.delete();
        }
        // Sub-managers write before this class opens its writers, so their part comes first in the
        // output.
        for (final DataManager manag : this._managers) {
            ((BooleanManager) manag).printDag(CaseAnalysis, useOLDMoca, output, false);
        }
        // Both files are opened in append mode after the sub-managers run, and the nested
        // try/finally closes each writer even if a write throws. Writing order is parameters, then
        // CCFs, then system components.
        final Writer dags = new BufferedWriter(new FileWriter(csqPathFormula, true));
        try {
            final Writer lcqs = new BufferedWriter(new FileWriter(csqPathParams, true));
            try {
                BooleanManagerUtils.printDagParameters(this, dags, lcqs, useOLDMoca);
                BooleanManagerUtils.printDagCCFs(this, dags, lcqs, useOLDMoca, CaseAnalysis.getParams(), output);
                BooleanManagerUtils.printDagSysComps(this, dags, lcqs, useOLDMoca, CaseAnalysis.getParams(), output);
            } finally {
                lcqs.close();
            }
        } finally {
            dags.close();
        }
    }

    /**
     * Sorted, duplicate-free union of each sub-manager's renumberable types; the directly managed
     * types are not included. getRenamableLogTypes builds its union the same way.
     */
    @Override
    public int[] getRenumberableLogTypes() {
        final Set<Integer> types = new TreeSet<>();
        for (final DataManager smngr : this._managers) {
            final int[] subTypes = smngr.getRenumberableLogTypes();
            for (int i = 0; i < subTypes.length; i++) {
                types.add(subTypes[i]);
            }
        }
        final int[] rctypes = new int[types.size()];
        int i = 0;
        for (final Integer it : types) {
            rctypes[i++] = it;
        }
        return rctypes;
    }

    @Override
    public int[] getRenamableLogTypes() {
        final Set<Integer> types = new TreeSet<>();
        for (final DataManager smngr : this._managers) {
            final int[] subTypes = smngr.getRenamableLogTypes();
            for (int i = 0; i < subTypes.length; i++) {
                types.add(subTypes[i]);
            }
        }
        final int[] rctypes = new int[types.size()];
        int i = 0;
        for (final Integer it : types) {
            rctypes[i++] = it;
        }
        return rctypes;
    }

    /**
     * The base class builds its map first, then each sub-manager builds its own from the same case
     * analysis.
     */
    @Override
    public void createConnectionMap(CaseAnalysis CaseAnalysis) {
        super.createConnectionMap(CaseAnalysis);
        for (DataManager smngr : this._managers) {
            smngr.createConnectionMap(CaseAnalysis);
        }
    }

    @Override
    public CATarget createTarget(final CaseAnalysis CaseAnalysis,Object... objects) {
        // The target name is objects[0], or objects[1] after Monte Carlo's statistic type (100),
        // which is tried first. Types are then tried in ascending order from getTypesLogical, and
        // the first type holding a logical of that name wins. Directly managed types have no
        // sub-manager in the map, so their logicals (CCFs, system components) go to the tree manager.
        String targetName = (String) objects[objects[0] instanceof Integer ? 1 : 0];
        // A type is looked up only when objects[0] is an Integer; if that lookup finds nothing,
        // the ascending type search below still runs.
        Logical l = objects[0] instanceof Integer ? CaseAnalysis.getLogical((Integer) objects[0], targetName) : null;
        if (l != null) {
            return (this.isDirectlyManaged(l.getDataType()) ? this.getTreeManager() : this.getManager(l.getDataType())).createTarget(CaseAnalysis, objects);
        }
        for (int type : this.getTypesLogical()) {
            l = CaseAnalysis.getLogical(type, targetName);
            if (l != null) {
                break;
            }
        }
        // A name matching no logical of any type gives a target marked as not connected instead of
        // null.
        if (l == null) {
            return new CATargetNotConnected(targetName);
        }
        return (this.isDirectlyManaged(l.getDataType()) ? this.getTreeManager() : this.getManager(l.getDataType())).createTarget(CaseAnalysis, objects);
    }

    @Override
    public boolean verifyModel(final CaseAnalysis CaseAnalysis, final StringBuffer warn) {
        boolean ok = true;
        for (DataManager manag : this._managers) {
            // Using &= rather than && calls every sub-manager even after one fails, so all
            // warnings are collected in warn.
            ok &= manag.verifyModel(CaseAnalysis, warn);
        }
        return ok;
    }

    @Override
    public void writeDataEngine(final CaseAnalysis CaseAnalysis, final Appendable output, final Appendable dagOutput) throws IOException {
        final String engineID = CaseAnalysis.getEngineID();
        // "arnica" writes the DAG with useOLDMoca false and "moca" with true; both then merge the
        // DAG parts. Any other engine id writes nothing.
        if (engineID.equals("arnica")) {
            this.printDag(CaseAnalysis, false, dagOutput, true);
            ((CaseAnalysisWithDags) CaseAnalysis).mergeDagPartsToFullDag();
            ((CaseAnalysisWithDags) CaseAnalysis).mergeDagParts(output);
        } else if (engineID.equals("moca")) {
            this.printDag(CaseAnalysis, true, dagOutput, true);
            ((CaseAnalysisWithDags) CaseAnalysis).mergeDagPartsToFullDag();
            ((CaseAnalysisWithDags) CaseAnalysis).mergeDagParts(output);
        }
    }

    @Override
    public ComputationTarget[] getTargets() {
        return COMPUTATION_TARGETS;
    }

    /**
     * Concatenates each sub-manager's systems in manager order; no entries are added for the
     * directly managed data.
     */
    @Override
    public List<String> getSystems(ComputationTarget target, List<String> outputLogs, OptionsToolsInterface allOptions) {
        List<String> res = new ArrayList<>();
        for (DataManager manag : this._managers) {
            List<String> subres = ((BooleanManager) manag).getSystems(target, outputLogs, allOptions);
            res.addAll(subres);
        }
        return res;
    }

    ////////////
    // DAG stuffs
    ////////////
    @Override
    public List<String> getInitiatorsParents(boolean recursive) {
        // With recursive false this call sets the flags: it gathers logicals whose Initiator
        // property is true and returns an empty list at once when there are none. With recursive
        // true it only collects from the sub-managers.
        if (!recursive) {
            List<Logical> initiators = new ArrayList<>();
            Iterator<? extends Logical> it =  iteratorLogDagVar();
            while (it.hasNext()) {
                Logical log = it.next();
                if (log.getBoolProperty("Initiator")) {
                    initiators.add(log);
                }
            }
            if (initiators.size() == 0) {
                return new ArrayList<>();
            }
            // Bit 1 is cleared on every DAG variable first; without this, bits left from an
            // earlier run would mark extra parents.
            it =  iteratorLogDagVar();
            while (it.hasNext()) {
                it.next().resetFlagBin(1L);
            }

            // Each initiator flags its DAG parents with bit 1; every logical with the Initiator
            // property must therefore be a DagVariable, or the cast fails.
            for (Logical ini : initiators) {
                ((DagVariable) ini).flagDAGParent(1L, true, true);
            }
        }
        // Sub-managers are called with true so they report from the flags already set and do not
        // reset and flag again.
        List<String> result = new ArrayList<>();
        for (DataManager manager : _managers) {
            List<String> subres = ((BooleanManager) manager).getInitiatorsParents(true);
            result.addAll(subres);
        }

        return result;
    }

    @Override
    public void flagAllDagVar(final long bit) {
        for (DataManager manag : this._managers) {
            ((BooleanManager) manag).flagAllDagVar(bit);
        }
        // Sub-managers flag their own variables; this loop sets the bit on every logical of the
        // directly managed types.
        for (final Integer type : _directlyManagedType) {
            Iterator<? extends Logical> it = iterator(type);
            while (it.hasNext()) {
                it.next().setFlag(bit);
            }
        }
    }

    /**
     * Chains iterators in order: the six directly managed types, then each sub-manager's DAG
     * variables. getInitiatorsParents walks this order twice, once to find initiators and once to
     * reset flags.
     */
    @Override
    public Iterator<? extends Logical> iteratorLogDagVar() {
        List<Iterator<? extends Logical>> iterators = new ArrayList<>();
        for (final Integer type : _directlyManagedType) {
            iterators.add(iterator(type));
        }
        for (DataManager manag : this._managers) {
            iterators.add(((BooleanManager) manag).iteratorLogDagVar());
        }
        // The raw cast lets the list of wildcard iterators be passed where a list of Logical
        // iterators is expected.
        return new IteratorList<Logical>((List) iterators);
    }

    @Override
    public void flagDAGChildren(final long bit, ComputationTarget root, OptionsToolsInterface allOptions) {
        for (DataManager manag : this._managers) {
            ((BooleanManager) manag).flagDAGChildren(bit, root, allOptions);
        }
    }

    /**
     * |= does not short-circuit, so every sub-manager flags its negative part; the result is true
     * if any of them returned true.
     */
    @Override
    public boolean flagNegativPart(long bit, boolean partOfInitiatorsParents, OptionsToolsInterface allOptions) {
        boolean res = false;
        for (DataManager manag : this._managers) {
            res |= ((BooleanManager) manag).flagNegativPart(bit, partOfInitiatorsParents, allOptions);
        }
        return res;
    }

    /**
     * Assumes the owning document is a BoolDocument; the cache belongs to the document, not to
     * this manager.
     */
    @Override
    public BoolBDDCache getBDDCache() {
        return ((BoolDocument)getDoc()).getCache();
    }



    /**
     * With LOGICALS, the directly managed types are written bare, then one wrapper element per
     * sub-manager holds its non-empty, non-directly-managed types. A wrapper is written even when
     * all its types are empty.
     */
    @Override
    public void writeExternalXML(final IndentWriter iw, final int dataType) throws IOException {
        this.writeHeaderXML(iw);
        if (dataType == DataTypes.LOGICALS) {
            for (final Integer typeDir : BoolMultiManager._directlyManagedType) {
                this.writeDataType(iw, typeDir);
            }
            for (final DataManager mng : this._managers) {
                iw.append("<");
                iw.append(SUB_MANAGER_ENTITY);
                iw.append(" mngtype=\"");
                iw.append(String.valueOf(mng.getType()));
                iw.append("\">\n");
                iw.addIndent(1);
                for (final int type : mng.getTypesLogical()) {
                    if (!this.isDirectlyManaged(type) && this.size(type) != 0) {
                        this.writeDataType(iw, type);
                    }
                }
                iw.addIndent(-1);
                iw.append("</");
                iw.append(SUB_MANAGER_ENTITY);
                iw.append(">\n");
            }
        } else {
            // A single directly managed type is written bare; any other type is wrapped in its
            // owner's element, so it must have a map entry or the getType call throws.
            if (this.isDirectlyManaged(dataType)) {
                this.writeDataType(iw, dataType);
            } else {
                final DataManager mng = this.getManager(dataType);
                iw.append("<");
                iw.append(SUB_MANAGER_ENTITY);
                iw.append(" mngtype=\"");
                iw.append(String.valueOf(mng.getType()));
                iw.append("\">\n");
                iw.addIndent(1);
                this.writeDataType(iw, dataType);
                iw.addIndent(-1);
                iw.append("</");
                iw.append(SUB_MANAGER_ENTITY);
                iw.append(">\n");
            }
        }
        this.writeFooterXML(iw);
    }

    /**
     * Types that are not XML-exportable are skipped silently, writing no element at all.
     */
    private void writeDataType(final IndentWriter iw, final int dataType) throws IOException {
        if (this.isXMLExportable(dataType)) {
            final Iterator iterator = this.iterator(dataType);
            while (iterator.hasNext()) {
                final Logical log = (Logical) iterator.next();
                log.writeExternalXML(iw);
                iw.write("\n");
            }
        }
    }

    /**
     * Directly managed types always export; any other type must have an owner, since the lookup
     * result is used without a null check.
     */
    @Override
    public boolean isXMLExportable(final int type) {
        if (this.isDirectlyManaged(type)) {
            return true;
        }
        return this.getManager(type).isXMLExportable(type);
    }

    /**
     * Needs a mapped type whose owner is a BooleanManager; an unmapped type gives a
     * NullPointerException.
     */
    @Override
    public boolean canBeReference(int type) {
        return getBoolManager(type).canBeReference(type);
    }

    /***
     * Facade Type tree user object
     * 
     */

    private TreeManager getTreeManager() {
        // Resolves through manager type 1, i.e. the manager registered for 11, which is cast to
        // TreeManager.
        return (TreeManager) this.getSubManager(TreeManager.TYPE);
    }

    /**
     * The icon, name, tooltip and children shown for this manager in the tree are all taken from
     * the tree manager.
     */
    @Override
    public Icon getDisplayedIcon() {
        return getTreeManager().getDisplayedIcon();
    }

    @Override
    public String getDisplayedName() {
        return getTreeManager().getDisplayedName();
    }


    @Override
    public String getToolTip(MouseEvent event) {
        return getTreeManager().getToolTip(event);
    }

    @Override
    public Collection<CvtTreeUserObject> getChilds() {
        return getTreeManager().getChilds();
    }

    /**
     * Every call returns the evaluator of ArlLawManager; nothing is kept on this instance.
     */
    @Override
    public EvaluateHelper getEvaluateHelper() {
        return ArlLawManager.getEvaluator();
    }

    /**
     * A new recursive evaluator is built on each call, pairing the shared evaluate helper with
     * this manager.
     */
    @Override
    public RecursiveEvaluator getRecursiveEvaluator() {
        return new BoolMutliRecursiveEvaluator(getEvaluateHelper(), this);
    }
}
