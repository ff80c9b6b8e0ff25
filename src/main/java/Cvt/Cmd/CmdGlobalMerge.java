package Cvt.Cmd;

import Cvt.Document;

/**
 * Cvt.Cmd.CmdGlobalMerge class used to do the Document merge.
 */
public abstract class CmdGlobalMerge extends Command {

    public CmdGlobalMerge(Document doc) {
        super(doc);
    }

    /**
     * Each merge subclass must supply the object the merge refers to.
     */
    public abstract Object getReference();

}
