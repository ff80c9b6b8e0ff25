/*
 * Implements an undoable edit of a rotating-machine component through a shared modal dialog. toDlg
 * copies each property of the logical object and the bloc's image settings into an _old field and
 * into the dialog. fromDlg reads the dialog back into matching _new fields and compiles the
 * formula texts of the new values. undoProperties and redoProperties write one set or the other
 * onto the logical object. firstdo runs toDlg, the dialog, fromDlg, a circular-definition check
 * and then myRedo, while undo and redo also replay the commands recorded from inside the dialog.
 * The dialog, the compile helper and the collection compiler are static, so all instances share
 * them.
 */
package Petro.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Images.ToolNodeImagesList;
import Cvt.Law.Law;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsCollectionCompiler;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.FormatLogicals.RecupFL;
import Cvt.Logical.LogEvent;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;
import Cvt.Util.TreeRank;

import Petri12.Res.ResPetri12;

import Petro.Box.OBoxEditRotatingMachine;
import Petro.Doc.Blocs.OLogRotatingMachine;
import Petro.Doc.Blocs.OLogStaticMachine;
import Petro.Doc.LogProp.AdditionalFailure;
import Petro.Doc.LogProp.CriticalFailure;
import Petro.Doc.LogProp.OConditionSet;
import Petro.Doc.LogProp.OtherFailure;
import Petro.Doc.OComponentWithFlow;
import Petro.Doc.OToolBloc;
import Petro.Doc.PetroManager;
import Petro.Planning.CvtPeriod;
import Petro.Planning.CvtPeriodSet;
import Petro.Util.Compiler.OCompilHelper;
import Petro.Util.OComponentUtils;
import Petro.Util.OLogBlocGenericUtils;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import javax.swing.JOptionPane;

/**
 * Each edited property is held twice: an _old value captured by toDlg and a _new value built by
 * fromDlg. After the first run, undo and redo only choose which of the two sets is written onto
 * _log and _graph; neither reopens the dialog.
 */
public class OCmdEditRotatingMachine extends Command {

    /**
     * Construit la commande à partir de l'objet graphique du composant
     * @param doc objet document contenant le composant
     * @param graph objet graphique (OToolBloc) contenant les propriétés d'affichage
     */
    public OCmdEditRotatingMachine(Document doc,OToolBloc graph){
        super(doc);
        this._graph=graph;
        // The logical object is looked up from the graphical bloc through the document's mediator,
        // and the cast requires that logical to be an OLogRotatingMachine.
        this._log=(OLogRotatingMachine)doc.getMediator().getLogical(graph);
        // Both lists start empty. toDlg fills the old list and fromDlg the new one, and they must
        // be filled before myRedo or undo runs, because those methods move formula users between
        // the two lists.
        this._oldFormatLogicals = new ArrayList<>();
        this._newFormatLogicals = new ArrayList<>();
        // This holds commands run from inside the dialog. They are undone on cancel and on undo,
        // and redone before this command's own changes.
        _otherCmds = new CmdArray(doc);
    }

    /**
     * Construit la commande à partir de l'objet logique du composant
     * @param doc objet document contenant le composant
     * @param log objet logique (OLogRotatingMachine) contenant les propriétés du logique
     */
    public OCmdEditRotatingMachine(Document doc,OLogRotatingMachine log){
        super(doc);
        // This is the reverse lookup of the other constructor, so either entry point ends with
        // both _graph and _log set.
        this._graph=(OToolBloc)doc.getMediator().getGraph(log);
        this._log=log;
        this._oldFormatLogicals = new ArrayList<>();
        this._newFormatLogicals = new ArrayList<>();
        _otherCmds = new CmdArray(doc);
    }

    protected OToolBloc _graph;
    protected OLogRotatingMachine _log;
    /**
     * Holds the FormatLogicals referenced by the old values, including those inside condition sets
     * and the model-variable map. undo re-adds their users and myRedo removes them.
     */
    protected Collection<FormatLogicals> _oldFormatLogicals;
    /**
     * The new counterpart of _oldFormatLogicals, filled at the end of fromDlg after the new
     * formulas have been compiled.
     */
    protected Collection<FormatLogicals> _newFormatLogicals;
    protected CmdArray _otherCmds;

    /**
     * The ID is kept as a raw long and wrapped in a CvtLong only when it is written back onto
     * _log.
     */
    protected long _oldID;
    protected long _newID;
    protected String _oldName;
    protected String _newName;
    protected boolean _oldAutoName;
    protected boolean _newAutoName;
    protected String _oldDesc;
    protected String _newDesc;
    /**
     * The old list is the bloc's own list. The new list is created only when the dialog has a
     * specific image; otherwise _newToolImgList stays null and myRedo sets a null list on the
     * bloc.
     */
    protected ToolNodeImagesList _oldToolImgList;
    protected ToolNodeImagesList _newToolImgList;
    protected double _oldImgZoom;
    protected double _newImgZoom;
    protected String _oldPath;
    protected String _newPath;

    /**
     * Formula properties like this one go to the dialog as formatted text and come back as a new
     * FormatLogicals built from the edited text, so the new value is a different object from the
     * old one.
     */
    protected FormatLogicals _oldNk;
    protected FormatLogicals _newNk;

    protected FormatLogicals _oldNkRel;
    protected FormatLogicals _newNkRel;

    protected boolean _oldWithNkRel;
    protected boolean _newWithNkRel;

    protected long _oldNkRelTo;
    protected long _newNkRelTo;

    /**
     * The flow type is passed to and from the dialog unchanged, as the enum value stored under
     * "CapacityFlowType".
     */
    protected OComponentWithFlow.ComponentFlowType _oldCapacityFlowType;
    protected OComponentWithFlow.ComponentFlowType _newCapacityFlowType;

    protected boolean _oldWithCapacityFlow;
    protected boolean _newWithCapacityFlow;

    /**
     * The dialog edits this as a single logical, namely the FormatLogicals' first logical. fromDlg
     * rebuilds a FormatLogicals from that logical's Name, or from an empty string when nothing is
     * selected.
     */
    protected FormatLogicals _oldCapacityFlow;
    protected FormatLogicals _newCapacityFlow;


    protected boolean _oldWithUtilities;
    protected boolean _newWithUtilities;

    protected boolean _oldWithCF;
    protected boolean _newWithCF;

    protected boolean _oldWithDegradedFailure;
    protected boolean _newWithDegradedFailure;


    protected boolean _oldWithCCF;
    protected boolean _newWithCCF;

    protected boolean _oldWithTeethingProblems;
    protected boolean _newWithTeethingProblems;

    protected boolean _oldWithSIMOPS;
    protected boolean _newWithSIMOPS;

    protected boolean _oldPerfectComponent;
    protected boolean _newPerfectComponent;

    protected boolean _oldWithAdditionalFailures;
    protected boolean _newWithAdditionalFailures;

    /**
     * Condition sets are handed to the dialog by reference, not copied. The new value is whatever
     * set object the dialog holds when it closes.
     */
    protected OConditionSet _oldCondToContrib;
    protected OConditionSet _newCondToContrib;

    protected boolean _oldWithBP;
    protected boolean _newWithBP;

    protected FormatLogicals _oldNkBP;
    protected FormatLogicals _newNkBP;

    protected FormatLogicals  _oldDelayBP;
    protected FormatLogicals  _newDelayBP;

    protected boolean _oldWithPM;
    protected boolean _newWithPM;
    
