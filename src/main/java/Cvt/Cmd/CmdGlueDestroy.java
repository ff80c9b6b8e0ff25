/*
 * Dissolves the glues that hold the selected graphs, with undo support. firstdo requires each
 * selected graph to be a glue or to sit inside one, and replaces the selection with the distinct
 * top-level glues. It detaches their members and deletes the glues through a nested
 * CmdClipboardDelete whose selection step flags those glues. undo restores the glues and
 * reattaches their members; redo detaches and deletes them again.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Res.ResCvt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Cvt.Cmd.CmdGlueDestroy glue destroy command.
 */
public class CmdGlueDestroy extends AbstractContextualCommand implements ContextualCommand {

    private CmdClipboardDelete _cmdDeleteGlue;
    /**
     * When true, only exact ToolGlue instances count as glues and subclasses do not, so a subclass
     * instance is accepted only if it is itself inside a glue.
     */
    private boolean _toolGlueOnly = true;

    public CmdGlueDestroy(Document doc) {
        this(doc, true);
    }

    /**
     * Graphs must all be ToolGlue or contained into a ToolGlue.
     * @param doc the parent document.
     * @param toolGlueOnly only the exact ToolGlue class is taken as a glue.
     */
    public CmdGlueDestroy(Document doc, boolean toolGlueOnly) {
        super(doc);
        _toolGlueOnly = toolGlueOnly;
    }

    public void firstdo() {
        // verify if all elements are gluing.
        populateGraphListIfEmpty();
        if(_graphsList.size() == 0) {
            withoutEffect = true;
            return;
        }
        List oldGlueds = new ArrayList();

        Iterator it = _graphsList.iterator();
        while(it.hasNext()) {
            ToolGraph grf = (ToolGraph) it.next();
            // A graph that is neither a glue nor glued aborts the whole command with a message,
            // before anything is changed.
            if(!isAGlue(grf)) {
                if(!grf.isInGlue()) {
                    JOptionPane.showMessageDialog(_doc.getAppl(),
                                                  ResCvt.getString("DLG_MSG_GLUE_UNGLUE_ERR"));
                    withoutEffect = true;
                    return;
                }
            }
            // Each graph maps to its outermost glue and duplicates are dropped, so selecting two
            // members of one glue dissolves it once.
            grf = grf.getTopGlue();
            if(!oldGlueds.contains(grf))
                oldGlueds.add(grf);
        }

        _graphsList = oldGlueds;
        it = _graphsList.iterator();
        while(it.hasNext()) {
            ToolGlue glue = (ToolGlue) it.next();
            glue.detachGraphs();
        }

        // UNDO / REDO command initialisation
        _cmdDeleteGlue = new CmdClipboardDelete(_doc) {
            // Overrides the delete command's selection step so it targets the collected top glues,
            // marked through propageFlag, rather than the current selection.
            protected void selectDelete() {
                Iterator it = CmdGlueDestroy.this._graphsList.iterator();
                while(it.hasNext()) {
                    ToolGraph grf = (ToolGraph) it.next();
                    grf.propageFlag(1, null);
                }
            }
        };
        _cmdDeleteGlue.firstdo();
    }

    private boolean isAGlue(ToolGraph grf) {
        if(_toolGlueOnly)
            return grf.getClass() == ToolGlue.class;
        else
            return grf instanceof ToolGlue;
    }

    public boolean isUndoable() {
        return true;
    }

    public void redo() {
        Iterator it = _graphsList.iterator();
        while(it.hasNext()) {
            ToolGlue glue = (ToolGlue) it.next();
            glue.detachGraphs();
        }
        _cmdDeleteGlue.redo();
    }

    /**
     * Runs in the reverse order of redo: the glues are restored first, then their members are
     * reattached.
     */
    public void undo() {
        _cmdDeleteGlue.undo();
        Iterator it = _graphsList.iterator();
        while(it.hasNext()) {
            ToolGlue glue = (ToolGlue) it.next();
            glue.attachGraphs();
        }
    }

}
