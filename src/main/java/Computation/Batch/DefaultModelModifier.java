package Computation.Batch;

import Cvt.Cmd.CmdLogModifier;
import Cvt.Document;
import Cvt.Logical.Logical;
import Cvt.Util.IndentWriter;

import java.io.IOException;

/**
 * Default Model Modifier
 */
public class DefaultModelModifier implements ModelModifier {

    /**
     * Key of the modified table
     */
    private int _propertyKey;

    /**
     * Command to modify the model
     */
    private CmdLogModifier _cmd;


    /**
     * Constructor
     *
     * @param propertyKey the key of the modified table
     * @param cmd         command to modify the model
     */
    public DefaultModelModifier(int propertyKey, CmdLogModifier cmd) {
        _propertyKey = propertyKey;
        _cmd = cmd;

    }

    /**
     * Modify the model
     */
    public void modify() {
        if (_cmd != null) {

            // modify and unmodify must be called in pairs, around a computation, so the undo
            // restores the value the firstdo changed.
            _cmd.firstdo();
        }
    }

    /**
     * Unmodifiy the model
     */
    public void unmodify() {
        if (_cmd != null) {
            _cmd.undo();
        }
    }

    /**
     * @return my table key
     */
    public int getPRopertyKey() {
        return _propertyKey;
    }

    /**
     * @return the modifiyng command
     */
    CmdLogModifier getCommand() {
        return _cmd;
    }

    /**
     * @return a clone of the ModelModifier
     */
    public ModelModifier clone() {
        // The clone shares the same command instance rather than a copy.
        return new DefaultModelModifier(_propertyKey, _cmd);
    }

    /**
     * Write a modifier in document XML structure
     *
     * @param w the IndentWriter
     * @throws IOException fichier
     */
    public void writeExternalXML(IndentWriter w) throws IOException {
        // Writes nothing when the command, its logical, or its document is missing, or when the
        // logical is no longer found by name. Modifiers on removed data are therefore dropped from
        // the saved file.
        Logical logical;
        if (_cmd == null) {
            return;
        }
        logical = _cmd.getLogical();
        if (logical == null) {
            return;
        }
        Document doc = logical.getDoc();
        if (doc == null) {
            return;
        }
        if (doc.getLogicalManager().
                findByName(logical.getDataType(),
                        (String) logical.getProperty("Name")) == null) {
            return;
        }
        // The output is shaped as <modifier prop="K">, then the indented command, then
        // </modifier>.
        w.write("<modifier prop=\"");
        w.write(String.valueOf(_propertyKey));
        w.write("\">\n");
        w.addIndent(1);
        if (_cmd != null) {
            _cmd.saveCommandToXML(w);
        }
        w.write("\n");
        w.addIndent(-1);
        w.write("</modifier>");
    }


}