    /**
     * The old value is the maintenance period set's current collection. The dialog edits clones of
     * each period in a separate collection, and that collection becomes the new value.
     */
    protected SortedSet<CvtPeriod> _oldPeriods;
    protected SortedSet<CvtPeriod> _newPeriods;
    
    protected OConditionSet _oldCondToPM;
    protected OConditionSet _newCondToPM;

    /**
     * The operational-time flag is kept wrapped in a CvtBool because
     * CvtPeriodSet.setOperationalTime receives that wrapper on undo and redo.
     */
    protected CvtBool _oldOperationalTimePM;
    protected CvtBool _newOperationalTimePM;

    protected OConditionSet _oldUtilities;
    protected OConditionSet _newUtilities;


    protected FormatLogicals _oldStartUpDelay;
    protected FormatLogicals _newStartUpDelay;

    protected FormatLogicals _oldNbStep;
    protected FormatLogicals _newNbStep;

    protected FormatLogicals _oldCoolDownDelay;
    protected FormatLogicals _newCoolDownDelay;

    protected FormatLogicals _oldMttrFTS;
    protected FormatLogicals _newMttrFTS;
    protected FormatLogicals _oldDelayBeforeFTS;
    protected FormatLogicals _newDelayBeforeFTS;
    protected FormatLogicals _oldGammaFTS;
    protected FormatLogicals _newGammaFTS;
    protected FormatLogicals _oldTeamFTS;
    protected FormatLogicals _newTeamFTS;
    protected FormatLogicals  _oldSpareFTS;
    protected FormatLogicals  _newSpareFTS;

    protected FormatLogicals _oldTeethingPeriod1;
    protected FormatLogicals _newTeethingPeriod1;
    protected FormatLogicals _oldTeethingCoef1;
    protected FormatLogicals _newTeethingCoef1;
    protected FormatLogicals _oldTeethingPeriod2;
    protected FormatLogicals _newTeethingPeriod2;
    protected FormatLogicals _oldTeethingCoef2;
    protected FormatLogicals _newTeethingCoef2;
    protected FormatLogicals _oldTeethingPeriod3;
    protected FormatLogicals _newTeethingPeriod3;
    protected FormatLogicals _oldTeethingCoef3;
    protected FormatLogicals _newTeethingCoef3;


    protected OConditionSet _oldCondToStart;
    protected OConditionSet _newCondToStart;
    /**
     * This flag is stored next to the start condition set and is written separately from it, under
     * "InvUserCondStart".
     */
    protected boolean _oldInvCondToStart;
    protected boolean _newInvCondToStart;

    protected boolean _oldStandByAuto;
    protected boolean _newStandByAuto;

    protected OConditionSet _oldCondToStop;
    protected OConditionSet _newCondToStop;

    protected FormatLogicals _oldLambdaC;
    protected FormatLogicals _newLambdaC;

    protected FormatLogicals _oldMttrC;
    protected FormatLogicals _newMttrC;

    /**
     * For the three failure lists, the dialog receives a new list holding clones of each element.
     * The new value is that dialog list, so the old list object is left in place for undo.
     */
    protected List<OtherFailure> _oldOtherFailures;
    protected List<OtherFailure> _newOtherFailures;

    protected List<CriticalFailure> _oldCriticalFailures;
    protected List<CriticalFailure> _newCriticalFailures;

    protected List<AdditionalFailure> _oldAdditionalFailures;
    protected List<AdditionalFailure> _newAdditionalFailures;

    protected FormatLogicals _oldNkDeg;
    protected FormatLogicals _newNkDeg;
    protected boolean _oldNkDegRepair;
    protected boolean _newNkDegRepair;

    protected FormatLogicals _oldLambdaD;
    protected FormatLogicals _newLambdaD;
    protected FormatLogicals _oldLambdaDC;
    protected FormatLogicals _newLambdaDC;

    protected FormatLogicals _oldMttrD;
    protected FormatLogicals _newMttrD;

    protected FormatLogicals  _oldTeamD;
    protected FormatLogicals  _newTeamD;

    protected FormatLogicals  _oldSpareD;
    protected FormatLogicals  _newSpareD;

    /**
     * Holds the repair condition set stored under the property key "UserCondRepairD".
     */
    protected OConditionSet _oldCondToRepear;
    protected OConditionSet _newCondToRepear;


    protected FormatLogicals _oldCCF;
    protected FormatLogicals _newCCF;
    protected FormatLogicals  _oldTeamCCF;
    protected FormatLogicals  _newTeamCCF;
    protected FormatLogicals  _oldSpareCCF;
    protected FormatLogicals  _newSpareCCF;

    protected FormatLogicals _oldSimopsDelay;
    protected FormatLogicals _newSimopsDelay;
    /**
     * Unlike most formula pairs, these two SIMOPS values go to the dialog as FormatLogicals
     * objects, not as text, and the new values are the dialog's objects as they stand.
     */
    protected FormatLogicals _oldSimopsApproach;
    protected FormatLogicals _newSimopsApproach;
    protected FormatLogicals _oldSimopsIntervention;
    protected FormatLogicals _newSimopsIntervention;

    /**
     * Model-variable properties keyed by property name, as returned by
     * OLogBlocGenericUtils.getModelProperties. The old field and the dialog share the same map
     * object.
     */
    protected Map<String,FormatLogicals> _oldLogVarsProperties;
    protected Map<String,FormatLogicals> _newLogVarsProperties;

    /**
     * One dialog instance is shared by all commands. _codeRefresh records the application's
     * refresh code at the moment the dialog was built.
     */
    protected static OBoxEditRotatingMachine _dlg=null;
    protected static int _codeRefresh=-1;

    /**
     * Returns the shared dialog. A new one is created for the window that currently has focus when
     * none exists yet, when the existing dialog's parent is a different window, or when the
     * application's refresh code has changed since the last build. The title is reset on every
     * call, including when the dialog is reused.
     */
    public static OBoxEditRotatingMachine getDlg(Document doc){
        Window actualParent = doc.getAppl().getCurrentWindowFocusOwner();

        if ((_dlg==null)||(_dlg.getParent()!=actualParent)||(doc.getAppl().getCodeRefresh()!=_codeRefresh)){
            _dlg=OBoxEditRotatingMachine.create(actualParent);
            _codeRefresh=doc.getAppl().getCodeRefresh();
        }
        _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        return _dlg;
    }

    private static OCompilHelper _oCompil = null;

    /**
     * Created on first use and shared by every command. fromDlg calls init on it with the current
     * document and _log before each use, so stale bindings from an earlier command are replaced.
     */
    public static OCompilHelper getCompilHelper(){
        if(OCmdEditRotatingMachine._oCompil == null)
            OCmdEditRotatingMachine._oCompil = new OCompilHelper();
        return OCmdEditRotatingMachine._oCompil;
    }

    private static FormatLogsRecupData _compiler=null;

    /**
     * The cached compiler is built with the _log of whichever command asks first. Each call then
     * resets the compile flag, the data manager and the parent to this command's document and
     * _log, so the shared instance follows the current caller.
     */
    protected FormatLogsRecupData getCollectionCompiler(boolean compile){
       if (_compiler == null)
           _compiler = new FormatLogsCollectionCompiler(_doc.getLogicalManager(), _log, PetroManager.getComponentTypes());
        ((FormatLogsCollectionCompiler)_compiler).setCompile(compile);
        ((FormatLogsCollectionCompiler)_compiler).setDataManager(_doc.getLogicalManager());
        ((FormatLogsCollectionCompiler)_compiler).setParent(_log);
        return _compiler;
    }

