/*
 * Specializes the Moca12 data-change command so its dialog is a QBoxMoca12Data built on the
 * document's application.
 */
package Petri12.Cmd;

import Cvt.Document;

import Moca.CmdChangeMoca12DataV2;
import Moca.Moca12DataBoxV2;

import Petri12.Box.QBoxMoca12Data;

public class QCmdChangeMoca12Data extends CmdChangeMoca12DataV2 {
    /**
     * Static, so one dialog reference is shared by every instance of this command.
     */
    private static Moca12DataBoxV2 _dlg = null;

    //////////////////////////////////////////////////////////////////////
    // public interface
    //////////////////////////////////////////////////////////////////////
    public QCmdChangeMoca12Data(final Document doc) {
        super(doc);
    }

    //////////////////////////////////////////////////////////////////////
    // protected interface
    //////////////////////////////////////////////////////////////////////
    /**
     * Answer a non null modal dialog box
     */
    @Override
    protected Moca12DataBoxV2 getDlg() {
        // The cached dialog is rebuilt when absent or when the application's refresh code differs
        // from _codeRefresh, which is then updated.
        if (_dlg==null || _doc.getAppl().getCodeRefresh()!=_codeRefresh) {
            _dlg = new QBoxMoca12Data(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        _dlg = new QBoxMoca12Data(_doc.getAppl());
        return _dlg;
    }
}
