/*
 * Undoable command that copies the description of each component's instrument type into a label
 * property, for all components found recursively in a SIF.
 */
package SIL.Export;

import Cvt.Cmd.Command;
import Cvt.Document;
import Cvt.Util.EnumWithDesc;

import SIL.Doc.SLogComponent;
import SIL.Doc.SSIF;

public class SCmdUpdateTypeInstrument extends Command {
    static final String TYPE_INSTR_LBL_KEY = "TypeInstruLbl";
    SSIF _sif;

    public SCmdUpdateTypeInstrument(Document doc, SSIF sif) {
        super(doc);
        _sif = sif;
    }

    public void firstdo() {
        redo();
    }

    public void undo() {
        // Undo sets the label to null on every component, including any label that existed before
        // the command ran.
        for (SLogComponent comp : _sif.getAllComponentsRec()) {
            comp.setProperty(TYPE_INSTR_LBL_KEY, null);
        }
    }

    public void redo() {
        for (SLogComponent comp : _sif.getAllComponentsRec()) {
            // Components with no type keep their current label.
            EnumWithDesc type = (EnumWithDesc) comp.getTrueProperty("TypeInstru");
            if (type != null)
                comp.setProperty(TYPE_INSTR_LBL_KEY, type.getDesc());
        }
    }

    public boolean isUndoable() {
        return true;
    }
}
