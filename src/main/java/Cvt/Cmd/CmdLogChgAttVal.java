/*
 * Changes the value of one attribute inside a logical's attribute values. The key passed to the
 * parent is Atts. redo and undo mirror each other: each builds a LogEventOneProp with the old and
 * new values in opposite order and announces it through willBeModified. Each then writes with
 * setProperty, announces modified, fires the parents' update if _updateData is set, refreshes and
 * marks the document modified.
 */
package Cvt.Cmd;

import Cvt.Att.AttValue;
import Cvt.Att.AttValues;
import Cvt.Att.Attribut;
import Cvt.Document;
import Cvt.Logical.LogEventOneProp;
import Cvt.Logical.Logical;
import Cvt.Util.IndentWriter;

import java.io.IOException;

/**
 * Commande de changement de valeur d'attribut pour une propriete de donnee d'un logical
 *
 */
public class CmdLogChgAttVal extends CmdLogChgDataProperty {

    protected Attribut _att;

    public CmdLogChgAttVal(Document doc, Logical logical, Attribut att, Object value) {
        // The key given to the parent is always Atts. The attribute to change is kept separately
        // in _att.
        super(doc, logical, "Atts", value);
        _att=att;
    }
    public CmdLogChgAttVal(Document doc) {
        super(doc);
    }

    public boolean isUndoable() {
        return true;
    }

    public void redo() {
        addClipArea();
        //-- DeclareWillBeModified every modifications 
        LogEventOneProp event = new LogEventOneProp(_log, _key, _oVal, _nVal);
        _mng.willBeModified(event);

        setProperty(_nVal);
        _mng.modified(event);
        if (_updateData) _log.fireParentsUpdateData();
        refresh();
        _doc.setModified(true);
    }

    public void undo() {
        addClipArea();
        //-- DeclareWillBeModified every modifications 
        LogEventOneProp event = new LogEventOneProp(_log, _key, _nVal, _oVal);
        _mng.willBeModified(event);

        setProperty(_oVal);
        _mng.modified(event);
        if (_updateData) _log.fireParentsUpdateData();
        refresh();
        _doc.setModified(true);
    }
    
    /**
     * A null value removes the attribute's entry, and any other value adds a new AttValue built
     * from the attribute's id. Returns the previous value, or null when the attribute had none.
     */
    protected Object setProperty(Object value) {
        Object valOld = null;
        AttValues attValues = _log.getAttValues();
        AttValue attValue = attValues.getValue(_att);
        valOld = (null == attValue) ? null : attValue.getValue();
        if (null == value) {
            attValues.removeValue(_att);
        } else {
            attValues.addAttributValue(new AttValue(_doc, _att.getId(), value));
        }
        return valOld;
    }

    /**
     * This command cannot be written to XML: the call always throws.
     */
    public void saveCommandToXML(IndentWriter sw) throws IOException {
    	throw new UnsupportedOperationException ("Can not save CmdLogChgAttVal command");
    }

    public String getXMLID() {
        return "Cvt.Cmd.CmdLogChgAttVal";
    }
}
