/*
 * Converts a Petro document into a new Petri net document (QDoc) through a fixed sequence of
 * stages driven by run, reporting progress through the inherited ProgressDisplayerHelper. The
 * constructor creates and configures the target QDoc, copying the Moca and Simul option groups
 * from the source. It also builds the page, profile and tool sub-exporters that every later stage
 * shares. run builds pages, two generated resource groups, flow variables and an optional loss
 * variable, then pastes one model per component with its names prefixed by the component name. It
 * then adds maintenance periods, configures components, exports the remaining logicals and dynamic
 * fields, compiles formulas, prunes unused data around a variable-to-constant conversion, and
 * raises the loop limits. The generated team and spare blocs and the per-model key lists cached by
 * getModel are filled by early stages and read by later ones, so the stage order in run must be
 * kept.
 */
package Petro.Export;

import Cvt.Appl;
import Cvt.Cmd.CmdCleanUnused;
import Cvt.Cmd.CmdClipboardCopy;
import Cvt.Cmd.CmdCommentDynEdit;
import Cvt.Cmd.CmdCreateGroupEmpty;
import Cvt.Cmd.CmdCreateLogicalUtil;
import Cvt.Cmd.CmdPasteAndRenum;
import Cvt.Courbe.CourbeControleur;
import Cvt.Ctrl.ProgressDisplayer;
import Cvt.Ctrl.ProgressDisplayerHelper;
import Cvt.Graphic.Group;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Graphic.ToolNode;
import Cvt.Graphic.ToolReport;
import Cvt.GrifException;
import Cvt.GrifExceptionList;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCompiler;
import Cvt.Logical.LogComment;
import Cvt.Logical.LogCst;
import Cvt.Logical.LogDynaField;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Logical.DataTypes;
import Cvt.Mediator;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;
import Cvt.Util.DigitsFormater;
import Cvt.Util.Txt.LogicalRenamer;
import Cvt.Util.Txt.RegExpUtils;

import Petri.Doc.PLogCst;

import Petri12.Cmd.CmdCreateProfilGroup;
import Petri12.Cmd.QCmdConvertVarToCst;
import Petri12.Doc.QLogTab;
import Petri12.Doc.QLogTrans;
import Petri12.Doc.QLogVar;
import Petri12.Doc.QNetManager;
import Petri12.Doc.QToolTrans;
import Petri12.QCompilHelper;
import Petri12.QDoc;

import Petro.Doc.Blocs.OLogBlocProcessOutput;
import Petro.Doc.Blocs.OLogBlocProcessSource;
import Petro.Doc.Blocs.OLogBlocRessourceSpare;
import Petro.Doc.Blocs.OLogBlocRessourceTeam;
import Petro.Doc.Blocs.OLogBlocUtilityInput;
import Petro.Doc.Blocs.OLogBlocUtilityOutput;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.LogProp.OModelDataSet;
import Petro.Doc.OComponent;
import Petro.Doc.OComponentWithAttributs;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OComponentWithPM;
import Petro.Doc.OComponentWithProfile;
import Petro.Doc.OComponentWithRdp;
import Petro.Doc.OLogBloc;
import Petro.Doc.OLogConnect;
import Petro.Doc.OLogFlow;
import Petro.Doc.OLogLink;
import Petro.Doc.OLogVar;
import Petro.Doc.PetroDoc;
import Petro.Doc.PetroManager;
import Petro.Export.Blocs.OExpLogBlocRessourceSpare;
import Petro.Export.Blocs.OExpLogBlocRessourceTeam;
import Petro.Res.ResPetro;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * Holds the source document, the target document being built and the caches filled while run
 * executes; the inherited initDisplayer, startStep, incProgress and displayChrono calls provide
 * the progress reporting.
 */
public class OExportPetri12 extends ProgressDisplayerHelper {

    /**
     * One static helper shared by all instances; compilesDatas reconfigures it with setType and
     * init before each use, and getQCompilerInstance hands out the same object, so its state at
     * any moment is whatever the last caller left.
     */
    private static final QCompilHelper _qCompil = new QCompilHelper();

    private final PetroDoc _petroDoc;

    private final QDoc _qDoc;

    /**
     * When false, run skips the dynamic field and layout steps, importRdpModels creates no
     * connectors or comments, exportOtherLogs skips comments, createComponentGroup receives false,
     * and getNbSteps leaves out the two extra step counts.
     */
    private boolean _exportInformalTools = true;

    /**
     * Maps a model key name such as "Kin" to an OExportRdpKeys holding a data type number, an IN
     * or OUT side and a flow quantity; filled once by the static block and scanned by getModel to
     * see which keys a model defines.
     */
    public static final Map<String, OExportRdpKeys> __mapRdpKeysToModelKeys = new HashMap<>();

    /**
     * Keyed by model file path, each value lists the keys of __mapRdpKeysToModelKeys that exist in
     * that model; getModel fills an entry the first time a path is loaded, and configureRdps reads
     * it, getting null for a path getModel never saw.
     */
    private final Map<String, List<String>> _mapClassRdpKeys = new HashMap<>();

    /**
     * Name of the generated spare bloc, whose initial stock is set to 1.0E9 in
     * createGroupsForCommonGeneratedCode.
     */
    private static final String UNLIMITED_SPARE = "unlimited_spare_parts";

    /**
     * Name of the generated team bloc, whose team count is set to 1.0E9 in
     * createGroupsForCommonGeneratedCode.
     */
    private static final String UNLIMITED_TEAM = "unlimited_repair_teams";

    /**
     * Built in createGroupsForCommonGeneratedCode and passed to every configureRdp call in
     * configureRdps; it stays null until that stage has run.
     */
    private OLogBlocRessourceTeam _teamGen;

    /**
     * Built together with _teamGen and passed alongside it to each component's configureRdp.
     */
    private OLogBlocRessourceSpare _spareGen;

    /**
     * Any logical whose name starts with this prefix keeps its name when copyModel renames pasted
     * logicals, so such logicals are not given a component prefix.
     */
    public static final String PREFIX_GLOBAL_LOGICALS = "_";

    /**
     * Name of the variable built by createContributionToLosses; because it carries the global
     * prefix, a logical with this name pasted from a model is not renamed in copyModel.
     */
    public static final String _LOSS = PREFIX_GLOBAL_LOGICALS + "loss";



    /**
     * Created in the constructor and used by nearly every stage to find the destination page,
     * supervisor page or profiles page in the target for a source node.
     */
    private OPagesAndGroupsExport _pagesExporter = null;

