package Cvt.Cmd;

import Cvt.Document;
import Cvt.Option.OptionsTools;

/**
 * Command that changes a single tool based-option for the application of
 * any document. This command is similar to {@link Cvt.Cmd.CmdChgOptionDoc} but
 * its is more generic for arbitrary tools with arbitrary keys and identifiers,
 * and where values can be of any type.
 * @see Cvt.Cmd.Command
 */
public class CmdChgOptionTools extends Command {
    /**
     * The options to change.
     */
    protected OptionsTools _opts;
    
    /**
     * The new value for the option.
     */
    protected Object _newVal;
    
    /**
     * The old value for the option.
     */
    protected Object _oldVal;
    
    /**
     * The constant key for the option (e.g., "Options").
     */
    protected String _key;
    
    /**
     * The unique id for the option.
     */
    protected String _id;
    
    /**
     * The options object is changed in place.
     */
    public CmdChgOptionTools(Document d, OptionsTools opt, String key, String id, Object newValue) {
        super(d);
        
        _key = key;
        _id = id;
        _opts = opt;
        _newVal = newValue;
    }
    
    /**
     * @see Cvt.Cmd.Command#firstdo()
     */
    public void firstdo() {
        // The old value is read when the command runs, not at construction. Undo restores the
        // value that was current then.
        _oldVal = _opts.getProperty(_key, _id);
        redo();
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
        _opts.setProperty(_key, _id, _newVal);
        // changeIndice follows every set, in both redo and undo.
        _opts.changeIndice();
    }
    
    /**
     * @see Cvt.Cmd.Command#undo()
     */
    public void undo(){
        _opts.setProperty(_key, _id, _oldVal);
        _opts.changeIndice();
    }
}
