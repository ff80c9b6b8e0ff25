/*
 * Groups the selected draggable graphs into a glue, either a new ToolGlue or one passed in.
 * firstdo validates the selection, builds the glue from the graphs not yet glued and marks each of
 * them as in the glue. It then records a nested CmdCreateGraph that adds the glue itself. undo and
 * redo use that nested command and _graphsList, which firstdo replaces with the graphs it
 * attached.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolGlue;
import Cvt.Graphic.ToolGraph;
import Cvt.Graphic.ToolLink;
import Cvt.Res.ResCvt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Cvt.Cmd.CmdGlueCreate glue creation command.
 */
public class CmdGlueCreate extends AbstractContextualCommand implements ContextualCommand {

    private CmdCreateGraph _cmdCreateGlue;
    private ToolGlue _glue;

    public CmdGlueCreate(Document doc) {
        super(doc);
    }

    public CmdGlueCreate(Document doc, ToolGlue glue) {
        super(doc);
        _glue = glue;
    }

    public void firstdo() {
        populateGraphListIfEmpty();
        if(_graphsList.size() == 0) {
            withoutEffect = true;
            return;
        }
        // verify if all elements can be added into the glue
        // and if new glue is only links
        List oldGlueds = new ArrayList();
        boolean linksOnly = true;
        Iterator it = _graphsList.iterator();
        while(it.hasNext()) {
            ToolGraph grf = (ToolGraph) it.next();
            // Non-draggable graphs are ignored entirely: they neither join the glue nor count in
            // the links-only test.
            if(!grf.isDraggable())
                continue;
            if(grf.isInGlue()) {
                ToolGlue glue = grf.getGlue();
                // An already glued graph is accepted only if its glue is selected too; it is then
                // not added to oldGlueds, since its parent glue is taken in its place.
                if(!_graphsList.contains(glue)) { // contextual gluing
                    JOptionPane.showMessageDialog(_doc.getAppl(),
                                                  ResCvt.getString("DLG_MSG_GLUE_DOUBLE_GLUE"));
                    withoutEffect = true;
                    return;
                }
                // else : grf will be replaced into his parent glued
            }
            else
                oldGlueds.add(grf);

            // Every draggable graph, glued or not, counts here; if no graph is draggable this
            // stays true and the command is refused.
            linksOnly &= grf instanceof ToolLink;
        }

        if(linksOnly) {
            JOptionPane.showMessageDialog(_doc.getAppl(),
                                          ResCvt.getString("DLG_MSG_GLUE_ONLYLINKS"));
            withoutEffect = true;
            return;
        }

        // verify if we have at least two elements.
        if(oldGlueds.size() < 2) {
            // Counts only the free graphs kept above; graphs that are already glued or not
            // draggable do not count.
            JOptionPane.showMessageDialog(_doc.getAppl(),
                                          ResCvt.getString("DLG_MSG_GLUE_NEED_TWO_PART"));
            withoutEffect = true;
            return;
        }

        // From here _graphsList holds only the new glue's direct members, which redo reattaches
        // and undo detaches.
        _graphsList = oldGlueds;
        if(_glue == null) {
            _glue = new ToolGlue();
        }
        _glue.setParentDoc(_doc);
        _glue.setParentPage(_page);
        _glue.setGluedList(_graphsList, true);
        _glue.computePosition(0);

        // attach graphs to the new glue.
        it = _graphsList.iterator();
        while(it.hasNext()) {
            ToolGraph grf = (ToolGraph) it.next();
            grf.setInGlue(_glue);
        }

        // UNDO / REDO command initialisation
        _cmdCreateGlue = new CmdCreateGraph(_doc, _glue);
        _cmdCreateGlue.firstdo();
        _glue.updateRessources(null);
    }

    public boolean isUndoable() {
        return true;
    }

    public void redo() {
        Iterator it = _graphsList.iterator();
        // Members are reattached before the glue is re-added, the same order as in firstdo.
        while(it.hasNext()) { // for contextual glue
            ToolGraph grf = (ToolGraph) it.next();
            grf.setInGlue(_glue);
        }
        _cmdCreateGlue.redo();
        _glue.updateRessources(null);
        addClipArea(_glue);
        refresh();
    }

    public void undo() {
        // The glue's area is recorded before removal so the repaint still covers where it was
        // drawn.
        addClipArea(_glue);
        _cmdCreateGlue.undo();
        Iterator it = _graphsList.iterator();
        while(it.hasNext()) {
            ToolGraph grf = (ToolGraph) it.next();
            grf.setInGlue(null);
        }
        refresh();
    }

}
