/*
 * Renames one page as an undoable command: firstdo records the current name, takes the new one
 * from the constructor or an input dialog, refuses an empty or cancelled entry and any name a page
 * already has, then applies it through redo. Undo and redo only swap the two stored names, mark
 * the document modified and notify page listeners.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Res.ResCvt;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Renommage d'une page. L'utilisateur pourra preremplir le _newName pour eviter de retaper la page suite pbm d'annulation
 * lors d'un undo.
 */
public class CmdPageRename extends Command {
    private Page      _pgeToRename;
    private String    _oldName;
    private String    _newName;
    private Component _parentComp;

    public CmdPageRename(Document d, Page pge) {
        this(d, pge, null, null);
    }

    /**
     * A non-null newName skips the dialog in firstdo; parent, when given, owns that dialog instead
     * of the application window.
     */
    public CmdPageRename(Document d, Page pge, String newName, Component parent) {
        super(d);
        assert pge != null;
        _pgeToRename = pge;
        _newName = newName;
        _parentComp = parent;
    }

    @Override
    public void firstdo() {
        // The old name is read here, not in the constructor, so undo restores the name the page
        // had when the command actually ran.
        _oldName = _pgeToRename.getName();
        if (_newName == null) {
            _newName = JOptionPane.showInputDialog(_parentComp != null ? _parentComp : _doc.getAppl(), ResCvt
                    .getString("DLG_PAGE_RENAME_NEW_NAME"));
        }

        if (_newName != null && _newName.length() != 0) {
            // Verification du nom d'une page
            for (Iterator iter = _grfManager.getPages().iterator(); iter.hasNext();) {
                Page pg = (Page) iter.next();
                if (_newName.equals(pg.getName())) {
                    withoutEffect = true;
                    JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("VERIFY_DATA_NAME_ALREADY_EXISTS"));
                    return;
                }
            }

            redo();
        } else {
            withoutEffect = true;
        }
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void undo() {
        _pgeToRename.setName(_oldName);
        _doc.setModified(true);
        refresh();
    }

    @Override
    public void redo() {
        _pgeToRename.setName(_newName);
        _doc.setModified(true);
        refresh();
    }

    @Override
    protected void refresh() {
        // Page listeners hear of the new name before the base refresh runs.
        _doc.getGraphicManager().firePageChange(_pgeToRename);
        super.refresh();
    }

}