    @Override
    public boolean isUndoable(){
        return true;
    }

    /**
     * Captures every old value and fills the dialog with it. It then gathers the FormatLogicals
     * held by those values into _oldFormatLogicals and attaches _log, the data manager and the
     * nested-command list to the dialog. Must run before the dialog is shown and before fromDlg.
     */
    protected void toDlg(OBoxEditRotatingMachine dlg){
        _oldID=_log.getLongProperty("ID");
        dlg._ID=_oldID;

        _oldAutoName=_log.getBoolProperty("AutoName");
        dlg._autoName=_oldAutoName;

        dlg._name=_oldName=(String)_log.getProperty("Name");
        dlg._desc=_oldDesc=(String)_log.getProperty("Desc");
        dlg._filePath=_oldPath=(String)_log.getProperty("PetriFile");

        _oldToolImgList=_graph.getImagesList();
        // A null or empty image list means no specific image. Otherwise only the first image of
        // the list is shown in the dialog.
        if (_oldToolImgList==null||_oldToolImgList.size()==0){
            dlg._specificImage =null;
        }
        else{
            dlg._specificImage =_oldToolImgList.get(0);
        }
        dlg._imgZoom=_oldImgZoom=_graph.getImageZoom();
        _oldNk=_log.getFLProperty("Nk");
        dlg._nk=_oldNk.getFormatedText();


        _oldNkRel=_log.getFLProperty("NkRel");
        dlg._nkRel=_oldNkRel.getFormatedText();

        _oldWithNkRel=_log.getBoolProperty("WithNkRel");
        dlg._withNkRel=_oldWithNkRel;

        _oldNkRelTo=_log.getLongProperty("NkRelTo");
        dlg._nkRelTo=_oldNkRelTo;


        _oldCapacityFlowType=(OComponentWithFlow.ComponentFlowType)_log.getProperty("CapacityFlowType");
        dlg._capacityFlowType=_oldCapacityFlowType;

        _oldWithCapacityFlow=_log.getBoolProperty("WithCapacityFlow");
        dlg._withCapacityFlow=_oldWithCapacityFlow;

        _oldCapacityFlow=_log.getFLProperty("CapacityFlow");
        // Team, spare, flow and CCF properties are chosen in the dialog as a logical object rather
        // than typed as text, so only the first logical of each is passed.
        dlg._capacityFlow=_oldCapacityFlow.getFirstLogical();

        _oldWithUtilities=_log.getBoolProperty("withUtilities");
        dlg._withUtilities=_oldWithUtilities;

        _oldWithCF=_log.getBoolProperty("WithCF");
        dlg._withCF=_oldWithCF;

        _oldWithDegradedFailure = _log.getBoolProperty("WithDegradedFailure");
        dlg._withDegradedFailure = _oldWithDegradedFailure;

        _oldWithCCF=_log.getBoolProperty("WithCCF");
        dlg._withCCF=_oldWithCCF;


        _oldWithTeethingProblems=_log.getBoolProperty("WithTeethingProblems");
        dlg._withTeethingProblems=_oldWithTeethingProblems ;

        _oldWithPM=_log.getBoolProperty("withPM");
        dlg._withPM=_oldWithPM;
        
        _oldWithBP=_log.getBoolProperty("WithByPass");
        dlg._withBP=_oldWithBP;

        _oldNkBP=_log.getFLProperty("NkBp");
        dlg._nkBP=_oldNkBP.getFormatedText();

        _oldDelayBP=_log.getFLProperty("DelayBP");
        dlg._delayBP=_oldDelayBP.getFormatedText();

        _oldWithSIMOPS=_log.getBoolProperty("WithSIMOPS");
        dlg._withSIMOPS=_oldWithSIMOPS;

        _oldWithAdditionalFailures = _log.getBoolProperty("withAdditionalFailures");
        dlg._withAdditionalFailure = _oldWithAdditionalFailures;

        _oldPerfectComponent = _log.getBoolProperty("Perfect");
        dlg._perfectComponent = _oldPerfectComponent;

        _oldCondToContrib = (OConditionSet) _log.getProperty("UserCondContrib");
        dlg._condToContrib = _oldCondToContrib;

        _oldPeriods = _log.getMaintenancePeriods().getPeriods();
        // The dialog edits clones, so changes made there do not alter the live periods held in
        // _oldPeriods.
        dlg._periods = new TreeRank();
        for(CvtPeriod per : _oldPeriods)
            dlg._periods.add((CvtPeriod) per.clone());


        _oldCondToPM= (OConditionSet)_log.getProperty("CondToPM");
        dlg._condToPM=_oldCondToPM;

        // The current operational-time flag is copied into a new CvtBool, so the old value does
        // not change if the period set is later updated.
        _oldOperationalTimePM = new CvtBool(_log.getMaintenancePeriods().isOperationalTime());
        dlg._operationalTimePM = _oldOperationalTimePM.Bool();

        _oldUtilities=(OConditionSet)_log.getProperty("Utilities");
        dlg._condUtility=_oldUtilities;



        _oldStartUpDelay=_log.getFLProperty("StartUpDelay");
        dlg._startUpDelay=_oldStartUpDelay.getFormatedText();

        _oldNbStep=_log.getFLProperty("NbStep");
        dlg._nbStep=_oldNbStep.getFormatedText();

        _oldCoolDownDelay=_log.getFLProperty("CoolDownDelay");
        dlg._coolDownDelay=_oldCoolDownDelay.getFormatedText();

        _oldGammaFTS=_log.getFLProperty("GammaFTS");
        dlg._gammaFTS=_oldGammaFTS.getFormatedText();

        _oldMttrFTS=_log.getFLProperty("MttrFTS");
        dlg._mttrFTS=_oldMttrFTS.getFormatedText();

        _oldDelayBeforeFTS=_log.getFLProperty("DelayBeforeFTS");
        dlg._delayBeforeFTS=_oldDelayBeforeFTS.getFormatedText();

        _oldTeamFTS=_log.getFLProperty("TeamFTS");
        dlg._teamFTS=_oldTeamFTS.getFirstLogical();

        _oldSpareFTS=_log.getFLProperty("SpareFTS");
        dlg._spareFTS =_oldSpareFTS.getFirstLogical();

        _oldTeethingPeriod1=_log.getFLProperty("TeethingPeriod1");
        dlg._teethingPeriod1 =_oldTeethingPeriod1.getFormatedText();

        _oldTeethingCoef1=_log.getFLProperty("TeethingCoef1");
        dlg._teethingCoef1 =_oldTeethingCoef1.getFormatedText();

        _oldTeethingPeriod2=_log.getFLProperty("TeethingPeriod2");
        dlg._teethingPeriod2 =_oldTeethingPeriod2.getFormatedText();

        _oldTeethingCoef2=_log.getFLProperty("TeethingCoef2");
        dlg._teethingCoef2 =_oldTeethingCoef2.getFormatedText();

        _oldTeethingPeriod3=_log.getFLProperty("TeethingPeriod3");
        dlg._teethingPeriod3 =_oldTeethingPeriod3.getFormatedText();

        _oldTeethingCoef3=_log.getFLProperty("TeethingCoef3");
        dlg._teethingCoef3 =_oldTeethingCoef3.getFormatedText();

        _oldStandByAuto=_log.getBoolProperty("StandByAuto");
        dlg._standByAuto=_oldStandByAuto;

        _oldCondToStart=(OConditionSet)_log.getProperty("UserCondStart");
        dlg._condToStart=_oldCondToStart;

        _oldInvCondToStart=_log.getBoolProperty("InvUserCondStart");
        dlg._invCondToStart=_oldInvCondToStart;

        _oldCondToStop=(OConditionSet)_log.getProperty("UserCondStop");
        dlg._condToStop=_oldCondToStop;

        _oldLambdaC=_log.getFLProperty("LambdaC");
        dlg._lambdaC=_oldLambdaC.getFormatedText();

        _oldMttrC=_log.getFLProperty("MttrC");
        dlg._mttrC=_oldMttrC.getFormatedText();

        _oldOtherFailures = _log.getOtherFailures();
        dlg._otherFailures = new ArrayList<>();
        for(OtherFailure of : _oldOtherFailures)
            dlg._otherFailures.add((OtherFailure) of.clone());

        _oldCriticalFailures = _log.getCriticalFailures();
        dlg._criticalFailures = new ArrayList<>();
        for(CriticalFailure cf : _oldCriticalFailures)
            dlg._criticalFailures.add((CriticalFailure) cf.clone());

        _oldNkDeg=_log.getFLProperty("NkDeg");
        dlg._nkDeg=_oldNkDeg.getFormatedText();

        _oldNkDegRepair=_log.getBoolProperty("NkDegRepair");
        dlg._nkDegRepair=_oldNkDegRepair;

        _oldLambdaD=_log.getFLProperty("LambdaD");
        dlg._lambdaD=_oldLambdaD.getFormatedText();

        _oldLambdaDC=_log.getFLProperty("LambdaDC");
        dlg._lambdaDC=_oldLambdaDC.getFormatedText();

        _oldMttrD=_log.getFLProperty("MttrD");
        dlg._mttrD=_oldMttrD.getFormatedText();

        _oldTeamD=_log.getFLProperty("TeamD");
        dlg._teamD=_oldTeamD.getFirstLogical();

        _oldSpareD=_log.getFLProperty("SpareD");
        dlg._spareD=_oldSpareD.getFirstLogical();

        _oldCondToRepear=(OConditionSet)_log.getProperty("UserCondRepairD");
        dlg._condToRepear=_oldCondToRepear;

        _oldCCF=_log.getFLProperty("CCF");
        dlg._CCF=_oldCCF.getFirstLogical();

        _oldTeamCCF=_log.getFLProperty("TeamCCF");
        dlg._teamCCF=_oldTeamCCF.getFirstLogical();

        _oldSpareCCF=_log.getFLProperty("SpareCCF");
        dlg._spareCCF=_oldSpareCCF.getFirstLogical();

        _oldSimopsDelay=_log.getFLProperty("SimopsDelay");
        dlg._simopsDelay=_oldSimopsDelay.getFormatedText();

        // Both SIMOPS values are assigned by reference to the dialog and to the _old fields in the
        // same statement.
        dlg._simopsApproach=_oldSimopsApproach=_log.getFLProperty("SimopsApproach");
        dlg._simopsIntervention=_oldSimopsIntervention=_log.getFLProperty("SimopsIntervention");

        _oldAdditionalFailures = _log.getAdditionalFailures();
        dlg._additionalFailures = new ArrayList<>();
        for(AdditionalFailure af : _oldAdditionalFailures)
            dlg._additionalFailures.add((AdditionalFailure) af.clone());
        
        // The model-variable map is shared between _oldLogVarsProperties and the dialog rather
        // than copied.
        _oldLogVarsProperties = dlg._logVarsProperties=OLogBlocGenericUtils.getModelProperties(_log);
        
        // The RecupFL is built over _oldFormatLogicals and is passed to each failure's
        // compilFormat, which is how the failures' formulas are gathered here.
        RecupFL recuperateur = new RecupFL(_oldFormatLogicals);
        
        // getAllFls is called on each condition set without a null check, so every condition set
        // property read above must be non-null at this point.
        this._oldFormatLogicals.add(_oldNk);
        this._oldFormatLogicals.add(_oldNkRel);
        this._oldFormatLogicals.add(_oldCapacityFlow);
        this._oldFormatLogicals.add(_oldNkBP);
        this._oldFormatLogicals.add(_oldDelayBP);
        this._oldFormatLogicals.addAll(_oldCondToPM.getAllFls());
        this._oldFormatLogicals.addAll(_oldUtilities.getAllFls());
        this._oldFormatLogicals.addAll(_oldCondToContrib.getAllFls());
        this._oldFormatLogicals.add(_oldStartUpDelay);
        this._oldFormatLogicals.add(_oldNbStep);
        this._oldFormatLogicals.add(_oldCoolDownDelay);
        this._oldFormatLogicals.add(_oldGammaFTS);
        this._oldFormatLogicals.add(_oldMttrFTS);
        this._oldFormatLogicals.add(_oldDelayBeforeFTS);
        this._oldFormatLogicals.add(_oldTeamFTS);
        this._oldFormatLogicals.add(_oldSpareFTS);
        this._oldFormatLogicals.add(_oldTeethingPeriod1);
        this._oldFormatLogicals.add(_oldTeethingCoef1);
        this._oldFormatLogicals.add(_oldTeethingPeriod2);
        this._oldFormatLogicals.add(_oldTeethingCoef2);
        this._oldFormatLogicals.add(_oldTeethingPeriod3);
        this._oldFormatLogicals.add(_oldTeethingCoef3);
        this._oldFormatLogicals.add(_oldLambdaC);
        this._oldFormatLogicals.add(_oldMttrC);
        this._oldFormatLogicals.addAll(_oldCondToStart.getAllFls());
        this._oldFormatLogicals.addAll(_oldCondToStop.getAllFls());
        
        // Other and critical failures hand their formulas over through the RecupFL rather than
        // being added field by field.
        for(OtherFailure of : _oldOtherFailures)
            of.compilFormat(recuperateur);
        
        for(CriticalFailure cf : _oldCriticalFailures)
            cf.compilFormat(recuperateur);
        
        this._oldFormatLogicals.add(_oldNkDeg);
        this._oldFormatLogicals.add(_oldLambdaD);
        this._oldFormatLogicals.add(_oldLambdaDC);
        this._oldFormatLogicals.add(_oldMttrD);
        this._oldFormatLogicals.add(_oldTeamD);
        this._oldFormatLogicals.add(_oldSpareD);
        this._oldFormatLogicals.addAll(_oldCondToRepear.getAllFls());
        this._oldFormatLogicals.add(_oldCCF);
        this._oldFormatLogicals.add(_oldTeamCCF);
        this._oldFormatLogicals.add(_oldSpareCCF);
        this._oldFormatLogicals.add(_oldSimopsDelay);
        this._oldFormatLogicals.add(_oldSimopsApproach);
        this._oldFormatLogicals.add(_oldSimopsIntervention);
        
        for(AdditionalFailure af : _oldAdditionalFailures)
            af.compilFormat(recuperateur);
        
        // The model-variable values are added last, so undo and myRedo also move users for those
        // formulas.
        this._oldFormatLogicals.addAll(_oldLogVarsProperties.values());
        
        dlg.setLogical(_log);
        dlg.setDataManager(_doc.getLogicalManager());
        // The dialog receives _otherCmds, which is the list undone on cancel, on a circular
        // definition, and by undo.
        dlg.setOtherCommands(_otherCmds);

    }

