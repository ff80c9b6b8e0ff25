package Cvt.Cmd;

import Cvt.Box.GlobalActionCollection;
import Cvt.Document;
import Cvt.Graphic.ToolData;
import Cvt.Logical.Logical;

import java.util.Iterator;
import java.util.List;

/**
 * Cvt.Cmd.CmdGlobalActionLocalDataOnly class to update local data of selected ToolData.
 */
public class CmdGlobalActionLocalDataOnly extends CmdGlobalAction {

    // selection
    private InfoSelect _iSelect;

    // constructor of CmdGlobalActionLocalDataOnly.
    // Global action box is used : too much dependence with GUI/UI.
    // It uses this box to ask each collection of the actions which have to be done
    // in order to agree with this command parameters.
    public CmdGlobalActionLocalDataOnly(Document doc, InfoSelect iSelect) {
        // Passes the single action 1 to the base constructor.
        super(doc, new int[]{1});
        _iSelect = iSelect;
    }

    /**
     * Unlike the base firstdo, this leaves the data selection unchanged and shows no message when
     * nothing is collected.
     */
    public void firstdo() {
        // Box Init
        _dlg.open();
        // add the selected logical
        Iterator it = _iSelect.graphicIterator();
        while(it.hasNext()) {
            InfoGraph info = (InfoGraph) it.next();
            // Only ToolData items whose son maps to a logical are added; other graphics and
            // unmapped items are skipped.
            if(!(info._grf instanceof ToolData))
                continue;
            Logical log = _doc.getMediator().getLogical(info._son);
            if(log == null)
                continue;
            _dlg.addSelect(log);
        }
        _dlg.close(_doc);

        if(_dlg.getCollects().size() == 0) { // no collection --> no action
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
            Command cmd = collec.getCmd(_doc);
            if(cmd != null) {
                cmd.firstdo();
                add(cmd);
            }
        }

        getView().updateAllView();
    }

}
