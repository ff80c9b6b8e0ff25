/*
 * Undoable command that edits the "Desc" text of a comment logical. The new text comes from the
 * constructor or, when that is null, from a shared CommentDialog preloaded with the current text.
 * firstdo records the old text and applies the new one through redo; undo and redo each set the
 * property between willBeModified and modified with a one-property event carrying both values.
 */
package Cvt.Cmd;

import Cvt.Appl;
import Cvt.Box.CommentDialog;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.DataManager;
import Cvt.Logical.LogComment;
import Cvt.Logical.LogEventOneProp;

/**
 * Commande d'edition du texte d'un commentaire
 */
public class CmdCommentEdit extends Command {
    protected String _oldComment, _newComment;
    protected LogComment _logComment;
    protected ToolGraph _graph;
    protected Appl _appl;
    public CmdCommentEdit(Document doc, LogComment lc) {
        // A null comment makes firstdo ask the user through the dialog.
        this(doc,lc,null);
    }

    public CmdCommentEdit(Document doc, LogComment lc, String comment) {
        super(doc);
        _appl=doc.getAppl();
        _logComment=lc;
        _graph = doc.getMediator().getGraph(_logComment);
        _newComment=comment;
    }

    /**
     * Shared by every instance and rebuilt when the application's refresh code changes; unlike the
     * dynamic-field command it is not rebound to a document.
     */
    private static CommentDialog _dlg=null;
    protected static int _codeRefresh=-1;
    protected CommentDialog getDlg() {
        if (_dlg==null||_doc.getAppl().getCodeRefresh()!=_codeRefresh) {
            _dlg=new CommentDialog(_doc.getAppl());
            _codeRefresh=_doc.getAppl().getCodeRefresh();
        }
        return _dlg;
    }

    public boolean isUndoable() {return true;}
    public void firstdo() {
        _oldComment= _logComment.getProperty("Desc").toString();
        if (_newComment==null) {
            CommentDialog dlg=getDlg();
            dlg.setComment(_oldComment);
            boolean ok=dlg.DoModal();
            // Cancelling leaves the comment untouched and marks the command as having no effect.
            if (!ok) {
                withoutEffect = true;
                return;
            }
            _newComment=dlg.getComment();
        }
        redo();
    }

    public void undo() {
        DataManager lm=_doc.getLogicalManager();
        // The event lists the values in reverse order from redo, going from the new text back to
        // the old.
        LogEventOneProp le=new LogEventOneProp(_logComment, "Desc",_newComment, _oldComment);
        lm.willBeModified(le);
        _logComment.setProperty("Desc", _oldComment);
        lm.modified(le);
        _doc.setModified(true);
        refresh();
    }
    public void redo() {
        DataManager lm=_doc.getLogicalManager();
        LogEventOneProp le=new LogEventOneProp(_logComment, "Desc",_oldComment,_newComment);
        lm.willBeModified(le);
        _logComment.setProperty("Desc", _newComment);
        lm.modified(le);
        _doc.setModified(true);
        refresh();
    }
}