    /**
     * Copies the dialog's final state into the _new fields, rebuilding text-edited formulas as
     * fresh FormatLogicals. It then sorts the new formulas into groups, compiles each group with
     * its own parsing mode, and finally collects every group into _newFormatLogicals. The dialog
     * must have closed with OK, because fromDlg reads whatever state the dialog holds.
     */
    protected void fromDlg (OBoxEditRotatingMachine dlg){
        _newID=dlg._ID;
        _newName =dlg._name;
        _newAutoName=dlg._autoName;
        _newDesc =dlg._desc;
        _newPath =dlg._filePath;
        // When no specific image is selected, _newToolImgList is not assigned here and keeps its
        // current value.
        if (dlg._specificImage !=null){
            _newToolImgList=new ToolNodeImagesList();
            _newToolImgList.add(dlg._specificImage);
        }
        _newImgZoom=dlg._imgZoom;

        _newNk =new FormatLogicals(dlg._nk);

        _newNkRel =new FormatLogicals(dlg._nkRel);
        _newNkRelTo=dlg._nkRelTo;

        _newWithNkRel=dlg._withNkRel;

        _newCapacityFlowType=dlg._capacityFlowType;

        _newWithCapacityFlow=dlg._withCapacityFlow;

        // An unselected flow gives a FormatLogicals built from "", which the compile filters below
        // skip because its text is empty.
        _newCapacityFlow=new FormatLogicals(dlg._capacityFlow==null?"":dlg._capacityFlow.getProperty("Name").toString());

        _newNkBP =new FormatLogicals(dlg._nkBP);
        _newDelayBP =new FormatLogicals(dlg._delayBP);

        _newWithUtilities=dlg._withUtilities;
        
        _newWithDegradedFailure=dlg._withDegradedFailure;

        _newWithCF =dlg._withCF;
        
        _newWithCCF=dlg._withCCF;
        
        
        _newWithTeethingProblems=dlg._withTeethingProblems;

        _newWithBP=dlg._withBP;

        _newWithPM=dlg._withPM;

        _newWithSIMOPS =dlg._withSIMOPS;

        _newWithAdditionalFailures = dlg._withAdditionalFailure;

        _newPerfectComponent = dlg._perfectComponent;

        _newCondToContrib = dlg._condToContrib;


        // The dialog's period collection and its condition sets become the new values directly,
        // without copying.
        _newPeriods = dlg._periods;
        _newCondToPM=dlg._condToPM;

        _newOperationalTimePM = new CvtBool(dlg._operationalTimePM);

        _newUtilities=dlg._condUtility;

        _newStartUpDelay=new FormatLogicals(dlg._startUpDelay);
        _newNbStep=new FormatLogicals(dlg._nbStep);
        _newCoolDownDelay=new FormatLogicals(dlg._coolDownDelay);

        _newGammaFTS =new FormatLogicals(dlg._gammaFTS);
        _newMttrFTS =new FormatLogicals(dlg._mttrFTS);
        _newDelayBeforeFTS = new FormatLogicals(dlg._delayBeforeFTS);
        // Example: with no team selected, dlg._teamFTS is null, so the value becomes new
        // FormatLogicals(""). Its empty text then fails the length check before compilation.
        _newTeamFTS=new FormatLogicals(dlg._teamFTS==null?"":dlg._teamFTS.getProperty("Name").toString());
        _newSpareFTS=new FormatLogicals(dlg._spareFTS ==null?"":dlg._spareFTS.getProperty("Name").toString());

        _newTeethingPeriod1 =new FormatLogicals(dlg._teethingPeriod1);
        _newTeethingCoef1 =new FormatLogicals(dlg._teethingCoef1);
        _newTeethingPeriod2 =new FormatLogicals(dlg._teethingPeriod2);
        _newTeethingCoef2 =new FormatLogicals(dlg._teethingCoef2);
        _newTeethingPeriod3 =new FormatLogicals(dlg._teethingPeriod3);
        _newTeethingCoef3 =new FormatLogicals(dlg._teethingCoef3);

        _newCondToStart=dlg._condToStart;

       _newStandByAuto=dlg._standByAuto;
        _newInvCondToStart =dlg._invCondToStart;
        _newCondToStop=dlg._condToStop;

        _newLambdaC=new FormatLogicals(dlg._lambdaC);
        _newMttrC=new FormatLogicals(dlg._mttrC);

        _newOtherFailures = dlg._otherFailures;
        _newCriticalFailures = dlg._criticalFailures;

        _newNkDeg=new FormatLogicals(dlg._nkDeg);
        _newNkDegRepair=dlg._nkDegRepair;

        _newLambdaD=new FormatLogicals(dlg._lambdaD);
        _newLambdaDC=new FormatLogicals(dlg._lambdaDC);
        _newMttrD=new FormatLogicals(dlg._mttrD);

        _newTeamD=new FormatLogicals(dlg._teamD==null?"":dlg._teamD.getProperty("Name").toString());
        _newSpareD=new FormatLogicals(dlg._spareD==null?"":dlg._spareD.getProperty("Name").toString());

        _newCondToRepear=dlg._condToRepear;

        _newCCF=new FormatLogicals(dlg._CCF==null?"":dlg._CCF.getProperty("Name").toString());
        _newTeamCCF=new FormatLogicals(dlg._teamCCF==null?"":dlg._teamCCF.getProperty("Name").toString());
        _newSpareCCF=new FormatLogicals(dlg._spareCCF==null?"":dlg._spareCCF.getProperty("Name").toString());

        _newSimopsDelay=new FormatLogicals(dlg._simopsDelay);
        // The SIMOPS values are taken as the dialog's objects, not rebuilt from text, which is why
        // they are compiled through the collection compiler below.
        _newSimopsApproach=dlg._simopsApproach;
        _newSimopsIntervention=dlg._simopsIntervention;

        _newAdditionalFailures = dlg._additionalFailures;
        
        _newLogVarsProperties = dlg._logVarsProperties;

        // Each list gathers the formulas that share one parsing mode, and the whole list is
        // compiled under that mode below. Moving a formula to another list changes how its text is
        // parsed.
        List<FormatLogicals> teethingFls = new ArrayList<>();
        List<FormatLogicals> teamSpareFls = new ArrayList<>();
        List<FormatLogicals> capacityFlowFls = new ArrayList<>();
        List<FormatLogicals> withPMandContrib = new ArrayList<>();
        List<FormatLogicals> withUtility = new ArrayList<>();
        List<FormatLogicals> allFls = new ArrayList<>();
        List<FormatLogicals> withSIMOPS = new ArrayList<>();
        List<Law> lawList = new ArrayList<>();
        
        // Nk, NkRel, bypass, delays, FTS values, LambdaC, MttrC, the other-failure rates and the
        // degraded-failure values all go to expression parsing.
        allFls.add(_newNk);
        allFls.add(_newNkRel);
        capacityFlowFls.add(_newCapacityFlow);
        allFls.add(_newNkBP);
        allFls.add(_newDelayBP);
        // The utilities conditions are parsed as bloc names, whereas the PM, contribution, start,
        // stop and repair conditions are parsed as components.
        withUtility.addAll(_newUtilities.getAllFls());
        withPMandContrib.addAll(_newCondToPM.getAllFls());
        withPMandContrib.addAll(_newCondToContrib.getAllFls());
        allFls.add(_newStartUpDelay);
        allFls.add(_newNbStep);
        allFls.add(_newCoolDownDelay);
        allFls.add(_newGammaFTS);
        allFls.add(_newMttrFTS);
        allFls.add(_newDelayBeforeFTS);
        teamSpareFls.add(_newTeamFTS);
        teamSpareFls.add(_newSpareFTS);
        teethingFls.add(_newTeethingPeriod1);
        teethingFls.add(_newTeethingCoef1);
        teethingFls.add(_newTeethingPeriod2);
        teethingFls.add(_newTeethingCoef2);
        teethingFls.add(_newTeethingPeriod3);
        teethingFls.add(_newTeethingCoef3);
        withPMandContrib.addAll(_newCondToStart.getAllFls());
        withPMandContrib.addAll(_newCondToStop.getAllFls());
        allFls.add(_newLambdaC);
        allFls.add(_newMttrC);
        allFls.add(_newSimopsDelay);
        
        for(OtherFailure of : _newOtherFailures){
            allFls.add(of.getLambda());
            allFls.add(of.getMttr());
        }
        
        // Team and spare formulas of critical failures are compiled with component parsing, like
        // the other team and spare fields.
        for(CriticalFailure cf : _newCriticalFailures){
            teamSpareFls.add(cf.getTeam());
            teamSpareFls.add(cf.getSpare());
        }
        
        allFls.add(_newNkDeg);
        allFls.add(_newLambdaD);
        allFls.add(_newLambdaDC);
        allFls.add(_newMttrD);
        
        teamSpareFls.add(_newTeamD);
        teamSpareFls.add(_newSpareD);
        withPMandContrib.addAll(_newCondToRepear.getAllFls());

        teamSpareFls.add(_newCCF);
        teamSpareFls.add(_newTeamCCF);
        teamSpareFls.add(_newSpareCCF);
        
        withSIMOPS.add(_newSimopsApproach);
        withSIMOPS.add(_newSimopsIntervention);
        
        
        // Additional-failure properties are read by key and cast. A missing property yields null,
        // which the compile filters and the null check on laws skip. Team and spare are parsed as
        // components, the two NkRel values as constants, and the two laws are compiled separately.
        for(AdditionalFailure af : _newAdditionalFailures){
            teamSpareFls.add((FormatLogicals) af.getProperty("spare"));
            teamSpareFls.add((FormatLogicals) af.getProperty("team"));
            teethingFls.add((FormatLogicals) af.getProperty("nkRelFailure"));
            teethingFls.add((FormatLogicals) af.getProperty("nkRelRep"));
            lawList.add((Law) af.getProperty("lawFailure"));
            lawList.add((Law) af.getProperty("lawRep"));
        }
        
        // The shared helper is bound to this document and this _log before any parsing mode is
        // set.
        OCompilHelper compilHelper = OCmdEditRotatingMachine.getCompilHelper();
        compilHelper.init(this._doc, this._log);

        compilHelper.setParsingType(OCompilHelper.COMPONENTPARSING);
        compilHelper.setType(1);
        // Each loop skips a formula that is null, has null text or has empty text. Only non-empty
        // formulas reach action, and setType is reset before each group.
        for(FormatLogicals fl : teamSpareFls){
            if(fl != null && fl.getText() != null && fl.getText().length() > 0)
                compilHelper.action(fl);
        }

        // The capacity flow alone uses flow parsing.
        compilHelper.setParsingType(OCompilHelper.FLOWPARSING);
        compilHelper.setType(1);
        for(FormatLogicals fl : capacityFlowFls){
            if(fl != null && fl.getText() != null && fl.getText().length() > 0)
                compilHelper.action(fl);
        }

        // Teething periods and coefficients, plus the additional failures' NkRel values, use
        // constant parsing.
        compilHelper.setParsingType(OCompilHelper.CSTPARSING);
        compilHelper.setType(1);
        for(FormatLogicals fl : teethingFls){
            if(fl != null && fl.getText() != null && fl.getText().length() > 0)
                compilHelper.action(fl);
        }

        compilHelper.setParsingType(OCompilHelper.EXPRPARSING);
        compilHelper.setType(1);
        for(FormatLogicals fl : allFls){
            if(fl != null && fl.getText() != null && fl.getText().length() > 0)
                compilHelper.action(fl);
        }

        // SIMOPS formulas go through the collection compiler with compile enabled. Their filter
        // checks for a non-empty logicals list rather than non-empty text.
        FormatLogsRecupData compilateurCollections = getCollectionCompiler(true);

        for(FormatLogicals fl : withSIMOPS){
            if(fl != null && fl.getText() != null && fl.getLogicals() != null && fl.getLogicals().size() > 0)
                compilateurCollections.action(fl);
        }

        // The parsing mode is switched back to component parsing for the condition-set formulas.
        compilHelper.setParsingType(OCompilHelper.COMPONENTPARSING);
        compilHelper.setType(1);
        for(FormatLogicals fl : withPMandContrib){
            if(fl != null && fl.getText() != null && fl.getText().length() > 0)
                compilHelper.action(fl);
        }

        compilHelper.setParsingType(OCompilHelper.BLOCNAMEPARSING);
        compilHelper.setType(1);
        for(FormatLogicals fl : withUtility){
            if(fl != null && fl.getText() != null && fl.getText().length() > 0)
                compilHelper.action(fl);
        }

        // Laws use their own parsing mode and type 2, and each law compiles itself against the
        // helper.
        compilHelper.setParsingType(OCompilHelper.LAWPARSING);
        compilHelper.setType(2);
        for(Law law : lawList){
            if(law!=null) law.compile(compilHelper);
        }

        // The new FormatLogicals are collected only after compilation. The laws are run a second
        // time, through this RecupFL, to add their formulas to _newFormatLogicals.
        RecupFL recuperateur = new RecupFL(_newFormatLogicals);
        this._newFormatLogicals.addAll(capacityFlowFls);
        this._newFormatLogicals.addAll(withPMandContrib);
        this._newFormatLogicals.addAll(withUtility);
        this._newFormatLogicals.addAll(teamSpareFls);
        this._newFormatLogicals.addAll(teethingFls);
        this._newFormatLogicals.addAll(allFls);
        this._newFormatLogicals.addAll(withSIMOPS);
        // The model-variable values are included so that myRedo and undo register and remove their
        // users together with the other formulas.
        this._newFormatLogicals.addAll(_newLogVarsProperties.values());
        
        for(Law law : lawList){
            if(law!=null) law.compile(recuperateur);
        }


    }

