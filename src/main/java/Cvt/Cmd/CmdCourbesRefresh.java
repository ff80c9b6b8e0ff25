/*
 * Undoable command that recomputes every curve graphic in a given set, or in the whole document
 * when none is given. firstdo ends with no effect if document verification fails; otherwise it
 * collects each curve's own edit command, switched to auto-refresh, into a CmdArray and runs them.
 * undo and redo replay all those curve edits as one step.
 */
package Cvt.Cmd;

import Cvt.Document;
import Cvt.Graphic.ToolCourbe;
import Cvt.Graphic.ToolGraph;

import java.util.ArrayList;
import java.util.Iterator;

public class CmdCourbesRefresh extends Command {

    private CmdArray _cmds;
    /**
     * Consumed once by myFirstDo; when null, every graphic of the document is scanned.
     */
    private Iterator<ToolGraph> _toRefresh;

    public CmdCourbesRefresh(Document doc){
        super(doc);
    }

    public CmdCourbesRefresh(Document doc, Iterator<ToolGraph> toRefresh){
        super(doc);
        _toRefresh=toRefresh;
    }

    public CmdCourbesRefresh(Document doc, ToolCourbe curveGraph){
        super(doc);
        ArrayList<ToolGraph> l=new ArrayList<ToolGraph>();
        l.add(curveGraph);
        _toRefresh=l.iterator();
    }

    public void firstdo() {
        //verification globale du document
        if(!_doc.verify(false,0)){
            withoutEffect = true;
            return;
        }

        myFirstDo();
    }

    public boolean isUndoable(){
        return true;
    }

    /**
     * Relies on _cmds having been built by myFirstDo.
     */
    public void redo() {
        _cmds.redo();
        refresh();
    }

    public void undo() {
        _cmds.undo();
        refresh();
    }

    private void myFirstDo(){
        _cmds=new CmdArray(_doc);

        if(_toRefresh==null){
            _toRefresh=_doc.getGraphicManager().graphicIterator();
        }

        while(_toRefresh.hasNext()){
            ToolGraph tg=_toRefresh.next();
            // Graphics that are not curves are skipped.
            if(tg instanceof ToolCourbe){

                ToolCourbe tc=(ToolCourbe)tg;

                addClipArea(tc.getBounds());
                CmdCourbeEdit cce=tc.getCmdCourbeEdit();
                // Auto-refresh makes each curve's edit skip its dialog, so no user prompt appears
                // per curve.
                cce.activateAutoRefresh();
                _cmds.add(cce);
            }
        }
        _cmds.firstdo();
    }
}
