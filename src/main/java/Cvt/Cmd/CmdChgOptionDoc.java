package Cvt.Cmd;

import Cvt.Appl;
import Cvt.Document;
import Cvt.Option.OptionsTools;

import java.awt.EventQueue;

/**
 * A command that changes all options for a document simultaneously.
 */
public class CmdChgOptionDoc extends Command {
    
    /**
     * The new options for the current document.
     */
    protected OptionsTools _newOpt;
    
    /**
     * The old original options for the current document.
     */
    protected OptionsTools _oldOpt;
    
    /**
     * Create a new instance of this command interactively.
     * @param d the current active document.
     */
    public CmdChgOptionDoc(Document d) {
        super(d);
        // The snapshot is cloned before the dialog edits the document options in place.
        _oldOpt = d.getDocOptions().clone();
    }
    
    /**
     * Create a new instance of this command
     * programmatically with the given options.
     * @param d the current active document.
     * @param options different from the ones in the active document.
     */
    public CmdChgOptionDoc(Document d, OptionsTools options) {
        super(d);
        _oldOpt = d.getDocOptions().clone();
        _newOpt = options;
   }
    
    /**
     * @see Cvt.Cmd.Command#firstdo()
     */
    public void firstdo() {
    
            Appl parent = _doc.getAppl();
            // Options given at construction skip the dialog.
            if (_newOpt != null) {
                redo();
                return;
            }
            // A confirmed dialog has already written into the document options, so the new set is
            // cloned from them.
            if (parent.getOptionManager().getOptionBox(parent, _doc).DoModal()) {
                _newOpt = _doc.getDocOptions().clone();
                _doc.getDocOptions().changeIndice();
                // When Synchroappl is set, the application's default options receive the same
                // values.
                Boolean bool = (Boolean) parent.getApplOptions().getProperty("Options", "Synchroappl");
                if (bool.booleanValue()) {
                    parent.getDocOptions().copy(_newOpt);
                    parent.getDocOptions().changeIndice();
                }
                _doc.setModified(true);
                parent.getView().updateAllView();
                // The view is updated now and again once pending events have run.
                updateLater();
                _doc.doAfterOptionChanged(_oldOpt, _newOpt);
            } else
                withoutEffect = true;        
    }
    
    /**
     * @see Cvt.Cmd.Command#isUndoable()
     */
    public boolean isUndoable() {
        return true;
    }
    
    /**
     * @see Cvt.Cmd.Command#redo()
     */
    public void redo() {
        // from and to are passed on so the document can react to what changed.
        updateOption(_oldOpt, _newOpt);
    }
    
    /**
     * @see Cvt.Cmd.Command#undo()
     */
    public void undo(){
        updateOption(_newOpt, _oldOpt);
    }
    
    /**
     * Update the options for this document as per the specified from
     * and to options.
     * @param from the old options.
     * @param to the new options.
     */
    private void updateOption(OptionsTools from, OptionsTools to) {
        Appl parent = _doc.getAppl();
        _doc.getDocOptions().copy(to);
        _doc.getDocOptions().changeIndice();
        Boolean bool = (Boolean) parent.getApplOptions().getProperty("Options", "Synchroappl");
        if (bool.booleanValue()) {
            parent.getDocOptions().copy(to);
            parent.getDocOptions().changeIndice();
        }
        _doc.setModified(true);
        _doc.getAppl().getView().updateAllView();
        
        updateLater();

        _doc.doAfterOptionChanged(from, to);
    }
    
    /**
     * Schedule the view to be updated later in the event queue.
     */
    private void updateLater() {
        // This runs on the event dispatch thread after events already queued.
        EventQueue.invokeLater(
            new Runnable() { public void run() {
                _doc.getAppl().getView().updateAllView(); }});
    }
}
