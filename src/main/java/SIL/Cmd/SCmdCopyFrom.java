/*
 * Undoable command that copies model properties from another component of the same SIF onto _log.
 * firstdo shows a TBoxCopyFrom dialog and reads the chosen component code. It then collects that
 * partner's value for each name returned by _log.getPropertiesForModel and hands names and values
 * to an SCmdSifCompChgProperties. undo and redo simply forward to that inner command.
 */
package SIL.Cmd;

import Cvt.Cmd.Command;
import Cvt.Document;

import SIL.Doc.SComponentCode;
import SIL.Doc.SLogComponent;
import SIL.Ihm.TBoxCopyFrom;

import java.util.List;

public class SCmdCopyFrom extends Command {
    
    protected SLogComponent _log = null;
    protected List<SComponentCode> _codes = null;
    protected String selComp;
    protected SCmdSifCompChgProperties _cmdProps;
    protected String _helpId;    
    
    public SCmdCopyFrom(Document dcmt,SLogComponent log,List<SComponentCode> codes, String helpId) {
        super(dcmt);
        _log = log;
        _codes = codes;
        _helpId = helpId;
    }
    
    protected TBoxCopyFrom _dlg = null;
    /**
     * Static, so it is shared by all instances: the cached dialog is rebuilt whenever the
     * application's refresh code differs from the last one any instance saw.
     */
    protected static int _codeRefresh = -1;

    protected TBoxCopyFrom getDlg() {
        if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = new TBoxCopyFrom(_doc.getAppl(),_helpId);
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        return _dlg;
    }
    
    public boolean isUndoable() { return true; }
    
    public void firstdo() {
        TBoxCopyFrom dlg = getDlg();
        dlg.setManager(_doc.getLogicalManager());
        dlg.setCodes(_codes);
        // Cancelling marks the command as without effect, and nothing is changed.
        if (!dlg.DoModal()) {
            withoutEffect = true; return;
        }
        readFromBox(dlg);
        
        // The partner is looked up from the code string the dialog returned, inside the same SIF
        // as _log.
        SLogComponent partner = _log.getSif().getComponent(new SComponentCode(selComp));
        String[] props = _log.getPropertiesForModel();
        Object[] values = new Object[props.length];
        for (int i = 0; i < props.length; i++) {
            values[i] = partner.getProperty(props[i]);
        }

        _cmdProps = new SCmdSifCompChgProperties(_doc,_log,props,values);        
        _cmdProps.firstdo();
        // When the copy changed nothing, the inner command is dropped, so undo and redo become
        // no-ops.
        if (_cmdProps.noEffect()) { withoutEffect = true; _cmdProps = null; }
    }

    protected void writeToBox(TBoxCopyFrom dlg) {}
    
    protected void readFromBox (TBoxCopyFrom dlg) {
        selComp = dlg.selComp;
    }
    
    public void undo() {
        if (_cmdProps != null)
            _cmdProps.undo();
    }
    
    public void redo() {
        if (_cmdProps != null)
            _cmdProps.redo();
    }    
}
