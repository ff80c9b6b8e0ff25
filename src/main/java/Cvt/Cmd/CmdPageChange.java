/*
 * Moves selected graphics from the current page _page to another page. The graphics come either
 * from a forced list sorted by their position in the page, or from the parent's selection. firstdo
 * refuses an empty or non-connected selection and asks for the destination page if none was set.
 * It also refuses to move a group into itself or into a page nested in it, and checks with the
 * document that each graphic may be pasted into the destination. Every refusal leaves
 * withoutEffect set. Otherwise redo performs the move through the parent's myRedo, optionally
 * switches the current page, refreshes and marks the document modified. undo does the reverse with
 * myUndo.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolGroup;
import Cvt.Res.ResCvt;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Classe de changement d'arbre de travail de graphiques.
 *
 */
public class CmdPageChange extends CmdPageUtility implements ContextualCommand {

    /**
     * Page où déplacer les objets sélectionnés. Si null alors en demande à l'utilisateur par dialogue.
     * 
     */

    protected Page _selectPage;

    /**
     * Liste des objets à changer
     * 
     */
    protected List<? extends ToolGraph> _forcedSelection;

    /**
     * Changer de page courante après le déplacement
     */
    protected boolean _chgPageAfterMove;

    /**
     * Classe de déplacement entre page of graphics
     * 
     */
    public CmdPageChange(Document doc) {
        super(doc);
        _selectPage = null;
        _chgPageAfterMove = true;
    }

    /**
     * Indique la page de destination
     * 
     */
    public void setDestinationPage(Page plane) {
        _selectPage = plane;
    }

    /**
     * Choix de changer de page après le déplacement
     * 
     */
    public void setChPageAfterMove(boolean onOff) {
        _chgPageAfterMove = onOff;
    }

    /**
     * Selection forcée
     * 
     */
    public void setSelected(List<ToolGraph> list) {
        // When set, this list replaces the parent's selection. It is sorted in place, so the
        // caller's list is reordered too.
        _forcedSelection = list;
    }

    /**
     * Getion des selections
     * 
     */
    protected void recupSelect() {
        // Every forced graphic must lie on _page, which is only asserted. Each is stored with its
        // index so the parent can restore positions.
        if (_forcedSelection != null) {
            sortSelection();

            for(int i = 0; i < _forcedSelection.size(); i++) {
                final ToolGraph g = _forcedSelection.get(i);
                assert g.getParentPage() == _page;
                final int idx = _page.indexOf(g);
                _graphics.add(new IndexingGraph(g, idx));
            }

        } else {
            super.recupSelect();
        }

    }

    /**
     * Tri
     * 
     */
    private void sortSelection() {
        // Sorts by index within the parent page, so graphics are recorded in page order. Indices
        // are non-negative, so the subtraction cannot overflow.
        Collections.sort(_forcedSelection, new Comparator<ToolGraph>() {

            public int compare(ToolGraph a, ToolGraph b) {
                final int ia = a.getParentPage().indexOf(a);
                final int ib = b.getParentPage().indexOf(b);
                return ia - ib;
            }

        });
    }

    /**
     * @see Cvt.Cmd.Command#isUndoable()
     */
    public boolean isUndoable() {
        return true;
    }

    /**
     * Exécutable
     * 
     */
    public void firstdo() {
        // Récupération de la sélection
        recupSelect();

        // Set before the checks so each early return leaves the command without effect. It is
        // cleared only once every check has passed.
        withoutEffect = true;
        // Test de d'au moins un item selectionné.
        if (_graphics.size() == 0) {
            JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("DLG_MSG_VIEW_NO_SELECTION"), ResCvt
                    .getString("GLOBAL_WARNING"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        if (!isSubGraph()) {
            JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt.getString("DLG_MSG_VIEW_NOT_CONNEX"), ResCvt
                    .getString("GLOBAL_WARNING"), JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The dialog is used only when no destination was given. Cancelling it ends the command.
        if (_selectPage == null) {
            final ChangePageDialog b = new ChangePageDialog(_doc);
            if (!b.DoModal())
                return;
            _selectPage = b.getSelectPage();
        }
        if (_selectPage == null)
            return;

        // Moving to the page the graphics are already on does nothing, and undo and redo skip this
        // case too.
        if (_page == _selectPage) {
            return;
        }
        for(int i = _graphics.size() - 1; i >= 0; i--) {
            final IndexingGraph g = _graphics.get(i);
            // A group cannot be moved into its own page or into any page nested under it.
            if (g.graf instanceof ToolGroup) {
                if (((ToolGroup) g.graf).getGroup().isParentPageOf(_selectPage)
                        || ((ToolGroup) g.graf).getGroup() == _selectPage) {
                    JOptionPane.showMessageDialog(_doc.getAppl(), ResCvt
                            .getString("DLG_ARBO_CAN_NOT_MOVE_INTO_SELECTION"), ResCvt.getString("GLOBAL_ERROR"),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            // One graphic not allowed on the destination page stops the whole move, so nothing is
            // moved partially.
            boolean moveOk = _doc.allowPagePaste(g.graf, _selectPage);
            if (!moveOk) {
                JOptionPane.showMessageDialog((_doc.getAppl().getCurrentModal()), ResCvt
                        .getString("VERIFY_MOVING_NOT_ALLOWED"));
                return;
            }
        }

        withoutEffect = false;
        // The move itself is done by redo.
        redo();
    }

    /**
     * Commande Undo
     * 
     */
    public void undo() {
        if (_selectPage == _page) {
            return;

        }
        // The view follows the moved graphics back to the source page only if page switching after
        // the move is enabled.
        if (_chgPageAfterMove) {
            _doc.setCurrentPage(_page);
        }
        myUndo(_selectPage);
        refresh();
        _doc.setModified(true);
    }

    /**
     * Commande Redo
     * 
     */
    public void redo() {
        if (_selectPage == _page) {
            return;
        }
        if (_chgPageAfterMove) {
            _doc.setCurrentPage(_selectPage);
        }
        myRedo(_selectPage);
        refresh();
        _doc.setModified(true);
    }
}
