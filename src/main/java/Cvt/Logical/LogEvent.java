/*
 * Change notification that carries a logical and its index in the document's data manager. The
 * base class reports no properties or values (all null); subclasses supply them.
 */
package Cvt.Logical;

import Cvt.Document;

public class LogEvent {

    /**
     * Returns -1 when the logical has no document or the document has no manager. Otherwise it
     * asks the manager for the logical's position within its data type.
     */
    protected static int getModelIndex (Logical l) {

        Document doc = l.getDoc ();
        if (doc == null)
            return -1;
        DataManager mng = doc.getLogicalManager ();
        if (mng == null)
            return -1;
        return mng.indice (l.getDataType (), l);
    }

    protected Logical _log;
    protected int _index;

    public LogEvent() {
    }

    public LogEvent(Logical log, int index) {
        _log = log;
        _index = index;
    }

    /**
     * When needIndex is false, the lookup is skipped and the index is -1.
     */
    public LogEvent(Logical log, boolean needIndex) {
        this(log, needIndex ? getModelIndex(log) : -1);
    }

    public void setLogical (Logical newLog, int index) {
        _log = newLog;
        _index = index;
    }

    public Logical getLogical () {
        return _log;
    }

    public String [] getProperties () {
        return null;
    }

    public Object [] getOldValues () {
        return null;
    }

    public Object [] getNewValues () {
        return null;
    }

    public void setIndex (int index) {
        _index = index;
    }

    public int getIndex () {
        return _index;
    }

}