    /**
     * The first run always shows the dialog. Nothing is written onto _log until the
     * circular-definition check passes, so cancel and rejection only need to undo _otherCmds and
     * mark the command as having no effect.
     */
    @Override
    public void firstdo(){
        OBoxEditRotatingMachine dlg=getDlg(_doc);

        toDlg(dlg);

        // On cancel, fromDlg is never called, so the _new fields stay unset and the command is
        // flagged withoutEffect.
        if(!dlg.DoModal()){
            _otherCmds.undo();
            this.withoutEffect=true;
            return;
        }

        fromDlg(dlg);

        // Only the condition sets are checked for circular definitions. Empty sets are skipped
        // before their formulas are gathered.
        List<FormatLogicals> fls = new ArrayList<>();
        if (!_newUtilities.isEmpty()) fls.addAll(_newUtilities.getAllFls());
        if (!_newCondToStart.isEmpty()) fls.addAll(_newCondToStart.getAllFls());
        if (!_newCondToStop.isEmpty()) fls.addAll(_newCondToStop.getAllFls());
        if (!_newCondToContrib.isEmpty()) fls.addAll(_newCondToContrib.getAllFls());
        if (!_newCondToPM.isEmpty()) fls.addAll(_newCondToPM.getAllFls());
        if (!_newCondToRepear.isEmpty()) fls.addAll(_newCondToRepear.getAllFls());
        
        // The logicals of every gathered formula are merged into one list. A formula whose
        // logicals list is null adds nothing.
        List listVarLog = new ArrayList<>();
        for(FormatLogicals fl : fls){
            List loglogList = fl.getLogicals();
            if (loglogList != null)listVarLog.addAll(loglogList);
        }

        // When _log reports a loop through these logicals, a message is shown and the edit is
        // dropped. _otherCmds is undone because the commands recorded by the dialog have already
        // been applied.
        if(_log.isLooping(listVarLog)){
            JOptionPane.showMessageDialog(_doc.getAppl(), ResPetri12.getString("DLG_VAR_CIRCULAR_DEF"));
            _otherCmds.undo();
            this.withoutEffect=true;
            return;
        }

        // For generic components with a non-empty new path, isCompatible is called with the
        // document's default path option for the component's exact class. A class equal to neither
        // OLogStaticMachine nor OLogRotatingMachine skips the call.
        if(_log.isGeneric() && _newPath != null && !_newPath.isEmpty()){
            StringBuffer possibleMessage =new StringBuffer();
            if(_log.getClass().equals(OLogStaticMachine.class))
                OComponentUtils.isCompatible(_log, possibleMessage, 0, (String) _doc.getDocOptions().getProperty("Path", "StaticMachine"), _newPath);
            else {if(_log.getClass().equals((OLogRotatingMachine.class)))
                OComponentUtils.isCompatible(_log, possibleMessage, 0, (String) _doc.getDocOptions().getProperty("Path", "RotatingMachine"), _newPath);
            }
        }
        // The edit is applied only after every check above has passed.
        myRedo();
    }