    /**
     * Creates component groups, connectors, comments and dynamic fields; its getTool is later used
     * to look up the group tool of a component after createComponentGroup ran for it.
     */
    private OToolsExport _toolsExporter = null;

    /**
     * Exports a component's profile table into its group in createComponentsFlowDatas.
     */
    private OProfilesExport _profileExporter = null;


    public QDoc getQDoc() {
        return _qDoc;
    }

    /**
     * Initialization order matters: initDoc and initWithQApplOption run first so that the option
     * groups exist before updateExisting copies the source's Moca and Simul groups over them.
     * After that, digits are set to two decimals and Var and Trans verification is turned off; the
     * sub-exporters are built last because they take the fully set up _qDoc.
     */
    public OExportPetri12(PetroDoc doc) {
        _petroDoc = doc;
        _qDoc = new QDoc();
        _qDoc.setFlag(1);
        _qDoc.setAppl(Appl.getAppl());
        _qDoc.initDoc();
        _qDoc.initWithQApplOption();

        _qDoc.getDocOptions().updateExisting(_petroDoc.getDocOptions().cloneKey("Moca"));
        _qDoc.getDocOptions().updateExisting(_petroDoc.getDocOptions().cloneKey("Simul"));
        DigitsFormater formater = new DigitsFormater();
        formater.setDigitsAfterSeparator(2);
        _qDoc.getDocOptions().setProperty("Digits", "Format", (formater));
        _qDoc.getDocOptions().setProperty("Var", "Verify", new Boolean(false));
        _qDoc.getDocOptions().setProperty("Trans", "Verify", new Boolean(false));
        _pagesExporter = new OPagesAndGroupsExport(_petroDoc, _qDoc);
        _profileExporter = new OProfilesExport(_petroDoc, _qDoc);
        _toolsExporter = new OToolsExport();
    }

    /**
     * Has effect only if called before run, since run sizes its progress steps through getNbSteps
     * and every stage reads the flag.
     */
    public void setExportInformalTools(boolean exportInformalTools) {
        _exportInformalTools = exportInformalTools;
    }

    @Override
    protected String getPrompt() {
        // Prompt text the inherited progress helper uses for this export.
        return "Petri Net export: ";
    }

    public void run(ProgressDisplayer displayer) throws GrifException, InterruptedException {
        // The total step count is computed once up front; each stage's incProgress calls consume
        // it.
        initDisplayer(displayer, getNbSteps());
        // The factory is reset before any stage; compilesDatas later reads its set of generated
        // transitions.
        Petri12ToolFactory.getInstance().initialize(null);
        PetroManager petroData = (PetroManager) _petroDoc.getLogicalManager();
        QNetManager netData = (QNetManager) _qDoc.getLogicalManager();
        // Tree rank access is turned off for the bulk creation below and restored at the end of
        // run.
        netData.setTreeRankAccessible(false);

        startStep(ResPetro.getString("MSG_EXPORT_STEP_CREATE_ARBO"));
        _pagesExporter.createPages(_petroDoc, _qDoc);
        startStep(ResPetro.getString("MSG_EXPORT_STEP_CREATE_UNLIMITED_RESSOURCE"));
        createGroupsForCommonGeneratedCode();
        startStep(ResPetro.getString("MSG_EXPORT_STEP_CREATE_FLOWS_VARIABLES"));
        createComponentsFlowDatas(petroData, netData);
        startStep(ResPetro.getString("MSG_EXPORT_STEP_CREATE_CONTRIB_TO_LOSS"));
        // The result records whether the loss variable was created, and is passed as
        // withLossContribution to the import, configure and convert stages.
        boolean withLossContribution = createContributionToLosses(petroData, netData);
        startStep(ResPetro.getString("MSG_EXPORT_STEP_IMPORT_MODELS"));
        importRdpModels(petroData, netData, withLossContribution);
        startStep(ResPetro.getString("MSG_EXPORT_STEP_CREATE_MAINTENANCE_PERIODS"));
        generatePeriodsRdp(petroData, netData);
        startStep(ResPetro.getString("MSG_EXPORT_STEP_CONFIG_COMPONENTS"));
        configureRdps(petroData, netData, withLossContribution);
        // Flow propagation runs right after all components are configured and has no progress step
        // of its own.
        OExportOptimFlowPropagation.run(this, petroData, netData);
        // The serialization pass runs only when the Export/serialization option is set, and it has
        // a second half, runPostCompile, that must follow compilesDatas.
        boolean withSerializationOptim = _petroDoc.getDocOptions().isProperty("Export", "serialization");
        OExportOptimSerialization optimSerialisation = null;
        if (withSerializationOptim) {
            optimSerialisation = new OExportOptimSerialization();
            optimSerialisation.run(this, petroData, netData);
        }
        startStep(ResPetro.getString("MSG_EXPORT_STEP_EXPORT_OTHER_DATAS"));
        exportOtherLogs(petroData, netData);
        if (_exportInformalTools) {

            startStep(ResPetro.getString("MSG_EXPORT_STEP_EXPORT_DYNAFIELDS"));
            createDynaFields(petroData);
        }
        startStep(ResPetro.getString("MSG_EXPORT_STEP_COMPILE"));
        compilesDatas(netData);
        // compilesDatas reports no progress itself, so it is credited here in one lump equal to
        // the LOGICALS count.
        incProgress(petroData.size(DataTypes.LOGICALS));
        if (withSerializationOptim) {
            optimSerialisation.runPostCompile(this, petroData, netData);
        }
        startStep(ResPetro.getString("MSG_EXPORT_STEP_DELETE_UNUSED"));
        // First cleanup runs on the compiled net before the conversion stage.
        removeUnusedDatas(_qDoc);
        startStep(ResPetro.getString("MSG_EXPORT_STEP_CONVERTION"));
        convertVarToCst(petroData, netData, withLossContribution);
        startStep(ResPetro.getString("MSG_EXPORT_STEP_DELETE_UNUSED"));
        // Cleanup is repeated on the net produced by convertVarToCst.
        removeUnusedDatas(_qDoc);
        if (_exportInformalTools) {
            startStep(ResPetro.getString("MSG_EXPORT_STEP_LAYOUT"));
            _pagesExporter.supervisorAutoLayout(netData);
        }
        startStep(ResPetro.getString("MSG_EXPORT_STEP_END"));
        netData.setTreeRankAccessible(true);
        // Both loop limits are raised to at least twice the transition count; with 300 transitions
        // nbrNode is 600, so a Simul Loop of 500 becomes 600 while a value of 1000 stays. The
        // results are written to both documents.
        int nbrNode = (2 * netData.size(DataTypes.TRANSS) );
        long simulLoop = _petroDoc.getDocOptions().getLongProperty("Simul", "Loop");
        long mocaLoop = _petroDoc.getDocOptions().getLongProperty("Moca", "LoopDetect");
        simulLoop = Math.max(nbrNode, simulLoop);
        mocaLoop = Math.max(nbrNode, mocaLoop);
        _petroDoc.getDocOptions().setProperty("Simul", "Loop", new Long(simulLoop));
        _petroDoc.getDocOptions().setProperty("Moca", "LoopDetect", new Long(mocaLoop));
        _qDoc.getDocOptions().setProperty("Simul", "Loop", new Long(simulLoop));
        _qDoc.getDocOptions().setProperty("Moca", "LoopDetect", new Long(mocaLoop));

        displayChrono();
    }

