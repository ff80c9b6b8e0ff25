package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.Page;
import Cvt.Graphic.ToolLink;
import Cvt.Verificator;

import java.util.ArrayList;
import java.util.Iterator;

// a class to move all links down in all pages
public class CmdAllLinksDown
        extends Command {
    // lower commands of the pages from where links have been moved down
    protected ArrayList _lowerPages = new ArrayList();

    /**
     * Accepts only ToolLink objects, so the lower command moves links and leaves other graphs in
     * place.
     */
    class LinkVerificator implements Verificator {
        public boolean isGood(Object o) {
            if (o instanceof ToolLink) {
                return true;
            } else {
                return false;
            }
        }
    }

    public CmdAllLinksDown(Document doc) {
        super(doc);
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void firstdo() {
        // check all graphs in all pages
        LinkVerificator vfc = new LinkVerificator();
        Iterator pages = _grfManager.pageIterator();
        while (pages.hasNext()) {
            // try to lower each link graph for the page
            Page page = (Page) pages.next();
            CmdGraphicsLower cmd = new CmdGraphicsLower(_doc, page, vfc);
            // The refresh for each page is suppressed, and a single refresh is done after all
            // pages.
            cmd.noRefresh = true;
            cmd.firstdo();
            // add the command if some link was moved
            if (!cmd.noEffect()) {
                // Only pages where a link actually moved are kept, so undo and redo touch only
                // those pages.
                _lowerPages.add(cmd);
            }
        }
        // the command has effect only if some link was moved
        if (_lowerPages.size() > 0) {
            _doc.setModified(true);
            refresh();
        } else {
            // When no page changed, the document is not marked modified.
            withoutEffect = true;
        }
    }

    @Override
    public void undo() {
        // Pages are undone in the order they were recorded, and each command works on its own
        // page.
        for (int i = 0; i < _lowerPages.size(); i++) {
            ((Command) _lowerPages.get(i)).undo();
        }
        _doc.setModified(true);
        refresh();
    }

    @Override
    public void redo() {
        for (int i = 0; i < _lowerPages.size(); i++) {
            ((Command) _lowerPages.get(i)).redo();
        }
        _doc.setModified(true);
        refresh();
    }
}
