/*
 * Undoable command that edits the ID, name, auto-name flag, description and division type of an
 * OLogConnectConvDiv through a modal dialog. toDlg loads the current values into a shared dialog
 * and into the _old* fields, and also gives the dialog the names of the downstream nodes. fromDlg
 * copies the confirmed answers into the _new* fields. redo and undo write one set or the other
 * back to the logical object inside willBeModified/modified notifications on the document's
 * DataManager.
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

import Petro.Box.OBoxEditConnectorDiv;
import Petro.Doc.Connector.OLogConnectConvDiv;
import Petro.Doc.Connector.OLogConnectConvDiv.ConnectorDivType;
import Petro.Doc.Connector.OToolConnectConvDiv;

import java.util.ArrayList;

public class OCmdEditConnectorDiv extends Command {
    
    protected ToolGraph _graph;
    protected Logical _log;
    
    // ancien valeurs
    protected long _oldID;
    protected String _oldName;
    protected boolean _oldAutoName;
    protected String _oldDesc;
    protected ConnectorDivType _oldConnectDivType;

    // nouvelles valeurs
    protected long _newID;
    protected String _newName;
    protected boolean _newAutoName;
    protected String _newDesc;
    protected ConnectorDivType _newConnectDivType;
    
    /**
     * The mediator supplies the logical object that matches this graphic tool.
     */
    public OCmdEditConnectorDiv(Document doc, OToolConnectConvDiv tool) {
        super(doc);
        _graph = (ToolGraph)tool;
        _log = doc.getMediator().getLogical(tool);
    }

    public OCmdEditConnectorDiv(Document doc, OLogConnectConvDiv logical) {
        super(doc);
        _graph = doc.getMediator().getGraph(logical);
        _log = logical;
    }
    
    /**
     * One dialog is shared by every instance, and it is recreated when the application refresh
     * code no longer matches _codeRefresh.
     */
    static protected OBoxEditConnectorDiv _dlg = null;
    static protected int _codeRefresh = -1;
    
    protected OBoxEditConnectorDiv getDlg() {
        // A null dialog or a changed refresh code (for example 5 now versus 4 recorded) triggers a
        // rebuild; the title is set again on every call.
        if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = OBoxEditConnectorDiv.create(_doc.getAppl());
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
    protected void toDlg(OBoxEditConnectorDiv bo) {
        // The chained assignments keep the undo snapshot and the dialog's starting values
        // identical.
        _oldID = bo._ID = _log.getLongProperty("ID");
        _oldAutoName = bo._autoName = _log.getBoolProperty("AutoName");
        _oldName = bo._name = (String)_log.getProperty("Name");
        _oldDesc = bo._desc = (String)_log.getProperty("Desc");
        // The type is read from the ConnectDivType property, which differs from the
        // ConnectConvType property used by the other connector command.
        _oldConnectDivType = bo.connectorType = (ConnectorDivType) _log.getProperty("ConnectDivType");
        // Requires _log to be an OLogConnectConvDiv; otherwise the cast throws ClassCastException.
        bo.utility = ((OLogConnectConvDiv)_log).isUtility();
        OLogConnectConvDiv log = (OLogConnectConvDiv) _log;
        // A new list holding the Name of each downstream node, in getNextNodes order, is built on
        // every call.
        bo.avals = new ArrayList<String>();
        for (LogNode nextNode : log.getNextNodes()) 
        	bo.avals.add((String) nextNode.getProperty("Name"));
        bo.setLogical(_log);
        bo.setDataManager(_doc.getLogicalManager());
    }
    
    protected void fromDlg(OBoxEditConnectorDiv bo) {
        _newID = bo._ID;
        _newName = bo._name;
        _newAutoName = bo._autoName;
        _newDesc = bo._desc;
        _newConnectDivType = bo.connectorType;
    }

    /**
     * On cancel, withoutEffect is set and the method returns before fromDlg, so the logical object
     * is left unchanged.
     */
    public void firstdo() {
        OBoxEditConnectorDiv bo = getDlg();
        
        toDlg(bo);
        if (!bo.DoModal()) {
        	withoutEffect = true;
        	return;
        }
        
        fromDlg(bo);
        
        myRedo();
    }
    
    /**
     * Sets the new values between the paired DataManager notifications on one event, then flags
     * the document as modified and refreshes.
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
     * Mirrors myRedo and restores the snapshot taken by toDlg.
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
     * The ID and AutoName values are wrapped in CvtLong/CvtBool, while the name, description and
     * type are stored as they are.
     */
    protected void undoProperties() {
        _log.setProperty("ID", new CvtLong(_oldID));
        _log.setProperty("Name", _oldName);
        _log.setProperty("AutoName", new CvtBool(_oldAutoName));
        _log.setProperty("Desc", _oldDesc);
        _log.setProperty("ConnectDivType", _oldConnectDivType);
    }

    protected void redoProperties() {
        _log.setProperty("ID", new CvtLong(_newID));
        _log.setProperty("Name", _newName);
        _log.setProperty("AutoName", new CvtBool(_newAutoName));
        _log.setProperty("Desc", _newDesc);
        _log.setProperty("ConnectDivType", _newConnectDivType);
    }
    
}