    /**
     * Visitor that sets _isCompiled to true when the visited format has at least one logical
     * attached; the field is reset at each call, so it reflects only the last format visited.
     */
    private class IsCompiledVerifier implements FormatLogsCompiler {
        public boolean _isCompiled = false;

        @Override
        public boolean action(FormatLogicals logicals) {
            _isCompiled = false;
            if (logicals.getLogicals() != null && logicals.getLogicals().size() > 0) {
                _isCompiled = true;
            }
            return _isCompiled;
        }
    }

    /**
     * Visitor that makes _parent the parent of each visited format and then attaches it; _parent
     * must be set before compilFormat is called with it.
     */
    private class FixParent implements FormatLogsCompiler {
        public Logical _parent = null;

        @Override
        public boolean action(FormatLogicals logicals) {
            logicals.setParent(_parent);
            logicals.attachs();
            return true;
        }

    }

    /**
     * Single instance reused for every logical in compilesDatas; its public field is read right
     * after each compilFormat call.
     */
    private final IsCompiledVerifier _isCompiled = new IsCompiledVerifier();

    /**
     * Single instance reused for every logical; compilesDatas sets its _parent before each use.
     */
    private final FixParent _fixParent = new FixParent();

    /**
     * Runs two passes: the first compiles formulas of variables, tables and profile tables, and
     * the second compiles the message formats and the delay and fire laws of transitions.
     */
    private void compilesDatas(QNetManager netData) throws GrifException {
        Iterator<Logical> iterLFct = netData.iterator(DataTypes.VARS, DataTypes.TABS, DataTypes.TABS_PROFIL);
        // The helper is reset with null collections before the loop, so no context from an earlier
        // caller carries over.
        _qCompil.setType(2);
        _qCompil.init((Collection) null, (Collection) null);
        while (iterLFct.hasNext()) {
            Logical logVar = iterLFct.next();
            // A logical whose formats already hold logicals is not recompiled; otherwise the
            // helper is bound to this net and logical and then run over its formats.
            logVar.compilFormat(_isCompiled);
            if (!_isCompiled._isCompiled) {
                _qCompil.init(netData, logVar);
                logVar.compilFormat(_qCompil);
            }
            // Parents are fixed for every logical, whether or not it was just compiled.
            _fixParent._parent = logVar;
            logVar.compilFormat(_fixParent);
        }




        boolean seq;
        FormatLogicals msgIn;
        FormatLogicals msgOut;
        Law delay;
        Law fire;
        // The transitions to compile are the factory's generated set plus every QToolTrans found
        // on the supervisor pages, which are added into that same set.
        Set<QLogTrans> listeT = Petri12ToolFactory.getInstance().getGeneratedTrans();
        Iterator<Page> iterPage = _pagesExporter.getSupervisorsPage(_qDoc).iterator();
        Mediator med = netData.getDoc().getMediator();
        while (iterPage.hasNext()) {
            Page p = iterPage.next();
            Iterator<ToolGraph> iterGraphic = p.iterator();
            while (iterGraphic.hasNext()) {
                ToolGraph graphic = iterGraphic.next();
                if (graphic instanceof QToolTrans) {
                    listeT.add((QLogTrans) med.getLogical(graphic));
                }
            }
        }
        Iterator<QLogTrans> iterTrans = listeT.iterator();
        while (iterTrans.hasNext()) {
            QLogTrans logTrans = iterTrans.next();
            seq = logTrans.getBoolProperty("Seq");
            msgIn = logTrans.getFLProperty("MsgIn");
            msgOut = logTrans.getFLProperty("MsgOut");
            fire = (Law) logTrans.getProperty("Fire");
            delay = (Law) logTrans.getProperty("Delay");
            // listUse gathers the users found while compiling this transition, and
            // FormatLogicals.addUsers registers them once all four parts are done.
            List listUse = new ArrayList<>();
            _qCompil.init(netData, logTrans);
            _qCompil.init(listUse,null);
            _qCompil.setType(2);

            _qCompil.action(msgIn);
            // MsgOut is compiled with type 7 when the transition is sequential and 4 otherwise,
            // and the type is set back to 2 before the laws are compiled.
            _qCompil.setType((seq) ? 7 : 4);
            _qCompil.action(msgOut);
            _qCompil.setType(2);
            delay.compile(_qCompil);
            fire.compile(_qCompil);
            FormatLogicals.addUsers(listUse);
        }
    }

    /**
     * Returns the shared static helper, the same object compilesDatas reconfigures while it runs.
     */
    public static final QCompilHelper getQCompilerInstance() {
        return _qCompil;
    }


    /**
     * Only OComponentWithPM nodes with a non-empty period set get periods, exported into the group
     * created for the component in importRdpModels.
     */
    private void generatePeriodsRdp(PetroManager petroData, QNetManager netData) throws GrifException, InterruptedException {
        Iterator<Logical> allMachinesOfAnyType = petroData.iterator(DataTypes.LOGICALS);
        while (allMachinesOfAnyType.hasNext()) {
            Logical petroNode = allMachinesOfAnyType.next();
            if (petroNode instanceof OComponentWithPM) {
                OComponentWithPM machine = (OComponentWithPM) petroNode;
                Set periodeSet = (Set) machine.getPeriods(null);
                if (periodeSet != null && periodeSet.size() > 0) {
                    _pagesExporter.getDstPage(petroNode, _petroDoc, _qDoc);
                    ToolGroup machineTool = (ToolGroup) _toolsExporter.getTool(machine);
                    Group group = machineTool.getGroup();
                    OPeriodsExport exporter;
                    // Operational-time components use the OPeriodsExportOperationalTime variant,
                    // which also receives the state variable name.
                    if (machine.isOperationalTime()) {
                        exporter = new OPeriodsExportOperationalTime(_qDoc, periodeSet,  machine.getVarNameDelayPMPlanning(), machine.getVarNameState());
                    } else {
                        exporter = new OPeriodsExport(_qDoc, periodeSet, machine.getVarNameDelayPMPlanning());
                    }
                    exporter.export(group, netData);
                }
            }
            // One progress unit for each logical, whatever its type.
            incProgress();
        }
    }