    /**
     * Applies the new values between willBeModified and modified on one LogEvent for _log, so
     * listeners see a single change. The bloc image is rebuilt after both the list and the zoom
     * are set, and users are then removed from the old formulas before being added to the new
     * ones.
     */
    private void myRedo(){
        DataManager dataManager=_doc.getLogicalManager();
        LogEvent event=new LogEvent(_log, true);
        dataManager.willBeModified(event);

        redoProperties();
        _graph.setImagesList(_newToolImgList);
        _graph.setImageZoom(_newImgZoom);
        // The buffered image is rebuilt only after both the image list and the zoom have been set,
        // so it reflects both values.
        _graph.updateBufferedImgFromList();
        FormatLogicals.delUsers(_oldFormatLogicals);
        FormatLogicals.addUsers(_newFormatLogicals);
        dataManager.modified(event);

        // Marking the document modified and refreshing happen after modified(event), once all
        // changes are in place.
        _doc.setModified(true);
        this.refresh();
    }

    /**
     * Mirrors myRedo with the old and new values swapped: old properties and images come back, and
     * users move from the new formulas back to the old ones inside the same willBeModified and
     * modified bracket.
     */
    @Override
    public void undo(){
        DataManager dataManager=this._doc.getLogicalManager();
        LogEvent event=new LogEvent(_log, true);
        dataManager.willBeModified(event);

        undoProperties();
        _graph.setImagesList(_oldToolImgList);
        _graph.setImageZoom(_oldImgZoom);
        _graph.updateBufferedImgFromList();
        FormatLogicals.delUsers(_newFormatLogicals);
        FormatLogicals.addUsers(_oldFormatLogicals);
        dataManager.modified(event);

        // Commands run from inside the dialog are undone after this command's own properties are
        // restored. Redo applies them in the opposite order, before myRedo.
        _otherCmds.undo();
        _doc.setModified(true);
        this.refresh();
    }

