/*
 * Undoable command that edits the ID, name, auto-name flag, description, connector type, OptimAuto
 * flag and KofN value of an OLogConnectConvDiv through a modal dialog. firstdo fills a shared
 * dialog from the logical object, recording the current values in the _old* fields as it goes, and
 * on confirmation copies the answers into the _new* fields. redo writes the _new* values back and
 * undo writes the _old* values back. Both wrap the writes in willBeModified/modified calls on the
 * document's DataManager. toDlg is the only place the old values are recorded, so firstdo must run
 * before undo or redo.
 */
package Petro.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogEvent;
import Cvt.Logical.LogNode;
import Cvt.Logical.Logical;
import Cvt.Res.ResCvt;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtLong;

import Petro.Box.OBoxEditConnectorConv;
import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.Connector.OLogConnectConvDiv.ConnectorConvType;
import Petro.Doc.Connector.OToolConnectConvDiv;

import java.util.ArrayList;

public class OCmdEditConnectorConv extends Command {
    
    protected ToolGraph _graph;
    protected Logical _log;
    
    // ancien valeurs
    protected long _oldID;
    protected String _oldName;
    protected boolean _oldAutoName;
    protected String _oldDesc;
    protected ConnectorConvType _oldConnectConvType;
    protected boolean _oldOptimAuto;
    protected int _oldKoon;

    // nouvelles valeurs
    protected long _newID;
    protected String _newName;
    protected boolean _newAutoName;
    protected String _newDesc;
    protected ConnectorConvType _newConnectConvType;
    protected boolean _newOptimAuto;
    protected int _newKoon;
    
    /**
     * Built from the graphic tool: the logical object is looked up through the document mediator,
     * so _graph and _log refer to the same element.
     */
    public OCmdEditConnectorConv(Document doc, OToolConnectConvDiv tool) {
        super(doc);
        _graph = tool;
        _log = doc.getMediator().getLogical(tool);
    }

    /**
     * Built from the logical object: _graph is whatever the mediator returns for it.
     */
    public OCmdEditConnectorConv(Document doc, OLogConnectConvDiv logical) {
        super(doc);
        _graph = doc.getMediator().getGraph(logical);
        _log = logical;
    }
    
    /**
     * One dialog instance is shared by every command of this class, and _codeRefresh records the
     * application refresh code that was current when that dialog was created.
     */
    static protected OBoxEditConnectorConv _dlg = null;
    static protected int _codeRefresh = -1;
    
    protected OBoxEditConnectorConv getDlg() {
        // The dialog is rebuilt when none exists yet or when the application refresh code has
        // changed since creation (for example from 3 to 4); the title is reset on every call.
        if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = OBoxEditConnectorConv.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        return _dlg;
    }
    
    public boolean isUndoable() {
        return true;
    }

    /** 
     * Load values from the object to the dialog box. 
     */
    protected void toDlg(OBoxEditConnectorConv bo) {
        // Each chained assignment records the old value for undo and preloads the same value into
        // the dialog, so both start out equal.
        _oldID = bo._ID = _log.getLongProperty("ID");
        _oldAutoName = bo._autoName = _log.getBoolProperty("AutoName");
        _oldName = bo._name = (String)_log.getProperty("Name");
        _oldDesc = bo._desc = (String)_log.getProperty("Desc");
        _oldConnectConvType = bo.connectorType = (ConnectorConvType) _log.getProperty("ConnectConvType");
        _oldOptimAuto = bo.optimAuto = _log.getBoolProperty("OptimAuto");
        // KofN is read as a long and narrowed to int. withKoon is true for any value other than 1,
        // so a stored 1 shows the option as off.
        _oldKoon = bo.koon = _log.getLongProperty("KofN").intValue();
        bo.withKoon = _oldKoon != 1;
        // Requires _log to be an OLogConnectConvDiv; otherwise the cast throws ClassCastException.
        bo.utility = ((OLogConnectConvDiv)_log).isUtility();
        OLogConnectConvDiv log = (OLogConnectConvDiv) _log;
        // A fresh list holding the Name of each upstream node, in getPreviousNodes order, is
        // handed to the dialog on every call.
        bo.amonts = new ArrayList<String>();
        for (LogNode prevNode : log.getPreviousNodes())
        	bo.amonts.add((String) prevNode.getProperty("Name"));
        bo.setLogical(_log);
        bo.setDataManager(_doc.getLogicalManager());
    }
    
    protected void fromDlg(OBoxEditConnectorConv bo) {
        _newID = bo._ID;
        _newName = bo._name;
        _newAutoName = bo._autoName;
        _newDesc = bo._desc;
        _newConnectConvType = bo.connectorType;
        _newOptimAuto = bo.optimAuto;
        // If the K-of-N option is off, 1 is stored whatever koon holds: koon 2 with withKoon false
        // gives KofN 1.
        _newKoon = bo.withKoon ? bo.koon : 1;
    }

    /**
     * If the dialog is cancelled, withoutEffect is set and the method returns before fromDlg, so
     * no new values are taken and no property is changed.
     */
    public void firstdo() {
        OBoxEditConnectorConv bo = getDlg();
        
        toDlg(bo);
        if (!bo.DoModal()) {
        	withoutEffect = true;
        	return;
        }
        
        fromDlg(bo);
        
        myRedo();
    }
    
    /**
     * The new values are written between willBeModified and modified on the same event, so
     * listeners see one bracketed change; then the document is flagged modified and refreshed.
     */
    private void myRedo() {

        DataManager manager = _doc.getLogicalManager();
        LogEvent evt = new LogEvent(_log, true);
        manager.willBeModified(evt);
        
        redoProperties();
        
        manager.modified(evt);
        _doc.setModified(true);
        refresh();
    }

    /**
     * Same bracketing as myRedo, but restores the values captured by toDlg.
     */
    public void undo() {
        DataManager manager = _doc.getLogicalManager();
        LogEvent evt = new LogEvent(_log, true);
        manager.willBeModified(evt);
        
        undoProperties();

        manager.modified(evt);
        _doc.setModified(true);
        refresh();
    }
   
    public void redo() {
        myRedo();
    }
    
    /**
     * Long and boolean values are wrapped in CvtLong/CvtBool before being set as properties;
     * strings and the type enum are stored unchanged.
     */
    protected void undoProperties() {
        _log.setProperty("ID", new CvtLong(_oldID));
        _log.setProperty("Name", _oldName);
        _log.setProperty("AutoName", new CvtBool(_oldAutoName));
        _log.setProperty("Desc", _oldDesc);
        _log.setProperty("ConnectConvType", _oldConnectConvType);
        _log.setProperty("OptimAuto", new CvtBool(_oldOptimAuto));
        _log.setProperty("KofN", new CvtLong(_oldKoon));
    }

    protected void redoProperties() {
        _log.setProperty("ID", new CvtLong(_newID));
        _log.setProperty("Name", _newName);
        _log.setProperty("AutoName", new CvtBool(_newAutoName));
        _log.setProperty("Desc", _newDesc);        
        _log.setProperty("ConnectConvType", _newConnectConvType);
        _log.setProperty("OptimAuto", new CvtBool(_newOptimAuto));
        _log.setProperty("KofN", new CvtLong(_newKoon));
    }
    
}