    static {
        __mapRdpKeysToModelKeys.put("Kin", new OExportRdpKeys(105, OExportRdpKeys.ComponentKey.IN, OComponentWithFlow.OutputFlow.K));
        __mapRdpKeysToModelKeys.put("Kout", new OExportRdpKeys(105, OExportRdpKeys.ComponentKey.OUT, OComponentWithFlow.OutputFlow.K));
        __mapRdpKeysToModelKeys.put("Pin", new OExportRdpKeys(105, OExportRdpKeys.ComponentKey.IN, OComponentWithFlow.OutputFlow.P));
        __mapRdpKeysToModelKeys.put("Pout", new OExportRdpKeys(105, OExportRdpKeys.ComponentKey.OUT, OComponentWithFlow.OutputFlow.P));
        __mapRdpKeysToModelKeys.put("Nin", new OExportRdpKeys(105, OExportRdpKeys.ComponentKey.IN, OComponentWithFlow.OutputFlow.N));
        __mapRdpKeysToModelKeys.put("Nout", new OExportRdpKeys(105, OExportRdpKeys.ComponentKey.OUT, OComponentWithFlow.OutputFlow.N));
        __mapRdpKeysToModelKeys.put("DRin", new OExportRdpKeys(105, OExportRdpKeys.ComponentKey.IN, OComponentWithFlow.OutputFlow.Dr));
        __mapRdpKeysToModelKeys.put("DRout", new OExportRdpKeys(105, OExportRdpKeys.ComponentKey.OUT, OComponentWithFlow.OutputFlow.Dr));
        __mapRdpKeysToModelKeys.put("DPin", new OExportRdpKeys(100, OExportRdpKeys.ComponentKey.IN, OComponentWithFlow.OutputFlow.Dp));
        __mapRdpKeysToModelKeys.put("DPout", new OExportRdpKeys(100, OExportRdpKeys.ComponentKey.OUT, OComponentWithFlow.OutputFlow.Dp));
    }

    /**
     * For each OComponentWithRdp, loads its model, creates a group for it on its destination page
     * and pastes the selected model contents into that group; with informal tools on, connectors
     * become connector tools and source or utility blocs become comments.
     */
    private void importRdpModels(PetroManager petroData, QNetManager netData, boolean withLossContribution) throws GrifException, InterruptedException {
        Iterator<Logical> petriRdpWithRdp = petroData.iterator(DataTypes.LOGICALS);

        while (petriRdpWithRdp.hasNext()) {

            Logical petroNode = petriRdpWithRdp.next();
            if (petroNode instanceof OComponentWithRdp) {
                OComponentWithRdp machine = (OComponentWithRdp) petroNode;

                QDoc rdpModel = getModel(_petroDoc, machine.getPetriFilePath());
                // The assert only checks when assertions are enabled; a null model would otherwise
                // fail later, inside copyModel.
                assert rdpModel != null;

                Page dstPage = _pagesExporter.getDstPage(petroNode, _petroDoc, _qDoc);
                ToolNode pToolComp = (ToolNode) _petroDoc.getMediator().getGraph(petroNode);

                Group group = _toolsExporter.createComponentGroup((LogNode) petroNode, pToolComp, _qDoc, dstPage, _exportInformalTools);

                copyModel(machine, _petroDoc, _qDoc, rdpModel, group, withLossContribution);
            }
            if (_exportInformalTools) {
                if (petroNode instanceof OLogConnect) {
                    Page dstPage = _pagesExporter.getDstPage(petroNode, _petroDoc, _qDoc);
                    _toolsExporter.createConnector((LogNode) petroNode, _petroDoc, _qDoc, dstPage);
                } else if (petroNode instanceof OLogBlocProcessSource || petroNode instanceof OLogBlocUtilityInput || petroNode instanceof OLogBlocUtilityOutput) {
                    Page dstPage = _pagesExporter.getDstPage(petroNode, _petroDoc, _qDoc);
                    _toolsExporter.createComment((LogNode) petroNode, _petroDoc, _qDoc, dstPage);
                }
            }
            // Ten progress units per logical, matching the nbrAll * 10 term in getNbSteps.
            incProgress(10);
        }
    }

    /**
     * Builds the two generated resource blocs in memory with counts of 1.0E9, and gives each one a
     * group on the current page, at (10, 40) and (10, 70). Each group is filled by copyModel with
     * no source document and no loss contribution, then configured with null team and spare
     * arguments. The stage counts two progress units, matching the + 2 in getNbSteps.
     */
    private void createGroupsForCommonGeneratedCode() throws GrifException, InterruptedException {
        _teamGen = new OLogBlocRessourceTeam();
        _teamGen.setDocOnly(_petroDoc);
        _teamGen.setProperty("Name", UNLIMITED_TEAM);
        _teamGen.setProperty("WithMob", new CvtBool(false));
        _teamGen.setProperty("WithHours", new CvtBool(false));
        _teamGen.setProperty("TeamCount", new FormatLogicals("1.0E9"));
        Page teamPage = _qDoc.getCurrentPage();
        QDoc teamModel = getModel(_petroDoc, _teamGen.getPetriFilePath());
        assert teamModel != null;
        CmdCreateGroupEmpty cmdTeam = new CmdCreateGroupEmptyQ(_qDoc, _teamGen.getDisplayedName(), new Point2D.Double(10.0, 40.0));
        cmdTeam.setCurrentPage(teamPage);
        cmdTeam.firstdo();
        Group teamGroup = cmdTeam.getCreatedGroup();
        // Resources of the new group are updated before the model is pasted into it.
        teamGroup.getToolGroup().updateRessources(null);
        copyModel(_teamGen, null, _qDoc, teamModel, teamGroup, false);
        ((OExpLogBlocRessourceTeam) _teamGen.getPetri12Exporter()).configureRdp(_qDoc, _teamGen, teamGroup, null, null, false);
        incProgress();

        _spareGen = new OLogBlocRessourceSpare();
        _spareGen.setDocOnly(_petroDoc);
        _spareGen.setProperty("Name", UNLIMITED_SPARE);
        _spareGen.setProperty("InitStock", new FormatLogicals("1.0E9"));
        _spareGen.setProperty("AskSupplyCal", OLogBlocRessourceSpare.SupplyType.NONE);
        Page sparePage = _qDoc.getCurrentPage();
        QDoc spareModel = getModel(_petroDoc, _spareGen.getPetriFilePath());
        assert spareModel != null;
        CmdCreateGroupEmpty cmdSpare = new CmdCreateGroupEmptyQ(_qDoc, _spareGen.getDisplayedName(), new Point2D.Double(10.0, 70.0));
        cmdSpare.setCurrentPage(sparePage);
        cmdSpare.firstdo();
        Group spareGroup = cmdSpare.getCreatedGroup();
        spareGroup.getToolGroup().updateRessources(null);
        copyModel(_spareGen, null, _qDoc, spareModel, spareGroup, false);
        ((OExpLogBlocRessourceSpare) _spareGen.getPetri12Exporter()).configureRdp(_qDoc, _spareGen, spareGroup, null, null, false);
        incProgress();
    }

