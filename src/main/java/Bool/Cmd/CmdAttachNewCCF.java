/*
 * Creates a new CCF and attaches the given modes to it as one undoable command. The constructor
 * accepts a raw list: graphics are resolved to logicals through the mediator, logicals are kept as
 * they are, and anything else is dropped. firstdo runs CmdCreateCCF, which asks for a name, then
 * sets the new CCF's "Logicals" property through a modifier command. Both commands are stored in
 * _cmds, which undo and redo replay.
 */
package Bool.Cmd;

import Cvt.Cmd.CmdArray;
import Cvt.Cmd.CmdLogModifierFLCollectionCompiler;
import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Graphic.ToolGraph;
import Cvt.Logical.FormatLogicals.FormatLogicals;
import Cvt.Logical.Logical;

import java.util.ArrayList;
import java.util.List;

/**
 * Attacher des modes à une nouvelle CCF
 * 
 */
public class CmdAttachNewCCF extends Command {
     /**
     * La commande
     */
    private CmdArray _cmds;

    /**
     * Mode à attacher
     */
    private List<Logical> _logs;
    
    /**
     * Constructeur
     * @param doc le document
     * @param mode les modes à attacher
     */
    public CmdAttachNewCCF(Document doc, List mode) {
        super(doc);
        this._cmds = new CmdArray(doc);
        //on recupere les modes
        this._logs = new ArrayList<>();
        // Items that are neither a ToolGraph nor a Logical are skipped silently.
        for(Object o:mode) {
            if(o instanceof ToolGraph) {
                ToolGraph tg = (ToolGraph)o;
                Logical log = _doc.getMediator().getLogical(tg);
                _logs.add(log);
            }else if(o instanceof Logical) {
                Logical log = (Logical)o;
                _logs.add(log);
            }
        }
    }

    /**
     * Effectue la commande
     */
    @Override
    public void firstdo() {
        CmdCreateCCF createccf = new CmdCreateCCF(_doc);
        createccf.firstdo();
        // If no CCF was created, for example because the name dialog was cancelled, nothing is
        // recorded.
        if (createccf.noEffect()) {
            withoutEffect = true;
            return;
        }

        _cmds.add(createccf);

        Logical l = createccf.getLogical();
        // _logs is passed as it is, so the new value holds the same list instance.
        FormatLogicals v = new FormatLogicals("", this._logs);
        v.setParent(l);
        
        CmdLogModifierFLCollectionCompiler cmd = new CmdLogModifierFLCollectionCompiler(_doc, l);
        cmd.setNewValue("Logicals", v);
        cmd.firstdo();

        // When the property change has no effect, the creation is undone right away so the CCF
        // just created is removed again, and the whole command is left without effect.
        if (cmd.noEffect()) {
            createccf.undo();
            withoutEffect = true;
            return;
        }
        _cmds.add(cmd);
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void undo() {
        _cmds.undo();
    }

    @Override
    public void redo() {
        _cmds.redo();
    }

}
