/*
 * Edits a page's size and zoom through a shared dialog, either for one page or for every page when
 * apply-all is chosen. Each page gets its own CmdPageResize collected in a CmdArray, so undo and
 * redo act on all of them together. A resize that refuses to apply cancels the ones already
 * applied, and the command ends without effect.
 */
package Cvt.Cmd;

import Cvt.Box.BoxEditPage;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Res.ResCvt;

import java.awt.Dimension;
import java.util.Iterator;

/**
 * Classe d'édition générale d'une page.
 *
 */
public class CmdPageEdit extends Command {

    /**
     * Built in firstdo; holds one resize command per page affected.
     */
    private CmdArray _cmds;

    /**
     * Constructeur.
     * @param doc
     */
    public CmdPageEdit(Document doc, Page p) {
        super(doc);
        setCurrentPage(p);
    }

    /**
     * One dialog is shared by all instances. It is rebuilt when the application's refresh code
     * changes.
     */
    protected static BoxEditPage _dlg = null;
    protected static int _codeRefresh = -1;

    protected final BoxEditPage getDlg() {
        if(_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = BoxEditPage.create(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        // The title is reset on every use because the dialog instance is shared.
        _dlg.setTitle(ResCvt.getString("DLG_EDIT_PAGE_SIZE_TITLE"));
        return _dlg;
    }

    /** @see Cvt.Cmd.Command#firstdo() */
    public void firstdo() {
        BoxEditPage dlg = getDlg();

        // The dialog is prefilled from the edited page and from the document's global zoom
        // setting.
        final Dimension size = _page.getSize();
        dlg._width = size.width;
        dlg._height = size.height;
        dlg._zoom = _page.getZoom();
        dlg._applyAll = _doc.getZoomGlobal();
        dlg._lock = true; // propose la préservation des cohéfficients

        if(!dlg.DoModal()) {
            this.withoutEffect = true;
            return;
        }
        // A new array on each firstdo, so earlier resizes are never replayed.
        _cmds = new CmdArray(_doc);

        // On cree un tbl de commandes à cause d'evenuel ecrasement
        if(dlg._applyAll) {
            final Iterator it = _doc.getGraphicManager().pageIterator();
            while(it.hasNext()) {
                final Page p = (Page) it.next();
                final CmdPageResize cmd = new CmdPageResize(_doc, p, new Dimension(dlg._width, dlg._height), dlg._zoom);
                // firstdo both checks and applies the resize. On the first refusal, undoing _cmds
                // reverts the pages already resized, and the remaining pages are left untouched.
                cmd.firstdo(); // demande de test de validité
                if(cmd.noEffect()) {
                    _cmds.undo();
                    withoutEffect = true;
                    return;
                }
                _cmds.add(cmd);
            }
        } else {
            final CmdPageResize cmd = new CmdPageResize(_doc, _page, new Dimension(dlg._width, dlg._height), dlg._zoom);
            cmd.firstdo(); // demande de test de validité
            if(cmd.noEffect()) {
                _cmds.undo();
                withoutEffect = true;
                return;
            }
            _cmds.add(cmd);
        }
    }

    /** @see Cvt.Cmd.Command#undo() */
    public void undo() {
        // undo and redo act on every stored resize at once.
        _cmds.undo();
    }

    /** @see Cvt.Cmd.Command#redo() */
    public void redo() {
        _cmds.redo();
    }

    /** @see Cvt.Cmd.Command#isUndoable() */
    public boolean isUndoable() {
        return true;
    }
}