    /**
     * Each OComponent creates its flow variables on the supervisor page of its destination page.
     * Components with a profile also get a group and their first Profiles table exported under
     * their Qt variable name.
     */
    private void createComponentsFlowDatas(PetroManager petroData, QNetManager netData) throws GrifException, InterruptedException {
        Iterator<Logical> iter = petroData.iterator(DataTypes.LOGICALS);
        while (iter.hasNext()) {
            Logical petroNode = iter.next();
            if (petroNode instanceof OComponent) {
                OComponentExportPetri12 exporter = ((OComponent) petroNode).getPetri12Exporter();
                Page dstPage = _pagesExporter.getDstPage(petroNode, _petroDoc, _qDoc);
                Page dstPageSupervisor = _pagesExporter.getSupervisorsPage(_qDoc, dstPage);
                exporter.createVar(netData, (OComponent) petroNode, dstPageSupervisor);
                if (petroNode instanceof OComponentWithProfile) {
                    OComponentWithProfile profileComp = (OComponentWithProfile) petroNode;
                    ToolNode pToolComp = (ToolNode) _petroDoc.getMediator().getGraph(petroNode);
                    Group group = _toolsExporter.createComponentGroup((LogNode) petroNode, pToolComp, _qDoc, dstPage, _exportInformalTools);
                    String varNameQt = profileComp.getVarNameQt();
                    QLogTab profil = (QLogTab) petroNode.getFLProperty("Profiles").getFirstLogical();
                    _profileExporter.export(group, petroNode, profil, varNameQt);
                    // A process output with WithProfilesRef also exports its reference profile
                    // under the Qt-ref variable name, but only when that table is set.
                    if (petroNode instanceof OLogBlocProcessOutput && petroNode.getBoolProperty("WithProfilesRef")) {
                        QLogTab profilRef = (QLogTab) petroNode.getFLProperty("ProfilesRef").getFirstLogical();
                        String varNameQtRef = ((OLogBlocProcessOutput) petroNode).getVarNameQtRef();
                        if (profilRef != null) {
                            _profileExporter.export(group, petroNode, profilRef, varNameQtRef);
                        }
                    }
                }
            }
            incProgress();
        }
    }

    /**
     * Iterates BLOCS, configuring each OComponentWithRdp in the group created for it in
     * importRdpModels; flow components are also connected to local variables using the key list
     * cached for their model path.
     */
    private void configureRdps(PetroManager petroData, QNetManager netData, boolean withLossContribution) throws GrifException, InterruptedException {
        // errors are collected for every component and thrown together at the end
        List errors = new ArrayList<>();
        Iterator<Logical> iter = petroData.iterator(DataTypes.BLOCS);
        while (iter.hasNext()) {
            Logical petroNode = iter.next();
            if (!(petroNode instanceof OComponentWithRdp)) {
                continue;
            }
            OComponentWithRdp machine = (OComponentWithRdp) petroNode;
            OExpLogBlocWithRdp exporter = (OExpLogBlocWithRdp) machine.getPetri12Exporter();
            Group group = ((ToolGroup) _toolsExporter.getTool(machine)).getGroup();
            try {
                exporter.configureRdp(_qDoc, machine, group, _teamGen, _spareGen, withLossContribution);
            } catch (GrifException exc) {
                errors.add(exc);
            }
            if (petroNode instanceof OComponentWithFlow) {
                try {
                    // The key list comes from _mapClassRdpKeys, filled by getModel when
                    // importRdpModels loaded this component's model.
                    exporter.connectRdpToLocalVar(_qDoc, machine, _mapClassRdpKeys.get(machine.getPetriFilePath()));
                } catch (GrifException exc) {
                    errors.add(exc);
                }
            }
            incProgress();
        }
        // All collected failures are thrown together as one GrifExceptionList, so one failing
        // component does not stop the others from being configured.
        if (errors.size() > 0) {
            throw new GrifExceptionList(errors);
        }
    }

    /**
     * The conversion command runs once over the whole net, and then each OComponentWithRdp
     * finishes its part on its supervisor page; progress counts only those components.
     */
    private void convertVarToCst(PetroManager petroData, QNetManager netData, boolean withLossContribution) throws GrifException, InterruptedException {
        QCmdConvertVarToCst cmd = new QCmdConvertVarToCst(_qDoc);
        cmd.firstdo();
        Iterator<Logical> petriRdpWithRdp = petroData.iterator(DataTypes.BLOCS);
        while (petriRdpWithRdp.hasNext()) {
            Logical petroNode = petriRdpWithRdp.next();
            if (petroNode instanceof OComponentWithRdp) {
                OComponentWithRdp machine = (OComponentWithRdp) petroNode;
                Page dstPage = _pagesExporter.getDstPage(petroNode, _petroDoc, _qDoc);
                Page dstPageSupervisor = _pagesExporter.getSupervisorsPage(_qDoc, dstPage);
                OExpLogBlocWithRdp exporter = (OExpLogBlocWithRdp) machine.getPetri12Exporter();
                exporter.doAfterVarConversion(_qDoc, machine, dstPageSupervisor);
                incProgress();
            }

        }
    }