    @Override
    public void redo(){
        // myRedo does not touch the dialog's commands. They are reapplied first, as on the first
        // run and the reverse of the order used by undo.
        _otherCmds.redo();
        myRedo();
    }


    /**
     * Writes each old value back onto _log. Booleans and longs are wrapped in CvtBool and CvtLong,
     * and PetriFile is restored only for generic components.
     */
    protected void undoProperties(){
        _log.setProperty("ID", new CvtLong(_oldID));
        _log.setProperty("Name", _oldName);
        _log.setProperty("AutoName", new CvtBool(_oldAutoName));
        _log.setProperty("Desc", _oldDesc);
        if(_log.isGeneric())
            _log.setProperty("PetriFile", _oldPath);
        _log.setProperty("Nk", _oldNk);
        _log.setProperty("NkRel", _oldNkRel);
        _log.setProperty("WithNkRel", new CvtBool(_oldWithNkRel));
        _log.setProperty("NkRelTo", new CvtLong(_oldNkRelTo));
        _log.setProperty("CapacityFlowType", _oldCapacityFlowType);
        _log.setProperty("CapacityFlow", _oldCapacityFlow);
        _log.setProperty("WithCapacityFlow", new CvtBool(_oldWithCapacityFlow));
        _log.setProperty("withUtilities",new CvtBool(_oldWithUtilities));

        _log.setProperty("WithCF",new CvtBool(_oldWithCF));
        _log.setProperty("WithDegradedFailure",new CvtBool(_oldWithDegradedFailure));
        
        _log.setProperty("WithCCF",new CvtBool(_oldWithCCF));
        _log.setProperty("WithTeethingProblems",new CvtBool(_oldWithTeethingProblems));
        _log.setProperty("withPM", new CvtBool(_oldWithPM));
        _log.setProperty("WithByPass",new CvtBool(_oldWithBP));
        _log.setProperty("NkBp", _oldNkBP);
        _log.setProperty("DelayBP", _oldDelayBP);
        _log.setProperty("WithSIMOPS", new CvtBool(_oldWithSIMOPS));
        _log.setProperty("Perfect", new CvtBool(_oldPerfectComponent));
        _log.setProperty("withAdditionalFailures", new CvtBool(_oldWithAdditionalFailures));




        // Maintenance periods and the operational-time flag are stored in the component's period
        // set rather than as properties, so they are set through that set.
        CvtPeriodSet pSet = _log.getMaintenancePeriods();
        pSet.setPeriods(_oldPeriods);
        pSet.setOperationalTime(_oldOperationalTimePM);
        _log.setProperty("CondToPM", _oldCondToPM);

        _log.setProperty("Utilities", _oldUtilities);

        _log.setProperty("UserCondContrib", _oldCondToContrib);
        _log.setProperty("StartUpDelay", _oldStartUpDelay);
        _log.setProperty("NbStep", _oldNbStep);
        _log.setProperty("CoolDownDelay", _oldCoolDownDelay);
        _log.setProperty("GammaFTS",_oldGammaFTS);
        _log.setProperty("MttrFTS",_oldMttrFTS);
        _log.setProperty("DelayBeforeFTS", _oldDelayBeforeFTS);
        _log.setProperty("TeamFTS", _oldTeamFTS);
        _log.setProperty("SpareFTS", _oldSpareFTS);

        _log.setProperty("UserCondStart", _oldCondToStart);
        _log.setProperty("InvUserCondStart", new CvtBool(_oldInvCondToStart));
        _log.setProperty("UserCondStop", _oldCondToStop);
        _log.setProperty("StandByAuto", new CvtBool(_oldStandByAuto));
        _log.setProperty("LambdaC", _oldLambdaC);
        _log.setProperty("MttrC", _oldMttrC);

        // The three failure lists are restored through their own setters, putting back the
        // original list objects captured by toDlg.
        _log.setOtherFailures(_oldOtherFailures);

        _log.setCriticalFailures(_oldCriticalFailures);

        _log.setAdditionalFailures(_oldAdditionalFailures);

        _log.setProperty("NkDeg", _oldNkDeg);
        _log.setProperty("NkDegRepair", new CvtBool(_oldNkDegRepair));
        _log.setProperty("LambdaD", _oldLambdaD);
        _log.setProperty("LambdaDC", _oldLambdaDC);
        _log.setProperty("MttrD", _oldMttrD);
        _log.setProperty("TeamD", _oldTeamD);
        _log.setProperty("SpareD", _oldSpareD);
        _log.setProperty("UserCondRepairD", _oldCondToRepear);

        _log.setProperty("CCF", _oldCCF);
        _log.setProperty("TeamCCF", _oldTeamCCF);
        _log.setProperty("SpareCCF", _oldSpareCCF);
        _log.setProperty("TeethingPeriod1", _oldTeethingPeriod1);
        _log.setProperty("TeethingCoef1", _oldTeethingCoef1);
        _log.setProperty("TeethingPeriod2", _oldTeethingPeriod2);
        _log.setProperty("TeethingCoef2", _oldTeethingCoef2);
        _log.setProperty("TeethingPeriod3", _oldTeethingPeriod3);
        _log.setProperty("TeethingCoef3", _oldTeethingCoef3);
        _log.setProperty("SimopsDelay", _oldSimopsDelay);
        _log.setProperty("SimopsApproach", _oldSimopsApproach);
        _log.setProperty("SimopsIntervention", _oldSimopsIntervention);
        
        // Keys from the new map are first cleared and old values then restored. Example: new keys
        // {A,B} and old keys {A}: A and B are set to null, then A gets its old value, so B ends up
        // null.
        for(String key : _newLogVarsProperties.keySet())
            _log.setProperty(key,null);
        for(String key : _oldLogVarsProperties.keySet())
            _log.setProperty(key,_oldLogVarsProperties.get(key));

    }

