/*
 * Edits an initial event's attributes through the inherited variable-edit command, which can be
 * built from a tool or from an existing event. Only the dialog differs: getDlg returns an
 * EBoxEditInitialEvt held in a static field and recreated when the application's refresh code
 * changes.
 */
package ETree.Cmd;

import Cvt.Box.BoxEditVarAralia;
import Cvt.Cmd.CmdEditVarAralia;
import Cvt.Document;
import Cvt.Res.ResCvt;

import ETree.Box.EBoxEditInitialEvt;
import ETree.Doc.ELogInitEvt;
import ETree.Doc.EToolInitEvt;

/**
 * Edition de l'attribut des initial event
 */
public class ECmdEditInitialEvt extends CmdEditVarAralia {

    public ECmdEditInitialEvt(Document doc, EToolInitEvt tool) {
        super(doc, tool);
    }

    public ECmdEditInitialEvt(Document doc, ELogInitEvt log) {
        super(doc, log);
    }

    protected static BoxEditVarAralia _dlg = null;
    protected static int _codeRefresh = -1;

    protected BoxEditVarAralia getDlg() {
        if (_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = EBoxEditInitialEvt.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        // The title is set on every call, even when the cached dialog is reused.
        _dlg.setTitle(ResCvt.getString("GLOBAL_PROPERTIES"));
        return _dlg;
    }
}