    /**
     * Reads the Moca ContribOuput and ContribFlow options; the loss variable is created only when
     * the output is an OLogBlocProcessOutput and a flow is chosen.
     */
    private boolean createContributionToLosses(PetroManager petroData, QNetManager netData) throws InterruptedException {

        Logical outputContrib = (((FormatLogicals) petroData.getDoc().getDocOptions().getProperty("Moca", "ContribOuput")).getFirstLogical());
        // instanceof is false for null, so a missing output option falls through to the false
        // branch.
        if ((outputContrib != null) & (outputContrib instanceof OLogBlocProcessOutput)) {
            OLogFlow doFlow = (OLogFlow) ((FormatLogicals) petroData.getDoc().getDocOptions().getProperty("Moca", "ContribFlow")).getFirstLogical();
            int flowIndice = petroData.indice(DataTypes.PETRO_FLOW, doFlow);
            if (doFlow != null) {
                OLogBlocProcessOutput outContrib = (OLogBlocProcessOutput) outputContrib;
                // Both references select the chosen flow's element, using the flow's index in
                // PETRO_FLOW, from the output's Qt and K table variables.
                String qtContrib = OExportUtils.getTabVar(outContrib.getVarNameQt(), flowIndice);
                String kMetier = OExportUtils.getTabVar(outContrib.getVarNameK(null), flowIndice);
                // Built with OExportUtils.ite from the condition "qt > 0", the branch text "(qt -
                // K)" and the else text "0"; for example, with qt 120 and K 100 the branch text
                // gives 20, and with qt 0 the else text 0 applies.
                Logical losses = OExportUtils.createVar(_LOSS, 2,
                        OExportUtils.ite(qtContrib + " > 0", "(" + qtContrib + " - " + kMetier + ")", "0"));
                losses.setProperty("TS1", new CvtBool(true));
                losses.setProperty("TS2", new CvtBool(false));
                losses.setProperty("TS3", new CvtBool(true));
                losses.setProperty("TS4", new CvtBool(false));
                losses.setProperty("TS5", new CvtBool(true));
                losses.setProperty("TS6", new CvtBool(true));
                losses.setProperty("TS7", new CvtBool(true));
                losses.setProperty("Observed", new CvtBool(true));
                OExportUtils.addToManager(netData, losses);

                // _calcul_contrib is added on both paths, with true here and false below, so the
                // net holds it either way; each path counts the one progress unit reserved in
                // getNbSteps.
                Logical contrib = new PLogCst("_calcul_contrib", true);
                OExportUtils.addToManager(netData, contrib);
                incProgress();
                return true;
            }
        }
        Logical contrib = new PLogCst("_calcul_contrib", false);
        OExportUtils.addToManager(netData, contrib);
        incProgress();
        return false;
    }


    /**
     * The first loop copies non-variable logicals by type: links and curve controllers are
     * ignored, tables are cloned, comments are cloned with their graphic, dynamic fields are left
     * to createDynaFields, and constants are copied as PLogCst. The second loop exports the
     * variables.
     */
    private void exportOtherLogs(PetroManager petroData, QNetManager netData) throws GrifException, InterruptedException {
        Iterator<Logical> iter = petroData.iterator(DataTypes.LOGICALS);
        while (iter.hasNext()) {
            Logical temp = iter.next();
            if (temp instanceof OLogLink) {
            } else if (temp instanceof QLogTab) {
                QLogTab duplicataOfTab = (QLogTab) temp.clone();
                duplicataOfTab.setDoc(netData.getDoc());
                // The clone gets the next free ID of its data type; if the last ID is 41, the copy
                // gets 42.
                duplicataOfTab.setProperty("ID", new CvtLong(netData.getLastID(duplicataOfTab.getDataType()) + 1));
                netData.addLogical(duplicataOfTab);
            } else if (temp instanceof CourbeControleur) {
            } else if (_exportInformalTools && temp instanceof LogComment) {
                Page dstPage = _pagesExporter.getDstPage(temp, _petroDoc, _qDoc);
                ToolGraph graph = (ToolGraph) _petroDoc.getMediator().getGraph(temp).clone();
                graph.setParentDoc(_qDoc);
                graph.setParentPage(dstPage);
                LogComment cloneLog = (LogComment) temp.clone();
                cloneLog.setDoc(_qDoc);
                _qDoc.getMediator().addLogical(graph, cloneLog);
                dstPage.add(graph);
            } else if (_exportInformalTools && temp instanceof LogDynaField) {
            } else if (temp instanceof LogCst) {
                Logical tempLog = new PLogCst();
                tempLog.copy(temp);
                tempLog.setDoc(netData.getDoc());
                netData.addLogical(tempLog);
            }
            incProgress();
        }

        iter = petroData.iterator(DataTypes.VARS);

        while (iter.hasNext()) {
            OLogVar logVar = (OLogVar) iter.next();
            // When a variable with the same export name already exists in the net, the source
            // properties are copied into it and no new variable is added.
            Logical logWithSameName = netData.findByName(DataTypes.VARS, logVar.getExport());
            if (logWithSameName != null) {
                logVar.copyPropsTo((QLogVar) logWithSameName);
                continue;
            } else {
                QLogVar newVar = logVar.toQLogVar();
                newVar.setDoc(netData.getDoc());
                newVar.setProperty("ID", new CvtLong(netData.getLastID(newVar.getDataType()) + 1));
                // In simulation mode, any variable not yet observed is made observed and TS3 is
                // set.
                if (_petroDoc.isSimulMode()) {
                    if (!newVar.getBoolProperty("Observed")) {
                        newVar.setProperty("Observed", new CvtBool(true));
                        newVar.setProperty("TS3", new CvtBool(true));
                    }
                }

                netData.addLogical(newVar);

                FormatLogicals tmp = logVar.getFLProperty("Define");
                // A Define is written only when the format has text and is not detached; the Init
                // text is used instead when the raw Define property is null.
                if (tmp != null && tmp.getFormatedText() != null && !tmp.withDetach()) {
                    OExportUtils.setVarDefine(newVar, logVar.getLongProperty("Domain").intValue(), (logVar.getProperty("Define") == null) ? logVar.getProperty("Init").toString() : logVar.getProperty("Define").toString());
                }
                tmp = logVar.getFLProperty("profils");
                // Variables with a profile get a profile group on the profiles page, linked to the
                // net's profile table of the same name.
                if (tmp != null && tmp.getFirstLogical() != null && !tmp.withDetach()) {
                    Page profilsPage = _pagesExporter.getProfilesPage(_qDoc);
                    QLogTab profil = (QLogTab) tmp.getFirstLogical();
                    QLogTab exportedProfil = (QLogTab) netData.findByName(DataTypes.TABS_PROFIL, (String) profil.getProperty("Name"));
                    CmdCreateProfilGroup cmd = new CmdCreateProfilGroup(_qDoc);
                    cmd.setProfil(exportedProfil);
                    cmd.setVariable(newVar);
                    cmd.setCurrentPage(profilsPage);
                    cmd.firstdo();
                    // With at least two profile arguments, a sampling of 0 turns the second
                    // argument into the variable's initial value, converted by domain: 0 gives a
                    // CvtBool, 1 a CvtLong and 2 a CvtFloat.
                    if (profil.getArgsCount() >= 2) {
                        double sampling = 0;
                        try {
                            sampling = petroData.evaluate(profil.getArg(0));
                        } catch (GrifException Exc1) {
                            // Evaluation errors are passed to OExportUtils.throwException together
                            // with the variable and the profile.
                            OExportUtils.throwException(logVar, profil, Exc1);
                        }
                        if (sampling == 0) {

                            double value = 0;
                            try {
                                value = petroData.evaluate(profil.getArg(1));
                            } catch (GrifException Exc1) {
                                OExportUtils.throwException(logVar, profil, Exc1);
                            }

                            int varDomain = newVar.getLongProperty("Domain").intValue();
                            CvtNumber CvtInitVariable = null;
                            try {
                                switch (varDomain) {
                                    case 0:
                                        CvtFloat CvtValue = new CvtFloat(value);
                                        CvtInitVariable = new CvtBool(CvtValue.Bool());
                                        break;
                                    case 1:
                                        CvtValue = new CvtFloat(value);
                                        CvtInitVariable = new CvtLong(CvtValue.Long());
                                        break;
                                    case 2:
                                        CvtInitVariable = new CvtFloat(value);
                                        break;
                                }
                            } catch (Exception Exc) {
                                // A conversion failure skips the rest of this variable's
                                // processing, including the condition and model data steps below.
                                continue;
                            }
                            newVar.setProperty("Init", CvtInitVariable);
                        }
                    }
                }

                OConditionSet condSet = (OConditionSet) logVar.getProperty("condition");
                if (condSet != null && ! condSet.isEmpty()) {
                    // § is replaced by _ in the formatted text before it becomes the Define.
                    String theExpr = condSet.getFormatedText().replaceAll("§", "_");
                    newVar.setProperty("Define", new FormatLogicals(theExpr));
                }

                OModelDataSet modeldataSet = (OModelDataSet) logVar.getProperty("modeldata");
                if (modeldataSet != null && !modeldataSet.isEmpty()) {
                    // The model data set is applied after the condition set, so when both are
                    // non-empty the model data expression is the Define that remains.
                    String theExpr = modeldataSet.getFormatedText().replaceAll("§", "_");
                    newVar.setProperty("Define", new FormatLogicals(theExpr));
                }
            }
            incProgress();
        }
    }

