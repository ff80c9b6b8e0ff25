package Cvt.Cmd;

import Cvt.Box.BoxGlobalAction;
import Cvt.Box.GlobalActionCollection;
import Cvt.Box.GlobalActionType;
import Cvt.Document;
import Cvt.Res.ResCvt;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Cvt.Cmd.CmdGlobalAction class used to do a global action.
 */
public class CmdGlobalAction extends CmdArray {

    // GlobalAction config
    BoxGlobalAction _dlg;

    boolean _onlySelect = true;

    // constructor of CmdGlobalAction.
    // Global action box is used : too much dependence with GUI/UI.
    // It uses this box to ask each collection of the actions which have to be done
    // in order to agree with this command parameters.
    public CmdGlobalAction(Document doc, int[] actions) {
        // The dialog is built and filled with the actions at construction, and the document
        // receives it through defineGlobalAction.
        super(doc);
        // loads available collections and put actions
        _dlg = new BoxGlobalAction(_doc.getAppl());
        for(int i=0; i<actions.length; i++)
            _dlg.addAction(actions[i]);
        _doc.defineGlobalAction(_dlg);
    }

    public CmdGlobalAction(Document doc, int[] actions, GlobalActionType[] types) {
        // This variant also adds the given types and does not call defineGlobalAction.
        super(doc);
        _dlg = new BoxGlobalAction(_doc.getAppl());
        for(int i=0; i<actions.length; i++)
            _dlg.addAction(actions[i]);
        for(int i=0; i<types.length; i++)
            _dlg.addType(types[i]);
    }

    public void setActionOnlySelect(boolean onlySel) {
        _onlySelect = onlySel;
    }

    /**
     * The data selection is set before prepareGlobalAction runs: with _onlySelect false, all data
     * is selected, so every item of the page is considered.
     */
    public void firstdo() {
        // Box Init
        _dlg.open();
        // init doc for global action
        _doc.setSelectedAllData(!_onlySelect);
        // action box init
        _doc.prepareGlobalAction(_dlg, _page.iterator());
        _dlg.close(_doc);

        if(_dlg.getCollects().size() == 0) { // no collection --> no action
            JOptionPane.showMessageDialog(getView(), ResCvt.getString("DLG_MSG_VIEW_NO_SELECTION"));
            withoutEffect = true;
            return;
        }

        // doModal
        if(!_dlg.DoModal()) {
            withoutEffect = true;
            return;
        }

        // get commands to update datas
        List collects = _dlg.getCollects();
        Iterator coll = collects.iterator();
        while(coll.hasNext()) {
            GlobalActionCollection collec = (GlobalActionCollection) coll.next();
            // Each collection's sub-command runs at once and is kept in the array, so undo and
            // redo replay them together; a null command is skipped.
            Command cmd = collec.getCmd(_doc);
            if(cmd != null) {
                cmd.firstdo();
                add(cmd);
            }
        }

        getView().updateAllView();
    }

    /**
     * The whole view is refreshed after undo and redo, because the sub-commands may touch any part
     * of the page.
     */
    public void undo() {
        super.undo();
        getView().updateAllView();
    }

    public void redo() {
        super.redo();
        getView().updateAllView();
    }


}
