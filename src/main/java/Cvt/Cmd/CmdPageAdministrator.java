/*
 * Removes and reorders the document's pages in one undoable step. The target page list comes from
 * the page manager dialog or from forceNewPagesList. firstdo compares it with the current list to
 * find deleted pages and a new current page. It detects whether only the order changed or nothing
 * changed at all. The graphics on deleted pages are removed through an inner clipboard delete
 * command. Then the pages are dropped, reordered and renamed, and the current page is set. undo
 * and redo replay the stored lists in opposite directions.
 */
package Cvt.Cmd;

import Cvt.Box.BoxPagesManager;
import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolGraph;

import java.util.ArrayList;

/**
 * Classe de suppression de pages en boucle avec dialogue de sélection préalable.
 *
 */
public class CmdPageAdministrator extends Command {
    /**
     * Snapshot of the page order before the command, restored by undo.
     */
    protected ArrayList<Page> _oldPages;
    
    /**
     * Target order; pages missing from it are the ones deleted.
     */
    protected ArrayList<Page> _newPages;
    
    /**
     * Pages present before but absent from the target list.
     */
    protected ArrayList<Page> _delPages;
    
    protected Page _oldCur;

    /**
     * Equals _oldCur unless the current page is deleted, in which case it is the first page of the
     * new list.
     */
    protected Page _newCur;
    
    /**
     * Stays null when no page is deleted, and undo and redo then skip it.
     */
    protected CmdClipboardDelete _cmdDelete;

    
    /**
     * Constructeur.
     * @param doc
     */
    public CmdPageAdministrator(Document doc) {
        super(doc);
    }
    
    /**
     * Called before firstdo, this skips the dialog.
     */
    public void forceNewPagesList(ArrayList<Page> list) {
        _newPages = list;
    }
    
    /**
     * One dialog is shared by all instances. It is rebuilt whenever the application's refresh code
     * differs from the one recorded when it was built.
     */
    protected static BoxPagesManager _dlg = null;
    protected static int _codeRefresh = -1;
    protected BoxPagesManager getDlg() {
        if(_dlg == null || _doc.getAppl().getCodeRefresh() != _codeRefresh) {
            _dlg = new BoxPagesManager(_doc.getAppl());
            _codeRefresh = _doc.getAppl().getCodeRefresh();
        }
        return _dlg;
    }
    
    /**
     * @see Cvt.Cmd.Command#isUndoable()
     */
    public boolean isUndoable() {
        return true;
    }
    
    /**
     * @see Cvt.Cmd.Command#firstdo()
     */
    public void firstdo() {
        // Set first so that a cancelled dialog leaves the command without effect.
        withoutEffect = true;
        _oldPages = new ArrayList<Page>(_doc.getPages());
        _oldCur = _newCur = _doc.getCurrentPage();
        if(_newPages == null) {
            final BoxPagesManager dlg = getDlg();
            dlg.setList(_oldPages);
            if(!dlg.DoModal()) return;
            _newPages = new ArrayList<Page>(dlg.getList());
        }
        _delPages = new ArrayList<Page>(_oldPages.size()-_newPages.size()+1);
        // If the lists have equal size, no page was deleted, so the command only has an effect if
        // some position changed. Example: [A,B,C] becoming [A,C,B] clears the flag at i=1 because
        // C is not B. When the sizes differ the flag is already false, and the guard skips the
        // get(i) call that could run past the shorter list.
        withoutEffect = (_oldPages.size() == _newPages.size());
        
        for(int i = 0; i < _oldPages.size(); i++) {
            final Page page = _oldPages.get(i);
            if(_newPages.contains(page)) {
                if(withoutEffect) withoutEffect = (_newPages.get(i) == page);
            } else { // Détruite
                if(_oldCur == page) _newCur = _newPages.get(0);
                _delPages.add(page);
            }
        }       
        
        // If neither deletion nor reordering occurred, no state is changed.
        if(withoutEffect) return;
        actionFirstdo();
    }
    
    /**
     * Renomme les pages au nom normalisé selon leur position
     */
    protected void renamePlanes() {
        // cpt counts every page, named or not, so a standard name always reflects the 1-based
        // position. With a prefix of "P", pages [P3, Intro, P1] become [P1, Intro, P3].
        int cpt = 1;
        for(Page p : _doc.getPages()) {
            final String curN = p.getName();           
            if(curN.startsWith(_doc.getPagePrefix())) {
                try {
                    Integer.parseInt(curN.substring(_doc.getPagePrefix().length()));
                    p.setName(_doc.getPagePrefix()+cpt);
                } catch(NumberFormatException e) {
                    // Ce n'est pas un nom normalisé; donc laisser tel quel
                }
                
            }
            cpt++;
        }
    }

    /** Puts the pages in the order of the list (the order chosen in the dialog, or the old one). */
    protected void orderPages(ArrayList<Page> pages) {
        // Each page is removed and added back in list order. This yields the list's order provided
        // that addPage appends the page at the end.
        for(Page page : pages) {
            _doc.getGraphicManager().removePage(page);
            _doc.getGraphicManager().addPage(page);
        }
    }

    /**
     * Exécution (suppression des désirée)
     */
    protected void actionFirstdo() {
        if(_delPages.size() > 0) {
            // The delete command selects every graphic of every deleted page by propagating flag 1
            // through it.
            _cmdDelete = new CmdClipboardDelete(_doc) {

                @Override
                protected void selectDelete() {
                    for(int i = 0; i < _delPages.size(); i++) {
                        for(final ToolGraph g : _delPages.get(i))
                            g.propageFlag(1, null);
                    }
                }
                
            };
            // The delete runs without its own refresh. If it has no effect, the pages are left
            // untouched and the whole command is without effect.
            _cmdDelete.noRefresh = true;
            _cmdDelete.firstdo();
            if(_cmdDelete.noEffect()) {
                withoutEffect = true;
                return;
            }
            
            // Pages are removed only after their graphics have been deleted.
            for(Page page : _delPages) {
                _doc.getGraphicManager().removePage(page);
            }
        }
        orderPages(_newPages);
        
        renamePlanes();
        _doc.setCurrentPage(_newCur);
        _doc.setModified(true);
    }
    
        
    /**
     * @see Cvt.Cmd.Command#undo()
     */
    public void undo() {
        // Reverse of actionFirstdo: graphics come back first, then the deleted pages, then the old
        // order, names and current page.
        if(_cmdDelete != null) {
            _cmdDelete.undo();
        }
        for(Page page : _delPages) {
            _doc.getGraphicManager().addPage(page);
        }
        orderPages(_oldPages);
        
        renamePlanes();
        
        _doc.setCurrentPage(_oldCur);
        _doc.setModified(true);
    }

    /**
     * @see Cvt.Cmd.Command#redo()
     */
    public void redo() {
        // Repeats actionFirstdo using the stored lists and delete command, with no dialog.
        if(_cmdDelete != null) {
            _cmdDelete.redo();
        }
        for(Page page : _delPages) {
            _doc.getGraphicManager().removePage(page);
        }
        orderPages(_newPages);
        
        renamePlanes();
        
        _doc.setCurrentPage(_newCur);
        _doc.setModified(true);
    }
}