    private void createDynaFields(PetroManager petroData) throws InterruptedException {
        boolean withInputs = _petroDoc.getDocOptions().isProperty("Export", "inputs");
        boolean withOutputs = _petroDoc.getDocOptions().isProperty("Export", "outputs");
        boolean withBloc = _petroDoc.getDocOptions().isProperty("Export", "blocs");
        boolean withConnect = _petroDoc.getDocOptions().isProperty("Export", "connectors");
        boolean withK = _petroDoc.getDocOptions().isProperty("Export", "dynaK");
        boolean withP = _petroDoc.getDocOptions().isProperty("Export", "dynaP");
        boolean withN = _petroDoc.getDocOptions().isProperty("Export", "dynaN");
        boolean withDR = _petroDoc.getDocOptions().isProperty("Export", "dynaDr");
        boolean withDP = _petroDoc.getDocOptions().isProperty("Export", "dynaDp");
        boolean withAK = _petroDoc.getDocOptions().isProperty("Export", "dynaAk");
        boolean withState = _petroDoc.getDocOptions().isProperty("Export", "dynaState");


        // Only the quantity flags (K, AK, DR, P, N, DP, State) trigger per-node fields; with none
        // set, the inputs, blocs and connectors options have no effect and the whole LOGICALS
        // count is credited at once.
        if (!(withK || withAK || withDR || withP || withN || withDP || withState)) {
            incProgress(petroData.size(DataTypes.LOGICALS));
        } else {
            Iterator<Logical> iter = petroData.iterator(DataTypes.LOGICALS);
            while (iter.hasNext()) {
                Logical temp = iter.next();
                // Progress is counted before any continue, so every logical counts exactly once.
                incProgress();
                if (temp instanceof OLogBlocProcessSource) {
                    continue;
                }
                boolean acceptable = false;
                // A bloc qualifies if it is a source with inputs on, a target with outputs on, or
                // any bloc with blocs on; connectors qualify only with connectors on.
                if (temp instanceof OLogBloc) {
                    if (withInputs && temp.getBoolProperty("Src")) {
                        acceptable = true;
                    } else if (withOutputs && temp.getBoolProperty("Tgt")) {
                        acceptable = true;
                    } else if (withBloc) {
                        acceptable = true;
                    }
                } else if (withConnect && (temp instanceof OLogConnect)) {
                    acceptable = true;
                }
                if (!acceptable) {
                    continue;
                }
                if (temp instanceof OComponentWithAttributs) {
                    // N and DP fields are dropped for utility components; the attributes branch
                    // passes AK and State, while the flow-only branch passes false for both.
                    boolean simulDPAccepted = withDP && ! (((OComponentWithAttributs)temp).isUtility());
                    boolean simulNAccepted = withN && ! (((OComponentWithAttributs)temp).isUtility());
                    Page pageDestinationComment = _pagesExporter.getDstPage(temp, _petroDoc, _qDoc);
                    _toolsExporter.createDynField((LogNode) temp, _petroDoc, _qDoc, pageDestinationComment, withK, withP, simulNAccepted, withDR, simulDPAccepted, withAK, withState);
                } else if (temp instanceof OComponentWithFlow) {
                    boolean simulDPAccepted = withDP && ! (((OComponentWithFlow)temp).isUtility());
                    boolean simulNAccepted = withN && ! (((OComponentWithFlow)temp).isUtility());
                    Page pageDestinationComment = _pagesExporter.getDstPage(temp, _petroDoc, _qDoc);
                    _toolsExporter.createDynField((LogNode) temp, _petroDoc, _qDoc, pageDestinationComment, withK, withP, simulNAccepted, withDR, simulDPAccepted, false, false);
                }
            }
        }

        // Dynamic fields of the source are cloned into the target on their destination page, with
        // their code area applied through the edit command.
        Iterator<Logical> iterDF = petroData.iterator(DataTypes.DYNAFIELDS);
        while (iterDF.hasNext()) {
            LogDynaField dynaField = (LogDynaField) iterDF.next();
            Page pageDestinationComment = _pagesExporter.getDstPage(dynaField, _petroDoc, _qDoc);
            ToolGraph graphic = (ToolGraph) _petroDoc.getMediator().getGraph(dynaField).clone();
            graphic.setParentDoc(_qDoc);
            graphic.setParentPage(pageDestinationComment);
            CmdCreateLogicalUtil cmd = new CmdCreateLogicalUtil(_qDoc, graphic);
            cmd.setCurrentPage(pageDestinationComment);
            cmd.firstdo();
            LogDynaField createdDyna = (LogDynaField) cmd.getCreatedLog();
            CmdCommentDynEdit commentCmd = new CmdCommentDynEdit(_qDoc, createdDyna, dynaField.getCodeArea());
            commentCmd.firstdo();
        }
    }

