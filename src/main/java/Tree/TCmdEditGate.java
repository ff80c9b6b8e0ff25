/*
 * Edits a gate's properties as an undoable command: firstdo fills a shared dialog through toDlg,
 * reads the edits back through fromDlg, then applies them with myRedo. Each property keeps an old
 * and a new value in paired fields. getModifiedProps, getOldValues and getNewValues list them in
 * the same order, so each LogEventMultiProp pairs a name with its before and after values. The
 * three son formulas are rebuilt, and the formulas whose logicals gain or lose a user go into
 * _addLogs and _delLogs. Undo and redo then swap those user registrations. toDlg must run before
 * myRedo, because it fills the old-value fields.
 */
package Tree;

import Cvt.Att.AttValues;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolNode;
import Cvt.Logical.DataManager;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.FormatLogicals.FormatLogsRecupData;
import Cvt.Logical.FormatLogicals.FormatLogsRecupUsers;
import Cvt.Logical.LogEventMultiProp;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtCollections;
import Cvt.Util.CvtLong;

import Tree.Doc.ComputeBehavior;
import Tree.Doc.LogGate;
import Tree.Doc.ToolGate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TCmdEditGate extends Command{

    protected ToolGraph _graph;
    protected Logical _log;
    protected CvtLong _oldID;
    protected CvtLong _newID;
    protected String _oldName;
    protected String _newName;
    protected CvtBool _oldAutoName;
    protected CvtBool _newAutoName;
    protected String _oldDesc;
    protected String _newDesc;
    protected CvtLong _oldType;
    protected CvtLong _newType;
    protected CvtLong _oldK;
    protected CvtLong _newK;
    protected CvtLong _oldAtMost;
    protected CvtLong _newAtMost;
    protected ComputeBehavior _oldBehavior;
    protected ComputeBehavior _newBehavior;
    protected AttValues _oldAttsVals;
    protected AttValues _newAttsVals;
    protected FormatLogicals _oldIf;
    protected FormatLogicals _newIf;
    protected FormatLogicals _oldThen;
    protected FormatLogicals _newThen;
    protected FormatLogicals _oldElse;
    protected FormatLogicals _newElse;
    
    /**
     * Filled by firstdo only after the dialog is confirmed; myRedo removes users for _delLogs and
     * adds them for _addLogs, and undo does the reverse.
     */
    protected Collection _addLogs;
    protected Collection _delLogs;

    /** Constructor
    * @param doc Opened document.
    * @param graph the gate to edit
    */
    public TCmdEditGate(Document doc, ToolGate graph){
        super(doc);
        _graph = graph;
        // The gate's logical is fetched once; every property read and write in this command goes
        // through it.
        _log = doc.getMediator().getLogical(graph);
    }

    /**
     * Static, so one dialog is shared by every instance of this command and reused between edits.
     */
    protected static TBoxEditGate _dlg = null;
    protected static int _codeRefresh = -1;

    /** Returns the dialog box to edit the params of the graphic object.
    */
    protected TBoxEditGate getDlg() {
        // The dialog is rebuilt when none exists yet or when the application's refresh code
        // differs from the one recorded at the last build.
        if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = TBoxEditGate.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        return _dlg;
    }

    /** The command can be undone.
     */
    public boolean isUndoable(){
        return true;
    }

    /** Initializes the dialog box with the values of the gate to be modified.
    * @param dlg The dialog box featuring the form.
    */
    protected void toDlg(TBoxEditGate dlg){
        // Each old value is kept in a field for the undo event, and also copied into the matching
        // dialog field as a plain int, boolean or string.
        _oldID = (CvtLong)_log.getProperty("ID");
        dlg._ID = _oldID.Int();
        
        // AutoName is read as a boolean and wrapped, so it can travel as an object in the property
        // event like the other values.
        _oldAutoName = new CvtBool(_log.getBoolProperty("AutoName"));
        dlg._autoName = _oldAutoName.Bool();
        _oldName = (String) _log.getProperty("Name");
        dlg._name = _oldName;
        _oldDesc = (String) _log.getProperty("Desc");
        dlg._desc = _oldDesc;

        _oldType = (CvtLong)_log.getProperty("Type");
        dlg._type = _oldType.Int();
        _oldK = (CvtLong)_log.getProperty("KofN");
        dlg._K = _oldK.Int();
        _oldAtMost = (CvtLong)_log.getProperty("AtMost");
        dlg._atMost = _oldAtMost.Int();
	
        _oldBehavior = (ComputeBehavior)_log.getProperty("Behavior");
        dlg._Behavior = _oldBehavior;
        _oldAttsVals = (AttValues)_log.getProperty("Atts");
        // The dialog gets clone() of the attributes, while _oldAttsVals keeps the instance read
        // from the logical for undo.
        dlg._attsVals = (AttValues)_oldAttsVals.clone();
        
        // The gate's getCountPrev() count, the logical and the data manager are handed to the
        // dialog alongside the editable fields.
        dlg._nbrPrevious = ((LogGate)_log).getCountPrev();
        dlg.setLogical(_log);
        dlg.setDataManager(_doc.getLogicalManager());
    }

    /** Gives news values of the gate after the modification.
    * @param dlg The dialog box featuring the form.
    */
    protected void fromDlg(TBoxEditGate dlg){
        _newID = new CvtLong(dlg._ID);
        _newName = dlg._name;
        _newAutoName = new CvtBool(dlg._autoName);
        _newDesc = dlg._desc;
        _newType = new CvtLong(dlg._type);
        _newK = new CvtLong(dlg._K);
        _newAtMost = new CvtLong(dlg._atMost);
        _newBehavior = dlg._Behavior;
        // The new attributes are whatever object the dialog holds after editing, normally the
        // clone given to it in toDlg.
        _newAttsVals = dlg._attsVals;

        // type 8: if-then-else gate
        if (_newType.Int() == LogGate.ITE){
            _newIf = new FormatLogicals(dlg.getIfNode());
            _newThen = new FormatLogicals(dlg.getThenNode());
            _newElse = new FormatLogicals(dlg.getElseNode());
        } 
        else{
            // Gates of any other type still get three empty formulas, so the son properties and
            // the user scan in firstdo always have a FormatLogicals to work on.
            _newIf = new FormatLogicals("");
            _newThen = new FormatLogicals("");
            _newElse = new FormatLogicals("");
        }
    }

    /**
     * Static and reused: each call re-inits it with the current document and gate, and the flag
     * chooses between the collecting pass (false) and the compiling pass (true) used by firstdo.
     */
    private static FormatLogsRecupData _compiler = null;
    protected FormatLogsRecupData getITENodeCompiler(boolean compiling){
        if (_compiler == null) 
            _compiler = new TNodeCompiler();
        ((TNodeCompiler)_compiler).init(_doc, _log);
        ((TNodeCompiler)_compiler).setCompile(compiling);
        return _compiler;
    }

    /**
     * Shared helper that collects the logicals used by the old son formulas; firstdo re-inits it
     * with a fresh list before each use.
     */
    private static FormatLogsRecupUsers _recupHelper = null;
    protected FormatLogsRecupUsers getRecupHelper(){
        if (_recupHelper == null) 
            _recupHelper = new FormatLogsRecupUsers();
        return _recupHelper;
    }

    /** Modifies the element in the page.
    */
    public void firstdo(){
        TBoxEditGate dlg = getDlg();
        //inits the values to be modified
        toDlg(dlg);
        //displays the dialog box
        if (!dlg.DoModal()){
            // Cancelling sets withoutEffect and returns before any new value is read, so the gate
            // stays untouched.
            withoutEffect = true;
            return;
        }
        //gives the new value after modif
        fromDlg(dlg);
        // The current son formulas are read only after the dialog is confirmed; they become the
        // old values for undo.
        _oldIf = _log.getFLProperty("SonIf");
        _oldThen = _log.getFLProperty("SonThen");
        _oldElse = _log.getFLProperty("SonElse");

        //compiles ifThenElse afterwards
        //retrieves all logicals used in the ite before rebuilding
        ArrayList oldUsers = new ArrayList();
        ArrayList newUsers = new ArrayList();
        // First pass, with compiling off: newUsers is filled from the three new formulas, and
        // oldUsers from the three current ones through the helper.
        FormatLogsRecupData compiler = getITENodeCompiler(false);

        //builds the logs used before and after the modification in the gate
        compiler.init(newUsers, null);
        compiler.action(_newIf);
        compiler.action(_newThen);
        compiler.action(_newElse);
        getRecupHelper().init(oldUsers, null);
        getRecupHelper().action(_oldIf);
        getRecupHelper().action(_oldThen);
        getRecupHelper().action(_oldElse);
        // _delLogs is computed from (oldUsers, newUsers) and _addLogs from the reversed arguments;
        // both are kept for undo and redo.
        _delLogs = CvtCollections.diff(oldUsers, newUsers);
        _addLogs = CvtCollections.diff(newUsers, oldUsers);
        // Second pass over the same new formulas with compiling on, run only after both user lists
        // have been collected.
        compiler = getITENodeCompiler(true);
        compiler.action(_newIf);
        compiler.action(_newThen);
        compiler.action(_newElse);

        myRedo(_doc.getLogicalManager());
    }
    /**
     * The order here must match getOldValues and getNewValues index by index, because
     * LogEventMultiProp pairs them by position.
     */
    protected String[] getModifiedProps(){
        String[] props = {"ID","Name","AutoName", "Desc", "Type", "KofN", "AtMost","Behavior","Atts", "SonIf", "SonThen", "SonElse"}; 
        return props;
    }
    protected Object[] getOldValues(){
        Object[] values = {_oldID, _oldName, _oldAutoName, _oldDesc, _oldType, _oldK, _oldAtMost,_oldBehavior, _oldAttsVals, _oldIf, _oldThen, _oldElse};
        return values;
    }
    protected Object[] getNewValues(){
        Object[] values = {_newID, _newName, _newAutoName, _newDesc, _newType, _newK, _newAtMost,_newBehavior, _newAttsVals, _newIf, _newThen, _newElse};
        return values;
    }
    /**
     * ID and AutoName are set as new objects built from the stored values; the other properties
     * are set to the stored instances themselves.
     */
    protected void undoProperties(){
        _log.setProperty("ID", new CvtLong(_oldID));
        _log.setProperty("Name", _oldName);
        _log.setProperty("AutoName", new CvtBool(_oldAutoName));
        _log.setProperty("Desc", _oldDesc);
        _log.setProperty("Type", _oldType);
        _log.setProperty("KofN", _oldK);
        _log.setProperty("AtMost", _oldAtMost);
        _log.setProperty("Behavior", _oldBehavior);
        _log.setProperty("Atts", _oldAttsVals);
        _log.setProperty("SonIf", _oldIf);
        _log.setProperty("SonThen", _oldThen);
        _log.setProperty("SonElse", _oldElse);
    }
    public void undo(){
        DataManager mngr = _doc.getLogicalManager();
        // The gate's bounds are added as a clip area before and after the change, so both the old
        // and the new extent are repainted.
        _view.addClipArea(_graph.getBounds(true));
        // The event is built with the new values as "before" and the old values as "after",
        // mirroring myRedo; willBeModified is called before the writes and modified after them.
        LogEventMultiProp ev = new LogEventMultiProp(_log, getModifiedProps(), getNewValues(), getOldValues(),true );
        mngr.willBeModified(ev);
        undoProperties();
        mngr.modified(ev);
        _graph.updateRessources(null);
        _view.addClipArea(_graph.getBounds(true));
        // remove users for new nodes
        for (FormatLogicals fl : (Collection<FormatLogicals>)_addLogs){
            // Formulas with no logicals are skipped here; the add loop below has no such check.
            List list = fl.getLogicals();
            if (list == null || list.size() == 0)
                continue;
            for (Logical log : fl.getLogicals()){
                log.delUser(fl);
            }
        }

        // add users for old nodes
        for (FormatLogicals fl : (Collection<FormatLogicals>)_delLogs){
            for (Logical log : fl.getLogicals()){
                log.addUser(fl);
            }
        }
        // Only ToolNode graphs have observers to notify, with code 2.
        if (_graph instanceof ToolNode)
            ((ToolNode)_graph).notifyObservers(2);

        _doc.setModified(true);
        refresh();
    }

    public void redo(){
        myRedo(_doc.getLogicalManager());
    }
    protected void redoProperties(){
        _log.setProperty("ID", new CvtLong(_newID));
        _log.setProperty("Name", _newName);
        _log.setProperty("AutoName", new CvtBool(_newAutoName));
        _log.setProperty("Desc", _newDesc);
        _log.setProperty("Type", _newType);
        _log.setProperty("KofN", _newK);
        _log.setProperty("AtMost", _newAtMost);
        _log.setProperty("Behavior", _newBehavior);
        _log.setProperty("Atts", _newAttsVals);
        _log.setProperty("SonIf", _newIf);
        _log.setProperty("SonThen", _newThen);
        _log.setProperty("SonElse", _newElse);
    }
    /**
     * Shared by firstdo and redo; it applies the new values, so _new* fields and both log
     * collections must already be set.
     */
    protected void myRedo(DataManager mngr){
        _view.addClipArea(_graph.getBounds(true));
        LogEventMultiProp ev = new LogEventMultiProp(_log, getModifiedProps(), getOldValues(), getNewValues(),true);
        mngr.willBeModified(ev);
        redoProperties();
        mngr.modified(ev);
        _graph.updateRessources(null);
        _view.addClipArea(_graph.getBounds(true));
        // remove users for old nodes
        for (FormatLogicals fl : (Collection<FormatLogicals>)_delLogs){
            List list = fl.getLogicals();
            if (list == null || list.size() == 0)
                continue;
            for (Logical log : fl.getLogicals()){
                log.delUser(fl);
            }
        }

        // add users for new nodes
        for (FormatLogicals fl : (Collection<FormatLogicals>)_addLogs){
            for (Logical log : fl.getLogicals()){
                log.addUser(fl);
            }
        }
        if (_graph instanceof ToolNode)
            ((ToolNode)_graph).notifyObservers(2);

        _doc.setModified(true);
        refresh();
    }
}