    /**
     * Writes each new value onto _log in the same way undoProperties writes the old ones. It must
     * run after fromDlg has filled every _new field.
     */
    protected void redoProperties(){
        _log.setProperty("ID", new CvtLong(_newID));
        _log.setProperty("Name", _newName);
        _log.setProperty("AutoName", new CvtBool(_newAutoName));
        _log.setProperty("Desc", _newDesc);
        if(_log.isGeneric())
            _log.setProperty("PetriFile", _newPath);
        _log.setProperty("Nk", _newNk);
        _log.setProperty("NkRel", _newNkRel);
        _log.setProperty("WithNkRel", new CvtBool(_newWithNkRel));
        _log.setProperty("NkRelTo", new CvtLong(_newNkRelTo));
        _log.setProperty("CapacityFlowType", _newCapacityFlowType);
        _log.setProperty("CapacityFlow", _newCapacityFlow);
        _log.setProperty("WithCapacityFlow", new CvtBool(_newWithCapacityFlow));
        _log.setProperty("withUtilities",new CvtBool(_newWithUtilities));
        
        _log.setProperty("WithDegradedFailure",new CvtBool(_newWithDegradedFailure));

        _log.setProperty("WithCF",new CvtBool(_newWithCF));
        _log.setProperty("WithCCF",new CvtBool(_newWithCCF));
        _log.setProperty("WithTeethingProblems",new CvtBool(_newWithTeethingProblems));
        _log.setProperty("withPM", new CvtBool(_newWithPM));
        _log.setProperty("WithByPass",new CvtBool(_newWithBP));
        _log.setProperty("NkBp", _newNkBP);
        _log.setProperty("DelayBP", _newDelayBP);
        _log.setProperty("WithSIMOPS", new CvtBool(_newWithSIMOPS));
        _log.setProperty("Perfect", new CvtBool(_newPerfectComponent));
        _log.setProperty("withAdditionalFailures", new CvtBool(_newWithAdditionalFailures));
        // Periods and operational time are applied through the maintenance period set, mirroring
        // undoProperties.
        CvtPeriodSet pSet = _log.getMaintenancePeriods();
        pSet.setPeriods(_newPeriods);
        pSet.setOperationalTime(_newOperationalTimePM);
        _log.setProperty("CondToPM", _newCondToPM);

        _log.setProperty("UserCondContrib", _newCondToContrib);
        _log.setProperty("Utilities", _newUtilities);
        _log.setProperty("StartUpDelay", _newStartUpDelay);
        _log.setProperty("NbStep", _newNbStep);
        _log.setProperty("CoolDownDelay", _newCoolDownDelay);
        _log.setProperty("GammaFTS",_newGammaFTS);
        _log.setProperty("MttrFTS",_newMttrFTS);
        _log.setProperty("DelayBeforeFTS", _newDelayBeforeFTS);
        _log.setProperty("TeamFTS", _newTeamFTS);
        _log.setProperty("SpareFTS", _newSpareFTS);

        _log.setProperty("UserCondStart", _newCondToStart);
        _log.setProperty("InvUserCondStart", new CvtBool(_newInvCondToStart));
        _log.setProperty("UserCondStop", _newCondToStop);
        _log.setProperty("StandByAuto", new CvtBool(_newStandByAuto));
        _log.setProperty("LambdaC", _newLambdaC);
        _log.setProperty("MttrC", _newMttrC);

        _log.setOtherFailures(_newOtherFailures);
        
        _log.setCriticalFailures(_newCriticalFailures);
        
        _log.setAdditionalFailures(_newAdditionalFailures);

        _log.setProperty("NkDeg", _newNkDeg);
        _log.setProperty("NkDegRepair", new CvtBool(_newNkDegRepair));
        _log.setProperty("LambdaD", _newLambdaD);
        _log.setProperty("LambdaDC", _newLambdaDC);
        _log.setProperty("MttrD", _newMttrD);
        _log.setProperty("TeamD", _newTeamD);
        _log.setProperty("SpareD", _newSpareD);
        _log.setProperty("UserCondRepairD", _newCondToRepear);

        _log.setProperty("CCF", _newCCF);
        _log.setProperty("TeamCCF", _newTeamCCF);
        _log.setProperty("SpareCCF", _newSpareCCF);
        _log.setProperty("TeethingPeriod1", _newTeethingPeriod1);
        _log.setProperty("TeethingCoef1", _newTeethingCoef1);
        _log.setProperty("TeethingPeriod2", _newTeethingPeriod2);
        _log.setProperty("TeethingCoef2", _newTeethingCoef2);
        _log.setProperty("TeethingPeriod3", _newTeethingPeriod3);
        _log.setProperty("TeethingCoef3", _newTeethingCoef3);
        _log.setProperty("SimopsDelay", _newSimopsDelay);
        _log.setProperty("SimopsApproach", _newSimopsApproach);
        _log.setProperty("SimopsIntervention", _newSimopsIntervention);
        
        // Old model-variable keys are cleared before the new values are set, so a key present only
        // in the old map is left null after redo.
        for(String key : _oldLogVarsProperties.keySet())
            _log.setProperty(key,null);
        for(String key : _newLogVarsProperties.keySet())
            _log.setProperty(key,_newLogVarsProperties.get(key));
    }
}
