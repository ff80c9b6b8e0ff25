package Cvt.Cmd;

import Cvt.Att.Attribut;
import Cvt.Document;
import Cvt.Util.CvtBool;
import Cvt.Util.CvtFloat;
import Cvt.Util.CvtLong;
import Cvt.Util.CvtNumber;

/**
 * To change the domain of an attribut.
 *
 */
public class CmdAttributChgDomain
        extends Command {
    Attribut _att;
    protected int _nVal, _oVal;
    protected Object _oDefaultValue;

    public CmdAttributChgDomain(Document doc, Attribut att, int domain) {
        super(doc);
        _att = att;
        _nVal = domain;
        // Stays 0 until firstdo records the real old domain.
        _oVal = 0;
        // Captured when the command is built, not in firstdo. Undo restores the default from that
        // moment.
        _oDefaultValue = att.getDefaultVal();
    }

    @Override
    public boolean isUndoable() {
        return true;
    }

    @Override
    public void firstdo() {
        int oldDomain = _att.getDomain();
        // If the domain is the same as the one in the attribut, no effect and
        // no change
        if (oldDomain == _nVal) {
            withoutEffect = true;
            return;
        }
        _oVal = oldDomain;
        _att.setDomain(_nVal);
        // A new domain also resets the default to that domain's neutral value, for example domain
        // 1 gives CvtLong 0.
        setDefaultVal();
        _doc.getAttributs().fireAttributChange(_att);
        _doc.setModified(true);
    }

    @Override
    public void undo() {
        _att.setDomain(_oVal);
        // For domain 3 the saved default is cast to a String, and for other domains to a
        // CvtNumber. The cast must match the saved object.
        switch (_oVal) {
            case Attribut.STRING: // text
                _att.setDefaultValString((String) _oDefaultValue);
                break;
            default:
                _att.setDefaultVal((CvtNumber) _oDefaultValue);

        }
        _doc.getAttributs().fireAttributChange(_att);
        _doc.setModified(true);
    }

    @Override
    public void redo() {
        _att.setDomain(_nVal);
        // If the type changed, the default value is set a this type
        setDefaultVal();
        _doc.getAttributs().fireAttributChange(_att);
        _doc.setModified(true);
    }

    /**
     * Change the default value to a new value according to the redomain. If it
     * is BOOLEAN set default to true; INTEGER to 0; Float to 0.0; TEXT to ""
     *
     */
    protected void setDefaultVal() {
        // A domain outside 0 to 3 leaves the default value unchanged.
        switch (_nVal) {
            case Attribut.BOOL: // boolean
                _att.setDefaultVal(new CvtBool(true));
                break;
            case Attribut.INT: // integer
                _att.setDefaultVal(new CvtLong(0L));
                break;
            case Attribut.FLOAT: // float
                _att.setDefaultVal(new CvtFloat(0.0));
                break;
            case Attribut.STRING: // text
                _att.setDefaultValString("");
                break;
        }
    }
}