    /**
     * Selects tools and data in the model for this component, copies the model page size to the
     * group, copies the selection, and pastes it into the group, renaming each pasted logical with
     * the component name as prefix. The component must also be a LogNode because of the cast
     * below.
     */
    private void copyModel(OComponentWithRdp component, PetroDoc petroDoc, QDoc qDoc, QDoc modelDoc, Page grpPage, boolean withLossContribution) throws GrifException {
        LogNode logNode = (LogNode) component;

        OExpLogBlocWithRdp logNodeExporter = (OExpLogBlocWithRdp) component.getPetri12Exporter();
        logNodeExporter.selectTools(modelDoc, component, withLossContribution);
        List logicalsSelected = logNodeExporter.selectDatas(modelDoc, component, withLossContribution);

        grpPage.copySize(modelDoc.getCurrentPage());
        // copyToSystemClipBoard is overridden to do nothing, so this copy makes no system
        // clipboard call of its own.
        CmdClipboardCopy cmd = new CmdClipboardCopy(modelDoc) {
            @Override
            protected void copyToSystemClipBoard() {
            }
        };
        cmd.firstdo();

        CmdPasteAndRenum cmdPaste = new CmdPasteAndRenum(qDoc);
        // On a name conflict the existing logical in the target is reused, and the extra selected
        // logicals are pasted along with the tools.
        cmdPaste.setUsedExistingLogWhenConflictsName(true);
        cmdPaste.setAutoRenumAndRename(true);
        cmdPaste.setFurtherLogicalsToPaste(logicalsSelected);
        int[] logTypes = qDoc.getLogicalManager().getRenamableLogTypes();
        // The pattern captures the whole name; for a component named Pump1, a model variable state
        // becomes Pump1_state, while _loss keeps its name.
        String replacePattern = "(^.*)";
        String prefix = logNode.getProperty("Name") + "_";
        String replaceRegExp = RegExpUtils.toRegExpString(prefix) + "$1";
        LogicalRenamer tempRenamer = new LogicalRenamer(LogicalRenamer.RenamerType.REGEXPR, replacePattern, replaceRegExp) {
            @Override
            public String getNewName(DataManager manager, Logical source, Collection<String> alreadyHere) {
                String currentName = (String) source.getProperty("Name");
                // global logicals keep their name, the others get the component name as prefix
                if (currentName.startsWith(PREFIX_GLOBAL_LOGICALS))
                    return currentName;

                Matcher matcher = _pattern.matcher(currentName);
                return matcher.replaceAll(_replaceRegExp);
            }
        };
        Map<Integer, LogicalRenamer> renamers = new HashMap<>();
        // The same renamer is used for every renamable logical type of the target manager.
        for (int type : logTypes) renamers.put(type, tempRenamer);
        cmdPaste.setRenamers(renamers);
        cmdPaste.setCurrentPage(grpPage);
        cmdPaste.firstdo();
    }



    /**
     * Loads the model through the source document, and on the first load of a path records which
     * of the mapped keys the model defines, each looked up under its own data type.
     */
    private QDoc getModel(PetroDoc petroDoc, String petriRdpFilePath) throws GrifException {
        QDoc doc = petroDoc.getModel(petriRdpFilePath);
        if (! _mapClassRdpKeys.containsKey(petriRdpFilePath)) {
            List<String> rdpKeyList = new ArrayList<>();
            DataManager manager = doc.getLogicalManager();
            for (String key : __mapRdpKeysToModelKeys.keySet()) {
                if (manager.findByName(__mapRdpKeysToModelKeys.get(key)._dataType, key) != null)
                    rdpKeyList.add(key);
            }
            _mapClassRdpKeys.put(petriRdpFilePath, rdpKeyList);
        }
        return doc;
    }

    /**
     * First deletes unused data of the cleanable types, then removes report graphics that have no
     * observers.
     */
    private void removeUnusedDatas(QDoc doc) {
        QNetManager qManager = (QNetManager) doc.getLogicalManager();
        CmdCleanUnused cmdClean = new CmdCleanUnused(doc, true, qManager.getCleanableType());
        cmdClean.firstdo();
        Iterator<ToolGraph> iterGraphic = doc.getGraphicManager().graphicIterator();
        // Reports are gathered first and removed after the iteration, so the graphic iterator is
        // not walked while pages change.
        List<ToolNode> oldSupprimerGraphic = new ArrayList<>();
        while (iterGraphic.hasNext()) {
            ToolGraph graph = iterGraphic.next();
            if (graph instanceof ToolReport) {
                ToolReport report = (ToolReport) graph;
                if (report.getObservers().isEmpty()) {
                    oldSupprimerGraphic.add(report);
                }
            }
        }

        Mediator med = doc.getMediator();
        Iterator<ToolNode> iterG = oldSupprimerGraphic.iterator();
        while (iterG.hasNext()) {
            ToolNode graph = iterG.next();
            Page page = graph.getParentPage();
            page.remove(graph);
            med.removeLogical(graph);
        }
    }

    /**
     * Sizes the progress display for run by summing per-stage estimates from the document sizes.
     * For example, 3 pages, 20 logicals, 5 variables and 4 blocs give 323, plus 20 and the
     * connector count when informal tools are exported.
     */
    private int getNbSteps() {
        PetroManager petroData = (PetroManager) _petroDoc.getLogicalManager();
        int stepIter = 0;
        int nbrOutput = petroData.size(DataTypes.VARS);
        int nbrAll = petroData.logicals(petroData.getTypesLogical()).size();
        int nbrRdp = petroData.size(DataTypes.BLOCS);
        int nbrPage = _petroDoc.getGraphicManager().getNbrPage();
        int nbrPeriode = petroData.size(DataTypes.CONNECTORS);

        stepIter += nbrPage;
        stepIter += 2;
        stepIter += nbrAll + nbrOutput;
        stepIter += nbrAll;
        stepIter += 1;
        stepIter += nbrAll * 10;
        stepIter += nbrAll;
        stepIter += nbrRdp;
        stepIter += nbrAll;
        stepIter += nbrRdp;
        stepIter += nbrRdp;
        stepIter += nbrAll;

        if (_exportInformalTools) {
            stepIter += nbrAll;
            stepIter += nbrPeriode;
        }
        return stepIter;
    }

}
